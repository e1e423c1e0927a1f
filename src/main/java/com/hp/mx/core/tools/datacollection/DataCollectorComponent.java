/*
 * Runs one data-collection pass per target device for a task and records how each pass ended,
 * either in the per-device table DC_DeviceDCState or, in historical mode, in snapshot rows written
 * through DataOperations. setDataModel picks the protocols and the mode and creates the snapshot
 * id. determineOutputState is then called once per target and either skips the device or hands it
 * to a DcCoordinator worker thread. threadCompletedRun turns each worker's error code into a
 * stored state and flags. constructionCompleted closes the run. The fields snapShotId,
 * collectStatus and snapTime are shared by all three.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.InvalidAlertException;
import com.hp.mx.core.alertmanager.UndefinedAlertException;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.taskmanager.ErrorObject;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationPoolingTask;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.NodeSnapshot;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.Snapshot;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.startup.InsightXE;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Vector;

/**
 * <p/>
 * Device automation task that collects inventory data from devices.
 */

public class DataCollectorComponent extends DefaultDeviceAutomationPoolingTask {
    /**
     * Used as the default for the DataCollectionThreadCount setting read in
     * getPrefferedThreadCount.
     */
    private static final int DEFAULT_THREAD_COUNT = 3;

    /**
     * Compared against DcCoordinator.getErrorCode() in threadCompletedRun and passed to
     * generateEvents; any other error code is handled as a successful collection.
     */
    private static final int ERROR_TIMEOUT = 1;
    private static final int ERROR_NO_PROTOCOL = 2;

    /**
     * All three protocols stay enabled until setDataModel copies the task's choices over them.
     */
    private boolean myDmiData = true;
    private boolean mySnmpData = true;
    private boolean myWbemData = true;
    /**
     * When true, threadCompletedRun leaves DC_DeviceDCState alone and records results only in the
     * snapshot rows, and determineOutputState skips the minimum-interval check.
     */
    private boolean myHistoricalState = false;
    private Vector myDcCategoryList = null;
    private AutomationEvent myOriginatingEvent = null;

    private final static String SNAPSHOT_NAME = "snapshotID";

    /**
     * A value of -1 marks an inventory run, which writes the shared -1 node snapshot rows; in
     * historical mode it holds the id returned by insertSnapShot.
     */
    Long snapShotId = null;
    /**
     * Worst state seen so far in this run, using the DEVICE_DC_* numbering and capped at 3. It is
     * raised in determineOutputState and in threadCompletedRun, and stored as the snapshot's
     * overall status.
     */
    int collectStatus = 0;
    /**
     * Collection time stamped on every snapshot row written during the run; setDataModel sets it,
     * and constructionCompleted replaces it before the final snapshot update.
     */
    private Long snapTime = null;
    /**
     * Set only in start(); determineOutputState unboxes it in non-historical mode, so start() must
     * run before any target is processed.
     */
    private Integer minIntervalMinutes;

    // Status Values
    public static final int DEVICE_DC_STATE_NONE = 0;        // Never gotten any data
    /**
     * determineOutputState writes STARTED just before launching a worker. threadCompletedRun then
     * replaces it with COMPLETED, PENDING or NOT_SUPPORTED, and a STARTED row left over from
     * before startup is turned back into PENDING.
     */
    public static final int DEVICE_DC_STATE_STARTED = 1;    // Started collecting
    public static final int DEVICE_DC_STATE_COMPLETED = 2;    // Done, data is available
    public static final int DEVICE_DC_STATE_PENDING = 3;    // Not collected, to be retried
    public static final int DEVICE_DC_NOT_SUPPORTED = 4;    // No supported protocol for collection

    // Flags
    public static final int DEVICE_DC_FLAG_MASKPROT = 0xFF0000;
    /**
     * DCFlags packs the task key into the low 16 bits and the tried-protocol bits above it. For
     * example, key 42 with SNMP and WBEM tried is 0x00002A | 0x020000 | 0x040000 = 0x06002A, and
     * masking with MASKPROT gives 0x060000.
     */
    public static final int DEVICE_DC_FLAG_MASKOPID = 0x00FFFF;
    public static final int DEVICE_DC_FLAG_WBEMTRIED = 0x040000;
    public static final int DEVICE_DC_FLAG_DMITRIED = 0x010000;
    public static final int DEVICE_DC_FLAG_SNMPTRIED = 0x020000;


    /**
     * The status source for the ping status (checking to see if the device is alive)
     */
    DeviceStatusSource StatusSourcePing = null;

    /**
     * totalTime is in whole seconds, summed only for workers that report a nonzero execution time,
     * so GetDebugInfo averages over the same devices.
     */
    private int totalDevs = 0;
    private int totalTime = 0;
    /**
     * Changed only through the synchronized accessors below, because worker completions and the
     * target loop in threadedReturn touch it from different threads.
     */
    private int runningThreadCount = 0;
    /**
     * Counts determineOutputState calls since the last wait; threadedReturn compares it with the
     * task's target count and sets it back to 0.
     */
    private int targetCount = 0;
    /**
     * Hold the most recent alert created by generateEvents; constructionCompleted activates that
     * alert and then clears both fields.
     */
    private int taskNoticeId;
    private AlertObject theTaskNotice;
    /**
     * One static logger shared by every instance and by the static database helpers.
     */
    public static DebugSubsystem deviceCollectionDebug = DebugOutput.getDebugSubsystem("DeviceDataCollection");

