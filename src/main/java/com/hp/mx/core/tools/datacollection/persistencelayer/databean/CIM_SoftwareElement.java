/*
 * Keeps one software-element record in public fields with matching accessors, and reports a class
 * number, an index string and two key lists. Unlike most of the beans here, no field carries an
 * alternate-key mark. The alternate-key list mixes String fields with two Short fields, so its
 * entries differ in type. Setters store their arguments unchanged, null included.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * This class is used to store the data for CIM_SoftwareElement.
 */
public class CIM_SoftwareElement extends DataBean implements MxIdentifiable {
    public Long softwareElement_LUID; 
    public Long nodeID;
    public Long snapshotID; 
    /**
     * softwareElementID, softwareElementState, version, name and targetOperatingSystem together
     * form the alternate key returned below.
     */
    public String softwareElementID; 
    public Short softwareElementState;
    public String version;
    public String name;
    public Short targetOperatingSystem;
	/**
	 * installDate is a Long and r_Date a String; they are separate fields, and this class does not
	 * convert between them.
	 */
	public Long installDate;
	public String r_Status;
	public String r_Date;
	public String description;
    public Integer swd_VersionWeight;
    public String deviceSW_PurposeDescription;
    /**
     * deviceSW_Purpose and deviceSW_PurposeDescription are set independently; nothing here keeps
     * the code and its text consistent.
     */
    public Short deviceSW_Purpose;
    public String dc_OtherVersionInfo;  
    public String r_Type;
    
    /**
     * A fixed constant, distinct from the numbers of the other beans in this package.
     */
    public int getClassID(){
        return 525;
    }

    /** @see MxIdentifiable#getClassIndexId() */
    public String getClassIndexId () {
        return "CIM_SoftwareElement";
    }
    
    /**
     * Shares the nodeID and snapshotID leading pair, with softwareElement_LUID third; the list is
     * new on every call.
     */
    public ArrayList getPrimaryKeys(){
        ArrayList primaryKeys = new ArrayList(3);
        primaryKeys.add("nodeID");
        primaryKeys.add("snapshotID");
        primaryKeys.add("softwareElement_LUID");
        return primaryKeys;
    }
    
    /**
     * Five entries in declaration order. softwareElementState and targetOperatingSystem are
     * Shorts, so a key built from these fields holds both strings and numbers.
     */
    public ArrayList getAlternateKeys(){
    	ArrayList alternateKeys = new ArrayList(5);
        alternateKeys.add("softwareElementID");
        alternateKeys.add("softwareElementState");
        alternateKeys.add("version");
        alternateKeys.add("name");
        alternateKeys.add("targetOperatingSystem");
        return alternateKeys;
    }
    
    /**
     * Null, not an empty list, is what callers receive.
     */
    public ArrayList getNotNullFields(){
    	return null;
    }

	public Long getSoftwareElement_LUID() {
		return softwareElement_LUID;
	}

	public void setSoftwareElement_LUID(Long softwareElementLUID) {
		softwareElement_LUID = softwareElementLUID;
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

	public String getSoftwareElementID() {
		return softwareElementID;
	}

	public void setSoftwareElementID(String softwareElementID) {
		this.softwareElementID = softwareElementID;
	}

	public Short getSoftwareElementState() {
		return softwareElementState;
	}

	public void setSoftwareElementState(Short softwareElementState) {
		this.softwareElementState = softwareElementState;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Short getTargetOperatingSystem() {
		return targetOperatingSystem;
	}

	public void setTargetOperatingSystem(Short targetOperatingSystem) {
		this.targetOperatingSystem = targetOperatingSystem;
	}

	public Long getInstallDate() {
		return installDate;
	}

	public void setInstallDate(Long installDate) {
		this.installDate = installDate;
	}

	public String getR_Status() {
		return r_Status;
	}

	public void setR_Status(String status) {
		r_Status = status;
	}

	public String getR_Date() {
		return r_Date;
	}

	public void setR_Date(String date) {
		r_Date = date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getSwd_VersionWeight() {
		return swd_VersionWeight;
	}

	public void setSwd_VersionWeight(Integer swd_VersionWeight) {
		this.swd_VersionWeight = swd_VersionWeight;
	}

	public String getDeviceSW_PurposeDescription() {
		return deviceSW_PurposeDescription;
	}

	public void setDeviceSW_PurposeDescription(
			String deviceSW_PurposeDescription) {
		this.deviceSW_PurposeDescription = deviceSW_PurposeDescription;
	}

	public Short getDeviceSW_Purpose() {
		return deviceSW_Purpose;
	}

	public void setDeviceSW_Purpose(Short deviceSW_Purpose) {
		this.deviceSW_Purpose = deviceSW_Purpose;
	}

	public String getDc_OtherVersionInfo() {
		return dc_OtherVersionInfo;
	}

	public void setDc_OtherVersionInfo(String dc_OtherVersionInfo) {
		this.dc_OtherVersionInfo = dc_OtherVersionInfo;
	}

	public String getR_Type() {
		return r_Type;
	}

	/**
	 * Writes r_Type, as given.
	 */
	public void setR_Type(String type) {
		r_Type = type;
	}
}
