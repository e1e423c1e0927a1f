package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.receivers.CpqEvent;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>Title: HTTPEventDisplayHandler</p>
 * <p>Description: This class provides the methods for obtaining and removing
 * Compaq HTTP generated Event information for display or delivery.</p>
 */

public class HTTPEventDisplayHandler extends GenericNoticeHandler
{
	public static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("CPQHTTPEvent");

	private ResourceBundle rbTranslatedText = null;

	public HTTPEventDisplayHandler() {
		// default constructor
	}

	/**
	* Returns information about the notice in HTML format.
	* @param notice the current AlertObject
	* @param output an HTML Writer
	* @param locale the Locale for the desired language
	* @param tz the TimeZone of the user
	* @param user a MxUser with user defaults
	* @param msgType the message type
	*/
	public void getHTML(AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType)
	throws NullPointerException {
		StringBuffer sTaskText = new StringBuffer(2000);

		// The superclass writes its part of the page to output first, so this handler's table
		// comes after it.
		super.getHTML(notice, output, locale, tz, user, msgType);

	    ///// Language
	    try {
	      // The bundle is reloaded on every call and kept in a field that getMyString reads, so
	      // the labels follow this call's locale; if loading fails the field keeps its previous
	      // value, or stays null and the English defaults are used.
	      rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.portal.res.httpEventDisplayHandler",locale);
	    } catch (MissingResourceException mre) {
	      System.out.println("\nERROR httpEventDisplayHandler - Could not get ResourceBundle file\n"+mre);
	    }

	    String title = getMyString("HTTPEventTitle", "Compaq HTTP Event Details");
		sTaskText.append("<BR>");
		sTaskText.append("");
		sTaskText.append("<table width=\"100%\" border=0 cellspacing=0 cellpadding=6 bordercolor='#000000'>\n");
		sTaskText.append("<tr class=groupBoxHeader>");
	    sTaskText.append("  <td valign='TOP'><SPAN class=groupBoxHeader >"+title+"</SPAN></td>\n");
		sTaskText.append("</tr>\n");

		sTaskText.append("<tr>\n");
		sTaskText.append("  <td valign=top>\n");
		sTaskText.append("      <table border=1 cellspacing=0 cellpadding=0>\n");
		// Rows are added inside the inner table opened above; the closing tags below are appended
		// whatever the result, so the markup stays balanced even on a read or parse failure.
		getEventDetails(notice.getId(), sTaskText, rbTranslatedText, locale);

		sTaskText.append("      </table>\n");
		sTaskText.append("  </td>");
		sTaskText.append("</tr>");
		sTaskText.append("</table>");

		try {
			output.write(sTaskText.toString());
		}
		catch (IOException e) {
			e.printStackTrace();
		}

        return;
    }

