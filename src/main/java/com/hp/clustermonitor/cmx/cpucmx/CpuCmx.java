/*
 * Turns one SNMP poll of a node's CPUs into a monitoring status with per-CPU severities and
 * problem lists. extractCpuDataObject checks the agent's revision fields and builds a CpuData from
 * the data collector reply. getStatus then grades each CPU's five-minute utilization against the
 * node's NodeThresholds, using reset levels so a CPU already in alarm stays there until load falls
 * back below them. registerEvents must run first: it creates the CpuCmxProperties, takes the
 * polling interval from it and starts listening. eventOccurred stores the latest automation event
 * in a shared field, and determineOutputState later hands that event to processEvents.
 */
package com.hp.clustermonitor.cmx.cpucmx;

import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.CmxProblemUtil;
import com.hp.clustermonitor.cmx.CmxPropertyNotSetException;
import com.hp.clustermonitor.cmx.CmxRequest;
import com.hp.clustermonitor.cmx.CmxStatus;
import com.hp.clustermonitor.cmx.CmxToolTipProblem;
import com.hp.clustermonitor.cmx.PropertyChangeNotificationInterface;
import com.hp.clustermonitor.cmx.UnknownRequestException;
import com.hp.clustermonitor.cmx.properties.NodeThresholds;
import com.hp.clustermonitor.datacolector.DcReply;
import com.hp.clustermonitor.datacolector.DcResponse;
import com.hp.clustermonitor.datacolector.DcValue;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.utilities.DebugOutput;

import java.security.InvalidParameterException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 * This class is used to define the contents of the CmxObject used by the
 * CPU object.
 * 
 */

public class CpuCmx extends ClusterCmx implements AutomationListener, PropertyChangeNotificationInterface {

    static final long serialVersionUID = -8423031700493914222L;

    /**
     * Pairs each OID suffix with the response id in brackets that extractCpuDataObject looks up
     * through getResponseWithId. The '#' splits the list into two groups, lined up with the two
     * request types in REQUEST_TYPE, so the two strings must be changed together.
     */
    private static final String ASN_NUMBER = ".11.1.1.0[revMajor],.11.1.2.0[revMinor]#.11.2.3.1.1.1[CpuIndex],.11.2.3.1.1.3[CpuUtilFiveMin]";

    private static final String REQUEST_TYPE = "SNMP_GET#SNMP_GETCOLUMN";

    /**
     * Holds the last event passed to eventOccurred until determineOutputState processes it. It is
     * transient, so it is not serialized with the component.
     */
    transient AutomationEvent event;

    public CpuCmx()
    {
        super();

        cmxName = "CPU";
        cmxType = 2;
        asnNumber = ASN_NUMBER;
        requestType = REQUEST_TYPE;
    }

    public String ComponentName()
    {
        return this.cmxName;
    }

    public void setAsnNumber(String oid)
    {
        this.asnNumber = oid;
    }

    public String getAsnNumber()
    {
        return this.asnNumber;
    }

    public void setRequestType(String type)
    {
        this.requestType = type;
    }

    public String getRequestType()
    {
        return this.requestType;
    }

