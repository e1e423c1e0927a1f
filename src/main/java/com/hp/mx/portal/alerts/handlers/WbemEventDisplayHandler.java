/*
 * Renders the details of a WBEM event notice as an HTML table and removes the notice's stored XML
 * when the notice is deleted. getHTML loads a locale resource bundle into a field, writes the
 * table frame and calls getEventDetails. getEventDetails fetches the event XML for the notice id
 * through getEventInformation and adds one row per PROPERTY and per PROPERTY.ARRAY element.
 * getMyString reads the bundle that getHTML loaded, so labels fall back to built-in English text
 * when no bundle is loaded. deleteNotices lets the parent handler delete first and then clears the
 * noticeXMLData rows.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.receivers.CpqEvent;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.XeDateAndTime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Writer;
import java.net.URLEncoder;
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
import javax.xml.parsers.ParserConfigurationException;

import org.snia.wbem.cim.CIMDateTime;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WbemEventDisplayHandler extends GenericNoticeHandler {

    /**
     * Shared by all instances and by the static getEventInformation. Errors are logged at level 5,
     * the delete trace at 10, the XML size at 15 and the full XML text at 25.
     */
    public static DebugSubsystem viewDebug
            = DebugOutput.getDebugSubsystem("CPQHTTPEvent");

    /**
     * Set on each getHTML call and read by getMyString. A failed bundle load leaves the value from
     * an earlier call, which is null on a new handler.
     */
    private ResourceBundle rbTranslatedText = null;

    public WbemEventDisplayHandler() {
        
    }

    public void getHTML(AlertObject notice, Writer output, Locale locale,
                        TimeZone tz, MxUser user, int msgType)
                throws NullPointerException{

            // The whole fragment is built in this buffer and written to output in one call at the
            // end, so a parsing error inside getEventDetails still yields the outer table.
            StringBuffer sTaskText = new StringBuffer(2000);

            // The parent handler runs before this table is written, so its output comes first.
            super.getHTML(notice, output, locale, tz, user, msgType);

            // Get resource bundle
            try {
                this.rbTranslatedText = ResourceBundle.getBundle(
                        "com.hp.mx.portal.res.httpEventDisplayHandler",locale);
            }
             catch (MissingResourceException mre) {
                System.out.println("\nERROR WbemEventDisplayHandler - " +
                                   "Could not get ResourceBundle file\n"  + mre);
            }

            String title = getMyString(
		       "WBEMEventTitle", "HP WBEM Event Details");


            sTaskText.append("<BR>");
            sTaskText.append("");
            sTaskText.append("<table width=\"100%\" border=0 "+
                    "cellspacing=0 cellpadding=6 bordercolor='#000000'>\n");

            /** Create column header for table **/
            sTaskText.append("<tr class=groupBoxHeader>");
            sTaskText.append(
		             "  <td valign='TOP'><SPAN class=groupBoxHeader >" +
			     title +"</SPAN></td>\n");
            sTaskText.append("</tr>\n");

            sTaskText.append("<tr>\n");
            sTaskText.append("  <td valign=top>\n");
            // The inner bordered table receives the property rows that getEventDetails appends
            // next.
            sTaskText.append("      <table border=1 cellspacing=0 "+
                             "cellpadding=0>\n");



            /** For specific events get the details **/
            getEventDetails(notice.getId(), sTaskText, rbTranslatedText, locale);

            sTaskText.append("      </table>\n");
            sTaskText.append("  </td>");
            sTaskText.append("</tr>");
            sTaskText.append("</table>");

            try {
                // An IOException from the writer is printed and not rethrown, so callers see a
                // normal return even when nothing was written.
                output.write(sTaskText.toString());
            } catch (java.io.IOException e) { e.printStackTrace(); }
    }

    /*
    * Get detailed information about a specific event and put it into
    * the output table.
    *
    */
    public void getEventDetails(int noticeId, StringBuffer sTaskText,
				ResourceBundle rbText, Locale locale) {

	      String idStr = null;
	      String descriptionStr = null;
	      byte[] xmlData = null;


	      // A null result covers a missing row, a database error and an unreadable column alike.
	      // All three show one error row and stop.
	      xmlData = getEventInformation(noticeId);
	      if (xmlData == null) {
		       sTaskText.append("\n        <tr class=groupBoxData>");

		       sTaskText.append(" <td>" +
              getMyString("XMLError", "Failed to read event XML content") +
              "</td></tr>");
		       return;
	      }

	       try {

            // Entity expansion, external entities and external DTD loading are turned off before
            // the builder is created. A parser that rejects a feature name throws
            // ParserConfigurationException, which is ignored, so parsing goes on with that feature
            // at its default.
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities or DTDs from the event XML
            docFactory.setExpandEntityReferences(false);
            try {
                docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (ParserConfigurationException pce) {
                // parser does not support these features
            }
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData);
            Document doc = docBuilder.parse(xmlStream);

            // Get the root element
            Element eventElem = doc.getDocumentElement();
            String className  = eventElem.getAttribute("CLASSNAME");
            // getElementsByTagName matches the exact tag name at any depth, so PROPERTY.ARRAY
            // elements are not in this list and are handled by the second loop.
            NodeList propList
                = eventElem.getElementsByTagName("PROPERTY");

            NodeList propArrayList
                = eventElem.getElementsByTagName("PROPERTY.ARRAY");


            Element prop    = null; // PROPERTY element
            String propName = null;
            Node propValue  = null; // the  VALUE node
            Node propValueVal = null; // the value of the NOde
            // For each pair of name/value parameters

           String indTime = null;

            // Each row starts with the escaped NAME attribute in bold. Children are then read by
            // position, so the VALUE element must be the first child node and its text must be the
            // first child of that element.
            for (int i = 0; i < propList.getLength(); i++) {
                prop = (Element) propList.item(i);
                propName = prop.getAttribute("NAME");

                // Get the propertyname
                sTaskText.append("<tr><td class=groupBoxData valign='TOP'><b>"+
                                 escapeHtml(propName) + "</b></td>");

                // Now process the Value element.
                if (prop.hasChildNodes()) {
                    // Get the VALUE element
                    propValue    = prop.getFirstChild();
                    propValueVal = propValue.getFirstChild();

                    // Now the string value of the property
                    if (propName.trim().endsWith("Time")) {
                        // A name ending in Time is parsed as a CIM datetime and shown in
                        // XeDateAndTime format. Any exception from parsing or formatting reaches
                        // the catch below, which ends all remaining rows.
                        CIMDateTime cdt = new CIMDateTime(propValueVal.getNodeValue());
                        indTime = XeDateAndTime.getXeDateAndTime(cdt.getCalendar().getTime(),
                            true);
                        sTaskText.append("<td>"+indTime+"</td>");
                    }else if(propName.trim().equalsIgnoreCase("InformationURL")){
                        // The value is percent-encoded as UTF-8 form data, and the same encoded
                        // text is used for both the href and the link label.
                        String encodedURL =
                                URLEncoder.encode(propValueVal.getNodeValue(),"UTF-8");
                        sTaskText.append("<td><a target=\"_blank\" href=\"" + encodedURL + 
                                "\"> " + encodedURL + " </a>" + 
                                "</td>");
                    }

                    // This escaped raw value is appended after any cell from the branches above,
                    // so Time and InformationURL rows carry both the formatted value and the raw
                    // value.
                    sTaskText.append("<td>"+
                                     escapeHtml(propValueVal.getNodeValue())+"</td>");

                } else {
                    // Else nothing
                    sTaskText.append("<td> &nbsp; </td>");
                }

                sTaskText.append("</tr>");
            }

            // Repeat for any arrays
            for (int i = 0; i < propArrayList.getLength(); i++) {
                // Only the first value inside each PROPERTY.ARRAY is shown. The first child is
                // taken as the array container, and its first child is taken as the value element.
                prop = (Element) propArrayList.item(i);
                propName = prop.getAttribute("NAME");

                // Get the propertyname
                sTaskText.append("<tr><td class=groupBoxData valign='TOP'><b>"+
                                 escapeHtml(propName) + "</b></td>");

                // Now process the Value element.
                Node propArrayValue = prop.getFirstChild();
                // Get the VALUE element
                propValue    = propArrayValue.getFirstChild();
                // An empty value element gives a blank cell instead of reading a missing text
                // node.
                if (propValue.hasChildNodes()) {
                    propValueVal = propValue.getFirstChild();

                    // Now the string value of the property
                    sTaskText.append("<td>"+
                                     escapeHtml(propValueVal.getNodeValue())+"</td>");
                } else {
                    // Else nothing
                    sTaskText.append("<td> &nbsp; </td>");
                }

                sTaskText.append("</tr>");
            }

	      } catch(Exception e) {
		       // Any parse or DOM error is only logged. Rows appended before the error remain in
		       // the buffer.
		       DebugOutput.log(this.viewDebug, 5,
			    "CpqEvent.defaultEventHandler. XML Parser error "+ e);
	      }

	      sTaskText.append("</td> </tr>");

    }


	/*
	* Get displayable text to use in an email notification.
	*/
    public void getEmailText(AlertObject notice,Writer output,
			  String language, MxUser user) {

	     super.getEmailText(notice,output,language,user);
    }


	/*
	* Get displayable text to use in a paging notification.
	*/
    public void getPagingText(AlertObject notice,Writer output,  int maxLength, String language, MxUser user) {

				super.getPagingText(notice,output, maxLength,language,user);
    }

    public void getRaw(AlertObject notice,Hashtable raw) {
	super.getRaw(notice, raw);

    }


    // Clean up the notice events table. This is a best effort. If we fail to
    // remove the table entry, not a big deal.
    public void deleteNotices(int noticeId) {
        // The parent deletion runs first. removeHTTPEvents catches every Exception itself, so a
        // failed XML delete does not reach the caller.
        super.deleteNotices(noticeId);
	this.removeHTTPEvents(noticeId);
    }

    public void removeHTTPEvents(int noticeId) {

	Connection myConnection = null;
	Statement stmt = null;
	DebugOutput.log(this.viewDebug,10,
            "httpEventDisplayHandler.removeHTTPEvents. "+
            "remove noticeId "+ noticeId);
	try {
	    // Errors from connecting, creating the statement or running the delete are logged at level
	    // 5. The finally block closes whatever was opened, including after the early return.
	    myConnection = DatabaseManager.getDefaultDatabase().getConnection(
				   "httpEventDisplayHandler.remove notice");
	    stmt = myConnection.createStatement();
	    stmt.executeUpdate(
		 "delete from noticeXMLData where noticeId="+noticeId);

	} catch (Exception se) {
	    DebugOutput.log(this.viewDebug,5,
	    "httpEventDisplayHandler.remove HTTP Events. Error "+se);
	    return;

	} finally {
	     CpqEvent.closeConnection(myConnection, stmt, null);
	}

    }

    public static byte[] getEventInformation(
		     int noticeId)
    {

	// A missing row leaves xmlBytes null, and only the first matching row is read.
	byte[] xmlBytes = null;
	Connection con = null;
	Statement stmt = null;
	ResultSet rset = null;

	try {
	      con = DatabaseManager.getDefaultDatabase().getConnection(
	      "httpEventDisplayHandler.getEventInformation");
	      stmt = con.createStatement();
	      DebugOutput.log(viewDebug,5,
	      "httpEventDisplayHandler. Get event "+ noticeId
	      + " information");
	      rset = stmt.executeQuery(
		   "select XMLData from noticeXMLData" +
		   " where noticeId='"+noticeId+"'");
	      if (rset.next()) {
		   try {
			// A NegativeArraySizeException thrown while the column is read is treated as no data.
			xmlBytes = rset.getBytes("XMLData");
		   } catch (NegativeArraySizeException naes) {
			xmlBytes = null;
		   }
	      }

	 } catch (Exception se) {
	      DebugOutput.log(viewDebug,5,
		"httpEventDisplayHandler.Get HTTP Event info. Error "+se);
	 } finally {
	      // Runs on every path, so the connection, statement and result set reach closeConnection
	      // even after an error.
	      CpqEvent.closeConnection(con, stmt, rset);

	 }

	 if (xmlBytes != null) {
	      DebugOutput.log(viewDebug,15,
		   "httpEventDisplayHandler. event XML size:"+xmlBytes.length);

	      // At level 25 the whole document is logged, decoded with the platform default charset.
	      DebugOutput.log(viewDebug,25,
		   "httpEventDisplayHandler. XMLData:\n"+new String(xmlBytes));
	 }
	 return xmlBytes;
    }

    /**
     * Returns the bundle text for label, or defaultStr when no bundle is loaded or the lookup
     * throws. A missing key prints a message to standard output before the fallback is used.
     */
    private String getMyString(String label, String defaultStr) {
        String retStr = null;
        try {
            if (this.rbTranslatedText != null) {
                retStr = this.rbTranslatedText.getString(label);
            }
        } catch(Exception e) {
            System.out.println("Get message "+ label + " error: "+ e);
        }
        if (retStr == null) {
            retStr = defaultStr;
        }
        return retStr;
    }

    // Escape text for inclusion in HTML output
    private static String escapeHtml(String text) {
        // String.valueOf turns a null argument into the text null, so a null node value renders as
        // that word. Example: a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
        String value = String.valueOf(text);
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '&': escaped.append("&amp;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
