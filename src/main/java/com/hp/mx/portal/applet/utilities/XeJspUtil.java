package com.hp.mx.portal.applet.utilities;

import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import javax.servlet.jsp.JspWriter;

/**
 This class contains standard routines used by shared JSPs.
 */
public class XeJspUtil  {
	private MxUser user;
	private StringBuffer language;
	private UserSession pageSession;
	public JspWriter out;

	// The java base path is fixed to /ui
	private static String javaBasePath = "/ui";

	/**
	 * Both archive lists are read once when the class loads, so a settings change takes effect
	 * only after the class is reloaded.
	 */
	private static String javaArchives = GlobalSettings.getProperty("applet_archive_tag", "classes/mxclient.jar,classes/XEjgl3.1.0.jar");
	private static String javaArchives4Appframe = GlobalSettings.getProperty("applet_archive_tag_appframe", "ui/classes/mxclient.jar,ui/classes/XEjgl3.1.0.jar");
	/**
	 * Defaults to an empty string, so with no setting the cache_version parameter is written with
	 * an empty value.
	 */
	private static String javaArchiveVersions = GlobalSettings.getProperty("applet_versions_tag", "");

	// When "enabled", the archives are loaded through the Java Plug-in cache parameters
	private static String javaPluginCache = GlobalSettings.getProperty("java_plugin_cache", "disabled");


	public static DebugSubsystem jspDebug = DebugOutput.getDebugSubsystem ("JSPPages");


