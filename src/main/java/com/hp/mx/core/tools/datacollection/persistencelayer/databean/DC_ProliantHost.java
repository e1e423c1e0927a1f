/*
 * Keeps one host record in public fields with matching accessors. It reports a fixed class number,
 * an index string, the shared primary-key triple and a two-field alternate key. Status values are
 * kept as plain Strings, and time-like values as Longs. No field is checked or converted here.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * This class is used to store the data for DC_ProliantHost.
 */
public class DC_ProliantHost extends DataBean implements MxIdentifiable{
	public Long proliantHost_LUID; 
	public Long nodeID;
    public Long snapshotID; 
    public String overallCondition;
    /**
     * MIBStatusArray is one String, not an array; splitting it, if needed, happens outside this
     * class.
     */
    public String MIBStatusArray;
    public String GUID; 
    public Integer webManagementPort;
    public String ASRStatus;
    public Integer systemID;
    public String serverRole;
    public String serverRoleDetail;
    /**
     * configChangeDate and systemUptime are Longs whose unit is not fixed by this class.
     */
    public Long configChangeDate; 
    public Long systemUptime;
    // alternate keys
    public String dc_SystemCreationClassName;
    public String dc_SystemName;
    
    /**
     * A fixed constant, distinct from the numbers returned by the other beans in this package.
     */
    public int getClassID(){
        return 526;
    }

    /** @see MxIdentifiable#getClassIndexId() */
    public String getClassIndexId () {
        return "DC_ProliantHost";
    }
    
    /**
     * nodeID, snapshotID, then proliantHost_LUID, in that order; a new list is built per call.
     */
    public ArrayList getPrimaryKeys(){
        ArrayList primaryKeys = new ArrayList(3);
        primaryKeys.add("nodeID");
        primaryKeys.add("snapshotID");
        primaryKeys.add("proliantHost_LUID");
        return primaryKeys;
    }
    
    /**
     * Two entries, in declaration order, matching the fields under the alternate-keys mark.
     */
    public ArrayList getAlternateKeys(){
    	ArrayList alternateKeys = new ArrayList(2);
        alternateKeys.add("dc_SystemCreationClassName");
        alternateKeys.add("dc_SystemName");
        return alternateKeys;
    }
    
    /**
     * Returns null, which callers must handle.
     */
    public ArrayList getNotNullFields(){
    	return null;
    }

	public Long getProliantHost_LUID() {
		return proliantHost_LUID;
	}

	public void setProliantHost_LUID(Long proliantHostLUID) {
		proliantHost_LUID = proliantHostLUID;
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

	public String getOverallCondition() {
		return overallCondition;
	}

	public void setOverallCondition(String overallCondition) {
		this.overallCondition = overallCondition;
	}

	public String getMIBStatusArray() {
		return MIBStatusArray;
	}

	public void setMIBStatusArray(String array) {
		MIBStatusArray = array;
	}

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String guid) {
		GUID = guid;
	}

	public Integer getWebManagementPort() {
		return webManagementPort;
	}

	public void setWebManagementPort(Integer webManagementPort) {
		this.webManagementPort = webManagementPort;
	}

	public String getASRStatus() {
		return ASRStatus;
	}

	public void setASRStatus(String status) {
		ASRStatus = status;
	}

	public Integer getSystemID() {
		return systemID;
	}

	public void setSystemID(Integer systemID) {
		this.systemID = systemID;
	}

	public String getServerRole() {
		return serverRole;
	}

	public void setServerRole(String serverRole) {
		this.serverRole = serverRole;
	}

	public String getServerRoleDetail() {
		return serverRoleDetail;
	}

	public void setServerRoleDetail(String serverRoleDetail) {
		this.serverRoleDetail = serverRoleDetail;
	}

	public Long getConfigChangeDate() {
		return configChangeDate;
	}

	public void setConfigChangeDate(Long configChangeDate) {
		this.configChangeDate = configChangeDate;
	}

	public Long getSystemUptime() {
		return systemUptime;
	}

	public void setSystemUptime(Long systemUptime) {
		this.systemUptime = systemUptime;
	}

	public String getDc_SystemCreationClassName() {
		return dc_SystemCreationClassName;
	}

	public void setDc_SystemCreationClassName(String dc_SystemCreationClassName) {
		this.dc_SystemCreationClassName = dc_SystemCreationClassName;
	}

	public String getDc_SystemName() {
		return dc_SystemName;
	}

	/**
	 * Like every setter here, assigns the argument directly without validation.
	 */
	public void setDc_SystemName(String dc_SystemName) {
		this.dc_SystemName = dc_SystemName;
	}
}
