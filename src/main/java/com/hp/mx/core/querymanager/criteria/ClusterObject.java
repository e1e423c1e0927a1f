/*
 * Holds one cluster device as a serializable value: its device name, cluster device key, cluster
 * type, product id and product name, all set once by the constructor and exposed through getters.
 */
package com.hp.mx.core.querymanager.criteria;

import java.io.Serializable;

public  class ClusterObject implements Serializable {
	String deviceName;
	Integer  clusterDeviceKey;
	Integer  clusterType;
	String clusterProdId;
	String clusterProdName;
	
	final static long serialVersionUID = 81045890036533384L;
	
	public ClusterObject(String deviceName, Integer clusterDeviceKey, Integer clusterType, String clusterProdId, String clusterProdName){
		this.deviceName = deviceName;
		this.clusterDeviceKey = clusterDeviceKey;
		this.clusterType = clusterType;
		this.clusterProdId = clusterProdId;
		this.clusterProdName = clusterProdName;
		
	}
	
	public String getDeviceName(){
		return deviceName;
	}
	
	public Integer getClusterDeviceKey (){
			return clusterDeviceKey;
	}
	
	public Integer getClusterType(){
				return clusterType;
	}
	
	public String getClusterProdId (){
			return clusterProdId;
	}
	public String getClusterProdName (){
			return clusterProdName;
	}
	
	/**
	 * Only the device name is shown, so two clusters with the same name print the same.
	 */
	public String toString(){
		return deviceName;
	}
	
	/**
	 * Two objects are equal when device name, product name, product id and cluster type all match.
	 * clusterDeviceKey is not compared, so objects that differ only in that key count as equal.
	 */
	public boolean equals(Object obj){
		if (!(obj instanceof ClusterObject))
			return false;
		
		ClusterObject cObj = (ClusterObject)obj;
		String devName = cObj.getDeviceName();
		String cluProdName = cObj.getClusterProdName();
		String cluProdId = cObj.getClusterProdId();
		Integer cluType = cObj.getClusterType();
		
		if (devName.equals(this.deviceName) && cluProdName.equals(this.clusterProdName) && cluProdId.equals(this.clusterProdId) && cluType.equals(this.clusterType))
			return true;

		return false;
	}
	
}
