/*
 * Decides whether a managed device supports one fixed, hard-coded device URL type, ignoring both
 * profiles passed in. Support means the type is registered and the node URL manager holds a URL of
 * that type for the device's key. The outcome is logged to the CmIcaCmx debug subsystem.
 */
package com.hp.clustermonitor.cmx.icacmx;

import com.hp.clustermonitor.cmx.CmxApi;
import com.hp.clustermonitor.mam.mammanager.profiles.CMXProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class IcaCmx implements CmxApi
{
	public static DebugSubsystem deviceDebug =
		DebugOutput.getDebugSubsystem("CmIcaCmx");

	public IcaCmx()
	{
	}

	public boolean isDeviceSupported(ClusterTypeProfile ctp,
                                     CMXProfile         cmxp,
                                     MxNode             dev)
	{
		DebugOutput.log(deviceDebug, 10,  "IcaCmx.isDeviceSupported(" +
		                dev.getDeviceName()+"("+dev.getDeviceKey()+"))");
		DeviceUrlType       type = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName("compaq.hmmo.cica");
		// If the type is not registered, no device can be supported, so the per-device lookup is
		// skipped.
		if ( type == null )
		{
			DebugOutput.log(deviceDebug, 20, "IcaCmx.isDeviceSupported("+dev.getDeviceName()+"): not supported");
			return false;
		}
		DeviceUrl			devUrl = NodeUrlManager.getDefaultManager().getDeviceUrl(dev.getDeviceKey(), type);
	
		DebugOutput.log(deviceDebug, 20, "IcaCmx.isDeviceSupported("+dev.getDeviceName()+"): " +((devUrl == null) ? "not supported" : "supported" ));
		// True only when both the type and a URL for this device key exist.
		return (devUrl != null);
	}
}
