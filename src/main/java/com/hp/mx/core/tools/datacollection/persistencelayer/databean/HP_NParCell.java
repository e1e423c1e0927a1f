/*
 * Maps one HP_NParCell row with class id 546. It keys the row by node, snapshot and LUID, and
 * carries a slotID column. Setters fill the node id, the snapshot id and the slot.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Snapshot row of a cell of an nPartition complex (table HP_NParCell); each public field is a column.
 */
public class HP_NParCell extends DataBean implements MxIdentifiable {

    public Long NParCell_LUID;
    public Long nodeID;
    public Long snapshotID;
    public Integer slotID;

    public int getClassID() {
        return 546;
    }

    public String getClassIndexId() {
        return "HP_NParCell";
    }

    public ArrayList getPrimaryKeys() {
        ArrayList pk = new ArrayList(3);
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("NParCell_LUID");
        return pk;
    }

    /**
     * slotID alone forms the alternate key. The method returns a one-element list built fresh on
     * each call.
     */
    public ArrayList getAlternateKeys() {
        ArrayList ak = new ArrayList(1);
        ak.add("slotID");
        return ak;
    }

    /**
     * Returns null rather than an empty list, so callers must check for it.
     */
    public ArrayList getNotNullFields() {
        return null;
    }

    public void setNodeID(Long nodeID) {
        this.nodeID = nodeID;
    }

    public void setSnapshotID(Long snapshotID) {
        this.snapshotID = snapshotID;
    }

    public void setSlotID(Integer slotID) {
        this.slotID = slotID;
    }
}
