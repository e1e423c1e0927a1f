/*
 * Holds one chassis-slot record as public fields with matching accessors, plus fixed metadata
 * methods that describe how the record is keyed. getPrimaryKeys names a three-part key of node,
 * snapshot and the slot's own LUID, getAlternateKeys offers ID alone, and getNotNullFields gives
 * null instead of a list.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * MDM Snapshot for HP_NParIOChassisSlot.
 */
public class HP_NParIOChassisSlot extends DataBean implements MxIdentifiable {

    public Long NParIOChassisSlot_LUID;
    public Long nodeID;
    public Long snapshotID;
    public Integer ID;
    public Integer cabinetID;
    public Integer IOBayNumber;
    public Integer number_;

    public HP_NParIOChassisSlot() {
    }

    /**
     * Returns the constant 544; each bean in this package returns a different value here (539,
     * 540, 544, 545).
     */
    public int getClassID() {
        return 544;
    }

    public String getClassIndexId() {
        return "HP_NParIOChassisSlot";
    }

    /**
     * Builds a fresh list on each call, so a caller may change it without affecting later calls;
     * the strings spell the field names exactly and come in the order nodeID, snapshotID, then the
     * LUID.
     */
    public ArrayList getPrimaryKeys() {
        ArrayList pk = new ArrayList(3);
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("NParIOChassisSlot_LUID");
        return pk;
    }

    public ArrayList getAlternateKeys() {
        ArrayList ak = new ArrayList(1);
        ak.add("ID");
        return ak;
    }

    /**
     * Callers receive null here, not an empty list.
     */
    public ArrayList getNotNullFields() {
        return null;
    }

    public Long getNParIOChassisSlot_LUID() {
        return NParIOChassisSlot_LUID;
    }

    public void setNParIOChassisSlot_LUID(Long NParIOChassisSlot_LUID) {
        this.NParIOChassisSlot_LUID = NParIOChassisSlot_LUID;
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

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Integer getCabinetID() {
        return cabinetID;
    }

    public void setCabinetID(Integer cabinetID) {
        this.cabinetID = cabinetID;
    }

    public Integer getIOBayNumber() {
        return IOBayNumber;
    }

    public void setIOBayNumber(Integer IOBayNumber) {
        this.IOBayNumber = IOBayNumber;
    }

    public Integer getNumber_() {
        return number_;
    }

    public void setNumber_(Integer number_) {
        this.number_ = number_;
    }

}
