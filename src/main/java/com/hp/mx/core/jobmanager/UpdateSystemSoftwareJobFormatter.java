/*
 * Formats the outcome of a software deployment job in three forms: an HTML page, plain email text
 * and a short pager string. Each public entry point first reloads the job's per-device rows from
 * the SWComponentEvents table into the shared taskInfo vector and counts object. It then writes
 * the base formatter's output, loads the locale's resource bundle and appends its own section. The
 * HTML and email paths walk taskInfo and look up each node, and they parse any XML status content
 * into per-component rows. taskInfo, counts and the bundle are instance fields that every call
 * overwrites, so concurrent calls on one instance would overwrite each other's data.
 */
package com.hp.mx.core.jobmanager;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.receivers.SWComponentEventHandler;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.swmaintenance.SWDeploymentDataModel;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.security.SsoManager;
import com.hp.mx.security.SsoSteSupport;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Writer;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Adds deployment detail after the base job output, in the same three formats the base formatter
 * produces.
 */
public class UpdateSystemSoftwareJobFormatter extends MxBaseJobFormatter 
{
	/**
	 * Logs at levels 5, 10, 15 and 20; getDeviceSoftwareComponents checks level 20 before it dumps
	 * extra detail on a parse failure.
	 */
	static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");
	
	private static final int INVALID = 0;
	private static final int INPROGRESS = 1;
	private static final int INQUEUE = 2;
	private static final int PASSED = 3;
	private static final int MINOR = 4;
	private static final int MAJOR = 5;

	/**
	 * Set by setResourceBundler. While it is null, getMyString returns the hard-coded default for
	 * every label.
	 */
	private ResourceBundle rbTranslatedText 	= null;
	/**
	 * Holds one DeviceSWCInfo per row of the current job, in the order the query returned them.
	 * getTaskInformation clears and refills it at the start of every public entry point.
	 */
	private Vector   taskInfo	= new Vector();
	/**
	 * Rebuilt together with taskInfo. The summary lines of all three formats read their numbers
	 * from here.
	 */
	private TaskStatCounts counts = new TaskStatCounts();
	
	/**
	 * msgType 1 produces the interactive page with icons, links and expand/collapse script.
	 * msgType 2 gets the style sheet but shows statuses as text. Any other value skips the style
	 * sheet and also renders as text.
	 */
	public void getHTML(MxJob theJob, Writer output, Locale locale, 
					TimeZone tz, MxUser user, int msgType) 
	{
		// Must run before rendering, because getAssociatedTaskInformation reads taskInfo and
		// counts and does not load them itself.
		getTaskInformation(theJob, taskInfo, counts);
		super.getHTML(theJob, output, locale, tz, user, msgType);

		StringBuffer sTaskText = new StringBuffer(2000);

		DebugOutput.log(viewDebug,5, "UpdateSystemSoftwareJobFormatter. Total "+
									taskInfo.size()+" devices in task "+
									theJob.getJobID());

		super.getHTML(theJob, output, locale, tz, user, msgType);

		// Only the two HTML message types get the generated style sheet and the line break after
		// it.
		if ((msgType == 1) || 
			(msgType == 2)){
			generateStyleSheet(sTaskText);
			sTaskText.append("<BR>");
		}
		sTaskText.append("\n");
		// Loaded before any label lookup. If loading fails, the field keeps whatever bundle an
		// earlier call loaded, or stays null and defaults are used.
		setResourceBundler(locale);
		
		getMyString("SWDeploymentTitle", "Software Deployment Task Details");
		// Everything is gathered in sTaskText and written in a single call, so the writer receives
		// nothing from this section until the whole page is built.
		getAssociatedTaskInformation(theJob, sTaskText, msgType, rbTranslatedText, locale, user);

		try {
            output.write(sTaskText.toString());

        } catch (IOException e){
            e.printStackTrace();
		}
				
		DebugOutput.log(viewDebug,20, "UpdateSystemSoftwareJobFormatter. "+
							"Build task info completed on task "+theJob.getJobID());
	}
	
	/**
	 * Plain-text variant used for email. Component details inside it are rendered with msgType 3,
	 * which selects the text layout in getDeviceSoftwareComponents.
	 */
	public void getFormattedText(MxJob theJob, Writer output, Locale locale, 
								TimeZone tz, MxUser user) 
	{
		getTaskInformation(theJob, taskInfo, counts);
		
		DebugOutput.log(viewDebug,5, "UpdateSystemSoftwareJobFormatter.EmailText "+
									"Total "+taskInfo.size()+" devices in task "+
									theJob.getJobID());
		super.getFormattedText(theJob, output, locale, tz, user);
		StringBuffer sTaskText = new StringBuffer(4000);
		setResourceBundler(locale);
		sTaskText.append("\n"+
						getMyString("SWDeploymentTitle", 
						"Software Deployment Task Details")+"\n\n");
		getAssociatedTaskEmailInfo(theJob, sTaskText, rbTranslatedText, locale, user);
		try {
            output.write(sTaskText.toString());
        } catch (IOException e){
            e.printStackTrace();
		}

	}
	
