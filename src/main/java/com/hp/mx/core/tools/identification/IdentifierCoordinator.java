/*
 * Identifies one device by running a chain of pluggable identifier objects and writing the best
 * resulting guess back onto the node. The plugin definitions and the subtype mapper are static and
 * loaded once, and each instance then builds its own list of plugin objects in the definitions'
 * order. A caller sets the device, the identification data, the optional discovery source node,
 * the source name and the responding flag, then calls startIdentification; clear() resets that
 * per-task state between runs. Timing fields and the plugins' own timers feed getStatusHdr and
 * getStatus, which emit matching HTML table cells.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxInvalidOsRevisionException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Manages identification tasks for an MxNode.
 */
public class IdentifierCoordinator {

    // for logging
    public static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("Identification", "The identification tool debugs ");
    /**
     * the Node we are Identifing
     */
    private MxNode device;
    /**
     * The task that given us a set of Options
     */
    private MxRunnableTask myCurrentTask;
    /**
     * indicates an error during a task
     */
    private int errorOcurred = 0;
    /**
     * The list of plugin indetifier classes
     */
    private Vector identifierList;
    /**
     * for debugging
     */
    private String dbgStr = "?";
    /**
     * Nonzero while a run is in progress; getStatus shows elapsed time from it, and it returns to
     * 0 only when the result-applying block of startIdentification finishes.
     */
    private long startTime = 0;
    /**
     * Sum of completed run durations in milliseconds; with cnt it gives the average shown by
     * getStatus.
     */
    private long totAllTime = 0;
    private long cnt;
    private MxNode mySourceNodeData;
    private String myDiscSource;
    private DeviceIdentificationData myDeviceIdData;
    private boolean myIsDeviceResponding = true;
    /**
     * Shared by all instances and filled only while empty, so later constructors reuse the first
     * non-empty list.
     */
    private static List ourListOfIdentifierPluginDataObjects = new ArrayList();
    private static NodeSubTypeMapper ourNodeSubTypeMapper = null;
    
    // troubleshooting support
    private String myThreadIdentifier;
    
    
    // This list contains a set of classes that each implements the IdentifierIfc interface
    List myListOfIdentifierClasses = new ArrayList();

    /**
     * Uses an empty troubleshooting ID.
     */
    public IdentifierCoordinator() {
        this("");
    }

    /**
     * constructor
     * @param ID is an identifier used for troubleshooting 
     */
    public IdentifierCoordinator(String ID) {
        // Stored before loadPluginClasses because that method hands it to each BaseIdentifier it
        // creates.
        myThreadIdentifier = ID;
        // Must run before loadPluginClasses, which iterates the static definition list this fills.
        readIdentificationPluginXml();
        loadPluginClasses();
    }

    /**
     * Loads the identifier plug in XML file and generates the identifier plug in date objects, one per identifier plugin
     *
     *
     */
    public synchronized static void readIdentificationPluginXml() {
        // Only an empty list triggers a fetch, so if the controller returns an empty list the
        // fetch is retried by the next constructor; synchronized on the class so concurrent
        // constructors don't fetch together.
        if (ourListOfIdentifierPluginDataObjects.size() == 0) {
            ourListOfIdentifierPluginDataObjects = DiscoveryController.getDefaultController().getLoadedIdentifierList();
        }
        if (ourNodeSubTypeMapper == null) {
            ourNodeSubTypeMapper = NodeSubTypeMapper.getDefaultMapper();
        }
    }

