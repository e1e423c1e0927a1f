package com.hp.mx.core.foldermanager;

import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.ResultSet;

/**
 * This class represents an object to handle the query computing for folder
 * status based on a specific method. Subclasses supply the query, the way the
 * results are turned into a status and the policy type.
 */
public abstract class QueryStatusPolicy {

  private static final DebugSubsystem DEBUG = DebugOutput.getDebugSubsystem( "FOLDERS",
      "folder");
   
  /**
   * Values returned by getPolicyType. Each subclass accepts only its own value in setPolicyType.
   */
  public static final int QUERYPOLICYTYPE_SEVERITY  = 1;
  public static final int QUERYPOLICYTYPE_EVENT     = 2;
  public static final int QUERYPOLICYTYPE_CLUSTER   = 3;

  // The type of policy this class represents
  protected int policyType = -1;

  // the instance's status
  protected int overallStatus = DeviceStatusType.UNKNOWN.getStatusValue();
  /**
   * Current poll results, set by extractData and read by getData and statusChanged.
   */
  protected int criticalNumber = 0;

  /**
   * Results as of the previous statusChanged call, used only to detect changes.
   */
  protected int oldOverallStatus = DeviceStatusType.UNKNOWN.getStatusValue();
  protected int oldCriticalNumber = 0;
  /**
   * Makes the first statusChanged call report a change whatever the values are.
   */
  protected boolean firstTime = true;

  /**
   * Returns the policy type for this class
   * @return The policy type
   */
  public int getPolicyType() {
    return policyType;
  }

  
  /**
   * Sets the policy type for this class
   * @param in_policyType - the new policy type
   * @return Success at setting the new type
   */
  public abstract boolean setPolicyType(int in_policyType);

  
  /**
   * Extracts the data from the query and sets the instance's status
   * variables based on the policy this is represents
   * @param in_resultSet - The results of the query being ran. It's used to compute the
   * actual status
   * @return Success at extracting the data
   */
  public abstract boolean extractData(ResultSet in_resultSet);
  
  
  /**
   * Responsible for creating the query that is used to compute the status.
   * The query used depends on the type of class this represents
   * @param in_viewId - view ID for which the query is being made
   * @param in_userId - user ID for which the query is being made
   * @return The query, if generated
   */
  public abstract String convertViewToQuery(int in_viewId, int in_userId);
  
  
  /**
   * Clones this object
   * @return The cloned object
   */
  public Object clone() {
     // Object.clone gives a field-by-field copy. Every field here is a primitive, so the copy does
     // not change when this instance is polled again. Returns null if cloning is refused.
     Object o = null;
     try {
        o = super.clone();
     } catch(CloneNotSupportedException e) {
        e.printStackTrace();
     }
     return o;
  }
  
  /**
   * Works out if the status has changed since the last poll
   * @return True if it has changed, false otherwise
   */

  public boolean statusChanged () {
      DEBUG.log( "QueryStatusPolicy::Status Changed()");
      boolean changed = false;
      // Each call also moves the current values into the old ones. A second call with no new poll
      // in between returns false.
      if ( firstTime ) {
         // considered to have changed full stop
         changed = true;
         firstTime = false;
      } else if ( overallStatus != oldOverallStatus
                    || ( criticalNumber == 0 && oldCriticalNumber > 0)
                    || (criticalNumber > 0 && oldCriticalNumber == 0)) {
         changed = true;
      } else {
            changed = false;
      }
      DEBUG.log("QueryStatusPolicy::Status Changed() oldoverallstatus=" + oldOverallStatus + "old criticalNumber = " + oldCriticalNumber);
      oldOverallStatus = overallStatus;
      oldCriticalNumber = criticalNumber;
      DEBUG.log("QueryStatusPolicy::Status Changed() overallstatus=" + overallStatus + "criticalNumber = " + criticalNumber);
      return changed;


  }

  /**
   * get the information needed to send out to the events
   * the information needed is the overall status and the number of critical devices
   */

  public StatusPair getData() {
      DEBUG.log("QueryStatusPolicy::getData() overallStatus=" + overallStatus + "criticalNumber = " + criticalNumber);
      StatusPair tempStatus = new StatusPair();
      tempStatus.setOverallStatus(overallStatus);
      tempStatus.setCriticalDeviceNumbers(criticalNumber);
      return tempStatus;
  }

  


}