    /**
     * The order matters: the properties object has to exist before the polling interval is read
     * from it and before this component is registered for property changes. A
     * CmxPropertyNotSetException from startListening is only printed, so registration carries on
     * without any signal to the caller.
     */
    public void registerEvents()
    {
        prop = new CpuCmxProperties(this);

        this.pollingInterval = prop.getPollingInterval();

        prop.addGlobalPropertyChangeListener(this);

        try
        {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"), 10,
                    "CpuCmx.registerEvents: Calling startListening");
            startListening();
        }
        catch (CmxPropertyNotSetException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Processes whatever event eventOccurred stored last, so it depends on an earlier
     * eventOccurred call; without one, processEvents receives null. It returns true whatever
     * happens, and an UnknownRequestException is only printed.
     */
    public boolean determineOutputState(boolean comingFromPath)
    {

        try {
            processEvents(event);
        } catch (UnknownRequestException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Only records the event and logs it; the actual processing waits for determineOutputState.
     */
    public void eventOccurred(AutomationEvent request)
    {
        this.event = request;
        DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"), 20,
                "CpuCmx.eventOccurred: Got an Event");
    }

    /**
     * The casts require values to be a CpuData, as produced by extractValueObject, and thresholds
     * to be a NodeThresholds; any other type throws ClassCastException.
     */
    public CmxStatus getStatus(Object values, Object thresholds, CmxStatus oldStatus, CmxRequest req)
    {
        CpuData data = (CpuData) values;
        NodeThresholds cpuInfo = (NodeThresholds) thresholds;

        CmxStatus statusObj = createStatusObject(data, cpuInfo, oldStatus, req);

        return statusObj;
    }

    /**
     * Builds the status for one poll. A collection error sets the whole node to CRITICAL or
     * UNKNOWN and returns early. Otherwise each CPU gets NORMAL, MINOR, MAJOR or UNKNOWN, and the
     * overall status is the worst of MAJOR and MINOR found. Threshold breaches map to MAJOR and
     * MINOR, while CRITICAL and UNKNOWN are used only for collection errors.
     */
    private CmxStatus createStatusObject(CpuData data, NodeThresholds thresholds, CmxStatus oldStatus, CmxRequest req)
    {
        /*
         * Create a new CmxStatus to put this status in... Also we'll put the
         * new problems occured in this vector to be passed to listener...
         */

        Vector newProblemList = new Vector();
        Vector updateProbList = new Vector();
        Vector updateNewProbList = new Vector();
        Vector tempProbList = new Vector();

        // Clones of the previous poll's problems go into tempProbList, so the later merge works on
        // copies and leaves oldStatus unchanged.
        if (oldStatus != null)
        {
            Vector list = oldStatus.getProbObjectVector();
            if (list != null && list.size() != 0)
            {
                for (int count = 0; count <= list.size() - 1; count++)
                {

                    CpuProblem tempProb = (CpuProblem) list.elementAt(count);
                    tempProbList.addElement(tempProb.clone());
                }
            }
        }

        // The status carries the CpuData's timestamp, and the line below keeps the previous
        // last-changed time.
        CmxStatus newStatus = new CmxStatus(data.getDate());

        if (oldStatus != null) newStatus.setLastStatusChanged(oldStatus.getLastStatusChanged());

        /*
         * If this is the first status coming in and it is Bad, then we need to
         * set the Status to Critical right off the bat. We also need to send a
         * statusChanged notification
         */

        if (data.getError() != 0)
        {
            // Any nonzero error from extractCpuDataObject comes here, and per-CPU values are
            // ignored. On the first poll the severity follows the request's initial status:
            // CRITICAL if that is CRITICAL, otherwise UNKNOWN. Both cases count as a change.
            if (oldStatus == null)
            {

                if (req.getInitStatus() == DeviceStatusType.CRITICAL.getStatusNumValue())
                {
                    newStatus.setStatus(DeviceStatusType.CRITICAL.getStatusNumValue());
                    CpuProblem cpuProblem = new CpuProblem(data, DeviceStatusType.CRITICAL.getStatusNumValue(), req);
                    newProblemList.addElement(cpuProblem.clone());
                    CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList,
                            updateNewProbList);
                    newStatus.setProbObjectVector(updateProbList);
                    CpuProblem.cmxStatusCritical(newStatus, oldStatus, cpuProblem, req.getLocale());

                    newStatus.setStatusChanged(true);
                    // The error paths return before the tooltip, dialog, event and data-viewer
                    // fields are filled in. Only the status, problem vector and whatever
                    // cmxStatusCritical or cmxStatusUnknown sets are present on them.
                    return newStatus;
                }
                else
                {
                    /*
                     * Unknown status for the error case
                     */
                    newStatus.setStatus(DeviceStatusType.UNKNOWN.getStatusNumValue());
                    CpuProblem cpuProblem = new CpuProblem(data, DeviceStatusType.UNKNOWN.getStatusNumValue(), req);
                    newProblemList.addElement(cpuProblem.clone());
                    CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList,
                            updateNewProbList);
                    newStatus.setProbObjectVector(updateProbList);
                    CpuProblem.cmxStatusUnknown(newStatus, oldStatus, cpuProblem, req.getLocale());

                    newStatus.setStatusChanged(true);

                    return newStatus;
                }
            }

            /*
             * If the old status was not unknown, the error is critical; the
             * statusChanged is set unless it already was critical.
             */

            else if (oldStatus.getStatus() != DeviceStatusType.UNKNOWN.getStatusNumValue())
            {

                newStatus.setStatus(DeviceStatusType.CRITICAL.getStatusNumValue());
                CpuProblem cpuProblem = new CpuProblem(data, DeviceStatusType.CRITICAL.getStatusNumValue(), req);
                newProblemList.addElement(cpuProblem.clone());
                CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
                newStatus.setProbObjectVector(updateProbList);
                CpuProblem.cmxStatusCritical(newStatus, oldStatus, cpuProblem, req.getLocale());

                // Repeated errors after a CRITICAL status keep CRITICAL without raising another
                // statusChanged.
                if (oldStatus.getStatus() != DeviceStatusType.CRITICAL.getStatusNumValue()) newStatus.setStatusChanged(true);
                return newStatus;

            }
            else
            {
                newStatus.setStatus(DeviceStatusType.UNKNOWN.getStatusNumValue());
                CpuProblem cpuProblem = new CpuProblem(data, DeviceStatusType.UNKNOWN.getStatusNumValue(), req);
                newProblemList.addElement(cpuProblem.clone());
                CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
                newStatus.setProbObjectVector(updateProbList);
                CpuProblem.cmxStatusUnknown(newStatus, oldStatus, cpuProblem, req.getLocale());

                // An error following an UNKNOWN status stays UNKNOWN and is not reported as a
                // change.
                newStatus.setStatusChanged(false);
                return newStatus;
            }
        }

        /*
         * TODO Handle the case where one cpu is unknown and one cpu is
         * critical...
         */

        int status = DeviceStatusType.NORMAL.getStatusNumValue();
        // Starts at NORMAL and is raised only by MINOR or MAJOR CPUs. A CPU marked UNKNOWN because
        // of a bad utilization value leaves the overall status unchanged, so a node can report
        // NORMAL while one CPU is UNKNOWN.
        boolean statusChanged = false;

        if (oldStatus == null)
        {

            // On the first poll every result, NORMAL included, is flagged as a change.
            statusChanged = true; /* Right now all vals other then normal are changes */

            /*
             * If first status, then generate a new anyway...
             */

            Enumeration cpuElements = data.getCpuElements();

            CpuElem cpu;

            while (cpuElements.hasMoreElements())
            {
                cpu = (CpuElem) cpuElements.nextElement();

                // The decimal string form of the index is the key that CpuData, the threshold
                // lookups and setStatusFor all share.
                String cpuIndex = String.valueOf(cpu.getCpuIndex());
                int percentUsed = cpu.getCpuUtil();

                // A utilization of -1 is the marker extractCpuDataObject writes when the value
                // cannot be parsed as hex.
                if (percentUsed == -1)
                {
                    newStatus.setStatusFor(cpuIndex, DeviceStatusType.UNKNOWN.getStatusNumValue());
                    CpuProblem cpuProb = new CpuProblem(data, cpu, DeviceStatusType.UNKNOWN.getStatusNumValue(), req);
                    newProblemList.addElement(cpuProb.clone());
                }
                else if (percentUsed >= thresholds.getCritical(cpuIndex))
                {
                    // The critical threshold is checked before the warning threshold, so a value
                    // at or above both gives MAJOR. For example, with critical 90 and warning 70,
                    // a value of 95 gives MAJOR and 75 gives MINOR.
                    newStatus.setStatusFor(cpuIndex, DeviceStatusType.MAJOR.getStatusNumValue());
                    CpuProblem cpuProb = new CpuProblem(data, cpu, DeviceStatusType.MAJOR.getStatusNumValue(), req);
                    newProblemList.addElement(cpuProb.clone());
                    status = DeviceStatusType.MAJOR.getStatusNumValue();
                }
                else if (percentUsed >= thresholds.getWarning(cpuIndex))
                {
                    newStatus.setStatusFor(cpuIndex, DeviceStatusType.MINOR.getStatusNumValue());
                    CpuProblem cpuProb = new CpuProblem(data, cpu, DeviceStatusType.MINOR.getStatusNumValue(), req);
                    newProblemList.addElement(cpuProb.clone());
                    /* Critical takes precedence... */
                    if (status != DeviceStatusType.MAJOR.getStatusNumValue())
                    { /* if status is not set to critical... */
                        // A MINOR CPU never lowers an overall MAJOR that an earlier CPU in the
                        // enumeration already set.
                        status = DeviceStatusType.MINOR.getStatusNumValue();
                    }
                }
                else
                {
                    newStatus.setStatusFor(cpuIndex, DeviceStatusType.NORMAL.getStatusNumValue());
                }
            }

        }
        else
        {
            /*
             * Else we have an old status, so we can check status change,
             * assume normal state is good?
             */

            Enumeration cpuElements = data.getCpuElements();

            CpuElem cpu;

            while (cpuElements.hasMoreElements())
            {
                cpu = (CpuElem) cpuElements.nextElement();

                String cpuIndex = Integer.toString(cpu.getCpuIndex());
                // The previous severity of this CPU decides which thresholds apply. A CPU that was
                // NORMAL, UNKNOWN or CRITICAL is graded against the raise thresholds; one already
                // MINOR or MAJOR is graded against the reset levels.
                int oldCpuStatus = oldStatus.getStatusFor(cpuIndex);
                int percentUsed = cpu.getCpuUtil();

                if (percentUsed == -1)
                {
                    newStatus.setStatusFor(cpuIndex, DeviceStatusType.UNKNOWN.getStatusNumValue());
                    CpuProblem cpuProb = new CpuProblem(data, cpu, DeviceStatusType.UNKNOWN.getStatusNumValue(), req);
                    newProblemList.addElement(cpuProb.clone());

                    if (oldCpuStatus != DeviceStatusType.UNKNOWN.getStatusNumValue()) statusChanged = true;
                }
                else
                {

                    // Fresh grading, as on the first poll. Reaching MINOR or MAJOR always counts
                    // as a change, and NORMAL counts as one only when coming back from UNKNOWN or
                    // CRITICAL.
                    if (oldCpuStatus == DeviceStatusType.NORMAL.getStatusNumValue()
                            || oldCpuStatus == DeviceStatusType.UNKNOWN.getStatusNumValue()
                            || oldCpuStatus == DeviceStatusType.CRITICAL.getStatusNumValue())
                    {
                        if (percentUsed >= thresholds.getCritical(cpuIndex))
                        {
                            newStatus.setStatusFor(cpuIndex, DeviceStatusType.MAJOR.getStatusNumValue());
                            CpuProblem cpuProb = new CpuProblem(data, cpu, DeviceStatusType.MAJOR.getStatusNumValue(),
                                    req);
                            newProblemList.addElement(cpuProb.clone());
                            statusChanged = true;
                            status = DeviceStatusType.MAJOR.getStatusNumValue();
                        }
                        else if (percentUsed >= thresholds.getWarning(cpuIndex))
                        {
                            newStatus.setStatusFor(cpuIndex, DeviceStatusType.MINOR.getStatusNumValue());
                            CpuProblem cpuProb = new CpuProblem(data, cpu, DeviceStatusType.MINOR.getStatusNumValue(),
                                    req);
                            newProblemList.addElement(cpuProb.clone());
                            statusChanged = true;
                            if (status != DeviceStatusType.MAJOR.getStatusNumValue())
                            {
                                status = DeviceStatusType.MINOR.getStatusNumValue();
                            }
                        }
                        else
                        {
                            newStatus.setStatusFor(cpuIndex, DeviceStatusType.NORMAL.getStatusNumValue());
                            if (oldCpuStatus == DeviceStatusType.UNKNOWN.getStatusNumValue()
                                    || oldCpuStatus == DeviceStatusType.CRITICAL.getStatusNumValue()) statusChanged = true;
                        }
                    }

                    // A MINOR CPU stays MINOR while utilization is above the warning reset, even
                    // if it is below the warning threshold. For example, with warning 70 and
                    // warning reset 60, a reading of 65 keeps it MINOR and is not flagged as a
                    // change; 60 or less returns it to NORMAL, which is flagged.
                    if (oldCpuStatus == DeviceStatusType.MINOR.getStatusNumValue()) /* Was a Minor... */
                    {
                        if (percentUsed >= thresholds.getCritical(cpuIndex))
                        {
                            newStatus.setStatusFor(cpuIndex, DeviceStatusType.MAJOR.getStatusNumValue());
                            CpuProblem cpuProb = new CpuProblem(data, cpu, DeviceStatusType.MAJOR.getStatusNumValue(),
                                    req);
                            newProblemList.addElement(cpuProb.clone());
                            statusChanged = true;
                            status = DeviceStatusType.MAJOR.getStatusNumValue();
                        }
                        else if (percentUsed > thresholds.getWarningReset(cpuIndex))
                        {
                            newStatus.setStatusFor(cpuIndex, DeviceStatusType.MINOR.getStatusNumValue());
                            CpuProblem cpuProb = new CpuProblem(data, cpu, DeviceStatusType.MINOR.getStatusNumValue(),
                                    req);
                            newProblemList.addElement(cpuProb.clone());
                            if (status != DeviceStatusType.MAJOR.getStatusNumValue())
                            {
                                status = DeviceStatusType.MINOR.getStatusNumValue();
                            }
                        }
                        else
                        {
                            newStatus.setStatusFor(cpuIndex, DeviceStatusType.NORMAL.getStatusNumValue());
                            statusChanged = true;
                        }
                    }

                    // A MAJOR CPU stays MAJOR while above the critical reset. For example, with
                    // critical reset 80 and warning reset 60, a reading of 85 stays MAJOR, 75
                    // drops to MINOR, and 55 drops to NORMAL; both drops are flagged as changes.
                    if (oldCpuStatus == DeviceStatusType.MAJOR.getStatusNumValue()) /* Was a Major... */
                    {
                        if (percentUsed > thresholds.getCriticalReset(cpuIndex))
                        {
                            newStatus.setStatusFor(cpuIndex, DeviceStatusType.MAJOR.getStatusNumValue());
                            CpuProblem cpuProb = new CpuProblem(data, cpu, DeviceStatusType.MAJOR.getStatusNumValue(),
                                    req);
                            newProblemList.addElement(cpuProb.clone());
                            // Staying MAJOR is not a change, so statusChanged is left as it is.
                            status = DeviceStatusType.MAJOR.getStatusNumValue();
                        }
                        else if (percentUsed > thresholds.getWarningReset(cpuIndex))
                        {
                            newStatus.setStatusFor(cpuIndex, DeviceStatusType.MINOR.getStatusNumValue());
                            CpuProblem cpuProb = new CpuProblem(data, cpu, DeviceStatusType.MINOR.getStatusNumValue(),
                                    req);
                            newProblemList.addElement(cpuProb.clone());
                            statusChanged = true;
                            if (status != DeviceStatusType.MAJOR.getStatusNumValue())
                            {
                                status = DeviceStatusType.MINOR.getStatusNumValue();
                            }
                        }
                        else
                        {
                            newStatus.setStatusFor(cpuIndex, DeviceStatusType.NORMAL.getStatusNumValue());
                            statusChanged = true;
                        }
                    }
                }
            }
        }

        // statusChanged is true if any CPU's severity counted as a change in the loop above.
        newStatus.setStatusChanged(statusChanged);
        newStatus.setStatus(status);

        // Fills updateProbList and updateNewProbList from the copied old problems and this poll's
        // new problems. Both lists feed the tooltip and the descriptor vectors below.
        CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
        newStatus.setProbObjectVector(updateProbList);

        // When the helper returns a problem, the tooltip text, format, bundle and parameters all
        // come from that single CpuProblem, with the problem count passed in. Otherwise the
        // tooltip is cleared.
        CmxToolTipProblem cttp = CmxProblemUtil.toolTipTextData(updateProbList, updateNewProbList);
        if (cttp != null)
        {
            CpuProblem cp = (CpuProblem) cttp.getCmxProblem();
            newStatus.setToolTipText(cp.toolTipText(cttp.getNumberOfProblems()));
            newStatus.setFormatOfToolTipText(cp.getFormatOfToolTipText());
            newStatus.setResourceBundleName(cp.getResourceBundleName());
            newStatus.setListOfParametersForToolTip(cp.getListOfParamtersForToolTip());
        }
        else
            newStatus.setToolTipText(null);
        // The dialog, event and data-viewer data are all derived from the two merged lists, so
        // they agree with the problem vector set above.
        newStatus.setProblemVector(CmxProblemUtil.dlgBoxProblemData(updateProbList));
        newStatus.setNewProblemVector(CmxProblemUtil.dlgBoxProblemData(updateNewProbList));
        newStatus.setListOfEventDesc(CmxProblemUtil.EventProblemData(updateNewProbList));
        newStatus.addDataViewerDesc(CmxProblemUtil.dataViewerProblemData(updateProbList));

        return newStatus;
    }

