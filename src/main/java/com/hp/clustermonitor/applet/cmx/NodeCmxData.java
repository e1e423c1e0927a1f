package com.hp.clustermonitor.applet.cmx;

import com.hp.clustermonitor.cmx.InternalStatus;
import com.hp.clustermonitor.cmx.properties.NodeThresholds;

import java.util.Vector;

/**
 * <p>Title: Node Cmx Data</p>
 * <p>Description: Utility class workaround to pass Vector plus other data to Node Detail Pane</p>
 */

public class NodeCmxData
{

	/** Vector containing all Cmx Data for one Node. */
	private Vector vCmx;

	/** Node Name. */
	private String nName;

	/** Internal Status for the node. */
	private InternalStatus internalStatus;

	/** NodeThresholds object containing information for the different thresholds set for every resource in  a node. */
	private NodeThresholds nThresholds;

	/** Constructor */
	public NodeCmxData (Vector vCmx, String nName, InternalStatus internalStatus, NodeThresholds nThresholds)
	{
		// The Vector is stored as given, not copied; the object only carries these four values
		// together.
		this.vCmx = vCmx;
		this.nName = nName;
		this.internalStatus = internalStatus;
		this.nThresholds = nThresholds;
	}

	/** Returns Vector containing cmx info for the node. */
	public Vector getCmx()
	{
		// The same Vector instance is handed back, so changes the caller makes are shared.
		return vCmx;
	}

	/** Returns node name for the node. */
	public String getNodeName()
	{
		return nName;
	}

	/** Returns node internal status. */
	public InternalStatus getInternalStatus()
	{
		return internalStatus;
	}

	/** Returns node thresholds. */
	public NodeThresholds getNodeThresholds()
	{
		return nThresholds;
	}
}
