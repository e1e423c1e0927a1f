/*
 * Holds one OID string paired with its ID string; the constructor sets both, and the setters
 * replace either one without checks.
 */
package com.hp.mx.core.protocol.snmp;

public class OIDObject
{
    private String oidString = "";
    private String idString  = "";

    public OIDObject( String oid, String id )
    {
        oidString = oid;
        idString  = id;
    }

    public String getOID()
    {
        return oidString;
    }

    public void setOID( String oid )
    {
        oidString = oid;
    }

    public String getID()
    {
        return idString;
    }

    public void setID( String id )
    {
        idString = id;
    }

}
