/*
 * Renders the per-device results of a job as HTML, formatted text or paging text, and appends them
 * after the base formatter's output for the same job. Each public entry point calls the superclass
 * and then displayTaskResults. That method builds one StringBuffer holding an optional stylesheet
 * and script, a success/failure count and a results table, then writes it to the Writer in a
 * single call. Both sections query GC_TaskResults joined to devices for the job ID and keep only
 * rows whose device the user may run the named tool on. The int msgType picks the markup: 1 and 2
 * give HTML (1 adds the portal script and portal-aware links), 3 gives tab-aligned text, and any
 * other value gets only the summary plus, when no rows exist, the no-devices message.
 */
package com.hp.mx.core.jobmanager;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.core.MxDrillDown;
import com.hp.mx.security.SsoManager;
import com.hp.mx.security.SsoSteSupport;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Adds a job-results section to the base formatter's output; it keeps no per-instance state, so
 * every call works only from its arguments and the database.
 */
public class ReplicateAgentSettingsJobFormatter extends MxBaseJobFormatter{  			

	/**
	 * Shared debug channel: level 2 carries error messages and level 10 carries per-device trace
	 * lines.
	 */
	private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("gcTaskResultFormatter", "Debug setting for the Replicate Agent Settings Results formatter");	

	/**
	 * Passes the caller's msgType through unchanged, so the caller decides between full HTML (1,
	 * with script and portal links) and plain HTML (2).
	 */
	public void getHTML( MxJob theJob, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType ) {
		super.getHTML(theJob,output,locale,tz,user,msgType);
		
		displayTaskResults(theJob, output, locale, tz, user, msgType );
	}

	/**
	 * Fixes msgType at 3, which makes every helper emit tab-separated text in place of table
	 * cells.
	 */
	public void getFormattedText( MxJob theJob, Writer output, Locale locale, TimeZone tz, MxUser user ) {
		super.getFormattedText(theJob,output,locale,tz,user);

		// message type 3: formatted text
		displayTaskResults(theJob, output, locale, tz, user, 3 );	
	}

	/**
	 * maxLength goes only to the superclass; the results appended with msgType 4 are not trimmed
	 * to it.
	 */
	public void getPagingText( MxJob theJob, Writer output, int maxLength, Locale locale, TimeZone tz, MxUser user ) {
		super.getPagingText(theJob,output,maxLength,locale,tz,user);	

		// message type 4: paging text
		displayTaskResults(theJob, output, locale, tz, user, 4 );
	}
						
	/**
	 * Builds the whole section in memory before writing, so a failure in one query still lets the
	 * other section and the summary reach the Writer.
	 */
	private void displayTaskResults(MxJob theJob, Writer output, Locale locale, TimeZone tz, MxUser user, int msgType ) {			
		// Get a handle to the bundle
		ResourceBundle rbTranslatedText = null;
		try {
			// On a missing bundle the reference stays null and is passed on as is; only
			// displayTaskTargetDetails checks it for null before use.
			rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.portal.res.ReplicateAgentSettings", locale);
		}catch (MissingResourceException mre) {
			System.out.println("\n[ReplicateAgentSettingsJobFormatter] Error initializing resourc bundle\n" + mre);
		}

		// 4000 is only the starting capacity; the buffer grows as rows are appended.
		StringBuffer sbHtml = new StringBuffer(4000);		
		
		// The stylesheet matters only to the HTML modes, whose cells use the mxtable classes.
		if (msgType == 1 || msgType == 2) {
			//generate a stylesheet
			generateStyleSheet(sbHtml);
			sbHtml.append("<BR>");
		}
		sbHtml.append("\n");

		// Only mode 1 loads this script, because only mode 1 emits javascript: links that call
		// MxPortalWorkspaceCreateUrl.
		if (msgType == 1) {
	        sbHtml.append("<script src=\"/mxportal/js/MxPortalApi.js\" language=\"JavaScript\" type=\"text/javascript\"></script>\n");
		}


		//Print summary of number of hosts that succeeded versus number that failed
		displayTaskResultSummary( theJob, user, sbHtml, rbTranslatedText, msgType );
		
		//Print task target results table displaying individual info gleaned
		//from each element in the GC_TaskResults table.
		displayTaskTargetResults( theJob, user, sbHtml, rbTranslatedText, locale, msgType );							
				
		//write out the generated html text
		try {
			// The one write of the whole section; an IOException is logged and the section is
			// dropped, with no retry.
			output.write(sbHtml.toString());
		} catch (IOException e) {
			myDebug.log(2,"[ReplicateAgentSettingsJobFormatter] ! Error writing buffer in getHTML()");
			e.printStackTrace();
		}
	}

