/*
 * Holds fixed build identity strings plus a settings table that is loaded once, at class
 * initialization, from MxVersion.props in the CONFIG directory, with JVM system properties as
 * fallback. getProperty reads that table and falls back to the caller's default. main prints the
 * external name, revision and build date, and the file can override each of them.
 */
package com.hp.mx.utilities.version;

import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/** Product version constants. The settings can be overridden from the
 *  MxVersion.props file in the CONFIG directory.
 */
public class MxVersion 
{
	public static final String WHAT = "@(#)Hewlett Packard Company Systems Insight Manager C.04.02.00.02%20050425 ( 2005-04-25 13:12 )";
	public static final String REVISION = "C.04.02.00.02%20050425";
	public static final String DISPLAY = "Systems Insight Manager 4.2 with SP2 - Windows";
	public static final String PRODUCT = "Systems Insight Manager";
	public static final String DISTRIBUTION = "Hewlett Packard Company";
	public static final String TIMESTAMP = "2005-04-25 13:12";
	public static final String OWNER = "buildowner";
	
	static Properties mxVersionSettings;

static
{
	// System properties act as defaults, so keys missing from the file still resolve from the JVM,
	// while file entries take precedence.
	mxVersionSettings = new Properties(System.getProperties());
	load();
}
	
	public static Properties getSettings() { return mxVersionSettings; }

   public static String getProperty(String key, String defaultValue)
   {
      String value = mxVersionSettings.getProperty(key);
   
      // Null means neither the file nor the system properties define the key.
      if (value == null)
      {
        return defaultValue;
      }
      else
      {
        return value;
      }
   }
	
	private static void load() {
		try
		{
			File path = MxPathProperty.getExpandedPath("CONFIG");
			File propfile = new File(path, "MxVersion.props");
			// Any failure, such as an unresolved CONFIG path or an absent file, is swallowed,
			// leaving only the system-property defaults.
			mxVersionSettings.load(new FileInputStream(propfile));
		}
		catch (Exception exception) 
		{
			//Ignore 
		}
	}
	
	public static void main(String[] args) {
		String externalName = getProperty("SimExternalName", PRODUCT);
		String revision = getProperty("SimInternalRevision", REVISION);
		String timestamp = getProperty("SimBuildDate", TIMESTAMP);
		// "-r" prints only the revision, "-d" also appends OWNER after the timestamp, and anything
		// else prints name, revision and timestamp.
		if (args.length > 0 && args[0].equals("-r")) {
			System.out.println(revision);
		} else if (args.length > 0 && args[0].equals("-d")) {
			System.out.println(externalName + " " + revision + " ( " +
				timestamp + ":" + OWNER + " )");
		} else {
			System.out.println(externalName + " " + revision + " ( " +
				timestamp + " )");
		}
	}	
}
