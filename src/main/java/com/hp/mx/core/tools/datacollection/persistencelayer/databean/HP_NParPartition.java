/*
 * Holds one partition record as public fields with accessors, alongside fixed metadata describing
 * its keys. Like the chassis-slot bean, it is keyed by node, snapshot and its own LUID, with
 * partitionID as the only alternate key and null for the not-null field list. The
 * interleave-memory value has two accessor pairs that differ only in the case of their prefix, and
 * both are bound to the same field. A separate String field has its own accessors.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * MDM Snapshot for HP_NParPartition.
 */
public class HP_NParPartition extends DataBean implements MxIdentifiable {

    public Long NParPartition_LUID;
    public Long nodeID;
    public Long snapshotID;
    public Integer partitionID;
    public Integer dc_TotalCPU;
    public Integer dc_InstalledCells;
    public Integer dc_PoweredOnCells;
    public String partitionName;
    public Integer dc_CoreCell;
    public Integer dc_CoreCellCabinet;
    public Integer dc_HasInterleaveMem;
    /**
     * A String kept apart from the Integer dc_HasInterleaveMem above; no code here links the two,
     * so setting one leaves the other unchanged.
     */
    public String r_dc_HasInterleaveMem;

    public HP_NParPartition() {
    }

    public int getClassID() {
        // Constant 545, one above the chassis-slot bean's 544.
        return 545;
    }

    public String getClassIndexId() {
        return "HP_NParPartition";
    }

    /**
     * Returns a new three-entry list in the order nodeID, snapshotID, NParPartition_LUID; the
     * strings spell the field names, so renaming a field would leave this list naming the old one.
     */
    public ArrayList getPrimaryKeys() {
        ArrayList pk = new ArrayList(3);
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("NParPartition_LUID");
        return pk;
    }

    /**
     * partitionID is the only alternate key, in a single-entry list rebuilt on each call.
     */
    public ArrayList getAlternateKeys() {
        ArrayList ak = new ArrayList(1);
        ak.add("partitionID");
        return ak;
    }

    public ArrayList getNotNullFields() {
        return null;
    }

    public Long getNParPartition_LUID() {
        return NParPartition_LUID;
    }

    public void setNParPartition_LUID(Long NParPartition_LUID) {
        this.NParPartition_LUID = NParPartition_LUID;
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

    public Integer getPartitionID() {
        return partitionID;
    }

    public void setPartitionID(Integer partitionID) {
        this.partitionID = partitionID;
    }

    public Integer getDc_TotalCPU() {
        return dc_TotalCPU;
    }

    public void setDc_TotalCPU(Integer dc_TotalCPU) {
        this.dc_TotalCPU = dc_TotalCPU;
    }

    public Integer getDc_InstalledCells() {
        return dc_InstalledCells;
    }

    public void setDc_InstalledCells(Integer dc_InstalledCells) {
        this.dc_InstalledCells = dc_InstalledCells;
    }

    public Integer getDc_PoweredOnCells() {
        return dc_PoweredOnCells;
    }

    public void setDc_PoweredOnCells(Integer dc_PoweredOnCells) {
        this.dc_PoweredOnCells = dc_PoweredOnCells;
    }

    public String getPartitionName() {
        return partitionName;
    }

    public void setPartitionName(String partitionName) {
        this.partitionName = partitionName;
    }

    public Integer getDc_CoreCell() {
        return dc_CoreCell;
    }

    public void setDc_CoreCell(Integer dc_CoreCell) {
        this.dc_CoreCell = dc_CoreCell;
    }

    public Integer getDc_CoreCellCabinet() {
        return dc_CoreCellCabinet;
    }

    public void setDc_CoreCellCabinet(Integer dc_CoreCellCabinet) {
        this.dc_CoreCellCabinet = dc_CoreCellCabinet;
    }

    /**
     * Lower-case-prefixed getter; it and getDc_HasInterleaveMem below return the same field, so a
     * value stored through either setter is seen by both getters.
     */
    public Integer getdc_HasInterleaveMem() {
        return dc_HasInterleaveMem;
    }

    public void setdc_HasInterleaveMem(Integer dc_HasInterleaveMem) {
        this.dc_HasInterleaveMem = dc_HasInterleaveMem;
    }
    
    public Integer getDc_HasInterleaveMem() {
        return dc_HasInterleaveMem;
    }

    public void setDc_HasInterleaveMem(Integer dc_HasInterleaveMem) {
        this.dc_HasInterleaveMem = dc_HasInterleaveMem;
    }

    /**
     * Accessors for the String variant; they read and write only r_dc_HasInterleaveMem.
     */
    public String getr_dc_HasInterleaveMem() {
        return r_dc_HasInterleaveMem;
    }

    public void setr_dc_HasInterleaveMem(String r_dc_HasInterleaveMem) {
        this.r_dc_HasInterleaveMem = r_dc_HasInterleaveMem;
    }    
    
}