	/**
	 * Counts each device once: rows arrive ordered by deviceKey, so rows for the same device are
	 * adjacent and prevDeviceKey skips repeats after the first authorized row. Example: rows (5,
	 * OK), (5, error), (7, error) give successes 1 and failures 1, since device 5 is judged by its
	 * first row.
	 */
	private void displayTaskResultSummary( MxJob theJob, MxUser user, StringBuffer sbHtml, ResourceBundle rbTranslatedText, int msgType ) {
		int noErrorCnt=0;
		int errorCnt=0;
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		
		try {
			// The string argument is passed to getConnection with the request; the finally block
			// returns the connection through releaseConnection.
			conn = DatabaseManager.getDefaultDatabase().getConnection("gctaskresultsov");
			stmt = conn.prepareStatement("select GC_TaskResults.deviceKey, severity from GC_TaskResults,devices where GC_TaskResults.devicekey=devices.devicekey and JobID=? order by devices.deviceKey");
			// The job ID is bound as a string parameter, not concatenated into the SQL.
			stmt.setString(1, String.valueOf(theJob.getJobID()));
			
			rs = stmt.executeQuery();
			
			int prevDeviceKey = -1;
			while (rs.next()) {							
				int curDevKey = rs.getInt(1);
				int curSev = rs.getInt(2);
				MxNode curDevice = null;

				// The no-exception controller may return null; userAuthorizedForNode then returns
				// false, so such rows are not counted.
				curDevice = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer( curDevKey ) );
					
				// prevDeviceKey moves only for authorized rows, so an unauthorized device never
				// hides a later row.
				if( curDevKey != prevDeviceKey && userAuthorizedForNode( user, curDevice ) ) {
					prevDeviceKey = curDevKey;

					// Any severity other than OK counts as a failure.
					if( curSev != AlertSeverity.OK.getNoticeSeverity() )
						errorCnt++;
					else
						noErrorCnt++;
				}
			}
			// Closing and nulling here stops the finally block from closing the same objects a
			// second time.
			rs.close();
			rs = null;
			stmt.close();
			stmt = null;
		} catch (SQLException sqle) {						
		} catch (Exception ex) {
			System.out.println("[ReplicateAgentSettingsJobFormatter] displayTaskResultSummary() got exception... " + ex);
			ex.printStackTrace();
		} finally {
			// Runs on success and on every caught exception, so the connection always goes back
			// through releaseConnection.
			try {
				if (rs != null)
					rs.close();
				if (stmt != null) 
					stmt.close();							
			} catch (SQLException sqle) {}
			
			try {
				if (conn != null)
					DatabaseManager.getDefaultDatabase().releaseConnection(conn);
			} catch (SQLException sqle) {}
		}

		// Bold tags only in the HTML modes; text modes get the bare counts line.
		if( msgType == 1 || msgType == 2 )
			sbHtml.append("<b>");

		String successText = rbTranslatedText.getString("GcEventTable.label.successes");
		String errText = rbTranslatedText.getString("GcEventTable.label.failures");
		sbHtml.append(successText + ": " + noErrorCnt + "; " + errText + ": " + errorCnt);

		if( msgType == 1 || msgType == 2 )
			sbHtml.append("</b>");

