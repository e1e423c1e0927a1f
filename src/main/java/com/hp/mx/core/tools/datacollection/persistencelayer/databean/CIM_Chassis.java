/*
 * Describes one CIM_Chassis row to the data bean layer: a fixed class id of 522 and index name, a
 * three-part primary key, an alternate key of tag and creation class name, and setters that fill
 * the columns. The fields are public boxed types, so any column that no setter or caller filled
 * stays null.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Snapshot row of a chassis (system enclosure, fan or other enclosure tag) of a node (table CIM_Chassis); each public field is a column.
 */
public class CIM_Chassis extends DataBean implements MxIdentifiable {

    public Long Chassis_LUID;
    public Long nodeID;
    public Long snapshotID;
    public String creationClassName;
    public String tag;
    public String dc_SystemCreationClassName;
    public String dc_SystemName;
    public String name;
    public String model;
    public String serialNumber;
    public Short chassisTypes;
    public String typeDescriptions;

    public int getClassID() {
        return 522;
    }

    public String getClassIndexId() {
        return "CIM_Chassis";
    }

    /**
     * Builds a new list on each call, ordered node, snapshot, then the row's own LUID. The entries
     * are spelled exactly as the field names above.
     */
    public ArrayList getPrimaryKeys() {
        ArrayList pk = new ArrayList(3);
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("Chassis_LUID");
        return pk;
    }

    /**
     * Tag comes first and creationClassName second. Together they single out a chassis row apart
     * from its generated LUID.
     */
    public ArrayList getAlternateKeys() {
        ArrayList ak = new ArrayList(2);
        ak.add("tag");
        ak.add("creationClassName");
        return ak;
    }

    /**
     * Returns null rather than an empty list, so any caller that iterates the result must check
     * for null first.
     */
    public ArrayList getNotNullFields() {
        return null;
    }

    public Long getChassis_LUID() {
        return Chassis_LUID;
    }

    public void setNodeID(Long nodeID) {
        this.nodeID = nodeID;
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

    public void setDc_SystemCreationClassName(String dc_SystemCreationClassName) {
        this.dc_SystemCreationClassName = dc_SystemCreationClassName;
    }

    public void setDc_SystemName(String dc_SystemName) {
        this.dc_SystemName = dc_SystemName;
    }

    public void setChassisTypes(Short chassisTypes) {
        this.chassisTypes = chassisTypes;
    }

    public void setTypeDescriptions(String typeDescriptions) {
        this.typeDescriptions = typeDescriptions;
    }
}
