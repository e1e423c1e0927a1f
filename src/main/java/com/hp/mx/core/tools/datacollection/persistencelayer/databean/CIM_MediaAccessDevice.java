/*
 * Holds one media access device record as public boxed fields with getter and setter pairs, plus
 * the metadata that the DataBean and MxIdentifiable overrides expose: a fixed class ID, an index
 * string, primary and alternate key names, and a not-null list. The key lists refer to fields of
 * this bean by their exact Java field names, so renaming a field means updating the matching
 * string here as well. Both key methods build a fresh list on every call, so a caller can change
 * the returned list without affecting later calls.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class CIM_MediaAccessDevice extends DataBean implements MxIdentifiable {

    /**
     * @see com.hp.mx.core.objectmodel.MxIdentifiable#getClassID()
     */
    public int getClassID() {
        // Fixed per-class identifier. The other beans shown return 513 and 514, so give any new
        // bean its own value rather than reusing this one.
        return 511;
    }

    /**
     * @see com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean#getClassIndexId()
     */
    public String getClassIndexId() {
        // The index string is the simple class name, spelled exactly as the class is declared.
        return "CIM_MediaAccessDevice";
    }

    /**
     * @see com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean#getPrimaryKeys()
     */
    public ArrayList getPrimaryKeys() {
        // The capacity of 3 matches the three entries added. A row is identified only by all three
        // values together, so the same mediaAccessDevice_LUID can recur under a different nodeID
        // or snapshotID.
        ArrayList pk = new ArrayList(3);
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("mediaAccessDevice_LUID");
        return pk;
    }

    /**
     * @see com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean#getAlternateKeys()
     */
    public ArrayList getAlternateKeys() {
        // All five names refer to String fields declared below. Their spelling and case must match
        // those fields exactly, for example deviceID and not DeviceID.
        ArrayList ak = new ArrayList(5);
        ak.add("creationClassName");
        ak.add("deviceID");
        ak.add("systemCreationClassName");
        ak.add("systemName");
        ak.add("name");
        return ak;
    }

    /**
     * Returns null rather than an empty list. The operating-system bean documents null as meaning
     * that no field is required to be non-null, so callers must check for null before iterating.
     */
    public ArrayList getNotNullFields() {
        return null;
    }

    /**
     * Every column is a public boxed type, so a value that was never set stays null, and numeric
     * fields such as maxMediaSize never default to 0. The first three fields hold the primary key
     * values named in getPrimaryKeys.
     */
    public Long mediaAccessDevice_LUID;
    public Long nodeID;
    public Long snapshotID;
    public String deviceID;
    public String creationClassName;
    public String systemCreationClassName;
    public String systemName;
    public String name;
    public String description;
    public Long maxMediaSize;
    public Long unitsUsed;
    public Long defaultBlockSize;
    public String otherIdentifyingInfo;
    public String unitsDescription;
    public Boolean needsCleaning;
    public String status;
    public String dc_Type;
    public String dc_TransferMode;
    public Long totalPowerOnHours;

    /**
     * These two counters are Integer while the other numeric columns are Long, so a value above
     * Integer.MAX_VALUE cannot be stored in them.
     */
    public Integer MAStatInf_UnrecoverableReadOp;
    public Integer MAStatInf_UnrecoverableWriteOp;
    public String r_DrivePort;
    public String r_Type;
    public String dc_RaidLevel;

    public Long getMediaAccessDevice_LUID() {
        return mediaAccessDevice_LUID;
    }

    public void setMediaAccessDevice_LUID(Long mediaAccessDevice_LUID) {
        this.mediaAccessDevice_LUID = mediaAccessDevice_LUID;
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

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getMaxMediaSize() {
        return maxMediaSize;
    }

    public void setMaxMediaSize(Long maxMediaSize) {
        this.maxMediaSize = maxMediaSize;
    }

    public Long getUnitsUsed() {
        return unitsUsed;
    }

    public void setUnitsUsed(Long unitsUsed) {
        this.unitsUsed = unitsUsed;
    }

    public Long getDefaultBlockSize() {
        return defaultBlockSize;
    }

    public void setDefaultBlockSize(Long defaultBlockSize) {
        this.defaultBlockSize = defaultBlockSize;
    }

    public String getOtherIdentifyingInfo() {
        return otherIdentifyingInfo;
    }

    public void setOtherIdentifyingInfo(String otherIdentifyingInfo) {
        this.otherIdentifyingInfo = otherIdentifyingInfo;
    }

    public String getUnitsDescription() {
        return unitsDescription;
    }

    public void setUnitsDescription(String unitsDescription) {
        this.unitsDescription = unitsDescription;
    }

    public Boolean getNeedsCleaning() {
        return needsCleaning;
    }

    public void setNeedsCleaning(Boolean needsCleaning) {
        this.needsCleaning = needsCleaning;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDc_Type() {
        return dc_Type;
    }

    public void setDc_Type(String dc_Type) {
        this.dc_Type = dc_Type;
    }

    public String getDc_TransferMode() {
        return dc_TransferMode;
    }

    public void setDc_TransferMode(String dc_TransferMode) {
        this.dc_TransferMode = dc_TransferMode;
    }

    public Long getTotalPowerOnHours() {
        return totalPowerOnHours;
    }

    public void setTotalPowerOnHours(Long totalPowerOnHours) {
        this.totalPowerOnHours = totalPowerOnHours;
    }

    public Integer getMAStatInf_UnrecoverableReadOp() {
        return MAStatInf_UnrecoverableReadOp;
    }

    public void setMAStatInf_UnrecoverableReadOp(Integer MAStatInf_UnrecoverableReadOp) {
        this.MAStatInf_UnrecoverableReadOp = MAStatInf_UnrecoverableReadOp;
    }

    public Integer getMAStatInf_UnrecoverableWriteOp() {
        return MAStatInf_UnrecoverableWriteOp;
    }

    public void setMAStatInf_UnrecoverableWriteOp(Integer MAStatInf_UnrecoverableWriteOp) {
        this.MAStatInf_UnrecoverableWriteOp = MAStatInf_UnrecoverableWriteOp;
    }

    public String getR_DrivePort() {
        return r_DrivePort;
    }

    /**
     * The parameter name differs from the field it sets. The value is stored unchanged in
     * r_DrivePort, which getR_DrivePort returns.
     */
    public void setR_DrivePort(String bay) {
        this.r_DrivePort = bay;
    }

    public String getR_Type() {
        return r_Type;
    }

    public void setR_Type(String type) {
        this.r_Type = type;
    }

    public String getDc_RaidLevel() {
        return dc_RaidLevel;
    }

    /**
     * Like every setter here, this one stores the argument as given, including null, and does no
     * validation or trimming.
     */
    public void setDc_RaidLevel(String dc_RaidLevel) {
        this.dc_RaidLevel = dc_RaidLevel;
    }

}
