/*
 * Reads and writes per-device status values in the deviceStatusValue table, where each row pairs a
 * device key and a status source id with an integer status value, and also adds rows to
 * deviceStatusSources. Every method takes a connection from the default database, runs one or more
 * plain statements, and hands the connection back in a finally block, so a failed call does not
 * keep a connection. Reads build a NodeStatus whose status map goes from DeviceStatusSource to
 * DeviceStatusType, and the write methods walk that same map, issuing one statement per entry.
 * Reads and the delete-by-device call are static, while the methods that take a NodeStatus, and
 * source registration, need an instance.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.core.repository.MxDBOperationFailedException;
import com.hp.mx.core.repository.MxUndefinedObjectException;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements repository for nodestatus. Maintains information which is
 * persisted in database (including loading values). Provides getters so that
 * item can be loaded into memory
 */
public class NodeStatusRepositoryManager {

  /**
   * One debug subsystem shared by all methods; each log call is wrapped in check(level) so that
   * the message string is built only when that level is enabled, with entry traces at 10 or 20,
   * per-statement traces at 15 and most failures at 1 or 5.
   */
  private static final DebugSubsystem myDebugLevel = DebugOutput
      .getDebugSubsystem("NodeStatus");

  /**
   * Default constructor.
   */
  protected NodeStatusRepositoryManager() {
  }

  /**
   *Returns a node status for the specific status source Id given.
   */
  protected static NodeStatus getDeviceStatusValue(
      Integer deviceId, DeviceStatusSource src)
      throws MxDBOperationFailedException, MxUndefinedObjectException {
    // Stays null until a row is found; the method either returns a filled NodeStatus or throws, so
    // callers never receive null from a normal return.
    NodeStatus nodeStatus = null;
    Connection con = null;
    ResultSet rSet = null;
    Statement s = null;

    try {
      if (myDebugLevel.check(10)) {
        DebugOutput.log(myDebugLevel, 10,
            "NodeStatusRepository.getDeviceStatus(" + deviceId +")");
      }
      // The string passed here only labels the borrowed connection; the finally block below hands
      // it back through releaseConnection.
      con = DatabaseManager.getDefaultDatabase().getConnection(
          "NodeStatusRepositoryManager.getDeviceStatusValue()");
      s = con.createStatement();
      // The query is built by concatenation, so deviceId and the source id appear directly in the
      // SQL; for device 7 and source 3 it reads "where DeviceKey = 7 and StatusSourceId = 3".
      rSet = s
          .executeQuery("select StatusValue from deviceStatusValue "
              + " where DeviceKey = " + deviceId + " and "
              + " StatusSourceId = " + src.getStatusSourceId());
      // No matching row is reported as an undefined object rather than a database failure; this
      // exception is not an SQLException, so it skips the catch below, but the finally block still
      // closes the statement and releases the connection.
      if (rSet.next() == false) {
        MxUndefinedObjectException e = new MxUndefinedObjectException(
            "DeviceKey=" + deviceId + " statusSource="
                + src.getStatusSourceId());
        throw e;
      }
      //Load the NodeStatus object with the single value for this source.
      nodeStatus = new NodeStatus(deviceId.intValue());
      // The map holds exactly one entry, keyed by the src object the caller passed in, so the
      // returned status carries only that source even if the device has values for other sources.
      HashMap theHashOfStatuses = new HashMap();
      // Only the first row is read; if the table held several rows for the same device and source,
      // the rest would be ignored.
      theHashOfStatuses.put(src, DeviceStatusType.getStatusTypeByVal(rSet.getInt(1)));
      nodeStatus.setStatusValues(theHashOfStatuses);
   
      // Closed and set to null here so that the finally block does not close the result set a
      // second time.
      rSet.close();
      rSet = null;
    }

    catch (SQLException ex) {
      if (myDebugLevel.check(1)) {
        DebugOutput.log(myDebugLevel, 1, "Load NodeStatus: query exception "
            + ex);
      }
      // Every SQLException is wrapped with code 5 and rethrown, so callers see only
      // MxDBOperationFailedException for database errors.
      MxDBOperationFailedException e = new MxDBOperationFailedException(
          5,
          ex);
      throw e;
    } finally {
      // Close failures are swallowed on purpose so they cannot hide the result or the exception
      // already in flight; the result set and statement are closed before the connection is
      // released.
      try {
        if (rSet != null)
          rSet.close();
        if (s != null)
          s.close();
      } catch (Exception e) {
      }
      try {
        if (con != null)
          DatabaseManager.getDefaultDatabase().releaseConnection(con);
      } catch (Exception e) {
      }
    }
    
    return nodeStatus;
  }