	/**
	 * Returns information about the event in HTML format
	 * @param noticeId an int for the desired notice record
	 * @param sTaskText a StringBuffer to fill with the HTML output
	 * @param rbText a ResourceBundle with the proper language text
	 * @param locale a Locale held by the browser for the current user
	 */
	public void getEventDetails(int noticeId, StringBuffer sTaskText, ResourceBundle rbText, Locale locale) {
	    String idStr = null;
	    String descriptionStr = null;
		String eventDataStr = null;

		byte[] xmlData = null;

		// A null result covers both a missing row and a failed read; either way one error row is
		// shown and no fields are parsed.
		xmlData = getEventInformation(noticeId);
		if (xmlData == null) {
			sTaskText.append("\n        <tr class=groupBoxData>");
			sTaskText.append(" <td>"+getMyString("XMLError","Failed to read event XML content")+"</td></tr>");
		}
		else {
			///// Parse out some of the XML string
	        try
	        {
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				// Keep the parser from resolving external entities and DTDs
				docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				// External entities and DTDs are switched off before the builder is created,
				// because settings on the factory only affect builders made after them.
				docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				docFactory.setExpandEntityReferences(false);
	            DocumentBuilder docBuilder  = docFactory.newDocumentBuilder();

	            ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData);
	            // A parse failure is only logged; idStr and descriptionStr stay null and their
	            // rows are skipped, but the raw event_specific block below is still shown.
	            Document doc = docBuilder.parse(xmlStream);

	            Element eventElem = doc.getDocumentElement();

	            String language = locale.getLanguage();
	            idStr = CpqEvent.getKeyXlatedValue(eventElem, "id", language);
	            descriptionStr = CpqEvent.getKeyXlatedValue(eventElem, "description", language);
			}
	        catch(Exception e)
	        {
				DebugOutput.log(viewDebug, 5, "CpqEvent.defaultEventHandler. XML Parser error "+e);
			}

			if (idStr != null) {
				sTaskText.append("<tr>");
				sTaskText.append(" <td class=groupBoxData valign='TOP'><b>"+getMyString("IDHeader", "Event ID")+"</b></td>");
				// Values from the XML are escaped before they go into the page, so markup in the
				// event text is shown as text.
				sTaskText.append(" <td><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;"+escapeHtml(idStr)+"</td>");
				sTaskText.append("</tr>");
			}

			if (descriptionStr != null) {
				sTaskText.append("<tr>");
				sTaskText.append(" \t<td class=groupBoxData valign='TOP'><b>"+getMyString("DescriptionHeader", "Event Description")+"</b></td>");
				sTaskText.append("\t\t<td>"+escapeHtml(descriptionStr)+"</td> ");
				sTaskText.append("</tr>");
			}

			// The raw bytes are decoded with the platform default charset, which can differ from
			// the encoding the parser used above.
			String xmlStr = new String(xmlData);
			if ((xmlStr != null) && (xmlStr.indexOf("event_specific") != -1)) {
				// Extract just the event specific information
				int startPos = xmlStr.indexOf("<event_specific");
				// If there is no closing event tag, the block runs to the end of the data. For
				// example, when "<event_specific" starts at 40 and "</event>" at 300, characters
				// 40 to 299 are shown.
				int endPos = xmlStr.indexOf("</event>");
				if (endPos == -1) {
					endPos = xmlStr.length();
				}

				sTaskText.append("<tr>");
				sTaskText.append("\t<td class=groupBoxData valign='TOP'><b>"+getMyString("DataHeader", "Event Data") +"</b></td>");
				sTaskText.append("<td><PRE>"+escapeHtml(xmlStr.substring(startPos, endPos))+"</PRE></td>");
				sTaskText.append("</tr>");
			}
		}

