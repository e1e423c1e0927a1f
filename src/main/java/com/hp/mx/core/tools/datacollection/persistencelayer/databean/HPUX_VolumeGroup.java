package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Snapshot row of an HP-UX volume group of a node (table HPUX_VolumeGroup); each public field is a column.
 */
public class HPUX_VolumeGroup extends DataBean implements MxIdentifiable {

    public Long VolumeGroup_LUID;
    public Long nodeID;
    public Long snapshotID;

    public int getClassID() {
        return 538;
    }

    public String getClassIndexId() {
        return "HPUX_VolumeGroup";
    }

    public ArrayList getPrimaryKeys() {
        ArrayList pk = new ArrayList(3);
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("VolumeGroup_LUID");
        return pk;
    }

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