  /** 
   * Returns the NodeStatus holding every status value stored for the given device.
   */
  protected static NodeStatus getAllDeviceStatusValues(
      int deviceId) throws MxDBOperationFailedException,
      MxUndefinedObjectException {
    NodeStatus nodeStatus = null;
    Connection con = null;
    ResultSet rSet = null;
    Statement s = null;
    // Set when at least one row has been read, which lets the method tell a device with no stored
    // values apart from a successful empty query.
    boolean foundOne = false;
    try {
      if (myDebugLevel.check(10)) {
        DebugOutput.log(myDebugLevel, 10,
            "NodeStatusRepository.getAllDeviceStatusValues(" + deviceId
                + ")");
      }
      con = DatabaseManager.getDefaultDatabase().getConnection(
          "NodeStatusRepositoryManager.getAllDeviceStatusValues()");
      s = con.createStatement();
      
      // Fetches every source and value pair for the device in a single query instead of one query
      // per source.
      rSet = s
          .executeQuery("select StatusSourceId, StatusValue from deviceStatusValue "
              + " where DeviceKey = " + deviceId);

      nodeStatus = new NodeStatus();
      nodeStatus.setDeviceKey(deviceId);
      
      HashMap theMapOfStatuses  = new HashMap();

      while (rSet.next()) {
        // Each source id is turned into its DeviceStatusSource through the default
        // NodeStatusSourceManager; if two rows resolve to equal keys, the later row replaces the
        // earlier one in the map.
        theMapOfStatuses.put(NodeStatusSourceManager.getDefaultManager().getDeviceStatusSourceById(rSet.getInt(1)), 
                             DeviceStatusType.getStatusTypeByVal(rSet.getInt(2)));
        foundOne = true;
      }

      // A device with no rows throws MxUndefinedObjectException, even though the NodeStatus object
      // was already created above.
      if (!foundOne) {
        MxUndefinedObjectException e = new MxUndefinedObjectException(
                  "DeviceKey=" + deviceId);
        throw e;
      }
      
      // The map is attached only after all rows are read, so a NodeStatus is never returned with a
      // partly filled map.
      nodeStatus.setStatusValues(theMapOfStatuses);
      
      rSet.close();
      rSet = null;
    }      
      catch (SQLException ex) {
        if (myDebugLevel.check(1)) {
          DebugOutput.log(myDebugLevel, 1, "getNodeStatus: query exception "
              + ex);
        }

        MxDBOperationFailedException e = new MxDBOperationFailedException(
            5, ex);
        throw e;
      } finally {
        try {
          if (rSet != null)
            rSet.close();
          if (s != null)
            s.close();
        } catch (Exception e) {
        }
        try {
          if (con != null)
            DatabaseManager.getDefaultDatabase().releaseConnection(con);
        } catch (Exception e) {
        }
      }
      
      return nodeStatus;
  }

