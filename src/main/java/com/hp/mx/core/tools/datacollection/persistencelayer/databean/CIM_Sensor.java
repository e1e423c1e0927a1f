/*
 * Keeps one sensor record in public fields with matching accessors. It reports a fixed class
 * number, an index string and two key lists that name fields by their exact spelling. String
 * fields hold state information, and three Integer fields hold readings. Nothing here validates or
 * relates values to one another, so whatever a setter receives is stored as given.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * This class is used to store the data for CIM_Sensor.
 */
public class CIM_Sensor extends DataBean implements MxIdentifiable{
	public Long sensor_LUID; 
	public Long nodeID;
    public Long snapshotID; 
    // alternate key
    public String creationClassName;
    // alternate key
    public String systemCreationClassName;
    // alternate key
    public String systemName;
    // alternate key
    public String name;
    /**
     * status, currentState and possibleStates are each a single String; possibleStates is not a
     * collection, and no format is enforced here.
     */
    public String status;
    public String currentState;
    public String possibleStates;
    // alternate key
    public String deviceID; 
    /**
     * currentReading, dc_OtherCurrentReading and baseUnit are independent, and no conversion
     * between them happens in this class.
     */
    public Integer currentReading;
    public Integer dc_OtherCurrentReading;
    public Integer baseUnit;
    
    /**
     * A fixed constant, distinct from every other bean's number in this package.
     */
    public int getClassID(){
        return 523;
    }

    /** @see MxIdentifiable#getClassIndexId() */
    public String getClassIndexId () {
        return "CIM_Sensor";
    }
    
    /**
     * The same nodeID and snapshotID leading pair as the other beans, with sensor_LUID third.
     */
    public ArrayList getPrimaryKeys(){
        ArrayList primaryKeys = new ArrayList(3);
        primaryKeys.add("nodeID");
        primaryKeys.add("snapshotID");
        primaryKeys.add("sensor_LUID");
        return primaryKeys;
    }
    
    /**
     * Names all five fields marked as alternate keys, but not in declaration order: deviceID is
     * second and name is last.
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
     * Returns null, so callers must not assume a list.
     */
    public ArrayList getNotNullFields(){
    	return null;
    }

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public Long getSensor_LUID() {
		return sensor_LUID;
	}

	public void setSensor_LUID(Long sensorLUID) {
		sensor_LUID = sensorLUID;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCurrentState() {
		return currentState;
	}

	public void setCurrentState(String currentState) {
		this.currentState = currentState;
	}

	public String getPossibleStates() {
		return possibleStates;
	}

	public void setPossibleStates(String possibleStates) {
		this.possibleStates = possibleStates;
	}

	public Integer getDc_OtherCurrentReading() {
		return dc_OtherCurrentReading;
	}

	/**
	 * The parameter is named currentReading, but only dc_OtherCurrentReading is written; the field
	 * currentReading is set through setCurrentReading.
	 */
	public void setDc_OtherCurrentReading(Integer currentReading) {
		dc_OtherCurrentReading = currentReading;
	}

	public Integer getCurrentReading() {
		return currentReading;
	}
	
	public void setCurrentReading(Integer currentReading) {
		this.currentReading = currentReading;
	}
	
	public Integer getBaseUnit() {
		return baseUnit;
	}

	public void setBaseUnit(Integer baseUnit) {
		this.baseUnit = baseUnit;
	}
}
