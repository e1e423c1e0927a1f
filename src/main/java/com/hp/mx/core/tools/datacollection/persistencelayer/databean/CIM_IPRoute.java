/*
 * Holds one collected IP-route record as public wrapper fields with getters and setters,
 * identified for persistence by field-name lists. The primary key is the same node, snapshot and
 * LUID triple the other beans use. The alternate key is much wider: eight names covering the
 * service and system names and creation classes, the destination address and mask, and the address
 * type. getNotNullFields returns null, so callers need a null check before iterating.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class CIM_IPRoute extends DataBean implements MxIdentifiable{
	
	 public int getClassID() { return 508; }
	 public String getClassIndexId() { return "CIM_IPRoute"; }

	 /**
	  * This field name starts with a capital, and the primary key list repeats that spelling
	  * exactly.
	  */
	 public Long IPRoute_LUID;
	 public Long nodeID;
	 public Long snapshotID;
	 public String creationClassName;
	 public String serviceCreationClassName;
	 public String serviceName;
	 public String systemCreationClassName;	
	 public String systemName;
	 /**
	  * This is a Short wrapper, so null means unset. It is the only non-String field named in the
	  * alternate key list.
	  */
	 public Short addressType;
	 /**
	  * isStatic and nextHop appear in neither key list, so two routes that differ only in these
	  * fields have identical alternate key values.
	  */
	 public Boolean isStatic;
	 public String nextHop;
	 public String IPDestinationAddress;
	 public String IPDestinationMask;
	 /**
	  * This field is held as a String, and nothing in this class parses it into a number.
	  */
	 public String dc_RouteCount;
	 public String dc_RouteArgument;
	 
	 public ArrayList getPrimaryKeys() {
		    ArrayList pk = new ArrayList(3);
		    pk.add("nodeID");
		    pk.add("snapshotID");
		    pk.add("IPRoute_LUID");
		    return pk;
	}
	public ArrayList getAlternateKeys() {
		    // The list has exactly eight entries. addressType comes after the destination address
		    // and mask because entries keep their add order.
		    ArrayList ak = new ArrayList(8);
		    ak.add("creationClassName");
		    ak.add("serviceCreationClassName");
		    ak.add("serviceName");
		    ak.add("systemCreationClassName");
		    ak.add("systemName");
		    ak.add("IPDestinationAddress");
		    ak.add("IPDestinationMask");
		    ak.add("addressType");
		    return ak;
	}
	public ArrayList getNotNullFields() { return null; }
	
	public Long getIPRoute_LUID() { return IPRoute_LUID; }
	public void setIPRoute_LUID(Long IPRoute_LUID) { this.IPRoute_LUID = IPRoute_LUID; }
	public Long getNodeID() { return nodeID; }
	public void setNodeID(Long nodeID) { this.nodeID = nodeID; }
	public Long getSnapshotID() { return snapshotID; }
	public void setSnapshotID(Long snapshotID) { this.snapshotID = snapshotID; }
	public String getCreationClassName() { return creationClassName; }
	public void setCreationClassName(String creationClassName) { this.creationClassName = creationClassName; }
	public String getServiceCreationClassName() { return serviceCreationClassName; }
	public void setServiceCreationClassName(String serviceCreationClassName) { this.serviceCreationClassName = serviceCreationClassName; }
	public String getServiceName() { return serviceName; }
	public void setServiceName(String serviceName) { this.serviceName = serviceName; }
	public String getSystemCreationClassName() { return systemCreationClassName; }
	public void setSystemCreationClassName(String systemCreationClassName) { this.systemCreationClassName = systemCreationClassName; }
	public String getSystemName() { return systemName; }
	public void setSystemName(String systemName) { this.systemName = systemName; }
	public Short getAddressType() { return addressType; }
	public void setAddressType(Short addressType) { this.addressType = addressType; }
	public Boolean getIsStatic() { return isStatic; }
	public void setIsStatic(Boolean isStatic) { this.isStatic = isStatic; }
	public String getNextHop() { return nextHop; }
	public void setNextHop(String nextHop) {this.nextHop = nextHop; }
	public String getIPDestinationAddress() { return IPDestinationAddress; }
	public void setIPDestinationAddress(String IPDestinationAddress) { this.IPDestinationAddress = IPDestinationAddress; }
	public String getIPDestinationMask() {return IPDestinationMask; }
	public void setIPDestinationMask(String IPDestinationMask) { this.IPDestinationMask = IPDestinationMask; }
	public String getDc_RouteCount() {	return dc_RouteCount; }
	public void setDc_RouteCount(String dc_RouteCount) { this.dc_RouteCount = dc_RouteCount; }
	public String getDc_RouteArgument() { return dc_RouteArgument; }
	public void setDc_RouteArgument(String dc_RouteArgument) { this.dc_RouteArgument = dc_RouteArgument; }	
}
