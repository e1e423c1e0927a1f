/*
 * Holds one collected physical element as a flat record of public fields with matching getters and
 * setters, and tells the DataBean persistence layer which of those fields identify it. Identity is
 * given twice: a primary key of node ID, snapshot ID and element LUID, and an alternate key of tag
 * and creation class name. The key lists name fields as plain strings, so they must stay in step
 * with the field declarations below.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class CIM_PhysicalElement extends DataBean implements MxIdentifiable
{
    /**
     * Fixed numeric class ID; each bean class in this document returns its own value (515 here,
     * 517, 518 and 519 in the others), so copying this class to make a new bean means choosing a
     * new number.
     */
    @Override
    public int getClassID() {return 515;}

    /**
     * The index ID is the class's simple name written as a literal, so renaming the class does not
     * change it unless this string is edited as well.
     */
    @Override
    public String getClassIndexId() {return "CIM_PhysicalElement";}


    /**
     * The three fields starting here form the primary key; they are boxed Long, so an unset key
     * stays null rather than reading as zero.
     */
    public Long physicalElement_LUID;
    public Long nodeID;
    public Long snapshotID;
    /**
     * Creation class name and tag together make the alternate key that getAlternateKeys returns.
     */
    public String creationClassName;
    public String tag;


    public String caption;
    public String description;
    public String name;
    public String status;
    public String manufacturer;
    public String model;
    public String otherIdentifyingInfo;
    public String partNumber;
    public Boolean poweredOn;
    public String serialNumber;

    public String SKU;
    public String version;
    public String dc_Location;
    public String dc_Condition;
    public String dc_FirmwareRevision;

    /**
     * Install and manufacture dates are held as Long numbers rather than date objects; this class
     * does not fix their unit.
     */
    public Long installDateTime;
    public Long manufactureDate;

    public Short slot_Number;
    public String dc_HWLocation;

    public String dc_ProductId;


    /**
     * Builds a fresh list on each call, holding node ID, snapshot ID and element LUID in that
     * order; each entry is spelled exactly as the field it names, so renaming one of those fields
     * means changing its string here too.
     */
    public ArrayList getPrimaryKeys()
    {
        ArrayList pk = new ArrayList(3);
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("physicalElement_LUID");
        return pk;
    }

    /**
     * Alternate key as a new list per call: tag first, then creation class name, again as exact
     * field names.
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
     * Returns null rather than an empty list, so a caller that iterates the result must test for
     * null first.
     */
    @Override
    public ArrayList getNotNullFields() {return null;}


    public Long getPhysicalElement_LUID() {return physicalElement_LUID;}
    public void setPhysicalElement_LUID(Long physicalElement_LUID){this.physicalElement_LUID = physicalElement_LUID;}

    public Long getNodeID() {return nodeID;}
    public void setNodeID(Long nodeID){this.nodeID = nodeID;}

    public Long getSnapshotID() {return snapshotID;}
    public void setSnapshotID(Long snapshotID){this.snapshotID = snapshotID;}

    public String getCreationClassName() {return creationClassName;}
    public void setCreationClassName(String creationClassName){this.creationClassName = creationClassName;}

    public String getTag() {return tag;}
    public void setTag(String tag){this.tag = tag;}


    public String getCaption() {return caption;}
    public void setCaption(String caption){this.caption = caption;}

    public String getDescription() {return description;}
    public void setDescription(String description){this.description = description;}

    public String getName() {return name;}
    public void setName(String name){this.name = name;}

    public Long getInstallDateTime() {return installDateTime;}
    public void setInstallDateTime(Long installDateTime){this.installDateTime = installDateTime;}

    public String getStatus() {return status;}
    public void setStatus(String status){this.status = status;}

    public Long getManufactureDate() {return manufactureDate;}
    public void setManufactureDate(Long manufactureDate){this.manufactureDate = manufactureDate;}

    public String getManufacturer() {return manufacturer;}
    public void setManufacturer(String manufacturer){this.manufacturer = manufacturer;}

    public String getModel() {return model;}
    public void setModel(String model){this.model = model;}

    public String getOtherIdentifyingInfo() {return otherIdentifyingInfo;}
    public void setOtherIdentifyingInfo(String otherIdentifyingInfo){this.otherIdentifyingInfo = otherIdentifyingInfo;}

    public String getPartNumber() {return partNumber;}
    public void setPartNumber(String partNumber){this.partNumber = partNumber;}

    public Boolean getPoweredOn() {return poweredOn;}
    public void setPoweredOn(Boolean poweredOn){this.poweredOn = poweredOn;}

    public String getSerialNumber() {return serialNumber;}
    public void setSerialNumber(String serialNumber){this.serialNumber = serialNumber;}

    /**
     * The field keeps the upper-case name SKU while the setter's parameter is sKU; both accessors
     * still read and write that one field.
     */
    public String getSKU() {return SKU;}
    public void setSKU(String sKU){this.SKU = sKU;}

    public String getVersion() {return version;}
    public void setVersion(String version){this.version = version;}


    public Short getSlot_Number() {return slot_Number;}
    public void setSlot_Number(Short slot_Number){this.slot_Number = slot_Number;}

    public String getDc_Location() {return dc_Location;}
    public void setDc_Location(String dc_Location){this.dc_Location = dc_Location;}

    public String getDc_Condition() {return dc_Condition;}
    public void setDc_Condition(String dc_Condition){this.dc_Condition = dc_Condition;}

    public String getDc_FirmwareRevision() {return dc_FirmwareRevision;}
    public void setDc_FirmwareRevision(String dc_FirmwareRevision){this.dc_FirmwareRevision = dc_FirmwareRevision;}

    public String getDc_HWLocation() {return dc_HWLocation;}
    public void setDc_HWLocation(String dc_HWLocation){this.dc_HWLocation = dc_HWLocation;}

    public String getDc_ProductId() {return dc_ProductId;}
    public void setDc_ProductId(String dc_ProductId){this.dc_ProductId = dc_ProductId;}


}