	/**
	 * Gets the user session associated with this applet instance.
	 * @return The UserSession reference.
	 */
	public UserSession getUserSession() {
		return pageSession;
	}
	/**
	 * Sets the userSession reference to the object passed in.
	 * @param session The UserSession object for this user.
	 */
	final public void setUserSession(UserSession session) {
		pageSession = session;
	}
	/**
	 * Sets the page output stream to be written to.
	 * @param outS The JspWriter object that will be used to write the page's output.
	 */
	final public void setOut(JspWriter outS) {
		out = outS;   
	}
	/**
	 * Gets the user object associated with the page.
	 * @return The MxUser object.
	 */
	final public MxUser getUser() {
		return user;
	}
	/**
	 * Sets the MxUser object to be used with the jsp action.
	 * @param mxUser The MxUser object representing this user.
	 */
	final public void setUser(MxUser mxUser) {
		user = mxUser;
	}
	/**
	 * Gets the language string associated with this page.
	 * @return The language string (IE: en_US)
	 */
	final public String getLanguage() {
		return language.toString();
	}
	/**
	 * Sets the language string being used for this page.
	 * @param lang The language string (IE: en_US for the US English language)
	 */
	final public void setLanguage(String lang) {
		language = new StringBuffer(lang);
	}
	/**
	 * Gets the applet archive string
	 * @return Returns the currently defined applet archive tag.
	 */	
	public String getAppletArchiveString() {
		// Unlike getAppletArchivePARAMs, this does not check for a null session; it needs
		// setUserSession to have been called first.
		return ((pageSession.getLocalAppletFilesState() == true) ? "" : javaArchives);
	}
	/**
	 * Gets the applet archive tag to be used.
	 * @return Returns a string containing the applet archive tag to be used.
	 */
	public String getAppletArchivePARAMs() {
		return getAppletArchivePARAMs(false, true);
	}
	/**
	 * Gets the applet archive tag to be used.
	 * @param includeUiPrefix A boolean indicating whether the archive list with the ui path prefix (appFrame operations) should be used.
	 * @param includeCR Indicates whether a carriage return should be included.
	 * @return Returns a string containing the applet archive parameters to be used (it may be a JAR file archive or a plug-in cache string result)
	 */
	public String getAppletArchivePARAMs(boolean includeUiPrefix, boolean includeCR) {
		String params="";

		UserSession session = getUserSession();

		// A null session counts as "not local", so the archive parameters are still written.
		if ((session != null) && (session.getLocalAppletFilesState() == true)) {
			return params;
		}

		// The leading newline is added only after the local-files check, so that case returns a
		// truly empty string.
		if (includeCR) {
			params = "\n";
		}

		String archiveString = javaArchives;
		if (includeUiPrefix == true) {
			archiveString = javaArchives4Appframe;
		}

		// Any value other than "enabled" (case ignored) selects the plain ARCHIVE parameter.
		if (javaPluginCache.equalsIgnoreCase("enabled")) {
			if (includeCR) {
				params = params + "  <PARAM NAME = \"cache_option\"   VALUE = \"Plugin\">\n" +
				"  <PARAM NAME = \"cache_archive\"  VALUE = \"" + archiveString + "\">\n" +
				"  <PARAM NAME = \"cache_version\"  VALUE = \"" + javaArchiveVersions + "\">\n";
			}
			else {
				params = params + "  <PARAM NAME = \"cache_option\"   VALUE = \"Plugin\">" +
				"  <PARAM NAME = \"cache_archive\"  VALUE = \"" + archiveString + "\">" +
				"  <PARAM NAME = \"cache_version\"  VALUE = \"" + javaArchiveVersions + "\">";
			}
		}
		else {
			// With includeCR set, the result is "\n  <PARAM NAME = \"ARCHIVE\" ...>\n", with one
			// newline before and one after.
			params = params + "  <PARAM NAME = \"ARCHIVE\"        VALUE = \"" + archiveString + "\">";
			if (includeCR) {
				params = params + "\n";
			}
		} // end else

		return params;
	} // end method
	/**
	 * Returns a comma delimited list of the archive files that would be loaded
	 * by the proxy or download operation.
	 * @return The comma delimited list of archive files, or an empty string if local applet files are used.
	 */
	public String getAppletArchiveJars() {
		UserSession session = getUserSession();
		// Same rule as getAppletArchivePARAMs: a null session still returns the archive list, and
		// the appframe list is never used here.
		if ((session != null) && (session.getLocalAppletFilesState() == true)) {
			return("");
		}
		return(javaArchives);
	}
	/**
	 * Gets the specified base path for the Java applet.
	 * @return The base path string for the java archive files in the system.
	 */	
	public String getAppletBasePathString() {
		return javaBasePath;
	}
	/**
	 * Gets the JSP page debug subsystem object. 
	 * @return Returns a reference to the jspDebug debugSubsystem object.
	 */
	static public DebugSubsystem getDebugSubsystem() {
		return jspDebug;
	}
	/**
	 * Breaks up a long string that doesn't have spaces by inserting a space
	 * after every maxWordLength characters without a space.
	 * @param longString The long string without spaces that may require breaking up.
	 * @param maxWordLength The maximum number of characters allowed without a space before one is inserted.
	 * @return Returns a new string that may have been modified in order to display correctly within a table.
	 */
	public static String breakUpLongString(String longString, int maxWordLength) {
		char ch;
		int origStringMarker, runningWordLen;
		int longStringLen = longString.length();

		// Strings no longer than maxWordLength come back unchanged; a null string throws here.
		if (longStringLen > maxWordLength) {
			String tmpStr = "";
			runningWordLen = 0;
			for (origStringMarker = 0; origStringMarker < longStringLen; origStringMarker++) {
				ch = longString.charAt(origStringMarker);
				// The space goes in only before a non-space character, so a run that already ends
				// in a space gets no extra one. With maxWordLength 3, "abcdefg" becomes "abc def
				// g".
				if ((runningWordLen >= maxWordLength) && (ch != ' ')) {
					tmpStr += " ";
					runningWordLen = 0;
				}

				tmpStr += ch;

				if (ch == ' ') {
					// This is set to -1 so that the increment below makes it 0, and the next word
					// starts counting fresh.
					runningWordLen = -1;
				}

				runningWordLen++;
			} // end for
			longString = tmpStr;
		}
		return longString;
	} // end method
}
