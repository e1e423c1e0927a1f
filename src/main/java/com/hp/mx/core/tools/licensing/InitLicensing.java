/*
 * Registers the two license reporting algorithm classes by inserting their fully qualified names
 * into the LicenseReportingAlgorithmClasses table. Initialize_32 is the public entry point and
 * hands off to the private insert method. That method borrows a connection from the default
 * database, runs one insert per class, and returns the connection in a finally block. SQL errors
 * are logged rather than thrown, so callers get no signal of failure.
 */
package com.hp.mx.core.tools.licensing;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The class which takes care of initialization tasks for licensing collector.
 * c.f., com.hp.mx.core.tools.licensing.GrommitLicenseReportingAlgorithm
 * c.f., com.hp.mx.core.tools.licensing.lmLicenseReportingAlgorithm
 */



public class InitLicensing{
	/**
	 * Debug setup for the collector.
	 */
	public static DebugSubsystem debugSubsystem;

	static {
		// Resolved once at class load and shared by every instance, so log calls never see a null
		// subsystem.
		debugSubsystem = DebugOutput.getDebugSubsystem("LicenseReporting");
    }


	/**
	 * Call the initialize task for 3.2 mx base
	 */	
    public void Initialize_32() {
		InsertAlgorithmsIntoTable_32();
	}
	

	private void InsertAlgorithmsIntoTable_32() {
			// Registers the license reporting algorithm classes in the database.
			java.sql.Statement myStatement = null;
			Connection myConnection = null;
			try {
				// The string argument labels this borrower for the database manager; the
				// connection must be handed back through releaseConnection, not closed directly.
				myConnection  = DatabaseManager.getDefaultDatabase().getConnection("InitLicensing.InsertAlgorithmsIntoTable_32()");
				myStatement = myConnection.createStatement();
				myStatement.executeUpdate("insert into LicenseReportingAlgorithmClasses (AlgorithmName) values('com.hp.mx.core.tools.licensing.GrommitLicenseReportingAlgorithm')" );
				// Each statement is closed before the next is created, so at most one is open at a
				// time.
				myStatement.close();

				myStatement = myConnection.createStatement();
				myStatement.executeUpdate("insert into LicenseReportingAlgorithmClasses (AlgorithmName) values('com.hp.mx.core.tools.licensing.lmLicenseReportingAlgorithm')" );
				myStatement.close();
			} catch (SQLException myException) {
				// If the first insert fails, control jumps here and the second insert is never
				// attempted.
				DebugOutput.log(debugSubsystem, 10, "failed to update license data " + myException);
			} finally {
				// Whichever statement myStatement last referred to is closed here as well, even on
				// the success path.
				if (myStatement != null) {
					try { myStatement.close(); } catch (SQLException myException) {}
				}
				if (myConnection != null) {
					try { DatabaseManager.getDefaultDatabase().releaseConnection(myConnection); } catch (SQLException myException) {}
				}
			}

	}
	
	
}
