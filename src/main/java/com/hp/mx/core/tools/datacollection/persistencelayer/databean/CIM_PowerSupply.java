/*
 * Holds one collected power supply record as public fields with getters and setters, and supplies
 * DataBean with its keys. The primary key is node ID, snapshot ID and power supply LUID, while the
 * alternate key is wider than in the memory and element beans: five String fields. Status,
 * presence and redundancy are kept as Strings and output power as Integer values.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class CIM_PowerSupply extends DataBean implements MxIdentifiable
{
    /**
     * Class ID 518, distinct from the other beans in this document.
     */
    @Override
    public int getClassID() {return 518;}

    @Override
    public String getClassIndexId() {return "CIM_PowerSupply";}


    /**
     * Primary key fields; boxed Long so they stay null until set.
     */
    public Long powerSupply_LUID;
    public Long nodeID;
    public Long snapshotID;
    /**
     * deviceID, systemCreationClassName, systemName and name join creationClassName below in the
     * five-part alternate key.
     */
    public String deviceID;
    public String systemCreationClassName;
    public String systemName;
    public String name;



    public String r_Status;
    public String r_Condition;
    public String r_MaxCapacity;
    public String creationClassName;

    /**
     * Availability fields are Short codes and stay null until set.
     */
    public Short availability;
    public Short additionalAvailability;

    public String dc_PowerSupplyPresent;
    public String dc_PowerSupplyStatus;
    public String dc_RedundancyState;

    /**
     * Both power values are Integer and may be null; nothing in this class relates current output
     * to total output.
     */
    public Integer dc_CurrentOutputPower;
    public Integer totalOutputPower;


    public ArrayList getPrimaryKeys()
    {
        ArrayList pk = new ArrayList(3);
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("powerSupply_LUID");
        return pk;
    }

    /**
     * Returns a new list of the five alternate key fields in an order that differs from their
     * declaration order: creationClassName comes first although it is declared after the others.
     */
    @Override
    public ArrayList getAlternateKeys()
    {
        ArrayList ak = new ArrayList(5);
        ak.add("creationClassName");
        ak.add("deviceID");
        ak.add("systemCreationClassName");
        ak.add("systemName");
        ak.add("name");
        return ak;
    }

    /**
     * Null rather than an empty list; callers must check before iterating.
     */
    @Override
    public ArrayList getNotNullFields() {return null;}


    public Long getPowerSupply_LUID() {return powerSupply_LUID;}
    public void setPowerSupply_LUID(Long powerSupply_LUID){this.powerSupply_LUID = powerSupply_LUID;}

    public Long getNodeID() {return nodeID;}
    public void setNodeID(Long nodeID){this.nodeID = nodeID;}

    public Long getSnapshotID() {return snapshotID;}
    public void setSnapshotID(Long snapshotID){this.snapshotID = snapshotID;}

    public String getCreationClassName() {return creationClassName;}
    public void setCreationClassName(String creationClassName){this.creationClassName = creationClassName;}

    public String getDeviceID() {return deviceID;}
    public void setDeviceID(String deviceID){this.deviceID = deviceID;}

    public String getSystemCreationClassName() {return systemCreationClassName;}
    public void setSystemCreationClassName(String systemCreationClassName){this.systemCreationClassName = systemCreationClassName;}

    public String getSystemName() {return systemName;}
    public void setSystemName(String systemName){this.systemName = systemName;}

    public String getName() {return name;}
    public void setName(String name){this.name = name;}

    public Integer getTotalOutputPower() {return totalOutputPower;}
    public void setTotalOutputPower(Integer totalOutputPower){this.totalOutputPower = totalOutputPower;}


    /**
     * From here on several setters take parameters without the r_ or dc_ prefix, yet each still
     * assigns the prefixed field its getter returns.
     */
    public String getR_Status() {return r_Status;}
    public void setR_Status(String status){this.r_Status = status;}

    public String getR_Condition() {return r_Condition;}
    public void setR_Condition(String condition){this.r_Condition = condition;}

    public String getR_MaxCapacity() {return r_MaxCapacity;}
    public void setR_MaxCapacity(String maxCapacity){this.r_MaxCapacity = maxCapacity;}


    public Short getAvailability() {return availability;}
    public void setAvailability(Short availability){this.availability = availability;}

    public Short getAdditionalAvailability() {return additionalAvailability;}
    public void setAdditionalAvailability(Short additionalAvailability){this.additionalAvailability = additionalAvailability;}

    public String getDc_PowerSupplyPresent() {return dc_PowerSupplyPresent;}
    public void setDc_PowerSupplyPresent(String powerSupplyPresent){this.dc_PowerSupplyPresent = powerSupplyPresent;}

    public String getDc_PowerSupplyStatus() {return dc_PowerSupplyStatus;}
    public void setDc_PowerSupplyStatus(String powerSupplyStatus){this.dc_PowerSupplyStatus = powerSupplyStatus;}

    public String getDc_RedundancyState() {return dc_RedundancyState;}
    public void setDc_RedundancyState(String redundancyState){this.dc_RedundancyState = redundancyState;}

    public Integer getDc_CurrentOutputPower() {return dc_CurrentOutputPower;}
    public void setDc_CurrentOutputPower(Integer currentOutputPower){this.dc_CurrentOutputPower = currentOutputPower;}

}
