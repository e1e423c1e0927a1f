/*
 * Decides a device's SNMP and Insight Agent status entries and stores or removes them through the
 * NodeStatusManager singleton. Each startPolling call runs a chain of early exits. Clusters and
 * unpollable devices lose both entries. Devices without SNMP support, or with SNMP turned off
 * globally, lose existing entries. A device with no working address gets UNKNOWN. Otherwise one
 * SNMP get probes the device: no reply or a timeout falls back to a ping, while a reply leads to a
 * second get whose status string is mapped to a severity. The two static status sources are
 * resolved on the first call, shared by every instance, and used as keys in every status map built
 * here.
 */
package com.hp.mx.core.tools.polling;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.HashMap;

/**
* This class fulfills the interface contract HardwareStatusPollingIfc and provides the capability to
* 1) Ping a given device
* 2) Perform an snmp query on the device to determine the device's status.
* the result is stored in a NodeStatus object.
*/
public class SnmpPollingProtocol implements HardwareStatusPollingIfc{

    /**
    * Member variables used to identify a specific device status source
    */
    public static DeviceStatusSource statusSrcMIBII = null;
    /**
     * Both sources are assigned by name inside startPolling and reused afterwards; while a lookup
     * yields null the field stays null and is looked up again on the next call.
     */
    public static DeviceStatusSource statusSrcISAgents = null;

    /**
    * class DebugSubSystem named devicePollingDebug
    */
    public DebugSubsystem devicePollingDebug = DebugOutput.getDebugSubsystem("HardwareStatusPolling",
                                   "This is for SNMP Status polling tasks");

    //******************************************************************
    /**
    * Plugin initialization; this plugin needs none.
    */
    public void initializePlugIn(){}

