package com.hp.clustermonitor.applet.monitor;

import com.hp.clustermonitor.cmx.CmxResponse;

/**
 *  Filters CMX responses by cluster name and, optionally, node name
  */
class ClusterViewFilter 
{
	private String ClusterName ;  
    private String NodeName;
    private boolean isSingleDeviceInScope;
        
    public ClusterViewFilter()
    {
    	ClusterName = null ;  
        NodeName = null;
        isSingleDeviceInScope = true;
    }
    
    public ClusterViewFilter(String ClusName)
    {
    	if(ClusName != null)
          ClusterName = ClusName.trim() ;  
        else
          ClusterName = null;
        
        NodeName = null;
        isSingleDeviceInScope = true;
    }
    
    public ClusterViewFilter(String ClusName, String NdName)
    {
    	if(ClusName != null)
           ClusterName = ClusName.trim() ; 
        else 
           ClusterName = null;
        
        if(NdName != null)
           NodeName = NdName.trim();
        else
           NodeName = null;
        
        isSingleDeviceInScope = true;
    }
    
    public void setIsSingleDeviceInScope(boolean deviceIn)
    {
    	isSingleDeviceInScope = deviceIn;
    }
    
    public void setClusterName( String ClusName)
    {
    	if(ClusName != null)
           ClusterName = ClusName.trim() ;        
    	else
    	   ClusterName = null;
    }
     
    
    public void setNodeName(String NdName)
    {
    	if(NdName != null)
           NodeName = NdName.trim();        
    	else
    	   NodeName = null;
    }
    
    public void setClusterAndNodeName(String ClusName, String NdName)
    {
    	if(ClusName != null)
           ClusterName = ClusName.trim() ;        
    	else
    	   ClusterName = null;
    	
    	if(NdName != null)
           NodeName = NdName.trim();        
    	else
    	   NodeName = null;
    }
    
    public String getClusterName()
    {
    	return ClusterName;
    }
    
    public String getNodeName()
    {
    	return NodeName;
    }
    
    
    /*
     *  If no single device is in scope or the response has no cluster name, return false.  
     */
    public boolean isQualified(CmxResponse resp) 
    {
    	// Nothing qualifies while single-device scope is off; a response without a cluster name
    	// never qualifies.
    	if(isSingleDeviceInScope == false)
    		return false;
    	
       	String respClusName = resp.getClusterName();
    	String respNodeName = resp.getNodeName();
    	
    	if(respClusName == null)
        	return false;
    	
    	if(ClusterName == null)  // allow all clusters if it is not specified
    		return true;
    	
    	
    	// if the device belongs to a different cluster, return false
    	if(  ClusterName.trim().equals(respClusName.trim()) == false)
    		return false;
    	
    	if(NodeName == null)   // matching Cluster is enough
    		return true;
    	
    	// A response without a node name is a cluster-level device and passes any node filter.
    	if(respNodeName == null)   // allow in if it is a cluster device
    		return true;
    	
    	// Unlike AlertListElement equality, the names here are compared with case.
    	return NodeName.trim().equals(respNodeName.trim());// true if equal, false otherwise
    }
}
