/*
 * Holds threshold settings for one cluster: a cluster-wide default with its save date, plus a
 * table of per-node entries keyed by node name. A write with node name "All" replaces the default
 * and drops every node entry, while any other name creates or updates that node's entry. Lookups
 * go from the node entry to the cluster default and then to null, so the caller can fall back to
 * its own default.
 */
package com.hp.clustermonitor.cmx.properties;

import com.hp.clustermonitor.applet.properties.ThresholdData;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

public class CmxClusterData implements Serializable
{
	private CmxThresholds nodeDefault;
	private GregorianCalendar defaultDate = new GregorianCalendar();
	/**
	 * Maps node name to CmxNodeData; an entry is created on the first write for that name and
	 * removed only when "All" is written.
	 */
	private Hashtable nodelist = new Hashtable();

	public void setClusterDefault (CmxThresholds nodeDefault, GregorianCalendar defaultDate) {
		this.nodeDefault = nodeDefault;
		this.defaultDate = defaultDate;
	}

	public void setResThresholds
		(String nodeName, Vector thresholds, GregorianCalendar date)
	{	
		if (nodeName == null)
			throw new InvalidParameterException ("nodeName is null");
		if (date == null)
			throw new InvalidParameterException ("date is null");
		// Only the first element's CmxThresholds becomes the default. An empty vector makes
		// firstElement throw NoSuchElementException, which is printed and swallowed, so the old
		// default and date stay but the node entries are still cleared.
		if (nodeName.equals("All"))
		{
			try 
			{
				nodeDefault = ((ThresholdData)thresholds.firstElement()).getCmxThresholds();
				defaultDate = date;
			}
			catch (NoSuchElementException e)
			{
				e.printStackTrace();
			}
			nodelist.clear();
			return;
		}
		CmxNodeData node = (CmxNodeData)nodelist.get (nodeName);
		if (node == null) 
		{
			node = new CmxNodeData();
			try
			{
				nodelist.put (nodeName, node);
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
		}
		node.setResThresholds (thresholds, date);
	}

	/**
	 * Example: node "n1" with no entry for "disk" and a cluster default D gives
	 * ThresholdData("disk", D); with no default it gives null.
	 */
	public ThresholdData getThresholdsFor (String nodeName, String resName)
	{
		if (nodeName == null)
			throw new InvalidParameterException ("nodeName is null");
		if (nodeName.equals("All"))
		{
			if (nodeDefault == null)
				return null;
			else		
				return new ThresholdData ("All", nodeDefault);
		}
		CmxNodeData node = (CmxNodeData)nodelist.get (nodeName);
		if (node == null)
		{
			if (nodeDefault == null)
				return null;
			else		
				return new ThresholdData (resName, nodeDefault);
		}
		ThresholdData temp = node.getThresholdsFor (resName);
		if (temp == null) 
		{
			if (nodeDefault == null)
				return null;
			else		
				return new ThresholdData (resName, nodeDefault);
		}
		return temp;
	}
	
	public CmxNodeData getThresholdsFor (String nodeName)
	{
		if (nodeName == null)
			throw new InvalidParameterException ("nodeName is null");
		if (nodeName.equals ("All"))
			return null;
		else
			return (CmxNodeData)nodelist.get (nodeName);
	}
	 
	public CmxThresholds getDefaults () {
		return nodeDefault;
	}

	public GregorianCalendar getDate (String nodeName) 
	{
		if (nodeName == null)
			throw new InvalidParameterException ("nodeName is null");
		if (nodeName.equals ("All"))
			return defaultDate;
		CmxNodeData node = (CmxNodeData)nodelist.get (nodeName);
		// Falls back to the cluster date, which is this object's creation time until "All" is
		// written.
		if (node == null)
			return defaultDate;
		
		return node.getDate ();
	}
}
