/*
 * Keeps one enclosure record in public fields with matching accessors, and reports a class number,
 * an index string, primary keys and one alternate key. The primary-key strings must match field
 * spelling exactly, including the capitalised Enclosure_LUID.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * This class is used to store the data for DC_Enclosure.
 */
public class DC_Enclosure extends DataBean implements MxIdentifiable{
	/**
	 * Starts with a capital E, and the primary-key string repeats that spelling; the other beans
	 * use a lowercase first letter for their LUID fields.
	 */
	public Long Enclosure_LUID; 
	public Long nodeID;
    public Long snapshotID; 
    // alternate key
    public String tag;
    /**
     * The X and Y maximum blade counts are independent Integers; nothing here multiplies, bounds
     * or checks them.
     */
    public Integer dc_EnclosureMaxNumBladesX;
    public Integer dc_EnclosureMaxNumBladesY;
    public Integer dc_Address;
    public String dc_FuseCondition;
    public String dc_FusePresent;
    
    /**
     * A fixed constant, distinct from every other bean's number in this package.
     */
    public int getClassID(){
        return 547;
    }

    /** @see MxIdentifiable#getClassIndexId() */
    public String getClassIndexId () {
        return "DC_Enclosure";
    }
    
    /**
     * Uses the nodeID and snapshotID pair, then Enclosure_LUID with its capital E.
     */
    public ArrayList getPrimaryKeys(){
        ArrayList primaryKeys = new ArrayList(3);
        primaryKeys.add("nodeID");
        primaryKeys.add("snapshotID");
        primaryKeys.add("Enclosure_LUID");
        return primaryKeys;
    }
    
    /**
     * tag is the only alternate key; the capacity of 1 matches.
     */
    public ArrayList getAlternateKeys(){
    	ArrayList alternateKeys = new ArrayList(1);
        alternateKeys.add("tag");    
        return alternateKeys;
    }
    
    /**
     * Returns null rather than an empty list.
     */
    public ArrayList getNotNullFields(){
    	return null;
    }

	public Long getEnclosure_LUID() {
		return Enclosure_LUID;
	}

	public void setEnclosure_LUID(Long enclosureLUID) {
		Enclosure_LUID = enclosureLUID;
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

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Integer getDc_EnclosureMaxNumBladesX() {
		return dc_EnclosureMaxNumBladesX;
	}

	public void setDc_EnclosureMaxNumBladesX(Integer dc_EnclosureMaxNumBladesX) {
		this.dc_EnclosureMaxNumBladesX = dc_EnclosureMaxNumBladesX;
	}

	public Integer getDc_EnclosureMaxNumBladesY() {
		return dc_EnclosureMaxNumBladesY;
	}

	public void setDc_EnclosureMaxNumBladesY(Integer dc_EnclosureMaxNumBladesY) {
		this.dc_EnclosureMaxNumBladesY = dc_EnclosureMaxNumBladesY;
	}

	public String getDc_FusePresent() {
		return dc_FusePresent;
	}

	public void setDc_FusePresent(String fusePresent) {
		dc_FusePresent = fusePresent;
	}

	public String getDc_FuseCondition() {
		return dc_FuseCondition;
	}

	public void setDc_FuseCondition(String fuseCondition) {
		dc_FuseCondition = fuseCondition;
	}

	public Integer getDc_Address() {
		return dc_Address;
	}

	/**
	 * Stores the Integer as given, null included.
	 */
	public void setDc_Address(Integer dc_Address) {
		this.dc_Address = dc_Address;
	}
}
