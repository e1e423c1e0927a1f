/*
 * Retries device data collection for devices whose row in DC_DeviceDCState shows a failed run
 * (state 3) or a completed run (state 2) that may now be able to cover more protocols.
 * determineOutputState drives each run: getAllPendingDevices builds the candidate list and
 * abandons stale entries, then each candidate configures one shared DcCoordinator from its
 * original task's parameters or from a fresh DCTaskModel. isDeviceStillPending re-reads the row
 * just before collection runs. Results go back through DataCollectorComponent as a state code plus
 * protocol bits, and the snapshot rows are updated. The isRunning and runCount fields carry state
 * between runs, and device exposes progress to getDetailHtml.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.TaskController;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.NodeSnapshot;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public class DataCollectorRetryComponent extends ManagementAutomatableAdapter {

    private boolean getDmiData = true;

    private boolean getSnmpData = true;

    private boolean getWbemData = true;

    private boolean getHistoricalState = false;

    private Vector dcCategoryList = null;

    private boolean isRunning = false;
    
    // number of completed retry runs; the CMS device is always retried
    // on the first run after startup
    private int runCount = 0;
    
    /**
     * Holds the device currently or most recently taken from the retry list, including devices
     * that were skipped; being transient, it is null after deserialization, which getDetailHtml
     * shows as "(none)".
     */
    private transient MxNode device;

    static final long serialVersionUID = 6274009882017767414L;
    
    public static DebugSubsystem dcDebug =
                         DebugOutput.getDebugSubsystem("DeviceDataCollection");
    
    /**
     * Looked up once on the first run that reaches a device status check, then reused for every
     * later device and run.
     */
    private DeviceStatusSource StatusSourcePing = null; 

    public void start() {
    }

    public void stop() {
    }
    
    public void destroy() {
    }

    public MxNode getDevice() {
        return device;
    }

    public String ComponentName() {
        return new String("DataCollectorRetryComponent");
    }

    /**
     * Runs one retry pass and returns true whether or not it did any work; if a pass is already in
     * progress it returns at once, so overlapping triggers do nothing. Each candidate goes through
     * task lookup, a deleted/critical/no-address filter, a final pending check, then collection
     * and state write-back; runCount is bumped at the end so the first-run-only inclusion of the
     * CMS device happens once.
     */
    public boolean determineOutputState(boolean comingFromPath) {
        NodeStatus nodeStatus =null;
        DeviceStatusType sType = null;
        
        if (isRunning) return true;
        isRunning = true;
        Vector dl = getAllPendingDevices();
        Enumeration e = dl.elements();
        // A single coordinator is reused for every device; each setter below is applied per
        // device, so settings from the previous device are overwritten before each run.
        DcCoordinator theDc = new DcCoordinator();
        dcDebug.log(5, 
                "Begin Data Collection Retry task for "+dl.size()+" devices");
        while (e.hasMoreElements()) {
            DcRetryInfo retryInf = (DcRetryInfo) e.nextElement();
            device = retryInf.device;
            TaskObject theOrigTask = null;
            
            // Only a positive op ID refers to a stored task; -1 gets a fresh default model below,
            // and 0 falls through with no task and is dropped.
            if (retryInf.myOpId > 0) {
                try {
                    MxObjectID taskID = 
                                new MxObjectID(new TaskObject(), retryInf.myOpId);
                    theOrigTask = TaskController.getDefaultController().
                                            getTask(taskID, Locale.getDefault());
                } catch (Exception ex) {
                    dcDebug.log(15, 
                            "Could not load / get orig task for data " +
                            "collection retry "+ex);
                }
            }
            
            DCTaskModel theTaskModel;
            if (retryInf.myOpId == -1) {
                theTaskModel = new DCTaskModel();
                theTaskModel.initialize();
            } else {
                // A task that could not be loaded, or an op ID of 0, marks the device with state 0
                // and skips it, so it no longer matches the state 2/3 query on later runs.
                if (theOrigTask == null) {
                    DataCollectorComponent.setDeviceCollectedState(device, 
                                retryInf.myOpId, 0);
                    dcDebug.log(3, 
                        "Skipping device retry -- no task ID set");
                    continue;
                }
                theTaskModel = (DCTaskModel) theOrigTask.getToolParameters();
            }
            
            // If the device is deleted or has a status of CRITICAL
            // or doesn't have a working address,
            // we don't retry data collection
            if (device.isDeviceDeleted()) continue;
            
            // Yields the ID of the device's snapshot row in status "3", or -1 when there is none
            // or the read fails.
            long snapShotID = getSnapShotInfo(device.getDeviceKey());
            dcDebug.log(20,
                        "Retry Component snapshotid ************* ="
                         + snapShotID);
            
            // fetch the current status of the node.
            try { 
               if (StatusSourcePing == null) {
                   StatusSourcePing = NodeStatusSourceManager
                .getDefaultManager().getDeviceStatusSource("compaq.hmma.PingStatus");
               }
               nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(
                                     device.getDeviceKey(), StatusSourcePing);
            } catch (NodeStatusPersistenceException npe) {
                dcDebug.log(5,
                                "Data Collection: Working could not get node status " + npe);
            }
            
            // retrive the status of the device from node status bean
            if (nodeStatus != null) {
                 sType = (DeviceStatusType)nodeStatus.getStatusValues().get(StatusSourcePing);
            }
 
            // Devices whose ping status is CRITICAL, or that have no working address, are left in
            // their current state and will be picked up again on the next run.
            if ((sType != null && sType.equals(DeviceStatusType.CRITICAL)) || device.getWorkingAddress()==null) {
                dcDebug.log(15, 
                              "Did not retry data collection on " +
                       device.getDeviceName());
                continue;
            }
    
            theDc.setCategoryList(theTaskModel.getCategoryList());
            // Historical collection is always off for retries and software housekeeping always on;
            // only the category list and the three protocol switches come from the task model.
            theDc.setCollectHistoricalDataState(false);
            theDc.setSnapShotId(snapShotID);
            // Protocols are taken from the task model
            theDc.setCollectDMIDataState(theTaskModel.getCollectDMIDataState());
            theDc.setCollectSNMPDataState(theTaskModel.getCollectSNMPDataState());
            theDc.setCollectWBEMDataState(theTaskModel.getCollectWbemDataState());
            theDc.setDoSwHouseKeeping(true);
            theDc.setDevice(device);
    
            // Re-reads the state because the list was built before earlier devices in this pass
            // ran; unlike the list query, this check ignores the global protocol switches. On the
            // first run the CMS device is collected even without a pending row.
            if (isDeviceStillPending(device) || 
              (device == DiscoverTheCMSLocalHost.getTheXeDevice() && 
                                                    runCount == 0)) {
                dcDebug.log(5, 
                            "Retrying data collection on " +
                            device.getDeviceName());
                // Set device state to running to prevent doing it 
                // twice
                DataCollectorComponent.setDeviceCollectedState(device,
                              retryInf.myOpId, 1);
                theDc.run();
                
                // Once collection is complete, set the correct state
                
                int flagsToSet = retryInf.myOpId & 0xFFFF;
                if (theDc.getDmiDataAttempted())
                        flagsToSet = flagsToSet |
                                         0x10000;
                if (theDc.getSnmpDataAttempted())
                        flagsToSet = flagsToSet | 
                                         0x20000;
                if (theDc.getWbemDataAttempted())
                        flagsToSet = flagsToSet | 
                                          0x40000;
                int stateToSet = 0;
                // Error code 1 maps to state 3, so the device stays eligible for retry; error code
                // 2 maps to state 4, the same state used when a retry is abandoned; any other code
                // maps to state 2, which is re-queued only for protocols not yet attempted.
                if (theDc.getErrorCode() == 1)
                    stateToSet = 3;
                else
                    if (theDc.getErrorCode() == 2)
                        stateToSet = 4;
                    else
                        stateToSet = 2;
                
                DataCollectorComponent.setDeviceCollectedState(theDc.getDevice(),
                                     flagsToSet, stateToSet);
                // Set the collection status, device status, and 
                // last collected time in the
                // snapshot table.
                Long devID = new Long(device.getDeviceKey());
                Long snapTime = new Long (System.currentTimeMillis());
                Short connectStatus = new Short((short) theDc.getProtocolConnectStatus());
                
                // Writes the result to the snapshot found earlier, which is -1 when none was
                // found; when a real snapshot exists, the -1 row is updated as well, so that row
                // receives every result.
                DataCollectorComponent.updateNodeSnapShot(new Long(snapShotID), devID, Integer.toString(stateToSet), connectStatus,snapTime);
                
               
                if (snapShotID>0){
                    DataCollectorComponent.updateNodeSnapShot(new Long(-1), devID, Integer.toString(stateToSet), connectStatus,snapTime);
                }
                
            }
        }
        
        // Reached only when the loop finishes; the increment is what stops later runs from adding
        // the CMS device.
        runCount++;
        isRunning = false;
        return true;
    }
    
    /**
     * Builds the retry list from DC_DeviceDCState, turning stale failed rows into abandoned ones
     * as a side effect. Any exception is only logged, and whatever was gathered up to that point
     * is returned, possibly an empty list. The connection is released in the finally block on
     * every path.
     */
    private Vector getAllPendingDevices() {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        Vector deviceList = new Vector();
        
        try {
            boolean snmpEnabled = false;
            boolean dmiEnable = false;
            boolean wbemEnable = false;

            // Determine which data collection methods are enabled.
            String snmpGloballyEnabled 
                                  = GlobalSettings.getProperty("snmp_check_state",
                                                                   "checked");
            // A missing property defaults to "checked"; any other value, compared
            // case-insensitively, disables that protocol for the state 2 re-queue test below.
            if (snmpGloballyEnabled.equalsIgnoreCase("checked")) {
                snmpEnabled = true;
            }
            String dmiGloballyEnabled 
                                  = GlobalSettings.getProperty("dmi_check_state",
                                                                "checked");
            if (dmiGloballyEnabled.equalsIgnoreCase("checked")) {
                dmiEnable = true;
            }
            String wbemGloballyEnabled 
                                  = GlobalSettings.getProperty("wbem_check_state",
                                                                "checked");
            if (wbemGloballyEnabled.equalsIgnoreCase("checked")) {
                wbemEnable = true;
            }
            
            int hoursToAbandon = GlobalSettings.getPropertyAsInt(
                                        "DataCollectionRetryTimeoutHours", 24);
            // Multiplies by a long literal so large hour settings do not overflow int; the default
            // 24 hours gives 86,400,000 ms.
            long msToAbandon = hoursToAbandon*3600000L;
            
            Date dateNow = new Date();

            // On the first run the CMS device is queued with op ID -1, so it is collected with a
            // default task model whatever its stored state.
            if (runCount == 0) {
                // if this is the first run through datacollection, ensure
                //that we trigger host id discovery on the CMS
                DiscoverTheCMSLocalHost.verifyXeHostIdState();
                // ... And add critical root object
                MxNode d = DiscoverTheCMSLocalHost.getTheXeDevice();
                DcRetryInfo ri = new DcRetryInfo(d, -1);
                deviceList.addElement(ri);
            }
            myConnection = DatabaseManager.getDefaultDatabase().
                                getConnection("dataCollection.DCReadHandlerState");
            stmt = myConnection.createStatement();
            // state 3: device failed; state 2: completed, retried only
            // for newly supported protocols
            rSet = stmt.executeQuery("select DeviceKey, DCFlags, "+
                    "collectionState, LastDCTimeStarted, LastHDCTimeStarted "+ "from DC_DeviceDCState "+
                    "where collectionState = 3 or " + "collectionState = 2");
            
            while (rSet.next()) {
                int devKey = rSet.getInt(1);
                int dcFlags = rSet.getInt(2);
                int collState = rSet.getInt(3);
                Date siDate = rSet.getTimestamp(4);
                // A missing start time is treated as now, which makes the elapsed time 0, so such
                // a row is never abandoned.
                if (siDate == null) siDate = dateNow;
                Date ssDate = rSet.getTimestamp(5);
                int myOpId = 0;
                int dcProtos = 0;
               
                // A flags value of -1 marks a row with no task, giving op ID -1 and no protocol
                // bits; otherwise the low 16 bits are the op ID and bits 16 to 23 are the
                // attempted-protocol bits. For example, 0x20045 gives op ID 0x45 with only SNMP
                // attempted.
                if (dcFlags == -1) {
                    myOpId = -1;
                dcProtos = 0;
                } else {
                    myOpId = dcFlags & 0xFFFF;
                    dcProtos = dcFlags & 0x00FF0000;
                }
                MxNode d = (MxNode) MxNodeController.getDefaultControllerNoEx()
                                                .getNodeByKey(new Integer(devKey));
                
                // Rows for unknown or deleted nodes are skipped without changing their stored
                // state.
                if (d == null || d.isDeviceDeleted() || d instanceof MxNode == false) {
                    continue;
                }
                
                // Check the state of the device. If it was running more than
                // 24 hours (controllabel via props), set the state to failed,
                // otherwise see if it should be re-run
                if ((dateNow.getTime() - siDate.getTime()) > msToAbandon) {
      
                    // A row is abandoned only when both the start time and the second start time
                    // are older than the limit, a null second time counting as old. Failed rows
                    // move to state 4 and raise a MINOR alert; completed rows are simply not
                    // queued.
                    if (ssDate == null ||
                        (dateNow.getTime() - ssDate.getTime()) > msToAbandon) {
                        if (collState == 3) {
                            dcDebug.log(5, 
                                    "Abandoning datacollection retry for device: "+
                                    d.getDeviceName());
                            DataCollectorComponent.setDeviceCollectedState(d,myOpId,
                               4);
                            AlertController.getDefaultController().
                                    addNewAlert("hp.task.dataCollection.retryTimeout",
                                     AlertState.ACTIVE, AlertSeverity.MINOR, d);
                        }
                        continue;
                    }
                }
                
                // A completed device is re-queued only if a protocol that is globally enabled and
                // supported by the device has no attempted bit. For example, SNMP enabled and
                // supported with dcProtos 0x10000 leaves bit 0x20000 clear, so the device is
                // queued.
                if (collState == 2) {
                    boolean deviceNowHasNewProto = false;
                    // Retry only if an enabled, supported protocol
                    // has not been collected yet
                    if (snmpEnabled && (d.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO))
                         && ((dcProtos & 0x20000) == 0)) {
                        deviceNowHasNewProto = true;
                    }
                    if (dmiEnable && (d.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO))
                         && ((dcProtos & 0x10000) == 0)) {
                        deviceNowHasNewProto = true;
                    }
                    if (wbemEnable && (d.getIsProtocolSupported(MgmtProtoType_t.WBEM_PROTO))
                         && ((dcProtos & 0x40000) == 0)) {
                        deviceNowHasNewProto = true;
                    }
                    // Guards the string concatenation so the message is built only when debug
                    // level 15 is enabled.
                    if (dcDebug.check(15)) {
                        dcDebug.log(20, 
                              "Data Collection retry check completed, "+d+
                              " has new proto="+deviceNowHasNewProto);
                    }
                    if (!deviceNowHasNewProto) {
                        continue;
                    }
                }
                DcRetryInfo ri = new DcRetryInfo(d, myOpId);
                deviceList.addElement(ri);
            } 
            rSet.close();
            // Cleared so the finally block does not close the result set a second time.
            rSet = null; 
        } catch (SQLException sqle) {
            dcDebug.log(4, "DC:ST2: SQL Exception " + sqle);
       
        } catch (Exception sqle) {
            dcDebug.log(4, "DC:ST2: Exception " + sqle);
       
        } finally {
            try {
                if (rSet != null) {
                    rSet.close();
                    rSet = null;
                }
       
                // Release resources.
                if (stmt != null) { 
                    stmt.close(); 
                    stmt = null; 
                }
            } catch(SQLException sqle) {
                dcDebug.log(1, 
                            "DatabaseError:Data Collection get state " +
                                                sqle);
            }
       
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch (SQLException sqle) { }
       
        }
        return deviceList;
    }
    
    /**
     * Looks up the device's snapshot through DataOperations.read, using a query bean with the node
     * ID and status "3", and takes the first returned bean. It returns -1 when nothing matches or
     * the read throws.
     */
    private long getSnapShotInfo(int nodeKey) {
        DataOperations dop = new DataOperations();
        NodeSnapshot myBean = new NodeSnapshot();
        long snapShotId = -1;
        
        dcDebug.log(20, 
                "DataCollectionRetry getSnapShotInfo device " + nodeKey);
        myBean.setNodeID(new Long(nodeKey));
        String state = Integer.toString(3);
        myBean.setStatus(state);
        try {
            Object[] beanArray = dop.read(myBean);
            if (beanArray.length > 0) {
                NodeSnapshot nss = (NodeSnapshot)beanArray[0];
                snapShotId = nss.getSnapshotID();
            } else {
                snapShotId = -1;
            }
        } catch (Exception e) {
            // Catch-all
            dcDebug.log(2, 
                "DataCollectionRetry getSnapShotInfo: " + e);
            e.printStackTrace();
        }    
        return snapShotId;
    }
    

    /**
     * Reads only the first state row for the device and returns true for state 3, or for state 2
     * when a supported protocol lacks its attempted bit. It returns false when there is no row,
     * for any other state, and on any error.
     */
    private boolean isDeviceStillPending(MxNode device) {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        boolean isPending = false;
        
        int deviceKey = device.getDeviceKey();
        try {
            myConnection = DatabaseManager.getDefaultDatabase().
                            getConnection("dataCollection.DCReadHandlerState");
            stmt = myConnection.createStatement();
            rSet = stmt.executeQuery(
                "select collectionState, DCFlags  "+
                "from DC_DeviceDCState "+
                "where deviceKey = "+deviceKey);
            if (rSet.next()) {
                int curState = rSet.getInt(1);
                int dcFlags = rSet.getInt(2);
                int dcProtos = dcFlags & 0x00FF0000;
                // checks the current state before retrying
                if (curState == 3) {
                    isPending = true;
                }
                if (curState == 2) {
                    if (device.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) 
                                && ((dcProtos & 0x20000)== 0)) {
                        isPending = true;
                    }
                    if (device.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO)
                              && ((dcProtos & 0x10000)== 0)) {
                        isPending = true;
                    }
                    if (device.getIsProtocolSupported(MgmtProtoType_t.WBEM_PROTO)
                              && ((dcProtos & 0x40000)== 0)) {
                        isPending = true;
                    }
                }
            } 
            rSet.close();
            rSet = null; 
        } catch (SQLException sqle) {
            dcDebug.log(4, "DC:ST3: SQL Exception " + sqle);
       
        } catch (Exception sqle) {
            dcDebug.log(4, "DC:ST3: Exception " + sqle);
       
        } finally {
            try {
                if (rSet != null) {
                    rSet.close();
                    rSet = null;
                }
       
                // Release resources.
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch(SQLException sqle) {
                dcDebug.log(1,
                             "DatabaseError:Data Collection get state " + sqle);
            }
       
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch (SQLException sqle) { }
       
        }
        return isPending;
    }
    
    /**
     * With checkIfImplemented set, returns an empty string without building anything. Otherwise
     * reports the device field as the current device while a run is active, or as the last device
     * retried once it has finished.
     */
    public String getDetailHtml(boolean checkIfImplemented) {
        if (checkIfImplemented) return "";
        StringBuffer details = new StringBuffer();
        if (isRunning) {
            details.append("<br>Current device in retry is ");
        } else {
            details.append("<br>Last device retried was ");
        }
        if (getDevice() != null) {
            details.append(getDevice().getDeviceNameStandard());
        } else {
            details.append("(none)");
        }
        details.append("<br>");
        return details.toString();
    }
    
    /**
     * Pairs a device with its op ID from the state row: -1 means build a default task model, a
     * positive value names the original task to load, and 0 leads to the device being dropped.
     */
    private class DcRetryInfo {
        public MxNode device;
        public int myOpId;
        
        public DcRetryInfo (MxNode d, int opId) {
            device = d;
            myOpId = opId;
        }    
    }    
    
}