  /**
   * central method to perform updates of nodeStatus. A status value without
   * an existing row is inserted instead.
   */
  protected void update(NodeStatus nodeStatus) throws MxDBOperationFailedException {
    Connection con = null;
    Statement s = null;

    try {
      if (myDebugLevel.check(20)) {
        DebugOutput.log(myDebugLevel, 20,
            "NodeStatusRepository.update() " + nodeStatus);
      }

      con = DatabaseManager.getDefaultDatabase().getConnection(
          "NodeStatusRepository.update()");
      
      //Need to do an update for EACH Status value.
      HashMap statList = nodeStatus.getStatusValues();
      // Walks the keys of the caller's status map; an empty map means no statements run and the
      // method returns without touching the table.
      Iterator iter = statList.keySet().iterator();
      
      //Iterate over the status values, doing an update for each.
      while (iter.hasNext()) {
        DeviceStatusSource oneSource = (DeviceStatusSource)iter.next();
        DeviceStatusType oneValue = (DeviceStatusType)statList.get(oneSource);
        // For device 7, source 3 and value 2 this builds "update deviceStatusValue set statusValue
        // = 2 where deviceKey= 7 and  statusSourceId = 3".
        StringBuffer updateStrBuff = new StringBuffer(250);
        updateStrBuff.append("update deviceStatusValue set statusValue = ");
        updateStrBuff.append(oneValue.getStatusValue());
        updateStrBuff.append(" where deviceKey= ");
        updateStrBuff.append(nodeStatus.getDeviceKey());
        updateStrBuff.append(" and  statusSourceId = ");
        updateStrBuff.append(oneSource.getStatusSourceId());

        if (myDebugLevel.check(15)) {
          DebugOutput.log(myDebugLevel, 15,
              "DeviceStatusValue.update(con) do the update"
                  + updateStrBuff.toString());
        }
        
        // A new statement is created for each entry and closed right after use; it is set to null
        // so that the finally block closes only a statement that is still open.
        s = con.createStatement();
        // The returned row count decides the next step: zero means no row exists yet for this
        // device and source.
        int cnt = s.executeUpdate(updateStrBuff.toString());

        s.close();
        s = null;

        //Check to see if this is an insert instead,
        //if we didn't affect any rows.
        //This should be for new status types on a node.
        if (cnt == 0) {
          // The buffer is cleared and reused for the insert; with the numbers above this gives
          // "insert into ... VALUES ( 7, 3,2)".
          updateStrBuff.setLength(0);
          updateStrBuff
              .append("insert into deviceStatusValue(deviceKey, StatusSourceId, StatusValue ) VALUES ( ");
          updateStrBuff.append(nodeStatus.getDeviceKey());
          updateStrBuff.append(", ");
          updateStrBuff.append(oneSource.getStatusSourceId());
          updateStrBuff.append(",");
          updateStrBuff.append(oneValue.getStatusValue());
          updateStrBuff.append(")");
          s = con.createStatement();
          s.executeUpdate(updateStrBuff.toString());
          s.close();
          s = null;
        }
      }
    } catch (SQLException ex) {
      if (myDebugLevel.check(1)) {
        DebugOutput.log(myDebugLevel, 1,
            "NodeStatusRepository.update(): sqlexception " + ex);
      }
      // Any SQLException, from either the update or the fallback insert, stops the loop, so later
      // entries are not written; it is rethrown with code 2.
      MxDBOperationFailedException e = new MxDBOperationFailedException(
          2, ex);
      throw e;
      
    } finally  {
      try {
        if( s != null ) 
          s.close();
       }
      catch(Exception ex) {};
      
      try {
        DatabaseManager.getDefaultDatabase().releaseConnection(con);
      } catch (Exception ex) {// do nothing
      }
    }
  }

