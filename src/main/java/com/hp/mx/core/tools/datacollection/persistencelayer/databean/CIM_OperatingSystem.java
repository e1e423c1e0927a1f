package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Data bean for one operating system row, keyed by node, snapshot and OS LUID; its alternate key
 * differs from those of the device beans.
 */
public class CIM_OperatingSystem extends DataBean implements MxIdentifiable {

    /*
     * (non-Javadoc)
     *
     * @see com.hp.mx.core.objectmodel.MxIdentifiable#getClassID()
     */
    public int getClassID() {
        // Fixed class identifier, distinct from 511 and 513 used by the sibling beans.
        return 514;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean
     * #getClassIndexId()
     */
    public String getClassIndexId() {
        // The index id equals the class name; keep both in step when renaming.
        return "CIM_OperatingSystem";
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean
     * #getPrimaryKeys()
     */
    public ArrayList getPrimaryKeys() {
        // Three-part key; snapshotID is declared further down among the other fields, but it is
        // listed second here.
        ArrayList pk = new ArrayList(3);
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("operatingSystem_LUID");
        return pk;
    }

    /**
     * Returns the notNull fields for this databean
     *
     * @return a list of notNull fieldNames or null if none is.
     */
    public ArrayList getNotNullFields() {
        // Null, not an empty list, as the Javadoc says, so callers must handle null.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean
     * #getAlternateKeys()
     */
    public ArrayList getAlternateKeys() {
        // Capacity matches the four names added below.
        ArrayList ak = new ArrayList(4);

        ak.add("creationClassName");
        // The CS-prefixed names match the uppercase field names CSCreationClassName and CSName
        // exactly.
        ak.add("CSCreationClassName");
        ak.add("CSName");
        // "Name" is capitalised, but the field is declared as lowercase name, so any lookup by
        // exact field name will not match it.
        ak.add("Name");

        return ak;
    }

    public Long operatingSystem_LUID;
    public Long nodeID;
    public String name;
    public String version;
    public String description;

    /**
     * OSType is a numeric code; dc_OSType holds a separate String form, and the two are set
     * independently.
     */
    public Short OSType;
    /**
     * The time zone is a Short.
     */
    public Short currentTimeZone;
    public Long totalVisibleMemorySize;
    public Long totalSwapSpaceSize;
    public String CSCreationClassName;
    public String CSName;
    public String creationClassName;
    /**
     * Times such as localDateTime and lastBootUpTime are kept as Long values; the unit is not
     * fixed by this bean.
     */
    public Long localDateTime;

    public String dc_OSType;

    public Boolean dc_PrimaryOS;

    public String otherTypeDescription;

    public String caption;

    /**
     * snapshotID is declared here, away from the other key fields, but it is still part of the
     * primary key.
     */
    public Long snapshotID;
    public String dc_OperatingSystemCapability;
    /**
     * The process and user counts are Integer, while maxNumberOfProcesses is a Long.
     */
    public Integer numberOfProcesses;

    public Integer numberOfUsers;

    public Long lastBootUpTime;

    public String win32_CSDVersion;

    public String dc_SwapSpaceName;

    public String dc_SwapType;

    public Long dc_SwapSpaceMinimumSize;

    public Long dc_SwapSpaceMaximumSize;

    public Long dc_SwapSpaceReservedSize;

    public Long maxNumberOfProcesses;

    /**
     * @return Returns the operatingSystem_LUID.
     */
    public Long getOperatingSystem_LUID() {
        return operatingSystem_LUID;
    }

    /**
     * @param operatingSystem_LUID The operatingSystem_LUID to set.
     */
    public void setOperatingSystem_LUID(Long operatingSystem_LUID) {
        this.operatingSystem_LUID = operatingSystem_LUID;
    }

    /**
     * @return Returns the nodeID.
     */
    public Long getNodeID() {
        return nodeID;
    }

    /**
     * @param nodeID The nodeID to set.
     */
    public void setNodeID(Long nodeID) {
        this.nodeID = nodeID;
    }

    /**
     * @return Returns the cSCreationClassName.
     */
    public String getCSCreationClassName() {
        return CSCreationClassName;
    }

    /**
     * @param creationClassName The cSCreationClassName to set.
     */
    public void setCSCreationClassName(String creationClassName) {
        // The parameter named creationClassName is stored in CSCreationClassName, not in the
        // creationClassName field.
        CSCreationClassName = creationClassName;
    }

    /**
     * @return Returns the cSName.
     */
    public String getCSName() {
        return CSName;
    }

    /**
     * @param name The cSName to set.
     */
    public void setCSName(String name) {
        // The parameter named name is stored in CSName; the name field is left unchanged.
        CSName = name;
    }

    /**
     * @return Returns the creationClassName.
     */
    public String getCreationClassName() {
        return creationClassName;
    }

    /**
     * @param creationClassName The creationClassName to set.
     */
    public void setCreationClassName(String creationClassName) {
        this.creationClassName = creationClassName;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return Returns the localDateTime.
     */
    public Long getLocalDateTime() {
        return localDateTime;
    }

    /**
     * @param localDateTime The localDateTime to set.
     */
    public void setLocalDateTime(Long localDateTime) {
        this.localDateTime = localDateTime;
    }

    /**
     * @return Returns the version.
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version The version to set.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return Returns the oSType.
     */
    public Short getOSType() {
        return OSType;
    }

    /**
     * @param type The oSType to set.
     */
    public void setOSType(Short type) {
        // Assigns the uppercase OSType field; dc_OSType is not updated by this setter.
        OSType = type;
    }

    /**
     * @return number of users at this time.
     */
    public Integer getNumberOfUsers() {
        return numberOfUsers;
    }

    /**
     * @param numberOfUsers number of users at this time.
     */
    public void setNumberOfUsers(Integer numberOfUsers) {
        this.numberOfUsers = numberOfUsers;
    }

    /**
     * @return number of process at this time.
     */
    public Integer getNumberOfProcesses() {
        return numberOfProcesses;
    }

    /**
     * @param numberOfProcesses number of process at this time.
     */
    public void setNumberOfProcesses(Integer numberOfProcesses) {
        this.numberOfProcesses = numberOfProcesses;
    }



    /**
     * @return Returns the currentTimeZone.
     */
    public Short getCurrentTimeZone() {
        return currentTimeZone;
    }

    /**
     * @param currentTimeZone The currentTimeZone to set.
     */
    public void setCurrentTimeZone(Short currentTimeZone) {
        this.currentTimeZone = currentTimeZone;
    }

    /**
     * @return Returns the totalVisibleMemorySize.
     */
    public Long getTotalVisibleMemorySize() {
        return totalVisibleMemorySize;
    }

    /**
     * @param totalVisibleMemorySize The totalVisibleMemorySize to set.
     */
    public void setTotalVisibleMemorySize(Long totalVisibleMemorySize) {
        this.totalVisibleMemorySize = totalVisibleMemorySize;
    }

    /**
     * @return Returns the totalSwapSpaceSize.
     */
    public Long getTotalSwapSpaceSize() {
        return totalSwapSpaceSize;
    }

    /**
     * @param totalSwapSpaceSize The totalSwapSpaceSize to set.
     */
    public void setTotalSwapSpaceSize(Long totalSwapSpaceSize) {
        this.totalSwapSpaceSize = totalSwapSpaceSize;
    }

    /**
     * @return Returns the dc_OSType.
     */
    public String getDc_OSType() {
        return dc_OSType;
    }

    /**
     * @param dc_OSType The dc_OSType to set.
     */
    public void setDc_OSType(String dc_OSType) {
        this.dc_OSType = dc_OSType;
    }

    /**
     * @return Returns the dc_PrimaryOS.
     */
    public Boolean getDc_PrimaryOS() {
        return dc_PrimaryOS;
    }

    /**
     * @param dc_PrimaryOS The dc_PrimaryOS to set.
     */
    public void setDc_PrimaryOS(Boolean dc_PrimaryOS) {
        this.dc_PrimaryOS = dc_PrimaryOS;
    }

    /**
     * @return Returns the otherTypeDescription.
     */
    public String getOtherTypeDescription() {
        return otherTypeDescription;
    }

    /**
     * @param otherTypeDescription The otherTypeDescription to set.
     */
    public void setOtherTypeDescription(String otherTypeDescription) {
        this.otherTypeDescription = otherTypeDescription;
    }

    /**
     * @return Returns the caption.
     */
    public String getCaption() {
        return caption;
    }

    /**
     * @param caption The caption to set.
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * @return Returns the snapshotID.
     */
    public Long getSnapshotID() {
        return snapshotID;
    }

    /**
     * @param codigoParteCloneable The snapshotID to set.
     */
    public void setSnapshotID(Long codigoParteCloneable) {
        // Despite its parameter name, this setter only stores the snapshot id, which is part of
        // the primary key.
        this.snapshotID = codigoParteCloneable;
    }

    /**
     * @return Returns the dc_OperatingSystemCapability.
     */
    public String getDc_OperatingSystemCapability() {
        return dc_OperatingSystemCapability;
    }

    /**
     * @param dc_OperatingSystemCapability The dc_OperatingSystemCapability to
     *                                     set.
     */
    public void setDc_OperatingSystemCapability(String dc_OperatingSystemCapability) {
        this.dc_OperatingSystemCapability = dc_OperatingSystemCapability;
    }


    /**
     * @return last time of bootup.
     */
    public Long getLastBootUpTime() {
        return lastBootUpTime;
    }

    /**
     * @param lastBootUpTime last time of bootup.
     */
    public void setLastBootUpTime(Long lastBootUpTime) {
        this.lastBootUpTime = lastBootUpTime;
    }

    /**
     * @return Service Pack
     */
    public String getWin32_CSDVersion() {
        return win32_CSDVersion;
    }

    /**
     * @param win32_CSDVersion Service Pack
     */
    public void setWin32_CSDVersion(String win32_CSDVersion) {
        this.win32_CSDVersion = win32_CSDVersion;
    }

    /**
     * @return Returns the dc_SwapSpaceName.
     */
    public String getDc_SwapSpaceName() {
        return dc_SwapSpaceName;
    }

    /**
     * @param dc_SwapSpaceName The dc_SwapSpaceName to set.
     */
    public void setDc_SwapSpaceName(String dc_SwapSpaceName) {
        this.dc_SwapSpaceName = dc_SwapSpaceName;
    }

    /**
     * @return Returns the dc_SwapType.
     */
    public String getDc_SwapType() {
        return dc_SwapType;
    }

    /**
     * @param dc_SwapType The dc_SwapType to set.
     */
    public void setDc_SwapType(String dc_SwapType) {
        this.dc_SwapType = dc_SwapType;
    }

    /**
     * @return Returns the dc_SwapSpaceMinimumSize.
     */
    public Long getDc_SwapSpaceMinimumSize() {
        return dc_SwapSpaceMinimumSize;
    }

    /**
     * @param dc_SwapSpaceMinimumSize The dc_SwapSpaceMinimumSize to set.
     */
    public void setDc_SwapSpaceMinimumSize(Long dc_SwapSpaceMinimumSize) {
        this.dc_SwapSpaceMinimumSize = dc_SwapSpaceMinimumSize;
    }

    /**
     * @return Returns the dc_SwapSpaceMaximumSize.
     */
    public Long getDc_SwapSpaceMaximumSize() {
        return dc_SwapSpaceMaximumSize;
    }

    /**
     * @param dc_SwapSpaceMaximumSize The dc_SwapSpaceMaximumSize to set.
     */
    public void setDc_SwapSpaceMaximumSize(Long dc_SwapSpaceMaximumSize) {
        this.dc_SwapSpaceMaximumSize = dc_SwapSpaceMaximumSize;
    }

    /**
     * @return Returns the dc_SwapSpaceReservedSize.
     */
    public Long getDc_SwapSpaceReservedSize() {
        return dc_SwapSpaceReservedSize;
    }

    /**
     * @param dc_SwapSpaceReservedSize The dc_SwapSpaceReservedSize to set.
     */
    public void setDc_SwapSpaceReservedSize(Long dc_SwapSpaceReservedSize) {
        this.dc_SwapSpaceReservedSize = dc_SwapSpaceReservedSize;
    }

    /**
     * @return Returns the maxNumberOfProcesses.
     */
    public Long getMaxNumberOfProcesses() {
        return maxNumberOfProcesses;
    }

    /**
     * @param maxNumberOfProcesses The maxNumberOfProcesses to set.
     */
    public void setMaxNumberOfProcesses(Long maxNumberOfProcesses) {
        this.maxNumberOfProcesses = maxNumberOfProcesses;
    }

}
