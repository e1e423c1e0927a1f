/*
 * Turns trap definitions parsed from a MIB module into database rows, building on the trap helpers
 * of its parent class. writeTrapRecord resolves severity and category ids, the generic and
 * specific trap values, and the numbered enterprise OID. It then writes the trap item, the trap
 * item extension linked to the module's file id, one varbind per resolvable variable and the
 * notice strings. Severity and category names are resolved through a MibTrap instance shared by
 * the object. setTrapSeverity and setTrapFlags update an existing trap found by its name.
 */
package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import advent.Snmp.MibModule;
import advent.Snmp.MibNode;
import advent.Snmp.SnmpAPI;

import com.hp.mx.core.protocol.snmp.MibTrap;
import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

public class AdventImxeTrap extends AdventImxeTrapCore
{

    /**
     * Held for the object's lifetime and used for the severity table and category creation;
     * finalize drops the reference.
     */
    MibTrap trapObj = new MibTrap();

    public AdventImxeTrap()
    {
        super();
    }

    /**
     * @param handler
     */
    public void setNoticeHandler(String handler)
    {
        trapHandler = handler;
    }

    /**
     * @param value
     * @return int
     */
    public int getCategoryType(String value)
    {
        // trapObj::createCategory() handles all category lookups and db operations.
        return trapObj.createCategory(value.replace('"',' ').trim());
    }

    /**
     * @param value
     * @return int
     */
    public int getSeverityType(String value)
    {
        String searchStr, severityValue;
        Integer key;
        int retInteger = -1; //NUll value

        // A null value, or a name matching no table entry, yields -1.
        if( value != null )
        {
            searchStr = value.toUpperCase();

            Enumeration e = trapObj.severityTable.keys();

            while (e.hasMoreElements())
            {
                key = (Integer)e.nextElement();
                severityValue = (String) trapObj.severityTable.get(key);

                // The input is upper-cased but the table values are compared exactly, so the match
                // only succeeds if the stored names are upper case.
                if (severityValue.compareTo(searchStr) == 0)
                {
                    retInteger = key.intValue();
                    return retInteger;
                }
            }
        }

        return retInteger;
    }

    public void finalize() throws Throwable
    {
        super.finalize();
        trapObj = null;
    }

	/**
	 * Reuses the mibItems id stored under the node's label; otherwise it takes the next value of
	 * the shared static counter. For example, after getMaxMib_Id loads 120, two unknown nodes get
	 * 121 and 122.
	 */
	public int getMibMapleIdentifier(MibNode node)
	{
		int id = getMibIdFromDb(node.label);

        if (id != -1)
            return id;

        return ++mib_id;
	}
	
