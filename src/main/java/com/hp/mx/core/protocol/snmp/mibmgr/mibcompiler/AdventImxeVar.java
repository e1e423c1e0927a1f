/*
 * Turns one parsed MIB node into database records for a MIB variable. It first resolves the mib
 * file id of the node's module, using a static cache. It returns early when varIsRedundant says
 * the item should be kept. Otherwise it writes table index rows, including copies for child nodes,
 * and maps the syntax to a type id, saving value ranges for derived types and one row per enum
 * label. Access and status ids, the description resource and finally the main variable record
 * follow. Any exception silently ends the method, so records already written stay in place.
 */
package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import advent.Snmp.MibModule;
import advent.Snmp.MibNode;
import advent.Snmp.SnmpAPI;

import com.hp.mx.core.protocol.snmp.MibVariable;

import java.util.Hashtable;
import java.util.Vector;

public class AdventImxeVar extends AdventImxeVarCore
{
    /**
     * Static cache from module name to mib file id, shared by every instance. Only ids that were
     * found are cached, so a module whose lookup returned -1 is queried again on each call.
     */
    static Hashtable myIdHash = new Hashtable( 50 );


    public void writeMibRecord( boolean replace, SnmpAPI api, MibModule module, MibNode node )
    {
        String insertRequest = "";

        int syntaxId = -1;
        int syntaxDataFlagInteger = 0;
        int oidGroup = -1;
        int accessId = -1;
        int statusId = -1;
        int enumCount = 0;
        int instanceCount = 0;
        int fileId = -1;

        // Must be set before varIsRedundant runs below, because that check reads this inherited
        // flag.
        bReplaceIsActive = replace;

        try
        {

        Integer savedId = (Integer) myIdHash.get( module.name );
        if( savedId == null )
        {
            Vector myParms = new Vector(1);
            myParms.addElement( module.name );
            // A -1 result is not cached, and fileId stays -1 in the record written at the end.
            fileId = performIntQuery( "sqlMibFileEx_mibFileIdFromModule", myParms, "mib_file_id" );
            if( fileId != -1 )
            {
                myIdHash.put( module.name, new Integer(fileId) );
            }
        }
        else
        {
            fileId = ((Integer) savedId).intValue();
        }


        int varIndex = getMibIdFromDb( node.label );

        // Skips the node entirely, so no index, enum, range or variable rows are written for it.
        if( varIsRedundant( varIndex, fileId ) ) return;

        MibVariable varObject = new MibVariable();


        //-------------------------------
        // Write out the table indexes
        //-------------------------------
        if (node.indexNames != null)
        {
            int indexNamesCount = node.indexNames.size();
            // Index numbers are 1-based positions in indexNames; two index names give index
            // numbers 1 and 2.
            for (int i=1; i<=indexNamesCount; i++)
            {
                MibNode nodeTemp = api.getUniversalLabel((String)node.indexNames.elementAt(i-1) );
                // A name that does not resolve is skipped, but its position is still used up.
                // instanceCount counts only resolved indexes.
                if( nodeTemp != null )
                {
                    writeMibIndexRecord( node.mibMapleIdentifier, i, nodeTemp.mibMapleIdentifier );
                    instanceCount++;

                    //Cascade table indexes to the child nodes
                    if (node.childList != null)
                    {
                        if (node.childList.size()  != 0)
                        {
                            if (node.childList.size() > 0)
                            {
                                for (int childIndex = 0; childIndex < node.childList.size(); childIndex++)
                                {
                                    MibNode nodeChild = (MibNode) node.childList.elementAt(childIndex);
                                    // Each child receives the same index number and index id as
                                    // the table node.
                                    writeMibIndexRecord( nodeChild.mibMapleIdentifier, i, nodeTemp.mibMapleIdentifier );
                                }
                            }
                        }
                    }
                }
            }
        }

        //-------------------------------------------------
        // Map the syntax to a syntax type id; derived types
        // also get their value range saved.
        //-------------------------------------------------

        if( node.syntax != null )
        {
            String nameTemp;
            // equivName is preferred, so a derived type is classified by its base type name. For
            // example, a type whose equivName is "OCTET STRING" takes the OCTET STRING branch.
            if( node.syntax.equivName != null )
            {
                nameTemp = node.syntax.equivName;
            }
            else
            {
                nameTemp = node.syntax.name;
            }

            if (nameTemp.equalsIgnoreCase("INTEGER"))
            {
                syntaxId = varObject.getSyntaxType("INTEGER");

                //Save the range of a derived Integer type without enums
                if( ((node.syntax.equivName != null) &&
                     (!((node.syntax.name.equalsIgnoreCase(node.syntax.equivName))))) &&
                     ( node.syntax.enumInt == null ) )
                {
                    saveSyntaxRange( node.mibMapleIdentifier, node.syntax.MIN, node.syntax.MAX );
                }

            }
            else if (nameTemp.equalsIgnoreCase("OCTET STRING"))
            {
                long low;
                long high;

                if( ((node.syntax.equivName != null) &&
                     (!((node.syntax.name.equalsIgnoreCase(node.syntax.equivName))))) )
                {
                    // Derived types whose name contains PHYSADDRESS get their own type id and no
                    // range row.
                    if( node.syntax.name.toUpperCase().indexOf("PHYSADDRESS") != -1 )
                    {
                        syntaxId = varObject.getSyntaxType("PHYSADDRESS");
                    }
                    else
                    {
                        syntaxId = varObject.getSyntaxType("OCTET STRING");
                        // For derived octet strings the lower bound is always 0 and only MAX is
                        // taken from the syntax.
                        low = 0;
                        high = node.syntax.MAX;
                        saveSyntaxRange( node.mibMapleIdentifier, low, high );
                    }
                }
                else
                {
                    syntaxId = varObject.getSyntaxType("OCTET STRING");
                }
            }
            else if (nameTemp.equalsIgnoreCase("NULL"))
            {
                syntaxId = varObject.getSyntaxType("NULL");
            }
            else if (nameTemp.equalsIgnoreCase("OCTET"))  //WITHOUT
            {
                syntaxId = varObject.getSyntaxType("OCTET");
            }
            else if (nameTemp.equalsIgnoreCase("OBJECT IDENTIFIER"))
            {
                syntaxId = varObject.getSyntaxType("OBJECT IDENTIFIER");
            }
            else if (nameTemp.equalsIgnoreCase("IPADDRESS"))
            {
                syntaxId = varObject.getSyntaxType("IPADDRESS");
            }
            else if (nameTemp.equalsIgnoreCase("SEQUENCE"))
            {
                syntaxId = varObject.getSyntaxType("SEQUENCE");
            }
            else if (nameTemp.equalsIgnoreCase("SEQUENCEOF"))
            {
                syntaxId = varObject.getSyntaxType("SEQUENCEOF");
            }
            else
            {
                // Any other name is looked up as it stands, and derived types also get a MIN..MAX
                // range row.
                syntaxId = varObject.getSyntaxType(nameTemp);

                //Save the range of a derived type
                if ((node.syntax.equivName != null) && (!((node.syntax.name.equalsIgnoreCase(node.syntax.equivName)))))
                {
                    long low = node.syntax.MIN;
                    long high = node.syntax.MAX;
                    saveSyntaxRange( node.mibMapleIdentifier, low, high );
                }

            }

            // Write the syntax enums and set the data flag when there are any
            syntaxDataFlagInteger = 0;
            enumCount = 0;
            // Enum rows are numbered from 1 in label order and take the value at the same position
            // of enumInt. One or more labels set the data flag to 1.
            if( node.syntax.enumLabel != null )
            {
                enumCount = node.syntax.enumLabel.length;
                for( int i = 1; i <= enumCount; i++ )
                {
                    writeEnumXrefRecord( node.mibMapleIdentifier, i, node.syntax.enumInt[i-1], node.syntax.enumLabel[i-1] );
                    syntaxDataFlagInteger = 1;
                }
            }
        }
        else
        {
            // Without a syntax, the parent's tableSequence chooses between the two fixed ids.
            // node.parent must not be null here, or the method ends through the catch.
            if (node.parent.tableSequence == null)
            {
                syntaxId = 9;  //No syntax
            }
            else
            {
                syntaxId = 8;
            }
        }


        //-------------------
        //Process OIDGroups
        //-------------------

            // Use the parent node's id as the group
            MibNode nodeParent = node.parent;
            // For a node without a parent, oidGroup stays -1.
            if( nodeParent != null )
            {
                oidGroup = nodeParent.mibMapleIdentifier;
            }

        //-------------------

        //--------------
        //Process Access
        //--------------

        String accessString = "";
        // An access code not listed leaves accessString empty, and that empty string is what
        // getAccessType receives.
        switch( node.access )
        {
            case 0 :
                accessString = "NOT-ACCESSIBLE";
                break;
            case 43690 :
                accessString = "READ-ONLY";
                break;
            case 43691 :
                accessString = "WRITE-ONLY";
                break;
            case 43706 :
                accessString = "READ-WRITE";
                break;
        }
        accessId = varObject.getAccessType(accessString);

        //--------------
        //Process Status
        //--------------
        statusId = varObject.getStatusType(node.status);

        //Write Description
        if( node.description != null )
        {
            // Drops the first and last characters, so "\"Up state\"" becomes "Up state". A
            // description shorter than two characters throws and ends the method.
            String temp = node.description.substring( 1, node.description.length()-1 );
            writeVarDesc( node.label, temp );
        }

        //Strip the leading '.' from the OID
        String oid = node.getNumberedOIDString();
        if (oid.charAt(0) == '.')
        {
            oid = oid.substring(1);
        }

        writeMibVarRecord( node.mibMapleIdentifier, node.label, syntaxId, syntaxDataFlagInteger, oid, oidGroup, node.subid, accessId, statusId, enumCount, instanceCount, fileId );

        }
        catch( Exception e )
        {
        }
    }

}
