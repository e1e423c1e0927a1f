/*
 * Verifies that the Microsoft SQL Server database described by a DatabaseManagerInfo is reachable,
 * retrying the connect up to ten times, and tunes the server along the way. After connecting, it
 * logs the server name, version and driver. For product versions 07.x or 08.x it switches on 'show
 * advanced options' if needed, reads 'min server memory', raises it to 32 MB when it is 0, and
 * then restores the option. A separate method opens its own connection and detects the Desktop
 * Engine edition from @@Version. Both methods store the last SQLException text in a shared field
 * and close their JDBC resources in finally blocks.
 */
package com.hp.mx.database;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * MsSql specific actions for database verification.
 *
 */
public class MsSqlVerificationHandler implements DbVerificationHandler {

	/**
	 * Holds the text of the most recent SQLException caught by either method; each new failure
	 * overwrites it.
	 */
	private String initExceptionMsg = null;

		
	/**
	 * Returns true after the first attempt whose connection opens and whose checks finish without
	 * an SQLException; after ten failed connects, with a one-second wait after each, it throws
	 * DbVerificationException. initDbSuccess is set as soon as a connection opens, so if a later
	 * query throws on every attempt, the loop still runs out and true is returned.
	 */
	public boolean verifyDbAccess(DatabaseManagerInfo myDbInfo) throws DbVerificationException {
		// Do a test connect.  If it fails, throw a DbVerificationException.
		boolean initDbSuccess = false;
		for (int attemptCount = 0; attemptCount < 10; attemptCount++)
		{
			Connection c = null;
			Statement stmt = null;
			ResultSet result = null;
			
			try
			{
				DebugOutput.log(MapleConnection.connectionDebug, 1, 
						"Trying connection to database using property file: " + myDbInfo.getPropFileName()); 
			    c = DriverManager.getConnection(myDbInfo.getDbUrl(), myDbInfo.getDbUser(), 
			                                    myDbInfo.getDbPwd());
			    DebugOutput.log(MapleConnection.connectionDebug, 1,  
			                    "Database connection test successful for " + myDbInfo + "\n");
			    initDbSuccess = true;
			    
			    //If the connection is successful and this is SQL Server, then check the 
			    //  min server memory. If it was not already set, then set it to 32 MB.
			    stmt = c.createStatement();
			    // The server name and version are only logged; neither result affects the checks
			    // below.
			    result = stmt.executeQuery("Select @@ServerName");   	   
			    if (result != null)
			    {
			   	   if (result.next())
			   	   {
		  			  DebugOutput.log(MapleConnection.connectionDebug, 1, "\n         Database Machine: \n           " + 
	       					  							              result.getString(1));
			   	   }
			   	   result.close();
			       result = null;
			    }   
			    
			    result = stmt.executeQuery("Select @@Version");   
			    if (result != null)
			    {
		  		   DebugOutput.log(MapleConnection.connectionDebug, 1, "\n         Database Version:"); 
			   	   while (result.next())
			   	   {
		  			  DebugOutput.log(MapleConnection.connectionDebug, 1, "\n        " + result.getString(1));
			   	   }
			   	   result.close();
			       result = null;
			    }   

			    // Determine what type of driver/database we're connected to.
			    // A product version starting with "07." or "08." is treated as
			    // SQL Server 7 or 2000 (MSDE).
			    DatabaseMetaData dmd = c.getMetaData();
			    String databaseProductName    = dmd.getDatabaseProductName();
			    String databaseProductVersion = dmd.getDatabaseProductVersion();
			    boolean isSQL7orMSDE = false;
			    // Example: a product version of "08.00.2039" matches and turns on the memory
			    // tuning, while "09.00.1399" does not, so only the logging happens.
			    if (databaseProductName.startsWith("Microsoft SQL Server") &&
			        (databaseProductVersion.startsWith("07.") ||
			         databaseProductVersion.startsWith("08.")) )
			    {
			    	isSQL7orMSDE = true;
			    }
			    DebugOutput.log(MapleConnection.connectionDebug, 1, 
			    		"\n         Database Driver: \n           " +
			                    dmd.getDriverName() + " " +
			                    dmd.getDriverVersion() + "\n");

			    // Close the current statement.
			    if (stmt != null)
			    {
			    	stmt.close();
			    	stmt = null;
			    }

			    stmt = c.createStatement();

			    // If it's SQL server 7 or 2000 (also reports as MSDE)...
			    if (isSQL7orMSDE)
			    {
			    	int desiredMinServerMemory = 32;
			    	int minServerMemory        = 0;
			    	boolean errors             = false;
			    	int origShowAdvancedOptions  = 0;
			    	
			    	// Get the original "show advanced options" value and set 
			    	// to 1 in order to access min/max server memory.
			    	stmt = c.createStatement();
	   				// sp_configure returns a row whose run_value column holds the value in effect;
	   				// if no row comes back, the original value stays 0 and the option will be
	   				// switched on.
	   				result = stmt.executeQuery("sp_configure 'show advanced options'");	   
	   				
	     		    if (result != null)
	     		    {
	     		   	   if (result.next())
	     		   	   {
	     		   		  // Get the 'running' value.
	     		   		  origShowAdvancedOptions = result.getInt("run_value");
	     		   	   }
	     		   	   result.close();
	     		       result = null;
	     		    }   
	     		    stmt.close();
	     		    stmt = null;
	     		    
	     		    // Set the "show advanced options" (required for min/max memory
	     		    // access).
	     		    if (origShowAdvancedOptions == 0)
	     		    {
	     		    	// The option is switched on only when it was off; with an original value
	     		    	// of 1, nothing is changed here or reset later.
	     		    	stmt = c.createStatement();
		     		    // The boolean from execute is kept in errors; a true result counts as
		     		    // failure, skips the RECONFIGURE, and also skips the whole memory step
		     		    // below.
		     		    errors  = stmt.execute("sp_configure 'show advanced options', 1");
		     		    if (errors == false)
		     		    {
		     		    	errors = stmt.execute("RECONFIGURE WITH OVERRIDE");
		     		    }
		     		    if (errors)
		        		{
		        		   String eMsg = "  Failed to set SQL Server 'show advanced options' to 1.";
		        		   DebugOutput.log(MapleConnection.connectionDebug, 1, eMsg);
		        		   MxOS.syslog(MxSyslog_t.LOG_WARNING, eMsg);
		        		}
		     		    stmt.close();
		     		    stmt = null;
	     		    }

	     		    // errors is still false when the option was already on, so the memory step
	     		    // runs in that case too.
	     		    if (!errors)
	     		    {
	     		    	
	         		    // Does the select with the stored proc by putting this SQL directly into the query.
	           		    stmt = c.createStatement();
	          			result = stmt.executeQuery("sp_configure 'min server memory'");	   
	          			
	        		    if (result != null)
	        		    {
	        		   	   if (result.next())
	        		   	   {
	        		   		  // Get the 'running' value.
	        		  		  minServerMemory = result.getInt("run_value");
	        		  		  DebugOutput.log(MapleConnection.connectionDebug, 1, 
	        		  				         "  SQL Server setting 'min server memory':  " + 
	        		  				         minServerMemory + " MB");
	        		   	   }
	        		   	   result.close();
	        		       result = null;
	        		    }   
	        		    stmt.close();
	        		    stmt = null;
	        		    
	        		    // If 'min server memory' is set to 0, set the value to
	        		    // the desired MB.
	        		    if (minServerMemory == 0)
	        		    {
	        		    	// Cases for run_value: 0 is raised to desiredMinServerMemory (32 MB)
	        		    	// and reported at info level on success; 1 to 31, e.g. 16, only logs a
	        		    	// warning; 32 or more is left alone.
	        		    	stmt = c.createStatement();
	        		    	// The new setting takes effect only through the following RECONFIGURE
	        		    	// WITH OVERRIDE, which runs only when this execute returned false.
	        		    	errors = stmt.execute("sp_configure 'min server memory', " + 
	        		    			              desiredMinServerMemory);
	        		    	if (errors == false)
	        		    	{
	        		    		errors = stmt.execute("RECONFIGURE WITH OVERRIDE");
	        		    	}
	        		    	
	        		    	if (errors == false)
	        		    	{
	        		    		String eMsg = "  Modified SQL Server 'min server memory' from 0 to " +
	        		    				desiredMinServerMemory + " MB.";
	        		    		DebugOutput.log(MapleConnection.connectionDebug, 1, eMsg);
	        		    		MxOS.syslog(MxSyslog_t.LOG_INFO, eMsg);
	        		    	}
	        		    	else
	        		    	{
	        		    		String eMsg = "  Failed to set SQL Server 'min server memory' to " +
	        		    				desiredMinServerMemory + " MB.";
	        		    		DebugOutput.log(MapleConnection.connectionDebug, 1, eMsg);
	        		    		MxOS.syslog(MxSyslog_t.LOG_WARNING, eMsg);	     		    		
	        		    	}
	        		    	stmt.close();
	        		    	stmt = null;
	        		    }
	        		    
	        		    // If the min server memory is below the desired value, log that message.
	        		    else if (minServerMemory < desiredMinServerMemory)
	        		    {
	        		    	String eMsg = "  The SQL Server 'min server memory' is set to " +
	        		    			minServerMemory + " MB, which is less than the recommended " +
	        		    			desiredMinServerMemory + " MB.";
	        		    	DebugOutput.log(MapleConnection.connectionDebug, 1, eMsg);
	        		    	MxOS.syslog(MxSyslog_t.LOG_WARNING, eMsg);
	        		    }

	     		    	// Reset the "show advanced options" back to the original value.
		     		    if (origShowAdvancedOptions == 0)
		     		    {
			     		    // Restores the option to its original value, which on this path is
			     		    // always 0; the reset runs even if the memory change failed.
			     		    stmt = c.createStatement();
			     		    errors = stmt.execute("sp_configure 'show advanced options', " + 
			     		    						origShowAdvancedOptions);
			     		    if (errors == false)
			     		    {
			     		    	errors = stmt.execute("RECONFIGURE WITH OVERRIDE");
			     		    }
		        		    
			     		    if (errors)
			        		{
			        		   String eMsg = "  Failed to set SQL Server 'show advanced options' back to " +
			        		   				origShowAdvancedOptions + ".";
			        		   DebugOutput.log(MapleConnection.connectionDebug, 1, eMsg);
			        		   MxOS.syslog(MxSyslog_t.LOG_WARNING, eMsg);
			        		}
			     		    stmt.close();
			     		    stmt = null;
		     		    }
	     		    }
			    }

			    // Verified without errors; stop retrying.
			    break;
			}
			catch (SQLException sqle)
			{
			    initExceptionMsg = new String(sqle.toString());
			    System.out.println("Database initialization failed for " + myDbInfo +
			    		           " Ex: " + initExceptionMsg);

			    // The sleep only follows a failed attempt; an interrupted sleep is ignored and the
			    // next attempt starts at once.
			    try
			    {
				    // wait one second before trying again...
				    Thread.sleep(1000);
			    }
			    catch (Exception ex) {}
			}
			finally
			{
			    // The result and statement are closed first, and the connection in its own try, so
			    // a failure closing one does not leave the connection open; close errors are
			    // discarded.
			    try
			    {
			    	if (result != null)
			    	{
			    		result.close();
			    	}
				    if (stmt != null)
				    {
				    	stmt.close();
				    }
			    }
			    catch (Exception ex) {}
			    try
			    {
				    if (c != null)
				    {
					    c.close();
					    c = null;
				    }
				}
				catch (Exception ex) {}
			}
		} // end for(attemptCount < 10)

		// Reached only when none of the ten attempts managed to open a connection.
		if (initDbSuccess == false)
		{
			throw new DbVerificationException("Error accessing database");
		}
		
		return initDbSuccess;
	}
	

	
	public boolean isMSDE(DatabaseManagerInfo myDbInfo)
	{
		boolean foundMSDE = false;
		Connection c = null;
		Statement stmt = null;
		ResultSet result = null;
		try
		{
		    c = DriverManager.getConnection(myDbInfo.getDbUrl(), myDbInfo.getDbUser(), 
		                                    myDbInfo.getDbPwd());
		    stmt = c.createStatement();
		    
			// Check if this is MSDE
		    result = stmt.executeQuery("Select @@Version");   
		    if (result != null)
		    {
		   	   while (result.next())
		   	   {
		   		   // The search is case-sensitive, and scanning stops at the first matching row.
		   		   if (result.getString(1).indexOf("Desktop Engine") != -1)
		   		   {
		   			   foundMSDE = true;
		   		       break;
		   		   }
		   	   }
		   	   result.close();
		       result = null;
		    }   

		}
		catch (SQLException sqle)
		{
		    initExceptionMsg = new String(sqle.toString());
		    DebugOutput.log(MapleConnection.connectionDebug, 1, "Failed 'Select @@Version' for " + myDbInfo +
		    		           " Ex: " + initExceptionMsg);
		}
		finally
		{
		    try
		    {
		    	if (result != null)
		    	{
		    		result.close();
		    	}
			    if (stmt != null)
			    {
			    	stmt.close();
			    }
		    }
		    catch (Exception ex) {}
		    try
		    {
			    if (c != null)
			    {
				    c.close();
				    c = null;
			    }
			}
			catch (Exception ex) {}
		}
		    
	    // A match is printed to standard output, while a non-match goes only to the debug log.
	    if (foundMSDE)
	    {
		    System.out.println("\n  Identified database as MSDE");
	    }
	    else
	    {
		    DebugOutput.log(MapleConnection.connectionDebug, 1, "\n  Database is NOT MSDE"); 
	    }
		
		return foundMSDE;
	}
}
