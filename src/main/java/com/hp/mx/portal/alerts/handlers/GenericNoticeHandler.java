/*
 * Turns an alert (notice) into several outputs: plain-text email, pager text, an HTML details
 * table, a raw key=value string, application-launch parameters and forwarded SNMP traps. Email and
 * pager text come from the global EmailKeywords and PagingKeywords settings. MsgTokenizer splits
 * those settings into tokens, and a new MsgParser expands each token against the notice.
 * getAppLaunchHashTable and forwardAlertAsTrap reuse that email text, and getNoticeRawData formats
 * what getRaw collects. getHTML first loads the resource bundle into the instance field rb and
 * then reads its labels, so that call order is required.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.actiononevents.TrapForwarder;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.XeDateAndTime;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class GenericNoticeHandler implements NoticeHandlerInterface
{
	/**
	 * Debug channel that forwardAlertAsTrap uses to report exceptions and to log each forwarded
	 * destination at level 5.
	 */
	protected static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("NoticeHandler");

	// ********************************************************************* //
	// 		TEXT Email																					//
	// ********************************************************************* //

	// Text Email Heading
	public static String NOTICE_EVENT_DESCR = "EVENT DESCRIPTION:";
	public static String NOTICE_EVENT_SHORT_DESCR = "EVENT:";
	public static String NOTICE_EVENT_ID = "EVENT IDENTIFICATION:";
	public static String NOTICE_EVENT_DETAILS = "EVENT DETAILS:";

	/**
	 * Resolved once when the class loads. getHTML uses it twice: as the source passed to
	 * getNodeStatus, and as the key into the returned status-value map.
	 */
	public static DeviceStatusSource StatusSourceOverall = NodeStatusSourceManager.getDefaultManager( ).getDeviceStatusSource( "compaq.hmma.OverallStatus" );

	// HTML Constants
	public static final int HTML_MSG_BROWSER_LINKS = 1;
	/**
	 * getHTML tests only for HTML_MSG_BROWSER_LINKS, which adds relative status-icon images; any
	 * other msgType value gives cells with text only.
	 */
	public static final int HTML_MSG_EMAIL_LINKS = 2;
	public static final int MSG_STD_EMAIL = 3;
	public static final int MSG_STD_PAGER = 4;

	private String trapEventText = "";

	/**
	 * Stays null until setRB loads a bundle. A failed load keeps whatever bundle was loaded last,
	 * which may belong to another locale.
	 */
	private ResourceBundle rb = null;

	/**
	 * Placed between expanded tokens in pager text by tokenizePagerEvent.
	 */
	public static final String PAGER_DELIM = ",";
	protected TaskClient myTaskClient = null;

	/**
	 * Fills the given hashtable with notice and device data, which the notice
	 * action converts to string parameters for application launches.
	 */
	public void getAppLaunchHashTable(AlertObject notice, Hashtable appData, Locale locale, MxUser theUser)
	{
		// The notice's email text, rendered with the locale's language code, becomes the
		// NOTICEPLAINTEXT entry.
		StringWriter writer = new StringWriter();
		getEmailText(notice, writer, locale.getLanguage(), theUser);
		appData.put("NOTICEPLAINTEXT", writer.toString());
		// Concatenating with "" turns each value into a String, so a null comment or assignee is
		// stored as the text "null".
		appData.put("NOTICESTATE", ""+notice.getState());
		appData.put("NOTICECOMMENTS", ""+ notice.getComments());
		appData.put("NOTICEASSIGNEDTO", ""+ notice.getAssignedTo());
		appData.put("NOTICESEVERITY", ""+notice.getSeverity().getNoticeSeverity());
		appData.put("NOTICESEVERITYSTR", notice.getSeverity().toString());
		appData.put("NOTICERAWDATA", getNoticeRawData(notice));
		appData.put("DEVICENAME", notice.getDevice().getDeviceName());
		// Addresses are stored under indexed keys along with their count. For example, two IP
		// addresses give DEVICEIPADDRESSCOUNT "2" plus DEVICEIPADDRESS0 and DEVICEIPADDRESS1.
		appData.put("DEVICEIPADDRESSCOUNT", ""+notice.getDevice().getIPAddressCount());
		for(int i=0; i < notice.getDevice().getIPAddressCount(); i++)
		{
			appData.put("DEVICEIPADDRESS"+i, notice.getDevice().getIPAddress(i));
		}
		appData.put("DEVICEIPXADDRESSCOUNT", ""+notice.getDevice().getIPXAddressCount());
		for(int i=0; i < notice.getDevice().getIPXAddressCount(); i++)
		{
			appData.put("DEVICEIPXADDRESS"+i, notice.getDevice().getIPXAddress(i));
		}
		// MAC addresses come from the node controller rather than the device object, but they
		// follow the same count-plus-indexed-key scheme, with the index advancing alongside the
		// iterator.
		List macAddrs = MxNodeController.getDefaultControllerNoEx( ).getMACAddresses(notice.getDevice());
		appData.put("DEVICEMACADDRESSCOUNT", ""+macAddrs.size());
		Iterator iter = macAddrs.iterator();
		for(int i=0; iter.hasNext(); i++)
		{
			appData.put("DEVICEMACADDRESS"+i, iter.next());
		}
	 }

	/**
	 * The default implementation, returns the source of the notice.
	 */
	public String getSource(AlertObject notice, String language)
	{
		// getHTML fills its source row from this method, so a subclass that overrides it changes
		// that row.
		return notice.getDevice( ).getDeviceName( );
	}

	/**
	 * The default implementation returns the device associated with the notice
	 */
	public MxNode getAssociatedDevice(AlertObject notice)
	{
		// getHTML takes both the associated device name and the overall status lookup key from
		// this device.
		return notice.getDevice( );
	}

	/**
	 * Create a string of blanks that pads the specified text up to the given
	 * tab column (tab stops every 8 characters), so that columns line up in
	 * plain-text email. At least one space is always returned.
	 */
	public String getEmailTabs(String text, int maxTabs)
	{
		// Only the trimmed text is measured, and null counts as length 0.
		int txtLen = 0;
		if (text != null)
			txtLen = text.trim( ).length( );

		// Worked example: text length 10 and maxTabs 3 give tabCnt = 3-1-1 = 1 and spcCnt = 16-10
		// = 6. That is 14 blanks, so the next text starts at column 24, which is 3*8.
		int tabCnt = maxTabs-1-(txtLen/8);
		int spcCnt = (8*((txtLen/8)+1)) - txtLen;

		// When the text already reaches the target column, no 8-blank blocks are added, only the
		// spaces up to the next multiple of 8. For example, length 30 with maxTabs 3 gives tabCnt
		// -1, so 0 blocks and 32-30 = 2 spaces.
		if (tabCnt < 1)
		{
			if (spcCnt == 0)
				spcCnt = 1;

			tabCnt = 0;
		}

		// Initial capacity is only a size hint, and the buffer grows if more blanks are needed.
		StringBuffer tabs = new StringBuffer(4*(8+1));
		for (int c = 0; c < tabCnt; c++)
			tabs.append("        ");

		for (int c = 0; c < spcCnt; c++)
			tabs.append(" ");

		return tabs.toString();
	}

	/**
	 * Loads the resource bundle with the translated text for the given locale
	 * into a class variable. If it can't be found, an error is printed and
	 * the previous bundle is kept.
	 */
	private void setRB( java.util.Locale locale )
	{

		try
		{
			// The bundle base name is this class's fully qualified name; getBundle falls back
			// through parent locales to the base bundle.
			rb = java.util.ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.GenericNoticeHandler", locale);
		}
		catch(java.util.MissingResourceException mre)
		{
			// The error goes to standard output and is not rethrown, so rb keeps its previous
			// value.
			System.out.println("\nERROR In GenericNoticeHandler - Could not get ResourceBundle containing translated text! \n" + mre);
		}
	}


	/**
	 * Writes an HTML table with the event details of the notice. Nothing is
	 * written if the status of the associated device can't be read.
	 */
	public void getHTML(AlertObject notice, Writer output, java.util.Locale locale, TimeZone tz, MxUser user, int msgType) throws NullPointerException
	{
	  // Must run before any rb.getString call below, because the labels come from the bundle
	  // loaded here.
	  setRB(locale);
		String eventSeverity = notice.getSeverity().getNoticeSeverityStr(locale);
		int eventSeverityOrd = notice.getSeverity().getNoticeSeverity();
		String eventSource = getSource(notice, locale.getLanguage());
		MxNode assocDevObj = getAssociatedDevice(notice);
		String associatedDevice = assocDevObj.getDeviceName( );

		NodeStatus overallStatus = null;
		try
		{
			// If the overall status can't be read, the method returns before anything is written
			// to output.
			overallStatus = NodeStatusManager.getDefaultManager( ).getNodeStatus(assocDevObj.getDeviceKey( ), StatusSourceOverall);
		}
		catch (NodeStatusPersistenceException nspe)
		{
			return;
		}

		AlertTypeObject alType = null;
		String description = "";
		try
		{
			// Any failure in looking up the type or its long description falls back to the numeric
			// type id as the description text.
			alType = AlertController.getDefaultController( ).getAlertType(notice.getType( ),locale);
			description = alType.getLongDescription( );
		}
		catch(Exception ex)
		{
			description = ""+notice.getType( );
		}

		// The status-value map is keyed by the same source object that was used for the lookup.
		DeviceStatusType overallStatusType = (DeviceStatusType)overallStatus.getStatusValues( ).get( StatusSourceOverall );

		String associatedDeviceStatus = overallStatusType.getLabel(locale);
		int associatedDeviceStatusOrd = overallStatusType.getStatusValue();
		// The generation time is formatted in the caller's time zone rather than the server's.
		String receivedDateAndTime =  XeDateAndTime.getXeDateAndTime(notice.getGenerated( ).getTime( ), tz, true);
		String assignedTo = notice.getAssignedTo( );
		String comments = notice.getComments( );
		// Starts from the Active label and switches only when the state id matches Cleared or In
		// Progress.
		String clearedStatus = AlertState.ACTIVE.getAlertStateStr(locale);
		if (notice.getState( ) == AlertState.CLEARED.getEventStateId( ))
		{
			clearedStatus = AlertState.CLEARED.getAlertStateStr(locale);
		}
		else if (notice.getState( ) == AlertState.INPROGRESS.getEventStateId( ))
		{
			clearedStatus = AlertState.INPROGRESS.getAlertStateStr(locale);
		}

	      StringBuffer sEventText = new StringBuffer( );
			  sEventText.append(    "<table width=\"100%\" border=0 cellspacing=0 cellpadding=6 bordercolor='#000000'>");
			  sEventText.append(    " <tr class=groupBoxHeader>");
				sEventText.append(    "    <td valign=\"TOP\"><SPAN class=groupBoxHeader >"+ rb.getString("EventIdentificationandDetails") +"</SPAN></td>");
				sEventText.append(    " </tr>");
				sEventText.append(    " <tr>");
				sEventText.append(    "    <td valign=top>");
				sEventText.append(    "        <table border=1 cellspacing=\"0\" cellpadding=\"0\">");
				//Severity
				sEventText.append(    "        <tr>");
				sEventText.append(    "        	<td class=groupBoxData valign=\"TOP\" nowrap><b>"+ rb.getString("EventSeverity") + "</b>&nbsp;</td>");
			  // The browser variant names the icon by severity ordinal; for example, ordinal 3
			  // yields ../img/c1/st3.gif. Email variants leave images out because the relative
			  // path only resolves in the browser.
			  if (msgType == HTML_MSG_BROWSER_LINKS)
			  	sEventText.append(    "         <td valign=TOP><img src=\"../img/c1/st"+ eventSeverityOrd +".gif\" border=0 align=\"absmiddle\" >");
			  else
				  sEventText.append(    "         <td>");
				sEventText.append(    "&nbsp;" + eventSeverity + "</td>");
				sEventText.append(    "        </tr>");
				//Cleared
				sEventText.append(    "        <tr>");
				sEventText.append(    "        	<td class=groupBoxData valign=\"TOP\" nowrap><b>"+ rb.getString("ClearedStatus") + "</b>&nbsp;</td>");
				sEventText.append(    "        	<td>" + clearedStatus + "</td>");
				sEventText.append(    "        </tr>");
				//Source
				sEventText.append(    "        <tr>");
				sEventText.append(    "        	<td class=groupBoxData valign=\"TOP\" nowrap><b>"+ rb.getString("EventSource") + "</b>&nbsp;</td>");
				// The source and device name pass through escapeHtml before they are placed in the
				// cell.
				sEventText.append(    "        	<td>" + escapeHtml(eventSource) + "</td>");
				sEventText.append(    "        </tr>");
				//Associated Device
				sEventText.append(    "        <tr>");
				sEventText.append(    "        	<td class=groupBoxData valign=\"TOP\" nowrap><b>"+ rb.getString("AssociatedDevice") + "</b>&nbsp;</td>\n");
				sEventText.append(    "        	<td>");
				sEventText.append(    escapeHtml(associatedDevice));
				sEventText.append(    "        </td></tr>");

				//Associated Device Status
				sEventText.append(    "        <tr>");
				sEventText.append(    "        	<td class=groupBoxData valign=\"TOP\" nowrap><b>"+ rb.getString("AssociatedDeviceStatus") + "</b>&nbsp;</td>");
				// Same icon scheme as severity, but driven by the device's overall status value.
				if (msgType == HTML_MSG_BROWSER_LINKS)
					sEventText.append(    "         <td><img src=\"../img/c1/st"+ associatedDeviceStatusOrd +".gif\" border=0 alt=\"\">");
				else
					sEventText.append(    "         <td>");
				sEventText.append(    "&nbsp;" + associatedDeviceStatus + "</td>");
				//Received
				sEventText.append(    "        </tr>");
				sEventText.append(    "        <tr>");
				sEventText.append(    "        	<td class=groupBoxData valign=\"TOP\" nowrap><b>"+ rb.getString("Received") + "</b>&nbsp;</td>");
				sEventText.append(    "        	<td>" + receivedDateAndTime + "</td>");
				sEventText.append(    "        </tr>");
				//Description
				sEventText.append(    "        <tr>");
				sEventText.append(    "        	<td class=groupBoxData valign=\"TOP\" nowrap><b>"+ rb.getString("Description") + "</b>&nbsp;</td>");
				sEventText.append(    "        	<td>" + description + "</td>");
				sEventText.append(    "        </tr>");
				//Assignee
				sEventText.append(    "        <tr>");
				sEventText.append(    "        	<td class=groupBoxData valign=\"TOP\" nowrap><b>"+ rb.getString("Assignee") + "</b>&nbsp;</td>");
				sEventText.append(    "        	<td>");
				// A null or empty assignee becomes a non-breaking space so the bordered cell is
				// not left empty; any other value is escaped.
				if (assignedTo == null || assignedTo.length( ) == 0)
					assignedTo = "&nbsp;";
				else
					assignedTo = escapeHtml(assignedTo);
				sEventText.append(    assignedTo);
				sEventText.append(    "        	</td>");
				sEventText.append(    "        </tr>");
				//Comments
				sEventText.append(    "         <tr>");
				sEventText.append(    "        	<td class=groupBoxData valign=\"TOP\" nowrap><b>"+ rb.getString("Comments") + "</b>&nbsp;</td>");
				sEventText.append(    "        	<td>");
				if (comments == null || comments.length( ) == 0)
					comments = "&nbsp;";
				else
					comments = escapeHtml(comments);
				sEventText.append(    comments);
				sEventText.append(    "     </td>");
				sEventText.append(    "    </tr>");
				sEventText.append(    "   </table>");
				sEventText.append(    "  </td>");
				sEventText.append(    " </tr>");
				sEventText.append(    "</table>");

		// The whole table is built in memory and written in one call. An IOException is printed
		// and not rethrown.
		try
		{
			 output.write((sEventText.toString( )));
		}
		catch (IOException e)
		{
				e.printStackTrace();
		}

	} //getHTML

	/**
	 * Stores text in trapEventText, which starts as an empty string.
	 */
	public void setTrapEventText(String txt)
	{
		trapEventText = txt;
	}

	/**
	 * Replaces the five HTML-special characters and returns null for null input. For example, a<b
	 * & 'c' becomes a&lt;b &amp; &#39;c&#39;.
	 */
	private static String escapeHtml(String text)
	{
		if (text == null)
			return null;
		StringBuffer buf = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '&': buf.append("&amp;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&#39;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Builds pager text from the PagingKeywords global setting (default empty). Tokens the
	 * tokenizer returns as null, and tokens the parser expands to null, are skipped.
	 */
	protected StringBuffer tokenizePagerEvent( AlertObject notice, int maxLength, String language, MxUser user )
	{
		String globalPagingKeywords = GlobalSettings.getProperty("PagingKeywords", "");
		MsgTokenizer tokens = new MsgTokenizer(globalPagingKeywords, null);
		StringBuffer pgrText = new StringBuffer( 1024 );
		while( tokens.hasMoreTokens( ) )
		{
			String temp = tokens.nextToken( );
			if( temp == null )
			{
				continue;
			}

			MsgParser parsedToken = new MsgParser( );

			String s = parsedToken.parseToken(temp, notice, null, language);

			if( s == null )
			{
				continue;
			}
			// stop appending once the pager text has reached maxLength
			if(s.length()!=0 && pgrText.length() <= maxLength)
				pgrText.append(s);

			// The limit is checked before appending, so the text can pass maxLength by up to one
			// token. With maxLength 20 and 18 characters already present, a 10-character token
			// still makes 28, and after that no delimiter or token is added. A delimiter follows a
			// token only while the tokenizer reports more tokens.
			if(s.length()!=0 && pgrText.length() <= maxLength && tokens.hasMoreTokens())
				pgrText.append(PAGER_DELIM);
		}
		return pgrText;
	}

	public void getPagingText( AlertObject notice, Writer output, int maxLength, String language, MxUser user)
	{
		// Write failures are caught and ignored, so the caller gets no signal that output is
		// incomplete.
		StringBuffer pgrText = tokenizePagerEvent(notice, maxLength, language, user);

		try
		{
			output.write( pgrText.toString( ) );
		}
		catch (Exception ex)
		{

		}
	}

	/**
	 * Always fills id, state and type. The generated, cleared (under the key FIXED) and completed
	 * times, and the device, are added only when non-null.
	 */
	public void getRaw( AlertObject notice, Hashtable raw )
	{
		raw.put( "NOTICE_ID", notice.getAlertId( ) );
		raw.put( "NOTICE_STATE", new Integer( notice.getState( ) ) );
		raw.put( "NOTICE_TYPE", new Integer( notice.getType( ) ) );
		Calendar timeObject = notice.getGenerated( );
		if( timeObject != null )
		{
			raw.put( "GENERATED", timeObject );
		}
		timeObject = notice.getClearedTime( );
		if( timeObject != null )
		{
			raw.put( "FIXED", timeObject );
		}
		timeObject = notice.getCompleted( );
		if( timeObject != null )
		{
			raw.put( "COMPLETED", timeObject );
		}
		MxNode d = notice.getDevice( );
		if( d != null )
		{
			raw.put( "DEVICE", d );
		}
	}

	/**
	 * Joins the entries from getRaw as key=value pairs separated by '|', with no leading
	 * separator. The order follows the hashtable's key enumeration, not the order of insertion,
	 * and each value is rendered with toString.
	 */
	public String getNoticeRawData( AlertObject notice )
	{
		Hashtable h = new Hashtable( );
		getRaw( notice, h );

		String s = new String( "" );
		String hashKey = "";
		Object o = null;
		for (Enumeration e = h.keys( ) ; e.hasMoreElements( ) ;)
		{
			hashKey = (String)e.nextElement( );
			o = h.get( hashKey );
			if (s.length( ) > 0)
				s += '|';
			s += hashKey + "=" + o.toString( );
		}
		return s;
	}

	/**
	 * Only in-progress notices are refused removal; every other state returns true.
	 */
	public boolean canAlertBeRemoved(AlertObject notice)
	{
		if (notice.getState( ) == AlertState.INPROGRESS.getEventStateId( ))
			return false;
		return true;
	}

	/**
	 * These extra-data hooks do nothing by default; subclasses that keep extra per-alert data can
	 * override them.
	 */
	public void deleteNotices(int noticeId)
	{
	}

	public void insertAlertExtraData(AlertObject alert)
	{
	}

	public void loadAlertExtraData(AlertObject alert)
	{
	}

	public void modifyAlertExtraData(AlertObject alert)
	{
	}

	/**
	 * Builds one trap and enqueues it once per destination. It returns false on the first enqueue
	 * the forwarder refuses, by which point earlier destinations are already queued, or on any
	 * exception. An empty destination list returns true without queuing anything.
	 */
	public boolean forwardAlertAsTrap(AlertObject alert, java.util.List destinationList, Locale locale, MxUser user )
	{
		try
		{
				TrapInfo trapInfo = new TrapInfo( );

				// Any severity other than Critical, Major, Minor or OK is sent as Unknown.
				String ovSeverity = "";
				// Set Severity string for OpenView
				if (AlertSeverity.CRITICAL.getNoticeSeverity() == alert.getSeverity().getNoticeSeverity())
						ovSeverity = "Critical";
				else if (AlertSeverity.MAJOR.getNoticeSeverity() == alert.getSeverity().getNoticeSeverity())
						ovSeverity = "Major";
				else if (AlertSeverity.MINOR.getNoticeSeverity() == alert.getSeverity().getNoticeSeverity())
						ovSeverity = "Minor";
				else if (AlertSeverity.OK.getNoticeSeverity() == alert.getSeverity().getNoticeSeverity())
						ovSeverity = "Normal";
				else
						ovSeverity = "Unknown";

				// Get the Alert Data for OpenView
				StringWriter ovStr = new StringWriter();
				// The text comes from the handler that the alert's type object returns, so a
				// subclass's email formatting applies here rather than this class's.
				alert.getAlertTypeObj ().getHandlerClass().getEmailText(alert, ovStr, locale.getLanguage(), user);
						String ovData = ovStr.toString();

				// Set Source for OpenView
				String ovSource = alert.getDevice().getDeviceName();


				// The community string comes from global settings and defaults to public when the
				// setting is absent.
				trapInfo.setTrapCommunity(GlobalSettings.getProperty("SnmpCommunityString", "public"));

				trapInfo.setTrapEnterprise("1.3.6.1.4.1.11.2.17.1");
				// Generic trap id 6 is the SNMPv1 enterpriseSpecific type, which is why an
				// enterprise OID and a specific id are set alongside it.
				trapInfo.setTrapGenericId("6") ;
				trapInfo.setTrapSpecificId("58916872" );


				// The count matches the four varbind indexes, 0 to 3, that are filled below: event
				// id, source name, formatted email text and severity label.
				trapInfo.setTrapVarbindCount(4);

				trapInfo.setTrapVarbindName("1.3.6.1.4.1.11.2.17.2.1.0", 0);   // The event id
				trapInfo.setTrapVarbindType("ASN_INTEGER", 0);
				trapInfo.setTrapVarbindValue("14", 0);
				// Source Name
				trapInfo.setTrapVarbindName("1.3.6.1.4.1.11.2.17.2.2.0", 1);
				trapInfo.setTrapVarbindType("ASN_OCTETSTRING", 1);
				trapInfo.setTrapVarbindValue(ovSource, 1);
				// Formatted Event data
				trapInfo.setTrapVarbindName("1.3.6.1.4.1.11.2.17.2.4.0", 2);
				trapInfo.setTrapVarbindType("ASN_OCTETSTRING", 2);
				trapInfo.setTrapVarbindValue(ovData, 2);
				// Severity
				trapInfo.setTrapVarbindName("1.3.6.1.4.1.11.2.17.2.5.0", 3);
				trapInfo.setTrapVarbindType("ASN_OCTETSTRING", 3);
				trapInfo.setTrapVarbindValue(ovSeverity, 3);

				// The trap time is the current epoch time in milliseconds, as a decimal string.
				trapInfo.setTrapTime(Long.toString(System.currentTimeMillis()));
				if(trapInfo.getTrapStackAddress() == null)
						trapInfo.setTrapStackAddress( alert.getDevice().getIPAddress(0) );
				if (trapInfo.getTrapStackAddress().equals("0.0.0.0") ||
							trapInfo.getTrapStackAddress().equals("127.0.0.1")||
							trapInfo.getTrapStackAddress().equals(""))
							trapInfo.setTrapStackAddress( alert.getDevice().getIPAddress(0) );

				ListIterator iter = destinationList.listIterator( );
				while( iter.hasNext( ) )
				{
					String dest = (String)iter.next( );
					// The same TrapInfo object is reused for every destination, and only its
					// address changes here. The change is made under the object's monitor, and
					// notify wakes a thread waiting on that object.
					synchronized (trapInfo)
					{
							trapInfo.setTrapAddress( dest );
							trapInfo.notify( );
					}

					// A refused enqueue stops the loop, so the remaining destinations are not
					// attempted.
					if (!TrapForwarder.getForwarder( ).enqueue(trapInfo)) {
							return false;
					}

					DebugOutput.log(myDebug, 5, "forwarded trap to " + dest );
				}
			}
	    catch (Exception e)
	    {
	      // Any exception is logged both as an exception and as a level-5 message, then reported
	      // to the caller as false.
	      myDebug.exception(e);
	      DebugOutput.log(myDebug, 5, "forward trap failed: " + e);
	      return false;
	    }
			return true;
	}

	protected StringBuffer tokenizeEmailEvent( AlertObject notice, String language, MxUser user )
	{

		// When EmailKeywords is absent, the default text itself becomes the keyword string that is
		// tokenized.
		String globalEmailKeywords = GlobalSettings.getProperty("EmailKeywords", "need email keywords");
		MsgTokenizer tokens = new MsgTokenizer(globalEmailKeywords, null);

		// Append the token text into this buffer and add a new line character at the end of each token text
		StringBuffer emailText = new StringBuffer( 1024 );

		while( tokens.hasMoreTokens( ) )
		{
			String temp = tokens.nextToken( );
			if( temp == null )
			{
				continue;
			}

			MsgParser parsedToken = new MsgParser( );
			String s = parsedToken.parseToken( temp, notice, null, language );
			// Unlike pager text, empty expansions are skipped here as well, so the email never
			// gets blank lines from them. Each kept token ends with a newline.
			if( s == null || s.length( ) == 0)
			{
				continue;
			}
			emailText.append( s ); 	// put the extracted text of a token into the buffer
			emailText.append( "\n" );
		}

		return emailText;
	}

	public void getEmailText( AlertObject notice, Writer output, String language, MxUser user ) 
	{

		// A write failure is printed along with its stack trace and not rethrown, so output may
		// hold only part of the text.
		StringBuffer emailText = tokenizeEmailEvent(notice, language, user);

		try
		{
			output.write( emailText.toString( ) );
		}
		catch( Exception ex )
		{
		    System.out.println("in GenericNoticeHandler - error outputing email string");
			ex.printStackTrace();
		}
	}

	/**
	 * Stores the client in the protected field myTaskClient, where subclasses can reach it.
	 */
	public void setTaskClient(TaskClient theTaskClient) 
	{
		myTaskClient = theTaskClient;
	}

}
