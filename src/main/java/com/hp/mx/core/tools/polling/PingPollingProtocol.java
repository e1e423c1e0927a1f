/*
 * Checks whether a device answers a ping and records the result as its ping status in
 * NodeStatusManager. A device that cannot be polled is stored as UNKNOWN. A failed ping is stored
 * as CRITICAL, and a successful one as NORMAL. Any exception is logged and no status is stored for
 * that call.
 */
package com.hp.mx.core.tools.polling;

import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * This plugin polls a device to determine status.
 */
public class PingPollingProtocol implements HardwareStatusPollingIfc {

    /**
     * Static, so the ping status source is looked up once and then shared across instances and
     * polling threads.
     */
    public static DeviceStatusSource statusSrcPING = null;
    public DebugSubsystem devicePollingDebug = DebugOutput.getDebugSubsystem("HardwareStatusPolling");
    
    public void initializePlugIn() {
    }
    
    /**
     * Kicks off the ping polling
     * @param device The device on which to poll for ping status
     */
    public void startPolling(MxNode device, HardwareStatusPollingTaskModel theDataModel){
    
        DebugOutput.log(devicePollingDebug, 10, "About to run Ping status polling");
                    
        try {
            if(statusSrcPING == null) {
                statusSrcPING = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource("compaq.hmma.PingStatus");
            }
 
            // A device that cannot be polled still gets a record, marked UNKNOWN, and is never
            // pinged.
            if(device.canDeviceBePolled() == false) {
                //save a record so we know that this device was never polled
                NodeStatus nodeStatus = new NodeStatus(device.getDeviceKey());
                nodeStatus.getStatusValues().put(statusSrcPING, DeviceStatusType.UNKNOWN);
                NodeStatusManager.getDefaultManager().update(nodeStatus);
                return;
            }
                     
            NodeStatus nodeStatus = new NodeStatus(device.getDeviceKey());
                           
            // Each branch stores only the ping source entry in a fresh NodeStatus before calling
            // update.
            if (!NodePinger.Ping(device) ){
                nodeStatus.getStatusValues().put(statusSrcPING, DeviceStatusType.CRITICAL);
                NodeStatusManager.getDefaultManager().update(nodeStatus);
                // The level check comes before building the message, so the string is only put
                // together when level 5 logging is on.
                if (devicePollingDebug.check(5)) {
                    DebugOutput.log(devicePollingDebug, 5, "Ping Status\tPolling: " + 
                                    device.getDeviceName() + "\tis not pingable" );
                }
            }
            else {
                    nodeStatus.getStatusValues().put(statusSrcPING, DeviceStatusType.NORMAL);
                    NodeStatusManager.getDefaultManager().update(nodeStatus);
                    if(devicePollingDebug.check(15)) {
                        DebugOutput.log(devicePollingDebug, 15, "Ping Status\tPolling: " + 
                                                device.getDeviceName() + "\tis pingable" );
                    }   
            }                    
        }
        catch(Exception e) {
                // Exceptions from the lookup, the ping or the update are logged with their stack
                // and not passed on.
                devicePollingDebug.error("EXCEPTION in STATUS POLLING " + e);
                devicePollingDebug.exception(e);
        }
    }    
                         
}  /*PingPollingProtocol */
