/*
 * Serializable holder for a CMX response with cluster and node status codes, or for a bare status
 * code, for passing toward the user interface.
 */
package com.hp.clustermonitor.mam.cmxmanager.automation;

import com.hp.clustermonitor.cmx.CmxResponse;

import java.io.Serializable;

public class CmxToUIStatus implements Serializable {
	CmxResponse cmxresponse;
	int clusterstatus;
	int nodestatus = 0;
	int status = 0;
	/**
	 * Sets only status, so the cluster and node codes stay 0 and the response stays null.
	 */
	public CmxToUIStatus( int status ) {
		this.status = status;
	}
	
	public CmxToUIStatus() {
	}
	
	/**
	 * Leaves status at its default of 0.
	 */
	public CmxToUIStatus( CmxResponse cmxresponse, int clusterstatus, int nodestatus ) {
		this.cmxresponse = cmxresponse;
		this.clusterstatus = clusterstatus;
		this.nodestatus = nodestatus;
	}
	
	/**
	 * Returns fixed text, so the string form shows none of the values held.
	 */
	public String toString() {
		return ("CmxToUIStatus");
	}

	public CmxResponse getCmxResponse() {
		return cmxresponse;
	}

	public int getClusterStatus() {
		return clusterstatus;
	}

	public int getNodeStatus() {
		return nodestatus;
	}
	
}
