/*
 * Renders the details of a group configuration task notice in four forms: HTML for the GUI (1) and
 * printable view (2), tab-padded text for e-mail (3), and a short comma-separated line for paging
 * (4). Each public rendering method first lets the superclass write its own part to the Writer,
 * then builds this class's part in a StringBuffer and writes it in one call. getOverallCount and
 * getAssociatedTaskInformation each borrow their own connection, query GC_TaskResults joined with
 * devices for the notice id, append to the caller's buffer, and release the connection in finally.
 * escapeHtml encodes values for the two HTML forms only, and deleteNotices removes the task result
 * rows after the base deletion.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseUtils;
import com.hp.mx.security.SsoManager;
import com.hp.mx.security.SsoSteSupport;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class GroupConfigTaskNoticeHandler extends GenericTaskNoticeHandler
{
    private int operationId;
    private int overallStatus;
    private float percentComplete;
    private Timestamp whenStarted;
    private Timestamp whenCompleted;
    private int errorCount;
    private int successCount;
    private String executingUser;

    // Fetch notice info from database, and add custom event info to string
    // sourceType: 1 = GUI, 2 = printable, 3 = e-mail, 4 = paging
    public void getHTML(AlertObject notice, Writer output, Locale locale, 
                        TimeZone tz, MxUser user, int sourceType) throws NullPointerException
    {
	// Stays null when the bundle can't be found, and the title then falls back to the English
	// literal below.
	ResourceBundle rbTranslatedText = null;

	// First, have base implementation create HTML.
	super.getHTML(notice, output, locale, tz, user, sourceType);

	// The superclass has already written its HTML straight to output, so this buffer's content
	// follows it.
	StringBuffer sTaskText = new StringBuffer(4000);

	// Load the resource bundle with the translated text.
        try
        {
	    rbTranslatedText = 
		ResourceBundle.getBundle("www.ui.jsp.resources.GroupConfigEvent", 
                                         locale);
        }
        catch(MissingResourceException mre)
        {
	    System.out.println("\nERROR IN Groupconfig Show event - Could not get ResourceBundle containing translated text! \n" + mre);
        }

	// First, create the "table header"
        String title = "Group Configuration Task Details";
        if (rbTranslatedText != null)
        {
            title = rbTranslatedText.getString("GCEventTitle");
        }

	sTaskText.append("<BR>");
	sTaskText.append("");
	sTaskText.append("<table width=\"100%\" border=0 cellspacing=0 cellpadding=0 bordercolor='#000000'>\n");
	sTaskText.append("<tr>");
	sTaskText.append("  <td class=groupBoxHeader " +
			 "valign='CENTER'><SPAN class=groupBoxHeader >" + 
			 title + "</SPAN></td>\n");
	sTaskText.append("</tr>\n");
	sTaskText.append("<tr>\n");
	sTaskText.append("  <td valign=top>\n");
	sTaskText.append("      <table border=1 cellspacing=0 cellpadding=0 width=100%> \n");
	sTaskText.append("      <tr>\n");
	sTaskText.append("      	<td colspan=4  nowrap>");
	// The summary cell spans all four columns and holds the "N Succeeded, M Failed" text from the
	// same buffer.
	getOverallCount(notice, sTaskText, rbTranslatedText, sourceType);
	sTaskText.append("      	</td>");
	sTaskText.append("      <tr>\n");
	sTaskText.append("      	<td class=table-header >" +
			 rbTranslatedText.getString("DeviceTitle") + "</td>");
	sTaskText.append("      	<td class=table-header >" +
			 rbTranslatedText.getString("ResultTitle") + "</td>");
	sTaskText.append("      	<td class=table-header >" +
			 rbTranslatedText.getString("AgentTitle") + "</td>");
	sTaskText.append("      	<td class=table-header >" +
			 rbTranslatedText.getString("DetailsTitle") + "</td>");
	sTaskText.append("      </tr>\n");
	// Appends one table row per task result row; the callee closes each row itself.
	getAssociatedTaskInformation(notice.getId(), sTaskText, 
				     rbTranslatedText, locale, sourceType);
	sTaskText.append("      </table>\n");
	sTaskText.append("  </td>");
	sTaskText.append("</tr>");
	sTaskText.append("</table>");

	try
	{
	    // Writes the whole buffer at once; an IOException is printed and not rethrown, so the
	    // caller sees no failure.
	    output.write(sTaskText.toString());
	}
	catch (IOException ie)
	{
	    ie.printStackTrace();
	}
    }

    /**
     * Appends one entry per GC_TaskResults row for the notice. Rows are sorted by device name,
     * timestamp and hmmoId, so all rows of a device are adjacent. The HTML forms show the device
     * name only on the first row of each device, while e-mail repeats it on every line. Rows whose
     * device can't be found or is marked deleted are skipped.
     */
    public void getAssociatedTaskInformation(int noticeId, StringBuffer sTaskText, 
					     ResourceBundle rbTranslatedText,
					     Locale locale, int sourceType)
    {
	// And get info on the devices to which this notice applied
	Connection connection = null;
	ResultSet rs = null;
	Statement statement = null;
	// Set for every fetched row, including skipped ones, so if every row belongs to a deleted
	// device the "no devices" message is not shown and no rows are written.
	boolean hadOne = false;
	boolean altBkground = false;

	try 
	{
	    connection = DatabaseManager.getDefaultDatabase().getConnection("gctaskresults");
	    statement = connection.createStatement();
	    rs = statement.executeQuery("select GC_TaskResults.deviceKey, RTRIM(hmmoId), severity, RTRIM(statusStringId),RTRIM(otherText) " + 
					"from GC_TaskResults,devices " + 
					"where GC_TaskResults.devicekey=devices.devicekey and noticeid=" + noticeId + " " +
					"order by devices.name, GC_TaskResults.timeStamp, hmmoId");

	    String curCompId; 
	    int sev; 
	    String statCodeStr;
	    String statStr2;
	    MxNode curDevice;
	    int devKey;
	    // -1 makes the first row always start a new device group, as long as no real device key is
	    // -1.
	    int prevDeviceKey = -1;

	    while (rs.next()) 
	    {
		hadOne = true;

		devKey = rs.getInt("deviceKey");
		curCompId = rs.getString(2);
		sev = rs.getInt(3);
		statCodeStr = rs.getString(4);
		statStr2 = rs.getString(5);
		// Look up the device this row belongs to
		curDevice = 
                    MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(devKey));

		// Are we at a device that was deleted? If so, then ignore this row
		if ((curDevice == null)||(curDevice.isDeviceDeleted()))
		    continue;
		
		AlertSeverity sevObj = AlertSeverity.getSeverity(sev);

		if (prevDeviceKey != devKey)
		{
		    altBkground = !altBkground;
		}

		// E-mail and paging put each row on a new line, while the HTML forms open a table row.
		if ((sourceType != 2) && (sourceType != 1))
		{
		    sTaskText.append("\n");
		}
		else
		{
		    sTaskText.append("      <tr>\n");
		}
		
		// Only the first row of a device writes the name cell; later rows get a blank cell in HTML
		// or the repeated name in text.
		if (prevDeviceKey != devKey)
		{
		    // Display link to correct URL, if applicable.
		    String devLink = "";
		    // For the GUI the link is chosen in this order: SSO-wrapped https, plain https, direct
		    // http on port 2301, then the console's device URL page. A device with SSO support 1
		    // gets the SSO URL even when SSL is off.
		    if (sourceType == 1)
		    {
			if (curDevice.getSsoSupport() == 1)
			// If SSO supported for this device, point to the device page thru SSO
			{
                            // The port suffix comes from SsoSteSupport.mapSslPort applied to 2301.
                            String sslLink = new String("https://" + curDevice.getDeviceLinkName() + SsoSteSupport.mapSslPort(2301));
			    devLink = SsoManager.createXePageSsoUrl(sslLink, curDevice.getDeviceKey());
			}
			else if (curDevice.getSslEnabled())
			{
			    // If SSL enabled, use SSL address
                            devLink = new String("https://" + curDevice.getDeviceLinkName() + SsoSteSupport.mapSslPort(2301));
			}
			else if (curDevice.getIsProtocolSupported(MgmtProtoType_t.HTTP_PROTO))
			{
			    // Go directly to the device itself
			    devLink = new String("http://" + curDevice.getDeviceLinkName() + ":2301");
			}
			else
			{
			    // Since HTTP not supported, go to the URL mapping JSP.
			    devLink = 
				new String("XeHdr.jsp?PageName=pageDeviceUrls&devId=" + devKey);
			}
			sTaskText.append("      	<td valign=\"TOP\" nowrap><a href=\"" + 
					 escapeHtml(devLink, sourceType) + "\">" +
					 escapeHtml(curDevice.getDeviceName(), sourceType)+ "</a></td>\n");
		    }
		    else if (sourceType == 2)
		    {
			// The printable form never uses SSO or the mapping page, only https when SSL is on and
			// http on 2301 otherwise.
			if (curDevice.getSslEnabled())
			{
			    // If SSL enabled, use SSL address
                            devLink = new String("https://" + curDevice.getDeviceLinkName() + SsoSteSupport.mapSslPort(2301));
			}
			else
			{
                            devLink = new String("http://" + curDevice.getDeviceLinkName() + ":2301");
			}
			sTaskText.append("      	<td valign=\"TOP\" nowrap><a href=\"" + 
					 escapeHtml(devLink, sourceType) + "\">" +
					 escapeHtml(curDevice.getDeviceName(), sourceType)+ "</a></td>\n");
		    }
		    else
		    {
			// The padding is computed from the untrimmed name with width 3, the same width
			// getEmailText uses for the Device header.
			sTaskText.append(curDevice.getDeviceName().trim());
			sTaskText.append(getEmailTabs(curDevice.getDeviceName(), 3));
		    }
		    prevDeviceKey = devKey;
		}
		else
		{
		    if ((sourceType != 2) && (sourceType != 1))
		    {
			sTaskText.append(curDevice.getDeviceName().trim());
			sTaskText.append(getEmailTabs(curDevice.getDeviceName(), 3));
		    }
		    else
		    {
			sTaskText.append("      	<td valign=\"TOP\" nowrap>&nbsp</td>\n");
		    }
		}
		String imageLoc = "";
		// E-mail gets the severity text padded with width 2. The HTML forms get a cell, and the
		// GUI adds an icon named after the numeric severity, so sev 4 gives st4.gif.
		if (sourceType == 3)
		{
		    sTaskText.append(sevObj.getNoticeSeverityStr(locale).trim());
		    sTaskText.append(getEmailTabs(sevObj.getNoticeSeverityStr(locale), 2));
		}
		else
		{
		    if (sourceType == 1)
		    {
			imageLoc = "<img src='/ui/img/c1/st" + sev + ".gif' align='absmiddle'>";
		    }
		    sTaskText.append("      	<td>" + imageLoc + "&nbsp" +
				     sevObj.getNoticeSeverityStr(locale) + "</td>\n");
		}

		// A non-empty component id is looked up as a URL type whose name is a fixed prefix plus
		// the id. If no type is found, the raw id is shown. If the type has no description for the
		// locale's language, the null result selects the not-an-agent message.
		if ((curCompId != null)&&(curCompId.length() > 0))
		{
		    // Look up the URL type registered for this HMMO
		    DeviceUrlType dut = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(new StringBuffer().append("compaq.hmmo.").append(curCompId).toString());
		    
		    // Now, did we get a display name?
		    String friendlyHmmoDisplayName = curCompId;
		    if (dut != null)
		    {
			friendlyHmmoDisplayName = dut.getUrlDescription(locale.getLanguage());
		    }
		    if (friendlyHmmoDisplayName == null)
		    {
			// If not, show the "not an agent" message from the resource bundle
			if (sourceType == 3)
			{
			    sTaskText.append(rbTranslatedText.getString("GCNotAgentError"));
			    sTaskText.append(getEmailTabs(rbTranslatedText.getString("GCNotAgentError"), 4));
			}
			else
			{
			    // Opens the agent cell and also the Details cell, which the end of the row closes.
			    sTaskText.append("<td >" + 
					     rbTranslatedText.getString("GCNotAgentError") +
					     "</td><td>");
			}
		    }
		    else
		    {
			// If so, add HMMO code into string
			if (sourceType == 3)
			{
			    sTaskText.append(friendlyHmmoDisplayName);
			    sTaskText.append(getEmailTabs(friendlyHmmoDisplayName, 4));
			}
			else
			{
			    sTaskText.append("<td>" + escapeHtml(friendlyHmmoDisplayName, sourceType) + "</td><td>");
			}
		    }
		}
		else
		{
		    // With no component id, the agent column is left empty and the Details cell is opened.
		    if (sourceType == 3)
		    {
			sTaskText.append(getEmailTabs("", 4));
		    }
		    else
		    {
			sTaskText.append("<td>&nbsp</td><td>");
		    }
		}

		// The status string is a bundle key. If the key exists, its translation is shown. If it is
		// missing, the result is "Error " plus the code, so code X gives "Error X". If there is no
		// bundle at all, the escaped raw code is shown.
		if ((statCodeStr != null) && (statCodeStr.trim().length() > 0))
		{
		    String statusDisplayStr = escapeHtml(statCodeStr, sourceType);
		    if (rbTranslatedText != null)
		    {
			try
			{
			    statusDisplayStr = rbTranslatedText.getString(statCodeStr.trim());
			}
			catch (MissingResourceException mre)
			{
			    statusDisplayStr = null;
			}
		    }
		    if (statusDisplayStr != null)
		    {
			sTaskText.append(statusDisplayStr);
		    }
		    else
		    {
			sTaskText.append("Error " + escapeHtml(statCodeStr, sourceType));
		    }
		}
		// otherText follows the status in the same Details cell.
		if (statStr2 != null)
		{
		    sTaskText.append(escapeHtml(statStr2, sourceType));
		}
		// Only the HTML forms close the table row
		if ((sourceType == 2) || (sourceType == 1))
		{
		    sTaskText.append("</td></tr>\n");
		}
	    }
	    // Only reached when the query returned no rows; HTML gets a single message row.
	    if (hadOne == false)
	    {
		if (sourceType == 3)
		{
		    sTaskText.append(rbTranslatedText.getString("GCNoDevicesCfg"));
		}
		else
		{
		    sTaskText.append("<tr><td SPAN=4>");
		    sTaskText.append(rbTranslatedText.getString("GCNoDevicesCfg"));
		    sTaskText.append("</td></TR>");
		}
	    }
	    if (sourceType == 3)
	    {
		sTaskText.append("\n");
	    }
	    // Close/release the DB objects
	    rs.close();
	    // Nulling the references keeps finally from closing them a second time.
	    rs = null;
	    statement.close();
	    statement = null;
	} 
	catch (SQLException sqle) 
	{
	} 
	catch (Exception ex) 
	{
	    // Any other exception is printed, and whatever was already appended stays in the buffer.
	    System.out.println("Got exception " + ex);
	    ex.printStackTrace();
	} 
	finally 
	{
	    try 
	    {
		if (rs != null) rs.close();
		if (statement != null) statement.close();
	    }
	    catch (SQLException sqle) 
	    {
	    }
	    
	    // The connection is released in its own try, so a failure while closing the statement
	    // still returns it to DatabaseManager.
	    try 
	    {
		if (connection != null)
		{
		    DatabaseManager.getDefaultDatabase().releaseConnection(connection);
		}
	    }
	    catch (SQLException sqle) 
	    {
	    }
	} 
    }


    /**
     * Counts devices, not rows. Rows are ordered by device key, and only the first row of each key
     * decides the outcome. For example, rows (5,OK), (5,non-OK), (7,non-OK) give 1 Succeeded, 1
     * Failed. Unlike the detail list, deleted devices are counted here. The labels are fixed
     * English text.
     */
    public void getOverallCount(AlertObject notice, StringBuffer sTaskText, 
                                ResourceBundle rbTranslatedText, int sourceType)
    {
        // First, get the count of errors vs success for this task
	int noErrorCnt = 0;
	int errorCnt = 0;
	Connection connection = null;
	ResultSet rs = null;
	Statement statement = null;
        try 
        {
            // Get the result severities, ordered by device
            connection = DatabaseManager.getDefaultDatabase().getConnection("gctaskresultsov");
            statement = connection.createStatement();
            rs = 
                statement.executeQuery("select GC_TaskResults.deviceKey, severity " +
                                       "from GC_TaskResults,devices " + 
                                       "where GC_TaskResults.devicekey=devices.devicekey " +
                                       "and noticeid=" + notice.getId() + " " + 
                                       "order by devices.deviceKey");
	    
            int curDevKey;
            int curSev;
            int prevDeviceKey = -1;
	    
            // Only the first row of each device is counted
            while (rs.next()) 
            {
                curDevKey = rs.getInt(1);
                curSev = rs.getInt(2);
		if (curDevKey != prevDeviceKey)
		{
		    prevDeviceKey = curDevKey;
		    // Only the exact numeric value of AlertSeverity.OK counts as success; every other
		    // severity counts as failed.
		    if (curSev == AlertSeverity.OK.getNoticeSeverity())
		    {
			noErrorCnt++;
		    }
		    else
		    {
			errorCnt++;
		    }
		}
            }
            // Close/release the DB objects
            rs.close();
            rs = null;
            statement.close();
            statement = null;
        } 
        catch (SQLException sqle) 
        {
        } 
        catch (Exception ex) 
        {
            System.out.println("Got exception " + ex);
            ex.printStackTrace();
        } 
        finally 
        {
            try 
            {
                if (rs != null) rs.close();
                if (statement != null) statement.close();
            }
            catch (SQLException sqle) 
            {
            }
	    
            try 
            {
                if (connection != null)
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(connection);
                }
            }
            catch (SQLException sqle) 
            {
            }
        }    

	// If the query fails, both counts stay 0 and the summary still reads "0 Succeeded, 0 Failed".
	sTaskText.append(noErrorCnt);
	sTaskText.append( " Succeeded, ");
	sTaskText.append(errorCnt);
	sTaskText.append(" Failed");
    }

    /**
     * Builds the e-mail text as a header row padded with widths 3, 2 and 4, a dash underline, then
     * the detail rows rendered with sourceType 3. The labels use the JVM default locale, and the
     * language argument is passed only to the superclass.
     */
    public void getEmailText(AlertObject notice, Writer output, String language, MxUser user)
    {
	super.getEmailText(notice, output, language, user);

	// Allocate a buffer for some text.
	StringBuffer sTaskText = new StringBuffer(4000);

	// Get Resource which contains translated text.
	ResourceBundle rbTranslatedText = null;
	Locale locale = Locale.getDefault();

        try
        {
	    rbTranslatedText = 
		ResourceBundle.getBundle("www.ui.jsp.resources.GroupConfigEvent", 
					 locale);
        }
        catch(MissingResourceException mre)
        {
	    System.out.println("\nERROR IN Groupconfig Show event - Could not get ResourceBundle containing translated text! \n" + mre);
        }

        String title = "Group Configuration Task Details";
        if (rbTranslatedText != null)
        {
            title = rbTranslatedText.getString("GCEventTitle");
        }

	sTaskText.append("\n"); 
	sTaskText.append(title); 
	sTaskText.append("\n");
	getOverallCount(notice, sTaskText, rbTranslatedText, 3);
	sTaskText.append("\n\n");
	String c1hdr = rbTranslatedText.getString("DeviceTitle");
	sTaskText.append(c1hdr);
	sTaskText.append(getEmailTabs(c1hdr, 3));
	String c2hdr = rbTranslatedText.getString("ResultTitle");
	sTaskText.append(c2hdr);
	sTaskText.append(getEmailTabs(c2hdr, 2));
	String c3hdr = rbTranslatedText.getString("AgentTitle");
	sTaskText.append(c3hdr);
	sTaskText.append(getEmailTabs(c3hdr, 4));
	String c4hdr = rbTranslatedText.getString("DetailsTitle");
	sTaskText.append(c4hdr);
	sTaskText.append("\n");
	// Each underline is as long as its header, for example six dashes under "Device". It is then
	// padded with the same width so the next underline lines up with its column.
	for (int i = 0; i < c1hdr.length(); i++)
	{
	    sTaskText.append("-");
	}
	sTaskText.append(getEmailTabs(c1hdr, 3));
	for (int i = 0; i < c2hdr.length(); i++)
	{
	    sTaskText.append("-");
	}
	sTaskText.append(getEmailTabs(c2hdr, 2));
	for (int i = 0; i < c3hdr.length(); i++)
	{
	    sTaskText.append("-");
	}
	sTaskText.append(getEmailTabs(c3hdr, 4));
	for (int i = 0; i < c4hdr.length(); i++)
	{
	    sTaskText.append("-");
	}
	// Each detail row starts with its own newline, so the first row begins below the dash line.
	getAssociatedTaskInformation(notice.getId(), sTaskText, 
				     rbTranslatedText,
				     locale,
				     3);
	    
	// Write the text to the Writer.
	try
	{
	    output.write(sTaskText.toString());
	}
	catch (IOException ie)
	{
	    ie.printStackTrace();
	}
    }

    /**
     * After the superclass output, appends ",Severity,<severity>," and then the success/failure
     * summary. Only this appended part is cut to maxLength, so with maxLength 20 and 35 appended
     * characters the first 20 are kept.
     */
    public void getPagingText(AlertObject notice, Writer output, int maxLength, String language, MxUser user)
    {
	// Get Resource which contains translated text.
	ResourceBundle rbTranslatedText = null;
	Locale locale = Locale.getDefault();

	// Allocate a buffer to contain the paging text
	StringBuffer sTaskText = new StringBuffer(400);

	super.getPagingText(notice, output, maxLength, language, user);

        try
        {
	    rbTranslatedText = 
		ResourceBundle.getBundle("www.ui.jsp.resources.GroupConfigEvent", 
					 locale);
        }
        catch(MissingResourceException mre)
        {
	    System.out.println("\nERROR IN Groupconfig Show event - Could not get ResourceBundle containing translated text! \n" + mre);
        }

	sTaskText.append(",");
	sTaskText.append("Severity");
	sTaskText.append(",");
	sTaskText.append(notice.getSeverity().getNoticeSeverityStr(locale));
	sTaskText.append(",");
	getOverallCount(notice, sTaskText, rbTranslatedText, 
			4);

	// Shorten text if necessary to meet maxLength parameter
	if (sTaskText.length() > maxLength)
	{
	    sTaskText.setLength(maxLength);
	}

	// Write the text to the Writer.
	try
	{
	    output.write(sTaskText.toString());
	}
	catch (IOException ie)
	{
	    ie.printStackTrace();
	}
    }

    public void getRaw(AlertObject notice, Hashtable raw)
    {
	// Adds nothing beyond the base implementation's raw values.
	super.getRaw(notice, raw);
    }

    /**
     * Runs the base deletion first, then removes this notice's task result rows. A failure there
     * is printed and not rethrown.
     */
    public void deleteNotices(int noticeId)
    {
	super.deleteNotices(noticeId);
	try
	{
	    DatabaseUtils.executeUpdate("delete from GC_TaskResults where noticeid=" + noticeId);
	}
	catch(Exception ex)
	{
	    System.out.println("Error deleting additional event info for GC on " + noticeId);
	}
    }

    // Encode text for the HTML forms (sourceType 1 and 2); other forms are plain text
    private static String escapeHtml(String text, int sourceType)
    {
	// Null is returned as-is. The text forms keep literal characters, so only sourceType 1 or 2
	// turns "a<b" into "a&lt;b".
	if ((text == null) || ((sourceType != 2) && (sourceType != 1)))
	{
	    return text;
	}
	// The extra capacity leaves room for a few entity expansions before the buffer has to grow.
	StringBuffer sb = new StringBuffer(text.length() + 16);
	for (int i = 0; i < text.length(); i++)
	{
	    char c = text.charAt(i);
	    switch (c)
	    {
		case '&':  sb.append("&amp;"); break;
		case '<':  sb.append("&lt;"); break;
		case '>':  sb.append("&gt;"); break;
		case '"':  sb.append("&quot;"); break;
		case '\'': sb.append("&#39;"); break;
		default:   sb.append(c);
	    }
	}
	return sb.toString();
    }
}