  /**
   * Inserts a row for each status value of the given NodeStatus.
   */
  protected void insert(NodeStatus nodeStatus) 
    throws MxDBOperationFailedException, MxUndefinedObjectException {

    Connection con = null;
    Statement s = null;
    try {

      if (myDebugLevel.check(20)) {
        DebugOutput.log(myDebugLevel, 20,
            "NodeStatusRepository.insert() " + nodeStatus);
      }

      con = DatabaseManager.getDefaultDatabase().getConnection(
          "NodeStatusRepository.insert()");

      // A device key of 0 is rejected before any rows are written; the connection has already been
      // taken at this point, and the finally block releases it.
      if (nodeStatus.getDeviceKey() == 0) {
        throw new MxUndefinedObjectException(
            "NodeStatusRepository:missing key value");
      }
      //HashMap maps DeviceStatusSource keys to DeviceStatusType values.
      
      HashMap statList = nodeStatus.getStatusValues();
      Iterator iter = statList.keySet().iterator();
      
      //Iterate over the (DeviceStatusSource -->  DeviceStatusType) entries,
      //Performing an insert for each new table row.
      while (iter.hasNext()) {
        DeviceStatusSource oneSource = (DeviceStatusSource)iter.next();
        DeviceStatusType oneValue = (DeviceStatusType)statList.get(oneSource);
        
      
      StringBuffer insertStrBuf = new StringBuffer(250);
      insertStrBuf
          .append("insert into deviceStatusValue(deviceKey, StatusSourceId, StatusValue ) VALUES ( ");
      insertStrBuf.append(nodeStatus.getDeviceKey());
      insertStrBuf.append(", ");
      insertStrBuf.append(oneSource.getStatusSourceId());
      insertStrBuf.append(",");
      insertStrBuf.append(oneValue.getStatusValue());
      insertStrBuf.append(")");
      s = con.createStatement();
      // Rows are written one statement at a time, so a failure partway through leaves the earlier
      // rows in place.
      s.executeUpdate(insertStrBuf.toString());
      s.close();
      s = null;
    }
    } catch (SQLException ex) {
      if (myDebugLevel.check(5)) {
        DebugOutput.log(myDebugLevel, 5,
            "NodeStatusRepository.delete(con): exception " + ex);
      }
      // Insert failures use the same wrapping code 2 as update.
      MxDBOperationFailedException e = new MxDBOperationFailedException(
          2, ex);

      throw e;
    } finally {
      try {
        if (s != null)
          s.close();
      } catch (Exception ex) {
      }
      try {
        DatabaseManager.getDefaultDatabase().releaseConnection(con);
      } catch (Exception ex) {
      }
    }
  }

  /**
   * delete the node status. This deletes ALL node status values,
   * based on device key.
   * @param deviceId
   * @throws MxDBOperationFailedException
   */
  protected static void deleteAllNodeStatus(int deviceId) throws MxDBOperationFailedException {
    Connection con = null;
    Statement s = null;

    try {

      if (myDebugLevel.check(10)) {
        DebugOutput.log(myDebugLevel, 10,
            "NodeStatusRepository.deleteAll() " + deviceId);
      }

      con = DatabaseManager.getDefaultDatabase().getConnection("NodeStatusRepositoryManager.deleteAllNodeStatus()");
      s = con.createStatement();
      // Removes every row for the device whatever its source; a device with no rows is not an
      // error here.
      s.execute("delete from deviceStatusValue where "
          + "  DeviceKey = " + deviceId);
    } catch (Exception ex) {
      if (myDebugLevel.check(5)) {
        DebugOutput.log(myDebugLevel, 5,
            "NodeStatusRepository.delete(con): exception " + ex);
      }
      MxDBOperationFailedException e = new MxDBOperationFailedException(
          4, ex);
      throw e;
    } finally {
      try {
        if (s != null)
          s.close();
      } catch (Exception ex) {
      }
      try {
        DatabaseManager.getDefaultDatabase().releaseConnection(con);
      } catch (SQLException sqle) {
      }
    }
  }

