/*
 * Holds one collected physical memory record in public fields with getters and setters, keyed for
 * DataBean the same way as the physical element bean: node ID, snapshot ID and memory LUID as
 * primary key, tag and creation class name as alternate key. Memory type and form factor are
 * stored as Short codes, beside the String fields r_MemoryType and r_MemoryTech.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class CIM_PhysicalMemory extends DataBean implements MxIdentifiable
{
    /**
     * Class ID 517, distinct from the other beans in this document.
     */
    @Override
    public int getClassID() {return 517;}

    @Override
    public String getClassIndexId() {return "CIM_PhysicalMemory";}


    /**
     * The first three fields make the primary key; being boxed, they are null until assigned.
     */
    public Long physicalMemory_LUID;
    public Long nodeID;
    public Long snapshotID;
    public String creationClassName;
    public String tag;
    public Short memoryType;
    /**
     * Capacity is a Long; this class does not set its unit.
     */
    public Long capacity;

    public String r_MemoryType;
    public String r_MemoryTech;
    public Short formFactor;
    public String partNumber;
    public String serialNumber;

    public String dc_ErrorMethodology;
    public String dc_HWLocation;
    /**
     * r_Slot is a Short, so any slot value stored here must fit in the range -32768 to 32767.
     */
    public Short r_Slot;

    /**
     * New list per call holding nodeID, snapshotID and physicalMemory_LUID in that order, each
     * spelled as the field it names.
     */
    public ArrayList getPrimaryKeys()
    {
        ArrayList pk = new ArrayList(3);
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("physicalMemory_LUID");
        return pk;
    }

    /**
     * Alternate key: tag, then creationClassName, matching the physical element bean.
     */
    @Override
    public ArrayList getAlternateKeys()
    {
        ArrayList ak = new ArrayList(2);
        ak.add("tag");
        ak.add("creationClassName");
        return ak;
    }

    /**
     * Null, not an empty list; callers must test for null before using it.
     */
    @Override
    public ArrayList getNotNullFields() {return null;}


    public Long getPhysicalMemory_LUID() {return physicalMemory_LUID;}
    public void setPhysicalMemory_LUID(Long physicalMemory_LUID){this.physicalMemory_LUID = physicalMemory_LUID;}

    public Long getNodeID() {return nodeID;}
    public void setNodeID(Long nodeID){this.nodeID = nodeID;}

    public Long getSnapshotID() {return snapshotID;}
    public void setSnapshotID(Long snapshotID){this.snapshotID = snapshotID;}

    public String getCreationClassName() {return creationClassName;}
    public void setCreationClassName(String creationClassName){this.creationClassName = creationClassName;}

    public String getTag() {return tag;}
    public void setTag(String tag){this.tag = tag;}

    public Short getMemoryType() {return memoryType;}
    public void setMemoryType(Short memoryType){this.memoryType = memoryType;}

    public Long getCapacity() {return capacity;}
    public void setCapacity(Long capacity){this.capacity = capacity;}

    public String getR_MemoryType() {return r_MemoryType;}
    public void setR_MemoryType(String r_MemoryType){this.r_MemoryType = r_MemoryType;}

    public String getR_MemoryTech() {return r_MemoryTech;}
    public void setR_MemoryTech(String r_MemoryTech){this.r_MemoryTech = r_MemoryTech;}

    public Short getFormFactor() {return formFactor;}
    public void setFormFactor(Short formFactor){this.formFactor = formFactor;}

    public String getPartNumber() {return partNumber;}
    public void setPartNumber(String partNumber){this.partNumber = partNumber;}

    public String getSerialNumber() {return serialNumber;}
    public void setSerialNumber(String serialNumber){this.serialNumber = serialNumber;}

    public String getDc_ErrorMethodology() {return dc_ErrorMethodology;}
    public void setDc_ErrorMethodology(String dc_ErrorMethodology){this.dc_ErrorMethodology = dc_ErrorMethodology;}

    public String getDc_HWLocation() {return dc_HWLocation;}
    public void setDc_HWLocation(String dc_HWLocation){this.dc_HWLocation = dc_HWLocation;}

    public Short getR_Slot() {return r_Slot;}
    public void setR_Slot(Short r_Slot){this.r_Slot = r_Slot;}

}
