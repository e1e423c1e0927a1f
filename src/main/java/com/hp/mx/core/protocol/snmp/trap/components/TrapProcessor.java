package com.hp.mx.core.protocol.snmp.trap.components;

import advent.Snmp.MibModule;
import advent.Snmp.SnmpAPI;

import com.hp.mx.cli.utilities.MxIdentifyUtility;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.Construction;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.protocol.dns.InetXe;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.core.protocol.snmp.trap.TrapReceivedEvent;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.core.tools.discovery.components.ParseIpRanges;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.partner.services.SAEventObject;
import com.hp.mx.partner.services.Service;
import com.hp.mx.partner.services.ServiceEventHandler;
import com.hp.mx.partner.services.VarBindObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxDefaultUser;

import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.Vector;

public class TrapProcessor extends ManagementAutomatableAdapter implements AutomationListener {
	transient TrapInfo trapInfo;
	transient TrapReceivedEvent trapEvent;
	static transient SnmpAPI api=null;
	private String trapData;
	private ParseIpRanges discardIPRange=null;
	private String globalIpExclude=null;
	private boolean needUpdateRange=true;
	private boolean globalsSettingsChanged = true;
	private String forwardingIPAddresses = null;
	boolean discDevsByTraps = false;
	boolean acceptUnknownTraps = false;
	boolean acceptKnownTraps = true;
	boolean isSnmpEnabled   = true;

	private ParseIpRanges discardTrapRange = null;
	private ParseIpRanges acceptTrapRange = null;
	private static int nRecId = -1; //last record ID handed out for trapData
	private boolean allowAltIpForTrap = false;

	private int notice_id = -1;
	public Vector VarBindList = new Vector(1);

	String ServiceEnableFlag    = "yes";
	String ServiceProviderURL   = "";
	String ServiceProviderName  = "";
	ServiceEventHandler eventHandler = null;
	TrapForwarding trapForwarding = null;	// Pending trap forwarding, if any
	int handleTrap=1;			// Keep track if a rule has marked the trap for no notice
	public static DebugSubsystem snmpTrapDebug = null;
	public static TrapForwardingQueue trapFwdQueue=null;
	public static final int MAX_VARBIND_OID_LEN = 256;


	static {
		try {
		    trapFwdQueue = TrapForwardingQueue.getDefaultQueue();
		    Thread tfQueueThread = new Thread(trapFwdQueue,"Trap Forward Queue");
		    tfQueueThread.start();
		    snmpTrapDebug = DebugOutput.getDebugSubsystem("SNMPTraps");
		}
		catch (Exception ex) {
		    snmpTrapDebug.exception(ex);
		}
	}
	public TrapProcessor() {
		this.trapInfo = null;
	}
	/**
	* Setting the trapInfo data.
	*
	*/
	public void setTrapInfo(TrapInfo trap) {
		this.trapInfo = trap;
	}
	public void setTrapData(String oriTrapData) {
		this.trapData = oriTrapData;
	}
	public void setTrapEvent(AutomationEvent srcEv) {
		this.trapEvent = (TrapReceivedEvent)srcEv;
	}

	/**
	* Return the trapInfo of the TrapProcessor object.
	* @return the trap info, or null if none was set.
	*/
	public TrapInfo getTrapInfo() {
		return this.trapInfo;
	}

	/**
	* Return the snmpAPI of the TrapProcessor object.
	* @return advent snmp resource, or null if none was set.
	*/
	
	public SnmpAPI getSnmpAPI(){
		return this.api;
	}
	public void setSnmpAPI(SnmpAPI API){
		this.api = API;
	}

