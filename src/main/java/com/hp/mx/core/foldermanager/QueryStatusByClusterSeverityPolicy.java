/*
 * A folder status policy of type 3 that works out a view's status from its devices.
 * convertViewToQuery turns a view id and user id into a query string through the view's group
 * filter builder. extractData reduces a ResultSet of device rows to two inherited fields:
 * criticalNumber, the count of critical devices, and overallStatus, the most severe of the
 * remaining statuses. Both fields are reset or overwritten on each successful extractData call.
 */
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

public class QueryStatusByClusterSeverityPolicy extends QueryStatusPolicy implements java.lang.Cloneable
{
    public final static int CRITICALSTATUS = 
      DeviceStatusType.CRITICAL.getStatusValue();
    public final static int MAJORSTATUS = DeviceStatusType.MAJOR
      .getStatusValue();
    public final static int MINORSTATUS = DeviceStatusType.MINOR
      .getStatusValue();
    public final static int WARNINGSTATUS = DeviceStatusType.WARNING
      .getStatusValue();
    public final static int NORMALSTATUS = DeviceStatusType.NORMAL
      .getStatusValue();
    public final static int UNKNOWNSTATUS = DeviceStatusType.UNKNOWN
      .getStatusValue();
    public final static int DISABLEDSTATUS = DeviceStatusType.DISABLED
      .getStatusValue();
    public static DebugSubsystem debugSubsystem;
    
    static {
        debugSubsystem = DebugOutput.getDebugSubsystem( "Folders");
    }
    
/** Default constructor
 */
public QueryStatusByClusterSeverityPolicy()
{
    // Type 3 identifies this policy; setPolicyType rejects any other value, so it cannot change.
    this.policyType = 3;
	this.firstTime = true;
}
/** sets the policy type; only type 3 is accepted.
 * @param pType int
 * @return boolean
 
 */
	public boolean setPolicyType(int pType) {
	    if (pType != 3) return false;
	    this.policyType = 3;
	    return true;
	}
	/** This function converts the view to device query.
	 * @return query.
     * @param viewId int What query to convert.
	 */
	public String convertViewToQuery(int viewId, int userID){
            MxObjectID curUserId = null;
            MxUser user = null;
            String query = null;
            
            		
            try
            {    
                // A failed user lookup is swallowed; only curUserId is passed on, and it stays
                // null if building it threw.
                curUserId = new MxObjectID(new MxUser(), userID);
                user = MxUserController.getDefaultController().getUser(curUserId);
            }
            catch(MxException e)
            {
                user = null;
            }
         // determine if query object id (and thus view) still exists            
            View v = View.getView(viewId);
            // Null is returned when the view no longer exists or has no group or filter builder,
            // so callers must handle a null query.
            if (v==null) return null;
            GroupObject group =v.getGroup();
            if (group == null) return null;
          
          FilterBuilder fb =group.getFilterBuilder();
          if (fb == null) return null;
     
          query = fb.getQueryForFolders(curUserId);
          
          
          return query;
        
	 }
	/** Call this to extract data from resultset.
	 * @return boolean
     * @param rs ResultSet
	 */
	public boolean extractData(ResultSet rs) {
		int status;
		int majorStatus = 0;
		int minorStatus = 0;
		int warningStatus = 0;
		int normalStatus = 0;
		int unknownStatus=0;
		int disabledStatus=0;
		status = DeviceStatusType.UNKNOWN.getStatusValue();
		// Reset before counting so repeated calls on the same instance do not accumulate critical
		// counts.
		this.criticalNumber = 0;
		try {
			while (rs.next()) {
				// Column 2 of each row holds a device status value, and every row is counted
				// exactly once.
				status =  rs.getInt(2);
				// Critical devices are counted only in criticalNumber and never set overallStatus;
				// any value that matches none of the known statuses is counted as unknown.
				if (status==CRITICALSTATUS)this.criticalNumber++;
				else if (status==MAJORSTATUS)majorStatus++;
				else if (status==MINORSTATUS)minorStatus++;
				else if (status==WARNINGSTATUS)warningStatus++;
				else if (status==NORMALSTATUS)normalStatus++;
				else if (status==UNKNOWNSTATUS)unknownStatus++;
				else if (status==DISABLEDSTATUS)disabledStatus++;
				else unknownStatus++;
	                        	    
        	        }
            	// Priority is major, then minor, warning, normal, disabled, then unknown. For
            	// example, rows critical, normal and disabled give criticalNumber 1 and overall
            	// NORMAL, while an empty result set gives 0 and UNKNOWN.
            	if (majorStatus > 0) 
            		this.overallStatus = DeviceStatusType.MAJOR.getStatusValue();
            	else if (minorStatus > 0) 
            		this.overallStatus = DeviceStatusType.MINOR.getStatusValue();
            	else if (warningStatus > 0) 
            		this.overallStatus = DeviceStatusType.WARNING.getStatusValue();
            	else if (normalStatus > 0) 
            		this.overallStatus = DeviceStatusType.NORMAL.getStatusValue();
            	else if (disabledStatus > 0) 
            		this.overallStatus = DeviceStatusType.DISABLED.getStatusValue();
            	else
            		this.overallStatus = DeviceStatusType.UNKNOWN.getStatusValue();
            	 DebugOutput.log(debugSubsystem, 30, new StringBuffer().append( "QueryStatusByClusterSeverityPolicy.extractData overallStatus, criticialstatus" ).append(this.overallStatus).append(",").append(this.criticalNumber).toString());
            	
		} catch(Exception ee) { 
			 // On a read error the method returns false; overallStatus keeps its earlier value and
			 // criticalNumber may hold a partial count.
			 DebugOutput.log(debugSubsystem, 30, new StringBuffer().append( "QueryStatusByClusterSeverityPolicy.extractData failed exception").toString());
                         return false;
                         }
	return true;
	}
	/**
	 * Delegates to QueryStatusPolicy.clone, which declares no checked exception, since no try
	 * block is needed here.
	 */
	public Object clone()
    {
                
        return super.clone();

    }
 
}