		sbHtml.append("\n");
	}

	/**
	 * Writes the table header for the HTML and formatted-text modes; other modes get nothing. Text
	 * mode pads each heading with getEmailTabs using 3, 2 and 4 tabs. These are the same counts
	 * the row helpers use for system, result and agent, so the columns line up.
	 */
	private void displayTableHeaders(int msgType, ResourceBundle rbTranslatedText, StringBuffer sbHtml) {
		String str;

		if( msgType == 1 || msgType == 2 ) {
			// A fixed-height scrolling div keeps a long device list from stretching the page; the
			// matching closing tags come from displayTaskTargetResults.
			sbHtml.append("<div style=\"width:100%; height:400; overflow:auto;\">\n");
			sbHtml.append("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n");
			sbHtml.append("<tr class=\"mxtable-sel-0\" valign=\"top\">\n");
			str = rbTranslatedText.getString("GCEventTitle.colHeading.system");
			sbHtml.append("    <td class=\"mxtable-header\">"+str+"</td>\n");			
			str = rbTranslatedText.getString("GCEventTitle.colHeading.result");
			sbHtml.append("    <td class=\"mxtable-header\">"+str+"</td>\n");			
			str = rbTranslatedText.getString("GCEventTitle.colHeading.webAgent");
			sbHtml.append("    <td class=\"mxtable-header\">"+str+"</td>\n");			
			str = rbTranslatedText.getString("GCEventTitle.colHeading.details");
			sbHtml.append("    <td class=\"mxtable-header-last\">"+str+"</td>\n");			
			sbHtml.append("</tr>\n");			
		}
		else if( msgType == 3 ) {
			final int NUM_TABS = 3;
			String c1hdr = rbTranslatedText.getString("GCEventTitle.colHeading.system");
			sbHtml.append(c1hdr);
			sbHtml.append(getEmailTabs(c1hdr,NUM_TABS));			
			String c2hdr = rbTranslatedText.getString("GCEventTitle.colHeading.result");
			sbHtml.append(c2hdr);
			sbHtml.append(getEmailTabs(c2hdr,NUM_TABS-1));			
			String c3hdr = rbTranslatedText.getString("GCEventTitle.colHeading.webAgent");
			sbHtml.append(c3hdr);
			sbHtml.append(getEmailTabs(c3hdr,NUM_TABS+1));			
			String c4hdr = rbTranslatedText.getString("GCEventTitle.colHeading.details");
			sbHtml.append(c4hdr);
			sbHtml.append("\n");

			// Each dash underline is as long as its heading and is padded from the heading text,
			// so the dashes sit directly under the titles.
			for( int i=0;i<c1hdr.length();++i )
				sbHtml.append("-");
			sbHtml.append(getEmailTabs(c1hdr,NUM_TABS));
			for( int i=0;i<c2hdr.length();++i )
				sbHtml.append("-");
			sbHtml.append(getEmailTabs(c2hdr,NUM_TABS-1));
			for( int i=0;i<c3hdr.length();++i )
				sbHtml.append("-");
			sbHtml.append(getEmailTabs(c3hdr,NUM_TABS+1));
			for( int i=0;i<c4hdr.length();++i )
				sbHtml.append("-");
			sbHtml.append("\n");
			
		}	
	}

	/**
	 * Writes one table row or text line per authorized, non-deleted result row, sorted by device
	 * name, then time, then hmmoId. When the query returns no rows it writes the no-devices
	 * message.
	 */
	private void displayTaskTargetResults( MxJob theJob, MxUser user, StringBuffer sbHtml, ResourceBundle rbTranslatedText, Locale locale, int msgType ) {							
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		boolean atLeastOne = false;

		try {
			conn = DatabaseManager.getDefaultDatabase().getConnection("gcTaskResults");
			stmt = conn.prepareStatement("select GC_TaskResults.deviceKey, RTRIM(hmmoId), severity, RTRIM(statusStringId),RTRIM(otherText) from GC_TaskResults,devices where GC_TaskResults.devicekey=devices.devicekey and JobID=? order by devices.name, GC_TaskResults.timeStamp, hmmoId" );
			stmt.setString(1, String.valueOf(theJob.getJobID()));
			
			rs = stmt.executeQuery();
				
			// The above sql query orders by device name, timeStamp, hmmoId.
			// This keeps the entries for each device in ascending time order.
			
			int prevDeviceKey = -1;
			int targetCount = 0;
			while (rs.next()) {
				atLeastOne = true;

				// headers are written before the first result row
				if( ++targetCount == 1 )
					displayTableHeaders( msgType, rbTranslatedText, sbHtml );

				// The device key is read by column name; the remaining columns are read by
				// position in the select list.
				int devKey = rs.getInt("deviceKey");
				String hmmoId = rs.getString(2);
				int sev = rs.getInt(3);
				String primaryStatus = rs.getString(4);
				String secondaryStatus = rs.getString(5);
				Vector<String> hmmoParamsVector = new Vector<String>();

				MxNode curDevice = null;

				curDevice = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer( devKey ) ) ;
				
				//Add the system's targets status to the table
				if( curDevice != null && !curDevice.isDeviceDeleted() && userAuthorizedForNode( user, curDevice ) ) {
					myDebug.log(10,"[ReplicateAgentSettingsJobFormatter] populateTaskResultsTable(): Adding results for " + curDevice.getDeviceName() );

					// ======================================================================
					// prepare for display						
					if( (msgType == 1 || msgType == 2) && prevDeviceKey != devKey ) {
						sbHtml.append("<tr class=\"mxtable-sel-0\" valign=\"top\">\n");
						//System column
						displaySystemLink( curDevice, prevDeviceKey, msgType, sbHtml, rbTranslatedText );
						//Result column
						displayStatusIcon( sbHtml, msgType, sev, locale );
						//Web Agent column
						displayHmmoName( hmmoId, msgType, sbHtml, locale, rbTranslatedText );
						//Details column
						displayTaskTargetDetails( msgType, primaryStatus, secondaryStatus, rbTranslatedText, sbHtml );
						sbHtml.append("</tr>\n");
					}
					else if( msgType == 3 ) {
						displaySystemLink( curDevice, prevDeviceKey, msgType, sbHtml, rbTranslatedText );
						displayStatusIcon( sbHtml, msgType, sev, locale );
						displayHmmoName( hmmoId, msgType, sbHtml, locale, rbTranslatedText );
						displayTaskTargetDetails( msgType, primaryStatus, secondaryStatus, rbTranslatedText, sbHtml );
					}
					// end display details
					// ======================================================================
				} //end if device is accessible				
			}

			rs.close();
			rs = null;
			stmt.close();
			stmt = null;
			
			// atLeastOne is set for any fetched row, even a filtered one, so these closing tags
			// always pair with the headers opened on the first row.
			if (atLeastOne) {
				if (msgType == 1 || msgType == 2) {
					// Need to add end tags for table and div
					sbHtml.append("</table>\n");
					sbHtml.append("</div>\n");
				}
			} else {
				if( msgType == 1 || msgType == 2 )
					sbHtml.append("<BR><BR>");
								
				sbHtml.append("\n");
				// Shown only when the query returned no rows at all.
				sbHtml.append(rbTranslatedText.getString("GCNoDevicesCfg"));
			}
		} catch (SQLException sqle) {						
		} catch (Exception ex) {
			System.out.println("[GroupConfigResultsBean]populateTaskResultsTable() got an exception..." + ex);
			ex.printStackTrace();
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (stmt != null) 
					stmt.close();							
			} catch (SQLException sqle) {}
			
			try {
				if (conn != null)
					DatabaseManager.getDefaultDatabase().releaseConnection(conn);
			} catch (SQLException sqle) {}
		}
	}
	
	/**
	 * Grants access only when the tool controller, asked for the tools the user's session may run
	 * on this one node, returns one whose name equals the literal below, ignoring case. A null
	 * device, a node that fails to resolve, or any exception from the lookup yields false. Each
	 * call opens a new transaction and runs a lookup, one per result row.
	 */
	private boolean userAuthorizedForNode( MxUser user, MxNode candidateDevice ) {
		boolean retVal = false;
		MxNode candidateNode = getMxNodeFromDevice( candidateDevice );
		if( candidateNode == null )
			return false;
		ArrayList myNodeList = new ArrayList();
		myNodeList.add(candidateNode.getObjectID() );
		List authorizedTools = null;
		// The transaction is tied to the user's object ID, which scopes the tool list to that
		// user.
		MxCoreTransaction transaction = new MxCoreTransaction(user.getObjectID());
		try {
			authorizedTools = MxToolController.getDefaultController().getToolsForSessionUserAndNodes(transaction, myNodeList);
		} catch ( MxObjectPersistenceException ex ) {} 
		catch( MxInvalidTransactionException mite ) {} 
		catch( Exception err ) {}
		
		if( authorizedTools != null && authorizedTools.size() > 0 ) {
			Iterator iter = authorizedTools.iterator();
			MxTool tool;
			while( iter.hasNext() ) {
				tool = (MxTool)iter.next();
				if( tool.getName().toString().equalsIgnoreCase( "Replicate Agent Settings" ) ) {
					retVal = true;
					myDebug.log(10,"[ReplicateAgentSettingsJobFormatter] userAuthorizedForNode(): Authorzied for " + candidateNode.getName().toString() );
					break;
				}
			}			
		}
		return retVal;
	}
	
	/**
	 * Reloads the device as a node by its GUID through the default controller. It returns null for
	 * a null input or when the lookup throws, and it logs the failure at level 2. enter and exit
	 * bracket the call in the debug trace.
	 */
	private MxNode  getMxNodeFromDevice( MxNode candidateDevice ) {
		final String METHOD_NAME = "[ReplicateAgentSettingsJobFormatter] getMxNodeFromDevice()";
		myDebug.enter( METHOD_NAME );
		MxNode candidateNode = null;
		if( candidateDevice != null ) {
			myDebug.log(10,"[ReplicateAgentSettingsJobFormatter] getMxNodeFromDevice(): candidateDevice = " + candidateDevice.getDeviceName() );

			try {
				candidateNode = MxNodeController.getDefaultController().getNode( new MxObjectID( candidateDevice.getGUID() ) );
			} catch ( MxObjectPersistenceException ex ) {
				myDebug.log(2,"[ReplicateAgentSettingsJobFormatter] getMxNodeFromDevice(): Exception converting device to node: " + candidateDevice.getDeviceName() );
				ex.printStackTrace();
			} catch ( MxUndefinedNodeException ex ) {
				myDebug.log(2,"[ReplicateAgentSettingsJobFormatter] getMxNodeFromDevice(): Exception converting device to node: " + candidateDevice.getDeviceName() );
				ex.printStackTrace();
			} catch ( Exception ex ) {
				myDebug.log(2,"[ReplicateAgentSettingsJobFormatter] getMxNodeFromDevice(): General Exception converting device to node: " + candidateDevice.getDeviceName() );
				ex.printStackTrace();
			}
		}
		myDebug.exit( METHOD_NAME );
		return candidateNode;
	}

	/**
	 * Writes the system cell, or the system column in text mode. Mode 1 tries in order: an SSO URL
	 * wrapping the https address when getSsoSupport() is 1, a plain https address when SSL is on,
	 * http with port 2301 when HTTP is supported, and otherwise a javascript call that opens the
	 * drill-down page in the portal workspace. Mode 2 uses only https or http, because it loads no
	 * portal script.
	 */
	private void displaySystemLink( MxNode curDevice, int prevDeviceKey, int msgType, StringBuffer sbHtml, ResourceBundle rbTranslatedText ) {
		if( curDevice == null ) {
			System.out.println("displaySystemLink() received a NULL pointer");
			return;
		}

		int devKey = curDevice.getDeviceKey();
		
		if( prevDeviceKey != devKey ) {				
			String targetLink = "target=\"MY_GC_TARGET\"";	
			String devLink = "";
			
			if(msgType == 1) {
				if( curDevice.getSsoSupport() == 1 )  {					
					String sslLink = new String("https://" + curDevice.getDeviceLinkName() + SsoSteSupport.mapSslPort(2301));
                    devLink = SsoManager.createXePageSsoUrl(sslLink, curDevice.getDeviceKey());
				}					
				else if( curDevice.getSslEnabled() ) {
					devLink = new String("https://" + curDevice.getDeviceLinkName() + SsoSteSupport.mapSslPort(2301));
				}
				else if( curDevice.getIsProtocolSupported( MgmtProtoType_t.HTTP_PROTO ) )
					devLink = new String("http://" + curDevice.getDeviceLinkName() + ":2301");
				else {
					// it needs a javascript call to MxPortalWorkspaceCreateUrl
					// to make it open in the portal browser
					StringBuffer myHref = new StringBuffer("javascript:");
					myHref.append("MxPortalWorkspaceCreateUrl");
					myHref.append("('"); 
					// escapeJsString keeps the device name inside the single-quoted JS literal;
					// buildSystemLink then HTML-escapes the whole href again.
					myHref.append(escapeJsString(curDevice.getDeviceName()));
					myHref.append("', '");
					myHref.append("/mxportal");
					myHref.append("/drilldown/MxDrillDown.jsp");
					myHref.append("?deviceId=");
					myHref.append(devKey);
					myHref.append("&drillDownType=");
					myHref.append(MxDrillDown.DEVICE_NAME_DRILL_DOWN);
					myHref.append("'");
					myHref.append(");");

					devLink = myHref.toString();
					// The script runs in the current page, so no target attribute is added.
					targetLink = "";  // no target for the portal call
				}
			}
			else if( msgType == 2 ) {
				if( curDevice.getSslEnabled() ) {
					devLink = new String("https://" + curDevice.getDeviceLinkName() + SsoSteSupport.mapSslPort(2301) );
				}
				else
					devLink = new String("http://" + curDevice.getDeviceLinkName() + ":2301");
			}
			if(msgType == 1 || msgType == 2 )
				buildSystemLink( curDevice, sbHtml, rbTranslatedText, targetLink, devLink);
			else  			
				sbHtml.append(curDevice.getDeviceName().trim() + getEmailTabs(curDevice.getDeviceName(),3));					
	
			// This changes only the local parameter; the caller's prevDeviceKey stays as it was.
			prevDeviceKey = devKey;
		}
		else if( msgType == 2 || msgType == 1 )
			sbHtml.append("    <td class=\"mxtable-content\">&nbsp</td>\n");
		else 
			sbHtml.append(curDevice.getDeviceName().trim() + getEmailTabs(curDevice.getDeviceName(),3));		
	}
	
	/**
	 * Maps the stored severity int to an AlertSeverity. Mode 1 shows an image whose file name
	 * embeds the number, so sev 3 gives /ui/img/c1/st3.gif, with the locale-specific text as its
	 * tooltip. Mode 3 and the other HTML mode write the unlocalized severity text, mode 3 padded
	 * with two tabs.
	 */
	private void displayStatusIcon( StringBuffer sbHtml, int msgType, int sev, Locale locale ) {
		AlertSeverity sevObj = AlertSeverity.getSeverity(sev);						
		

		if( msgType == 3 )
			sbHtml.append(sevObj.getNoticeSeverityStr().trim() + getEmailTabs(sevObj.getNoticeSeverityStr(),2));
		else if( msgType == 1 ) {
			sbHtml.append("    <td class=\"mxtable-content\" style='text-align:center'>");
			sbHtml.append("<span title=\"");
			sbHtml.append(sevObj.getNoticeSeverityStr(locale));							
			sbHtml.append("\">");
			sbHtml.append("<img src='");
			sbHtml.append("/ui/img/c1/");
			sbHtml.append("st");
			sbHtml.append(sev);
			sbHtml.append(".gif'");
			sbHtml.append(" align='absmiddle'>");
			sbHtml.append("</span></td>\n");
		}
		else 
			sbHtml.append("    <td class=\"mxtable-content\" style='text-align:center'>" + sevObj.getNoticeSeverityStr().trim() + "</td>\n");
	}

	/**
	 * Looks up a URL type built from a fixed prefix plus hmmoId and shows its description in the
	 * locale's language. When no type exists it shows the raw id. When a type exists but has no
	 * description for that language, it shows the NoAgents message. An empty or null id gives a
	 * blank cell, or four tabs of padding in text mode.
	 */
	private void displayHmmoName( String hmmoId, int msgType, StringBuffer sbHtml, Locale locale, ResourceBundle rbTranslatedText ) {
		if( hmmoId != null && hmmoId.length() > 0 ) {							
			// hmm object might be specific to some language, but it could also
			//  be in a variety of languages
			DeviceUrlType dut = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName("compaq.hmmo." + hmmoId);
			String friendlyHmmoDisplayName = hmmoId;
			if( dut != null )
				friendlyHmmoDisplayName = dut.getUrlDescription(locale.getLanguage());
			
			if( friendlyHmmoDisplayName == null ) {
				if( msgType == 3 )
					sbHtml.append(rbTranslatedText.getString("GCSourceError.NoAgents") + getEmailTabs(rbTranslatedText.getString("GCSourceError.NoAgents"),4));
				else 
					sbHtml.append("<td>"+rbTranslatedText.getString("GCSourceError.NoAgents")+"</td><td>");
			}
			else if( msgType == 3 )
				sbHtml.append(friendlyHmmoDisplayName + getEmailTabs(friendlyHmmoDisplayName,4));
			else
				sbHtml.append("    <td class=\"mxtable-content\">"+escapeHtml(friendlyHmmoDisplayName)+"</td>\n");
		}
		else {
			if( msgType == 3 ) {
				sbHtml.append(getEmailTabs("",4));
			}
			else
				sbHtml.append("    <td class=\"mxtable-content\">&nbsp;</td>\n");
		}
	}

	/**
	 * Treats primaryStatus as a bundle key and appends the translated text. secondaryStatus
	 * follows it directly with no separator, HTML-escaped in the HTML modes. Blank primary and
	 * null secondary leave the cell empty.
	 */
	private void displayTaskTargetDetails( int msgType, String primaryStatus, String secondaryStatus, ResourceBundle rbTranslatedText, StringBuffer sbHtml ) {
		StringBuffer detailInfo = new StringBuffer();
		
		if( primaryStatus != null && primaryStatus.trim().length() > 0 ) {
			String statusDisplayStr= primaryStatus;				
			if( rbTranslatedText != null )
				statusDisplayStr = rbTranslatedText.getString(primaryStatus.trim());

			if( statusDisplayStr != null )
				detailInfo.append(statusDisplayStr);
			else if( msgType == 2 || msgType == 1 )
				detailInfo.append(escapeHtml("Error " + primaryStatus));
			else
				detailInfo.append("Error " + primaryStatus);
		}

		if( secondaryStatus != null ) {
			if( msgType == 2 || msgType == 1 )
				detailInfo.append(escapeHtml(secondaryStatus));
			else
				detailInfo.append(secondaryStatus);
		}

		// HTML wraps the details in the last cell; text mode ends the row's line here.
		if( msgType == 2 || msgType == 1 ) 
			sbHtml.append("    <td class=\"mxtable-content\">"+detailInfo.toString()+"</td>\n");
		else 
			sbHtml.append(detailInfo.toString() +"\n");
	}
	
	/**
	 * Both the href and the device name pass through escapeHtml. targetLink is appended as is and
	 * is empty for the portal javascript link.
	 */
	private void buildSystemLink( MxNode curDevice, StringBuffer sbHtml, ResourceBundle rbTranslatedText, String targetLink, String devLink) {
		sbHtml.append("    <td class=\"mxtable-content\">");		
		sbHtml.append("<a href=\"");
		sbHtml.append(escapeHtml(devLink));
		sbHtml.append("\" ");
		sbHtml.append("title=\"");
		sbHtml.append(rbTranslatedText.getString("GcEventTable.deviceCol.system.tooltip"));
		sbHtml.append("\" ");
		sbHtml.append(targetLink);
		sbHtml.append(">");
		sbHtml.append(escapeHtml(curDevice.getDeviceName()));
		sbHtml.append("</a></td>\n");
	}

	/**
	 * Replaces the five characters that can break HTML text or a quoted attribute, and turns null
	 * into an empty string. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escapeHtml( String text ) {
		if( text == null )
			return "";
		StringBuffer sb = new StringBuffer(text.length() + 16);
		for( int i = 0; i < text.length(); ++i ) {
			char c = text.charAt(i);
			switch( c ) {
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

	private static String escapeJsString( String text ) {
		if( text == null )
			return "";
		StringBuffer sb = new StringBuffer(text.length() + 16);
		for( int i = 0; i < text.length(); ++i ) {
			char c = text.charAt(i);
			if( c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20 ) {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for( int j = hex.length(); j < 4; ++j )
					sb.append('0');
				sb.append(hex);
			}
			else
				sb.append(c);
		}
		return sb.toString();
	}
	
}