    /**
     * Opens its own pooled connection, runs one update, and always releases the connection in
     * finally; errors are only logged.
     */
    public static void resetAllDeviceCollectedStates() {
         Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.DCresetHandlerState");
            stmt = myConnection.createStatement();
            // Any row still marked STARTED (1) becomes PENDING (3), so a collection cut off by a
            // shutdown is retried rather than treated as still running.
            stmt.executeUpdate("update DC_DeviceDCState set collectionState = 3 where collectionState = 1");
        } catch (SQLException sqle) {
            DataCollectorComponent.deviceCollectionDebug.log(4, "DC:RES: SQL Exception " + sqle);
        } catch (Exception sqle) {
            DataCollectorComponent.deviceCollectionDebug.log(4, "DC:RES: Exception " + sqle);
        } finally {
            try {
                if (rSet != null) {
                    rSet.close();
                    rSet = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (SQLException sqle) {
                DataCollectorComponent.deviceCollectionDebug.log(1, "DatabaseError:Data Collection get state   " + sqle);
            }
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch (SQLException sqle) {            }

        }

    }

    static {
        // Runs once when the class is loaded, so stale STARTED rows are cleared before any
        // instance can read device states.
        resetAllDeviceCollectedStates();
    }

    /**
     * start Starts the task and reads the minimum collection interval setting.
     */
    public void start() {
        super.start();
        // The setting is parsed with new Integer(String), so a non-numeric value makes start()
        // throw NumberFormatException; the default is 120 minutes.
        minIntervalMinutes = new Integer(GlobalSettings.getProperty("DataCollectionMinIntervalMinutes", "120"));
    }

    /**
     * Resets the running thread count when construction starts.
     */
    public void constructionStarting(ConstructionStateEvent cse) {
        super.constructionStarting(cse);
        // Each construction starts its worker count at zero, so threadedReturn waits only for
        // threads started in this run.
        setRunningThreadCount(0);
    }

    /**
     * In historical mode this stamps a new time and stores the final collectStatus on the
     * snapshot. If generateEvents created an alert, that alert is set ACTIVE and saved, and any
     * exception from doing so is ignored. Per-run alert and event fields are cleared before the
     * superclass finishes construction.
     */
    public void constructionCompleted(ConstructionStateEvent cse) {
        DataCollectorComponent.deviceCollectionDebug.log(10, "CONSTRUCTION COMPLETING *************" + myHistoricalState);
        // update the snapshot when running in snapshot mode
        if (myHistoricalState) {
            // snapTime is replaced here, so the snapshot row ends with the completion time rather
            // than the start time set in setDataModel.
            snapTime = new Long(System.currentTimeMillis());
            updateSnapShot(snapShotId, snapTime, collectStatus);
        }

        if (theTaskNotice != null) {
            theTaskNotice.setState(AlertState.ACTIVE.getEventStateId());
            try {
                AlertController.getDefaultController().updateAlert(getRunnableTask().getTransaction(), theTaskNotice);
            } catch (MxObjectPersistenceException e) {
            } catch (InvalidAlertException e) {
            } catch (MxInvalidTransactionException e) {
            } catch (UndefinedAlertTypeException e) {
            } catch (UndefinedAlertException e) {
            } catch (Exception e) {
            }
        }
        // Cleared after the update whether or not it succeeded, so the next run starts without a
        // notice.
        theTaskNotice = null;
        myOriginatingEvent = null;
        taskNoticeId = 0;
        super.constructionCompleted(cse);
    }

    public int getPrefferedThreadCount() {
        // Reads DataCollectionThreadCount from global settings, falling back to "3";
        // Integer.valueOf throws on a non-numeric value.
        int threadCount = Integer.valueOf(com.hp.mx.database.GlobalSettings.getProperty("DataCollectionThreadCount", new Integer(DEFAULT_THREAD_COUNT).toString()));
        DebugOutput.log(DataCollectorComponent.deviceCollectionDebug, 6, "Data collection initted with " + threadCount + " threads");
        return threadCount;
    }

    public Runnable getWorkerClassObject() {
        // Each call returns a new worker; determineOutputState later casts popWorkerObject() back
        // to DcCoordinator, so workers of any other type would fail there.
        return new DcCoordinator();
    }

    public void stop() {
        super.stop();
    }

    public DebugSubsystem getDebugLogger() {
        return DataCollectorComponent.deviceCollectionDebug;
    }


    /**
     * The parameters must be a DCTaskModel, or the cast throws ClassCastException. This must run
     * before determineOutputState, because it sets the protocol flags, the category list, snapTime
     * and snapShotId used for every target.
     */
    public void setDataModel(TaskUserParameters theDataModel) {
        super.setDataModel(theDataModel);
        DataCollectorComponent.deviceCollectionDebug.log(10, "SETDATAMODEL****");

        DCTaskModel mySnmpDataModel = (DCTaskModel) theDataModel;
        mySnmpData = mySnmpDataModel.getCollectSNMPDataState();
        myWbemData = mySnmpDataModel.getCollectWbemDataState();
        myDmiData = mySnmpDataModel.getCollectDMIDataState();
        myHistoricalState = mySnmpDataModel.getCollectHistoricalDataState();
        myDcCategoryList = mySnmpDataModel.getCategoryList();
        snapTime = new Long(System.currentTimeMillis());

        // Historical mode creates a new Snapshot row with status 0 and keeps its generated id;
        // otherwise the shared inventory id -1 is used.
        if (myHistoricalState) {
            snapShotId = insertSnapShot(snapTime);
        } else {
            snapShotId = new Long(-1);
        }
    }

    public void setOriginatingEvent(AutomationEvent oe) {
        myOriginatingEvent = oe;
    }

    public AutomationEvent getOriginatingEvent() {
        return myOriginatingEvent;
    }

    public String ComponentName() {
        return new String("DataCollectorComponent");
    }

    public String GetDebugInfo() {
        if (totalDevs > 0) {
            // Integer division, so 3 devices that took 10 seconds in total report "Avg 3".
            return ("Ran on " + totalDevs + " devs for " + totalTime + " Secs, Avg " + (totalTime / totalDevs));
        } else
            return ("");
    }

    /**
     * Returns true only when a worker thread was started for the current target; every other path
     * returns false with the target marked CANCELLED, COMPLETE or FAILED. Checks run in a fixed
     * order: cancellation, a deleted or unpollable device, the minimum interval (inventory mode
     * only), then ping status, address and in-progress state.
     */
    public boolean determineOutputState(boolean comingFromPath) {
        // Counted first, so targets that return early still count toward the total that
        // threadedReturn waits for.
        targetCount++;
        NodeStatus nodeStatus = null;

        super.determineOutputState(comingFromPath);

        // This path returns directly, without threadedReturn, so a cancelled target does not wait
        // for running workers.
        if (!comingFromPath) {
            DebugOutput.log(DataCollectorComponent.deviceCollectionDebug, 5, "Data Collection was cancelled..");
            updateCurrentTargetStatus(MxTargetState_t.CANCELLED);
            return false;
        }

        if ((getDevice() == null) || (getDevice().isDeviceDeleted())) {
            // The device is gone, nothing to collect.
            updateCurrentTargetStatus(MxTargetState_t.COMPLETE);

            return threadedReturn(false);
        }
        if (!getDevice().canDeviceBePolled()) {
            updateCurrentTargetStatus(MxTargetState_t.FAILED);
            return threadedReturn(false);
        }

        // Check if we should do housekeeping
        if (getCallCount() % 127 == 0) {
            // Fires the maintenance event whenever the call count is a multiple of 127, for
            // example on calls 0, 127 and 254.
            GenericEvent nae = new GenericEvent(this, "compaq.runDatabaseMaintenance", null);
            InterconnectEngine.getDefaultEngine().fireEvent(nae);
        }

        updateCurrentTargetStatus(MxTargetState_t.RUNNING);
        DebugOutput.log(DataCollectorComponent.deviceCollectionDebug, 5, "Data Collection Task start for " + getDevice().getDeviceName());

        try {
            // The ping status source is looked up once and cached in the field for later targets.
            // If the status lookup throws, nodeStatus stays null and the ping check below does not
            // block collection.
            if (StatusSourcePing == null) {
                StatusSourcePing = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.PingStatus");
            }
            nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(getDevice().getDeviceKey(), StatusSourcePing);
        } catch (NodeStatusPersistenceException npe) {
            DataCollectorComponent.deviceCollectionDebug.log(5,
                    "Data Collection: Working could not get node status " + npe);
        }

        // check(10) guards the whole block, so the level-20 messages inside are written only when
        // level 10 is enabled.
        if (DataCollectorComponent.deviceCollectionDebug.check(10)) {
            DataCollectorComponent.deviceCollectionDebug.log(10, "Data Collection: Working " + getDevice().getDeviceName());
            DataCollectorComponent.deviceCollectionDebug.log(20, "Data Collection: SNMP= " + mySnmpData + " DMI= " + myDmiData + " WBEM= " + myWbemData + " HIST= " + myHistoricalState);
            if (myDcCategoryList != null)
                DataCollectorComponent.deviceCollectionDebug.log(20, " Vector size is= " + myDcCategoryList.size() + " source event= " + myOriginatingEvent);
        }

        // A STARTED row older than the process start time comes back as PENDING here, and its
        // stored state is rewritten as a side effect.
        int curDcState = DataCollectorComponent.getDeviceCollectedState(getDevice());
        String x = Integer.toString(curDcState);

        //IF SNAPSHOTID = -1 THEN THIS IS INVENTORY AND NOT SNAPSHOT
        Long devKey = new Long(getDevice().getDeviceKey());
        DataCollectorComponent.deviceCollectionDebug.log(20, "DetermineOutput put in Node State infor " + x);

        // Writes the device's current stored state with return code 0 before any skip decision, so
        // even a skipped device has a node snapshot row for this run.
        DataCollectorComponent.updateNodeSnapShot(snapShotId, devKey, x, new Short((short) 0), snapTime);

        //SNAPSHOT STATUS LOGIC HERE 1
        if (curDcState > collectStatus)
            collectStatus = curDcState;
        // Caps the status at 3; for example, a device in state 4 (NOT_SUPPORTED) raises
        // collectStatus to 3, not 4.
        if (collectStatus > 3)
            collectStatus = 3;

        // Only inventory runs skip recent devices; historical runs always collect to fill their
        // snapshot.
        if (!myHistoricalState) {
            // skip devices collected recently with the same protocols
            Date lastDcDate = DataCollectorComponent.getDeviceLastCollectedTime(getDevice());
            Date curTime = new Date();
            // The last time is LastDCTimeStarted, returned only for COMPLETED rows, and integer
            // division truncates minutes. With the 120-minute default, a collection started 119.9
            // minutes ago counts as 119 minutes and can be skipped.
            if ((lastDcDate != null) && (curDcState == DataCollectorComponent.DEVICE_DC_STATE_COMPLETED) && (((curTime.getTime() - lastDcDate.getTime()) / 60000) < minIntervalMinutes.intValue())) {
                // It has been less than the minimum interval, if the protocols are the same, skip
                int dcFlags = DataCollectorComponent.getDeviceCollectionFlags(getDevice());

                // Keeps only the protocol bits, dropping the task key stored in the low 16 bits.
                dcFlags &= DataCollectorComponent.DEVICE_DC_FLAG_MASKPROT;

                // Builds the flags this run would set: for each protocol, its bit is set only when
                // the device supports it and the task enables it. Skipping requires an exact
                // match, so adding or dropping any protocol forces a new collection.
                int compFlag = 0;
                if (getDevice().getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) && mySnmpData)
                    compFlag |= DataCollectorComponent.DEVICE_DC_FLAG_SNMPTRIED;
                if (getDevice().getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO) && myDmiData)
                    compFlag |= DataCollectorComponent.DEVICE_DC_FLAG_DMITRIED;
                if (getDevice().getIsProtocolSupported(MgmtProtoType_t.WBEM_PROTO) && myWbemData)
                    compFlag |= DataCollectorComponent.DEVICE_DC_FLAG_WBEMTRIED;

                if (dcFlags == compFlag) {
                    DataCollectorComponent.deviceCollectionDebug.log(5, "Data Collection: skipping " + getDevice().getDeviceName() + " was collected less than " + minIntervalMinutes + " minutes ago");

                    updateCurrentTargetStatus(MxTargetState_t.COMPLETE);

                    // This is ignored so that we don't consume a threads resources
                    return threadedReturn(false);
                } else
                    DataCollectorComponent.deviceCollectionDebug.log(10, "Data Collection: min interval, but protocol change occured ");

            }
        }
        // Skip the device if it is down, has no address, or is already being collected.
        int taskId = getRunnableTask().getSourceTask().getKey();
        // The ping status is read from the map by the same cached source object used for the
        // lookup above.
        DeviceStatusType sType = null;
        // sType stays null when no status was read, and only a CRITICAL value blocks collection.
        if (nodeStatus != null)
            sType = (DeviceStatusType) nodeStatus.getStatusValues().get(StatusSourcePing);
        // Check ping status, also check if a dc thread is running
        if (((sType != null) && (sType.equals(DeviceStatusType.CRITICAL))) || (getDevice().getWorkingAddress() == null) || (curDcState == DataCollectorComponent.DEVICE_DC_STATE_STARTED)) {
            // There is an issue, so we can't do it.
            DataCollectorComponent.deviceCollectionDebug.log(5,
                    "Data Collection: Skipped (down or in progress) " + getDevice().getDeviceName() + " Status " + sType + " dc State " + curDcState);
            // A device already marked STARTED keeps that state, so the other collection's record
            // is not overwritten. In historical mode the per-device table is not written at all.
            if ((!myHistoricalState) && (curDcState != DataCollectorComponent.DEVICE_DC_STATE_STARTED))
                DataCollectorComponent.setDeviceCollectedState(getDevice(), taskId, DataCollectorComponent.DEVICE_DC_STATE_PENDING);
            updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
            return threadedReturn(false);
        }

