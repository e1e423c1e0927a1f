/*
 * Identifies one network device per call to run, using the device, source data, task, target
 * status and discovery event set beforehand through the setters. It re-reads the node, pings it,
 * and hands the ping result and a fresh DeviceIdentificationData to the IdentifierCoordinator. A
 * pending device is then checked against the discovery filter from GlobalSettings and is either
 * deleted or added with a ping status. A responding device gets license, trust, simple
 * data-collection and association passes. Per-phase start times and running totals are kept in
 * fields so getStatus can render an HTML row while run is still working.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.GenericReplyEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCCategories;
import com.hp.mx.core.tools.datacollection.DcCoordinator;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.discovery.DiscoveryEventData;
import com.hp.mx.core.tools.discovery.DiscoveryStatusDisplay;
import com.hp.mx.core.tools.licensing.GatherLicenseData;
import com.hp.mx.core.tools.swmaintenance.SWDeploymentDcComp;
import com.hp.mx.core.tools.wakeonlan.RmWakerDcComp;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.security.DetermineTrustStatus;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Identifies a single device when run: pings it, runs the identification
 * coordinator, applies the discovery filter and gathers follow-up data.
 **/


public class DeviceIdentifyThread implements Runnable {

	/**
	 * The node being identified; run replaces it with a fresh read-only copy from the node
	 * controller, and every later check uses that copy.
	 */
	private MxNode device;
	/**
	 * Passed unchanged to the identification coordinator before each identification.
	 */
	private MxNode mySourceNodeData = null;
	/**
	 * Checked as an exact string: "Ping" allows a pending device to be deleted on cancellation,
	 * and "Ping", "IPX SAP", "SNMP Trap" or "Generic Event" allow the discovery filter to be
	 * applied.
	 */
	private String mySourceOfDiscoveryRequest = null;// e.g. Ping
	/**
	 * Returned by getErrorCode and printed in the completion log line.
	 */
	private int errorOcurred = 0;
	private int operationId=0;
	/**
	 * When set, it must be a GenericEvent, because sendDiscoveryResponseIfNeeded casts it before
	 * reading its data.
	 */
	private AutomationEvent myDiscEvent=null;
	/**
	 * Label of the current phase, written by run and getSimpleDcAttributes and shown in the first
	 * status column.
	 */
	String dbgStr="?";  // ID  status str

	// status stuff...:
	long startTime=0;
	/**
	 * Each st* field is nonzero only while its phase is running and is reset to 0 afterwards; each
	 * tot* field adds up that phase's time over all counted runs.
	 */
	long totAllTime=0;
	long stDcTime=0; long totDcTime=0;
	long stAssocTime=0; long totAssocTime=0;
	long stLicTime=0; long totLicTime=0;
	long stTrustTime=0; long totTrustTime=0;
	/**
	 * Number of runs that reached the finally block, used as the divisor for every average in
	 * getStatus.
	 */
	long cnt;

	/**
	 * Created once per instance with this thread's ID and reused for every device; run clears it
	 * after each identification.
	 */
	private IdentifierCoordinator myIdCoordinator;
	private MxRunnableTask myCurrentTask;
	private MxTargetStatus myJobTargetStatus;

	// ping status source:
	public static DeviceStatusSource statusSrcPING=null; 
	//for DC
	private Vector myDcCategoryList=null;

	private static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem( "Identification", "The identification tool debugs ");

	private String myThreadId;

	/**
	 * Uses an empty ID, so status rows and the coordinator get a blank thread ID.
	 */
	public DeviceIdentifyThread() {
		this("");
	}
	public DeviceIdentifyThread(String ID) {
		this.myThreadId=ID;
		myIdCoordinator = new  IdentifierCoordinator(myThreadId);
	}

