package com.hp.mx.core.protocol.snmp;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * The Nimbus ASN.1 List may contains IDs as well as unique OIDs
 *      example:  .1.3.6.1.2.1.1.1.0[111],.1.3.6.1.2.1.1.2.0[222],...
 *      where [111] would be an ID 111.
 *
 * This class splits each entry into its OID and its ID and keeps
 *   them together as OIDObject entries in a single vector.
 */
public class NimbusAsn1ToCyber
{
    private Vector asn1Requests = new Vector();
    private StringTokenizer asn1Tokens = null;

    /**
     * Marker for entries without a bracketed id; getID turns it into null, so a literal id of
     * 99999 is also reported as null.
     */
    private static final String NO_ID = "99999";

    // parses the comma-separated list into OIDObject entries
    public NimbusAsn1ToCyber( String asn1String )
    {
        // Commas split entries, so OIDs and ids cannot themselves contain commas.
        asn1Tokens = new StringTokenizer( asn1String, "," );

        while( asn1Tokens.hasMoreTokens() )
        {
            addOIDandID( asn1Tokens.nextToken() );                
        }
    }

    private void addOIDandID ( String token )
    {
        int i = 0;
        int k = 0;

        StringBuffer tkn = new StringBuffer( token );
        String oid = null;
        String id  = null;

        try
        {
            // Example: ".1.3.6.1.2.1.1.1.0[111]" gives OID ".1.3.6.1.2.1.1.1.0" and id "111"; an
            // entry with no "]" gets NO_ID.
            if( (i=tkn.indexOf("[")) != -1 )
            {
                // separate into oid and id
                oid = tkn.substring( 0, i );
                id  = token.substring( i+1 );

                i = id.indexOf( "]" );
                if( i != -1 )
                    id = id.substring( 0, i );
                else
                    id = NO_ID;
            }
            else
            {
                oid = token;
                id = NO_ID;
            }

            OIDObject o = new OIDObject( oid, id );
            asn1Requests.add( o );

        }
        catch ( Exception e)
        {
            // A failing entry is logged and skipped, so positions shift relative to the input
            // list.
            System.out.println( "token = " + token );
        }
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside 0..numberOfElements()-1.
     */
    public String getID( int index )
    {
        String id = "";
        OIDObject o = null;
        o = (OIDObject)asn1Requests.elementAt( index );
        id = o.getID();
        if( id != null && id.equalsIgnoreCase( NO_ID ) )
            id = null;
            
        return id;
    }

    public String getOID( int index )
    {
        String oid = "";
        OIDObject o = null;
        o = (OIDObject)(asn1Requests.elementAt( index ));
        oid = o.getOID();
        
        return oid;
    }

    public int numberOfElements()
    {
        return asn1Requests.size();
    }

    public Enumeration getKeys()
    {
        return asn1Requests.elements();
    }
}