        // OK, use a worker list, so lets move to the next step
        DcCoordinator theDc = null;
        try {
            // If no worker can be obtained, the target fails and no state is written, so the
            // stored state keeps its previous value.
            theDc = (DcCoordinator) popWorkerObject();
        }
        catch (Exception ex) {
            DataCollectorComponent.deviceCollectionDebug.log(1, "Data Collection exception in get worker " + ex);
            updateCurrentTargetStatus(MxTargetState_t.FAILED);
            return threadedReturn(false);
        }

        // load stuff
        theDc.clear();
        // The task key becomes the worker's op id and ends up in the low bits of DCFlags when the
        // worker finishes.
        theDc.setOpId(taskId);
        theDc.setDevice(getDevice());
        theDc.setCollectSNMPDataState(mySnmpData);
        theDc.setCollectDMIDataState(myDmiData);
        theDc.setCollectWBEMDataState(myWbemData);
        theDc.setCollectHistoricalDataState(myHistoricalState);
        theDc.setSnapShotId(snapShotId);
        theDc.setCategoryList(myDcCategoryList);
        theDc.setTheTask(getRunnableTask());
        theDc.setTargetStatus(getCurrentTargetStatus());

        // Software housekeeping is requested on every worker started from this path.
        theDc.setDoSwHouseKeeping(true);

