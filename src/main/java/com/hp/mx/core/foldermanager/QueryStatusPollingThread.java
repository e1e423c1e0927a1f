package com.hp.mx.core.foldermanager;

import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Runs one status poll for a view. It builds the query, runs it, lets the policy extract the
 * status, then fires a status change event and returns.
 */
public class QueryStatusPollingThread implements Runnable {

  private QueryStatusPolicy statusPolicy  = null;
  /**
   * Kept when clearParams resets the other fields.
   */
  private int queryRunRate                = 0;
  private int viewId                      = -1;
  private int userId                      = -1;
  private int pollingRate                 = 0;
  
  static public DebugSubsystem debugSubsystem = DebugOutput.getDebugSubsystem("Folders");
  
  /**
   * @return Returns the viewId.
   */
  public int getViewId() {
    return viewId;
  }
  
  
  /**
   * @return Returns the userId.
   */
  public int getUserId() {
    return userId;
  }
  
  
  /**
   * @param in_viewId The viewId to set.
   */
  public void setViewId(int in_viewId) {
    viewId = in_viewId;
  }
  
  
  /**
   * @param in_userId The userId to set.
   */
  public void setUserId(int in_userId) {
    userId = in_userId;
  }

  
  /**
   * Sets the class instance used for this thread
   * @param in_Policy - The instance of the class used
   */
  public void setPolicyClassInstance(QueryStatusPolicy in_Policy) {
    statusPolicy = in_Policy;
  }

  
  /**
   * Sets the polling rate
   * @param in_Rate - The new rate
   */
  public void setPollingRate(int in_Rate) {
    pollingRate = in_Rate;
  }


  /**
   * Clears the parameters used for running the thread.
   */
  public void clearParams() {
    // Resets to the "no user" state. A policy must be set again before run, because run
    // dereferences statusPolicy.
    statusPolicy    = null;
    viewId          = -1;
    userId          = -1;
    pollingRate     = 0;
    
    return;
  }
  
  
  /**
   * The run method for the thread which runs the query to get the status for 
   * the folders, sends a status change event and exits
   */
  public void run() {
    String query              = null;
    boolean statusChanged     = false;
    boolean extractionWorked  = false;
    
    DebugOutput.log(debugSubsystem, 30,
        "QueryStatusPollingThread start for userid,viewid:" + userId + "," + viewId);
    
    // Lets compute the query for the view
    if( -1 != userId ) {
      // No query is built when userId is -1, so the database step is skipped. The event is still
      // fired after that.
      query = statusPolicy.convertViewToQuery(viewId, userId);
    }

    // Run the query against the database
    if( null != query ) {
      Connection con    = null;
      Statement s       = null;
      ResultSet rSet    = null;
      try {
        // The connection is tagged with this class name and must go back through
        // releaseConnection, not close.
        con = DatabaseManager.getDefaultDatabase().getConnection(
            "hp.mx.core.foldermanager.QueryStatusPollingThread");
        s = con.createStatement();
        rSet = MxQueryController.getDefaultController().runQueryWithResults(s, query);
  
        // Extract the status out and compute our status
        if( null != rSet ) {
          extractionWorked = statusPolicy.extractData(rSet);
        }
      } catch (Exception e) {
        if (DebugOutput.debugEnabled) {
              DebugOutput.log(debugSubsystem, 
                                0, 
                                "hp.mx.core.foldermanager.QueryStatusPollingThread: SQL query exception " + e);
        }
      } finally {
        // The result set and statement are closed before the connection is released. Close errors
        // are ignored so the release still runs.
        try {
          if ( rSet != null ) {
             rSet.close();
          }
          if ( s != null ) {
             s.close();
          }
        } catch ( Exception e ) {}

        try  {
          if ( con != null ) {
            DatabaseManager.getDefaultDatabase().releaseConnection (con);
          }
        } catch ( SQLException sq ) {}
      }
      DebugOutput.log(debugSubsystem, 0, "hp.mx.core.foldermanager.QueryStatusPollingThread: Query executed for view = " + viewId);
      // This only logs. The event below is fired whether or not extraction worked.
      if (extractionWorked) {
              DebugOutput.log(debugSubsystem, 0,
                "hp.mx.core.foldermanager.QueryStatusPollingThread: Query status has changed for view = " + viewId + ". Sending an event.");
      }
                  // Create the subscriber object required
                  QueryId queryInfo = new QueryId();
        queryInfo.setViewId(viewId);
        queryInfo.setPollingRates(pollingRate);
        queryInfo.setPolicyType(statusPolicy.getPolicyType());
        
                  // Get the list of users using the view
                  Vector sessionIds = null;
                  // With no specific user, the event goes to every session registered for this
                  // view, its polling rate and its policy type.
                  if( userId == -1 ) {  
                    sessionIds = FolderQueryModule.getSessionList(queryInfo);
                  }
                  else {
                    // Create the vector for the session IDs
                    sessionIds = new Vector();

                    // Add the user's session
                    sessionIds.add(new Integer(userId));
                  }
                  
                  if(sessionIds != null) {
                    // The event carries a clone, so later polls by this policy do not alter the
                    // status it reports.
                    StatusChangeEventObject eventObject = new StatusChangeEventObject(viewId, 
                                              pollingRate, 
                                              (QueryStatusPolicy)statusPolicy.clone(),
                                              sessionIds);
      
                    // Create our generic event object
                    GenericEvent statusEvent = new GenericEvent(eventObject,
                        "compaq.folders.FoldersStatusChange" );
                    statusEvent.setData(eventObject);
      
                    // Fire the event to subscribers of this event
                    InterconnectEngine.maEngine.fireEvent(statusEvent);
                  }
    }
    
  }
}