    //******************************************************************
    /**
    * This method retrieves the hardware status of a specific device
    *
    * @param device MxNode of the device being checked
    * @param theDataModel HardwareStatusPollingTaskModel of the polling task (not used here)
    */
    public void startPolling(MxNode device, HardwareStatusPollingTaskModel theDataModel) {

        DebugOutput.log(devicePollingDebug, 10, "About to run SNMP status polling");

        String address = null;

        // Only compared against "Cluster" below; it is read before the try block, so anything
        // thrown here is not caught by that block's handler.
        String product_type = device.getDeviceType();

        NodeStatus nodeStatus = null;
        SnmpResponseVarBind vb = null;

        String SNMPMibStatusValue = null;
        SnmpResponse curResp = null;


        // Clusters do not have a status, so remove any entries
        // and return without doing anything else
        try {
            // The lookup has to run before any branch below, because every branch uses these
            // fields as map keys or lookup arguments.
            if (statusSrcMIBII == null) {

                statusSrcMIBII = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.SNMPStatus");
            }

            if (statusSrcISAgents == null) {
                statusSrcISAgents = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.InsightAgentStatus");
            }

            // Clusters keep no status: each source's existing entry is removed only when it holds
            // at least one value, and the method returns without any SNMP traffic.
            if(product_type.equals("Cluster")) {
                nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcMIBII);
                if (nodeStatus != null && nodeStatus.getStatusValues().size() > 0) {
                    NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus);
                }
                nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcISAgents);
                if (nodeStatus != null && nodeStatus.getStatusValues().size() > 0) {
                    NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus);
                }
                return;
            }

            if(!device.canDeviceBePolled()) {

                // A fresh NodeStatus with both sources mapped to null is handed to
                // removeDeviceStatus directly, without first looking up what the manager already
                // holds.
                nodeStatus = new NodeStatus(device.getDeviceKey());

                nodeStatus.getStatusValues().clear();
                nodeStatus.getStatusValues().put(statusSrcISAgents, null);
                nodeStatus.getStatusValues().put(statusSrcMIBII, null);

                NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus);

                return;
            }

            // Any setting value other than "checked", ignoring case, is treated as SNMP being
            // disabled by the test below.
            String snmpGloballyEnabled = GlobalSettings.getProperty("snmp_check_state", "checked");

            
            // Either condition skips all SNMP queries; existing agent and SNMP entries are removed
            // only when they contain values.
            if( !device.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) ||
                  !snmpGloballyEnabled.equalsIgnoreCase("checked") ) {

                nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcISAgents);
                if (nodeStatus != null && !nodeStatus.getStatusValues().isEmpty()) {
                    NodeStatusManager.getDefaultManager().removeDeviceStatus( nodeStatus );
                }

                nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcMIBII);
                if (nodeStatus != null && !nodeStatus.getStatusValues().isEmpty()) {
                    NodeStatusManager.getDefaultManager().removeDeviceStatus( nodeStatus );
                }

                if (devicePollingDebug.check(10)) {
                DebugOutput.log(devicePollingDebug, 10, "SNMP Status polling: SNMP has been\tglobally disabled or no\tsnmp on\tdevice,\tping only");
                }
                nodeStatus = new NodeStatus(device.getDeviceKey());

                return;
            }

            // Determine the working address of this device

            if (devicePollingDebug.check(5)) {
                DebugOutput.log(devicePollingDebug, 5, "SNMP Status Polling: Beginning on device " + device.getDeviceName());
            }

            address = device.getWorkingAddress();

            if (devicePollingDebug.check(10)) {
                DebugOutput.log(devicePollingDebug, 10, "SNMP Status Polling: Working address for " + device.getDeviceName() + " is " + address);
            }

            // With no address, the SNMP entry is always set to UNKNOWN, but the agent entry
            // becomes UNKNOWN only if one with values already exists, so a device never seen with
            // agents does not gain an agent entry.
            if (address == null) {
                nodeStatus = new NodeStatus(device.getDeviceKey());

                nodeStatus.getStatusValues().put(statusSrcMIBII, DeviceStatusType.UNKNOWN);

                NodeStatus isAgentStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcISAgents);
                if (isAgentStatus != null && !isAgentStatus.getStatusValues().isEmpty()) {
                    nodeStatus.getStatusValues().put(statusSrcISAgents, DeviceStatusType.UNKNOWN);
                }

                NodeStatusManager.getDefaultManager().update(nodeStatus);

                if (devicePollingDebug.check(10)) {
                    DebugOutput.log(devicePollingDebug, 10, "SNMP Status Polling: " +
                        device.getDeviceName() + " has no working address");
                }

                return;
            }

            // The request is cleared and then given one varbind tagged "1", which is the tag
            // findById(1) uses below to pick it out of the response.
            SnmpRequest reqObj = new SnmpRequest(device);

            reqObj.clearSnmpReqInfo();

            reqObj.addSnmpGetVarbind("1.3.6.1.2.1.1.3.0", "1");

            reqObj.SnmpGet(); // perform a snmpGet

            curResp = reqObj.getResponseVarbinds();

            if (curResp != null) {
                // vb stays null when no response object comes back, and the next test treats that
                // the same as a timed-out varbind; other varbind errors fall through to the agent
                // query.
                vb = curResp.findById(1);
            }

            // checks if the snmp request returned OK, or if the request timed out
            // if the value is not Ok, then do a ping check on the device
            if (vb == null || ((vb.isError()) && (vb.getIntValue() == SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR))) {
                // perfrom a ping on the device
                if (NodePinger.Ping(device)) {

                    // Reached only after a successful ping; the stored entries are removed only if
                    // the device now reports no SNMP support, otherwise they are left untouched.
                    if (!device.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)) {
                        // if the snmp request failed and the device is pingable
                        // then remove the snmp status
                        nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcMIBII);
                        if (nodeStatus != null && !nodeStatus.getStatusValues().isEmpty()) {
                            NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus);
                        }

                        nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcISAgents);
                        if (nodeStatus != null && !nodeStatus.getStatusValues().isEmpty()) {
                            NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus);
                        }
                    }

                    if (devicePollingDebug.check(5)) {
                        DebugOutput.log(devicePollingDebug, 5, "SNMP Status Polling: No Snmp response from " + device);
                    }

                    // The device gave no SNMP response; store the node again through the node controller.
                    try{
                      // A new transaction is created for this single modifyNode call; an
                      // MxException from it is logged and polling still returns normally.
                      MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), device, false);
                    }catch(MxException ex1){
                      devicePollingDebug.exception(ex1);
                    }
                } else {
                    // Ping failed: only sources that currently hold values are marked UNKNOWN, so
                    // if neither does, an empty NodeStatus is passed to update.
                    nodeStatus = new NodeStatus(device.getDeviceKey());

                    NodeStatus mibIIStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcMIBII);
                    if (mibIIStatus != null && !mibIIStatus.getStatusValues().isEmpty()) {
                        nodeStatus.getStatusValues().put(statusSrcMIBII, DeviceStatusType.UNKNOWN);
                    }

                    NodeStatus isAgentStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcISAgents);
                    if (isAgentStatus != null && !isAgentStatus.getStatusValues().isEmpty()) {
                        nodeStatus.getStatusValues().put(statusSrcISAgents, DeviceStatusType.UNKNOWN);
                    }

                    NodeStatusManager.getDefaultManager().update(nodeStatus);

                    if (devicePollingDebug.check(5)) {
                        DebugOutput.log(devicePollingDebug, 5, "SNMP Status Polling: " + device + " is not pingable");
                    }
                }
                // Both ping outcomes end here, so the agent query below runs only after the first
                // get returned a varbind that is not a timeout.
                return;
            }

            // if was able to receive a response from the SnmpRequest
            // check if the snmp returned information about the Compaq Insight Agents
            reqObj.clearSnmpReqInfo();
            // Two varbinds are tagged "2" and "3", but only tag 2 is read below.
            reqObj.addSnmpGetVarbind("1.3.6.1.4.1.232.11.2.10.1.0","2");
            reqObj.addSnmpGetVarbind("1.3.6.1.4.1.232.11.2.7.1.0","3");

            reqObj.SnmpGet();

            curResp = reqObj.getResponseVarbinds();
            vb = curResp.findById(2);
            DeviceStatusType cpqStatus = null;

            // The agent path needs a varbind that is present, not an error and has a non-null
            // value; anything else is handled as "no agents" in the else branch.
            if (vb != null && !vb.isError() && vb.getValue() != null) {
                SNMPMibStatusValue = vb.getValue();

                // save away the status array which is used in the report
                device.setMibStatusArray(SNMPMibStatusValue);
                try {
                    // The characters at index 2 and 3 are read as a hex byte: for a value
                    // "0003..." the pair "03" gives 3. A non-hex pair prints the
                    // NumberFormatException and leaves thisValue at 0 (UNKNOWN). A value shorter
                    // than 4 characters throws StringIndexOutOfBoundsException, which leaves
                    // cpqStatus null.
                    String val = SNMPMibStatusValue.substring(2,4);
                    int thisValue = 0;
                    try {
                        thisValue = Integer.valueOf(val,16).intValue();
                    } catch (NumberFormatException e) {
                        System.out.println (e);
                    }

                    if (devicePollingDebug.check(5)) {
                        DebugOutput.log(devicePollingDebug, 5, "StatusPolling: Insight Agents " +
                                        device.getDeviceName());
                    }

                    // map the agents' overall status byte to a device status
                    switch(thisValue) {
                        // The mapping is 2 to NORMAL, 3 to MINOR and 4 to MAJOR; 0, 1 and any
                        // other value map to UNKNOWN.
                        case 0:
                            cpqStatus = DeviceStatusType.UNKNOWN;
                            break;
                        case 1:
                            cpqStatus = DeviceStatusType.UNKNOWN;
                            break;
                        case 2:
                            cpqStatus = DeviceStatusType.NORMAL;
                            break;
                        case 3:
                            cpqStatus = DeviceStatusType.MINOR;
                            break;
                        case 4:
                            cpqStatus = DeviceStatusType.MAJOR;
                            break;
                        default:
                            cpqStatus = DeviceStatusType.UNKNOWN;
                            break;
                    } // end switch(thisValue)

                    if (devicePollingDebug.check(5)) {
                    // substring(0,8) throws for values shorter than 8 characters even when 4 were
                    // enough to parse; cpqStatus is already set by then, so the catch below only
                    // logs and the parsed status is still stored.
                    DebugOutput.log(devicePollingDebug, 10, "SNMP Status Polling: " +
                                    device.getDeviceName() + " has Insight Agents, overall status array " +
                                    SNMPMibStatusValue.substring(0,8));
                    }
                }catch (StringIndexOutOfBoundsException e) {
                    DebugOutput.log(devicePollingDebug, 10, "SNMP Status Polling: " +
                                    "bad data " + device.getDeviceName());
                }
            } else {
                // Without usable agent data, an existing agent entry with values is removed here,
                // and the final map below then carries only the SNMP entry.
                NodeStatus isAgentStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(), statusSrcISAgents);
                if (isAgentStatus != null && !isAgentStatus.getStatusValues().isEmpty()) {
                    NodeStatusManager.getDefaultManager().removeDeviceStatus(isAgentStatus);
                }

                if (devicePollingDebug.check(5)) {
                    DebugOutput.log(devicePollingDebug, 5, "SNMP Status Polling: No Insight Agents on " +
                                device.getDeviceName());
                }
            }

            // Reached only after the device answered the first get, so the SNMP source is always
            // NORMAL. The agent source is included only when cpqStatus was parsed: for example, a
            // value whose second byte is "04" stores MAJOR beside NORMAL.
            nodeStatus = new NodeStatus(device.getDeviceKey());

            HashMap statusMap = new HashMap(3);
            if (cpqStatus != null) {
                statusMap.put(statusSrcISAgents, cpqStatus);
            }
            statusMap.put(statusSrcMIBII, DeviceStatusType.NORMAL);

            nodeStatus.setStatusValues(statusMap);

            NodeStatusManager.getDefaultManager().update(nodeStatus);
        } catch (Exception e) {
            // Any other exception inside the try block is logged here, and nothing from the rest
            // of that pass is stored or removed.
            devicePollingDebug.error("EXCEPTION in STATUS POLLING " + e);
            devicePollingDebug.exception(e);
        }
    }
}
