package com.hp.clustermonitor.identification;

import com.hp.mx.core.nodemanager.MxNode;

import java.util.Vector;

/**

 CompaqClusterIdentificationAlgorithm is a simple interface which is used to
 describe the information about a cluster that a cluster identification
 algorithm provides.
 The methods in the interface have the following meanings:
   
 isThisACluster
   This method should return true if the device is a cluster.
   Otherwise it should return false.

 getClusterName()
   Returns the cluster name as a string.

 getClusterType()
   Returns the type of the cluster.

 getClusterIpAddresses
   Returns a vector representing the IP addresses of the cluster.

 getDescription
   Returns a string vendor and software revisions of the cluster.

 getClusterVendor
   If the cluster is supported, return the vendor name or hardware provider
   of the cluster as appropriate.  If it is supported and this data is not
   available, null should be returned.
   
 getClusterProdName
   If the cluster is supported, return the product name as appropriate.  If it
   is supported and this data is not available, null should be returned.

 getClusterProdId
   If the cluster is supported, return the vendor specific identifying string
   as appropriate.  If it is supported and this data is not available, null
   should be returned.

 getClusterDvUrlType
   If the cluster is supported, return the kind of URL supported for the
   cluster.

 getNodeDvUrlType
   If the node is a supported member node of a cluster, return the kind of URL
   supported for the node.  If this data is not available, null should be
   returned.

 isThisAMember
   This method should return true if the device is a member of the cluster.
   Otherwise it should return false.

 getMemberNames
   Returns a vector describing the member nodes of the cluster.

 getMemberAddresses
   Accepts a string object with the name of the cluster node for which IP
   address data is desired.  Returns a Vector containing the IP addresses of
   the cluster member specified in the parameter. (ie. some clusters have
   multiple nics, some just have one. This should contain all of the IP
   address known for the node).
**/
public interface CompaqClusterIdentificationAlgorithm
{
    /* Method to determine if the input MxNode represents a
     * cluster ot not    
     */
    public boolean isThisACluster(MxNode dev);
    
    /* 
     * Method that gets the name of the cluster object. 
     */
    public String getClusterName();
    
    /* 
     * Method that gets the type of cluster as an integer value.
     */
    public java.lang.Integer getClusterType();
    
    /* 
     * IP address list of the cluster
     */
    public Vector getClusterIpAddresses();

    /* 
     * Cluster Vendor
     */
    public String getClusterVendor();

    /* 
     * Cluster Product Name
     */
    public String getClusterProdName();

    /* 
     * Cluster Product ID
     */
    public String getClusterProdId();

    /* 
     * Cluster Software Revision
     */
    public String getDescription();

    /* 
     * If the cluster is supported, return the URL type supported for the
     * cluster, or null if none is known.
     */
    public String getClusterDvUrlType();

    /* If the node is a supported member node of a cluster, return the URL
     * type supported for the node, or null if this data is not available.
     */
    public String getNodeDvUrlType();
           
    /* Method that determines if this MxNode is a member of the 
     * cluster.
     */
    public boolean isThisAMember(MxNode dev);

    /** 
     *  Method that gets the names of all member nodes in the cluster.
     */
    public Vector getMemberNames();    
    
    /**
     *  Method that returns all member addresses in this cluster for 
     *  a given member name. This is needed when members nodes
     *  have multiple ethernet adapters and IP addreses. 
     */
    public Vector getMemberAddresses(String memberName);
}