	/**
	 * Builds comma-separated label:value pairs, for example ",Severity:<job state>,Total
	 * Systems:5,Succeeded:3,Failed:2". A category appears only when its count is above zero. The
	 * Succeeded, Minor Error and Failed labels come from getStatusString codes 1, 97 and 0.
	 */
	public void getPagingText(MxJob theJob, Writer output, int maxLength, 
						Locale locale, TimeZone tz, MxUser user) 
	{
		getTaskInformation(theJob, taskInfo, counts);

		DebugOutput.log(viewDebug,5, "UpdateSystemSoftwareJobFormatter.PagelText "+
						"Total "+taskInfo.size()+" devices in task "+theJob.getJobID());

		super.getPagingText(theJob, output, maxLength, locale, tz, user);

		StringBuffer sTaskText = new StringBuffer(4000);
		setResourceBundler(locale);
		sTaskText.append(",");
		sTaskText.append("Severity:");
		sTaskText.append(theJob.getStateStr());
		sTaskText.append(",");
   		sTaskText.append(getMyString("TotalDevices", "Total Systems")+
   								":"+counts.total);
		if (counts.pass > 0){
			sTaskText.append(","+getStatusString(1)+
   								":"+counts.pass);
		}
		if (counts.minor > 0) {
			sTaskText.append(","+getStatusString(97)+
   								":"+counts.minor);
		}
		if (counts.major > 0) {
			sTaskText.append(","+getStatusString(0)+
   								":"+counts.major);
		}
		if (counts.inprogress > 0) {
			sTaskText.append(","+getMyString("Inprogress", "In progress")+
   								":"+counts.inprogress);
		}

		// The limit applies to this section only, not to what super.getPagingText already wrote.
		// The cut can fall inside a label, for example maxLength 12 keeps ",Severity:Co".
		if (sTaskText.length() > maxLength){
			sTaskText.setLength(maxLength);
		}
		
		try {
            output.write(sTaskText.toString());
        } catch (IOException e){
            e.printStackTrace();
		}
	}
	
