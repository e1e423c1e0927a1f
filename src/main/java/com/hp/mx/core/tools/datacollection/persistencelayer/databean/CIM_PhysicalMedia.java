/*
 * Maps one CIM_PhysicalMedia row with class id 524. Only the three key columns exist as fields,
 * and setNodeID is the only setter.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Snapshot row of a physical medium of a node (table CIM_PhysicalMedia); each public field is a column.
 */
public class CIM_PhysicalMedia extends DataBean implements MxIdentifiable {

    public Long PhysicalMedia_LUID;
    public Long nodeID;
    public Long snapshotID;

    public int getClassID() {
        return 524;
    }

    public String getClassIndexId() {
        return "CIM_PhysicalMedia";
    }

    public ArrayList getPrimaryKeys() {
        ArrayList pk = new ArrayList(3);
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("PhysicalMedia_LUID");
        return pk;
    }

    /**
     * Declares no alternate key and returns null, not an empty list, as getNotNullFields below
     * also does.
     */
    public ArrayList getAlternateKeys() {
        return null;
    }

    public ArrayList getNotNullFields() {
        return null;
    }

    public void setNodeID(Long nodeID) {
        this.nodeID = nodeID;
    }
}
