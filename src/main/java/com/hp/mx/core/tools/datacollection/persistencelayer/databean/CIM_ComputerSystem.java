/*
 * Holds one collected computer-system record as public wrapper-typed fields, each with a matching
 * getter and setter, so code can write a value directly or through the accessor and reach the same
 * field either way. Identity comes from two field-name lists: three names for the primary key and
 * two for the alternate key. getNotNullFields returns null rather than a list, so any caller must
 * check for null before iterating it.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class CIM_ComputerSystem extends DataBean implements MxIdentifiable {

    /**
     * The beans in this package each return a different constant (501, 507, 508, 509, 510), so
     * this value stays unique among them.
     */
    public int getClassID() { return 501; }
    public String getClassIndexId() { return "CIM_ComputerSystem"; }
    

    /**
     * The key fields are Long wrappers rather than long, so an unset key stays null instead of
     * reading as zero.
     */
    public Long nodeID;
    public Long snapshotID;
    public Long computerSystem_LUID;    
    public String name;
    public String creationClassName;
    public String description;
    public String caption;
    public String dc_PrimaryOwnerPager;
    public String dc_SystemLocation;
    public String dc_HardwareCapability;
    public String status;

    /**
     * None of these four fields appears in either key list.
     */
    public String primaryOwnerContact;
    public String primaryOwnerName;
    public String r_OverallStatus;
    public String r_ProductType;

    public Long getNodeID() { return nodeID; }
    public void setNodeID(Long nodeID) { this.nodeID = nodeID; }
    public Long getSnapshotID() { return snapshotID; }
    public void setSnapshotID(Long snapshotID) { this.snapshotID = snapshotID; }
    public Long getComputerSystem_LUID() { return computerSystem_LUID; }
    public void setComputerSystem_LUID(Long computerSystem_LUID) { this.computerSystem_LUID = computerSystem_LUID; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCreationClassName() { return creationClassName; }
    public void setCreationClassName(String creationClassName) { this.creationClassName = creationClassName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }

    /**
     * Builds a new list on each call, so a caller can change it without affecting later calls. The
     * entries are the exact spellings of the field names above, so renaming one of those fields
     * means changing its string here too.
     */
    public ArrayList getPrimaryKeys() {
        ArrayList pk = new ArrayList(3);
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("computerSystem_LUID");
        return pk;
    }
	/**
	 * The record is identified a second way by name together with creationClassName. The list
	 * order follows the add calls.
	 */
	public ArrayList getAlternateKeys() {
        ArrayList ak = new ArrayList(2);
        ak.add("name");
        ak.add("creationClassName");
        return ak;
    }
    public ArrayList getNotNullFields() { return null; }

    public String getDc_PrimaryOwnerPager() { return dc_PrimaryOwnerPager; }
    public void setDc_PrimaryOwnerPager(String dc_PrimaryOwnerPager) { this.dc_PrimaryOwnerPager = dc_PrimaryOwnerPager; }
    public String getDc_SystemLocation() { return dc_SystemLocation; }
    public void setDc_SystemLocation(String dc_SystemLocation) { this.dc_SystemLocation = dc_SystemLocation; }
    public String getDc_HardwareCapability() { return dc_HardwareCapability; }
    public void setDc_HardwareCapability(String dc_HardwareCapability) { this.dc_HardwareCapability = dc_HardwareCapability; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

	public String getPrimaryOwnerContact() {
		return primaryOwnerContact;
	}

	public void setPrimaryOwnerContact(String primaryOwnerContact) {
		this.primaryOwnerContact = primaryOwnerContact;
	}

	public String getPrimaryOwnerName() {
		return primaryOwnerName;
	}

	public void setPrimaryOwnerName(String primaryOwnerName) {
		this.primaryOwnerName = primaryOwnerName;
	}
	
	public String getR_OverallStatus() {
		return r_OverallStatus;
	}

	public void setR_OverallStatus(String OverallStatus) {
		this.r_OverallStatus = OverallStatus;
	}

	public String getR_ProductType() { return r_ProductType; }
	public void setR_ProductType(String producttype) { this.r_ProductType = producttype; }


}
