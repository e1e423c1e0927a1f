/*
 * Holds one row per snapshot run with its overall status, tag and collection time. The row is
 * keyed by snapshotID alone, which NodeSnapshot and the per-node beans also carry as part of their
 * own keys.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class Snapshot extends DataBean implements MxIdentifiable {

    public Long snapshotID;
    public String overallStatus;
    public String snapshotTag;
    public Long collectionDateTime;

    public Snapshot() {
    }

    public int getClassID() {
        // Constant 540, next to NodeSnapshot's 539.
        return 540;
    }

    public String getClassIndexId() {
        return "Snapshot";
    }

    /**
     * Single-entry key list, new on each call; alternate keys and not-null fields are not
     * declared, and both methods below return null.
     */
    public ArrayList getPrimaryKeys() {
        ArrayList pk = new ArrayList(1);
        pk.add("snapshotID");
        return pk;
    }

    public ArrayList getAlternateKeys() {
        return null;
    }

    public ArrayList getNotNullFields() {
        return null;
    }

    public Long getSnapshotID() {
        return snapshotID;
    }

    public void setSnapshotID(Long snapshotID) {
        this.snapshotID = snapshotID;
    }

    public String getOverallStatus() {
        return overallStatus;
    }

    public void setOverallStatus(String overallStatus) {
        this.overallStatus = overallStatus;
    }

    public String getSnapshotTag() {
        return snapshotTag;
    }

    public void setSnapshotTag(String snapshotTag) {
        this.snapshotTag = snapshotTag;
    }

    public Long getCollectionDateTime() {
        return collectionDateTime;
    }

    public void setCollectionDateTime(Long collectionDateTime) {
        this.collectionDateTime = collectionDateTime;
    }
}