    /**
     * Instantiate each of the Identifiers criteria listed in the plugin data
     * objects, put it into a list. NOTE that at this time we are supporting Class
     * loading NOT JAR loading.
     * The list of plugin class objects are in the myListOfIdentifierClasses
     *
     */
    private void loadPluginClasses() {
        synchronized (myListOfIdentifierClasses) {
            // Cleared first so calling this again rebuilds the list instead of appending
            // duplicates.
            myListOfIdentifierClasses.clear();
            Iterator iter = ourListOfIdentifierPluginDataObjects.iterator();
            while (iter.hasNext()) {
                IdentifierPluginData curPluginDef = (IdentifierPluginData)iter.next();
                String curClassName = curPluginDef.getPluginClassName();
                Class c = null;
                try {
                    // A class that can't be found is logged at level 5 and skipped; the plugins
                    // that load keep the order of the definitions, which is the order
                    // startIdentification later runs them in.
                    c = Class.forName(curClassName);
                } catch (Exception ex) {
                    this.myDebug.log(5, "Identifer class load error on " + curClassName + " " + ex);
                    continue;
                }
                // Classes not implementing IdentifierIfc are logged and skipped rather than
                // failing construction.
                if (IdentifierIfc.class.isAssignableFrom(c)) {
                    // now create the class
                    try {
                        // Needs an accessible no-argument constructor; any Throwable while
                        // creating the object is logged, so one bad plugin does not stop the
                        // others from loading.
                        IdentifierIfc curIdClass = (IdentifierIfc)c.newInstance();
                        myListOfIdentifierClasses.add(curIdClass);
                        // Only BaseIdentifier subclasses get a name and the thread ID; only they
                        // get status columns and timing.
                        if (curIdClass instanceof BaseIdentifier ) {
                            BaseIdentifier dbgIdentierObj = (BaseIdentifier)curIdClass;
                            dbgIdentierObj.setMyName(curPluginDef.getMyPluginId());
                            dbgIdentierObj.setThreadIdentifier(this.myThreadIdentifier);
                        }
                        this.myDebug.log(30, "Identifer class added to list " + curClassName );
                    } catch (InstantiationException ex) {
                        this.myDebug.log(5, "Identifer class create error on " + curClassName + " " + ex);

                    }
                    catch (Throwable ex) {
                        this.myDebug.log(5, "Identifer class create error on " + curClassName + " " + ex);
                    }

                } else {
                    this.myDebug.log(5, "Identifer class does not support the  IdentifierIfc interface " + curClassName);
                }
            }
        }
    }

    /**
     * sets the device to identify
     */
    protected void setDevice(MxNode d) {
        this.device = d;
    }

    /**
     * sets the identification state info
     */
    protected void setIdStateData(DeviceIdentificationData devIdData) {
        this.myDeviceIdData = devIdData;
    }

    /**
     * When set, startIdentification seeds guesses from this node and merges it into the device.
     */
    protected void setSourceNodeData(MxNode srcNode) {
        this.mySourceNodeData = srcNode;
    }

    /**
     * The value "Ping" selects the merge flag false and, when the device is not responding, skips
     * applying results.
     */
    protected void setDiscoveryRequestSource(String discSource) {
        this.myDiscSource = discSource;
    }

    /**
     * When false, startIdentification runs no plugins.
     */
    protected void setDeviceResponding(boolean isRespondingRightNow) {
        this.myIsDeviceResponding = isRespondingRightNow;
    }

    /**
     * gets the selected device
     */
    protected MxNode getDevice() {
        return device;
    }

    /**
     * clears everything in preperation for the next task
     */
    public void clear() {
        // Timing counters, errorOcurred, the plugin list and myDiscSource are kept across clear().
        device = null;
        myCurrentTask = null;
        myIsDeviceResponding = true;
        mySourceNodeData = null;
        myDeviceIdData = null;

    }

    /**
     * gets the status Hdr of the class, used for the status page
     */
    protected void getStatusHdr(StringBuffer sb) {
        // for debugging
        Iterator iter = myListOfIdentifierClasses.iterator();
        BaseIdentifier dbgIdentierObj = null;
        // The first column pairs with the overall time cell written by getStatus; the plugin
        // columns follow in the same list order, so header and row line up.
        sb.append("<td>Phase1 tot</td>");
        while (iter.hasNext()) {
            IdentifierIfc curIdentifier = null;
            curIdentifier = (IdentifierIfc)iter.next();
            dbgIdentierObj = null;
            if (curIdentifier instanceof BaseIdentifier ) {
                            dbgIdentierObj = (BaseIdentifier)curIdentifier;
                            sb.append("<td>");
                            sb.append( ((BaseIdentifier)curIdentifier).getMyName());
                            sb.append("</td>");
            }
        }

    }