	/**
	 * Stored here and handed to the coordinator at the start of each identification.
	 */
	protected void setRunnableTaskObject(MxRunnableTask curTask) {
		myCurrentTask=curTask;
	}
	/**
	 * May be null; every state change in run is guarded by a null check.
	 */
	protected void setTargetStatus(MxTargetStatus jobTargetStatus) {
		myJobTargetStatus=jobTargetStatus;
	}
	protected MxTargetStatus getTargetStatus() {
		return myJobTargetStatus;
	}

	public void setDevice(MxNode d) {
		device = d;
	}
	public MxNode getDevice () {
		return (device);
	}

	public void setSourceNodeData(MxNode srcNode) {
		mySourceNodeData = srcNode;
	}

	public void setSourceOfDiscoveryRequest( String srcReq ) {
		mySourceOfDiscoveryRequest = srcReq;
	}
	public String getSourceOfDiscoveryRequest() {
		return mySourceOfDiscoveryRequest;
	}

	public void setDiscoveryEvent(AutomationEvent discEvent) {
		myDiscEvent=discEvent;
	}

	/**
	 * Resets only the per-device inputs so the instance can take another device; the discovery
	 * event, operation ID, timing totals and cached category list are kept.
	 */
	public void clear() {
		device = null;
		mySourceNodeData = null;
		mySourceOfDiscoveryRequest = null;
		myCurrentTask=null;
		myJobTargetStatus=null;
	}

	public void setOpId(int opId) {
		operationId=opId;
	}

	public int getOpId() {
		return operationId;
	}

	// html status:
	public void getStatusHdr (StringBuffer sb) {
		// The header columns must stay in the same order as the cells written by getStatus, and
		// the coordinator adds its own columns in the middle of both.
		sb.append("<tr><td>Thread ID</td><td>device</td><td>cur time (ms)</td><td>Tot avg</td>");
		myIdCoordinator.getStatusHdr(sb);		
		sb.append("<td>License</td><td>trust</td><td>DC time</td><td>Assoc time</td></tr>");
	}

	/**
	 * With no device it writes a single cell and no row tags. Otherwise, each timing cell shows
	 * the live elapsed time in blue while that phase is running, or the total divided by cnt. For
	 * example, totLicTime 900 with cnt 3 prints "300 (avg)".
	 */
	public void getStatus (StringBuffer sb) {
		if (device==null) {
			sb.append("<td>no node </td>");
			return;
		}
		sb.append("<tr><td>"+myThreadId+" "+dbgStr+"</td><td>"+device.getDebugString()+"</td>");
		if (startTime!=0) {
			sb.append("<td><span style='color:blue; font-weight:bold;'>"+(System.currentTimeMillis()-startTime)+"</span></td>");
		} else {
			sb.append("<td>not running</td>");
		}
		if (cnt>0) {
			sb.append("<td>");
			sb.append (totAllTime/(long)cnt);
			sb.append("</td>");			
		} else {
			sb.append("<td>");
			sb.append("</td>");
		}
		
		myIdCoordinator.getStatus(sb);
		// Until one run has finished, cnt is 0 and the four phase cells are written empty, which
		// also avoids dividing by zero.
		if (cnt>0) {

			sb.append("<td>");
			if (stLicTime>0) {
				sb.append("<span style='color:blue; font-weight:bold;'>"); sb.append(System.currentTimeMillis()-stLicTime); sb.append("</span>");
			} else {
				sb.append (totLicTime/(long)cnt); sb.append(" (avg)");
			}
			sb.append("</td>");
			sb.append("<td>");
			if (stTrustTime>0) {
				sb.append("<span style='color:blue; font-weight:bold;'>"); sb.append(System.currentTimeMillis()-stTrustTime); sb.append("</span>");
			} else {
				sb.append (totTrustTime/(long)cnt); sb.append(" (avg)");
			}
			sb.append("</td>");
			sb.append("<td>");
			if (stDcTime>0) {
				sb.append("<span style='color:blue; font-weight:bold;'>"); sb.append(System.currentTimeMillis()-stDcTime); sb.append("</span>");
			} else {
				sb.append (totDcTime/(long)cnt); sb.append(" (avg)");
			}
			sb.append("</td>");
			sb.append("<td>");
			if (stAssocTime>0) {
				sb.append("<span style='color:blue; font-weight:bold;'>"); sb.append(System.currentTimeMillis()-stAssocTime); sb.append("</span>");
			} else {
				sb.append (totAssocTime/(long)cnt); sb.append(" (avg)");
			}
			sb.append("</td>");
		} else {
			sb.append("<td>");
			sb.append("</td>");
			sb.append("<td>");
			sb.append("</td>");
			sb.append("<td>");
			sb.append("</td>");
			sb.append("<td>");
			sb.append("</td>");
		}
		sb.append("</tr>");
	}

