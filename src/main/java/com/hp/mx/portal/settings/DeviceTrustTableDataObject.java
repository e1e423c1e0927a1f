/*
 * Pairs one node with the URL list fetched for it, forming one row of the trust table.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.nodemanager.MxNode;

import java.util.List;

public class DeviceTrustTableDataObject {
	
	private MxNode node;
	private List nodeUrls;
	
	public void setNode(MxNode node) {
		this.node = node;
	}
	
	public MxNode getNode() {
		return(node);
	}
	
	public void setUrlList(List nodeUrls) {
		this.nodeUrls = nodeUrls;
	}
	
	public List getUrlList() {
		return(nodeUrls);
	}
}