    /**
     * gets the status of the class, used for the status page
     */
    protected void getStatus(StringBuffer sb) {

        // for debugging
        if (this.cnt > 0) {
            // Guarded by cnt > 0 so the average never divides by zero; e.g. totAllTime 900 over
            // cnt 3 prints "300 (avg)", while a run in progress prints its elapsed milliseconds
            // instead.
            sb.append("<td>");
            if (this.startTime != 0) {
                sb.append(System.currentTimeMillis() - startTime);
            } else {
                sb.append(this.totAllTime / this.cnt);
                sb.append(" (avg)");
            }
            sb.append("</td>");
        } else {
            sb.append("<td>na</td>");
        }



        Iterator iter = myListOfIdentifierClasses.iterator();
        BaseIdentifier dbgIdentierObj = null;
        while (iter.hasNext()) {
            IdentifierIfc curIdentifier = null;
            curIdentifier = (IdentifierIfc)iter.next();
            dbgIdentierObj = null;
            if (curIdentifier instanceof BaseIdentifier ) {
                            dbgIdentierObj = (BaseIdentifier)curIdentifier;
                            sb.append("<td>");
                            // A nonzero plugin start time means identifyNode is still running, so
                            // the elapsed time is shown; otherwise the last run time appears only
                            // while the coordinator's own run is in progress, followed by the
                            // average over the plugin's run count.
                            if (dbgIdentierObj.getLastStartTime() != 0) {

                                sb.append(System.currentTimeMillis() - dbgIdentierObj.getLastStartTime());
                                sb.append("<span style='color:blue; font-weight:bold;'>(running)</span>");
                            } else {
                                if (startTime != 0) {
                                    sb.append(dbgIdentierObj.getLastRunTime());
                                    sb.append("(last) ");
                                }
                                if (dbgIdentierObj.getRunCnt() > 0) {
                                    sb.append(dbgIdentierObj.getTotRunTime() / dbgIdentierObj.getRunCnt());
                                    sb.append("(avg)");
                                } else {
                                    sb.append("(never ran)");
                                }
                            }
                            sb.append("</td>");
            }
        }
    }

    /**
     * gets error information about the task
     *
     */
    protected int getErrorCode() {
        return errorOcurred;
    }

    /**
     * sets the thread executing for the task
     *
     */
    protected void setRunnableTaskObject(MxRunnableTask curTask) {
        this.myCurrentTask = curTask;
    }