	public int getErrorCode() { return (errorOcurred); }

	/**
	 * The checks for a deleted, cancelled, vanished or unpollable device each return before the
	 * timed try block, so those exits are not added to cnt or totAllTime.
	 */
	public void run() {
		startTime=System.currentTimeMillis();

		boolean respondedToPing = true;
		dbgStr="started ";
		
		
		// A missing or deleted node fails the target at once; the discovery reply is still sent so
		// a waiting requester is released.
		if ((device == null) || (device.isDeviceDeleted())) {
			if (myJobTargetStatus!=null) myJobTargetStatus.setState(MxTargetState_t.FAILED);
			dbgStr="fail ";
			sendDiscoveryResponseIfNeeded();
			myDebug.fine("Node not identified, marked deleted "+(device != null ? device.getKey() : null) );
			return;
		}
		
		
		
		
		
		//cancelled?
		if (DiscoveryStatusDisplay.getWasDiscoveryCancelled()) {
			if (myJobTargetStatus!=null) myJobTargetStatus.setState(MxTargetState_t.CANCELLED);
			dbgStr="cancelled ";
			if ((mySourceOfDiscoveryRequest!=null) && (mySourceOfDiscoveryRequest.equals("Ping") )) {
				// A pending device was created only for this discovery, so it is removed here and
				// does not stay in the repository after the cancel.
				if (device.isDevicePending()) {	
					// delete from repository...
					myDebug.log(10, "Discovery stopped - have pending device "+device);
					try {
						MxNodeController.getDefaultControllerNoEx().deleteNode(new MxCoreTransaction(),device);							
					} catch (MxException mex) {
						myDebug.log(1, "Error removing temp device after discovery cancel ");
					}
				}
				sendDiscoveryResponseIfNeeded();

				return;
			}
		}

		// get fresh data -- device might have changed in the meantime
		try {
			// If the node no longer exists, only the discovery reply is sent, and the target
			// status is left as it was.
			device= MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(device.getObjectID());
		} catch (MxUndefinedNodeException ex1) {
			sendDiscoveryResponseIfNeeded();
			return;
		}



		// don't do anything for some devices:
		if (device.canDeviceBePolled()==false) {
			if (myJobTargetStatus!=null) myJobTargetStatus.setState(MxTargetState_t.COMPLETE);
			dbgStr="no poll ";
			sendDiscoveryResponseIfNeeded();
			myDebug.fine("Node not identified, marked as not pollable "+device.getKey() );
			return;
		}

		try {
			String address = device.getWorkingAddress();
			myDebug.log(10,"Identification: Started Working address for "+ device.getDeviceName()+" ip "+address);
			// With no working address, the device is treated as not responding, but the ping is
			// still attempted.
			if (address==null) {
				myDebug.log(10,"Identification: "+ device.getDeviceName()+" has no working address");
				respondedToPing = false;
			}
			// check to see if it pings:
			int pingRet=NodePinger.PingDetail(device);
			// A changed primary address also counts as no response, so none of the follow-up
			// passes run for this device.
			if (pingRet==NodePinger.PING_IPRESP_CHANGE) {
				myDebug.log(5,"Identification: "+ device.getDeviceName()+" ** pinged device, but got new primary address - ID will not run, discover message was sent"); 	
				respondedToPing = false;
			}
			if (pingRet==NodePinger.PING_NO_RESP) {
				myDebug.log(5,"Identification: "+ device.getDeviceName()+" ** pinged device, it did not respond"); 	
				respondedToPing = false;
			}

			// Filled in by the coordinator, then read by the filter's vendor check, the
			// serial-number step and the associations manager.
			DeviceIdentificationData theIdInfoData = new DeviceIdentificationData();

			dbgStr="Run Id coordinator";
			// All coordinator inputs must be set before startIdentification, because the
			// coordinator is shared across runs and still holds the previous device's values.
			myIdCoordinator.setDevice(device);
			myIdCoordinator.setSourceNodeData(mySourceNodeData);	
			myIdCoordinator.setDeviceResponding(respondedToPing);
			myIdCoordinator.setRunnableTaskObject(myCurrentTask);
			myIdCoordinator.setDiscoveryRequestSource(mySourceOfDiscoveryRequest);
			myIdCoordinator.setIdStateData(theIdInfoData);
			myIdCoordinator.startIdentification();

			// apply the filter and/or register the node in the db:

			dbgStr="Check Filter";
			myIdCoordinator.clear();
			
			// This check does not return, so a device deleted during identification is marked
			// FAILED and processing continues past it.
			if ((device.isDeviceDeleted())) {
				if (myJobTargetStatus!=null) myJobTargetStatus.setState(MxTargetState_t.FAILED);
				dbgStr="done";
				sendDiscoveryResponseIfNeeded();
			}			
			
			
			// Only pending devices go through the filter and get added; devices already in the
			// repository skip straight to the reply.
			if (device.isDevicePending()) {
				boolean isOkToFilter = false;
				// only filter for these discovery sources:
				if (mySourceOfDiscoveryRequest!=null) {
					if ((mySourceOfDiscoveryRequest.equals("Ping")) ||
							(mySourceOfDiscoveryRequest.equals("IPX SAP")) ||
							(mySourceOfDiscoveryRequest.equals("SNMP Trap")) ||
							(mySourceOfDiscoveryRequest.equals("Generic Event"))
					){
						isOkToFilter = true;
					}
				}


				//ok, we're at the filter, do it! 
				boolean passesFilter = true;
				// Cluster, enclosure and rack devices are matched against the filter as "Server".
				// For example, a "Rack" passes when the selections contain "Server".
				String compareDeviceType = device.getDeviceType();
				if ((device.getDeviceType().equals("Cluster")) ||
						(device.getDeviceType().equals("Enclosure")) ||
						(device.getDeviceType().equals("Rack")) ) {
					compareDeviceType = "Server";
				}
				if (isOkToFilter) {
					// The filter applies only when DiscFilterState is exactly "enabled". An empty
					// DiscFilterTypes gives no selections, so the device passes.
					if (GlobalSettings.getProperty("DiscFilterState", "").equals("enabled")) {

						// get filter types:
						String curSettings = GlobalSettings.getProperty("DiscFilterTypes","");
						StringTokenizer devTypeParser = new StringTokenizer(curSettings, ",");
						Vector curSelections = new Vector<String>(15);
						while (devTypeParser.hasMoreTokens()) {
							String stringValue=devTypeParser.nextToken();
							curSelections.addElement(stringValue);
						}

						if (curSelections.size()>0) {
							// figure out who matches... if any:

							if (!curSelections.contains(compareDeviceType)) {
								myDebug.log(15, "type did not match disc filter");	
								passesFilter = false;
							} else {
								// The two restricting tokens are exclusive through else-if: when
								// the vendor-only token is present, the management-protocol check
								// is never made.
								if (curSelections.contains("OnlyHp")) {
									if (theIdInfoData.getIsCompaqAndHpDevice()==false) {
										myDebug.log(15, "not a HP type, no disc filter match");	
										passesFilter = false;	
									}
								} else if (curSelections.contains("OnlyMgmt")) {
									// The device passes the management check if it supports at
									// least one of SNMP, DMI, HTTP, WBEM or SSH.
									if ((!device.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)) && 
											(!device.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO)) && 
											(!device.getIsProtocolSupported(MgmtProtoType_t.HTTP_PROTO)) && 
											(!device.getIsProtocolSupported(MgmtProtoType_t.WBEM_PROTO)) && 
											(!device.getIsProtocolSupported(MgmtProtoType_t.SSH_PROTO))) {
										myDebug.log(15, "not a manageble type, no disc filter match");	
										passesFilter = false;	
									}
								}
							}
						}

					}
				}


				// A rejected device is deleted and the target is FAILED; the return still goes
				// through the finally block, so this run is counted in the timings.
				if (passesFilter==false) {
					myDebug.log(10," Device did not match the discovery filter "+device);		
					MxNodeController.getDefaultControllerNoEx().deleteNode(new MxCoreTransaction(),device);							

					if (myJobTargetStatus!=null) myJobTargetStatus.setState(MxTargetState_t.FAILED);
					sendDiscoveryResponseIfNeeded();

					return;
				}

				myDebug.log(10," Device passes the discovery filter, will add "+device);		
				// add the node and record its ping status:
				try {
					// The node is added first, then given its ping status. Only PING_NO_RESP is
					// stored as CRITICAL; a changed primary address is stored as NORMAL.
					MxNodeController.getDefaultControllerNoEx().addNode(new MxCoreTransaction(),device);;							
					NodeStatus nodeStatus = new NodeStatus(device.getDeviceKey());
					// The status source is looked up once and cached in a static field shared by
					// every instance.
					if (statusSrcPING==null) statusSrcPING = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.PingStatus");

					if (pingRet==NodePinger.PING_NO_RESP) {
						myDebug.log(10, "Identification: "+ device.getDeviceName()+" could not ping device"); 	
						respondedToPing = false;
						nodeStatus.getStatusValues().put(statusSrcPING, DeviceStatusType.CRITICAL);
					} else {
						nodeStatus.getStatusValues().put(statusSrcPING, DeviceStatusType.NORMAL);
					}
					NodeStatusManager.getDefaultManager().add(nodeStatus);
				} catch (MxException ex) {
					myDebug.exception(ex);
				}
			}


