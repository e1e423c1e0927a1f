/*
 * Holds one row per node per snapshot run, recording when collection happened, how it ended
 * (return code, status, detailed text) and whether data is available. Its key is nodeID plus
 * snapshotID, the same two names that open the primary keys of the per-node record beans, which
 * add their own LUID as a third part. Alternate keys and not-null fields are both returned as
 * null.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Persistence for each node of each snapshot.  A new row exists here for each time
 * that we run a snapshot.
 */
public class NodeSnapshot extends DataBean implements MxIdentifiable {

    public Long snapshotID;
    public Long nodeID;
    public String tag;
    public String description;
    /**
     * A Long, not a date type; Snapshot carries a field with the same name and type.
     */
    public Long collectionDateTime;
    public String detailedInformation;
    /**
     * Boxed Short: a caller holding an int must cast it to short before passing it to
     * setReturnCode.
     */
    public Short returnCode;
    public String status;
    public Integer dataAvailable;
    public Long filterID;

    public NodeSnapshot() {
    }

    public int getClassID() {
        return 539;
    }

    public String getClassIndexId() {
        return "NodeSnapshot";
    }

    /**
     * Two-part key with nodeID first, matching the first two entries of the per-node beans' keys;
     * a new list is built on each call.
     */
    public ArrayList getPrimaryKeys() {
        ArrayList pk = new ArrayList(2);
        pk.add("nodeID");
        pk.add("snapshotID");
        return pk;
    }

    /**
     * Returns null, not an empty list; no alternate key is declared.
     */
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

    public Long getNodeID() {
        return nodeID;
    }

    public void setNodeID(Long nodeID) {
        this.nodeID = nodeID;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getCollectionDateTime() {
        return collectionDateTime;
    }

    public void setCollectionDateTime(Long collectionDateTime) {
        this.collectionDateTime = collectionDateTime;
    }

    public String getDetailedInformation() {
        return detailedInformation;
    }

    public void setDetailedInformation(String detailedInformation) {
        this.detailedInformation = detailedInformation;
    }

    public Short getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(Short returnCode) {
        this.returnCode = returnCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getDataAvailable() {
        return dataAvailable;
    }

    public void setDataAvailable(Integer dataAvailable) {
        this.dataAvailable = dataAvailable;
    }

    public Long getFilterID() {
        return filterID;
    }

    public void setFilterID(Long filterID) {
        this.filterID = filterID;
    }
}