    protected void startIdentification() {
        // A missing or already deleted device ends the call with no side effects, not even timing.
        if ((device == null) || device.isDeviceDeleted()) {
            return;
        }
        // Marks the run as in progress for getStatus.
        startTime = System.currentTimeMillis();
        myDebug.log(10, "Identification Coordinator starting on " + device.getDeviceName());
        dbgStr = "started " + device;

        // WE may have the source data from discovery passed in so pull it in 
        if (mySourceNodeData != null) {
            // Discovery data with a type but no model is added at weight 5, and with a model at
            // weight 25, so a guess that carries a model outranks one without; with an empty type
            // nothing is added.
            if ((mySourceNodeData.getDeviceType() != null) && (mySourceNodeData.getDeviceType().length() > 0) &&
                // source data without a model only gets a low weight
                ((mySourceNodeData.getModel() == null) || (mySourceNodeData.getModel().trim().length() == 0))) {
                myDeviceIdData.addIdStateInfo(mySourceNodeData.getDeviceType(),
                        mySourceNodeData.getDeviceSubType(), "", 5);
            } else if ((mySourceNodeData.getDeviceType() != null) &&
                    (mySourceNodeData.getDeviceType().length() > 0) &&
                    (mySourceNodeData.getModel() != null) && (mySourceNodeData.getModel().trim().length() > 0)) {
                myDeviceIdData.addIdStateInfo( mySourceNodeData.getDeviceType(),
                        mySourceNodeData.getDeviceSubType(),
                        mySourceNodeData.getModel(), 25);
            }
            // Each OS and serial field is copied only when non-empty; these getters must not
            // return null here, since equals is called on their result.
            if (!mySourceNodeData.getOSName().equals("")) {
                myDeviceIdData.setOSType(mySourceNodeData.getOSName());
            }
            if (!mySourceNodeData.getOSNameStr().equals("")) {
                myDeviceIdData.setOSName(mySourceNodeData.getOSNameStr());
            }
            if (!mySourceNodeData.getOSVendor().equals("")) {
                myDeviceIdData.setOSVendor(mySourceNodeData.getOSVendor());
            }
            if (!mySourceNodeData.getOSRevision().equals("")) {
                myDeviceIdData.setOSVersion(mySourceNodeData.getOSRevision());
            }
            if (!mySourceNodeData.getOSRevisionText().equals("")) {
                myDeviceIdData.setOSDescription(mySourceNodeData.getOSRevisionText());
            }
            if (!mySourceNodeData.getSerialNumber().equals("")) {
                myDeviceIdData.setSerialNumber(mySourceNodeData.getSerialNumber());
            }
            // myDiscSource must be non-null here; "Ping" merges with flag false and every other
            // source with true.
            if (myDiscSource.equals("Ping")) {
                device.mergeNodeData(mySourceNodeData, false);
            } else {
                device.mergeNodeData(mySourceNodeData, true);
            }

        }
        // Guarantees at least one candidate: with nothing seeded, "Unmanaged"/"None" is added at
        // weight 1, below both seed weights.
        if (myDeviceIdData.getIdStateList().size() == 0) {
            myDeviceIdData.addIdStateInfo("Unmanaged", "None", "", 1);
        }
        
        
        if (myIsDeviceResponding) {

            Iterator iter = myListOfIdentifierClasses.iterator();
            BaseIdentifier dbgIdentierObj = null;
            while (iter.hasNext()) {
                // Anyone delete the device?, If so stop, we are done
                if (device.isDeviceDeleted()) {
                    return;
                }
                IdentifierIfc curIdentifier = null;
                try {
                    curIdentifier = (IdentifierIfc)iter.next();
                    // identify the host
                    dbgIdentierObj = null;
                    if (curIdentifier instanceof BaseIdentifier ) {
                        dbgIdentierObj = (BaseIdentifier)curIdentifier;
                        // Stamped before identifyNode so getStatus can show the plugin as running.
                        dbgIdentierObj.setLastStartTime(System.currentTimeMillis());
                    }

                    this.myDebug.log(2, "Run Identification plugin " + curIdentifier.getClass().getName());
                    // The plugin's class name is recorded as current before identifyNode so the
                    // data object knows which plugin is running.
                    this.myDeviceIdData.setCurrentPluginId(curIdentifier.getClass().getName());
                    curIdentifier.identifyNode(device, this.myDeviceIdData);
                    if (dbgIdentierObj != null) {
                        dbgIdentierObj.incrRunCnt();
                        // Reached only when identifyNode returns normally; the run count goes up,
                        // the duration is passed on and the start time is cleared to mark it idle.
                        dbgIdentierObj.setTotRunTime(System.currentTimeMillis() - dbgIdentierObj.getLastStartTime());
                        dbgIdentierObj.setLastStartTime(0);
                    }
                } // catch anything a plugin may throw
                catch (Throwable e) {
                    // Any Throwable is caught so one failing plugin does not stop the rest; the
                    // start time is cleared but the run count is not incremented.
                    this.myDebug.log(2, "EXCEPTION in Identification  " + e + " plugin = " + curIdentifier);
                    this.myDebug.exception(e);
                    if (dbgIdentierObj != null) {
                        dbgIdentierObj.setLastStartTime(0);
                    }
                }
            }
        }

        

        // Results are applied when the device responds, or when it doesn't but discovery data came
        // from a source other than "Ping"; e.g. not responding with source "Ping" skips this
        // block, so startTime stays nonzero.
        if (myIsDeviceResponding || (mySourceNodeData != null && !"Ping".equals(myDiscSource))) {
            //
            // get the final results
            //
            DeviceIdentificationData.IdStateInfo bestGuessItem = myDeviceIdData.getBestGuessItem();
            // With no best guess the node's fields are left as they are, but the node is still
            // persisted and the run timed.
            if (bestGuessItem != null) {
                if (this.myDebug.check(10)) {
                    myDebug.log(10, "Identification Coordinator, will use type of " +
                            bestGuessItem.getDevTypeId() +
                            " subType of " + bestGuessItem.getDevSubTypeId() +
                            " model name of " + bestGuessItem.getModelName() +
                            " from " + bestGuessItem.getPluginName());
                }

                // setup the Unknown type if not device type found and the node supports at least one
                // common management protocol.
                if (((bestGuessItem.getDevTypeId() == null) || (bestGuessItem.getDevTypeId().trim().length() == 0) || bestGuessItem.getDevTypeId().equals("Unmanaged")) &&
                        (device.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) ||
                        device.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO) ||
                        device.getIsProtocolSupported(MgmtProtoType_t.SSH_PROTO) ||
                        device.getIsProtocolSupported(MgmtProtoType_t.SMH_PROTO))) {
                    // A blank or "Unmanaged" type becomes "Unknown" with an empty subtype when any
                    // of SNMP, DMI, SSH or SMH is supported; that empty subtype becomes "None"
                    // below.
                    bestGuessItem.setDevTypeId("Unknown");
                    bestGuessItem.setDevSubTypeId("");

                }
                // insure clusters are typed 
                String isThisACluster = device.getSWAttribute("isThisACluster");
                // Applied after the "Unknown" step, so a cluster flag overrides it; the subtype is
                // left as it is. device.getDeviceType() must not return null here.
                if (device.getDeviceType().equals("Cluster") ||
                        ((isThisACluster != null) && isThisACluster.equals("yes"))) {
                    bestGuessItem.setDevTypeId("Cluster");
                }
                try {
                    // When getByLabel throws for this subtype label, the catch below logs it and
                    // registers the label through addPersistedMap; an empty subtype skips the
                    // lookup and becomes "None", and a null subtype takes neither branch.
                    if ((bestGuessItem.getDevSubTypeId() != null) && bestGuessItem.getDevSubTypeId().length() > 0) {
                        Object obj = ourNodeSubTypeMapper.getByLabel(bestGuessItem.getDevSubTypeId());
                    }
                    else if ((bestGuessItem.getDevSubTypeId() != null) && bestGuessItem.getDevSubTypeId().length() == 0) {
                        bestGuessItem.setDevSubTypeId("None");
                    }
                } catch (Exception ex) {
                    myDebug.log(5, "subtype map NOT found, try to add it " + bestGuessItem.getDevSubTypeId());
                    ourNodeSubTypeMapper.addPersistedMap(bestGuessItem.getDevSubTypeId());
                }

                try {
                    // A type that is null or only spaces falls back to "Unmanaged"/"None";
                    // exceptions from these setters are logged and the run continues.
                    if ((bestGuessItem.getDevTypeId() != null) && bestGuessItem.getDevTypeId().trim().length() > 0) {
                        device.setDeviceType(bestGuessItem.getDevTypeId());
                        device.setDeviceSubType(bestGuessItem.getDevSubTypeId());
                    } else {
                        myDebug.log(5, "Warning, no type actually assigned for node set to unknown ");
                        device.setDeviceType("Unmanaged");
                        device.setDeviceSubType("None");
                    }
                } catch (Exception ex) {
                    myDebug.log(5, "No type/subtype map found ");
                    myDebug.exception(ex);
                }


                // force it to happen
                device.setModel(bestGuessItem.getModelName());
                // "compaq", "digital", "hp" and "hewlett" are matched case-insensitively, "DEC"
                // case-sensitively; e.g. "HP ProLiant" lowercases to contain "hp" and sets the
                // flag.
                if ((bestGuessItem.getModelName() != null) &&
                        ((bestGuessItem.getModelName().toLowerCase().indexOf("compaq") != -1) ||
                        (bestGuessItem.getModelName().indexOf("DEC") != -1) ||
                        (bestGuessItem.getModelName().toLowerCase().indexOf("digital") != -1) ||
                        (bestGuessItem.getModelName().toLowerCase().indexOf("hp") != -1) ||
                        (bestGuessItem.getModelName().toLowerCase().indexOf("hewlett") != -1))) {
                    myDeviceIdData.setIsCompaqAndHpDevice(true);
                }
                // pull the results out of the id data and put it back into to node data
                if (myDeviceIdData.getOSType() != null) {
                    device.setOSType(myDeviceIdData.getOSType().trim());
                }
                if (myDeviceIdData.getOSName() != null) {
                    device.setOSNameStr(myDeviceIdData.getOSName().trim());
                }
                if (myDeviceIdData.getOSDescription() != null) {
                    device.setOSRevisionText(myDeviceIdData.getOSDescription().trim());
                }
                if (myDeviceIdData.getOSVersion() != null) {
                    try {
                        device.setOSRevision(myDeviceIdData.getOSVersion().trim());
                    } catch (MxInvalidOsRevisionException ex1) {
                        myDebug.exception(ex1);
                    }
                }
                if (myDeviceIdData.getOSVendor() != null) {
                    device.setOSVendor(myDeviceIdData.getOSVendor().trim());
                }
                if (myDeviceIdData.getSerialNumber() != null) {
                    device.setSerialNumber(myDeviceIdData.getSerialNumber().trim());
                }
            }
            // persist the node changes
            if (device.isDeviceInDB()) {
                try {
                    MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), device, false);
                } catch (MxException ex) {
                    myDebug.exception(ex);
                }
            }
            long endTime = System.currentTimeMillis();
            // e.g. start 1000 and end 1450 adds 450 to totAllTime; startTime is then reset to 0 so
            // getStatus shows the average instead of elapsed time.
            long totalTime = endTime - startTime;
            this.totAllTime += totalTime;
            startTime = 0;
            cnt++;
            myDebug.log(10, "type Identification phase 1: Done with " + device.getDeviceName() + " in " + totalTime + " milli seconds error ocurred " + errorOcurred);
        }
    }
}