    public void destroy()
    {

    }

    /**
     * Entry point used for each data collector reply; it delegates to extractCpuDataObject.
     */
    public Object extractValueObject(DcReply reply)
    {
        return extractCpuDataObject(reply);
    }

//#####################################################
//Get the CPU data from the data collector reply.
//#####################################################
    public CpuData extractCpuDataObject(DcReply reply)
    {

        Enumeration e;
        DcResponse resp;
        String valString;
        boolean cpuInfoFound;
        int tempint;
        CpuData data;

        // A NullPointerException while building CpuData is logged and rethrown, because there is
        // no object yet to carry an error code.
        try
        {
            data = new CpuData();
        }
        catch (NullPointerException ne)
        {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCPUCMX"), 0,
                    "CPUCmx.extractCpuDataObject: Exception" + ne);
            ne.printStackTrace();
            throw ne;
        }

        try
        {

            /*
             * Extract the Major Version number for the CPU Server.
             */
            resp = reply.getResponseWithId("revMajor");

            // Error codes set below: 1 means a missing response or a parse failure, 2 a wrong
            // major revision, and 3 a too-low minor revision or a missing or empty CPU list. Any
            // nonzero code sends createStatusObject down its error path.
            if (resp.getError() == 1)
            {
                data.setError(1); // object not found
                return data;
            }
            // Revision values arrive as hex strings, so "0A" becomes 10. A non-hex value throws
            // NumberFormatException, which the last catch turns into error 1.
            tempint = Integer.valueOf(resp.getFirstValue(), 16).intValue();

            data.setRevMajor(tempint);

            // Only major revision 1 is accepted.
            if (tempint != 1)
            {
                data.setError(2); // bad major
                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"), 0,
                        "CpuCmx.extractCpuDataObject: Wrong Major Version number");
                return data;
            }

