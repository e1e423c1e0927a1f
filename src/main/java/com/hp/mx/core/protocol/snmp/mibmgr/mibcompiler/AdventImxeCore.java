/*
 * Supplies the shared database helpers for the MIB compiler classes, built on the query helpers
 * inherited from DbSql. The constructor repairs the user.dir system property and seeds the static
 * mib_id counter from the largest stored mib id, so every later instance and subclass allocates
 * ids from that shared counter. Other methods each add one row through a named query: index
 * records, enum cross-references and syntax ranges. The class also maps SNMPv1 generic trap names
 * to their codes, and DoInitialization empties all mib and trap tables along with their trap alert
 * types and strings.
 */
package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.protocol.snmp.mibmgr.db.DbSql;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.ApiUtility;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

public class AdventImxeCore extends DbSql
{
    public static final int NO_HANDLER = 0;

    String databaseDriverStr;
    String databaseUrlStr;
    String userStr;
    String passwordStr;
    String queryColumnStr;
    String currentFile;
    boolean bOpen = false;
    String trapHandler;

    /**
     * Static, so it is shared by every instance; the constructor reloads it and
     * getMibMapleIdentifier in the trap writer increments it.
     */
    public static int mib_id = 0;

    static HashMap mibVarMap = new HashMap(2000);

    int mib_desc_id;

    public AdventImxeCore()
    {
        Properties prop;
        String myPath;
        int intId;

        setQueryColumnStr("");

        prop = System.getProperties();
        myPath = (String) prop.get("user.dir");

        // strip the snmp package subdirectory so user.dir points back to the root
        if( (intId = myPath.indexOf("\\com\\hp\\mx\\core\\protocol\\snmp")) != -1)
        {
            // For example "C:\app\com\hp\mx\core\protocol\snmp\mibmgr" becomes "C:\app". The
            // search string uses backslashes, so only Windows-style paths are trimmed; any other
            // path is left unchanged.
            myPath = myPath.substring(0, intId);
            prop.put( "user.dir", myPath );

            System.setProperties(prop);
        }

        // Seeds the shared counter on each construction, so ids handed out next continue above
        // what the database already holds.
        getMaxMib_Id();
    }

    /**
     * @return java.lang.String
     */
    public String getCurrentFile()
    {
        return currentFile;
    }

    /**
     * @return java.lang.String
     */
    public String getDatabaseDriverStr()
    {
        return databaseDriverStr;
    }

    /**
     * @return java.lang.String
     */
    public String getDatabaseUrlStr()
    {
        return databaseUrlStr;
    }

    /**
     * Maps the six SNMPv1 generic trap names, ignoring case, to codes 0 to 5 (coldStart 0 through
     * egpNeighborLoss 5). Any other name gives 6, the enterprise-specific code. A null name
     * throws.
     */
    public int getGenericTrapValue(String trapName)
    {
        int retValue = 6; //Enterprise specific

        if (trapName.equalsIgnoreCase("coldStart"))
        {
            retValue = 0;
            return retValue;
        }
        if (trapName.equalsIgnoreCase("warmStart"))
        {
            retValue = 1;
            return retValue;
        }
        if (trapName.equalsIgnoreCase("linkDown"))
        {
            retValue = 2;
            return retValue;
        }
        if (trapName.equalsIgnoreCase("linkUp"))
        {
            retValue = 3;
            return retValue;
        }
        if (trapName.equalsIgnoreCase("authenticationFailure"))
        {
            retValue = 4;
            return retValue;
        }
        if (trapName.equalsIgnoreCase("egpNeighborLoss"))
        {
            retValue = 5;
            return retValue;
        }

        return retValue;
    }

    public void getMaxMib_Id()
    {
        // The code treats -1 as "no rows", so an empty mibItems table starts the counter at 0.
        mib_id = performIntQuery("sqlMibItems_maxMibId",
        				null,
        				"mib_id");

        if ( mib_id ==  -1 )
         	mib_id = 0;
    }
    
    /*
     * Purpose: get mib id from mibItems database for specified mibName
     */
    public int getMibIdFromDb (String mibName)
    {
         int srcVal = -1; //return mib identifier value

         Vector myParms = new Vector(1);
         myParms.addElement(mibName);

         // Callers treat -1 as "no mibItems row with this name" and then fall back to allocating
         // or skipping.
         srcVal = performIntQuery("sqlMibItems_mibIdFromMibName",
                                    myParms,
                                    "mib_id");

         return srcVal;
     }

    /**
     * @return java.lang.String
     */
    public String getPasswordStr()
    {
        return passwordStr;
    }