		return;
	}

	/**
	 * This Method returns information about the notice in email format.
	 * @param notice the current AlertObject
	 * @param output a Writer to fill with the email text
	 * @param language a String for the desired language
	 * @param user a MxUser with user defaults
	 */
	public void getEmailText(AlertObject notice, Writer output, String language, MxUser user) {
		super.getEmailText(notice, output, language, user);

		return;
	}

	/**
	 * This Method returns information about a notice optimized for an alphanumeric pager.
	 * @param notice the current AlertObject
	 * @param output a Writer to fill with the paging text
	 * @param maxLength an int for the max characters for the paging transport type
	 * @param language a String for the desired language
	 * @param user a MxUser with user defaults
	*/
	public void getPagingText(AlertObject notice, Writer output, int maxLength, String language, MxUser user) {
		super.getPagingText(notice, output, maxLength, language, user);

		return;
	}

	/**
	* Fills the given Hashtable with the raw values of the notice.
	* @param notice the current AlertObject
	* @param raw a Hashtable to fill with the raw values as objects
	*/
	public void getRaw(AlertObject notice, Hashtable raw) {
	  super.getRaw(notice, raw);

      return;
	}


	/**
	 * This DELETE method purges the noticehandler-specific records for a single notice object
	 * @param noticeId the int record ID of the notice
	 */
	public void deleteNotices(int noticeId) {

	 	super.deleteNotices(noticeId);

		removeHTTPEvents(noticeId);

		return;
    }

	/**
	 * this method will remove any Compaq HTTP generated records associated
	 * with the notice id that is being removed.
	 * @param noticeId an int value for the noticeId
	 *
	 */
	public void removeHTTPEvents(int noticeId) {
		DebugOutput.log(viewDebug, 10, "httpEventDisplayHandler.removeHTTPEvents. remove noticeId " + noticeId);
		Connection myConnection=null;
		Statement stmt=null;
		try {
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("httpEventDisplayHandler.remove notice");
			stmt = myConnection.createStatement();
			// Only the XML rows for this notice are removed; an error is logged and the connection
			// is still closed by the finally block.
			stmt.executeUpdate("delete from noticeXMLData where noticeId="+noticeId);
		}
		catch (Exception se) {
			DebugOutput.log(viewDebug, 5, "httpEventDisplayHandler.remove HTTP Events. Error "+se);
			return;
		}
		finally {
			CpqEvent.closeConnection(myConnection, stmt, null);
		}
	}

	/**
	 * This method retrieves Compaq HTTP Event information from the tables
	 * @param noticeId an int for the desired notice record
	 */
	public static byte[] getEventInformation(int noticeId) {
		byte[] 			xmlBytes=null;
		Connection 		con = null;
        Statement 		stmt = null;
        ResultSet		rset = null;

		try {
    		con = DatabaseManager.getDefaultDatabase().getConnection("httpEventDisplayHandler.getEventInformation");
            stmt = con.createStatement();
			DebugOutput.log(viewDebug, 5, "httpEventDisplayHandler. Get event "+noticeId+" information");

            // The id is compared as a quoted string here but as a number in removeHTTPEvents.
            rset = stmt.executeQuery("select XMLData from noticeXMLData where noticeId='"+noticeId+"'");
            if (rset.next()) {
				try {
					xmlBytes = rset.getBytes("XMLData");
				}
            	catch (NegativeArraySizeException naes) {
					xmlBytes = null;
				}
			}
		}
		catch (Exception se) {
			DebugOutput.log(viewDebug, 5, "httpEventDisplayHandler.Get HTTP Event info. Error "+se);
		}
		finally {
			CpqEvent.closeConnection(con, stmt, rset);
		}

		if (xmlBytes != null) {
			DebugOutput.log(viewDebug, 15, "httpEventDisplayHandler. event XML size:" + xmlBytes.length);
			// The full XML is logged only at debug level 25; the size alone is logged at level 15.
			DebugOutput.log(viewDebug, 25, "httpEventDisplayHandler. XMLData:\n" + new String(xmlBytes));
		}

		return xmlBytes;
	}
	/**
	 * Encodes text for display inside HTML content.
	 * @param text the plain text to encode
	 * @return String
	 */
	private static String escapeHtml(String text)
	{
	  // text must not be null. Sixteen extra characters are reserved because each escape makes the
	  // output longer than the input.
	  StringBuffer sb = new StringBuffer(text.length() + 16);
	  for (int i = 0; i < text.length(); i++)
	  {
		char c = text.charAt(i);
		switch (c)
		{
		  case '&': sb.append("&amp;"); break;
		  case '<': sb.append("&lt;"); break;
		  case '>': sb.append("&gt;"); break;
		  case '"': sb.append("&quot;"); break;
		  case '\'': sb.append("&#39;"); break;
		  default: sb.append(c); break;
		}
	  }
	  return sb.toString();
	}

	/**
	 * Used to get translated text
	 * @param label for field name
	 * @param defaultStr the text returned when no translation is found
	 * @return String
	 */
	private String getMyString (String label, String defaultStr)
	{
	  String retStr=null;
	  try
	  {
		if (rbTranslatedText!=null)
		  retStr=rbTranslatedText.getString(label);
	  }
	  catch (Exception e)
	  {
		System.out.println("Get message "+label+" error: "+e);
	  }
	  // A missing key, a failed lookup or a null bundle all fall back to defaultStr, so the result
	  // is never null when defaultStr is not null.
	  if (retStr==null) retStr=defaultStr;
	  return retStr;
	}
}
