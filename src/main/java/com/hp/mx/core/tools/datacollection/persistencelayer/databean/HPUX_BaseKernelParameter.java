/*
 * Holds one record as public wrapper-typed fields that the inherited DataBean methods fill and
 * read by reflection, matching a field name without regard to case and choosing a string
 * conversion from the field's declared type. The three key methods return field-name strings that
 * persistence code can use to identify the record, and the typed getters and setters reach the
 * same fields directly.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * @description Data bean holding an HP-UX base kernel parameter record.
 *
 * NOTE: Field Values are to be used for populating the database.
 */
 
public class HPUX_BaseKernelParameter extends DataBean implements MxIdentifiable
{

    /**
     * Last primary key entry, after nodeID and snapshotID;
     * populateBean("baseKernelParameter_luid", "15") stores Long 15 here because the name match
     * ignores case.
     */
    public Long baseKernelParameter_LUID;
    public Long nodeID;
    public Long snapshotID;
    /**
     * Only alternate key field; a non-numeric string given to populateBean throws inside new
     * Integer, which is caught and logged, leaving the field unchanged.
     */
    public Integer baseKernelParameterID;
    public String settingID;
    public String currentValue;

    public  int                     getClassID() { return 527; }
             
    public  String                  getClassIndexId() { return "HPUX_BaseKernelParameter"; }
    
    public ArrayList getPrimaryKeys()
    {

        ArrayList pk = new ArrayList(3);
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("baseKernelParameter_LUID");
        return pk;
    }

    public ArrayList getAlternateKeys()
    {
        ArrayList ak = new ArrayList(1);
        ak.add("baseKernelParameterID");
        return ak;
    }

    public ArrayList getNotNullFields()
    {
        // Returns null rather than an empty list, so any caller must test for null before
        // iterating.
        return null;
    }

    public Long getBaseKernelParameter_LUID()
    {
        return this.baseKernelParameter_LUID;
    }


    public
    void setBaseKernelParameter_LUID(Long baseKernelParameter_LUID)
    {
        this.baseKernelParameter_LUID = baseKernelParameter_LUID;
    }


    public Long getNodeID()
    {
        return this.nodeID;
    }


    public
    void setNodeID(Long nodeID)
    {
        this.nodeID = nodeID;
    }


    public Long getSnapshotID()
    {
        return this.snapshotID;
    }


    public
    void setSnapshotID(Long snapshotID)
    {
        this.snapshotID = snapshotID;
    }

    public Integer getBaseKernelParameterID()
    {
        return this.baseKernelParameterID;
    }


    public
    void setBaseKernelParameterID(Integer baseKernelParameterID)
    {
        this.baseKernelParameterID = baseKernelParameterID;
    }


    public String getSettingID()
    {
        return this.settingID;
    }


    public
    void setSettingID(String settingID)
    {
        this.settingID = settingID;
    }


    public String getCurrentValue()
    {
        return this.currentValue;
    }


    public
    void setCurrentValue(String currentValue)
    {
        this.currentValue = currentValue;
    }


 }
