package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.XeDateAndTime;

import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Notice handler for discovered devices. The HTML output adds a table with the device's created
 * time, and the email and paging text add the device's overall status.
 */
public class DiscoveredDeviceNoticeHandler extends GenericNoticeHandler {
	private ResourceBundle rb = null;

	/**
	 * Always returns false for any alert passed in.
	 */
	public boolean canAlertBeRemoved(AlertObject theAlert) {
		
		return false;
	}

	/**
	 * On a missing bundle this only prints the error and leaves rb as it was. On the first call rb
	 * stays null, and rb.getString in getHTML then throws NullPointerException.
	 */
	private void setRB(Locale locale) {
		try {
			rb = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.DiscoveredDeviceNoticeHandler", locale);
		} catch (MissingResourceException mre) {
			System.out.println("\n"+"ERROR In DiscoveredDeviceNoticeHandler - Could not get ResourceBundle containing translated text! "+"\n" + mre);
		}
	}
	/**
	 * // Method : getHTML()
	 * 
	 * // Purpose : Gets the html notice string and writes it out to a string writer. 
	 */
	public void getHTML( AlertObject notice, Writer output, Locale locale, TimeZone tz ,MxUser user, int msgType)
	throws NullPointerException 
	{
	   
		// Initialize
		setRB(locale);
		// The superclass writes its output first, so the discovered-device table is written after
		// it.
		super.getHTML( notice, output, locale, tz, user,msgType);

		StringBuffer sDiscoveredDeviceText = new StringBuffer();

		// Get times
		Calendar discoveredTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		// The created time is read as epoch milliseconds in a GMT calendar. The tz argument is not
		// used for this value.
		discoveredTime.setTimeInMillis( notice.getDevice().getCreatedTime() );

		sDiscoveredDeviceText.append("<BR>");
		// Appends an empty string, which adds nothing to the output.
		sDiscoveredDeviceText.append("");
		sDiscoveredDeviceText.append("<table width=\"100%\" border=0 cellspacing=0 cellpadding=6 bordercolor='#000000'>");
		sDiscoveredDeviceText.append("<tr class=groupBoxHeader>");
		sDiscoveredDeviceText.append("  <td valign=\"TOP\"><SPAN class=groupBoxHeader >"+rb.getString("DiscoveredDeviceDetails")+"</SPAN></td>");
		sDiscoveredDeviceText.append("</tr>");		
		sDiscoveredDeviceText.append("<tr>");
		sDiscoveredDeviceText.append("  <td valign=top>");

		// Discovered Time info for notice
		sDiscoveredDeviceText.append("      <table border=\"1\" cellspacing=\"0\" cellpadding=\"0\"> ");
		sDiscoveredDeviceText.append("      <tr>");
		sDiscoveredDeviceText.append("      \t<td class=groupBoxData valign=\"TOP\" nowrap><b>" + rb.getString("DiscoveredDate") + "</b>&nbsp;</td>");
		sDiscoveredDeviceText.append("      \t<td>");
		sDiscoveredDeviceText.append(XeDateAndTime.getXeDateAndTime(discoveredTime.getTime(), true));
		sDiscoveredDeviceText.append("</td>");
		sDiscoveredDeviceText.append("      </tr>");
		sDiscoveredDeviceText.append("      </table>");

		sDiscoveredDeviceText.append("  </td>");
		sDiscoveredDeviceText.append("</tr>");
		sDiscoveredDeviceText.append("</table>");
		
		try {
			//Write to the writer
			output.write(sDiscoveredDeviceText.toString());
		}
		catch(IOException e) {
			// A write failure is only printed. The caller gets no exception and the notice is left
			// partly written.
			e.printStackTrace();
		}

		return;
	}
	
	/** Obtain an english source */
	public String getSource( AlertObject notice, String language) {
		return "HP Systems Insight Manager"; 
	}
	
	/**
	 * 
	 * @param notice this notice instance contains information allowing implementations to
	 * construct meaningful email text.
	 * output accepts the email body output as a Writer.
	 * 
	 */
	public void getEmailText( AlertObject notice, Writer output, String language,MxUser user)
	{
		//get text from super class
		super.getEmailText(notice, output, language,user);
		
		//use local string buffer
		StringBuffer sb = new StringBuffer(512);
		
		// Starts with a newline so the status line sits below the text the superclass wrote.
		sb.append("\n");
		sb.append("Current Device Status: ");
		
		//Get the overall status
		NodeStatus overallStatus = null;
		try {
			overallStatus = NodeStatusManager.getDefaultManager().getNodeStatus(notice.getDevice().getDeviceKey(),StatusSourceOverall);
		}
		catch (NodeStatusPersistenceException nspe) {
			// If status lookup fails, the method returns silently. The "Current Device Status: "
			// label is never written, so the email holds only the superclass text.
			return;
		}
		
		// This assumes the status map holds an entry under StatusSourceOverall. If there is no
		// entry, the cast gives null and getLabel throws NullPointerException.
		DeviceStatusType overallStatusType = (DeviceStatusType)overallStatus.getStatusValues().get(StatusSourceOverall);		
		String statusStrOverall = overallStatusType.getLabel(new Locale(language));
		sb.append(statusStrOverall);
		sb.append("\n");
		
		// Get the current time
		sb.append("Current Time: ");
		// This is the time the email is built, not the time of the alert.
		sb.append(XeDateAndTime.getXeDateAndTime( new Date(), true));
		sb.append("\n");
		
		try {
			//Write to the writer
			output.write(sb.toString());
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		
		return;
	}
	
	/**
	 * 
	 * @param notice instance contains information allowing implementations to
	 * construct meaningful paging text.
	 * output accepts the paging text output as a Writer.
	 * 
	 */
	public void getPagingText( AlertObject notice, Writer output, int maxLength ,String language,MxUser user)
	{	
		//get text from super class
		super.getPagingText(notice, output, maxLength, language,user);
		
		//use local string buffer
		StringBuffer sb = new StringBuffer(512);
 
		// The leading comma joins this field onto the superclass paging text. For example, if the
		// label is "Major", the appended text is ",Status,Major".
		sb.append(",Status,");
		
		//Get the overall status
		DeviceStatusType overallStatusType = null;
		try {
			overallStatusType = NodeStatusManager.getDefaultManager().getNodeStatusType(notice.getDevice().getDeviceKey(),StatusSourceOverall);
		}
		catch (NodeStatusPersistenceException nspe) {
			// If the lookup fails, nothing is added after the superclass text.
			return;
		}

		String statusStrOverall = overallStatusType.getLabel(new Locale(language));
		sb.append(statusStrOverall);
		
		try {
			//Write to the writer
			output.write(sb.toString());
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		
		return;
	}
	
	/**
	 * Fills the raw table via the generic handler.
	 */
	public void getRaw( AlertObject notice, Hashtable raw)
	{
		super.getRaw(notice,raw);
	}
	
	public void deleteNotices(int noticeId)
	{
		super.deleteNotices(noticeId);
	}

}
