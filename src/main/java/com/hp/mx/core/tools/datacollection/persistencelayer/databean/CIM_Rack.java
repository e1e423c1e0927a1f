/*
 * Keeps one rack record in public fields with matching getters and setters, and reports its class
 * number, index string and key field names.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * This class is used to store the data for CIM_Rack.
 */
public class CIM_Rack extends DataBean implements MxIdentifiable{
	public Long rack_LUID; 
	public Long nodeID;
    public Long snapshotID; 
    // alternate key
    public String tag; 
    /**
     * serialNumber and name are plain data; they appear in neither key list.
     */
    public String serialNumber;
    public String name; 
    // alternate key
    public String creationClassName;
    
    /**
     * A fixed constant, distinct from the numbers returned by the other beans in this package.
     */
    public int getClassID(){
        return 521;
    }

    /** @see MxIdentifiable#getClassIndexId() */
    public String getClassIndexId () {
        return "CIM_Rack";
    }
    
    /**
     * Uses the shared nodeID and snapshotID pair, with rack_LUID third; each call builds a new
     * list.
     */
    public ArrayList getPrimaryKeys(){
        ArrayList primaryKeys = new ArrayList(3);
        primaryKeys.add("nodeID");
        primaryKeys.add("snapshotID");
        primaryKeys.add("rack_LUID");
        return primaryKeys;
    }
    
    /**
     * Two entries in declaration order, matching the two fields marked as alternate keys.
     */
    public ArrayList getAlternateKeys(){
    	ArrayList alternateKeys = new ArrayList(2);
        alternateKeys.add("tag");
        alternateKeys.add("creationClassName");
        return alternateKeys;
    }
    
    /**
     * The caller gets null, not an empty list.
     */
    public ArrayList getNotNullFields(){
    	return null;
    }

	public Long getRack_LUID() {
		return rack_LUID;
	}

	public void setRack_LUID(Long rackLUID) {
		rack_LUID = rackLUID;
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

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
