/*
 * Copies the DMI, SNMP and Insight Agent status values of a virtual machine host onto one device
 * associated with it, as a status-polling plug-in. startPolling ignores any device whose subtype
 * is not VMHost. It resolves the three status sources once into static fields that every instance
 * shares. It then looks up associations of the type held in relationshipType and writes the copied
 * values through the default node status manager.
 */
package com.hp.mx.core.tools.polling;

import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

public class AssociatedDevicePollingProtocol implements HardwareStatusPollingIfc {

	/**
	 * These three sources are filled lazily on the first poll of a VMHost device and stay cached
	 * for all instances; they are null until then.
	 */
	public static DeviceStatusSource statusSrcMIBII = null;
	public static DeviceStatusSource statusSrcISAgents = null;
	public static DeviceStatusSource statusSrcDMI = null;
	/**
	 * Association type passed to the associations manager; it is a public per-instance field, so a
	 * caller can point the copy at another relationship.
	 */
	public String relationshipType = "VMGuestToHost";
	public DebugSubsystem devicePollingDebug = DebugOutput.getDebugSubsystem(
					"HardwareStatusPolling",
					"This is for SNMP Status polling tasks");
	public void initializePlugIn() {}
		
	public void startPolling(MxNode device, HardwareStatusPollingTaskModel theDataModel) {
		
		DebugOutput.log(devicePollingDebug, 10, "About to run Associated Device status polling");
		
		String productSubType			= device.getDeviceSubType();
		
		// Check whether we are dealing with a virtual machine manager
		if (!productSubType.equalsIgnoreCase("VMHost")){
			return;
		}

		// Any exception from the source lookups, the association query or the update is logged
		// below, and the poll ends without rethrowing.
		try {
			if (statusSrcMIBII == null)
					statusSrcMIBII = NodeStatusSourceManager.getDefaultManager().
										getDeviceStatusSource("compaq.hmma.SNMPStatus");

			if (statusSrcISAgents == null)
					statusSrcISAgents = NodeStatusSourceManager.getDefaultManager().
						getDeviceStatusSource("compaq.hmma.InsightAgentStatus");

			if (statusSrcDMI == null)
				statusSrcDMI = NodeStatusSourceManager.getDefaultManager().
						getDeviceStatusSource("compaq.hmma.DMIStatus");
		
			NodeAssociationsManager associationsManager = 
				NodeAssociationsManager.getDefaultManager();
			
			// the last associated device found is the one that is used
			Vector associatedDevices = associationsManager.getAssociatedDevicesUsingATNs(device.getDeviceKey(), relationshipType);
			// Zero stands for "no associated device": with an empty vector the loop leaves it at 0
			// and nothing is written. With keys [12, 40], the loop ends with 40.
			int associatedDeviceKey = 0;
			
			for (int i = 0; i < associatedDevices.size(); i++){
				associatedDeviceKey = ((Integer)associatedDevices.get(i)).intValue();
			}

			if (associatedDeviceKey != 0){
				NodeStatus nodeStatus = new NodeStatus(device.getDeviceKey());
				NodeStatus associatedDeviceStatus = new NodeStatus (associatedDeviceKey);
				
				// Each value is read from a NodeStatus built for the host key and stored under the
				// same source in the associated device's status, so the guest ends up with the
				// host's three values.
				associatedDeviceStatus.getStatusValues().put(statusSrcDMI, nodeStatus.getStatusValue(statusSrcDMI));
				associatedDeviceStatus.getStatusValues().put(statusSrcMIBII, nodeStatus.getStatusValue(statusSrcMIBII));
				associatedDeviceStatus.getStatusValues().put(statusSrcISAgents, nodeStatus.getStatusValue(statusSrcISAgents));
				
				NodeStatusManager.getDefaultManager().update(associatedDeviceStatus);
			}
		} catch (Exception e) {
			devicePollingDebug.error("EXCEPTION in STATUS POLLING " + e);
			devicePollingDebug.exception(e);
		}

	}

}