			//send responses for discovery...
			dbgStr="send disc msg";
			// On the normal path the reply goes out here, before the slower follow-up passes, so a
			// requester waiting for the add is not held up by them.
			sendDiscoveryResponseIfNeeded();




			// Each follow-up phase sets its start time, runs, adds the elapsed time to its total
			// and sets the start time back to 0. This makes getStatus switch from the live time to
			// the average.
			if (respondedToPing==true) {
				// SIMPLE GET DEVICE DATA JOB >>>>
				//
				//****************************************************************************************************************
				// BEGIN: for the Agent System license data starts
				//****************************************************************************************************************
				stLicTime=System.currentTimeMillis();
				dbgStr="get license data";
				GatherLicenseData licGetter = new GatherLicenseData();
				licGetter.run(device);
				totLicTime+=System.currentTimeMillis()-stLicTime;
				stLicTime=0;
				//****************************************************************************************************************
				// END: for the Agent System license data ends
				//****************************************************************************************************************
				//
				//

				//****************************************************************************************************************
				// BEGIN: Determine Trust Status starts
				//****************************************************************************************************************
				stTrustTime=System.currentTimeMillis();
				dbgStr="check trust";
				DetermineTrustStatus.makeTrustRequest(device);
				totTrustTime+=System.currentTimeMillis()-stTrustTime;
				stTrustTime=0;
				//****************************************************************************************************************
				// END: Determine Trust Status ends
				//****************************************************************************************************************
				//
				//


				//****************************************************************************************************************
				// BEGIN: Get the simple DC data -- serial number and product id...
				//****************************************************************************************************************
				dbgStr="get DC data";
				// Records its own start time and total inside the method.
				getSimpleDcAttributes(device,theIdInfoData);
				//****************************************************************************************************************
				// END: simple DC data ends
				//****************************************************************************************************************
				//
				//****************************************************************************************************************
				// BEGIN: Associations happen right here...>>>>>>>>>>>>>>>>>>>>>>
				//****************************************************************************************************************	
				dbgStr="Run assoc";
				stAssocTime=System.currentTimeMillis();
				myDebug.fine("@@@@@@@@@ Starting Device Associations @@@@@@@@ "+device.getDeviceName()); 	
				try{
					NodeAssociationsManager myNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
					// The associations manager gets the identification data built earlier. A
					// persistence failure is logged and does not stop the run.
					myNodeAssociationsManager.startDeviceAssociations(device.getDeviceKey (), theIdInfoData);

				}catch(NodeAssociationsPersistenceException nape) {
					myDebug.error("NodeAssociationsPersistenceException in deviceIdentifyThread " + nape);
					myDebug.exception(nape);
				}
				totAssocTime+=System.currentTimeMillis()-stAssocTime;
				stAssocTime=0;
				//****************************************************************************************************************
				// END: Associations -- end
				//****************************************************************************************************************

			} // end of if responded to ping...

