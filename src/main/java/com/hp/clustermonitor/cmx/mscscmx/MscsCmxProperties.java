/*
 * Properties object for the cluster CMX. It passes the CMX, a null second argument and one polling
 * default shared by all instances to the base class, and both query methods return null to
 * callers.
 */
package com.hp.clustermonitor.cmx.mscscmx;

import com.hp.clustermonitor.applet.properties.PollingData;
import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.properties.CmxProperties;
import com.hp.clustermonitor.cmx.properties.CmxPropertiesInterface;

import java.util.Vector;

public class MscsCmxProperties extends CmxProperties implements CmxPropertiesInterface
{
	private static  PollingData   defaultPollData = new PollingData("5", "0" );
	
	public MscsCmxProperties(ClusterCmx cmx)
	{
		super(cmx,null, defaultPollData);

	}
	
	public Object getProperties(String clusterName, String nodeName)
	{
		return null;
	}

	public Vector fillThresholds(String clusterName, String nodeName, String nodeIp)
	{
		return null;
	}
}
