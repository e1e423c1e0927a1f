/*
 * Keeps one processor record in public fields, each also reachable through a matching getter and
 * setter, so a write through either path changes the same state. Four methods describe the record:
 * a fixed class number, a fixed index string, the ordered primary-key field names and the
 * alternate-key field names. The key lists name fields by their exact Java spelling, so renaming a
 * field means editing the matching string as well.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * This class is used to store the data for CIM_Processor.
 */
public class CIM_Processor extends DataBean implements MxIdentifiable{
    /**
     * Every field uses a wrapper type, so any of them can hold null as well as a value.
     */
    public Long processor_LUID; 
    public Long nodeID;
    public Long snapshotID; 
    public String creationClassName;
    public String deviceID; 
    // alternate key
    public String name; 
    // alternate key
    public String systemCreationClassName;
    // alternate key
    public String systemName; 
    public Short family; 
    public String uniqueID;	
    public Short loadPercentage;
    /**
     * CPUStatus is a Short and is separate from the String r_CPUStatus below; setCPUStatus and
     * setR_CPUStatus write different fields.
     */
    public Short CPUStatus;
    public String otherIdentifyingInfo;
    public String r_CPUType;
    public String r_CPUSpeed;
    public Integer currentClockSpeed;
    public String r_CPUStatus;   
    public String dc_HWLocation;
    
    /**
     * Returns a constant that differs from the number returned by each other bean in this package.
     */
    public int getClassID(){
        return 520;
    }

    /** @see MxIdentifiable#getClassIndexId() */
    public String getClassIndexId () {
        // The index string is a literal, so renaming the class leaves it unchanged.
        return "CIM_Processor";
    }
    
    /**
     * Order is nodeID, snapshotID, then processor_LUID, the same leading pair every bean in this
     * package uses. The capacity of 3 equals the element count. A new list is built on each call,
     * so a caller can change it without affecting later calls.
     */
    public ArrayList getPrimaryKeys(){
        ArrayList primaryKeys = new ArrayList(3);
        primaryKeys.add("nodeID");
        primaryKeys.add("snapshotID");
        primaryKeys.add("processor_LUID");
        return primaryKeys;
    }
    
    /**
     * Lists five fields: the three marked above plus creationClassName and deviceID, which carry
     * no mark. The order differs from declaration order, and name comes last.
     */
    public ArrayList getAlternateKeys(){
    	ArrayList alternateKeys = new ArrayList(5);
        alternateKeys.add("creationClassName");
        alternateKeys.add("deviceID");
        alternateKeys.add("systemCreationClassName");
        alternateKeys.add("systemName");
        alternateKeys.add("name");        
        return alternateKeys;
    }
    
    /**
     * Returns null rather than an empty list, so a caller must check for null before iterating.
     */
    public ArrayList getNotNullFields(){
    	return null;
    }

	public Long getProcessor_LUID() {
		return processor_LUID;
	}

	public void setProcessor_LUID(Long processorLUID) {
		processor_LUID = processorLUID;
	}

	public Long getNodeID() {
		return nodeID;
	}

	public void setNodeID(Long nodeID) {
		this.nodeID = nodeID;
	}

	public Long getSnapshotID() {
		return snapshotID;
	}

	public void setSnapshotID(Long snapshotID) {
		this.snapshotID = snapshotID;
	}

	public String getCreationClassName() {
		return creationClassName;
	}

	public void setCreationClassName(String creationClassName) {
		this.creationClassName = creationClassName;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSystemCreationClassName() {
		return systemCreationClassName;
	}

	public void setSystemCreationClassName(String systemCreationClassName) {
		this.systemCreationClassName = systemCreationClassName;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public Short getFamily() {
		return family;
	}

	public void setFamily(Short family) {
		this.family = family;
	}

	public Integer getCurrentClockSpeed() {
		return currentClockSpeed;
	}

	public void setCurrentClockSpeed(Integer currentClockSpeed) {
		this.currentClockSpeed = currentClockSpeed;
	}

	public String getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}

	public Short getLoadPercentage() {
		return loadPercentage;
	}

	public void setLoadPercentage(Short loadPercentage) {
		this.loadPercentage = loadPercentage;
	}

	public Short getCPUStatus() {
		return CPUStatus;
	}

	public void setCPUStatus(Short status) {
		CPUStatus = status;
	}

	public String getOtherIdentifyingInfo() {
		return otherIdentifyingInfo;
	}

	public void setOtherIdentifyingInfo(String otherIdentifyingInfo) {
		this.otherIdentifyingInfo = otherIdentifyingInfo;
	}

	public String getR_CPUType() {
		return r_CPUType;
	}

	public void setR_CPUType(String type) {
		r_CPUType = type;
	}

	public String getR_CPUSpeed() {
		return r_CPUSpeed;
	}

	public void setR_CPUSpeed(String speed) {
		r_CPUSpeed = speed;
	}

	public String getR_CPUStatus() {
		return r_CPUStatus;
	}

	public void setR_CPUStatus(String status) {
		r_CPUStatus = status;
	}

    public String getDc_HWLocation() 
    {
        return dc_HWLocation;
    }

    /**
     * Like every setter in this class, stores the argument as given, null included, with no check
     * or conversion.
     */
    public void setDc_HWLocation(String string) 
    {
        dc_HWLocation = string;
    }
}