			// update the software status of switches:

			if (device.getDeviceType().equals("Switch")) {
				NodeStatus nodeStatus = new NodeStatus(device.getDeviceKey());
				nodeStatus.setDeviceKey(device.getDeviceKey());
				nodeStatus.getStatusValues().put(SWDeploymentDcComp.SWStatusSource,DeviceStatusType.SW_SWITCH);
				try {
					NodeStatusManager.getDefaultManager().update(nodeStatus);
				} catch (NodeStatusPersistenceException nspe) {
					myDebug.log(5,"DeviceIdentifyThread. error updating status " + nspe); 	
				}
			}

			dbgStr="Done ID  ";
			// Reached only if no exception was thrown, so COMPLETE marks a full pass through the
			// steps above.
			if (myJobTargetStatus!=null) myJobTargetStatus.setState(MxTargetState_t.COMPLETE);
		} catch (Exception e) {
			dbgStr="Exception in ID  ";

			myDebug.error("EXCEPTION in Identification Thread  " + e); 	
			myDebug.exception(e);
			return;

		} finally {
			// Runs for every exit from the try, including the filter rejection and the exception
			// return, so cnt and totAllTime include those runs. Resetting startTime shows the
			// thread as not running.
			long endTime=System.currentTimeMillis();
			long totalTime=(endTime-startTime);
			totAllTime+=totalTime;
			startTime=0;
			cnt++;

			myDebug.fine("Identification: Done with "+device.getDeviceName()+" in "+ totalTime +" milli seconds error ocurred "+errorOcurred);
		}
	}


	/**
	 * Replies only when the event's data is DiscoveryEventData with wait-for-add set. The reply is
	 * a "core.discover.node.done" event that refers back to the original event.
	 */
	private void sendDiscoveryResponseIfNeeded() {
		if (myDiscEvent!=null) {
			GenericEvent tmpEv = (GenericEvent)myDiscEvent;
			if (tmpEv.getData() instanceof DiscoveryEventData ){
				DiscoveryEventData srcData = (DiscoveryEventData ) tmpEv.getData();
				if (srcData.getWaitForAdd()==true) {
					// send a message back:
					AutomationEvent discResp = new GenericReplyEvent(this,"core.discover.node.done",myDiscEvent,null);
					InterconnectEngine.getDefaultEngine().fireEvent(discResp);
				}
			}
		}
	}

	// uses DC to get a couple of attributes:
	private void getSimpleDcAttributes (MxNode device, DeviceIdentificationData deviceIdInfo ) {

		// Times the whole data-collection pass, including the wake-on-LAN output check that runs
		// before collection.
		dbgStr="rm waker db";
		stDcTime=System.currentTimeMillis();
		myDebug.log(20,"Simple dc for identification  "); 	

		RmWakerDcComp rwdcc = new RmWakerDcComp();
		rwdcc.determineOutputState(device);

		Vector simpleDcStorage = new Vector ();
		DcCoordinator theDc = new DcCoordinator();

		dbgStr="simple DC";

		// setup the category list and check it:

		if (myDcCategoryList==null) {
			DCCategories dcCat = DCCategories.findCategoryByName("Identification Supplement");
			Integer dcCatId = new Integer(dcCat.getClassId());
			myDcCategoryList = new Vector(1);
			myDcCategoryList.addElement(dcCatId);
			myDebug.log(25,"Simple dc, id data -- setup for category "+dcCat.getClassName() + " (classId="+dcCatId.intValue()+")"); 	

		}
		simpleDcStorage.clear();

		// The coordinator is set for live collection over SNMP, DMI, WBEM and WMI with no
		// historical data, writing into the local storage vector. Reporting refresh and CIM table
		// updates are turned off.
		theDc.clear();
		theDc.setDevice(device);
		theDc.setCollectSNMPDataState(true);
		theDc.setCollectDMIDataState(true);
		theDc.setCollectWBEMDataState(true);
		theDc.setCollectWMIDataState(true);
		theDc.setCollectHistoricalDataState(false);
		theDc.setCategoryList(myDcCategoryList);
		theDc.setUserStorage(simpleDcStorage);
		theDc.setTellReportingToRefresh(false);
		theDc.setUpdateCimTables(false);
		theDc.run();

		myDebug.log(20,"Simple dc, id data -- after run have "+simpleDcStorage.size()); 	


		// **************************** results **********************************
		java.util.Iterator iter = simpleDcStorage.iterator();
		PolledDataResponse respData;
		while (iter.hasNext()) {
			Object obj=iter.next();
			respData = (PolledDataResponse)obj;
			if (myDebug.check(40)) {
				myDebug.finest("Looking at item data "+respData.getPolledItem().getPollId()+" idx "+respData.getIndexString() +" val "+respData.getParsedResponseString());
			}
			// Poll IDs 700, 710 and 714 can each supply a serial number. Only the first non-blank
			// one is used, because later ones find a serial already set. For example, " AB12 " is
			// kept untrimmed in the identification data, but the node gets "AB12".
			if ((respData.getPolledItem().getPollId() == 700) || (respData.getPolledItem().getPollId() == 710) || (respData.getPolledItem().getPollId() == 714)) {
				if ((respData.getParsedResponseString() != null) && !(respData.getParsedResponseString().trim().length() == 0)) {
					// set the serial number if none is known yet:

					if ((deviceIdInfo.getSerialNumber () == null) || (deviceIdInfo.getSerialNumber ().trim().length() == 0)) {
						deviceIdInfo.setSerialNumber(respData.getParsedResponseString());
						device.setSerialNumber(deviceIdInfo.getSerialNumber ().trim());
						try {
							// Each change is saved at once with its own transaction; a failed save
							// is only logged, and the loop goes on to the next result.
							MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(),device,false);							
						} catch (MxException ex) {
							myDebug.exception(ex);
						}	
					}
				}
			}

			// set product id:
			if (respData.getPolledItem().getPollId() == 715) {
				if (respData.getParsedResponseString() != null) {
					device.setProductId(respData.getParsedResponseString().trim());
					try {
						MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(),device, false);							
					} catch (MxException ex) {
						myDebug.exception(ex);
					}	
				}
			}
		}
		// The total is added only when the method returns normally. An exception during collection
		// leaves stDcTime nonzero.
		totDcTime+=System.currentTimeMillis()-stDcTime;
		stDcTime=0;
	}

}
