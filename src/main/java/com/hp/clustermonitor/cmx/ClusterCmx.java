package com.hp.clustermonitor.cmx;

import com.hp.clustermonitor.cmx.properties.CmxPropertiesInterface;
import com.hp.clustermonitor.cmx.properties.CmxPropertyData;
import com.hp.clustermonitor.cmx.properties.CmxPropertyRequest;
import com.hp.clustermonitor.datacolector.Dc;
import com.hp.clustermonitor.datacolector.DcReply;
import com.hp.clustermonitor.datacolector.DcSyntaxErrorException;
import com.hp.clustermonitor.datacolector.SubscribeIdNotPresentException;
import com.hp.clustermonitor.mam.mammanager.profiles.CMXProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Base for cluster and node CMX monitors. Subclasses must set cmxName, asnNumber, requestType,
 * pollingInterval and prop before startListening, and supply extractValueObject and getStatus.
 */
public abstract class ClusterCmx extends ManagementAutomatableAdapter
        implements CmxApi, java.io.Serializable {

    public static final int CLUSTER_CMX = 1;
    public static final int NODE_CMX = 2;

    /**
     * This event is generated when an update event occurs.
     */
    public static final String UPDATE_EVENT = "compaq.clustermonitor.cmx.StatusUpdateEvent";

    /**
     * This event is generated when a get status response occurs.
     */
    public static final String STATUS_RESP_EVENT = "compaq.clustermonitor.cmx.GetStatusResponseEvent";

    /**
     * Start request
     */
    public static final String START = "Start";

    /**
     * Get Status Request
     */
    public static final String GET_STATUS = "GetStatusRequest";

    /**
     * Stop request
     */
    public static final String STOP = "Stop";

    /**
     * Is Alive request.
     */
    public static final String IS_ALIVE = "IsAlive";

    /**
     * Alive response
     */
    public static final String YES_ALIVE = "YesAlive";

    /**
     * GetData event request prefix
     */
    public static final String GET_DATA = "GetData";

    /**
     * StopData events request prefix
     */
    public static final String STOP_DATA = "StopData";

    /**
     * Prefix of the event names used by the cluster monitor
     */
    public static final String CLUSTERMONITOR = "compaq.clustermonitor";

    public static final int ERROR_ALIVE = 0;

    public static final int ERROR_NO_INSTANCE = 1;

    public static final int ERROR_NO_VIEW = 2;


    /** Contains an ASN string that is used to determine which
     *  of the data collectors are called
     */
    protected String asnNumber;

    /** Used to indicate which subscription request with the data
     * collector
     */
    protected String requestType;

    /** Indicates the polling interval between calls to the data
     * collectors
     */
    protected int pollingInterval;

    /** Used to name events that will be received by this cmx
     */
    protected String cmxName;

    /** Is this a cluster cmx or a node cmx
     */
    protected int cmxType;

    /** A class that instantiates the properties of this cmx
     */
    protected CmxPropertiesInterface prop;


    public Hashtable resInstTable = new Hashtable();

    public static DebugSubsystem debugSubsystem =
            DebugOutput.getDebugSubsystem("CmBaseCMX");

    /**
     * Defaults to a node CMX. A subclass sets cmxType to CLUSTER_CMX if it monitors clusters, and
     * that choice decides which name and address form the table key.
     */
    public ClusterCmx() {
        super();
        this.cmxType = NODE_CMX;
    }

    /**
     * Every required property is checked before registering, so the event sink is never added for
     * a half-configured CMX. A polling interval of 0 counts as unset.
     */
    public void startListening() throws CmxPropertyNotSetException {

        if (this.cmxName == null) {
            throw new CmxPropertyNotSetException("cmxName is null");
        }

        if (this.asnNumber == null) {
            throw new CmxPropertyNotSetException("asnNumber is null");
        }

        if (this.requestType == null) {
            throw new CmxPropertyNotSetException("requestType is null");
        }

        if (this.pollingInterval == 0) {
            throw new CmxPropertyNotSetException("pollingInterval is 0");
        }

        if (this.prop == null) {
            throw new CmxPropertyNotSetException("prop is null");
        }

        String eventId;

        // Event name is the prefix plus cmxName, for example "compaq.clustermonitor.Disk".
        // initializeResource subscribes with the same name so that data collector replies come
        // back to this sink.
        eventId = new StringBuffer().append(CLUSTERMONITOR).append(".").append(cmxName).toString();

        addEventSink(this, eventId);

    }

    // Called whenever the properties of this cmx change
    public void propertiesChanged(Object prop) {

        // An Integer argument is a new polling interval. A CmxPropertyRequest means thresholds
        // changed for one resource. Any other type is ignored.
        String key;          // key for cmxInst

        // Special case : Polling interval has changed
        if (prop instanceof Integer) {
            int newPoll = ((Integer) prop).intValue();
            changePollingInterval(newPoll);
        } else {
            CmxResourceInst cmxInst = null;  // The CMX instance

            if (prop instanceof CmxPropertyRequest) {
                CmxPropertyData data = null;  // The data object
                DebugOutput.log(debugSubsystem, 10, "ClusterCmx.propertiesChanged: thresholds");
                CmxPropertyRequest req = (CmxPropertyRequest) prop;
                String clusterName = req.getClusterName();
                String nodeName = req.getNodeName();
                req.getRequestType();

                // Generate the key from the CMX request object.
                if (nodeName == null) {
                    // Cluster-level requests have no node name, so the key falls back to cluster
                    // name plus cluster IP, the same form addNewResourceMonitor uses for cluster
                    // CMXs.
                    key = new StringBuffer().append(clusterName).append(req.getClusterIp()).toString();
                } else {
                    key = new StringBuffer().append(nodeName).append(req.getNodeIp()).toString();
                }

                DebugOutput.log(debugSubsystem, 10,
                        new StringBuffer().append("ClusterCmx.propertiesChanged: thresholds for key = ").append(key).toString());

                // Get the resource instance for the key
                cmxInst = (CmxResourceInst) resInstTable.get(key);

                // If the resource instance has not been created then log
                // and give up.
                if (cmxInst == null) {
                    DebugOutput.log(debugSubsystem, 0, "ClusterCMX.propertiesChanged: No Resource Instance found during MAM  request processing : should not occur");
                    return;
                }

                // Reset the status and recompute it from the last value
                Object valueObj = cmxInst.getValueObject();
                // Status is cleared before recomputing so that old threshold results do not carry
                // over. The last stored value is reused, so no new poll is needed.
                cmxInst.resetStatusForAll();
                cmxInst.updateStatusForAll(valueObj);
                DebugOutput.log(debugSubsystem, 0, " ClusterCMX.propertiesChanged: updated all status");
                return;
            }

            return;
        }
    }


    /**
     * Synchronously polls the named device. Returns null if the device is unknown, has no IP
     * address, has no working address, or the data collector rejects the request syntax.
     * deviceAddress is not used; the device's working address is used instead.
     */
    public Object extractNumDevices(String deviceName, String deviceAddress) {
        Object value = null;

        MxNodeController nodeMgr = MxNodeController.getDefaultControllerNoEx();
        MxNode dev = nodeMgr.getDeviceByName(deviceName);

        // Check to see if we found it and if a valid address was found
        if (dev == null) {
            return null;
        }

        if (dev.getIPAddressCount() == 0) {
            return null;
        }

        String devAddress = dev.getWorkingAddress();
        if (devAddress == null)
            return null;

        //
        // Call the data collector and extract the data object.
        //

        try {
            DcReply dcReply = Dc.dataCollector.SynchGetData(requestType,
                    devAddress,
                    asnNumber,
                    dev);
            value = extractValueObject(dcReply);
        } catch (DcSyntaxErrorException e) {
            e.printStackTrace();
        }

        return value;

    }


    /**
     * Cheap support probe. It rejects devices without an address or without SNMP before making one
     * synchronous data collector call. The device counts as supported only when the extracted
     * CmxData has error 0.
     */
    public boolean isDeviceSupported(ClusterTypeProfile ctp, CMXProfile cmxp, MxNode dev) {
        CmxData value = null;

        // Check to see if a valid address was found
        if (dev.getIPAddressCount() == 0) {
            return false;
        }

        String deviceAddress = dev.getWorkingAddress();
        if (deviceAddress == null)
            return false;

        // We want to see if SNMP is running on the device so we quickly prune
        // out the wrong devices.
        if (dev.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) == false)
            return false;

        //
        // Call the data collector and extract the data object.
        //

        try {
            DcReply dcReply = Dc.dataCollector.SynchGetData(requestType,
                    deviceAddress,
                    asnNumber,
                    dev);
            // The subclass's extractValueObject must return a CmxData here, otherwise the cast
            // throws ClassCastException.
            value = (CmxData) extractValueObject(dcReply);
        } catch (DcSyntaxErrorException e) {
            e.printStackTrace();
            return false;
        }

        // Decode the error field in the value object. If zero, the device
        // is supported.
        if (value.getError() == 0)
            return true;

        return false;
    }


    /**
     * This method is the dispatcher. All the events and responses from the Data collector,
     * the MAM are received here and acted upon accordingly
     *
     * @param request This is the event request that is passed on to the CMX for
     * 		processing
     * @exception UnknownRequestException The request is not of the appropriate type
     */
    public void processEvents(AutomationEvent request) throws UnknownRequestException {

        // Every exception below the type check is caught and logged at the end of the method. Only
        // a non-GenericEvent request reaches the caller as UnknownRequestException.
        CmxResourceInst resInst;  // The CMX instance
        Object resView;          // The resource view object
        CmxRequest cmxReq;       // The client request object
        DcReply reply;           // The data collector reply
        DataViewerRequest dvReq; // Data Viewer request if any

        boolean changeToStausUopdate;

        try {

            if (!(request instanceof GenericEvent)) {
                throw new UnknownRequestException("request is not an instance of GenericEvent");
            }

            // Check to see if we got a net automation event request. If we did
            // then we must unravel the parameter set. The parameter set should be
            // an instance of the DataViewerRequest class. If it is not then we
            // have to throw an unknown request exception.

            if (request instanceof NetAutomationEventRequest) {
                NetAutomationEventRequest netReq = (NetAutomationEventRequest) request;

                Serializable serData = netReq.getParameterSet();

                if (!(serData instanceof DataViewerRequest)) {
                    throw new UnknownRequestException("NetAutomationRequest does not have dataViewerRequest");
                }

                dvReq = (DataViewerRequest) serData;
                // Requests not meant for this CMX type are dropped with a log entry and no reply.
                if (!dvReq.isValid(cmxType)) {
                    DebugOutput.log(debugSubsystem, 0,
                            "ClusterCMX.processEvents: Dataviewer requested for a BAD cluster ");
                    return;
                }

                String reqType = dvReq.getRequest();
                String key;
                // Generate the key from the CMX request object.
                if (cmxType == CLUSTER_CMX) {
                    key = new StringBuffer().append(dvReq.getClusterName()).append(dvReq.getClusterAddress()).toString();
                } else {
                    key = new StringBuffer().append(dvReq.getNodeName()).append(dvReq.getNodeAddress()).toString();
                }

                // Get the correct resource instance
                resInst = (CmxResourceInst) resInstTable.get(key);

                // If the resource instance has not been created then log
                // and give up.
                if (resInst == null) {
                    DebugOutput.log(debugSubsystem, 0, "ClusterCMX.processEvents: No Resource Instance found during data viewer  request processing : should not occur");
                    return;
                }

                // A data viewer request that is neither GET_DATA nor STOP_DATA falls through to
                // the local GenericEvent handling below.
                if (reqType.equals(GET_DATA)) {
                    DebugOutput.log(debugSubsystem, 50, new StringBuffer().append("ClusterCMX.processEvents: Got GET_DATA Req \n").append(dvReq).toString());
                    resInst.startGetData(netReq);
                    return;
                }

                if (reqType.equals(STOP_DATA)) {
                    resInst.stopGetData(netReq);
                    return;
                }

            }  // end if instanceof NetAuomationRequest

            // This must have been a local process request

            Object data = ((GenericEvent) request).getData();

            //
            // Try and determine what type of request is in the GenericEvent
            //

            // If it is a Data Collector reply then process the DCReply
            if (data instanceof DcReply) {
                reply = (DcReply) data;
                // The context id is the table key given at subscribe time, so replies map straight
                // back to their resource instance.
                String key = reply.getContextId();

                resInst = (CmxResourceInst) resInstTable.get(key);

                // If we can't find the resource inst in the table then
                // we either didn't create a CMX for this one, or we deleted
                // it earlier because the view went away. In any case we
                // would not know what to do with it, so we just throw the
                // event away.

                if (resInst == null) {
                    return;
                }

                // A null device address in a reply signals the device was deleted. All views are
                // dropped, then the instance is cleaned up and unregistered, so later replies for
                // this key are discarded.
                if (reply.getDeviceAddress() == null) {
                    DebugOutput.log(debugSubsystem, 0, "ClusterCMX.processEvents: **Maple device delete detected**  deleting the resource instance");
                    resInst.delAllViews();
                    resInst.cleanup();
                    resInstTable.remove(key);
                    return;
                }

                // Process data
                Object value = extractValueObject(reply);
                resInst.updateStatusForAll(value);
                return;
            }

            // If it is not a Data Collector reply, then it has to be
            // a CmxRequest.
            if (!(data instanceof CmxRequest)) {
                return;
            }

            changeToStausUopdate = false;

            // Since the GenericEvent data is an instance of CmxRequest
            // we cast it accordingly
            cmxReq = (CmxRequest) data;

            String reqType = cmxReq.getRequest();

            if (!cmxReq.isValid(cmxType)) {
                DebugOutput.log(debugSubsystem, 0, "ClusterCMX.processEvents: MAM requested for a BAD cluster ");
                return;
            }

            // START creates or extends a monitor and returns. If a view already exists,
            // ResViewPresentException turns the request into GET_STATUS, and the finally block
            // lets only that case continue into status handling.
            if (reqType.equals(START)) {

                DebugOutput.log(debugSubsystem, 5, "ClusterCMX.processEvents: Got a START request from MAM");

                try {
                    changeToStausUopdate = false;
                    addNewResourceMonitor(cmxReq);
                } catch (ResViewPresentException e) {
                    DebugOutput.log(debugSubsystem, 5,
                            "ClusterCMX.processEvents: Changing a START to STATUSUPDATE");
                    reqType = new String(GET_STATUS);
                    changeToStausUopdate = true;
                } finally {
                    if (!changeToStausUopdate) {
                        return;
                    }
                }
            }

            String key;
            // Generate the key from the CMX request object.
            if (cmxType == CLUSTER_CMX) {
                key = new StringBuffer().append(cmxReq.getClusterName()).append(cmxReq.getClusterAddress()).toString();
            } else {
                key = new StringBuffer().append(cmxReq.getNodeName()).append(cmxReq.getNodeAddress()).toString();
            }

            // Get the resource instance for the key
            resInst = (CmxResourceInst) resInstTable.get(key);

            // If the resource instance has not been created then answer an
            // IS_ALIVE request with an error, otherwise log and give up.
            if (resInst == null) {

                if (reqType.equals(IS_ALIVE)) {
                    DebugOutput.log(debugSubsystem, 5, "ClusterCMX.processEvents: Firing is_alive event");
                    fireAliveResponse(ERROR_NO_INSTANCE);
                    return;
                }

                else {

                    DebugOutput.log(debugSubsystem, 0, "ClusterCMX.processEvents: No Resource Instance found during MAM  request processing : should not occur");
                    return;
                }
            }

            // Get the correct resource view from the cmx instance.
            resView = resInst.getResourceView(cmxReq);

            // If the resource view is null no START was processed for this
            // view, so an IS_ALIVE request is answered with a no-view error.
            if (resView != null) {
                //
                // Now we have the correct view so we branch according to the
                // type of the request
                // STOP? delete the view, and if there are no more views then
                //       delete the resource.
                // STATUS? return a status event to the correct view.
                // IS_ALIVE? we return the alive event.
                //

                if (reqType.equals(STOP)) {

                    DebugOutput.log(debugSubsystem, 5, new StringBuffer().append("ClusterCMX.processEvents: A Stop request received from MAM for ").append(cmxName).append(" cmx").toString());

                    // Locks on this, matching the synchronized addNewResourceMonitor, so a START
                    // cannot add a view to an instance that is being removed. The instance is
                    // dropped only when its last view goes.
                    synchronized (this) {
                        resInst.delResourceView(resView);
                        if (resInst.getNumViews() == 0) {
                            resInst.cleanup();
                            resInstTable.remove(key);
                        }
                    }
                }

                if (reqType.equals(GET_STATUS)) {

                    DebugOutput.log(debugSubsystem, 9, new StringBuffer().append("ClusterCMX.processEvents: Recieved a GET_STATUS request from MAM for ").append(cmxName).append(" cmx").toString());

                    // The view is cast by cmxType, so views stored for a cluster CMX must be
                    // CmxClusterResView and for a node CMX CmxNodeResView.
                    if (cmxType == CLUSTER_CMX) ((CmxClusterResView) resView).sendStatus();
                    else ((CmxNodeResView) resView).sendStatus();
                }

                if (reqType.equals(IS_ALIVE)) {
                    DebugOutput.log(debugSubsystem, 9, new StringBuffer().append("ClusterCMX.processEvents: Received a IS_ALIVE request from MAM for ").append(cmxName).append(" cmx").toString());
                    // IS_ALIVE replies with a distinct error code in each case: ERROR_ALIVE with a
                    // view present, ERROR_NO_VIEW without a view, ERROR_NO_INSTANCE without an
                    // instance.
                    fireAliveResponse(ERROR_ALIVE);
                    return;
                }
            }  // end if resview != null

            else {
                if (reqType.equals(IS_ALIVE)) {
                    DebugOutput.log(debugSubsystem, 5,
                            "ClusterCMX.processEvents: Firing is_alive event");
                    fireAliveResponse(ERROR_NO_VIEW);
                } else {
                    DebugOutput.log(debugSubsystem, 0,
                            "ClusterCMX.processEvents: No Resource View found during MAM  request processing : should not occur");
                }
            }
        }      // end try

        catch (Exception e) {
            DebugOutput.log(debugSubsystem, 0,
                    new StringBuffer().append("ClusterCmx.processEvents: Received an exception while processing CMX events. Exception = ").append(e.getLocalizedMessage()).toString());
        }
    }

    // METHODS THAT MUST BE IMPLEMENTED BY THE CHILD CLASS

    /**
     * This method must be overidden by the child cmx in order
     * to extract the appropriate value object from the reply.
     */
    protected abstract Object extractValueObject(DcReply reply);

    /**
     * This method must be overidden by the child cmx in order
     * to supply an appropriate status to the resource view. Basically
     * the child describes how to generate a status out of the value
     * object.
     */
    protected abstract CmxStatus getStatus(Object parentObj,
                                           Object dataObj,
                                           CmxStatus status,
                                           CmxRequest req);


    // Fire a YES_ALIVE response carrying the given error code

    private void fireAliveResponse(int error) {
        CmxResponse resp = new CmxResponse(error);

        // Alive responses go to a fixed event name, "compaq.clustermonitor.YesAlive", not one per
        // CMX, so the error code in CmxResponse is the payload the receiver reads.
        String eventId = CLUSTERMONITOR + ".YesAlive";

        GenericEvent respEvent;

        respEvent = new GenericEvent(this, eventId);
        respEvent.setData(resp);

        InterconnectEngine.maEngine.fireEvent(respEvent);
        DebugOutput.log(debugSubsystem, 9,
                new StringBuffer().append("ClusterCMX.fireAliveResponse: Fired a YES_ALIVE response to the MAM for ").append(cmxName).append(" cmx").toString());
    }

    // A new view has been added, so try and add it to the correct
    // instance. The resource instance is created only when a Start request
    // is received.

    private synchronized void addNewResourceMonitor(CmxRequest cmxReq)
            throws ResViewPresentException {

        String hashKey;

        CmxResourceInst resInst;

        // A new instance is built on every call, but it is kept only when the key is absent.
        // Otherwise the view is added to the existing instance, and that may throw
        // ResViewPresentException.
        if (cmxType == CLUSTER_CMX) {
            resInst = new CmxResourceInst(cmxReq.getClusterName(),
                    cmxReq.getClusterAddress(), cmxType);

            hashKey = new StringBuffer().append(cmxReq.getClusterName()).append(cmxReq.getClusterAddress()).toString();
        } else {
            resInst = new CmxResourceInst(cmxReq.getNodeName(),
                    cmxReq.getNodeAddress(), cmxType);
            hashKey = new StringBuffer().append(cmxReq.getNodeName()).append(cmxReq.getNodeAddress()).toString();
        }

        if (resInstTable.containsKey(hashKey)) {
            CmxResourceInst oldInst = (CmxResourceInst) resInstTable.get(hashKey);
            resInst = null;
            oldInst.addResourceView(cmxReq, prop);

        } else {
            initializeResource(resInst, cmxReq, hashKey);
        }
    }

    // A change in the pollinginterval property was detected. Put this
    // new value into action.

    protected void changePollingInterval(int newPollInterval) {
        CmxResourceInst resInst;
        int id;

        // Locking the Hashtable keeps the enumeration consistent while every subscription is
        // updated. An unknown subscription id is printed and skipped so the rest still change.
        synchronized (resInstTable) {
            Enumeration enumeration = resInstTable.elements();
            while (enumeration.hasMoreElements()) {
                resInst = (CmxResourceInst) enumeration.nextElement();
                id = resInst.getSubscriptionId();
                try {
                    Dc.dataCollector.changePollingInterval(id, newPollInterval);
                } catch (SubscribeIdNotPresentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Register the new resource instance and subscribe it with the
    // data collector.

    private void initializeResource(CmxResourceInst resInst, CmxRequest cmxReq,
                                    String contextId)
            throws ResViewPresentException {

        int subscribeId = 0;
        String resourceDeviceName;

        // The instance is registered before subscribing so that an early data collector reply
        // finds it in the table.
        resInst.addResourceView(cmxReq, prop);
        resInst.attachTo(this);
        resInstTable.put(contextId, resInst);

        String eventId = new StringBuffer().append(CLUSTERMONITOR).append(".").append(cmxName).toString();

        if (cmxType == CLUSTER_CMX) resourceDeviceName = cmxReq.getClusterName();
        else resourceDeviceName = cmxReq.getNodeName();

        MxNodeController nodeMgr = MxNodeController.getDefaultControllerNoEx();
        MxNode resourceDevice = nodeMgr.getDeviceByName(resourceDeviceName);
        // If the device is unknown, the instance stays registered with subscription id 0 and
        // receives no data.
        if (resourceDevice == null) {
            DebugOutput.log(debugSubsystem, 0, "ClusterCMX.initializeResource: Bad device returned, CMX not started");
            return;
        }

        try {
            subscribeId = Dc.dataCollector.subscribe(eventId,
                    contextId,
                    requestType,
                    resourceDevice,
                    asnNumber,
                    pollingInterval);
        } catch (DcSyntaxErrorException e) {
            e.printStackTrace();
        }

        // On a syntax error the subscription id stays 0 and is still stored.
        resInst.setSubscriptionId(subscribeId);
    }


    /**
     * The class that asks this method for its CMX specific properties
     * can call this method to retrieve the type of this CMX.
     */
    public int getCmxType() {
        return cmxType;
    }


    /**
     * The class that asks this metod for its CMX specific properties
     * can call this method to retrieve the event name of the CMX.
     */
    public String getCmxName() {
        return cmxName;
    }


    /**
     * The class that asks this metod for its CMX specific properties
     * can call this method to retrieve the CMX-specific property class.
     */
    public CmxPropertiesInterface getCmxProperties() {
        return prop;
    }

    //-----------------------------------------------------------------------------
    // Format the current time/data portion  using current Time & date info
    //-----------------------------------------------------------------------------
    static public final String getCurrentTimeDate() {
        GregorianCalendar gc = new GregorianCalendar();
        return getNimbusDateAndTimeFormat(gc.getTime());
    }

    //-----------------------------------------------------------------------------
    // Format the current time/data portion using a GregorianCalendar object
    //-----------------------------------------------------------------------------
    static public final String getCurrentTimeDate(GregorianCalendar x) {
        return getNimbusDateAndTimeFormat(x.getTime());
    }

    //-----------------------------------------------------------------------------
    // Format the current time/data portion using a GregorianCalendar object and a locale
    //-----------------------------------------------------------------------------
    static public final String getCurrentTimeDate(GregorianCalendar x, Locale locale) {
        return getNimbusDateAndTimeFormat(x.getTime(), locale);
    }

    //-----------------------------------------------------------------------------
    // Format the current time/data portion using a a Date object
    //-----------------------------------------------------------------------------
    static public final String getCurrentTimeDate(Date x) {
        return getNimbusDateAndTimeFormat(x);
    }

    //-----------------------------------------------------------------------------
    // Format the current time/data portion using a Date object and a locale
    //-----------------------------------------------------------------------------
    static public final String getCurrentTimeDate(Date x, Locale locale) {
        return getNimbusDateAndTimeFormat(x, locale);
    }

    //-----------------------------------------------------------------------------
    // Format the current time/data portion based on the defaults for MX
    // subsystem
    //-----------------------------------------------------------------------------
    static public String getNimbusDateAndTimeFormat(Date theDate) {

        MxDateAndTime nimbusDT = new MxDateAndTime();
        nimbusDT.setDate(theDate);
        // The formatted string always starts with a single space.
        return new StringBuffer().append(" ").append(nimbusDT.getDateTimeStringSIMFormat()).toString();
    }

    //-----------------------------------------------------------------------------
    // Format the current time/data portion based on the defaults for MX subsystem
    //-----------------------------------------------------------------------------
    static public String getNimbusDateAndTimeFormat(Date theDate, Locale locale) {

        MxDateAndTime nimbusDT = new MxDateAndTime(locale);
        nimbusDT.setDate(theDate);
        return new StringBuffer().append(" ").append(nimbusDT.getDateTimeStringSIMFormat()).toString();
    }
}