            /*
             * Extract the Minor Version Number for the CPU Server.
             */
            resp = reply.getResponseWithId("revMinor");
            if (resp.getError() == 1)
            {
                data.setError(1);
                return data;
            }
            tempint = Integer.valueOf(resp.getFirstValue(), 16).intValue();
            data.setRevMinor(tempint);

            // Minor revisions below 4 are rejected with the same code, 3, that is used for a
            // missing CPU list.
            if (tempint < 4)
            {
                data.setError(3);
                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"), 0,
                        "CpuCmx.extractCpuDataObject: Wrong Minor Version number");
                return data;
            }

            /*
             * Retrieve a list of CPU servers. If there are none,we have
             * problems!
             */
            resp = reply.getResponseWithId("CpuIndex");
            e = resp.getValues();
            cpuInfoFound = false;

            // A response with no values enumeration is treated like an empty CPU list.
            if (e == null)
            {
                data.setError(3);
                return data;
            }

            while (e.hasMoreElements())
            {
                cpuInfoFound = true;
                DcValue value = (DcValue) e.nextElement();
                valString = value.getValue();
                if (valString == null)
                {
                    data.setError(3);
                    return data;
                }

                // Each CPU index is hex, so "1F" becomes 31. The CpuElem starts without a
                // utilization value; the second pass below sets it.
                tempint = Integer.valueOf(valString, 16).intValue();

                CpuElem cpu = new CpuElem(tempint);

                // A repeated index replaces the earlier CpuElem, because CpuData keys its table by
                // the index.
                data.addCpu(tempint, cpu);

                /*
                 * The CpuElem data object is built, and stored in list. The
                 * utilization values are retrieved below.
                 */
            }

            // The list had no elements at all.
            if (!cpuInfoFound)
            {
                data.setError(3);
                return data;
            }

            /*
             * Now that we have a list of CPU servers, retrieve the current
             * Utilization attribute on this server.
             */

            resp = reply.getResponseWithId("CpuUtilFiveMin");
            e = resp.getValues();

            if (e == null)
            {
                data.setError(3);
                return data;
            }

            while (e.hasMoreElements())
            {
                DcValue value = (DcValue) e.nextElement();
                String tempString = value.getAsnNumber();

                // The CPU index is the last component of the value's OID: a suffix of ".3.2" gives
                // 2. Unlike the hex index above, this one is parsed as decimal.
                tempint = tempString.lastIndexOf('.') + 1;
                tempString = tempString.substring(tempint);

                tempint = new Integer(tempString).intValue();

                /*
                 * Take the index extracted from the OID and use the index as
                 * the Hashtable key to get the proper cpu.
                 */

                CpuElem cpu = data.getCpuAt(tempint);
                // The try is limited to the utilization parse, so a bad value marks only this CPU
                // instead of failing the whole reply.
                try
                {

                    //
                    // A parse failure in Integer.parseInt
                    // signals an error reading value
                    //

                    tempint = java.lang.Integer.parseInt(value.getValue(), 16);

                }
                catch (java.lang.NumberFormatException ex)
                {
                    // -1 is the sentinel that createStatusObject reads as UNKNOWN for this CPU.
                    tempint = -1;
                }

                // If the OID index matched no CpuElem from the first pass, cpu is null here. The
                // resulting NullPointerException is caught below and sets error 1.
                cpu.setCpuUtil(tempint);
            }

            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"), 50, new String(
                    "CpuCmx.extractCpuDataObject: Data is \n" + data.toString()));
            return data;
        }

        catch (InvalidParameterException ex)
        {
            ex.printStackTrace();
            // Every caught exception sets error 1 and returns the partly filled data; none of them
            // propagate to the caller.
            data.setError(1);
        }
        catch (NullPointerException ex)
        {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"), 0, new String(
                    "CpuCmx.extractCpuDataObject: NullPointerException in CPU data"));
            ex.printStackTrace();
            data.setError(1);
        }
        catch (NumberFormatException ex)
        {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"), 0,
                    "CpuCmx.extractDiskDataObjects - translation from String to Int failed on Cpu Snmp parsing");
            data.setError(1);
        }
        return data;
    }

}
