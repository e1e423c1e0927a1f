package com.hp.clustermonitor.cmx;

import java.io.Serializable;
import java.util.Locale;

public class CmxRequest implements Serializable {
    private String request;      // Specifies what type of CMX do we need to create or we have to destory
    private String scopeId;      // Contains the scopeId of the Cluster CMX
    private String userName;     // Contins the user Name
    private String clusterName;  // Name of the cluster
    private String clusterAddress; // IP address of the cluster
    private String nodeName;     // Name of the Node
    private String nodeAddress;  // IP address of the Node
    private int initStatus;
    /**
     * Falls back to the JVM default locale when a constructor without a locale is used.
     */
    private Locale locale = Locale.getDefault(); // create CMX for a specific locale

    public CmxRequest(String request, String scopeId, String userName,
		     String clusterName, String clusterAddress, int initStatus) {
	this.request = request;
	this.scopeId = scopeId;
	this.userName = userName;
	this.clusterName = clusterName;
	this.clusterAddress = clusterAddress;
	this.initStatus = initStatus;
    }
    
    public CmxRequest(String request, String scopeId, String userName,
		     String clusterName, String clusterAddress, int initStatus,Locale guiLocale) {
	this.request = request;
	this.scopeId = scopeId;
	this.userName = userName;
	this.clusterName = clusterName;
	this.clusterAddress = clusterAddress;
	this.initStatus = initStatus;
	this.locale = guiLocale;
    }

    public CmxRequest(String request, String scopeId, String userName,
		     String clusterName, String clusterAddress, String nodeName,
		     String nodeAddress, int initStatus) {
  // The node variants chain to the cluster constructor and then set the node fields.
  this(request, scopeId, userName, clusterName, clusterAddress, initStatus);
	this.nodeName = nodeName;
	this.nodeAddress = nodeAddress;
    }
    
    public CmxRequest(String request, String scopeId, String userName,
		     String clusterName, String clusterAddress, String nodeName,
		     String nodeAddress, int initStatus,Locale guiLocale) {
  this(request, scopeId, userName, clusterName, clusterAddress, initStatus);
	this.nodeName = nodeName;
	this.nodeAddress = nodeAddress;
	this.locale = guiLocale;
    }
 
    public void setRequest(String req) {
	this.request = req;
    }

    public String getRequest() {
	return request;
    }

    public String getUserName() { return userName; }
    public String getClusterName() { return clusterName; }
    public String getClusterAddress() { return clusterAddress; }
    public String getNodeName() { return nodeName; }
    public String getNodeAddress() { return nodeAddress; }
    public int getInitStatus() { return initStatus; }
    public String getScopeId() { return scopeId; }
    public Locale getLocale() { return locale; }

    /**
     * Only cmxType 1 is checked; every other type is treated as valid.
     */
    public boolean isValid(int cmxType) {
	if (cmxType == 1) {
	    if (request == null || userName == null ||
		clusterName == null || clusterAddress == null || scopeId == null)
		return false;
	    // The part after the last '.' of the cluster address must be numeric
	    int tempint = (clusterAddress.lastIndexOf('.')+1);
	    try {
		String tempString1 = clusterAddress.substring(tempint);	
	    
		Integer.valueOf(tempString1);
	    } catch (StringIndexOutOfBoundsException se){
		return false;
	    } catch (NumberFormatException ne) {
		return false;
	    } catch (NullPointerException npe) {
		return false;
	    }
	}
	return true;
    }
}
