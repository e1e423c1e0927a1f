package com.hp.mx.core.foldermanager;

import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.nodemanager.DeviceStatusType;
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
 * Folder status policy that sums up device status values from the query rows. Its thresholds come
 * from DeviceStatusType.
 */
public class QueryStatusBySeverityPolicy extends QueryStatusPolicy implements Cloneable {

  /** Constants for the status types linked with the device status */
  public static final int CRITICALSTATUS = DeviceStatusType.CRITICAL.getStatusValue();
  public static final int MAJORSTATUS = DeviceStatusType.MAJOR.getStatusValue();
  public static final int MINORSTATUS = DeviceStatusType.MINOR.getStatusValue();
  public static final int WARNINGSTATUS = DeviceStatusType.WARNING.getStatusValue();
  public static final int NORMALSTATUS = DeviceStatusType.NORMAL.getStatusValue();
  public static final int UNKNOWNSTATUS = DeviceStatusType.UNKNOWN.getStatusValue();
  public static final int DISABLEDSTATUS = DeviceStatusType.DISABLED.getStatusValue();

  public static DebugSubsystem debugSubsystem = DebugOutput.getDebugSubsystem("Folders");


  /**
   * Default constructor
   */
  public QueryStatusBySeverityPolicy() {
    super();
    // Fixed to the severity type. setPolicyType accepts only this same value.
    this.policyType = QUERYPOLICYTYPE_SEVERITY;
    firstTime = true;
  }

  
  /**
   * Sets the type of query status order policy this class offers
   * @param in_PolicyType - polciy type being set
   * @see com.hp.mx.core.foldermanager.QueryStatusPolicy#setPolicyType(int)
   */
  public boolean setPolicyType(int in_PolicyType) {
    // Any other type is refused and leaves policyType unchanged.
    if(in_PolicyType != QUERYPOLICYTYPE_SEVERITY) {
      return false;
    }

    policyType = QUERYPOLICYTYPE_SEVERITY;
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
    
    
    // A failed user lookup is swallowed. The query is still built from curUserId, which may be
    // null.
    try {
      curUserId = new MxObjectID(new MxUser(), in_userId );
      user = MxUserController.getDefaultController().getUser(curUserId);
    } catch(MxException e) {
      user = null;
    }
    
    // Returns null unless the view, its group and its filter builder all exist.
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
    int tempStatus                = DeviceStatusType.UNKNOWN.getStatusValue();
    int numberOfMajorObjects      = 0;
    int numberOfMinorObjects      = 0;
    int numberOfWarningObjects    = 0;
    int numberOfNormalObjects     = 0;
    int numberOfUnknownObjects    = 0;
    int numberOfDisabledObjects   = 0;
    // Cleared on every call so the count covers this result set only.
    criticalNumber = 0;

    // Lets set the overall status to the higest status found out
    try {
      while(in_resultSet.next()) {
        // Column 2 of each row must be an int device status. A SQL NULL is read as 0.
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
        } else if(tempStatus == UNKNOWNSTATUS) {
          numberOfUnknownObjects++;
        } else if(tempStatus == DISABLEDSTATUS) {
          numberOfDisabledObjects++;
        } else {
          numberOfUnknownObjects++;
        }
      }
      
      // Ranks major over minor over warning over normal over disabled. A folder with any normal
      // device shows NORMAL even if others are disabled. Critical rows are reported only through
      // criticalNumber.
      if ( numberOfMajorObjects > 0) 
         overallStatus = DeviceStatusType.MAJOR.getStatusValue();
      else if( numberOfMinorObjects > 0) 
         overallStatus = DeviceStatusType.MINOR.getStatusValue();
      else if( numberOfWarningObjects > 0)
        overallStatus = DeviceStatusType.WARNING.getStatusValue();
      else if ( numberOfNormalObjects > 0)
          overallStatus = DeviceStatusType.NORMAL.getStatusValue(); 
      else if( numberOfDisabledObjects > 0)
          overallStatus = DeviceStatusType.DISABLED.getStatusValue ();
      else {
          // Reached for an empty result set or when only unknown rows were seen.
          overallStatus = DeviceStatusType.UNKNOWN.getStatusValue();
      }
      
      DebugOutput.log(debugSubsystem, 30,
            "QueryStatusBySeverityPolicy.extractData overallStatus, criticialstatus"
            + overallStatus + "," + criticalNumber);
    } catch (Exception e) {
        DebugOutput.log(debugSubsystem, 30,
            "QueryStatusBySeverityPolicy.extractData failed exception");
      // Counting stops at the first exception and false is returned. The status fields may hold
      // the previous poll's values.
      worked = false;
    }
    
    return worked;
  }
  
  
  public Object clone() {
    return super.clone();
  }
}
