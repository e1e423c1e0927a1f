/*
 * Serializable carrier for a cluster configuration change. It holds the kind of object that
 * changed (CLUSTER, NODE or SCOPE) and a Vector describing the changes. A new object defaults to
 * CLUSTER with a null list.
 */
package com.hp.clustermonitor.identification;

import java.io.Serializable;
import java.util.Vector;

public class ClusterConfigChangeObj 
	implements Serializable
{
	public final static int CLUSTER = 0;
	public final static int NODE = 1;
	public final static int SCOPE = 2;
	public int changeObjectType = CLUSTER;
	/**
	 * The list stays null until it is set. The setter stores the given Vector reference directly,
	 * so callers share the same list.
	 */
	public java.util.Vector changeList = null;

	public ClusterConfigChangeObj()
	{
	}

	public ClusterConfigChangeObj(int changeType)
	{
		changeObjectType = changeType;
	}

	public int getChangeObjectType()
	{
		return(changeObjectType);
	}

	public void setChangeObjectType(int changeType)
	{
		changeObjectType = changeType;
	}

    
	public java.util.Vector getChangeList()
	{
            return changeList;
	}

	public void setChangeList(java.util.Vector changeList)
	{
            this.changeList = changeList;
	}
}