    /**
     * @return java.lang.String
     */
    public String getQueryColumnStr()
    {
        return queryColumnStr;
    }

    /**
     * @return java.lang.String
     */
    public String getUserStr()
    {
        return userStr;
    }

    /**
     * @param file
     */
    public void setCurrentFile(String file)
    {
        currentFile = file;
    }

    /**
     * @param dbDriverStr
     */
    public void setDatabaseDriverStr(String dbDriverStr)
    {
        databaseDriverStr = dbDriverStr;
    }

    /**
     * @param dbURL
     */
    public void setDatabaseUrlStr(String dbURL)
    {
        databaseUrlStr = dbURL;
    }

    /**
     * @param password
     */
    public void setPasswordStr(String password)
    {
        passwordStr = password;
    }

    /**
     * @param columnTitleStr
     */
    public void setQueryColumnStr(String columnTitleStr)
    {
        queryColumnStr = columnTitleStr;
    }

    /**
     * @param user
     */
    public void setUserStr(String user)
    {
        userStr = user;
    }

    /*
     * Saves this index record for later recall
     */
    public void writeMibIndexRecord(int mib, int index_number, int index_mib_id)
    {
        Vector myParms = new Vector(3);


        // The query helper takes its parameters as strings, so each int is converted in the order
        // mib, index number, index mib id.
        myParms.addElement( new Integer(mib).toString());
        myParms.addElement( new Integer(index_number).toString() );
        myParms.addElement( new Integer(index_mib_id).toString() );
        performQuery( "sqlMibIndixes_mibId_addIndex",
                       myParms,
                       Types.NULL );
    }

    /*
     * Write enum parts to the database
     */
    public void writeEnumXrefRecord(int mib_id, int idx, int enum_val, String text)
    {
        Vector myParms = new Vector(4);


        // save for later entries
        myParms.addElement( new Integer(mib_id).toString());
        myParms.addElement( new Integer(idx).toString() );
        myParms.addElement( new Integer(enum_val).toString() );
        myParms.addElement( text );
        performQuery( "sqlMibEnumXrefs_addRecord",
                       myParms,
                       Types.NULL );

    }


    public void saveSyntaxRange(int mibId, long low, long high)
    {
        Vector myParms = new Vector(3);

        // Parameters are passed in the order mibId, high, low, with high before low.
        myParms.addElement( new Integer(mibId).toString() );
        myParms.addElement( new Long(high).toString());
        myParms.addElement( new Long(low).toString() );
        performQuery( "sqlTrapSyntaxRanges_addRecord",
                       myParms,
                       Types.NULL );
    }

    /*
     * This routine deletes all rows from the mib and trap tables on the server.
     */
    public void DoInitialization()
    {
        Connection con = null;
        Statement stmt = null;

        try
        {

            con  = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.MibMgr.MibCompiler.AdventImxeVar:164");
            stmt = con.createStatement();
            // This runs before trapdata is emptied, because the subquery needs trapdata's
            // notice_id values to find the matching notices.
            stmt.execute( "delete from notices where NoticeId in (select notice_id from trapdata)" );
            stmt.execute( "delete from trapdata" );
            stmt.execute( "delete from trapvarbinddata" );
            stmt.execute( "delete from trapItems" );
            stmt.execute( "delete from trapItemsEx" );
            stmt.execute( "delete from trapVarbinds" );
            stmt.execute( "delete from trapSyntaxRanges" );
            stmt.execute( "delete from mibItems" );
            stmt.execute( "delete from mibEnumXrefs" );
            stmt.execute( "delete from mibIndexes" );
            stmt.execute( "delete from mibFiles" );
            stmt.execute( "delete from mibFilesEx" );

            // Each notice type id starting with "Trap." also has its alert type removed.
            ResultSet rs = stmt.executeQuery("select TypeIdStr from noticetype where TypeIdStr like 'Trap.%'");

            while(rs.next()) {
                String noticeType = rs.getString(1);
                try {
                    // An exception for one type is ignored, so the remaining types are still
                    // processed.
                    AlertController.getDefaultController().removeAlertType(noticeType);
                } catch (Exception ex) {}
            }

            rs.close();

            // remove the mib notification strings
            ApiUtility.removeAllStringsByClass("mib", "en", null);

        }
        catch (SQLException e)
        {
            System.out.println(e.getMessage());
        }
        finally
        {
            // Each close is wrapped on its own, so a failure closing the statement still lets the
            // connection go back to the pool.
            try{if(stmt != null) stmt.close(); } catch(Exception e) {}
            try{if(con != null) DatabaseManager.getDefaultDatabase().releaseConnection(con); } catch (Exception e) {}
        }
    }

}