	/**
	 * Reads every SWComponentEvents row for the job id and turns each into a DeviceSWCInfo. It
	 * also sorts each row into one counter, using the report value that SWComponentEventHandler
	 * derives from the raw status.
	 */
	private void getTaskInformation(MxJob theJob, Vector taskInfo,
				TaskStatCounts count)
	{
		// Clearing both first keeps repeated calls on the same instance from adding one job's rows
		// on top of another's.
		taskInfo.removeAllElements();
		count.reSet();
		int deviceKey;
		int deviceStat;
		String logUrl;
		byte[] xmlBytes;
		int xmlSize = 0;
		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;

		DeviceSWCInfo devInfo;
		try {
		    // The connection comes from the default database and must go back through
		    // releaseConnection, which the finally block does on every path.
		    con = DatabaseManager.getDefaultDatabase().getConnection
					("SWComponentsNoticeHandler.getTaskInformation");
			stmt = con.createStatement();

			DebugOutput.log(viewDebug,5, "UpdateSystemSoftwareJobFormatter. "+
							"Get task:"+theJob.getJobID()+" information");

		    rset = stmt.executeQuery("select deviceKey, statusValue, logUrl, " +
					"xmlContent from SWComponentEvents " +
					"where jobId='"+theJob.getJobID()+"'");
			xmlBytes = null;
			
			while (rset.next()){
                deviceKey = rset.getInt("deviceKey");
				deviceStat = rset.getInt("statusValue");
				logUrl = rset.getString("logUrl");
				// A SQL NULL, or a NegativeArraySizeException thrown while reading the bytes, both
				// leave xmlBytes null. The device is then rendered without a component list.
				try {
					xmlBytes = rset.getBytes("XMLContent");
					if (rset.wasNull()){
						xmlBytes= null;
					}
				} catch ( NegativeArraySizeException naes ) {
					xmlBytes = null;
				}
                // The constructor also turns a zero-length byte array into null, so later code
                // only has to test for null.
                devInfo = new DeviceSWCInfo(deviceKey, deviceStat, 
									logUrl, xmlBytes);
				DebugOutput.log(viewDebug,10, "UpdateSystemSoftwareJobFormatter."+
						"Devices "+deviceKey+". Stat "+deviceStat+ 
						" XML data size "+xmlSize);
				taskInfo.addElement(devInfo);
				count.total++;
				// Tally each device by its reported status category
				switch (SWComponentEventHandler.getStatusReportValue(deviceStat)){
				// For example, report values 1 and 2 both count as pass, 98 counts as inQueue, and
				// anything not listed counts as invalid. The summaries print only pass, minor,
				// major and inprogress, so inQueue and invalid rows show up only in total.
				case 0:
					count.major++;
					break;
				case 1:
				case 2:
					count.pass++;
					break;
				case 3:
					count.inprogress++;
					break;
				case 97:
					count.minor++;
					break;
				case 98:
					count.inQueue++;
					break;
				default:
					count.invalid++;
					break;
				}
			}
			
		    rset.close();
		    stmt.close();

		} catch (SQLException sqle){
			System.out.println("UpdateSystemSoftwareJobFormatter. " +
				"Read task info error :"+ sqle);
		} finally {
			// Runs after the normal-path close as well. Under JDBC, closing an already closed
			// ResultSet or Statement has no effect.
			try {
				if (rset != null) {
					rset.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (con != null) {
					DatabaseManager.getDefaultDatabase().
							    releaseConnection(con);
				}
			} catch (SQLException sqle){
				sqle.printStackTrace();
			}
		}

	}

	/**
	 * Looks up the localized bundle for the given locale, using the standard ResourceBundle
	 * fallback to less specific locales.
	 */
	private void setResourceBundler(Locale locale)
	{
		try {
			rbTranslatedText = ResourceBundle.getBundle(
				"com.hp.mx.portal.res.SWDeploymentTaskHandler", locale);
		} catch (MissingResourceException mre)  {
			System.out.println("\nERROR UpdateSystemSoftwareJobFormatter - Could not get ResourceBundle file\n"+
										mre);
		}
	}
 	/**
 	 * A missing key throws MissingResourceException, which is caught here so the default is used.
 	 * The result is always trimmed, so defaultStr must not be null.
 	 */
 	private String getMyString(String label, String defaultStr)
	{
		String retStr = null;
		try {
			if (rbTranslatedText != null) {
				retStr = rbTranslatedText.getString(label);
			}
		}
		catch (Exception e) {
			System.out.println("Get message "+label+
								" error: "+e);
		}
		if (retStr == null) {
			retStr = defaultStr;
		}
		return retStr.trim();
	}

	/**
	 * Turns a numeric id into the key "msg" plus its integer value, so "07" looks up msg7. A
	 * non-numeric id, or a key with no entry, yields the generic logged-message label followed by
	 * the raw id, for example "Agent logged message:abc".
	 */
	private String getMsgStr(String msgId) {
		String retStr = "";
		try {
			int msgValue = new Integer(msgId).intValue();
			String message = "msg"+msgValue;
			retStr = getMyString(message, "");
		} catch (Exception e){
			System.out.println("Error Invalid message ID value "+msgId+
								". "+e);
		}
		if (retStr.length() == 0){
			retStr = getMyString("LogMessage", 
						"Agent logged message:")+msgId;
		}
		return retStr;
	}

	/**
	 * Picks an icon file named after the severity number, for example "5" gives st5.gif and "2" is
	 * shifted to st3.gif. Text that is not a number leaves the invisible placeholder image. Every
	 * result is wrapped in a 13x13 IMG tag followed by a non-breaking space.
	 */
	private String getSeverityIcon(String severity)
	{
		String retStr = "\"/ui/img/c1/invisi.gif\"";

		try {
			int severityValue = Integer.parseInt(severity);
			// Severity 2 is shown with the icon of severity 3
			if (severityValue == 2){
				severityValue++;
			}
			retStr = "\"/ui/img/c1/st"+severityValue+".gif\"";
		} catch (Exception e){
			System.out.println("Error Invalid serverity value "+severity+
								". "+e);
		}
		retStr = "<IMG border=0 height=13 width=13 SRC="+retStr+">&nbsp;";
		return retStr;
	}

	
	/**
	 * Uses the same 2-to-3 shift as getSeverityIcon. If parsing fails, or AlertSeverity has no
	 * entry for the value, severity 0 is used, so the method always returns some localized text.
	 */
	private String getSeverityStr(String severityStr, Locale locale)
	{
		AlertSeverity severity = null;
		
		try {
			int severityValue = Integer.parseInt(severityStr);
			if (severityValue == 2){
				severityValue++;
			}
			severity = AlertSeverity.getSeverity(severityValue);
		} catch (Exception e){
			System.out.println("Error Invalid serverity value "+severity+
								". "+e);
			severity = null;
		}
		
		if (severity == null) {
			severity = AlertSeverity.getSeverity(0);
		}

		return severity.getNoticeSeverityStr(locale);
	}
	

	/**
	 * Maps through the report value, whereas getStatusString maps the raw code. The same code
	 * therefore picks its icon and its label through different tables. Report values 0 and 200–202
	 * give st4, 1–3 give st1, 97 gives st3, and any other value keeps the invisible image.
	 */
	private String getStatusIcon(int status)
	{
		String retStr = "\"/ui/img/c1/invisi.gif\"";

		switch (SWComponentEventHandler.getStatusReportValue(status)){
		case 0:
		case 200:
		case 201:
		case 202:
			retStr = "\"/ui/img/c1/st4.gif\"";
			break;
		case 1:
		case 2:
		case 3:
			retStr = "\"/ui/img/c1/st1.gif\"";
			break;
		case 97:	
			retStr = "\"/ui/img/c1/st3.gif\"";
			break;
		default:
			break;
		}
		if (retStr.length() > 0){
			retStr = "<IMG border=0 height=13 width=13 SRC="+retStr+">&nbsp;";
		}
		return retStr;
	}

	/**
	 * Takes either a raw device status or one of the fixed codes 1, 97 and 0 that the summaries
	 * pass in. Codes below 1000 that are not listed fall to the general internal error label.
	 */
	private String getStatusString(int status)
	{
		String retStr = "";

		switch (status){
		case 1:
			retStr = getMyString("Successed", "Succeeded");
			break;
		case 2:
			retStr = getMyString("RebootRequired", "Succeeded (Required reboot)");
			break;
		case 0:
			retStr = getMyString("Failed", "Failed");
			break;
		case 4:
		case 97:	
			retStr = getMyString("MinorError", "Minor Error");
			break;
		case 90:
			retStr = getMyString("AgentError", 
					"Version Control Agent is not available");
			break;
		case 91:
			retStr = getMyString("ClientHTTPDisable", 
					"HTTP is disabled on the target system");
			break;
		case 92:
			retStr = getMyString("ServerHTTPDisable", 
					"HTTP is disabled in HP Systems Insight Manager");
			break;
		case 93:
			retStr = getMyString("noAddress",
					"IP address is not configured on the device");
			break;
		case 94:
			retStr = getMyString("deviceRemoved",
					"System has been deleted from database");
			break;
		case 95:
			retStr = getMyString("TaskCancell", "Task Cancelled");
			break;
		case 96:
			retStr = getMyString("FaileWakeup", "Failed to power up system");
			break;
		case 89:
			retStr = getMyString("simRestarted", 
					"Systems Insight Manager restarted before target completed");
			break;
		case 99:
			retStr = getMyString("Timeout", 
					"Process timeout");
			break;	

		case 3:
			retStr = getMyString("Inprogress", "In progress");
			break;
		case 200:
			retStr = getMyString("switchOneComponent",
					"Failed to install - too many components selected");
			break;
		case 201:
			retStr = getMyString("switchNotSwitchComponent",
					"Failed to install - component not switch firmware");
			break;	
		case 202:
			retStr = getMyString("switchErrorRetrievingComponent",
					"Failed to install - error retrieving component from repository");
			break;		
		default:
			// Codes from 1000 up carry an HTTP status offset by 1000
			if (status >= 1000){
				// For example, status 1404 gives err 404 and looks up HTTPERR404 first. If that
				// key has no text, the result is "HTTP Request Status code:404".
				int err = status - 1000;
				retStr = getMyString("HTTPERR"+err, "");
							  
				if (retStr.length() < 1){
					retStr = getMyString("HTTPERR", 
										"HTTP Request Status code:")+err;
				}
			} else{
				retStr = getMyString("HTTPERR1000", 
									"General internal error");
			}
			break;
		}
		return retStr.trim();
	}

	/**
	 * Returns null for any code it has no tip for, and callers then leave out the title attribute.
	 * The HTTP branch requires status above 1000, so 1000 itself gets no tip.
	 */
	private String getToolTipInfo(int status)
	{
		String retStr = null;
		switch (status){
		case 90:
			retStr = getMyString("AgentErrorTT", 
					"Version Control agent is not available");
			break;
		case 92:
			retStr = getMyString("ServerHTTPDisableTT", 
					"Check CIM7 Setting page for HTTP protocol");
			break;
		case 95:
			retStr = getMyString("TaskCancellToolTip",
					"Task was cancelled");
			break;
		case 96:
			retStr = getMyString("FaileWakeupTT", "Cannot wake system up");
			break;
		case 99:
			retStr = getMyString("TimeoutTT", 
					"Cannot comunicate with the system");
			break;
		case 3:
			retStr = getMyString("InprogressTT", 	
					"Current request is in progress");
			break;				
		default:
			if (status > 1000){
				int err = status - 1000;
				retStr = getMyString("HTTPERRTT"+err, "");
							  
				if (retStr.length() < 1){
					retStr = 
						getMyString("HTTPERRTT", 
									"Received HTTP Error Status");
				}
			}
		}	
		return retStr;
	}

	/**
	 * Fallback link builder used when no SSO, SSL or HTTP support is flagged on the node. A URL of
	 * the proxy type named in the code, or any URL whose name starts with the management prefix,
	 * gives port 2301, or 2381 over https when SSL is enabled. A port-80 web server URL alone
	 * gives http on port 80. With neither, the method returns null.
	 */
	private String newCreateDevLink(MxNode curDevice)
	{
		String loc = null;
		boolean webSupported = false;
		boolean hmmoLinkFound = false;
		NodeUrlManager ourNodeUrlManager = NodeUrlManager.getDefaultManager();
		DeviceUrlType urlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName("compaq.hmmo.Proxy");
		if (urlType != null) {
			DeviceUrl mgmtUrl = ourNodeUrlManager.getDeviceUrl(curDevice.getDeviceKey(), urlType);
			if (mgmtUrl != null) {
				hmmoLinkFound = true;
			}
		}
		if (!hmmoLinkFound){
			List allUrls = ourNodeUrlManager.getAllUrlsForANode(curDevice.getDeviceKey());
			Iterator i = allUrls.iterator();
			// The scan stops at the first management URL, and that URL wins even if a web server
			// URL was seen earlier in the list.
			while (i.hasNext() && (!hmmoLinkFound) ) {
				DeviceUrl du = (DeviceUrl) i.next();
				if (du.getUrlName().toLowerCase().startsWith("compaq.hmmo")) {
					hmmoLinkFound = true;
				} else if (du.getUrlName().equalsIgnoreCase("compaq.webserver.80") || du.getUrlName().toLowerCase().startsWith("compaq.webserver.80.")){
					webSupported = true;
				}
			}
		}
		
		if (hmmoLinkFound){
			loc = "http://" + curDevice.getDeviceLinkName() + ":2301/";
			if (curDevice.getSslEnabled()){
				loc = "https://" + curDevice.getDeviceLinkName() + ":2381/";
			}
		} else if (webSupported){
			loc = "http://" + curDevice.getDeviceLinkName() + ":80/";
		}
		return loc;

	}

	/**
	 * With images, the order is: SSO support wraps an https link in an SSO URL, then SSL gives a
	 * plain https link, then HTTP protocol support gives http on port 2301, then the fallback.
	 * Without images, only the SSL check comes before the fallback. The result can be null when
	 * the fallback finds nothing.
	 */
	private String createDevLink(MxNode curDevice, MxUser user, boolean buildWithImage)
	{
		String devLink = null;

		if (buildWithImage){
			if (curDevice.getSsoSupport() == 1){
				String sslLink = new String("https://" + curDevice.getDeviceLinkName() + 
									 SsoSteSupport.mapSslPort(2301) + "/");
				devLink = SsoManager.createXePageSsoUrl(sslLink, curDevice.getDeviceKey());
			} else if (curDevice.getSslEnabled()) {
				devLink = new String("https://" + curDevice.getDeviceLinkName() + 
									 SsoSteSupport.mapSslPort(2301) + "/");
			}
			else if (curDevice.getIsProtocolSupported(MgmtProtoType_t.HTTP_PROTO)) {
				devLink = new String("http://" + curDevice.getDeviceLinkName() + ":2301/");				
			}
			else{
				devLink = newCreateDevLink(curDevice);
			}
		}
		else {
			if (curDevice.getSslEnabled()) {
				devLink = new String("https://" + curDevice.getDeviceLinkName() + 
									 SsoSteSupport.mapSslPort(2301) + "/");
			} else {
				devLink = newCreateDevLink(curDevice);
			}
		}
		return devLink;
	}

	/**
	 * Appends the status summary, then a scrollable table with a header row and one or two rows
	 * per device. In image mode it ends with the script that expands and collapses each device's
	 * component list.
	 */
	public void getAssociatedTaskInformation(MxJob theJob,
						 StringBuffer sTaskText, int msgType, 
						ResourceBundle rbText, Locale locale, 
						MxUser user)
	{
		String defaultBg = "#EEEEEE";
		String grayBg = "#D0D0D0";
		boolean buildWithImage = true;
	
		if (msgType != 1){
			buildWithImage = false;
		}

	   	sTaskText.append(getMyString("StatusSummary", 
						  "Status Summary")+"</b>&nbsp;&nbsp;");
   		
		if (counts.pass > 0) {
    	  	if (buildWithImage){
				sTaskText.append("&nbsp;&nbsp;"+
				getStatusIcon(1)+
				counts.pass);
			} else {
				sTaskText.append("&nbsp;&nbsp;"+
				getStatusString(1)+
				":"+counts.pass);
			}
    	}
       	if (counts.minor > 0) {
	        if (buildWithImage){
				sTaskText.append("&nbsp;&nbsp;"+
				getStatusIcon(97)+
				counts.minor);
			} else {
				sTaskText.append("&nbsp;&nbsp;"+
				getStatusString(97)+
				":"+counts.minor);
			}
    	}
		if (counts.major > 0) {
	        if (buildWithImage){
				sTaskText.append("&nbsp;&nbsp;"+
				getStatusIcon(0)+
				counts.major);
			} else {
				sTaskText.append("&nbsp;&nbsp;"+
				getStatusString(0)+
				":"+counts.major);
			}
    	}
        if (counts.inprogress > 0) {
			sTaskText.append("&nbsp;&nbsp;"+
				getMyString("Inprogress", "In progress")+
				":"+counts.inprogress);
		}
		
		sTaskText.append("&nbsp;&nbsp;&nbsp;&nbsp;"+
							getMyString("TotalDevices", 
							"Total Systems")+":"+counts.total+"<br><br>");

   		sTaskText.append("<div id=\"srcParamTree\" style=\"width:100%; "+
						"overflow:auto;height:525; border-width:0px; " +
						"border-style:solid; border-color:#000000;\">");

	   	sTaskText.append("<table width=\"100%\" border=0 "+
		   	"cellspacing=0 cellpadding=0 bordercolor='#000000'>\n");

   		sTaskText.append("        <tr class=groupBoxSubHeader style='padding:4'>\n");
		sTaskText.append("          <td width=\"50%\" class=\"mxtable-header\">");
		// The master toggle has id allDevices, which the generated script looks up. It is emitted
		// only when there is at least one row.
		if (buildWithImage && (taskInfo.size() > 0)) {
			sTaskText.append(" <IMG"+
			 	" id=allDevices"+
				" onclick=toggleAllDevInfo(this)"+
				" border=0"+
				" height=11 width=11"+
		    	" SRC=\"/ui/img/t_expandable.gif\""+
				" ALT=\""+
				getMyString("ECDeviceList",
				"Expand/Collapse listed systems")+"\">&nbsp;&nbsp;");
		}

		sTaskText.append(getMyString("Device", "System")+"</td>\n");
		sTaskText.append("      \t<td class=\"mxtable-header\">"+
				getMyString("Status", "Status"));
		if (buildWithImage) {
			sTaskText.append("<span class=note>&nbsp;&nbsp;"+
				getMyString("OpenTooltip", "Open tooltip for detail message")+
				"</span>");
		}
		sTaskText.append("</td></tr>\n");

		for (int dev=0; dev<taskInfo.size();dev++){
			String bground;
			// Stripes follow the position in taskInfo, so index 0 gets #EEEEEE and index 1 gets
			// #D0D0D0. A skipped device still uses up its colour.
			if ((dev % 2) == 0){
				bground = defaultBg;
			} else {
				bground = grayBg;
			}
			
			DeviceSWCInfo devInfo = (DeviceSWCInfo) taskInfo.elementAt(dev);
			// A device key with no node produces no row, but that device is still included in
			// counts.total and in the script's devCount.
			MxNode curDevice = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(devInfo.getDeviceKey()));
			if (curDevice != null) {
				
				String devName = curDevice.getDeviceName();
				
				DebugOutput.log(viewDebug,5, "UpdateSystemSoftwareJobFormatter. "+
							"Process device "+ curDevice.getDeviceName()+ ". Stat "+devInfo.getStatus());

				devName = escapeHtml(devName);

				sTaskText.append("      <tr class=groupBoxData style='padding:2;background:"+bground+"'>\n");

				byte[] xmlData = devInfo.getStatusInfo();
				String devLink = createDevLink(curDevice, user, buildWithImage);

				String productType = curDevice.getDeviceType();

				String devLogUrl = devInfo.getLogHref();

				// Without component XML, the device gets a single row. In image mode its image
				// uses the invisible placeholder with id image plus index, and toggleAllDevInfo
				// skips placeholders when it expands everything.
				if (xmlData == null){
					sTaskText.append("         " +
							  "<td valign=\"TOP\" nowrap class=\"mxtable-content\">&nbsp;\n");
					if (buildWithImage){
						sTaskText.append("           "+
					  		"<IMG id=image"+dev+" border=0 height=11 width=11 "+
						  	"SRC=\"/ui/img/c1/invisi.gif\">&nbsp;\n");
						if (devLink != null){
							sTaskText.append("           <A href=\""+escapeHtml(devLink)+"\" title=\""+getMyString("ttViewAgentEventLog", 
							  "View Agent Event Log")+"\"" +
						  	"target=\"MY_USS_TARGET\">");
							sTaskText.append(devName+"</A></td>\n");
						} else{
							sTaskText.append(devName);
						}
						sTaskText.append("<td valign=\"TOP\" nowrap");
						String toolTip = getToolTipInfo(devInfo.getStatus());
						if (toolTip != null){
							sTaskText.append(" title=\""+toolTip+"\"");
						}

						// For switch devices that reported a log URL, the status icon and text
						// become a link to that log.
						if (productType.equals("Switch") && (devLogUrl != null)){
							sTaskText.append(" class=\"mxtable-content\"> <A href=\""+escapeHtml(devLogUrl)+
									"\" title=\""+getMyString("ttViewSwitchLog", "View Switch Install Log")+
									"\""+"target=\"MY_USS_TARGET\">"+
							 		 getStatusIcon(devInfo.getStatus())+
							  		 getStatusString(devInfo.getStatus())+"</A></td></tr>\n");

						} else {
							sTaskText.append(" class=\"mxtable-content\">\n           "+
							  	getStatusIcon(devInfo.getStatus())+
							  	getStatusString(devInfo.getStatus())+"</td></tr>\n");
						}
					}else{
						sTaskText.append("           "+devName+"</td>\n"+
						"         "+
						"<td valign=\"TOP\" nowrap class=\"mxtable-content\">\n");

						sTaskText.append("           "+
						  	getStatusString(devInfo.getStatus())+"</td></tr>\n");
					}
				} else {
					// With component XML, the device gets a header row followed by a second row
					// that holds the nested component table.
					sTaskText.append("         <td valign=\"TOP\" nowrap>&nbsp;\n");

					if (buildWithImage){
						sTaskText.append("           <IMG id=image"+dev+
							" onclick=toggleDevInfo(this,"+dev+")"+ 
							" border=0 height=11 width=11 "+
						  	"SRC=\"/ui/img/t_expandable.gif\" ALT=\""+
							getMyString("ECSWList", 
							"Expand/Collapse software component list")+"\" "+
							"class=\"mxtable-content\">&nbsp;\n");
						// The device name links to the device base link followed by the path
						// suffix "vcagent".
						sTaskText.append("           <A href=\""+escapeHtml(devLink)+
							"vcagent\" title=\""+
						  	getMyString("ttViewAgent", "View Agent")+"\" "+
						  	"target=\"MY_USS_TARGET\">");
						sTaskText.append(devName+"</A></td>\n");


						if (devLogUrl == null) {
							sTaskText.append("         <td valign=\"TOP\" nowrap ");
							String toolTip = getToolTipInfo(devInfo.getStatus());
							if (toolTip != null){
								sTaskText.append(" title=\""+toolTip+"\"");
							}
							sTaskText.append(" class=\"mxtable-content\">"+
								getStatusIcon(devInfo.getStatus())+
							  	getStatusString(devInfo.getStatus())+"</td></tr>\n");

						} else {
							URL url = null;
							try {
								url = new URL(devLogUrl);
							}catch (Exception e) {
								e.printStackTrace();
							}
							// Point the log link at the device's secure port
							if (url != null) {
								devLogUrl = 
									"https://" + 
									curDevice.getDeviceLinkName()+
									":2381"+
									url.getFile();
							}
							devLogUrl =	SsoManager.createXePageSsoUrl(devLogUrl, devInfo.getDeviceKey());
							sTaskText.append("         <td valign=\"TOP\" nowrap class=\"mxtable-content\">"+
							"<A href=\""+
							escapeHtml(devLogUrl)+"\" title=\""+
						  	getMyString("ttViewAgentEventLog", "View Agent Event Log")+
							"\""+"target=\"MY_USS_TARGET\">"+
							getStatusIcon(devInfo.getStatus())+
						  	getStatusString(devInfo.getStatus())+"</A></td></tr>\n");
						}
						
					}else{
						sTaskText.append(devName+"</td>\n");
						sTaskText.append("         <td valign=\"TOP\">"+
						  	getStatusString(devInfo.getStatus())+"</td></tr>\n");
					}
		

					// This row spans both columns. In image mode its content sits in a SPAN with
					// id device plus index, hidden until the device's toggle icon shows it.
					sTaskText.append("      <tr class=sizeTen  style='padding:0;background:"+bground+"'><td colspan=2 class=\"mxtable-content-last\">\n"); 

					if (buildWithImage) {
						sTaskText.append("         <SPAN id=device"+dev+" style='display:none'>\n");
					}
					sTaskText.append("         <table width=\"100%\" border=0 "+
						"cellspacing=0 cellpadding=0 align=right>\n");

					// Passes msgType through, so 1 renders severity icons and 2 renders severity
					// text in the component rows.
					getDeviceSoftwareComponents(xmlData, sTaskText, msgType, locale, user);
					sTaskText.append("         </table>\n");
					sTaskText.append("         </SPAN></td></tr>\n"); 
				}
			}
		}	
		sTaskText.append("</div>");
		// The script exists only in image mode. toggleDevInfo flips one device's list and icon,
		// then sets the master icon to match if every device icon now shows the same image, or to
		// the expandable image otherwise. toggleAllDevInfo flips the master icon and applies the
		// same state to every device icon that is not the invisible placeholder.
		if (buildWithImage){
			sTaskText.append("<script language=\"JavaScript1.2\">\n");
			sTaskText.append("  var devCount = "+taskInfo.size()+";\n");
			sTaskText.append("  function toggleDevInfo(image, deviceNumber){\n"+
							"     var src; var unMatched = false;");
		    sTaskText.append("     var element = document.getElementById("+
							 "\"device\"+deviceNumber);\n");
			sTaskText.append("     if (image.src.indexOf(\"t_collapsible\") "+
							"!= -1){\n"+
							"        src = \"/ui/img/t_expandable.gif\";\n"+
							"        element.style.display=\"none\";}\n"+
							"     else {\n"+
							"        src = \"/ui/img/t_collapsible.gif\";\n"+
							"        element.style.display=\"block\";}\n");
			sTaskText.append("     image.src=src;\n");
			sTaskText.append("     for (i=0; i<devCount; i++){\n"+
							"       element = "+
							"document.getElementById(\"image\"+i);\n"+
							"       if (element.src.indexOf(src) == -1){\n"+
							"         unMatched = true; break;}}\n"+
							"     element = "+
							"document.getElementById(\"allDevices\");\n"+
							"     if (unMatched == false) {\n"+
							"        if(element.src.indexOf(src) == -1)\n"+
							"            element.src=src;}\n"+
							"     else\n"+
							"        element.src=\"/ui/img/t_expandable.gif\";\n"+
							"  };\n"); 
			sTaskText.append("  function toggleAllDevInfo(image){\n"+
							"     var devId; var element;var src;\n"+
							"     if (image.src.indexOf(\"t_collapsible\") != -1){\n"+
							"        src = \"/ui/img/t_expandable.gif\";\n"+
							"        display=\"none\";}\n"+
							"     else {\n"+
							"        src = \"/ui/img/t_collapsible.gif\";\n"+
							"        display=\"block\";}\n"+
							"     image.src=src;\n"+
							"     for (i=0; i<devCount; i++){\n"+
							"        if (document.getElementById(\"image\"+i)."+
							"src.indexOf(\"invisi.gif\") == -1){\n"+
		    				"           document.getElementById(\"image\"+i)."+
							"src=src;\n"+
							"           document.getElementById(\"device\"+i)."+
							"style.display=display;}}\n"+
							"   }\n");
			sTaskText.append("</script>");
   		}
	}

