/*
 * Holds the low-level writers that store MIB variable data: index rows, enum cross references,
 * main variable records, syntax ranges and description resources. Each database writer turns its
 * numbers into strings in a Vector, in column order, and tries the add query, then the update
 * query. It prints a message when both fail. varIsRedundant uses bReplaceIsActive to decide
 * whether a node already in the database should be skipped.
 */
package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import advent.Snmp.MibTrap;

import com.hp.mx.utilities.ApiUtility;

import java.util.Vector;

public class AdventImxeVarCore extends AdventImxeMibfile
{
    /**
     * Set by AdventImxeVar.writeMibRecord before each record.
     */
    boolean bReplaceIsActive = false;

    /**
     * In replace mode an item counts as redundant only when it is stored under a different file.
     * With fileId 5, an item file of 7 gives true, while 5 or -1 (not found) gives false. Outside
     * replace mode, any found id other than -1 counts as redundant.
     */
    public boolean varIsRedundant( int varIndex, int fileId )
    {
        boolean bRedundant = false;

        if( bReplaceIsActive )
        {
            Vector myParms = new Vector(1);
            myParms.addElement( (new Integer(varIndex)).toString() );
            int itemFileId = performIntQuery( "sqlMibItems_mibFileIdFromMibId", myParms, "mib_file_id" );
            // Redundant only when the item already belongs to a different mib file
            if( fileId != itemFileId && itemFileId != -1 )
            {
                return( true );
            }
            return( false );
        }

        if( varIndex != -1 )
        {
            return( true );  // We have selected a mib_id
        }
        else
        {
            return( false );  // We have NOT selected a mib_id
        }
    }

    public void writeMibIndexRecord( int mib, int index_number, int index_mib_id )
    {
        Vector myParms = new Vector(3);
        myParms.addElement((new Integer(mib)).toString());
        myParms.addElement((new Integer(index_number)).toString());
        myParms.addElement((new Integer(index_mib_id)).toString());

        if( !performQuery("sqlMibIndixes_mibId_addIndex", myParms, 0)
                && !performQuery("sqlMibIndixes_mibId_updateIndex", myParms, 0) )
        {
            System.out.println("WriteMibIndexRecord Error: mibId: " + mib +
                                                        " index: " + index_number +
                               " Mib index id: " + index_mib_id);
        }
    }

    public void writeEnumXrefRecord( int xeId, int idx, int enumInt, String enumLabel )
    {
        Vector myParms = new Vector(4);
        myParms.addElement((new Integer(xeId)).toString());
        myParms.addElement((new Integer(idx)).toString());
        myParms.addElement((new Integer(enumInt)).toString());
        myParms.addElement(enumLabel);

        if( !performQuery("sqlMibEnumXrefs_addRecord", myParms, 0)
                && !performQuery("sqlMibEnumXrefs_updateRecord", myParms, 0) )
        {
            System.out.println("WriteEnumXrefRecord Error: mibId: " + xeId +
                                                        "  Index: " + idx +
                                                        "  value: " + enumInt +
                               " Label: " + enumLabel);
        }
    }


       /**
        * Stores the text as an English resource string keyed by the variable's label, not through
        * a table query.
        */
       public void writeVarDesc( String mibName, String description )
       {
           ApiUtility.addResourceString( "mib", mibName, "mibDesc", "en", description, null );
       }

    public void writeMibVarRecord( int xeId, String label, int syntaxId, int syntaxDataFlag, String oid, int oidGroup, long subid, int accessId, int statusId, int enumCount, int instanceCount, int fileId )
    {
        // Twelve parameters in column order. subid is formatted as a long, every other number as
        // an int.
        Vector myParms = new Vector(12);
        myParms.addElement((new Integer(xeId)).toString());
        myParms.addElement(label);
        myParms.addElement((new Integer(syntaxId)).toString());
        myParms.addElement((new Integer(syntaxDataFlag)).toString());
        myParms.addElement(oid);
        myParms.addElement((new Integer(oidGroup)).toString());
        myParms.addElement( (new Long(subid)).toString() );
        myParms.addElement((new Integer(accessId)).toString());
        myParms.addElement((new Integer(statusId)).toString());
        myParms.addElement((new Integer(enumCount)).toString());
        myParms.addElement((new Integer(instanceCount)).toString());
        myParms.addElement((new Integer(fileId)).toString());

        if( !performQuery("sqlMibItems_addRecord", myParms, 0)
                && !performQuery("sqlMibItems_updateRecord", myParms, 0) )
        {
            System.out.println("WriteMibVarRecord Error: fileId: " + (new Long(fileId)).toString() +
                               "  Var: "      + label     +
                               "  mib_id: "   + (new Long(subid)).toString() );
        }
    }

    public void saveSyntaxRange( int mibId, long low, long high )
    {
        Vector myParms = new Vector(3);
        myParms.addElement((new Integer(mibId)).toString());
        // The high bound goes in before the low bound, the reverse of the argument order that
        // callers pass.
        myParms.addElement( (new Long(high)).toString() );
        myParms.addElement( (new Long(low)).toString() );

        if( !performQuery("sqlTrapSyntaxRanges_addRecord", myParms, 0)
                && !performQuery("sqlTrapSyntaxRanges_updateRecord", myParms, 0) )
        {
            System.out.println("SyntaxRange Error: MibId: " + (new Long(mibId)).toString() );
        }
    }


    public void writeNoticeStringsUP( MibTrap nodeTrap, String trapHandler )
    {
        // Does nothing while bReplaceIsActive is true.
        if( !bReplaceIsActive )
        {
            writeNoticeStringsUP( nodeTrap, trapHandler );
        }
    }
}
