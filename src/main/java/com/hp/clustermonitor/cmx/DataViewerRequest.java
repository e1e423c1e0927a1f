/*
 * Carries a viewer request as a CmxRequest plus a response id, built either at cluster scope or,
 * with node name and address, at node scope. toString writes every field on its own line, starting
 * each with a newline, for logging.
 */
package com.hp.clustermonitor.cmx;

import java.io.Serializable;

public	class	DataViewerRequest	extends CmxRequest
					implements Serializable
{
	/**
	 * Kept only here; it is not passed to the CmxRequest constructor.
	 */
	private String responseId;

	public DataViewerRequest(String request,String scopeId, String userName, 
					 String clusterName, String clusterAddress,
	 				String responseId,int initStatus)
	{
		super(request,scopeId,userName,clusterName,clusterAddress,initStatus);
		this.responseId = responseId;
	}

	/**
	 * Node-scoped form: the same as the cluster form, but it forwards the node name and address to
	 * the parent's node constructor.
	 */
	public DataViewerRequest(String request, String scopeId, String userName, 
					 String clusterName, String clusterAddress, 
					 String nodeName,String nodeAddress,
	 				String responseId,int initStatus)
	{
		super(request,scopeId,userName,clusterName,clusterAddress,nodeName,nodeAddress,initStatus);
		this.responseId = responseId;

	}

	public String getResponseId()
	{
		return this.responseId;
	}

	public String toString()
	{
		StringBuffer sbuffer = new StringBuffer();
		sbuffer.append("\nresponseId = " + responseId);
		sbuffer.append("\nrequest = " + this.getRequest());
		sbuffer.append("\nscopeId = "+this.getScopeId());
		sbuffer.append("\nuserName = "+this.getUserName());
		sbuffer.append("\nclusterName = "+this.getClusterName());
		sbuffer.append("\nclusterAddress = "+this.getClusterAddress());
		sbuffer.append("\nnodeName = "+this.getNodeName());
		sbuffer.append("\nnodeAddress = "+this.getNodeAddress());

		return sbuffer.toString();
	}
	
}
