/*
 * Rebuilds the indexes of a fixed list of tables over the default database connection. reIndex
 * takes one connection and one statement and issues DBCC DBREINDEX per table on SQL Server, or
 * REINDEX TABLE on PostgreSQL. On any other database it issues nothing and returns true. A failure
 * on one table is logged and the loop moves on to the next, so the result is false if any table or
 * the connection setup failed.
 */
package com.hp.mx.core.tools.database;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class ReIndexDatabase {
    DebugSubsystem DebugSetting = null;
	
	/** creates a new instance of ReIndexDatabase
	  *
	  */
	public ReIndexDatabase() { 
	  DebugSetting = DebugOutput.getDebugSubsystem("DatabaseMaintenance");
    }
	
	/**
	  * reIndex
	  * Does the actual ReIndex
	  * @return boolean true is we were successful, false otherwise.
	  */	 
	public synchronized boolean reIndex() { 
		Connection c = null;
		Statement  s = null;
		boolean status = true;
		
		try {
			c = DatabaseManager.getDefaultDatabase().getConnection("ReIndexDatabase.reIndex()");
			s = c.createStatement();
			
			int i=0;
			
			// Each name is concatenated straight into the SQL text, so every entry must be an
			// exact table name.
			String[] commands = {
					 "devices"
					,"DB_DeviceCpu"
					,"DB_DeviceInfo"
					,"DB_DeviceInfoEx"					
					,"DC_DeviceDCState"
					,"DC_HistoricalOutput"
					,"DC_Output"
					,"devContainerAndRole"
					,"deviceLicenseInfo"
					,"deviceNames"
					,"deviceProperties"
					,"deviceSnmpSettings"
					,"deviceStatusResults"
					,"deviceStatusValue"
					,"DeviceUrls"
					,"deviceUrlTypes"
					,"IPAddress"
					,"IPXAddress"
					,"notices"
					,"stringResource"
					,"stringTableLarge"
					,"hpmxJob"
					,"hpmxTargetStatus"
                    /* CIM tables */				    
					,"CIM_Chassis"
					,"CIM_ComputerSystem"
					,"CIM_FileSystem"
					,"CIM_IPRoute"
					,"CIM_LogicalDevice"
					,"CIM_LogicalDisk"
					,"CIM_OperatingSystem"
					,"CIM_PhysicalElement"
					,"CIM_Process"
					,"CIM_Sensor"
					,"CIM_SoftwareElement"	
			};
			int commandCount = commands.length;
			
			for (;i < commandCount; i++) {
				try {
                    if (MxCMS.isMsSQL()) {
                        s.executeUpdate("DBCC DBREINDEX (" +commands[i]+ ",' ',0)");
                    }
                    else if (MxCMS.isPostgreSQL()) {
                        s.executeUpdate("REINDEX TABLE " +commands[i]);
                    }
				}
				catch (SQLException sqle) {
					// status doubles as a first-error marker: the first failing table gets the
					// level-1 header line, and later ones are logged at level 2 as indented names
					// under it.
					if( status ) {
						DebugOutput.log(DebugSetting, 1, "[ReIndexDatabase] Error reIndexing the folowing tables: \n   "+commands[i]);
						status = false;
					}
					else {
						DebugOutput.log(DebugSetting, 2, "   "+commands[i]);
					}
					// The full exception text is logged only at verbose level 10, once per failing
					// table.
					DebugOutput.log(DebugSetting, 10, "[ReIndexDatabase] SQL error: " + sqle);
				}
			}
			
		}
		catch (SQLException sqle) {
			// Reached only when getting the connection or creating the statement fails, so no
			// table was reindexed.
			DebugOutput.log(DebugSetting, 1, "[ReIndexDatabase] SQL error: " + sqle);
			status = false;
		}
		finally {
			// Close errors are swallowed so the connection is still released and status is
			// returned unchanged.
			try {
				if (s!=null) {
					s.close();
				}
			} 
			catch(SQLException sqle) {
			}
			
			try {
				if (c!=null) {
					DatabaseManager.getDefaultDatabase().releaseConnection(c);
				}
			} 
			catch(SQLException sqle) {
			}        
		}
		return( status );
	}
	   
}