    /**
     * Writes one trap: trapItems first, then trapItemsEx, then varbinds in order, then notice
     * strings. Any exception ends the method silently, and rows written before it stay in place.
     */
    public void writeTrapRecord(boolean bReplace,
                                SnmpAPI api,
                                MibModule module,
								advent.Snmp.MibTrap nodeTrap)
    {
        // trap values
        int trap_id;
        int severityId;
        int categoryId;
        int genericVal;
        int mibId;
        int Value;
        // local variables
        String enterprise, mibName;
        enterprise = "";
        Vector myParms;

        int numVars = 0;
        // instantiate a trap object to see if trap is registered or not
        MibTrap myTrapObj = new MibTrap();

        // Stored on the object so the redundancy check and the trap id lookup below can see
        // whether replacing is active.
        bReplaceIsActive = bReplace;

        if (nodeTrap.noticeHandler != null)
        {
            // Double quotes become spaces and the ends are trimmed, and the cleaned value is kept
            // both on the trap node and as the handler used for the notice strings.
            nodeTrap.noticeHandler = nodeTrap.noticeHandler.replace('"',' ').trim();
            setNoticeHandler( nodeTrap.noticeHandler );
        }

        try
        {
            boolean bRegistered = myTrapObj.isTrapRegistered(nodeTrap.name);

            if (trapIsRedundant(bRegistered) == true)
            {
                System.out.println("trap: " + nodeTrap.name + " is redundant");
                return;
            }

            // A redundant trap has already returned above, so an id is fetched only for traps that
            // will be written.
            trap_id = getTrapId(nodeTrap.name);

            // Severity falls back to INFORMATIONAL and category to UNKNOWN when the trap has no
            // value for them.
            severityId = getSeverityType("INFORMATIONAL"); //Default value

            if( nodeTrap.mapleSeverity != null )
                severityId = getSeverityType(nodeTrap.mapleSeverity);

            categoryId = getCategoryType("UNKNOWN");

            if( nodeTrap.mapleCategory != null )
                categoryId = getCategoryType(nodeTrap.mapleCategory);

            // determine the trap value
            genericVal = getGenericTrapValue(nodeTrap.name);

            // Only enterprise-specific traps (generic code 6) keep their own value; for example
            // linkDown gets generic 2 and specific 0.
            Value = 0;

            if (genericVal == 6) // if enterprise specific trap
                Value = nodeTrap.value;

            if (nodeTrap.variables != null)
                numVars = nodeTrap.variables.size();

            // copy the enterprise OID
            if (nodeTrap.enterprise != null)
            {
                enterprise = nodeTrap.enterprise.toString();
            }
            else
            {
                // resolve the enterprise label to its numbered OID
                enterprise = nodeTrap.enterpriseString;
                // With no numbered OID on the trap, the enterprise label is resolved through the
                // API. If it cannot be resolved, the label text itself is stored.
                MibNode node = api.getUniversalLabel(enterprise);

                if (node != null)
                    enterprise = node.getNumberedOIDString();
            }

            // Drops a leading dot, so ".1.3.6.1.4.1" is stored as "1.3.6.1.4.1".
            if (enterprise.charAt(0) == '.')
                enterprise = enterprise.substring(1);

            writeTrapItemsTable( trap_id,
                                 nodeTrap.name,
                                 enterprise,
                                 genericVal,
                                 Value,
                                 severityId,
                                 numVars,
                                 categoryId);
            // find MibId
            myParms = new Vector( 1 );
            myParms.removeAllElements();
            myParms.addElement( module.name );

            // mibId is reused here to hold the mibFilesEx file id of the trap's module, and that
            // id is what links the trap in trapItemsEx.
            mibId = performIntQuery( "sqlMibFileEx_mibFileIdFromModule",
                                     myParms,
                                     "mib_file_id" );

            String enable;
            if (nodeTrap.trapEnable != null )
                enable = nodeTrap.trapEnable.trim();
            else
                enable = "true";

            // A missing trapEnable value is written as "true".
            writeTrapItemsExTable(trap_id, mibId, enable);

           if (nodeTrap.variables != null)
            {
                // Varbind positions start at 1 and follow the order of the trap's variable list. A
                // variable whose label cannot be resolved is skipped, but its position number is
                // still used up.
                for (int i = 0; i < nodeTrap.variables.size(); i++)
                {
                    mibName = (String) nodeTrap.variables.elementAt(i);
                    MibNode mibNode = api.getUniversalLabel(mibName);
                    if( mibNode != null ) {
                       if( mibNode.mibMapleIdentifier != -1 ) {
                            writeVarbindRecord(   trap_id,
                                                 (i + 1),
                                                 mibNode.mibMapleIdentifier);
                            /* Purpose: mib_id not known on the node,
                             * try to get mib_id from mibItems database table */
                        } else {
                            // The id found in mibItems is cached on the node so later traps using
                            // the same variable skip the lookup. If it is still -1, no varbind is
                            // written.
                            mibId = getMibIdFromDb(mibName);
                             if( mibId != -1) {
                                 mibNode.mibMapleIdentifier = mibId;
                                 writeVarbindRecord(   trap_id,
                                                 (i + 1),
                                                 mibNode.mibMapleIdentifier);

                             }
                       }
                    }
               }
            }
			
            // Passes the category text as written in the trap definition, not the resolved
            // category id.
            writeNoticeStrings(nodeTrap, trapHandler, nodeTrap.mapleCategory);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * @param trapName
     * @param severity
     * @return boolean
     */
    boolean setTrapSeverity(String trapName, String severity)
    {
        // local variables
        int nSeverity;
        boolean bSuccess = false;
        String sql = "";

        try
        {
            Vector myParms = new Vector(2);
            myParms.addElement(severity);

            // Maps the severity name to its id; -1 leaves the trap unchanged and returns false.
            nSeverity = performIntQuery( "sqlTrapSeverityTypes_severityId",
                                         myParms,
                                         "severity_id" );

            if (nSeverity != -1)
            {
                myParms.removeAllElements();
                myParms.addElement( new Integer(nSeverity).toString() );
                myParms.addElement(trapName);

                performQuery( "sqlTrapSeverity_setSeverity",
                              myParms,
                              Types.NULL );
                bSuccess = true;
            }
        }
        catch( Exception e )
        {
            System.out.println( "setTrapSeverity(): Error=" + e.getMessage() );
        }

        return bSuccess;
    }

    boolean setTrapFlags(String trapName, int flags)
    {
        // local variables
        int nTrapId = -1;
        boolean bSuccess = false;
        String sql = "";

        try
        {
            Connection con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.MibMgr.MibCompiler.AdventImxeVar:164");
            Statement stmt = con.createStatement();

            // get the trapId
            sql = "select trap_id from trapItems where trapItems.trap_name=?";

            // The trap name is bound as a parameter, but the flags and trap id in the update are
            // concatenated as numbers.
            PreparedStatement pstmt = con.prepareStatement(sql);
            pstmt.setString(1, trapName);
            ResultSet rs = pstmt.executeQuery();

            // If no trap has this name, nothing is updated and false is returned.
            if (rs.next())
            {
                nTrapId = rs.getInt("trap_id");
                sql = "update trapItemsEx set flags="+ flags + " where trap_id=" + nTrapId ;
                stmt.executeUpdate(sql);
                bSuccess = true;
            }

            rs.close();
            DatabaseManager.getDefaultDatabase().releaseConnection(con);
        }
        catch( SQLException e )
        {
            System.out.println( "setTrapSeverity(): SQL=" + sql + ",     Error=" + e.getMessage() );
        }

        return bSuccess;
    }
}