	/**
	 * Text counterpart of the HTML table: a summary line, then two columns with the name padded to
	 * 40 characters, then each device's component lines in text mode.
	 */
	public void getAssociatedTaskEmailInfo(MxJob theJob,
						 StringBuffer sTaskText, ResourceBundle rbText, Locale locale,
						 MxUser user)
	{
	   	sTaskText.append(getMyString("StatusSummary", "Status Summary")+
						" -- ");

		if (counts.pass > 0) {
			sTaskText.append(getStatusString(1)+
					":"+counts.pass);
		}
       	if (counts.minor > 0) {
			sTaskText.append("  "+
				getStatusString(97)+
				":"+counts.minor);
		}
		if (counts.major > 0) {
			sTaskText.append("  "+
				getStatusString(0)+
				":"+counts.major);
		}
        if (counts.inprogress > 0) {
			sTaskText.append("  "+
				getMyString("Inprogress", 
							"In progress")+":"+counts.inprogress);
		}
		sTaskText.append("     "+
				getMyString("TotalDevices", "Total Systems")+
				":"+counts.total+"\n\n");

		sTaskText.append(addColText(getMyString("Device", "System")));
		sTaskText.append(getMyString("Status", "Status")+"\n");
		// Pads the first dashes to the column width so the underline lines up with the header
		// columns.
		sTaskText.append(addColText("----------"));
		sTaskText.append("-----------\n");

		for (int dev=0; dev<taskInfo.size();dev++){
			DeviceSWCInfo devInfo = (DeviceSWCInfo) taskInfo.elementAt(dev);
			MxNode curDevice = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(devInfo.getDeviceKey()));
			if (curDevice != null) {
				
				String devName = curDevice.getDeviceName();
				
				DebugOutput.log(viewDebug,5, "UpdateSystemSoftwareJobFormatter. "+
							"Process device "+ devName + ". Stat "+
							devInfo.getStatus());

				sTaskText.append(addColText(devName));
				sTaskText.append(getStatusString(devInfo.getStatus())+"\n");

				byte[] xmlData = devInfo.getStatusInfo();

				if (xmlData != null){
					getDeviceSoftwareComponents(xmlData, sTaskText,
							    3, locale, user);
				}
			}
		}
	}
	
	/**
	 * Must hold at least 40 spaces, because addColText and the text branch of
	 * getDeviceSoftwareComponents each take up to 40 characters from it.
	 */
	private String blankStr = "                                              ";
	
	/**
	 * Pads text to a 40-character column, so "System" gets 34 spaces. Text of 40 characters or
	 * more is returned as is, and the next column then follows it directly.
	 */
	private String addColText(String text)
	{
		int maxLength = 40;
		String retStr;
		text.trim();
		if (text.length() < maxLength){
			retStr = text+blankStr.substring(0, maxLength-text.length());
		}else{
			retStr = text;
		}
		return retStr;
		
	}

	/**
	 * Collects message, msgid, severity and taskData from every "entry" element, and keys each
	 * entry by the filename in its task data. It fetches display names for those files, then
	 * writes one line or table row per component. msgType 3 gives text, 2 gives HTML with severity
	 * text, and any other value gives HTML with severity icons.
	 */
	private void getDeviceSoftwareComponents(byte[] XMLData, 
			StringBuffer sTaskText, int msgType, Locale locale, MxUser user)
	{
		DebugOutput.log(viewDebug,15, "UpdateSystemSoftwareJobFormatter."+
							"Process DeviceSoftwareComponents");
		try {
			DocumentBuilderFactory docFactory = 
					DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs from agent-supplied XML
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			ByteArrayInputStream xmlStream = 
					new ByteArrayInputStream(XMLData);
			Document doc = docBuilder.parse(xmlStream);
			Element eventElem = doc.getDocumentElement();
			Vector  nameVect = new Vector();
			Vector  msgIdVect = new Vector();
			Vector  msgVect = new Vector();
			Vector  severVect = new Vector();
			Element tmpElement;
			int entry;
			String  msgStr = "";
			String  msgIdStr = null;
			String  severityStr = "";
			String tmpStr;
			String  taskDataStr = "";
			String name = null;

			NodeList nodeList = eventElem.getElementsByTagName("entry");
			DebugOutput.log(viewDebug,15, "UpdateSystemSoftwareJobFormatter."+
								"Number of software component entries "+
								 nodeList.getLength());

			for (int i = 0; i < nodeList.getLength(); i++) {
				tmpElement = (Element) nodeList.item(i);
				msgStr = getKeyValue(tmpElement, "message");
				msgIdStr = getKeyValue(tmpElement,  "msgid");
				severityStr = getKeyValue(tmpElement, "severity");
				// Lower-casing makes names match regardless of case, so taskData containing
				// FileName="Pkg.EXE" yields the name "pkg.exe".
				taskDataStr = getKeyValue(tmpElement, "taskData").toLowerCase();

				DebugOutput.log(viewDebug,20, 
						"UpdateSystemSoftwareJobFormatter."+
						"Entry"+i+"\n\tMessageID "+ msgIdStr+
						"\n\tMessage "+msgStr+
						"\n\tTaskData "+taskDataStr+".");

				// Entries whose taskData is empty are skipped entirely.
				if ((taskDataStr == null) || (taskDataStr.length() == 0)){
					continue;
				}
	
				// The component name is the quoted filename attribute in the task data
				String nameToken = "filename=\"";
				int nameIdx = taskDataStr.indexOf(nameToken);

				name = null;
				
				if (nameIdx != -1) {
					nameIdx += nameToken.length();

					// The closing quote is searched for after the token. If none is found, name
					// stays null and the entry is dropped.
					int idx = taskDataStr.indexOf('\"',nameIdx);
					if (idx != -1) {
						name = taskDataStr.substring(nameIdx, idx).trim();
						DebugOutput.log(viewDebug,20, 
							"UpdateSystemSoftwareJobFormatter."+
							"getDeviceSoftwareComponents."+
							"Component Name: "+name);
					}					
				}
				if ((name != null) && (name.length() > 0)) {
						// Entries are de-duplicated by name. A second entry for "a.exe" replaces
						// the message, id and severity stored at the first one's index, so each
						// component appears once, in first-seen order, with its last-reported
						// values.
						entry = nameVect.indexOf(name);
						if (entry >= 0){
							msgIdVect.setElementAt(msgIdStr, entry);
							msgVect.setElementAt(msgStr, entry);
							severVect.setElementAt(severityStr, entry);
						}else{
							nameVect.addElement(name);
							msgIdVect.addElement(msgIdStr);
							msgVect.addElement(msgStr);
							severVect.addElement(severityStr);
						}
				} 
			}
				
			// The loop below reads msgIdVect, msgVect and severVect at each index of this vector,
			// so it relies on the returned names keeping the order and length of nameVect.
			Vector compDescription = 
					SWDeploymentDataModel.getLongNamesFromPkgNames(nameVect, user);

			String white = "white";
			String gray = "#EEEEEE";
			for (int i=0;i<compDescription.size();i++){
				DebugOutput.log(viewDebug,20, 
					"UpdateSystemSoftwareJobFormatter."+
					"Message ID:"+msgIdVect.elementAt(i)+
					". Message:"+msgVect.elementAt(i)+
					". Severity:"+severVect.elementAt(i));
	
				// In text mode, a description line of 40 or more characters pushes the severity
				// onto a new line indented 40 spaces. Shorter descriptions are followed directly
				// by the severity.
				if (msgType == 3) {
				    tmpStr = "   "+((String)compDescription.elementAt(i)).trim();
					sTaskText.append(tmpStr);
					if (tmpStr.length() >= 40){
						sTaskText.append("\n"+blankStr.substring(0, 
						 				 40));
					}
					sTaskText.append(getSeverityStr((String)severVect.elementAt(i),
											locale)+": ");
					sTaskText.append(getMsgStr((String)msgIdVect.elementAt(i))+"\n");
				}else{
					sTaskText.append("        "+
						"<tr class=sizeTen style='"+
						"padding-left:4;padding-right:5;"+
						"padding-top:2;background:");
					// Component rows alternate white and #EEEEEE by their index within this
					// device.
					sTaskText.append((i%2) == 0 ? white:gray);
					sTaskText.append("'>\n");
					
					sTaskText.append("          <td width=\"50%\" style='padding-left:32'>&nbsp;"+
							  escapeHtml(compDescription.elementAt(i))+
							  "</td>\n");
					// The full message text goes, escaped, into the cell's title as a tooltip. The
					// visible text is the localized message looked up by id.
					sTaskText.append("          <td valign=\"TOP\" "+
							  "style='padding-left:20' nowrap title=\""+
							  escapeHtml(msgVect.elementAt(i))+"\">\n");
					if (msgType == 2) {
						sTaskText.append(getSeverityStr((String)severVect.elementAt(i),
											locale)+":&nbsp;");
					} else {
						sTaskText.append(getSeverityIcon((String)severVect.elementAt(i))+"&nbsp;");
					}
					sTaskText.append(getMsgStr(escapeHtml(msgIdVect.elementAt(i)))+
							  "</td></tr>\n");
				}
			}
		} catch (Exception e){
			System.out.println("XML parser error "+e);
			if (viewDebug.check(20)) {
				System.out.println("*** XML Data\n"+XMLData);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Accepts any Object so that Vector elements can be passed without a cast, and String.valueOf
	 * turns null into "null". For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeHtml(Object value)
	{
		String text = String.valueOf(value);
		StringBuffer sb = new StringBuffer(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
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
	 * getElementsByTagName searches all descendants, so the first element named key in document
	 * order is used. Its first child's value is taken. If that value is null, the siblings are
	 * scanned for the first non-null node value, such as a text or CDATA node. A missing tag gives
	 * "".
	 */
	private String getKeyValue(Element curElement, String key)
	{
		NodeList keyValue;
		String keyValString = null;

		keyValue = curElement.getElementsByTagName(key);

		if ((keyValue != null) && (keyValue.getLength()> 0)){
			Node valNode =  keyValue.item(0).getFirstChild();
			keyValString = valNode.getNodeValue();
			if (keyValString != null) {
				keyValString.trim();
			}
			else {
				NodeList nodes = valNode.getParentNode().getChildNodes();
				if (nodes !=null) {
					for (int i = 0 ; i < nodes.getLength() ; i++) {
						keyValString = nodes.item(i).getNodeValue();
						if (keyValString != null) {
							keyValString.trim();
							break;
						}
					}
				}
			}
		}
		if (keyValString == null){
			keyValString = "";
		}
		return keyValString;
	}


	/**
	 * One row from the events table: the device key, the raw status, an optional log URL and
	 * optional component XML.
	 */
	class DeviceSWCInfo
	{
		int deviceKey;
		int statValue;
		String logHref;
		byte[] statusInfo;
		public DeviceSWCInfo(int dev, int stat, String logUrl, byte[] statInfo)
		{
			deviceKey = dev;
			statValue = stat;
			logHref = logUrl;
			if ((statInfo != null) && (statInfo.length < 1)){
				statusInfo = null;
			}else{
				statusInfo = statInfo;
			}
		}
		public int getDeviceKey()
		{
			return deviceKey;
		}

		public int getStatus()
		{
			return statValue;
		}

		public String getLogHref()
		{
			return logHref;
		}
		
		public byte[] getStatusInfo() 
		{
			return statusInfo;
		}
	}
	
	
	/**
	 * Per-job tallies filled in by getTaskInformation. total counts every row, including the
	 * inQueue and invalid ones that the summaries do not list.
	 */
	class TaskStatCounts 
	{
		public int inprogress = 0;
		public int inQueue = 0;
		public int major = 0;
		public int minor = 0;
		public int pass = 0;
		public int invalid = 0;
		public int total = 0;
		public TaskStatCounts() 
		{
		}
		/**
		 * Zeroes every counter, so the single shared instance can be refilled for each formatting
		 * call.
		 */
		public void reSet()
		{			
			inprogress = 0;
			inQueue = 0;
			major = 0;
			minor = 0;
			pass = 0;
			invalid = 0;
			total = 0;
		}
		/**
		 * Adds major and minor, so 2 failed and 1 minor gives 3.
		 */
		public int getErrors()
		{
			return major + minor;
		}
		public int getSuccess()
		{
			return pass;
		}
	}
}
