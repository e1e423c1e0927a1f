/*
 * Trims historical collection data and compacts the database for DatabaseMaintenance. remove(days)
 * first deletes DC_HistoricalOutput rows whose age in whole days is at least days. It then
 * releases that connection and deletes each Snapshot collected before now minus days. vacuum runs
 * VACUUM ANALYZE, then VACUUM, on PostgreSQL only. Each method opens and releases its own
 * connection from the default database.
 */
package com.hp.mx.core.tools.database;

import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.persistencelayer.databean.Snapshot;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.MxCMS;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class RemoveHistoricalData {
	
    /** creates a new instance of RemoveHistoricalData
     *
     */
    public RemoveHistoricalData() {
    }
    
    /**
    *Runs VACUUM ANALYZE and VACUUM on PostgreSQL databases; does nothing on other databases.
    */
    public synchronized boolean vacuum() {
        Connection c = null;
        Statement s  = null;
        // On any other database no connection is opened and the method returns true.
        if( MxCMS.isPostgreSQL() ) 
        {
	        try {
	            c = DatabaseManager.getDefaultDatabase().getConnection("RemoveHistoricalData.vaccum()");
	            s = c.createStatement();
                s.executeUpdate("vacuum ANALYZE;");
                s.executeUpdate("vacuum;");
	        }
	        catch (SQLException sqle) {
	            System.out.println("[VACUUM] The following SQL error occurred: " + sqle);
	            // A return inside try still runs the finally block, so the statement and
	            // connection are released before false is returned.
	            return(false);
	        }
	        finally {
	            try {
	                if (s!=null) {
	                    s.close();
	                    s = null;
	                }
	            } 
	            catch(SQLException sqle) {
	            }
	            try {
	                if (c!=null) {
	                    DatabaseManager.getDefaultDatabase().releaseConnection(c);
	                    c = null;
	                }
	            } 
	            catch(SQLException sqle) {
	            }        
	        }
        }
        return(true);
    }
    
    /**
    *Removes historical output and snapshots older than the given number of days.
    * 
    */
    public synchronized boolean remove(long days) {
    	Connection c = null;
        Statement s  = null;
        long timeThreshold = 0;
        
        try {
        	c = DatabaseManager.getDefaultDatabase().getConnection("RemoveHistoricalData.remove()");
        	s = c.createStatement();

            // -- Cleanup old historical output data
            if ( MxCMS.isMsSQL() ) {
                // days is appended as a literal; with 90 the condition is >=90, so a row stamped
                // exactly 90 days ago is deleted.
                s.executeUpdate("delete from DC_HistoricalOutput where DATEDIFF(DAY, TimeStamp, getDate()) >=" + days);
            }
            else {
                // Every non-SQL Server database takes this branch, which uses PostgreSQL-style
                // extract on the interval between now and TimeStamp.
                s.executeUpdate("delete from DC_HistoricalOutput where extract('day' from (current_timestamp - TimeStamp)) >=" + days);
            }
        }
        catch (SQLException sqle) {
            System.out.println("[RemoveHistoricalData] The following SQL error occurred removing Historically Collected Data: " + sqle);
            // Returning here skips the snapshot pass entirely for this run.
            return(false);
        }
        finally {
            try {
                if (s!=null) {
                    s.close();
                    s = null;
                }
            } 
            catch(SQLException sqle) {
            }
            try {
                if (c!=null) {
                    DatabaseManager.getDefaultDatabase().releaseConnection(c);
                    c = null;
                }
            } 
            catch(SQLException sqle) {
            }        
        }
    
        // days is a long, so the product is computed in long arithmetic: 90 days gives
        // 7,776,000,000 ms, which is beyond int range.
        timeThreshold = System.currentTimeMillis() - (days * 24 * 60 * 60 * 1000);

        DataOperations dop = new DataOperations();
        Snapshot ss        = new Snapshot();

        try {
           // -- Delete snapshots collected before the threshold
           Object[] allSnapshots = dop.read(ss);
           
           for(int i = 0, iSize = allSnapshots.length; i < iSize; i++) {
                Snapshot ssItem = (Snapshot) allSnapshots[i];
                // The comparison is strict, so a snapshot collected exactly at the threshold is
                // kept.
                if( ssItem.getCollectionDateTime() < timeThreshold ) {
                    try {
                        dop.deleteSnapshot(ssItem.getSnapshotID());
                    }
                    catch( Exception e ) {
                        System.out.println("[RemoveHistoricalData] The following error occurred removing Historically Collected Data: " + e);
                        e.printStackTrace();
						// The first failed delete ends the pass, leaving any later old snapshots
						// for the next run.
						return(false);                        
                    }
                }
           }
        }
        catch (Exception e) {
            System.out.println("[RemoveHistoricalData] The following error occurred removing Historically Collected Data: " + e);
            e.printStackTrace();
			return(false);
        }
		return(true);
    }
}
