/*
 * Reads collection rows from the database through a connection from the default DatabaseManager.
 * loadAllCollectionsFromDB gets a connection tagged with the method name, runs a select over the
 * collections table and walks every row. It returns the HashMap created at its start. SQL errors
 * from the query are only logged at debug level 9 and never reach the caller.
 */
package com.hp.mx.core.collectionmanager;

import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

//============================================================================//
// MxCollectionRepositoryManager
//----------------------------------------------------------------------------//
// Functional Description ....
// This class provides access to the collection data in the database.
//============================================================================//
public class MxCollectionRepositoryManager {

    private static final DebugSubsystem dbgSubsystemID =
        new DebugSubsystem(MxCollectionRepositoryManager.class);

    //--------------------------------------------------------------------------

    protected
    MxCollectionRepositoryManager() {
    }

    protected HashMap
    loadAllCollectionsFromDB() {
	HashMap collections = new HashMap();
	Connection conn = null;

	try {
	    // The label passed to getConnection names this method; if getConnection throws, conn stays
	    // null when the finally block runs.
	    conn = DatabaseManager.getDefaultDatabase().
		getConnection("MxCollectionRepositoryManager.loadAllCollectionsFromDb()");

	    Statement collectionStatement = conn.createStatement();
	    
	    ResultSet rs = 
		collectionStatement.executeQuery("select * from collections");
	    
	    // The null check guards the loop; each row reads the objectId, collectionId and
	    // associationType columns in turn.
	    if (rs != null) {
		while (rs.next()) {
		    // the rows are read but not yet mapped to collections
		    rs.getString("objectId");
		    rs.getString("collectionId");
		    rs.getString("associationType");
		}
	    }
	    
	    collectionStatement.close();
	} catch (SQLException sqle) {
	    if (dbgSubsystemID.check(9)) {
		System.out.println("in MxCollectionRepositoryManager.loadAllCollections - SQL exception: " +
			   sqle);
		Thread.dumpStack();
	    }
	} finally {
	    // Release runs in finally so the connection is handed back after both a successful read
	    // and an SQLException; a failure while releasing is itself only logged.
	    try {
		DatabaseManager.getDefaultDatabase().releaseConnection(conn);
	    } catch (SQLException sqle) {
		if (dbgSubsystemID.check(9)) {
		    System.out.println("in MxCollectionRepositoryManager.loadAllCollections - SQL exception: " +
			       sqle);
		    Thread.dumpStack();
		}
	    }
	}

	return collections;
    }

    protected void
    addCollection(MxCollection collection) {
    }
}
