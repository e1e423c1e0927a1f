/*
 * Reads and writes ordinal and label rows of the one table named at construction. Each call
 * borrows a connection from the default DatabaseManager database and releases it in finally.
 * loadExisting returns a map from label to MxEnum. setEnumMap deletes every row that matches the
 * label or the ordinal, then inserts the pair.
 */
package com.hp.mx.utilities.enum_;

import com.hp.mx.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

public class MxDynamicPersistedMapRepository {
    /**
     * The name is concatenated into SQL text, so it must be a plain table identifier.
     */
    private String myDbTableName;

    public MxDynamicPersistedMapRepository( String dbTableName ) {
        myDbTableName = dbTableName;
    }

    public HashMap loadExisting( ) {
        Connection myConnection = null;
        Statement stmt = null;
        ResultSet rs = null;
        HashMap retHashMap = new HashMap ( );
        try {
            myConnection =
                DatabaseManager.getDefaultDatabase().getConnection(
                "MxDynamicPersistedMapRepository.loadExisting()" );
            stmt = myConnection.createStatement();
            // RTRIM plus the Java trim below strips padding, so labels match the trimmed keys the
            // caller looks up.
            rs = stmt.executeQuery(
                    "select enumOrd, RTRIM(enumLabel) from " + myDbTableName);
            // Start by loading all the existing DB entries into internal maps
            while ( rs.next() )
            {
                int ordVal = rs.getInt(1);
                String labelVal = rs.getString(2).trim();
                MxEnum aEnum = new MxEnum( labelVal, ordVal );
                // If two rows share a label, the later row overwrites the earlier one in the map.
                retHashMap.put( labelVal, aEnum );
            }
        }
        catch ( SQLException sqle )
        {
            // The exception is printed and whatever rows were already read are still returned.
            System.out.println(
                "Exception - load enums "+sqle );
        }
        finally
        {
            try { if( rs != null ) rs.close(); if( stmt != null ) stmt.close(); } catch( SQLException s ) { }
            try { if( myConnection != null ) DatabaseManager.getDefaultDatabase().releaseConnection( myConnection ); } catch( SQLException s ) { }
        }
        
        return retHashMap;
    }

    public void setEnumMap( int ordinal, String label )
    {
        Connection myConnection = null;

        Statement stmt = null;
        ResultSet rs = null;
        try {
            myConnection =
                DatabaseManager.getDefaultDatabase().getConnection(
                "MxDynamicPersistedMapRepository.setEnumMap()" );

            // Label and ordinal are bound as parameters
            PreparedStatement pstmt = myConnection.prepareStatement( "delete from " + myDbTableName +
                     " where enumLabel= ? or enumOrd = ?" );
            // Assigned so the finally block closes whichever statement is current if a later step
            // throws.
            stmt = pstmt;
            pstmt.setString( 1, label );
            pstmt.setInt( 2, ordinal );
            // Deleting on either column drops conflicts first; for example, with rows (3,"A") and
            // (5,"B"), setting (3,"B") removes both before inserting (3,"B").
            pstmt.executeUpdate();
            pstmt.close();

            pstmt = myConnection.prepareStatement( "insert into " + myDbTableName +
                        " ( enumOrd, enumLabel)  values(?, ?)" );
            stmt = pstmt;
            pstmt.setInt( 1, ordinal );
            pstmt.setString( 2, label );
            pstmt.executeUpdate();
        }
        catch ( SQLException sqle ) { }
        finally
        {
            // rs is never assigned in this method, so only stmt is closed here.
            try { if( rs != null ) rs.close(); if( stmt != null ) stmt.close(); } catch( SQLException s ) { }
            try { if( myConnection != null ) DatabaseManager.getDefaultDatabase().releaseConnection( myConnection ); } catch( SQLException s ) { }
        }
    }
}
