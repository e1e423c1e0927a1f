/*
 * Resolves a node's threshold levels for a named resource. It uses the node's own ThresholdData
 * entry when the node has threshold data and an entry for that resource, and the cluster defaults
 * otherwise. Both sources are looked up once, in the constructor, so later changes to the
 * CmxPropertyData are not seen.
 */
package com.hp.clustermonitor.cmx.properties;

import com.hp.clustermonitor.applet.properties.ThresholdData;

import java.io.Serializable;

public class NodeThresholds implements Serializable
{
	CmxThresholds defaults;
	CmxNodeData nodeData;

	public NodeThresholds(CmxPropertyData data, String clusterName, String nodeName)
	{
		defaults = data.getDefaultsFor(clusterName);
		nodeData = data.getThresholdsFor(clusterName, nodeName);
	}

	/**
	 * Every getter here follows the same fallback. If the node has no data, or has no entry for
	 * resName, the default's parsed value is returned. Example: with no entry for the named
	 * resource and a default critical reset of "75", this returns 75.
	 */
	public int getCriticalReset(String resName)
	{
		if(nodeData == null)
			return defaults.getIntCriticalReset();

		ThresholdData temp = nodeData.getThresholdsFor(resName);

		if(temp == null)
			return defaults.getIntCriticalReset();

		return temp.getIntCriticalReset();
	}

	public int getCritical(String resName)
	{
		if(nodeData == null)
			return defaults.getIntCritical();

		ThresholdData temp = nodeData.getThresholdsFor(resName);

		if(temp == null)
			return defaults.getIntCritical();

		return temp.getIntCritical();
	}

	public int getWarningReset(String resName)
	{
		if(nodeData == null)
			return defaults.getIntWarningReset();

		ThresholdData temp = nodeData.getThresholdsFor(resName);

		if(temp == null)
			return defaults.getIntWarningReset();

		return temp.getIntWarningReset();
	}

	public int getWarning(String resName)
	{
		if(nodeData == null)
			return defaults.getIntWarning();

		ThresholdData temp = nodeData.getThresholdsFor(resName);

		if(temp == null)
			return defaults.getIntWarning();

		return temp.getIntWarning();
	}
}
