/*
 * Decides whether a managed device supports the tool named by a CMX profile. The profile's DV
 * application name selects a registered device URL type, and the device counts as supported only
 * if the node URL manager holds a URL of that type for the device's key. Each call logs its inputs
 * and outcome to the CmHmmoCmx debug subsystem.
 */
package com.hp.clustermonitor.cmx.hmmocmx;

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

public class HmmoCmx implements CmxApi
{
	/**
	 * Shared debug channel: entry messages go out at level 10 and results at level 20.
	 */
	public static DebugSubsystem deviceDebug =
		DebugOutput.getDebugSubsystem("CmHmmoCmx");

	public HmmoCmx()
	{
	}

	public boolean isDeviceSupported(ClusterTypeProfile clusterTypeProf, CMXProfile cmxProf, MxNode dev)
	{
		String dbgStr = "HmmoCmx.isDeviceSupported( , , "+dev.getDeviceName()+"("+dev.getDeviceKey()+"))";
		DebugOutput.log(deviceDebug, 10, dbgStr);

		// The URL type name comes from the profile's DV application name.
		String strHmmoName = cmxProf.getDVAppName().trim();
		// getDVAppName must not return null, since trim is called on it; surrounding blanks are
		// stripped before the lookup.
		DeviceUrlType type = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(strHmmoName);

		dbgStr += ": ";

		String tmpStr = dbgStr + strHmmoName + " may be supported";
		if( type == null )
		{
			tmpStr += " NOT";
			DebugOutput.log( deviceDebug, 20, tmpStr );
			return false;
		}
		
		DebugOutput.log( deviceDebug, 20, tmpStr );
		DeviceUrl devUrl = NodeUrlManager.getDefaultManager().getDeviceUrl(dev.getDeviceKey(), type);
		dbgStr += ((devUrl == null) ? strHmmoName : devUrl.getUrlName()) + " may" + ((devUrl == null) ? " not" :"") + " be supported";
		DebugOutput.log(deviceDebug, 20, dbgStr);
		return (devUrl != null);
	}
}
