/*
 * Renders an alert that came from an SNMP trap in four forms (HTML for the notice viewer,
 * keyword-driven email and paging text, and a raw key/value table) and can re-send the stored trap
 * to other addresses. Each form starts from initializeTrapDisplayObject, which finds the trap row
 * for the notice through findTrapRecId, loads its values into a TrapDisplayObject and adds the
 * alert type's descriptions for a language. The HTML path needs setRB and then setServiceInfo to
 * run before addTrapServiceInfo, because that method reads the resource bundle and the service
 * fields they fill. forwardAlertAsTrap rebuilds a TrapInfo from stored XML or from the trap
 * tables, adjusts its source address, and queues it once per destination.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.actiononevents.TrapForwarder;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseUtils;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.partner.services.Service;
import com.hp.mx.partner.services.ServiceNoticeInfo;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.XeDateAndTime;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class GenericTrapNoticeHandler extends GenericNoticeHandler

{
	/**
	 * Static, so they are shared by every handler; getPagingText overwrites both from global
	 * settings on each call.
	 */
	public static String pagingTokenLineTerminator = "\n";
	public static String pagingTokenSeparator = ",";

	/**
	 * Appended after every non-empty parsed token in getEmailTrapText, so a body with tokens ends
	 * with one separator.
	 */
	public static String emailTokenSeparator = "\n";
	public static String emailTokenLineTerminator = "\n";
	
	/**
	 * The service fields below are filled by setServiceInfo and read by addTrapServiceInfo; they
	 * keep the last notice's values, so both calls must run for the same notice and in that order.
	 */
	protected String strServiceEnable = "";
	protected String strServiceStatus = "";
	protected String strServiceID = "";
	/**
	 * Only the value 1 makes addTrapServiceInfo add the service event table.
	 */
	protected int serviceEnable = 0;
	protected ServiceNoticeInfo SNInfo = null;
	/**
	 * Attribute text placed right after the closing quote of the event link's href; it is emptied
	 * for the undelivered page so that link opens in the same window.
	 */
	protected String strMode = "";
	/**
	 * Set by getEmailText and read by getEmailTrapText, which has no other source for it, so
	 * getEmailText must run first.
	 */
	protected TrapDisplayObject displayObj;

	/**
	 * Read from the EmailKeywords global setting in getEmailText and passed with the alert type's
	 * keywords to MsgTokenizer in getEmailTrapText.
	 */
	protected String globalEmailKeywords;
	
	/**
	 * getHTML reloads this on every call, while addTrapServiceInfo loads it only when still null;
	 * getTrapDetails reads it directly and relies on an earlier load.
	 */
	private ResourceBundle rb = null;
	
    /**
     * Looks up the bundle named after this class for the locale; if none is found the error is
     * printed and rb keeps its previous value, which may be null.
     */
    private void setRB(Locale locale){
    	
        try{
        	String resBundle =
        	    "com.hp.mx.portal.alerts.handlers.GenericTrapNoticeHandler";
        	rb = ResourceBundle.getBundle( resBundle, locale);
        }
        catch(MissingResourceException mre)
        {
        	System.out.println("\nERROR In GenericTrapNoticeHandler - " +
        	"Could not get ResourceBundle containing translated text! \n"         	
        	+ mre);
        }
    }


	/****************************************************************************
	 *  Method:		public int findTrapRecId
	 *  Description	Search through the traptable to see if there is a trap with
	 *				this notice ID.  If there is, return the record ID of the
	 *				last row found for that notice.
	 *				Based on unique nature of notice_id, there should only
	 * 				ever be one row.
	 *
	 *				Catches any exceptions and just returns -1, so that even if
	 *				we can't find a trap entry, no exception is raised.
	 * 
 	 ****************************************************************************/

	public int findTrapRecId (Connection con, int nNoticeId, TrapDisplayObject tdo)
	{
		Statement queryStmt = null;
		
		try
		{
			queryStmt = con.createStatement();
			// -1 stays the result when no row matches, and callers treat it as no stored trap.
			int nRecId = -1;
			int nTrapId = -1;

			String queryRequest = "SELECT rec_id, trap_id from trapData WHERE notice_id = " + nNoticeId; 
			ResultSet rs = queryStmt.executeQuery(queryRequest);

			// If several rows matched, the last one wins both for the returned id and for the ids
			// written into tdo.
			while( rs.next() )
			{
				nRecId = rs.getInt ("rec_id");
				nTrapId = rs.getInt ("trap_id");
				// tdo may be null when only the record id is wanted.
				if (tdo != null)
				{
				    tdo.setTrapId(nTrapId);
				    tdo.setTrapDbRec(nRecId);
				}
			}
			rs.close();
			return nRecId;
		}
		catch (SQLException e)
		{
			// SQL errors return -1 without logging, unlike other exceptions.
			return -1;
		}
		catch (Exception e)
		{
			DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 5,"Find rec ID error " + e.getMessage() );
			return -1;	
		}
		finally
		{
			// If createStatement failed, queryStmt is null and this close throws; the empty catch
			// swallows that.
			try { queryStmt.close(); } catch (Exception e) {}
		}
	}	// findTrapRecId


	/****************************************************************************
	 *  Method:		public boolean initializeTrapDisplayObject
	 *  Description	Fills the display object with the stored trap data and the
	 *				alert type descriptions for the given language.
	 * 
 	 ****************************************************************************/

	public boolean initializeTrapDisplayObject(TrapDisplayObject displayObj, AlertObject notice, String language) {
		// status holds the initDbValues result; successStatus stays false unless the alert type
		// lookup below succeeds, so every early exit and the SQL error path return false.
		boolean status;
		boolean successStatus = false;

		int notice_id;
		MxNode device;
		String trapSource;
		String timeStr = "";
		Date dateTime;
		Connection con = null;

		int rec_id;
		Statement stmt = null;

		try {
			notice_id = notice.getId();
			device = notice.getDevice();
			// The generation time is converted to a Date and formatted as the received time shown
			// for the trap.
			dateTime = (notice.getGenerated()).getTime();
			timeStr = XeDateAndTime.getXeDateAndTime(dateTime);
			trapSource = device.getDeviceName();

			con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.trap.GenericTrapNoticeHandler:218");

			// Look up the trap record stored for this notice.
			rec_id = findTrapRecId(con, notice_id, displayObj);

			// No trap row for this notice: return before anything else is filled; the finally
			// block still releases the connection.
			if (rec_id == -1) {
				return false;
			}
			displayObj.setTrapSource(trapSource);
			displayObj.setTrapReceived(timeStr);
			// Called only after findTrapRecId has stored the trap and record ids in displayObj.
			status = displayObj.initDbValues(con);
			if (status == false) {
				return false;
			}

			// Picks the first installed locale whose language matches the requested code, ignoring
			// case, so "EN" selects the first English locale in the list; with no match the JVM
			// default locale is kept.
			Locale[] allLocales = Locale.getAvailableLocales();

			// Get the default locale
			Locale def = Locale.getDefault();
			int  localPos = 0;

			for( localPos = 0; localPos < allLocales.length; localPos++ )
			{
				if(allLocales[localPos].getLanguage().equalsIgnoreCase(language))
				{
					def = allLocales[localPos];
					break;
				}
			}

			AlertTypeObject alType = null ;

			try
			{
				// Any failure in this lookup returns false and leaves both descriptions unset.
				alType = AlertController.getDefaultController().getAlertType(notice.getType(), def);
				// The only place success is set, after the trap values and the alert type are both
				// loaded.
				successStatus = true;
			}
			catch (Exception ex)
			{
				return false;
			}
			displayObj.setShortTrapDescription(alType.getShortDescription());
			DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 15, "New Trap short description: " + alType.getShortDescription() );
			displayObj.setTrapDescription(alType.getLongDescription());

		} catch (SQLException e) {
			// Only printed; successStatus is still false here, so the caller sees false.
			e.printStackTrace();
		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception e) {
			}
			// The connection is released on every path, including the early returns above.
			try {
				if (con != null)
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
			} catch (Exception e) {
			}
		}
		return successStatus;
	}

	/**
	 * Builds table rows without the enclosing table: a header row, one row per varbind followed by
	 * its instance rows, then a MIB information row. If the display object cannot be initialized
	 * it returns an empty string.
	 */
	public String getTrapDetails(AlertObject notice, String language) {
		StringBuffer trapDetails = new StringBuffer(1024);
		TrapDisplayObject TDO = new TrapDisplayObject();

		boolean TrapObjectOk = initializeTrapDisplayObject(TDO, notice, language);

		if (TrapObjectOk) {
			int iTotalVarBinds = TDO.getTrapVbCount();
			// Instance objects of all varbinds sit in one flat list, and this offset is where the
			// current varbind's instances begin. With counts 2, 0 and 3 the offsets are 0, 2 and
			// 2, so the third varbind reads entries 2 to 4.
			int iInstanceTableOffset = 0;

			trapDetails.append("<tr>\n");
			trapDetails.append("    <td class=table-header valign='TOP'>"
							+ rb.getString("VariableDescription") 
							+ "</td>\n");
			trapDetails.append("    <td class=table-header valign='TOP' "
					+ "width='30%'>" + rb.getString("Value") + "</td>\n");
			trapDetails.append("</tr>\n");
			int iNdx;
			for (iNdx = 0; iNdx < iTotalVarBinds; iNdx++) {
				String sVarBindDescription = TDO.getTrapVbDesc(iNdx);
				String sVarBindValue = TDO.getTrapVbValue(iNdx);

				boolean valueIsALink = false;

				// Values starting with http: or https:, in any letter case, become links opening
				// in a new window; the escaped value is used both as href and as link text.
				if (sVarBindValue != null && (sVarBindValue.toLowerCase().startsWith("http:") || sVarBindValue.toLowerCase().startsWith("https:"))) {
					valueIsALink = true;
				}

				trapDetails.append("<tr>\n");

				trapDetails.append("    <td valign='TOP'>");
				// The description is written as stored; only values pass through escapeHtml.
				trapDetails.append(sVarBindDescription);
				trapDetails.append("&nbsp;</td>\n");

				trapDetails.append("    <td valign='TOP'>\n");
				trapDetails.append("        ");

				if (valueIsALink) {
					trapDetails.append("<a href='");
					trapDetails.append(escapeHtml(sVarBindValue));
					trapDetails.append("' target='_new'>");
				}

				// escapeHtml returns null for a null value, and StringBuffer.append writes that as
				// the text null.
				trapDetails.append(escapeHtml(sVarBindValue));

				if (valueIsALink) {
					trapDetails.append("</a>");
				}

				trapDetails.append("\n");
				trapDetails.append("    </td>\n");

				trapDetails.append("</tr>\n");

				Integer IVbInstanceCount = TDO.getVbInstanceCount(iNdx);
				int iVbInstanceCount = IVbInstanceCount.intValue();

				for (int iNdx2 = 0; iNdx2 < iVbInstanceCount; iNdx2++) {
					TrapDisplayObject.TrapInstanceObject TDOIO = TDO.getVbInstanceObject(iNdx2 + iInstanceTableOffset);
					String sVarBindInstanceDescription = TDOIO.getDescription();

					// Instances without a description get no row but still count toward the
					// offset.
					if (sVarBindInstanceDescription != null) {
						String sVarBindInstanceValue = TDOIO.getValue();

						trapDetails.append("\n<tr>\n");

						trapDetails.append("\n    <td valign='TOP'>"
								+ sVarBindInstanceDescription
								+ "&nbsp;</td>\n");

						trapDetails.append("\n    <td valign='TOP'>\n");
						trapDetails.append("\n        ");

						trapDetails.append(escapeHtml(sVarBindInstanceValue));

						trapDetails.append("\n    </td>\n");

						trapDetails.append("\n</tr>\n");
					}
				}
				// Advanced by the full instance count even when rows were skipped, keeping the
				// offset aligned with the flat list.
				iInstanceTableOffset += iVbInstanceCount;

			}
			// The MIB row wraps the MIB file name and MIB name in bundle texts, so rb must be
			// loaded.
			trapDetails.append("<tr><td colspan=2><br>" 
					+ rb.getString("MibInformation") 
					+ "<br>" + rb.getString("TheAssociated1") + " ");
			trapDetails.append(TDO.getMibFileName());
			trapDetails.append(" " + rb.getString("TheAssociated2") + " ");
			trapDetails.append(TDO.getMibName());
			trapDetails.append("</td></tr>\n");
		}

		return trapDetails.toString();
	}

	/**
	 * Replaces the five characters that matter in HTML text and quoted attributes with entities;
	 * for example a<b&'c' becomes a&lt;b&amp;&#39;c&#39;. Other characters pass unchanged, and
	 * null stays null.
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		// Sixteen extra characters of room for the longer entities; the buffer grows if more are
		// needed.
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Fills the service fields for one notice: the enablement flag comes from the notice type, and
	 * the status, id and event URL come from the notice id through ServiceNoticeInfo.
	 */
	protected void setServiceInfo(AlertObject notice) {
		int noticeType = notice.getType();
		int noticeID = notice.getId();

		DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 15, "getHTML: noticeType = " + noticeType + " ID " + noticeID);

		// Only 1 counts as enabled; any other value is shown as undefined.
		serviceEnable = Service.getTrapServiceEnable(noticeType);
		if (serviceEnable == 1)
			strServiceEnable = "yes";
		else
			strServiceEnable = "undefined";

		// Get the Service Notice details
		SNInfo = new ServiceNoticeInfo(noticeID);
		// SNInfo is passed in and its fields are read afterwards, so this call is relied on to set
		// ServiceStatus and EventURL.
		Service.getServiceNoticeInfo(SNInfo);

		// By default the event link opens in a new window; the undelivered cases clear this.
		strMode = "TARGET=_blank";
		switch (SNInfo.ServiceStatus) {
		case 0:
			strServiceStatus = "In Transit";
			break;
		case 1:
			strServiceStatus = "Delivered";
			break;
		// Code 2 and any unknown code both show Undelivered, point the event URL at the portal's
		// undelivered page and clear strMode.
		case 2:
			strServiceStatus = "Undelivered";
			SNInfo.EventURL = "XeHdr.jsp?PageName=pageServiceUndeliveredUrl";
			strMode = "";
			break;
		case 3:
			strServiceStatus = "Assigned";
			break;
		case 4:
			strServiceStatus = "Closed";
			break;
		case 5:
			strServiceStatus = "Not Under Contract";
			break;
		case 6:
			strServiceStatus = "Informational";
			break;
		default:
			strServiceStatus = "Undelivered";
			SNInfo.EventURL = "XeHdr.jsp?PageName=pageServiceUndeliveredUrl";
			strMode = "";
		}
	}

	/**
	 * Returns the HTML for the trap details box and, when serviceEnable is 1, a second box with
	 * the service event fields, using whatever setServiceInfo stored last.
	 */
	protected StringBuffer addTrapServiceInfo(AlertObject notice, Locale locale) {
		StringBuffer sTrapText = new StringBuffer();
		// Loads the bundle only if none is loaded yet, so a bundle for an earlier locale is reused
		// here.
		if(rb == null)
			setRB(locale);
		
		sTrapText.append("<BR><BR>");
		sTrapText.append("<table width=\"100%\" border=0 cellspacing=0 cellpadding=0 bordercolor='#000000'>");
		sTrapText.append("  <tr class=groupBoxHeader>");
		sTrapText.append("    <td valign=\"TOP\" style=\"padding:6\"><SPAN class=groupBoxHeader>" + rb.getString("TrapDetails"));
		sTrapText.append("</SPAN></td>");
		sTrapText.append("  </tr>");
		sTrapText.append("  <tr>");
		sTrapText.append("    <td valign=top>");
		sTrapText.append("      <table border=1 cellspacing=\"0\" cellpadding=\"4\" width=\"100%\" >");
		// getTrapDetails supplies the rows of the inner table and gets only the locale's language
		// code.
		sTrapText.append("        "
				+ getTrapDetails(notice, locale.getLanguage()) + "");
		sTrapText.append("      </table>");
		sTrapText.append("    </td>");
		sTrapText.append("  </tr>");
		sTrapText.append("</table>");

		// The service rows show the enable text, status label, service id and event link from the
		// fields set by setServiceInfo.
		if (serviceEnable == 1) {
			sTrapText.append("<BR><BR>");
			sTrapText.append("<table width=\"100%\" border=0 cellspacing=0 cellpadding=6 bordercolor='#000000'>");
			sTrapText.append(" <tr class=groupBoxHeader>");
			sTrapText.append("    <td valign=\"TOP\"><SPAN class=groupBoxHeader >" + rb.getString("ServiceEventInformation"));
			sTrapText.append("</SPAN></td>");
			sTrapText.append(" </tr>");
			sTrapText.append(" <tr");
			sTrapText.append("    <td class=groupBoxData valign=top>");
			sTrapText.append("        <table border=1 cellspacing=\"0\" cellpadding=\"0\">");
			sTrapText.append("        <tr");
			sTrapText.append("        	<td class=groupBoxData valign=\"TOP\" nowrap><b>" + rb.getString("ServiceEvent") + "</b>&nbsp;</td>");
			sTrapText.append("        	<td></td><td>" + strServiceEnable
					+ "</td>");
			sTrapText.append("        </tr>");
			sTrapText.append("        <tr");
			sTrapText.append("        	<td class=groupBoxData valign=\"TOP\" nowrap><b>" + rb.getString("ServiceStatus") + "</b>&nbsp;</td>");
			sTrapText.append("              <td></td><td>" + strServiceStatus
					+ "</td>");
			sTrapText.append("        </tr>");
			sTrapText.append("        <tr");
			sTrapText.append("        	<td class=groupBoxData valign=\"TOP\" nowrap><b>" + rb.getString("ServiceID") + "</b>&nbsp;</td>");
			sTrapText.append("        	<td></td><td>" + SNInfo.ServiceID
					+ "</td>");
			sTrapText.append("        </tr>");
			sTrapText.append("        <tr");
			sTrapText.append("        	<td class=groupBoxData valign=\"TOP\" nowrap><b>" + rb.getString("ServiceEventURL") + "</b>&nbsp;</td>");
			sTrapText.append("        	<td></td><td><a href=\""
					+ SNInfo.EventURL + "\"" + strMode + ">"
					+ SNInfo.EventURL + "</a></td>");
			sTrapText.append("        </tr>");
			sTrapText.append("        </table>");
			sTrapText.append("    </td>");
			sTrapText.append(" </tr>");
			sTrapText.append("</table>");
		}

		return sTrapText;
	}

	/**
	 * Being protected, this can be overridden to change the top part of the notice while getHTML
	 * keeps its order of steps.
	 */
	protected void buildNoticeBase(AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType) throws NullPointerException {
		super.getHTML(notice, output, locale, tz, user, msgType);
	}

	/****************************************************************************
	 *  Method:		public void getHTML
	 *  Description This is for the notice viewer
	 * 
 	 ****************************************************************************/

	public void getHTML(AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType) throws NullPointerException {
		
		// Reloads the bundle for this locale on every call, so a bundle from an earlier locale is
		// not reused by addTrapServiceInfo.
		setRB(locale);
		
		// Call the base class to build the top of the notice html.
		buildNoticeBase(notice, output, locale, tz, user, msgType);

		// Must run before addTrapServiceInfo, which reads the service fields set here.
		setServiceInfo(notice);

		StringBuffer sTrapText = addTrapServiceInfo(notice, locale);

		try {
			// Write failures are only printed; the caller gets no exception.
			output.write(sTrapText.toString());

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the email body by running each keyword token through a MsgParser against the notice
	 * and the shared displayObj.
	 */
	protected String getEmailTrapText(AlertObject notice, String mibKeywords,
			Writer output, String language, MxUser user)
	{
		// Starts with a newline, and each non-empty parsed token adds itself plus
		// emailTokenSeparator, so tokens giving A and B produce a newline, A, a newline, B and a
		// newline.
		String sTrapText =  "\n";
		// Works on the field displayObj, which getEmailText must already have filled through
		// initializeTrapDisplayObject.
		displayObj.removeRedundantData();
		
		MsgTokenizer tokens = new MsgTokenizer(globalEmailKeywords, mibKeywords);
		String temp = "";
				
		 try
		 {
			while (tokens.hasMoreTokens())
			{
				temp = tokens.nextToken();
				
				if (null != temp)
				{				
					MsgParser parsedToken = new MsgParser();
					String s = parsedToken.parseToken(temp, notice, displayObj, language);
					if ((s != null) && (s.length() != 0))
					{
						sTrapText = sTrapText + s + emailTokenSeparator;
					}
				}
			}
			}
		 catch (Exception ex)
		 {
		 	// The text built before the failing token is kept and still returned.
		 	DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 5,"Exception parsing token " + temp + " " + ex);
		 	if (TrapDisplayObject.snmpTrapDebug.check(5)) ex.printStackTrace();
		 }			
		 return(sTrapText);
	}
		
	/****************************************************************************
	 *  Method:		public void getEmailText
	 *  Description This is for the event Email
	 * 
 	 ****************************************************************************/

public void getEmailText(AlertObject notice, Writer output, String language,
			MxUser user)
	{
		// Replaces the field that getEmailTrapText reads, so each email works on this notice's
		// trap data.
		displayObj= new TrapDisplayObject();
		
		boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice, language);		
		// Global keywords for the email message
		globalEmailKeywords = GlobalSettings.getProperty("EmailKeywords","");
		String mibKeywords = "";
		Locale[] allLocales = Locale.getAvailableLocales();
		
		// Get the default locale
		Locale def = Locale.getDefault();
		int  localPos = 0;
		
		// Same first-matching-language locale choice as in initializeTrapDisplayObject.
		for( localPos = 0; localPos < allLocales.length; localPos++ )
		{
			if(allLocales[localPos].getLanguage().equalsIgnoreCase(language))
			{
				def = allLocales[localPos];
				break;
			}
		}
		
		try
		{
		 	AlertTypeObject alType = 
		 		AlertController.getDefaultController().
		 			getAlertType(notice.getType(), def);
		 	// The alert type's formatting string supplies the per-type keywords; any lookup
		 	// failure falls back to an empty string.
		 	mibKeywords = alType.getFormattingString();
		}
		catch (Exception ex)
		{
		 	mibKeywords = "";
		}
				
		// If the trap could not be loaded, nothing is written to output.
		if (trapObjectOK)
		{			
			String sTrapText = getEmailTrapText(notice,mibKeywords,output,language, user);
			DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 15, "Assembled trap email message\n " + sTrapText);
			try 
			{
				output.write(sTrapText);
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}


	/**
	 * Builds a single paging message from the PagingKeywords setting and the alert type's
	 * keywords, joining parsed tokens with pagingTokenSeparator and keeping the result within
	 * maxLength.
	 */
	public void getPagingText(AlertObject notice, Writer output, int maxLength,
			String language, MxUser user)
	{
		String sTrapText =  "";

		// A missing or empty setting falls back to a newline for the terminator and a comma for
		// the separator.
		pagingTokenLineTerminator = GlobalSettings.getProperty("PagingLineTerminator","");
		if ((pagingTokenLineTerminator == null) || (pagingTokenLineTerminator.length() == 0))
		{
			pagingTokenLineTerminator = "\n";
		}
		pagingTokenSeparator = GlobalSettings.getProperty("PagingLineSeparator","");
		if ((pagingTokenSeparator == null) || (pagingTokenSeparator.length() == 0))
		{
			pagingTokenSeparator = ",";
		}
		
		// A local display object, unlike the field used by the email path.
		TrapDisplayObject displayObj= new TrapDisplayObject();
		
		boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice, language);		
		// Global keywords for the paging message
		String globalPagingKeywords =
			GlobalSettings.getProperty("PagingKeywords","");
		String mibKeywords = "";
		Locale[] allLocales = Locale.getAvailableLocales();
		
		// Get the default locale
		Locale def = Locale.getDefault();
		int  localPos = 0;
		
		for( localPos = 0; localPos < allLocales.length; localPos++ )
		{
			if(allLocales[localPos].getLanguage().equalsIgnoreCase(language))
			{
				def = allLocales[localPos];
				break;
			}
		}
		
		try
		{
		 	AlertTypeObject alType = 
		 		AlertController.getDefaultController().
		 			getAlertType(notice.getType(), def);
		 	mibKeywords = alType.getFormattingString();
		}
		catch (Exception ex)
		{
		 	mibKeywords = "";
		}
		
		if (trapObjectOK)
		{
			String temp = "";
			displayObj.removeRedundantData();
			
			MsgTokenizer tokens =
			    new MsgTokenizer(globalPagingKeywords, mibKeywords);
			 
			 try
			 {
				while (tokens.hasMoreTokens())
				{
					temp = tokens.nextToken();
					
					if (null != temp)
					{				
						MsgParser parsedToken = new MsgParser();

						String s = parsedToken.parseToken(temp, notice, displayObj, language);

						// A token is added only if it fits, counting one character for the
						// separator: with maxLength 20, 12 characters so far and a 7-character
						// token, 7 + 12 + 1 = 20 passes. A dropped long token does not stop a
						// later, shorter one from fitting.
						if ((s != null) && (s.length() != 0)
								&& ((s.length() + sTrapText.length() + 1)<= maxLength))
						{
							sTrapText = sTrapText + s + pagingTokenSeparator;
						}
					}
				}			
				// Removes the trailing separator, so A,B, becomes A,B.
				if (sTrapText.endsWith(pagingTokenSeparator))
				{
					sTrapText = sTrapText.substring(0, sTrapText.length() - pagingTokenSeparator.length());
				}
			}	
			catch (Exception ex)
		 {
		 	DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 5,"Exception parsing token " + temp + " " + ex);
		 	if (TrapDisplayObject.snmpTrapDebug.check(5)) ex.printStackTrace();
		 }		
		}

		try 
		{
			// Runs even when the trap could not be loaded, in which case an empty string is
			// written.
			output.write(sTrapText);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * Fills raw with notice fields and, when the trap loads, the enterprise OID and every varbind
	 * and instance value keyed by its trimmed OID; a later put with the same OID replaces an
	 * earlier one.
	 */
	public void getRaw(AlertObject notice, Hashtable raw) 
	{
		raw.put( "NOTICE_ID", notice.getAlertId() );
		raw.put( "NOTICE_STATE", new Integer( notice.getState() ) );
		raw.put( "NOTICE_TYPE", new Integer( notice.getType() ) );
		raw.put( "GENERATED", notice.getGenerated() );
	
		MxNode d = notice.getDevice();
		// Hashtable rejects null values, hence the check before adding the device.
		if( d != null ) raw.put( "DEVICE", d );
	
		TrapDisplayObject displayObj= new TrapDisplayObject();
		// Uses the language code en; afterwards only OIDs and values are read, not descriptions.
		boolean trapObjectOK = initializeTrapDisplayObject(displayObj, notice, "en");
			
		if (trapObjectOK)
		{
			int iTotalVarBinds = displayObj.getTrapVbCount();
			raw.put( "TRAP_ENT_OID", displayObj.getEnterpriseOid() );
			
			int iInstanceTableOffset = 0;
			
			int iNdx;
			for( iNdx = 0; iNdx < iTotalVarBinds; iNdx++)
			{
				String sVarBindOid = displayObj.getTrapVbOid(iNdx);
				String sVarBindValue = displayObj.getTrapVbValue(iNdx);
	
				// Both OID and value must be non-null, because Hashtable rejects nulls.
				if ( ( sVarBindOid != null ) && ( sVarBindValue != null ) )
				{
					raw.put( sVarBindOid.trim(), sVarBindValue.trim() );
				}
			
				Integer IVbInstanceCount = displayObj.getVbInstanceCount(iNdx);
	
	
				int iVbInstanceCount = IVbInstanceCount.intValue();
				
				// Same flat-list offset scheme as getTrapDetails, but here instances are kept only
				// when both OID and value are non-null.
				for ( int iNdx2 = 0; iNdx2 < iVbInstanceCount; iNdx2++ )
				{
					TrapDisplayObject.TrapInstanceObject TDOIO = 
						displayObj.getVbInstanceObject(iNdx2+iInstanceTableOffset);
					
					sVarBindOid = TDOIO.getVarbindOid();
					if ( sVarBindOid != null )
					{
						sVarBindValue = TDOIO.getValue();
						if ( sVarBindValue != null )
						{
							raw.put( sVarBindOid.trim(), sVarBindValue.trim() );
						}
					}
				}
	
				iInstanceTableOffset += iVbInstanceCount;
			}
		}
	}		
	/** Set up the hash table with the data neccessary for the application
	* the notice selection screen is presenting the notice to.
	*
	* @param	notice				the notice that is viewed
	* @param	appData		the hash table to be processed
	* @param	locale				the locale
	* @param	theUser				the user
	*/
	public void getAppLaunchHashTable(AlertObject notice, Hashtable appData, Locale locale, MxUser theUser)
	{
		super.getAppLaunchHashTable(notice, appData, locale, theUser);
	}

	/**
	 * Deletes the varbind rows first, selected through this notice's trap rows, then the trap
	 * rows; in the reverse order the subquery would match nothing and the varbind rows would stay
	 * behind.
	 */
	public void deleteNotices(int noticeId) {
		String deleteUpdate;
		deleteUpdate = "DELETE from trapVarbindData WHERE trap_rec_id in ( SELECT rec_id from trapData WHERE notice_id = " + noticeId + ")";
		DatabaseUtils.executeUpdate(deleteUpdate);
		deleteUpdate = "DELETE from trapData WHERE notice_id = " + noticeId;
		DatabaseUtils.executeUpdate(deleteUpdate);
	}

	
/**
 * Queues the alert's trap once per destination on the TrapForwarder. It returns false on the first
 * refused enqueue or on any exception, and true once every destination is queued.
 */
public boolean forwardAlertAsTrap(AlertObject alert, List destinationList, Locale locale, MxUser user)
{
	Connection						con=null;
	Statement                       queryStmt = null;
	ResultSet rs=null;
	TrapInfo trapInfo = null;
	byte[] xmlBytes = null;
	XMLDecoder d = null;

	try
	{
		con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.trap.GenericTrapNoticeHandler:218");
		queryStmt = con.createStatement();

		String queryRequest = "SELECT origTrapInfo from trapData WHERE notice_id = " + alert.getAlertId().intValue(); 
		rs = queryStmt.executeQuery(queryRequest);

		// If several rows have a non-null origTrapInfo, the last one wins; its bytes are read with
		// XMLDecoder as a TrapInfo.
		while( rs.next() )
		{
			// create trap info from XML if possible
			xmlBytes = rs.getBytes("origTrapInfo");
			if (xmlBytes != null)
			{
				d = new XMLDecoder(new ByteArrayInputStream(xmlBytes));
				trapInfo = (TrapInfo)d.readObject();
				d.close();
			}

		} // while
		// Closed and nulled here so that the catch and finally blocks skip them on later failures.
		rs.close();
		rs = null;
		queryStmt.close();
		queryStmt = null;
		// if we have no stored trap info, build it from the alert's trap data
		if (null == trapInfo)
		{
			// Without stored XML, the TrapInfo is rebuilt from a TrapDisplayObject for the alert,
			// loaded through initDbValues on the same connection; the community comes from the
			// SnmpCommunityString setting, with public as default.
			trapInfo = new TrapInfo();
			TrapDisplayObject tdo = new TrapDisplayObject(alert);

			tdo.initDbValues(con);

			// set some trap info we don't already have.
			trapInfo.setTrapCommunity(GlobalSettings.getProperty("SnmpCommunityString", "public"));
			trapInfo.setTrapEnterprise(tdo.getEnterpriseOid());
			trapInfo.setTrapGenericId(tdo.getTrapGenericId());
			trapInfo.setTrapSpecificId(tdo.getTrapSpecificId());
			trapInfo.setTrapVarbindCount(tdo.getTrapVbCount());

			// Varbind names and values are copied by the same index as in the display object.
			for (int i = 0; i < tdo.getTrapVbCount(); i++)
			{
				trapInfo.setTrapVarbindName(tdo.getTrapVbOid(i), i);
				trapInfo.setTrapVarbindValue(tdo.getTrapVbValue(i), i);
			}

		}

		// Released and nulled before the address handling and sending, so the connection is not
		// held while traps are queued and finally does not release it again.
		DatabaseManager.getDefaultDatabase().releaseConnection(con);
		con=null;

		// if origAddr is blank, or refers to CMS, set it to parent system
		if ((null != trapInfo.getTrapStackAddress())
				&& (null != trapInfo.getTrapAddress()))
		{
			if ((trapInfo.getTrapStackAddress().trim().equals("0.0.0.0"))
					|| (trapInfo.getTrapStackAddress().trim().equals("127.0.0.1"))
					|| (trapInfo.getTrapStackAddress().trim().equals("0"))
					|| (trapInfo.getTrapStackAddress().trim().equals(""))
					)
			{
				// set the orig address to the parent system address
				trapInfo.setTrapStackAddress(alert.getDevice().getIPAddress(0));
			}

		    // check if stack address is the CMS's address
		    // if so, we don't want our SNMP console to think the forwarded
		    // alert came from us
		    String[] cmsips = MxGetHostName.getAllIPs();
		    // Both addresses are compared, trimmed, with every address this host reports through
		    // MxGetHostName.getAllIPs.
		    boolean stackAddrIsCMS = false, trapAddrIsCMS = false;
		    for (int i = 0; i < cmsips.length; i++)
		    {
		        if (trapInfo.getTrapAddress().trim().equals(cmsips[i]))
		            trapAddrIsCMS = true;
		        if (trapInfo.getTrapStackAddress().trim().equals(cmsips[i]))
		            stackAddrIsCMS = true;
		    }
		    // If the stack address is one of this host's, it becomes the trap address, or the
		    // device's address when the trap address is also this host's. When either address was
		    // null, the branches below set the stack address to the trap address if it exists,
		    // otherwise to the device's address.
		    if (stackAddrIsCMS)
		    {
		        // orig addr was as CMS system, set it to a valid address
		        if (trapAddrIsCMS)
		            // no valid system address at all, use arbitrary mx addr
		            trapInfo.setTrapStackAddress(alert.getDevice().getIPAddress(0));
		        else
		            // set subsystem source to trap source
		            trapInfo.setTrapStackAddress(trapInfo.getTrapAddress());
		    }
		}
		else if (null != trapInfo.getTrapAddress())
		    trapInfo.setTrapStackAddress(trapInfo.getTrapAddress());
		else
		    trapInfo.setTrapStackAddress(alert.getDevice().getIPAddress(0));

		// send the trap to each address in the list
		ListIterator iter = destinationList.listIterator();
		while (iter.hasNext())
		{
			String dest = (String)iter.next();
			// The same TrapInfo is reused for every destination and only its trap address changes,
			// inside a lock on that object; notify wakes one thread waiting on its monitor, if
			// there is one.
			synchronized (trapInfo)
			{
				// this sets up to go to the specified address
				trapInfo.setTrapAddress(dest);
				trapInfo.notify();
			}
			// A refused enqueue ends the loop, so later destinations are not tried while earlier
			// ones stay queued.
			if (false == TrapForwarder.getForwarder().enqueue(trapInfo))
			    return false;
			DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 5,"forwarded trap to "+ dest);
		}
		return true;
	} // end try

	// Catch any SQL exceptions at this point and simply return false
	catch (SQLException e)
	{
		// Closes what is still open, logs and returns false; the finally block runs afterwards as
		// well.
		try
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				} catch (Exception ex)
				{
					DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 5,"sql error on result set close: "+ ex.getMessage() );
				}
			}
			if( queryStmt != null )
			{
				try{ queryStmt.close(); } catch (Exception ex) {
	                		DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 5,"sql error on stmt close: "+ ex.getMessage() );
				}
			}

			if (null != con)
				DatabaseManager.getDefaultDatabase().releaseConnection(con);
		} catch (Exception e2)
		{
			DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 5,"sql error on connection release: "+ e2.getMessage() );
		}
		TrapDisplayObject.snmpTrapDebug.exception(e);
		DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 5,"Find rec ID sql error " + e.getMessage() );
		return false;

	}
	catch (Exception e)
	{
		// The same cleanup for any other exception, such as a ClassCastException when the decoded
		// object is not a TrapInfo.
		if( rs != null )
		{
			try{ rs.close(); } catch (Exception ex) {
                                DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 5,"sql error on result set close: "+ ex.getMessage() );
			}
		}
		if( queryStmt != null )
		{
			try{ queryStmt.close(); } catch (Exception ex) {
                                DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 5,"sql error on stmt close: "+ ex.getMessage() );
			}
		}

		try {
			if (null != con)
				DatabaseManager.getDefaultDatabase().releaseConnection(con);
		} catch (Exception e2)
		{
			DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 5,"sql error on connection release: "+ e2.getMessage() );
		}
		TrapDisplayObject.snmpTrapDebug.exception(e);
		DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 5,"Find rec ID error " + e.getMessage() );
		return false;

	}
	finally {

		// Runs after every return; on the successful path rs, queryStmt and con are already null,
		// so nothing is done.
		if( rs != null )
		{
			try{ rs.close(); } catch (Exception ex) {
                                DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 5,"sql error on result set close: "+ ex.getMessage() );
			}
		}
		if( queryStmt != null )
		{
			try{ queryStmt.close(); } catch (Exception ex) {
                                DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 5,"sql error on stmt close: "+ ex.getMessage() );
			}
		}
		try { 
			if (null != con)
				DatabaseManager.getDefaultDatabase().releaseConnection(con); }
			catch (Exception ex2)
			{
			    DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 5,"sql error on connection release: "+ ex2.getMessage() );
			}
		}
	}
}