	public TrapDbData getTrapId(Connection con) {
		ResultSet rs = null;
		Statement queryStmt=null;
		Statement queryStmt2=null;
		TrapDbData dbData = new TrapDbData();

		try{
			StringBuffer sb = new StringBuffer(250);
			sb.append("SELECT trapItems.trap_id, RTRIM(trap_name), enabled_flag FROM trapItems,trapItemsEx ");
			sb.append("WHERE trapItems.trap_id = trapItemsEx.trap_id AND ");
			/*
			For specific traps, specifying the Enterprise and Specific ID is necessary
			For Generic traps, we ignore the Enterprise and Specific ID
			*/
			boolean specificTrap = Integer.parseInt(trapInfo.getTrapGenericId()) >= 6;
			if (specificTrap) {
				sb.append("trap_enterprise = ? AND trap_specific_id = ? AND ");
			}
			sb.append("trap_generic_id = ?");

			PreparedStatement trapQuery = con.prepareStatement(sb.toString());
			queryStmt = trapQuery;
			int paramIdx = 1;
			if (specificTrap) {
				trapQuery.setString(paramIdx++, this.trapInfo.getTrapEnterprise());
				trapQuery.setInt(paramIdx++, Integer.parseInt(this.trapInfo.getTrapSpecificId().trim()));
			}
			trapQuery.setInt(paramIdx, Integer.parseInt(this.trapInfo.getTrapGenericId().trim()));

			rs = trapQuery.executeQuery();
			
			if (rs.next()) {
				int nTrapId = rs.getInt(1);
				String trapNameStr = rs.getString(2);
				trapNameStr=trapNameStr.trim();
				dbData.setTrapId(nTrapId);
				dbData.setTrapName(trapNameStr);
				AlertSeverity alertSevForTrap = AlertSeverity.INFORMATIONAL;
				try {
					AlertTypeObject curAlertType = AlertController.getDefaultController().getAlertType("Trap."+trapNameStr, Locale.ENGLISH);
					alertSevForTrap = curAlertType.getDefaultSeverity();
				} catch (Exception ex) {
					snmpTrapDebug.exception(ex);
				}
				dbData.setSeverity(alertSevForTrap.getNoticeSeverity());//default value
				dbData.setNoticeSeverity(alertSevForTrap);
				if (rs.getString(3).equalsIgnoreCase("Y"))
					dbData.setEnabled(true);
				else
					dbData.setEnabled(false);
				}

			// Close the result set
			rs.close();
			rs=null;

			// Close the statement
			queryStmt.close();
			queryStmt=null;
			return dbData;
		}
		catch (SQLException e) {
			DebugOutput.log(snmpTrapDebug,5,"Trap error "+e.getMessage());
			this.snmpTrapDebug.exception(e);
			return dbData;
		}
		catch (Exception e) {
			DebugOutput.log(snmpTrapDebug, 5, "Trap error "+ e.getMessage());
			snmpTrapDebug.exception(e);
			return dbData;
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs=null;
				}
				if (queryStmt != null) {
					queryStmt.close();	// Close the statement
					queryStmt=null;
				}
			}
			catch (SQLException e) {
			}
		}
	}
	/**
	* Return the next trapData record ID.
	* pre-condition. Database is available.
	* post-condition. if success it will return the next record ID,
	* otherwise it will return -1.
	* @return record ID
	*/

	public static int getRecId(Connection con) {

		// If first time through, get the record ID number from the DB
		if (nRecId == -1) {
			try {
				Statement queryStmt = con.createStatement();
				ResultSet rs = queryStmt.executeQuery("SELECT MAX(rec_id) FROM trapData");
				if (rs.next()) {
					nRecId = rs.getInt(1);

				}
				rs.close();
				queryStmt.close();
			}
			catch (SQLException e) {
				snmpTrapDebug.exception(e);
				return -1;
			}
			catch (Exception e) {
				DebugOutput.log(snmpTrapDebug, 15, "Traps: " + e.getMessage());
				snmpTrapDebug.exception(e);
				return -1;
			}
		}

		// Add one to the Record ID
		nRecId++;
		return nRecId;
	}
	
	/**
	 * This function adds the fixed enterprise, generic and specific id varbinds
	 * for a generic unregistered enterprise trap.
	 *
	 */
	public int addGenUnregVarbindData(Connection con, int rec_id, Vector VarBList) {
		Statement updateStmt = null;
		int returnCode = 1;
		try {
			String cpqSpecTrapID=new String("1.3.6.1.4.1.232.151.2.2.3");
			String cpqGenTrapID=new String("1.3.6.1.4.1.232.151.2.2.2");
			String cpqGenEntOIDStr=new String("1.3.6.1.4.1.232.151.2.2.1");

			String valueEnterprise = trapInfo.getTrapEnterprise();
			String valueGenericID = trapInfo.getTrapGenericId();
			String valueSpecificID = trapInfo.getTrapSpecificId();
			int value_in_hex = 0;
			String SQLString = null;
			//parse string data for the single quotes
			if (!InvalidCharCheck.checkString(valueEnterprise)) {
				valueEnterprise = InvalidCharCheck.transformIn(valueEnterprise);
			}

			if (!InvalidCharCheck.checkString(valueGenericID)) {
				valueGenericID = InvalidCharCheck.transformIn(valueGenericID);
			}

			if (!InvalidCharCheck.checkString(valueSpecificID)) {
				valueSpecificID = InvalidCharCheck.transformIn(valueSpecificID);
			}
			//add rec for enterprise id
			updateStmt = con.createStatement();
			SQLString = "INSERT INTO trapVarbindData (trap_rec_id, varbind_number, varbind_oid, value_in_hex, value) VALUES ("+rec_id+", "+(1)+", '"+cpqGenEntOIDStr+"', "+value_in_hex+", '"+valueEnterprise+"')";
			updateStmt.executeUpdate(SQLString);
			updateStmt.close();
			VarBList.addElement(new VarBindObject(1,cpqGenEntOIDStr,valueEnterprise));

			//add rec for generic id
			updateStmt = con.createStatement();
			SQLString = "INSERT INTO trapVarbindData (trap_rec_id, varbind_number, varbind_oid, value_in_hex, value) VALUES ("+rec_id+", "+(2)+", '"+cpqGenTrapID+"', "+value_in_hex+", '"+valueGenericID+"')";
			updateStmt.executeUpdate(SQLString);
			updateStmt.close();
			VarBList.addElement(new VarBindObject(2,cpqGenTrapID,valueGenericID));

			//add rec for specific id
			updateStmt = con.createStatement();
			SQLString = "INSERT INTO trapVarbindData (trap_rec_id, varbind_number, varbind_oid, value_in_hex, value) VALUES ("+rec_id+", "+(3)+", '"+cpqSpecTrapID+"', "+value_in_hex+", '"+valueSpecificID+"')";
			updateStmt.executeUpdate(SQLString);
			updateStmt.close();

			VarBList.addElement(new VarBindObject(3,cpqSpecTrapID,valueSpecificID));
		}
		catch (SQLException e) {
			DebugOutput.log(snmpTrapDebug, 5, "Traps "+ e.getMessage());
			snmpTrapDebug.exception(e);
			returnCode = -1;
		}
		catch (Exception e) {
			DebugOutput.log(snmpTrapDebug, 5, "Traps "+ e.getMessage());
			snmpTrapDebug.exception(e);
			returnCode = -1;
		}
		return returnCode;
	}

	/**
	 * This function is to add the Varbind Data to the database.
	 * The values in trapInfo at the varbind_number location will
	 * be added.
	 *
	 * @param con The connection to use
	 * @param rec_id The record ID associated with the corresponding trap varbind
	 * @param varbind_number The number of the varbind
	 * @param value_in_hex A flag indicating that the value was in hex  (0 - No, 1 - Yes)
	 */
	public static int addVarbindData(Connection con, int rec_id,
					int varbind_number, int value_in_hex, Vector VarBList, TrapInfo trapInfo) {
		Statement updateStmt = null;
		int returnCode = 1;
		try {
			String oidStr = trapInfo.getTrapVarbindName(varbind_number);
			String valueStr = trapInfo.getTrapVarbindValue(varbind_number);
			//varbind numbers are stored 1-based
			varbind_number++;
			String SQLString = null;
			//
			//  enforce DB constraint of oidStr
			//
			if (oidStr.length() < MAX_VARBIND_OID_LEN) {
				if (valueStr.length()  != 0) {
					//parse string data for the single quotes
					if (!InvalidCharCheck.checkString(valueStr)) {
						valueStr = InvalidCharCheck.transformIn(valueStr);
					}
					if (valueStr.length() > 255){
						valueStr = valueStr.substring(0,255);
					}
				}
				else
					valueStr = "";
				SQLString = "INSERT INTO trapVarbindData (trap_rec_id, varbind_number, varbind_oid, value_in_hex, value) VALUES (?, ?, ?, ?, ?)";
				PreparedStatement insertStmt = con.prepareStatement(SQLString);
				updateStmt = insertStmt;
				insertStmt.setInt(1, rec_id);
				insertStmt.setInt(2, varbind_number);
				insertStmt.setString(3, oidStr);
				insertStmt.setInt(4, value_in_hex);
				insertStmt.setString(5, valueStr);
				insertStmt.executeUpdate();
				updateStmt.close();
				VarBList.addElement(new VarBindObject(varbind_number,oidStr,valueStr));
			}
		}
		catch (SQLException e) {
			snmpTrapDebug.exception(e);
			returnCode = -1;
		} catch (Exception e) {
			DebugOutput.log(snmpTrapDebug, 5, e.getMessage());
			snmpTrapDebug.exception(e);
			returnCode = -1;
		}
		return returnCode;
	}

	/**
	 * This function is to add the Trap Data to the database.
	 * The values in trapInfo will be added.
	 *
	 * @param con The connection to use
	 * @param nTrapId The trap ID associated with the corresponding data
	 * @param nNoticeId The notice ID associated with the corresponding trap data
	 */
	public static int addTrapData(Connection con, int nTrapId, int nNoticeId,
					TrapInfo trapInfo)  {
		Statement updateStmt;

		try {
			int nRecId = getRecId(con);
			if (nRecId == -1)
				return -1;
			ByteArrayOutputStream trapInfoStr = new ByteArrayOutputStream();
			boolean saveOrigTrap = false;
			String saveOrigTrapProp = GlobalSettings.getProperty("SnmpSaveOrigTrapForForwarding","false");
			if (saveOrigTrapProp.equalsIgnoreCase("true") || saveOrigTrapProp.equalsIgnoreCase("checked")) saveOrigTrap = true;
			if (saveOrigTrap) { 
				XMLEncoder trapInfoEncoder = new XMLEncoder(trapInfoStr);
				trapInfoEncoder.writeObject(trapInfo);
				trapInfoEncoder.close();
				DebugOutput.log(snmpTrapDebug, 5, "orig trap info="+trapInfoStr.toString());
			} 
				
			updateStmt  = con.createStatement();
			String SQLString = "INSERT INTO trapData (rec_id, trap_id, notice_id, varbind_rec_count) VALUES ("+nRecId+", "+
									nTrapId+", "+nNoticeId+", "+trapInfo.getTrapVarbindCount()+")";
			updateStmt.executeUpdate(SQLString);
			updateStmt.close();
			if (saveOrigTrap) { 
				PreparedStatement s = 
				   con.prepareStatement("UPDATE trapData SET origTrapInfo=? WHERE rec_id = " + nRecId+" AND trap_id="+nTrapId+ " AND notice_id="+ nNoticeId);
				s.setAsciiStream(1, new ByteArrayInputStream(trapInfoStr.toByteArray()),trapInfoStr.size());
				s.executeUpdate();
				s.clearParameters(); 
				s.close();
			} 
			return nRecId;
		}
		catch (SQLException e) {
			DebugOutput.log(snmpTrapDebug, 5, e.getMessage());
			snmpTrapDebug.exception(e);
			return -1;
		}
		catch (Exception e) {
			DebugOutput.log(snmpTrapDebug, 5, e.getMessage());
			snmpTrapDebug.exception(e);
			return -1;
		}
	}
	public static void pushTrapFwdQueue(TrapForwarding trapForwarding) {
		trapFwdQueue.push(trapForwarding);
	}
	/**
	** preReturnProcessing
	*	If there is a trap forwarding, queue it
	*/
	public void preReturnProcessing() {
		//
		// If trap forwarding is set then push the forward onto the queue
		//
		if (this.handleTrap == 0 && this.trapForwarding != null) {
			pushTrapFwdQueue(this.trapForwarding);
		}
	}
	/**
	* Processes the current trap: resolves the sending device, applies the
	* accept/discard and severity settings and the trap rules, raises the
	* notice, stores the trap data and forwards it to the service provider
	* when enabled. Returns false only if SNMP is globally disabled.
	*/
	public boolean determineOutputState(boolean comingFromPath) {

		Connection con = null;
		TrapDbData dbData = null;
		AlertSeverity severity_id = null;
		MxNode trapDevice = null;
		String noticeStr = null;
		boolean bService = false;
		this.handleTrap = 0;		// Default: no rule has suppressed the notice
		try {

			// Get the database connection
			con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.trap.components.TrapProcessor:794");
			// Get the trap id from the trapItems table based on the generic id
			dbData = getTrapId(con);
			int nTrapId = dbData.getTrapId();
			AlertSeverity ns = dbData.getNoticeSeverity();
			int nSig=ns.getNoticeSeverity();
			// If the trap id was found, run the first rule handler pass
			if (nTrapId != -1) {
				TrapRuleHandler.callRuleHandler(true,trapInfo,dbData,severity_id,bService,this,trapForwarding);
			} 
			String trapAddress = trapInfo.getTrapAddress();
			DebugOutput.log(snmpTrapDebug, 15, "Trap address       = " + trapAddress);
			DebugOutput.log(snmpTrapDebug, 15, "Trap address from Stack = " + trapInfo.getTrapStackAddress());
			
			DebugOutput.log(snmpTrapDebug, 15, "Trap enterprise    = " + trapInfo.getTrapEnterprise());
			DebugOutput.log(snmpTrapDebug, 15,"Trap genericId     = " + trapInfo.getTrapGenericId() +
										" specificId = " + trapInfo.getTrapSpecificId());

			VarBindList.removeAllElements();

			if (this.snmpTrapDebug.check(20)) {
				int nVarbindCount = trapInfo.getTrapVarbindCount();
				for (int i = 0; i < nVarbindCount; i++) {
					DebugOutput.log(this.snmpTrapDebug, 20, "Varbind name  = " + 
									trapInfo.getTrapVarbindName(i));
					DebugOutput.log(this.snmpTrapDebug, 20, "Varbind value = " + 
									trapInfo.getTrapVarbindValue(i));
				}
			}

			if (this.globalsSettingsChanged) {
				reloadGlobalSettingsStates();
				this.globalsSettingsChanged = false;
			}

			if (Service.IsOkToSend()) {
				bService = true;
			}

			if (this.isSnmpEnabled == false && bService == false) {
				// snmp is globally disabled
				DebugOutput.log(snmpTrapDebug, 5, "SNMP is globally disabled, trap not processed ");
				return false;
			}
			
			this.trapForwarding = null;

			try {
				trapDevice = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress( trapAddress );
			} catch (MxUndefinedNodeException ex1) {
				trapDevice = null;
			}

			
			/* 
			** If option set, get the trapped device by the alternate (stack) address
			*/
			if (this.allowAltIpForTrap && trapInfo.getTrapStackAddress() != null &&
				trapInfo.getTrapStackAddress().trim().length() > 4 &&
				!trapInfo.getTrapStackAddress().trim().equalsIgnoreCase("0.0.0.0") &&
				!trapInfo.getTrapStackAddress().trim().equalsIgnoreCase("127.0.0.1")) {
				try {
					trapDevice = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(trapInfo.getTrapStackAddress());
				} catch (MxUndefinedNodeException ex2) {
					trapDevice = null;
				}
				trapAddress = trapInfo.getTrapStackAddress();	// get ready for by name search, if required
				DebugOutput.log(snmpTrapDebug, 15, "tried to get trap dev by alt addr " + trapAddress + " device returned " + trapDevice);
			}
			
			/*
			** Trap addressing can show 127.0.0.1 or actual IP 
			*/
			if (trapAddress != null && trapAddress.trim().equalsIgnoreCase("127.0.0.1")) {
				try {
					trapAddress = InetAddress.getLocalHost().getHostAddress();
					trapDevice = DiscoverTheCMSLocalHost.getTheXeDevice();
				} catch (Exception ex) {
				    DebugOutput.log(snmpTrapDebug, 5,"error attempting to resolve loopback: "+ex);
				}
			}

			if (trapDevice == null ) {
				String saveAddr1 = trapAddress;
				boolean validIp = true;
				DebugOutput.log(snmpTrapDebug, 15, "trap device "+trapAddress+" was not found in the DB, by Address will check if a name");
				//
				// Determine if we are passed a TRAP_ADDRESS (IP) or just trap_node (name)
				//
				if ( !InetXe.isValidIp( trapAddress) ) {
					validIp = false;
					int nLength = trapAddress.length();
					String nameCore = "";
					for (int pos = 0; pos < nLength; pos++) {
						char wrkChar = trapAddress.charAt(pos);
						if (wrkChar == '.'){
							break;
						}
						nameCore += wrkChar;
					}
					trapDevice = MxNodeController.getDefaultControllerNoEx().getDeviceByName( nameCore );
					if ( trapDevice != null ) {
						trapAddress = trapDevice.getWorkingAddress();
					} else
						trapAddress=null;
				}

				if ( trapDevice == null || trapAddress == null || ( trapDevice != null && trapDevice.isDevicePending() ) ) {
					// Unknown or pending device: for a valid IP (and not an
					// authentication failure trap) queue the trap on a new node
					// and start discovery of that address, otherwise discard it
					if (validIp && !trapInfo.getTrapGenericId().equals("4")) {
						try {
							// create a node for the trap address and
							// queue this trap event on it
							MxNode aTrapNode = new MxNode();
							aTrapNode.addIPAddress( saveAddr1 );
							MxIdentifyUtility.normalize( aTrapNode );
							aTrapNode.addEventToDeviceAddQueue( trapEvent );
							
							try {
								MxUser defaultAdminUser = MxDefaultUser.getDefaultUser(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
								MxCoreTransaction txn = new MxCoreTransaction(defaultAdminUser.getObjectID());
								DiscoveryController.getDefaultController().discoverASystem(txn,aTrapNode, true,true,false,trapEvent,"SNMP Trap");
								snmpTrapDebug.log(5,"Added device on trap rx using username="+defaultAdminUser.getNameString());
							}
							catch (Throwable t) {
								snmpTrapDebug.exception(t);
								snmpTrapDebug.log(5, "failed to add device on trap rx.");
							}

						} catch (MxException ex) {
							snmpTrapDebug.log(5, "Error calling create device on trap rx");
							snmpTrapDebug.exception(ex);
						}
					}
					else
						DebugOutput.log(snmpTrapDebug, 10, "trap address "+trapAddress+
										" was not found in the DB, by Address or name Discarded");
					return true;
				}
			} else if ( trapDevice.isDevicePending() ) {
				this.trapEvent.markAsResend();
				trapDevice.addEventToDeviceAddQueue( this.trapEvent );
				preReturnProcessing();
				return true;
			}


			if (!inIPRange(trapAddress) && !bService) {
				DebugOutput.log(snmpTrapDebug, 15, "trap is not in IP range, not saving");
				preReturnProcessing();
				return true;
			}
			if (bService) {
				String TrapListName = "Trap." + dbData.getTrapName();

				if (IsServiceEvent(TrapListName) == true) {
					bService = true;
				} else {
					bService = false;
				}
			}

			if (dbData.isEnabled() == false) {
				DebugOutput.log(snmpTrapDebug, 15, "trap is set to disabled, not saving");
				preReturnProcessing();
				return true;
			}

			// If the trap id was found, add the trap data to the data base
			if (nTrapId != -1) {
				if (acceptKnownTraps == false && bService == false) {
					DebugOutput.log(this.snmpTrapDebug, 15, "Not accepting Known traps ");
					preReturnProcessing();
					return true;
				}
				if ((severity_id=severityChecked(nSig,false)) == null && bService == false) {
					DebugOutput.log(this.snmpTrapDebug, 15, "Not accepting traps with severity of " + ns.toString());
					preReturnProcessing();
					return true;
				}
				else {
				this.handleTrap = TrapRuleHandler.callRuleHandler(false,trapInfo,dbData,severity_id,bService,this,trapForwarding);
					int rec_id;
					DebugOutput.log(this.snmpTrapDebug, 10, "notice_id after call to callRuleHandler"+(new Integer(notice_id)));
				 if (this.handleTrap == 0) {
					DebugOutput.log(this.snmpTrapDebug, 15, "Generating Trap Notice for trap: "+dbData.getTrapName());
					if (severity_id == null && bService == true)
						severity_id = severityChecked(nSig,bService);
					noticeStr = "Trap." + dbData.getTrapName();
					notice_id = -1;
					try {
						notice_id = AlertController.getDefaultController().addNewAlert(noticeStr, AlertState.ACTIVE,severity_id,trapDevice);
					}
					catch (UndefinedAlertTypeException ne) {
						String msg;
						if (DebugOutput.debugEnabled) {
							msg = "Notice Exception on"+noticeStr;
							DebugOutput.log(this.snmpTrapDebug, 3, msg);
							msg = ne.getMessage();
							DebugOutput.log(this.snmpTrapDebug, 3, msg);
						}
					} catch ( MxException ne ) {
						String msg;
						if (DebugOutput.debugEnabled) {
							msg = "Notice Exception on"+noticeStr;
							DebugOutput.log(this.snmpTrapDebug, 3, msg);
							msg = ne.getMessage();
							DebugOutput.log(this.snmpTrapDebug, 3, msg);
						}						
					}
						
					if (notice_id != -1) {
						rec_id = addTrapData(con, nTrapId, notice_id, trapInfo);
						// Add all of the varbindings to the data base for this trap
						int nVarbindCount = trapInfo.getTrapVarbindCount();
						for (int i = 0; i < nVarbindCount; i++) {
							int ret_status = addVarbindData(con, rec_id, i, 0, this.VarBindList, trapInfo);
							// If the number returned is -1, there was an error...quit trying to
							// add varbinds for this trap
							if (ret_status == -1)
								break;
						}
					}
				 }
				}
			}
			else {
				if (acceptUnknownTraps == false&& bService == false) {
					DebugOutput.log(this.snmpTrapDebug, 15, "Not accepting UnKnown traps ");
					preReturnProcessing();
					return true;
				}
				//
				// Add notice with Trap.cpqGenericUnregistered for Unknown enterprise Traps
				//
				noticeStr = "Trap.cpqGenericUnregistered";
				severity_id = AlertSeverity.INFORMATIONAL;
				notice_id = -1;
				try {
					notice_id = AlertController.getDefaultController().addNewAlert(noticeStr, AlertState.ACTIVE,severity_id,trapDevice);
				}
				catch (UndefinedAlertTypeException ne) {
					String msg;
					if (DebugOutput.debugEnabled) {
						msg = "Notice Exception on"+noticeStr;
						DebugOutput.log(this.snmpTrapDebug, 3, msg);
						msg = ne.getMessage();
						DebugOutput.log(this.snmpTrapDebug, 3, msg);
					}
				} catch ( MxException ne ) {
						String msg;
						if (DebugOutput.debugEnabled) {
							msg = "Notice Exception on"+noticeStr;
							DebugOutput.log(this.snmpTrapDebug, 3, msg);
							msg = ne.getMessage();
							DebugOutput.log(this.snmpTrapDebug, 3, msg);
						}
				}	
					
				// If the notice_id returned was -1, there was an error
				if (notice_id != -1) {
					trapInfo.setTrapVarbindCount(3);
					Statement queryStmt = con.createStatement();
					ResultSet rs = queryStmt.executeQuery("SELECT trap_id, trap_name FROM trapItems WHERE trap_name = 'cpqGenericUnregistered' ");
					if (rs.next()) {
						nTrapId = rs.getInt("trap_id");
					}
					// Close the result set
					rs.close();

					// Close the statement
					queryStmt.close();
					// Add the trap information to the database
					int rec_id = addTrapData(con, nTrapId, notice_id, trapInfo);
					addGenUnregVarbindData(con, rec_id, this.VarBindList);
				}
			}
			//
			//	Service Event (event framework)
			//	If service is enabled and this trap was a support trap then
			//	raise this info to the event framework
			//
			if (bService && notice_id != -1) {
				String trapOrigAddr = null;
				if (trapInfo.getTrapStackAddress() != null) {
					trapOrigAddr = trapInfo.getTrapStackAddress();
				} else {
					trapOrigAddr = trapInfo.getTrapAddress();
				}
				if (DebugOutput.debugEnabled) {
					String msg = "Forwarding trap to service from address: "+trapOrigAddr+"trap device name: "+ trapDevice.getDeviceName();
					DebugOutput.log(snmpTrapDebug, 20, msg );
				}
				try {
					MxNode trapOrigDev=null;
					if (trapOrigAddr.equals("127.0.0.1")) {
						trapOrigAddr = InetAddress.getLocalHost().getHostAddress();
						trapOrigDev  = DiscoverTheCMSLocalHost.getTheXeDevice();
					} else {
						trapOrigDev  = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(trapOrigAddr);
					}
					if (trapOrigDev != null) {
						SAEventObject ServiceEvent = new SAEventObject(this);
						ServiceEvent.setIpAddress(trapOrigAddr);
						ServiceEvent.setEventDataTime(Long.toString(System.currentTimeMillis()));
						ServiceEvent.setServiceEnable(Service.getServiceEnable());
						ServiceEvent.setProviderName(Service.getProviderName());
						ServiceEvent.setProviderURL(Service.getProviderURL());
						ServiceEvent.setEnterpriseTrapId(this.trapInfo.getTrapEnterprise());
						ServiceEvent.setGenericTrapId(this.trapInfo.getTrapGenericId());
						ServiceEvent.setSpecificTrapId(this.trapInfo.getTrapSpecificId());
						ServiceEvent.setDeviceName(trapOrigDev.getDeviceName());
						ServiceEvent.setDeviceInfo(trapOrigDev.getDeviceKey());
						ServiceEvent.setVarBList((Vector)VarBindList.clone());
						ServiceEvent.setNoticeID(this.notice_id);
						ServiceEvent.setNoticeSeverity(dbData.getSeverity());
						DebugOutput.log(this.snmpTrapDebug, 10, "set severity = " +
							dbData.getSeverity());
						ServiceEvent.setServiceID("0");
						ServiceEvent.setServiceStatus(Service.nSERVICEINIT);
						DebugOutput.log(snmpTrapDebug, 10, "Setup SAEventObject and send Event to Service Provider");
						GenericEvent e = new GenericEvent(ServiceEvent, "compaq.ServiceTransmitter", ServiceEvent);
						InterconnectEngine.maEngine.fireEvent(e);
					}
				} catch (Exception e) {
					DebugOutput.log(snmpTrapDebug, 5, "address or service failed");
				}
			}

			preReturnProcessing();
			return true;
		} catch (SQLException e) {
			this.snmpTrapDebug.exception(e);
			preReturnProcessing();
			return true;
		} finally {
			try {
				if (con != null) {
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
				}
			} catch (Exception e) {
			}
		}
	}
	public void setNoticeId(int inNoticeId){
		notice_id=inNoticeId;
	}
	
	public void setVarBindList(Vector VBList){
		this.VarBindList = VBList;
		
	}
	public int setNoticeId(){
		return this.notice_id;
	}

	public int LoadMIB() {
		try {
			String mib = null;
			if  ( mib == null ) {
					mib = "rfc1213-MIB";
			}
			new MibModule(mib, api, api.DEBUG);
		}
		catch (Exception e) {

		}

		return 1;
	}
	public boolean IsServiceEnabled() {

		boolean bRet = false;

		if ( this.globalsSettingsChanged ) {
			reloadGlobalSettingsStates();
			this.globalsSettingsChanged = false;
		}

		if ( ServiceEnableFlag.equals("yes") && ServiceProviderURL.length() > 0) {
			bRet = true;
		}

		return bRet;
	}
	public boolean IsServiceEvent(String TrapName) {

		boolean bRet = false;
		Connection con = null;
		String TrapNameStr = TrapName;

		try{
			con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.trap.components.TrapProcessor:1123");
			Statement queryStmt = con.createStatement();
			String q = "SELECT ServiceEnable, ProviderID from NoticeType where  TypeIdStr = '"+TrapNameStr+"';";
			ResultSet rs = queryStmt.executeQuery(q);
			int nService;
			int nProviderID;
			if (rs.next()) {
				nService = rs.getInt("ServiceEnable");
				nProviderID = rs.getInt("ProviderID");
				if(nService == 1){
					bRet = true;
				}
			}

			// Close the result set
			rs.close();
			rs=null;

			// Close the statement
			queryStmt.close();
			queryStmt=null;
			return bRet;
		}
		catch (SQLException e) {
			DebugOutput.log(snmpTrapDebug,5,"Trap error "+e.getMessage());
			this.snmpTrapDebug.exception(e);
			return bRet;
		}
		catch (Exception e) {
			DebugOutput.log(snmpTrapDebug, 5, "Trap error "+ e.getMessage());
			snmpTrapDebug.exception(e);
			return bRet;
		}
		finally {

			// return the connection
			try {
				if (con != null) {
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	* Reload the trap related global settings: accept/discard flags,
	* IP ranges and service provider settings.
	*/

	public void reloadGlobalSettingsStates() {
		this.forwardingIPAddresses = GlobalSettings.getProperty("ForwardingIPAddress", "");
		String addDevByTrap = GlobalSettings.getProperty("snmpTrapDisc_enabled_state","NOT");
		this.discDevsByTraps = addDevByTrap.equals("checked");

		// rebuild the exclusion range when flagged
		if ( this.needUpdateRange) {
			this.globalIpExclude = GlobalSettings.getProperty("exclusion_range_string","");
			this.discardIPRange = new ParseIpRanges();
			this.discardIPRange.add(this.globalIpExclude,';');
			this.needUpdateRange = false;
		}

			// Determine if we need to accept SNMP traps
			String isSnmpenabledSetting = GlobalSettings.getProperty("snmp_check_state", "checked");
			if (isSnmpenabledSetting.equalsIgnoreCase("checked")) {
				this.isSnmpEnabled = true;
			}
			else {
				this.isSnmpEnabled = false;
			}
			String isAltIpForTrap = GlobalSettings.getProperty("AllowAltIpForTrap", "");
			if (isAltIpForTrap.equals("enabled"))
				this.allowAltIpForTrap = true;
			else
				this.allowAltIpForTrap = false;

			// Determine if we need to accept Known traps
			String acceptKnownCheckState = GlobalSettings.getProperty("accept_known_check_state", "checked");
			if (acceptKnownCheckState.equals("checked")) {
				this.acceptKnownTraps = true;
			}
			else{
				this.acceptKnownTraps = false;
			}
			// Determine if we need to accept UnKnown traps
			String acceptUnknownCheckState = GlobalSettings.getProperty("accept_unknown_check_state", "NOT");
			if (acceptUnknownCheckState.equals("checked")) {
				this.acceptUnknownTraps = true;
			} else {
				this.acceptUnknownTraps = false;
			}

			// Get the discard and accept IP ranges
			String IPListEnable = GlobalSettings.getProperty("IP_range_file_list_enabled", "checked");
			String acceptRangeStr = GlobalSettings.getProperty("accept_range_string", "*");
			String discardRangeStr = GlobalSettings.getProperty("discard_range_string", null);
			String discardRangeErrorMsg = null;
			String acceptRangeErrorMsg = null;
			this.ServiceEnableFlag = GlobalSettings.getProperty("ServiceEnable", "no");
			this.ServiceProviderURL = GlobalSettings.getProperty("ServiceProviderURL","");
			this.ServiceProviderName = GlobalSettings.getProperty("ServiceProviderName","");

			// Parse the discard range string and add the resulting ranges to the discard object
			this.discardTrapRange = null;
			if (discardRangeStr != null && discardRangeStr.length() > 0) {
				this.discardTrapRange = new ParseIpRanges();
				this.discardTrapRange.setFileInputEnabled(IPListEnable.equalsIgnoreCase("checked"));
				if (!this.discardTrapRange.add(discardRangeStr, ';')) {
					discardRangeErrorMsg = "Error: Discard Range " + this.discardTrapRange.getErrorMessageString() + ": " + this.discardTrapRange.getErrorRangeString();
					DebugOutput.log(snmpTrapDebug, 10, "discardRangeErrorMsg       = " + discardRangeErrorMsg);
				}
			}

			// Parse the accept range string ("*" accepts all) and add the resulting ranges to the accept object
			this.acceptTrapRange = null;
			if (acceptRangeStr != null &&
				(acceptRangeStr.length() != 1 || !acceptRangeStr.equals("*")) &&
				 acceptRangeStr.length() > 0) {
				
				this.acceptTrapRange = new ParseIpRanges();
				this.acceptTrapRange.setFileInputEnabled(IPListEnable.equalsIgnoreCase("checked"));
				if (!this.acceptTrapRange.add(acceptRangeStr, ';')) {
					acceptRangeErrorMsg = "Error: Accept Range " + this.acceptTrapRange.getErrorMessageString() + ": " + this.acceptTrapRange.getErrorRangeString();
					DebugOutput.log(this.snmpTrapDebug, 10, "acceptRangeErrorMsg       = " + acceptRangeErrorMsg);
				}
			}

	}

	public void setConstruction(Construction construction) {
		super.setConstruction(construction);
		// 34: global setting change events
		InterconnectEngine.maEngine.addEventSink(this,34);
	}
	
	public void destroy() {
		InterconnectEngine.maEngine.removeEventSink(this,34);
		if ( api != null )
			api.stop();
	}
	/**
	* Return the severity if the trap severity is in
	* the global setting.
	*/

	public static AlertSeverity severityChecked(int eventSeverity,boolean bfind) {
		AlertSeverity severity_id=null;
		if (eventSeverity == AlertSeverity.CRITICAL.getNoticeSeverity()) { //critical case
			boolean acceptCritical = GlobalSettings.getProperty("severity_critical_check_state", "checked").equals("checked");
			if(acceptCritical || bfind){
					severity_id = AlertSeverity.CRITICAL;
			}else{
				severity_id = null;
				return null;
			}
			return severity_id;
		}
		else if (eventSeverity == AlertSeverity.MAJOR.getNoticeSeverity() ) {
			boolean acceptMajor = GlobalSettings.getProperty("severity_major_check_state", "checked").equals("checked");
			if(acceptMajor || bfind){
					severity_id = AlertSeverity.MAJOR;
					return severity_id;
			}else{
				severity_id = null;
				return null;
			}
			
		}
		else if (eventSeverity == AlertSeverity.MINOR.getNoticeSeverity() ) {
			boolean acceptMinor = GlobalSettings.getProperty("severity_minor_check_state", "checked").equals("checked");
			if(acceptMinor || bfind){
					severity_id = AlertSeverity.MINOR;
					return severity_id;
			}else{
				severity_id = null;
				return null;
			}
			
		}
		else if (eventSeverity == AlertSeverity.INFORMATIONAL.getNoticeSeverity() ) {
			boolean acceptInformational = GlobalSettings.getProperty("severity_informational_check_state", "checked").equals("checked");
			if(acceptInformational || bfind){
					severity_id = AlertSeverity.INFORMATIONAL;
					return severity_id;
			}else{
				severity_id = null;
				return null;
			}
		}
		severity_id = null;
		return null;
	}

	/**
	* Return a boolean if the traps IP address is in
	* the acceptable range and not in the discard range.
	* If a discard range exists and exists in it,
	* False is returned. If an accept range exists and
	* does not exist in it, then False is returned.
	*/
	public boolean inIPRange(String trapAddress) {

		// Check to see if the address is in the discard range
		if (discardTrapRange != null && discardTrapRange.isInRange(trapAddress)) {
			return false;
		}
		else if (acceptTrapRange == null) {
			return true;
		}

		// Check to see if the address is in the accept range
		if (acceptTrapRange.isInRange(trapAddress)) {
			return true;
		}
		else return false;
	}

	public String ComponentName() {
		return "TrapProcessor";
	}

	/**
	* Returns true if the flag array is null or its first
	* byte is zero, else false.
	*/

	public boolean isEnabled(byte[] flagValueArray) {

		String qString = null;
		boolean returnValue = true;
		if ( flagValueArray == null) {
			return true;
		}
		byte flagValue = flagValueArray[0];

		if ( flagValue != 0) {
			returnValue = false;
		} else {
			returnValue = true;
		}

		return returnValue;
	}
	public class TrapDbData {
		int severity;//just the number.
		AlertSeverity noticeSeverity;
		int recId;
		int trapId;
		String trapName;
		boolean enabled;

		TrapDbData() {
			this.enabled = true;
			this.noticeSeverity=AlertSeverity.UNKNOWN;
			this.trapId = -1;
			this.severity = 0;
			this.trapName = null;
		}

		public void setSeverity(int value) {
			this.severity = value;
		}

		public int getSeverity() {
			return this.severity;
		}
		public void setNoticeSeverity(AlertSeverity sevValue) {
			this.noticeSeverity = sevValue;
		}

		public AlertSeverity getNoticeSeverity() {
			return this.noticeSeverity;
		}
		public void setRecId(int value) {
			this.recId = value;
		}

		public int getRecId() {
			return this.recId;
		}

		public void setTrapId(int value) {
			this.trapId = value;
		}

		public int getTrapId() {
			return this.trapId;
		}

		public void setTrapName(String strValue) {
			this.trapName = strValue;
		}

		public String getTrapName() {
			return this.trapName;
		}

		public void setEnabled(boolean flag) {
			this.enabled = flag;
		}

		public boolean isEnabled() {
			return this.enabled;
		}

	}
	
	/**
	* Starts the component and the service event handler.
	*/
	public void start() {
		super.start();
		// Create an instance of the Service Handler

		this.eventHandler = new ServiceEventHandler();
		// Start the handler
		this.eventHandler.start();
	}

	public void stop() {
		super.stop();
		if (this.eventHandler != null) {
			this.eventHandler.start();
		}
	}
	public void eventOccurred(AutomationEvent event) {
		if (event instanceof GenericEvent) {
			GenericEvent globSettingChange = (GenericEvent)event;
			if(globSettingChange.getEventId() == 34) {
				String[] data = (String[])globSettingChange.getData();
				if(data[0].equalsIgnoreCase("snmpTrapDisc_enabled_state")) {
					needUpdateRange = true;
				}
				this.globalsSettingsChanged = true;
			}
		}
	}

}
