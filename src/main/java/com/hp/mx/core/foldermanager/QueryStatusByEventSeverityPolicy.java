package com.hp.mx.core.foldermanager;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.GroupObject;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.ResultSet;

/**
 * Folder status policy that sums up alert severities from the query rows. Its thresholds come from
 * AlertSeverity notice values, not from device status values.
 */
public class QueryStatusByEventSeverityPolicy extends QueryStatusPolicy implements Cloneable {

  /** Constants for the status types linked with the Alerts table */
  public static final int CRITICALSTATUS  = AlertSeverity.CRITICAL.getNoticeSeverity();
  public static final int MAJORSTATUS     = AlertSeverity.MAJOR.getNoticeSeverity();
  public static final int MINORSTATUS     = AlertSeverity.MINOR.getNoticeSeverity();
  public static final int WARNINGSTATUS   = AlertSeverity.WARNING.getNoticeSeverity();
  public static final int NORMALSTATUS    = AlertSeverity.OK.getNoticeSeverity();
  public static final int UNKNOWNSTATUS   = AlertSeverity.UNKNOWN.getNoticeSeverity();
  public static final int INFORMATIONAL   = AlertSeverity.INFORMATIONAL.getNoticeSeverity();

  /**
   * Shared by all instances. Debug messages are logged at level 30 under "Folders".
   */
  public static DebugSubsystem debugSubsystem = DebugOutput.getDebugSubsystem("Folders");


  /**
   * Default constructor
   */
  public QueryStatusByEventSeverityPolicy() {
    super();
    // Fixed to the event type. setPolicyType accepts only this same value.
    this.policyType = QUERYPOLICYTYPE_EVENT;
    firstTime = true;
  }

  
  /**
   * Sets the type of query status order policy this class offers
   * @param in_PolicyType - polciy type being set
   * @see com.hp.mx.core.foldermanager.QueryStatusPolicy#setPolicyType(int)
   */
  public boolean setPolicyType(int in_PolicyType) {
    // Any other type is refused and policyType stays as it is, so this instance keeps its event
    // type.
    if(in_PolicyType != QUERYPOLICYTYPE_EVENT) {
      return false;
    }

    policyType = QUERYPOLICYTYPE_EVENT;
    return true;
  }
  
  
  /**
   * Converts a view to a query based on how the class works ( by event or severity )
   * The queries are different based on this so the conversion will need to vary
   * @see com.hp.mx.core.foldermanager.QueryStatusPolicy#convertViewToQuery(int, int)
   */
  public String convertViewToQuery(int in_viewId, int in_userId) {
    String query                = null;
    MxObjectID curUserId        = null;
    MxUser user                 = null;
    FilterBuilder filterBuilder = null;
    View foundView              = null;
    
    
    try {
      // The user lookup is wrapped so a failure here does not stop the query being built. If the
      // MxObjectID constructor throws, curUserId stays null and is passed on as null.
      curUserId = new MxObjectID(new MxUser(), in_userId );
      user = MxUserController.getDefaultController().getUser(curUserId);
    } catch(MxException e) {
      user = null;
    }
    
    // Returns null when there is no view, no group or no filter builder. The polling thread then
    // skips the database work.
    foundView = View.getView(in_viewId);
    if( null != foundView ) {
      GroupObject group = foundView.getGroup();
      if( null != group ) {
        filterBuilder = group.getFilterBuilder();
        if ( null != filterBuilder ) {
          query = filterBuilder.getQueryForFolders(curUserId);
        }
      }
    }
    
    return query;
  }
  

  /**
   * Extracts the data from the results and set's the instance's variable based on how the 
   * class works ( by severity or event )
   * @param in_resultSet - results being analized to decide the folder status
   * @see com.hp.mx.core.foldermanager.QueryStatusPolicy#extractData(ResultSet)
   */
  public boolean extractData(ResultSet in_resultSet) {
    boolean worked                = true;
    // Column 2 of each row must hold an int severity. A SQL NULL is read as 0 and then classified
    // like any other value.
    int tempStatus                = AlertSeverity.UNKNOWN.getNoticeSeverity();
    int numberOfMajorObjects      = 0;
    int numberOfMinorObjects      = 0;
    int numberOfWarningObjects    = 0;
    int numberOfNormalObjects     = 0;
    int numberOfUnknownObjects    = 0;
    int numberOfInformationObjects = 0;
    // Reset before counting so each poll reports only the rows of this result set.
    criticalNumber = 0;

    // Lets set the overall status to the higest status found out
    try {
      while(in_resultSet.next()) {
        tempStatus = in_resultSet.getInt(2);
        
        if(tempStatus == CRITICALSTATUS) {
          criticalNumber++;
        } else if(tempStatus == MAJORSTATUS) {
          numberOfMajorObjects++;
        } else if(tempStatus == MINORSTATUS) {
          numberOfMinorObjects++;
        } else if(tempStatus == WARNINGSTATUS) {
          numberOfWarningObjects++;
        } else if(tempStatus == NORMALSTATUS) {
          numberOfNormalObjects++;
        } else if(tempStatus == INFORMATIONAL) {
          numberOfInformationObjects++;
        } else if(tempStatus == UNKNOWNSTATUS) {
          numberOfUnknownObjects++;
        } else {
          numberOfUnknownObjects++;
        }
      }
      
      if(criticalNumber > 0) {
        overallStatus = AlertSeverity.CRITICAL.getNoticeSeverity();
      }
      
      // Picks the highest non-critical severity present, in the order major, minor, warning,
      // informational, OK. The critical count travels separately in criticalNumber. For example,
      // rows with two minor and one OK give MINOR.
      if ( numberOfMajorObjects > 0) 
         overallStatus = AlertSeverity.MAJOR.getNoticeSeverity();
      else if( numberOfMinorObjects > 0) 
         overallStatus = AlertSeverity.MINOR.getNoticeSeverity();
      else if( numberOfWarningObjects > 0)
        overallStatus = AlertSeverity.WARNING.getNoticeSeverity();
      else if ( numberOfInformationObjects > 0)
        overallStatus = AlertSeverity.INFORMATIONAL.getNoticeSeverity();
      else if ( numberOfNormalObjects > 0)
          overallStatus = AlertSeverity.OK.getNoticeSeverity(); 
      else {
          // Used for an empty result set, and also when only unknown or unmatched rows were seen.
          overallStatus = AlertSeverity.UNKNOWN.getNoticeSeverity ();
      }
      
      DebugOutput.log(debugSubsystem, 30,
            "QueryStatusBySeverityPolicy.extractData overallStatus, criticialstatus"
            + overallStatus + "," + criticalNumber);
    } catch (Exception e) {
        DebugOutput.log(debugSubsystem, 30,
            "QueryStatusBySeverityPolicy.extractData failed exception");
      // On any exception, counting stops and false is returned. overallStatus may keep the value
      // from the previous poll.
      worked = false;
    }
    
    return worked;
  }
  
  
  public Object clone() {
    return super.clone();
  }
}