        // For inventory runs, the device's -1 node snapshot rows, which hold earlier provider
        // errors, are deleted before collecting. A failed delete is only logged and collection
        // goes ahead.
        if (snapShotId == -1 && isInventoryCollection()) {
            //if inventory then remove all the old provider error (e.g. snmp not supported) from the database
            Long nodeID = new Long(getDevice().getDeviceKey());
            DataOperations dop = new DataOperations();
            try {
                dop.deleteNodeSnapshot(nodeID, snapShotId);
            } catch (Exception e) {
                DataCollectorComponent.deviceCollectionDebug.warning("Error deleting node snapshot: " + e);
            }
        }

        // Marked STARTED before the thread starts, so a second pass over the same device sees it
        // in progress and skips it.
        if (!myHistoricalState)
            DataCollectorComponent.setDeviceCollectedState(getDevice(), taskId, DataCollectorComponent.DEVICE_DC_STATE_STARTED);
        // The worker reports back through threadCompletedRun, which decrements the count raised on
        // the next line.
        startThread(theDc);
        incrementRunningThreadCount();
        return threadedReturn(true);
    }

    /**
     * Maps the worker's error code to a state: TIMEOUT gives PENDING, NO_PROTOCOL gives
     * NOT_SUPPORTED, and anything else gives COMPLETED. The result is written as the target
     * status, raised into collectStatus, and stored in the node snapshot. Both error paths also
     * raise an alert through generateEvents.
     */
    public void threadCompletedRun(Runnable myDc) {
        DcCoordinator theDc = (DcCoordinator) myDc;
        // initialize protocol status for snapshot
        Short connectStatus = new Short((short) theDc.getProtocolConnectStatus());
        if (theDc.getCollectHistoricalDataState() == false) {
            int myOpId = theDc.getOpId();
            long exeTime = theDc.getTotalExeTime();
            // A zero execution time is left out of both totals, so it does not pull down the
            // average in GetDebugInfo.
            if (exeTime != 0) {
                totalDevs++;
                totalTime += (exeTime / 1000);
            }
            int stateToSet = 0;
            int flagsToSet = 0;
            // Timeouts are stored as PENDING so the device is retried; that state is not
            // COMPLETED, so the minimum-interval check will not skip it.
            if (theDc.getErrorCode() == ERROR_TIMEOUT) {
                generateEvents(ERROR_TIMEOUT, theDc.getDevice());
                stateToSet = DataCollectorComponent.DEVICE_DC_STATE_PENDING;
                theDc.getargetStatus().setState(MxTargetState_t.FAILED);
                updateCurrentTargetStatus(theDc.getargetStatus());
                // Failed runs store only the op id, with no protocol bits, so the flag comparison
                // in determineOutputState cannot match on a later run.
                flagsToSet = myOpId;
            } else if (theDc.getErrorCode() == ERROR_NO_PROTOCOL) {
                generateEvents(ERROR_NO_PROTOCOL, theDc.getDevice());
                stateToSet = DataCollectorComponent.DEVICE_DC_NOT_SUPPORTED;
                theDc.getargetStatus().setState(MxTargetState_t.FAILED);
                updateCurrentTargetStatus(theDc.getargetStatus());
                flagsToSet = myOpId;
            } else {

                // Only a successful run records which protocols were tried. For example, op id 7
                // with DMI attempted stores 7 | 0x010000 = 0x010007.
                stateToSet = DataCollectorComponent.DEVICE_DC_STATE_COMPLETED;
                theDc.getargetStatus().setState(MxTargetState_t.COMPLETE);
                updateCurrentTargetStatus(theDc.getargetStatus());
                flagsToSet = myOpId;
                if (theDc.getDmiDataAttempted())
                    flagsToSet |= DataCollectorComponent.DEVICE_DC_FLAG_DMITRIED;
                if (theDc.getSnmpDataAttempted())
                    flagsToSet |= DataCollectorComponent.DEVICE_DC_FLAG_SNMPTRIED;
                if (theDc.getWbemDataAttempted())
                    flagsToSet |= DataCollectorComponent.DEVICE_DC_FLAG_WBEMTRIED;
            }
            // Writes LastDCTimeCompleted only for COMPLETED; the other states change just the
            // state and the flags.
            DataCollectorComponent.setDeviceCollectedState(theDc.getDevice(), flagsToSet, stateToSet);
            DataCollectorComponent.deviceCollectionDebug.log(10, "DC: ThreadComplete update NodeSnapshot " + collectStatus + " " + stateToSet);

            //SNAPSHOT STATUS LOGIC HERE 2
            if (stateToSet > collectStatus)
                collectStatus = stateToSet;
            if (collectStatus > 3)
                collectStatus = 3;

            DataCollectorComponent.deviceCollectionDebug.log(10, "DC: ThreadComplete update NodeSnapshot " + collectStatus + " " + stateToSet);

            // In inventory mode snapShotId is -1, so this updates the shared -1 row for the
            // device.
            DataCollectorComponent.updateNodeSnapShot(snapShotId, new Long(theDc.getDevice().getDeviceKey()), Integer.toString(stateToSet), connectStatus, snapTime);
            // used for STATUS. inventory is a -1 snapshot id
            if (snapShotId > 0)
                DataCollectorComponent.updateNodeSnapShot(new Long(-1), new Long(theDc.getDevice().getDeviceKey()), Integer.toString(stateToSet), connectStatus, snapTime);
        } else {
            // Historical runs never write DC_DeviceDCState, so in this branch the stored state and
            // flags from inventory runs stay as they were.
            int stateToSet = 0;
            if (theDc.getErrorCode() == ERROR_TIMEOUT) {
                generateEvents(ERROR_TIMEOUT, theDc.getDevice());
                stateToSet = DataCollectorComponent.DEVICE_DC_STATE_PENDING;
                theDc.getargetStatus().setState(MxTargetState_t.FAILED);
                updateCurrentTargetStatus(theDc.getargetStatus());
            } else if (theDc.getErrorCode() == ERROR_NO_PROTOCOL) {
                generateEvents(ERROR_NO_PROTOCOL, theDc.getDevice());
                stateToSet = DataCollectorComponent.DEVICE_DC_NOT_SUPPORTED;
                theDc.getargetStatus().setState(MxTargetState_t.FAILED);
                updateCurrentTargetStatus(theDc.getargetStatus());
            } else {
                stateToSet = DataCollectorComponent.DEVICE_DC_STATE_COMPLETED;
                theDc.getargetStatus().setState(MxTargetState_t.COMPLETE);
                updateCurrentTargetStatus(theDc.getargetStatus());
            }

            DataCollectorComponent.deviceCollectionDebug.log(10, "DC: Historical ThreadComplete update NodeSnapshot " + collectStatus + " " + stateToSet);

            //SNAPSHOT STATUS LOGIC HERE 3
            if (stateToSet > collectStatus) {
                // The snapshot row is rewritten only when the worst status rises, so a run of
                // successful devices causes no extra snapshot updates.
                collectStatus = stateToSet;
                if (collectStatus > 3)
                    collectStatus = 3;
                DataCollectorComponent.updateSnapShot(snapShotId, snapTime, collectStatus);
            }

            DataCollectorComponent.deviceCollectionDebug.log(10, "DC: HistoricalThreadComplete update NodeSnapshot " + collectStatus + " " + stateToSet);

            // With a positive snapshot id, this row belongs to the snapshot, and the following
            // write mirrors the same status into the -1 inventory row.
            DataCollectorComponent.updateNodeSnapShot(snapShotId, new Long(theDc.getDevice().getDeviceKey()), Integer.toString(stateToSet), connectStatus, snapTime);
            // used for STATUS. inventory is a -1 snapshot id
            if (snapShotId > 0)
                DataCollectorComponent.updateNodeSnapShot(new Long(-1), new Long(theDc.getDevice().getDeviceKey()), Integer.toString(stateToSet), connectStatus, snapTime);
        }
        // The superclass is told first; the running count drops last, and only then can
        // threadedReturn stop waiting.
        super.threadCompletedRun(myDc);
        decrementRunningThreadCount();
    }

    /**
     * This method is used to set the state of devices in the database.  All of those calls to set these states
     * are handled in this method.
     *
     * @param curDevice Requires curDevice
     * @param nextState Moves device to the next state
     */
    public static void setDeviceCollectedState(MxNode curDevice, int myOpId, int nextState) {
        // Each branch writes different columns. STARTED stamps LastDCTimeStarted, COMPLETED stamps
        // LastDCTimeCompleted, NONE forces DCFlags to 0, and PENDING and NOT_SUPPORTED store the
        // given flags. Any nextState outside 0 to 4 writes nothing.
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        boolean isInsert = false;
        // A deleted device gets no row, so no connection is opened for it.
        if (curDevice.isDeviceDeleted())
            return;    // don't bother to mark it.
        try {
            // The database's own current-time function is written into the SQL text: getDate() by
            // default, current_timestamp when dbType is PostgreSQL.
            String dbType = GlobalSettings.getProperty("dbType", "MSSQL");
            String dateStr = "getDate()";
            if (dbType.equalsIgnoreCase("PostgreSQL"))
                dateStr = "current_timestamp";
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.DCWriteHandler");
            stmt = myConnection.createStatement();
            // Checks whether a row exists to choose between insert and update; the query and the
            // write are separate statements on the same connection.
            rSet = stmt.executeQuery("select DeviceKey from DC_DeviceDCState where DeviceKey=" + curDevice.getDeviceKey());
            if (!rSet.next())
                isInsert = true;

            rSet.close();
            rSet = null;
            stmt.close();
            stmt = myConnection.createStatement();
            // myOpId is stored as DCFlags unchanged, so callers pass either a bare task key or a
            // key with tried-protocol bits.
            switch (nextState) {
                case DataCollectorComponent.DEVICE_DC_STATE_NONE: {    // Force to none, reset , basically never ran before
                    if (isInsert)
                        stmt.execute("insert into DC_DeviceDCState  (DeviceKey, collectionState, DCFlags) values  (" + curDevice.getDeviceKey() + ", " + nextState + ", 0)");
                    else
                        stmt.executeUpdate("update DC_DeviceDCState set collectionState = " + nextState + ", DCFlags =  0 where DeviceKey=" + curDevice.getDeviceKey());
                    break;
                }
                case DataCollectorComponent.DEVICE_DC_STATE_STARTED: {
                    if (isInsert)
                        stmt.execute("insert into DC_DeviceDCState  (DeviceKey, LastDCTimeStarted, collectionState, DCFlags) values  (" + curDevice.getDeviceKey() + ", " + dateStr + ", " + nextState + ", " + myOpId + ")");
                    else
                        stmt.executeUpdate("update DC_DeviceDCState set LastDCTimeStarted = " + dateStr + ", collectionState = " + nextState + ", DCFlags =  " + myOpId + " where DeviceKey=" + curDevice.getDeviceKey());
                    break;
                }
                case DataCollectorComponent.DEVICE_DC_STATE_COMPLETED: {
                    if (isInsert)
                        stmt.execute("insert into DC_DeviceDCState  (DeviceKey, LastDCTimeCompleted, collectionState, DCFlags) values  (" + curDevice.getDeviceKey() + ", " + dateStr + ", " + nextState + ", " + myOpId + ")");
                    else
                        stmt.executeUpdate("update DC_DeviceDCState set LastDCTimeCompleted = " + dateStr + ", collectionState = " + nextState + ", DCFlags =  " + myOpId + " where DeviceKey=" + curDevice.getDeviceKey());
                    break;
                }
                case DataCollectorComponent.DEVICE_DC_STATE_PENDING: {
                    if (isInsert)
                        stmt.execute("insert into DC_DeviceDCState  (DeviceKey,  collectionState, DCFlags) values  (" + curDevice.getDeviceKey() + ", " + nextState + ", " + myOpId + ")");
                    else
                        stmt.executeUpdate("update DC_DeviceDCState set collectionState =" + nextState + ", DCFlags =  " + myOpId + " where DeviceKey=" + curDevice.getDeviceKey());
                    break;
                }
                case DataCollectorComponent.DEVICE_DC_NOT_SUPPORTED: {
                    if (isInsert)
                        stmt.execute("insert into DC_DeviceDCState  (DeviceKey,  collectionState, DCFlags) values  (" + curDevice.getDeviceKey() + ", " + DataCollectorComponent.DEVICE_DC_NOT_SUPPORTED + ", " + myOpId + ")");
                    else
                        stmt.executeUpdate("update DC_DeviceDCState  set collectionState = " + DataCollectorComponent.DEVICE_DC_NOT_SUPPORTED + ", DCFlags =  " + myOpId + " where DeviceKey=" + curDevice.getDeviceKey());
                    break;
                }
            } // switch
        } catch (SQLException sqle) {
            DataCollectorComponent.deviceCollectionDebug.log(4, "DC:ST: SQL Exception " + sqle);
        } catch (Exception sqle) {
            DataCollectorComponent.deviceCollectionDebug.log(4, "DC:ST: Exception " + sqle);
        } finally {
            try {
                if (rSet != null) {
                    rSet.close();
                    rSet = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (SQLException sqle) {
                DataCollectorComponent.deviceCollectionDebug.log(1, "DatabaseError:Data Collection set state   " + sqle);
            }
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch (SQLException sqle) {
            }

        }
    }


    /**
     * Returns 0 (NONE) when there is no row or the read fails. Otherwise it returns the stored
     * state, except that a STARTED row whose start date is before the process start time is
     * rewritten to PENDING, with its flags kept, and PENDING is returned.
     */
    public static int getDeviceCollectedState(MxNode curDevice) {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        int curState = 0;
        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.getDeviceCollectedState");
            stmt = myConnection.createStatement();
            rSet = stmt.executeQuery("select collectionState, LastDCTimeStarted, DCFlags from DC_DeviceDCState where DeviceKey = " + curDevice.getDeviceKey());
            if (rSet.next()) {
                curState = rSet.getInt(1);
                if (curState == DataCollectorComponent.DEVICE_DC_STATE_STARTED) {
                    Date stDate = rSet.getDate(2);
                    int flags = rSet.getInt(3);
                    // The rewrite calls setDeviceCollectedState, which opens a second connection
                    // while this one is still held.
                    if (stDate.before(InsightXE.GetMapleStartTimeDate())) {
                        // something died, must actually check the latest start date here...
                        DataCollectorComponent.setDeviceCollectedState(curDevice, flags, DataCollectorComponent.DEVICE_DC_STATE_PENDING);
                        curState = DataCollectorComponent.DEVICE_DC_STATE_PENDING;
                        DataCollectorComponent.deviceCollectionDebug.log(10, "Data collection was interupted on " + curDevice.getDeviceName());
                    }
                }
            }
            rSet.close();
            rSet = null;
        } catch (SQLException sqle) {
            DataCollectorComponent.deviceCollectionDebug.log(4, "DC:ST2: SQL Exception " + sqle);
        } catch (Exception sqle) {
            DataCollectorComponent.deviceCollectionDebug.log(4, "DC:ST2: Exception " + sqle);
        } finally {
            try {
                if (rSet != null) {
                    rSet.close();
                    rSet = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (SQLException sqle) {
                DataCollectorComponent.deviceCollectionDebug.log(1, "DatabaseError:Data Collection get state   " + sqle);
            }
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch (SQLException sqle) {
            }

        }
        return curState;
    }

    /**
     * Returns the raw DCFlags value, protocol bits and task key together, or 0 when there is no
     * row or the query fails; callers apply DEVICE_DC_FLAG_MASKPROT themselves.
     */
    public static int getDeviceCollectionFlags(MxNode curDevice) {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        int dcFlags = 0;
        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.getDeviceCollectedFlags");
            stmt = myConnection.createStatement();
            rSet = stmt.executeQuery("select  DCFlags from DC_DeviceDCState where DeviceKey = " + curDevice.getDeviceKey());
            if (rSet.next())
                dcFlags = rSet.getInt(1);
            rSet.close();
            rSet = null;
        } catch (SQLException sqle) {
            DataCollectorComponent.deviceCollectionDebug.log(4, "DC:ST2: SQL Exception " + sqle);
        } catch (Exception sqle) {
            DataCollectorComponent.deviceCollectionDebug.log(4, "DC:ST2: Exception " + sqle);
        } finally {
            try {
                if (rSet != null) {
                    rSet.close();
                    rSet = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (SQLException sqle) {
                DataCollectorComponent.deviceCollectionDebug.log(1, "DatabaseError:Data Collection get state   " + sqle);
            }
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch (SQLException sqle) {
            }

        }
        return dcFlags;
    }

    /**
     * Returns the LastDCTimeStarted of a COMPLETED row, and null for any other state, a missing
     * row or an error. It therefore measures from the start of the last successful collection, not
     * its end.
     */
    public static Date getDeviceLastCollectedTime(MxNode curDevice) {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        Date stDate = null;
        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.getDeviceLastCollectedTime");
            stmt = myConnection.createStatement();
            // Reading the timestamp as getTimestamp keeps the time of day, which the minute-based
            // interval check needs.
            rSet = stmt.executeQuery("select collectionState, LastDCTimeStarted from DC_DeviceDCState where DeviceKey = " + curDevice.getDeviceKey());
            if (rSet.next()) {
                int curState = rSet.getInt(1);
                if (curState == DataCollectorComponent.DEVICE_DC_STATE_COMPLETED)
                    stDate = new Date(rSet.getTimestamp(2).getTime());
            }
            rSet.close();
            rSet = null;
        } catch (SQLException sqle) {
            DataCollectorComponent.deviceCollectionDebug.log(4, "DC:ST2: SQL Exception " + sqle);
        } catch (Exception sqle) {
            DataCollectorComponent.deviceCollectionDebug.log(4, "DC:ST2: Exception " + sqle);
        } finally {
            try {
                if (rSet != null) {
                    rSet.close();
                    rSet = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (SQLException sqle) {
                DataCollectorComponent.deviceCollectionDebug.log(1, "DatabaseError:Data Collection get state   " + sqle);
            }
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch (SQLException sqle) {
            }

        }
        return stDate;
    }

    /**
     * Same as getDeviceLastCollectedTime except that it returns LastDCTimeCompleted, again only
     * for COMPLETED rows.
     */
    public static Date getDeviceLastCollectedTimeCompleted(MxNode curDevice) {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        Date stDate = null;
        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.getDeviceLastCollectedTime");
            stmt = myConnection.createStatement();
            rSet = stmt.executeQuery("select collectionState, LastDCTimeCompleted from DC_DeviceDCState where DeviceKey = " + curDevice.getDeviceKey());
            if (rSet.next()) {
                int curState = rSet.getInt(1);
                if (curState == DataCollectorComponent.DEVICE_DC_STATE_COMPLETED)
                    stDate = new Date(rSet.getTimestamp(2).getTime());
            }
            rSet.close();
            rSet = null;
        } catch (SQLException sqle) {
            DataCollectorComponent.deviceCollectionDebug.log(4, "DC:ST2: SQL Exception " + sqle);
        } catch (Exception sqle) {
            DataCollectorComponent.deviceCollectionDebug.log(4, "DC:ST2: Exception " + sqle);
        } finally {
            try {
                if (rSet != null) {
                    rSet.close();
                    rSet = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (SQLException sqle) {
                DataCollectorComponent.deviceCollectionDebug.log(1, "DatabaseError:Data Collection get state   " + sqle);
            }
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch (SQLException sqle) {
            }

        }
        return stDate;
    }

    /**
     * Marks every device for retry. State 3 is not COMPLETED, so no device can be skipped by the
     * minimum-interval check on its next pass.
     */
    public static void setAllDeviceCollectedStatesToRetry() {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.setAllDeviceCollectedStatesToRetry");
            stmt = myConnection.createStatement();
            // DCFlags -1 has every bit set, so masked with MASKPROT it gives 0xFF0000, which no
            // mix of the three tried-protocol bits (at most 0x070000) can equal.
            stmt.executeUpdate("update DC_DeviceDCState set DCFlags = -1, collectionState = 3");
        } catch (SQLException sqle) {
            DataCollectorComponent.deviceCollectionDebug.log(4, "DC:RES: SQL Exception " + sqle);
        } catch (Exception sqle) {
            DataCollectorComponent.deviceCollectionDebug.log(4, "DC:RES: Exception " + sqle);
        } finally {
            try {
                if (rSet != null) {
                    rSet.close();
                    rSet = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (SQLException sqle) {
                DataCollectorComponent.deviceCollectionDebug.log(1, "DatabaseError:Data Collection get state   " + sqle);
                DataCollectorComponent.deviceCollectionDebug.exception(sqle);
            }
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch (SQLException sqle) {
            }

        }

    }

    /**
     * Rewrites the overall status and collection time of an existing Snapshot row identified by
     * snapShotId; failures are only logged.
     */
    public static void updateSnapShot(Long snapShotId, Long snapTime, int intStatus) {
        DataOperations dop = new DataOperations();
        DataCollectorComponent.deviceCollectionDebug.log(10, "UpdateSnapShot time, status*******" + snapTime + " " + intStatus);
        Snapshot myBean = new Snapshot();
        String status = Integer.toString(intStatus);
        myBean.setSnapshotID(snapShotId);
        myBean.setOverallStatus(status);
        myBean.setCollectionDateTime(snapTime);
        Long luid = null;
        try {
            luid = dop.update(myBean);
        } catch (Exception ex2) {
            DataCollectorComponent.deviceCollectionDebug.log(1, "DC: Exception on update snapshot**" + ex2);
        }
    }

    /**
     * Creates a Snapshot row with overall status "0" and the given time, and returns the generated
     * key from the snapshotID column. It returns null when the insert throws.
     */
    public static Long insertSnapShot(Long snapTime) {
        DataOperations dop = new DataOperations();
        DataCollectorComponent.deviceCollectionDebug.log(10, "InsertSnapShot with time *******" + snapTime);
        Snapshot myBean = new Snapshot();
        int intStatus = 0;    // STATUS - UNKNOWN
        String status = Integer.toString(intStatus);
        myBean.setOverallStatus(status);
        myBean.setCollectionDateTime(snapTime);

        Long luid = null;
        try {
            luid = dop.insert(myBean, "snapshotID");
        } catch (Exception ex2) {
            DataCollectorComponent.deviceCollectionDebug.log(1, "DC: Exception on insert snapshot**" + ex2);
        }

        DataCollectorComponent.deviceCollectionDebug.log(10, "Return snapshot id******************* " + luid);

        return luid;
    }

    /**
     * Upserts one row keyed by node id and snapshot id. The status, collection time and return
     * code are written the same way whether an existing row is found or a new one is inserted. Any
     * exception, including one from the read, is logged and dropped.
     */
    public static void updateNodeSnapShot(Long snapShotId, Long devKey, String status, Short connectStatus, Long time) {
        DataCollectorComponent.deviceCollectionDebug.log(20, "Update NodeSnapShot id " + snapShotId);

        //check DB for existing node snapshot
        DataOperations dop = new DataOperations();
        NodeSnapshot myNodeBean = new NodeSnapshot();
        myNodeBean.setNodeID(devKey);
        myNodeBean.setSnapshotID(snapShotId);
        Object[] beanArray;
        try {
            beanArray = dop.read(myNodeBean);

            boolean updateFlag = false;
            if (beanArray.length > 0) {
                //if data exists in current nodesnapshot for latest snapshotID then update
                updateFlag = true;
                // The stored bean replaces the search bean, so only the three fields set below
                // change when it is updated.
                myNodeBean = (NodeSnapshot) beanArray[0];
            } else {
                //must be first time in so insert data
                updateFlag = false;
            }

            myNodeBean.setCollectionDateTime(time);
            myNodeBean.setStatus(status);
            myNodeBean.setReturnCode(connectStatus);
            if (updateFlag) {
                dop.update(myNodeBean);
            } else {
                dop.insert(myNodeBean, null);
            }
        } catch (Exception e) {
            DataCollectorComponent.deviceCollectionDebug.log(1, "Exception in updateNodeSnapShot: " + e);
        }
        DataCollectorComponent.deviceCollectionDebug.log(20, "End updateNodeSnapShot id " + snapShotId);
    }

    /**
     * With the row gone, getDeviceCollectedState returns 0 (NONE), getDeviceCollectionFlags
     * returns 0, and both last-time getters return null for the device.
     */
    public static void deleteDeviceCollectedState(int deviceKey) {
        Connection myConnection = null;
        ResultSet rSet = null;
        Statement stmt = null;
        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("dataCollection.DCresetHandlerState");
            stmt = myConnection.createStatement();
            stmt.executeUpdate("delete from DC_DeviceDCState where DeviceKey = " + deviceKey);
        } catch (SQLException sqle) {
            DataCollectorComponent.deviceCollectionDebug.log(4, "DC:DEL: SQL Exception " + sqle);
        } catch (Exception sqle) {
            DataCollectorComponent.deviceCollectionDebug.log(4, "DC:DEL: Exception " + sqle);
        } finally {
            try {
                if (rSet != null) {
                    rSet.close();
                    rSet = null;
                }
                if (stmt != null) {
                    stmt.close();
                    stmt = null;
                }
            } catch (SQLException sqle) {
                DataCollectorComponent.deviceCollectionDebug.log(1, "DatabaseError:Data Collection del states   " + sqle);
            }
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch (SQLException sqle) {
                DataCollectorComponent.deviceCollectionDebug.log(1, "DatabaseError: DC Exception " + sqle);
            }

        }

    }

    /**
     * Creates a MINOR alert for the device and logs an ErrorObject for the target. Any error key
     * other than TIMEOUT or NO_PROTOCOL returns without doing either.
     */
    public void generateEvents(int errorKey, MxNode thisDevice) {
        String errorString = null;
        String eventString = null;
        ErrorObject errobj;

        if (errorKey == ERROR_TIMEOUT) {
            errorString = "taskStatus.SetDCTimeout";
            eventString = "hp.task.dataCollection.timeout";
        } else if (errorKey == ERROR_NO_PROTOCOL) {
            errorString = "taskStatus.SetDCNoProtocol";
            eventString = "hp.task.dataCollection.absentProtocol";
        } else {
            DataCollectorComponent.deviceCollectionDebug.log(20, "Unable to complete data collection .Invalid Error ID was passed to event generation ");
            return;
        }

        try {
            // Each call replaces taskNoticeId and theTaskNotice, so after several failures
            // constructionCompleted activates only the last alert created.
            taskNoticeId = AlertController.getDefaultController().addNewAlert(eventString, AlertState.ACTIVE, AlertSeverity.MINOR, thisDevice);
            theTaskNotice = AlertController.getDefaultController().getAlert(taskNoticeId);
            DataCollectorComponent.deviceCollectionDebug.log(20, "Creating a new data collection task event for an error");
            theTaskNotice.setRelatedJobId(getJobForTheTask().getJobID());
        } catch (Exception ex) {
            DataCollectorComponent.deviceCollectionDebug.log(1, "Create notice error " + ex);
        }

        // The error object is built from whatever theTaskNotice holds after the try, which may be
        // an earlier alert or null if creation threw.
        errobj = new ErrorObject(theTaskNotice);
        errobj.setErrResourceId(errorString);
        errobj.setErrorStatus(AlertSeverity.MINOR);
        createMxTargetStatusLogData(errobj);
    }

    /**
     * All four accessors synchronize on this instance, so worker completions and the wait loop see
     * a consistent count.
     */
    private synchronized int getRunningThreadCount() {
        return runningThreadCount;
    }

    private synchronized void setRunningThreadCount(int count) {
        runningThreadCount = count;
    }

    private synchronized void incrementRunningThreadCount() {
        runningThreadCount++;
    }

    private synchronized void decrementRunningThreadCount() {
        runningThreadCount--;
    }

    // After the last target, waits until all worker threads have finished.
    private boolean threadedReturn(boolean state) {
        // Only the call that reaches the target count blocks, polling once a second until every
        // started worker has called threadCompletedRun. An interrupt is swallowed and the loop
        // keeps waiting.
        if (targetCount >= getRunnableTask().getTargets().size()) {
            while (getRunningThreadCount() > 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            targetCount = 0;
        }
        return state;
    }

    /**
     * Returns true, so the cleanup before each inventory collection depends only on snapShotId
     * being -1.
     */
    private boolean isInventoryCollection()
    {
        return true;
    }
}
