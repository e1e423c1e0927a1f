/*
 * Holds one record in public String and Long fields that DataBean.populateBean sets from strings
 * and getValueFromBean reads back through toString. The record is keyed by nodeID, snapshotID and
 * DNSService_LUID, while systemCreationClassName, systemName and name together form the alternate
 * key; no not-null list is supplied. The typed getters and setters touch the same fields directly
 * and skip the string conversion and logging of the reflective path.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * @description Data bean holding an HP-UX DNS service record.
 *
 * NOTE: Field Values are to be used for populating the database.
 */
 
public class HPUX_DNSService extends DataBean implements MxIdentifiable
{

    /**
     * populateBean scans every declared field without stopping at the first match, so adding a
     * field whose name differs from this one only in case would make both receive the same value.
     */
    public Long DNSService_LUID;
    public Long nodeID;
    public Long snapshotID;
    public String  systemCreationClassName;
    public String  systemName;
    public String  name;
    /**
     * Stored as a single String; populateBean assigns whatever text it gets without splitting or
     * validating it.
     */
    public String searchList;
    public String  addresses;

    /**
     * Returns a fixed class number; each bean in this package shown here returns a different one.
     */
    public  int                     getClassID() { return 529; }
             
    public  String                  getClassIndexId() { return "HPUX_DNSService"; }
    
    public ArrayList getPrimaryKeys()
    {

        ArrayList pk = new ArrayList(3);
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("DNSService_LUID");
        return pk;
    }

    public ArrayList getAlternateKeys()
    {
        ArrayList ak = new ArrayList(3);
        ak.add("systemCreationClassName");
        ak.add("systemName");
        ak.add("name");
        return ak;
    }

    public ArrayList getNotNullFields()
    {
        // Null, not an empty list, so callers must check before iterating.
        return null;
    }

    public Long getDNSService_LUID()
    {
        return this.DNSService_LUID;
    }


    public
    void setDNSService_LUID(Long DNSService_LUID)
    {
        this.DNSService_LUID = DNSService_LUID;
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


    public String getSystemCreationClassName()
    {
        return this.systemCreationClassName;
    }


    public
    void setSystemCreationClassName(String systemCreationClassName)
    {
        this.systemCreationClassName = systemCreationClassName;
    }


    public String getSystemName()
    {
        return this.systemName;
    }


    public
    void setSystemName(String systemName)
    {
        this.systemName = systemName;
    }


    public String getName()
    {
        return this.name;
    }


    public
    void setName(String name)
    {
        this.name = name;
    }


    public String getSearchList()
    {
        return this.searchList;
    }


    public
    void setSearchList(String searchList)
    {
        this.searchList = searchList;
    }


    public String getAddresses()
    {
        return this.addresses;
    }


    public
    void setAddresses(String addresses)
    {
        this.addresses = addresses;
    }

 }