  /**
   * delete the node status. This deletes all the rows added for each status source found in the nodeStatus object.
   * Failures are logged, not thrown.
   * @param nodeStatus
   */
  protected void deleteNodeStatus(NodeStatus nodeStatus) 
			  throws MxDBOperationFailedException {
	
	Connection con = null;
	Statement s = null;
	
	try {
		
      if (myDebugLevel.check(20)) {
        DebugOutput.log(myDebugLevel, 20,
            "NodeStatusRepository.deleteNodeStatus() " + nodeStatus);
      }

      con = DatabaseManager.getDefaultDatabase().getConnection(
          "NodeStatusRepository.delete()");
      
      // The inner try turns SQLException into MxDBOperationFailedException, and the outer
      // catch(Exception) then receives it along with any other failure, so both end up as log
      // entries.
      try {
      //get the list of sources which should be deleted.
      HashMap statList = nodeStatus.getStatusValues();
      // Only the map's keys are used; the status values are ignored, since a row is chosen by
      // device key and source id alone.
      Iterator iter = statList.keySet().iterator();
      
      //Iterate over the (DeviceStatusSource -->  DeviceStatusType) entries,
      //deleting each row associated with each source.
      while (iter.hasNext()) {
        DeviceStatusSource oneSource = (DeviceStatusSource)iter.next();
        
        StringBuffer updateStrBuf = new StringBuffer(255);
		// For device 7 and source 3 this builds "delete from deviceStatusValue where deviceKey = 7
		// and  statusSourceId = 3".
		updateStrBuf.append("delete from deviceStatusValue where ");
		updateStrBuf.append("deviceKey = ");
		updateStrBuf.append(nodeStatus.getDeviceKey());
		updateStrBuf.append(" and  statusSourceId = ");
		updateStrBuf.append(oneSource.getStatusSourceId());
		
		if (myDebugLevel.check(15)) {
		  DebugOutput.log(myDebugLevel, 15,
		      "NodeStatusRepositoryValue.delete(con) do the delete ");
		}
		
		s = con.createStatement();
		s.executeUpdate(updateStrBuf.toString());
        s.close();
        s = null;
      }
     
    } catch (SQLException ex) {
      if (myDebugLevel.check(10)) {
        DebugOutput.log(myDebugLevel, 5,
            "NodeStatusRepositoryValue.delete(con): exception "
                + ex);
      }
      MxDBOperationFailedException e = new MxDBOperationFailedException(
          2,
          ex);

      throw e;
    }

	} catch (Exception ex) {
      // This log call is not wrapped in a level check, so it is made whenever an exception reaches
      // it.
      DebugOutput.log(myDebugLevel, 5,
          "NodeStatusRepositoryValue.delete() exception " + ex);
    } finally {
      try {
        // The connection is released here, but no statement is closed, because each statement is
        // closed inside the loop right after it runs.
        DatabaseManager.getDefaultDatabase().releaseConnection(con);
      } catch (Exception ex) {
      }
    }
  }

/**
 * Registers a new device status source.
 */
  public void registerDeviceStatusSource(int StatusSourceId,
                                         String statusSourceName,
                                         String StatusInterfaceClass)
                                         throws MxDBOperationFailedException {

    Connection myConnection = null;
    PreparedStatement stmt = null;
    String insertStr = null;
    
    try{
      myConnection 	= 
        DatabaseManager.getDefaultDatabase().getConnection("Devices.DeviceStatusSource:115");

	  insertStr = "insert into deviceStatusSources"
	            + " (StatusSourceName,  StatusSourceId,  StatusInterfaceClass )"
	            + "values( ? ,? ,? )";
	  // Unlike the methods above, this one binds values as parameters; the order name, id, class
	  // must match the column list in insertStr, not the order of the method's arguments.
	  stmt = myConnection.prepareStatement(insertStr);
	  stmt.setString(1, statusSourceName);
	  stmt.setInt(2, StatusSourceId);
	  stmt.setString(3, StatusInterfaceClass);
      stmt.executeUpdate();
      stmt.close();
      stmt = null;
    } 
    
    catch (SQLException ex) {
      if (myDebugLevel.check(10)) {
        DebugOutput.log(myDebugLevel, 5,
        				"Node Status Source Insert SQL Exception "+ex); 
      }
      // A failed insert, for example a duplicate source, is wrapped with code 2 and rethrown.
      MxDBOperationFailedException e =
        new MxDBOperationFailedException(2, ex);

      throw e;}
    
    finally {
    	// Each resource is closed in its own try, so a failing statement close cannot stop the
    	// connection from being released.
    	try{ if(stmt != null ) 
    		  stmt.close();
    	}catch (SQLException sqle) {}
      try { 
    	  
        if (myConnection != null)
          DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
      } catch (SQLException sqle) {}
    }
  }

}
