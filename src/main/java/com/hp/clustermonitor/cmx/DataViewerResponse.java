/*
 * Bundles a data object, a properties object, an InternalStatus and a problem text with identity
 * fields copied from the CmxRequest that produced them. A reader can then match the response to
 * user, scope, cluster and node without keeping the request.
 */
package com.hp.clustermonitor.cmx;

import java.io.Serializable;


public class DataViewerResponse implements Serializable
{

	private InternalStatus statusObject;
	private String userName;
	private String scopeId;
	private String clusterName;
	private String clusterAddress;
	private String nodeName;
	private String nodeAddress;
	private Object dataObject;
	private Object propertiesObject;
	private String problemDesc;


	/**
	 * Copies the identity fields once, at construction, so a null request throws
	 * NullPointerException. The request's own text is not kept, and neither is a response id.
	 */
	public DataViewerResponse(Object dobj,Object propObj,
				 InternalStatus internalStatus, String problem, 
				  CmxRequest request)
	{

		this.dataObject = dobj;
		this.propertiesObject = propObj;

		this.statusObject = internalStatus;
		this.problemDesc = problem;

		this.userName = request.getUserName();
		this.clusterName = request.getClusterName();
		this.clusterAddress = request.getClusterAddress();
		this.nodeName = request.getNodeName();
		this.nodeAddress = request.getNodeAddress();
		this.scopeId = request.getScopeId();

	}

	public InternalStatus getInternalStatus()
	{
		return this.statusObject;
	}

	public Object getDataObject()
	{
		return this.dataObject;
	}

	public Object getPropertiesObject()
	{
		return this.propertiesObject;
	}

	public String getClusterName()
	{
		return this.clusterName;
	}

	public String getClusterAddress()
	{
		return this.clusterAddress;
	}


	public String getUserName()
	{
		return this.userName;
	}

	public String getNodeName()
	{
		return this.nodeName;
	}
	public String getNodeAddress()
	{
		return this.nodeAddress;
	}
	public String getScopeId()
	{
		return this.scopeId;
	}

	/**
	 * Never returns null: a missing description comes back as a single space, so callers can print
	 * or append it directly.
	 */
	public String getProblemDescription()
	{
		if(problemDesc == null)
		{
			return new String(" ");
		}
		else
		{
			return this.problemDesc;
		}
	}

	public String toString()
	{
		StringBuffer sbuffer = new StringBuffer();
		sbuffer.append("ClusterName = "+clusterName);
		sbuffer.append(" NodeName = "+ nodeName);
		sbuffer.append("\nScopeId = "+ scopeId);
		sbuffer.append(" UserName = "+ userName);

		return sbuffer.toString();
	}
	
}
