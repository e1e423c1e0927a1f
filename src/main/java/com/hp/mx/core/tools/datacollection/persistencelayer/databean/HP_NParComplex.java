/*
 * Maps one HP_NParComplex row with class id 543. It keys the row by node, snapshot and LUID, and
 * carries a profileID column. Setters fill the node id, the snapshot id and the profile.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Snapshot row of an nPartition complex (table HP_NParComplex); each public field is a column.
 */
public class HP_NParComplex extends DataBean implements MxIdentifiable {

    public Long NParComplex_LUID;
    public Long nodeID;
    public Long snapshotID;
    public Integer profileID;

    public int getClassID() {
        return 543;
    }

    public String getClassIndexId() {
        return "HP_NParComplex";
    }

    public ArrayList getPrimaryKeys() {
        ArrayList pk = new ArrayList(3);
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("NParComplex_LUID");
        return pk;
    }

    /**
     * profileID alone forms the alternate key. The method returns a one-element list built fresh
     * on each call.
     */
    public ArrayList getAlternateKeys() {
        ArrayList ak = new ArrayList(1);
        ak.add("profileID");
        return ak;
    }

    /**
     * Returns null rather than an empty list, so any caller that iterates must check for null
     * first.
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

    public void setProfileID(Integer profileID) {
        this.profileID = profileID;
    }
}
