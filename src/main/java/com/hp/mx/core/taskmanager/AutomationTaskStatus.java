/*
 * Holds one automation task result row keyed by jobID, noticeID and subTypeID, and moves it to and
 * from the hpmxAutomationTaskResults table. writeTaskResults inserts the instance's fields,
 * updateTaskResults overwrites the row matching the given key with them, and getRecordCount counts
 * rows for a key. The single-key readTaskResults loads a row into this same instance, while the
 * jobID overloads build a new instance per row. Each database method takes a connection from the
 * default DatabaseManager, releases it in finally, logs failures to the shared debug subsystem and
 * returns a fallback value instead of throwing. removeOldResults is static and purges rows by age.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.repository.MxPersistentObjectIfc;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxServerProperty;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * Title: AutomationTaskStatus
 * </p>
 * <p>
 * Description: This class encapsulates the status of all automation tasks such as Mail, Run Application...
 * </p>
 */

public class AutomationTaskStatus
			 implements MxPersistentObjectIfc {

	/**
	 * Static, so every instance and the static purge method log to the same subsystem.
	 */
	protected static final DebugSubsystem myTaskDebug = DebugOutput.getDebugSubsystem("ActionOnEvents");

	/**
	 * Returned by getCategoryName only; the SQL in this class names the table
	 * hpmxAutomationTaskResults directly.
	 */
	public static final String AUTOMATION_TASK_RESULTS_TABLE = "AutomationTaskResults";
	/**
	 * A readable description of the composite key returned by getKeyName, not a column name; the
	 * lookups below filter on these three columns.
	 */
	public static final String AUTOMATION_TASK_RESULTS_KEY = "jobID and subTypeID and noticeID";
	/**
	 * Besides being the persistent attribute list, this array is the set of column names
	 * isValidSortOrder accepts in an ORDER BY clause, matched ignoring case.
	 */
	public static final String[]  AUTOMATION_TASK_RESULTS_ATTRIBS = { "jobID", "subTypeID", "systemName", "noticeID", "timeStamp", "exitCode", "status", "resourceID", "details" };

	protected String jobID;                       // jobID of the notice which triggered the task
	protected int subTypeID;                      // the sub-type of the task
	protected int noticeID;
	protected String systemName;                  // the system name from the notice that triggered the task
	protected Date timeStamp;                     // time stamp of task completion
	protected int exitCode;                       // exit code of task
	protected int status;                         // completed, killed, etc.
	protected String resourceID;                  // if task launched a JobCommand, put the resource ID in here
	protected String details;                     // contains error messages and such

	/* Supported subtypes(sorted with IDs):
	 * 1. Monitor Page
	 * 2. Mail
	 * 3. Run Application
	 * 4. Forward the event
	 * 5. Assign an event
	 * 6. Auto clear an event
	 * 7. Log a message
	 * 8. Node Disabled
	 * 9. Old event
	 */
	public static final int SUB_TYPE_ACTION_ON_EVENTS_PAGE = 1;
	public static final int SUB_TYPE_ACTION_ON_EVENTS_MAIL = 2;
	public static final int SUB_TYPE_ACTION_ON_EVENTS_APPLAUNCH = 3;
	public static final int SUB_TYPE_ACTION_ON_EVENTS_FORWARD = 4;	
	public static final int SUB_TYPE_ACTION_ON_EVENTS_ASSIGN = 5;
	public static final int SUB_TYPE_ACTION_ON_EVENTS_CLEAR = 6;
	public static final int SUB_TYPE_ACTION_ON_EVENTS_LOG = 7;
	public static final int SUB_TYPE_ACTION_ON_EVENTS_NODEDISABLED = 8;
	public static final int SUB_TYPE_ACTION_ON_EVENTS_OLD_EVENT = 9;

	/**
	 * Used when the caller passes an empty sort order or one that fails isValidSortOrder.
	 */
	private static final String DEFAULT_SORT_ORDER = "jobID, systemName, noticeID, subTypeID";

	/**
	 * Constructor, initializes the member variables.
	 */
	public AutomationTaskStatus() {
		// Starts every string as "" rather than null, so the trim() calls in writeTaskResults do
		// not fail on a freshly built instance.
		this.resetFields();
	}

	/**
	* Helper method to reset fields to default value
	* @return void
	*/
	private void resetFields(){
		 jobID = "";
		 subTypeID = 0;
		 noticeID = 0;
		 systemName = "";
		 // Records construction time, but writeTaskResults ignores this value and lets the
		 // database clock stamp the row.
		 timeStamp = new Date();
		 exitCode = 0;
		 status = 0;
		 resourceID = "";
		 details = "";
	 }

	/** @noinspection UnusedDeclaration*/
	private AutomationTaskStatus( AutomationTaskStatus tStat ){
		// Copies each field through its getter; the Date object is shared with the source, so
		// changing one instance's timestamp object affects both.
		jobID = tStat.getJobID();
		subTypeID = tStat.getSubTypeID();
		noticeID = tStat.getNoticeID();
		systemName = tStat.getSystemName();
		timeStamp = tStat.getTimeStamp();
		exitCode = tStat.getExitCode();
		status = tStat.getStatus();
		resourceID = tStat.getResourceID();
		details = tStat.getDetails();
	}
	
	/**
	 * Part of MxPersistentObjectIfc, along with getKeyName and getPersistentAttrs, each returning
	 * one of the static constants.
	 */
	public String getCategoryName(){
		 return AUTOMATION_TASK_RESULTS_TABLE;
	}
	
	public String getKeyName(){ 
		return AUTOMATION_TASK_RESULTS_KEY;
	}
	
	/** Returns the field names associated with the key. */
	public String[] getPersistentAttrs(){
		return AUTOMATION_TASK_RESULTS_ATTRIBS;
	}
											
	public String getDetails() {
		return details;
	}

	public int getExitCode() {
		return exitCode;
	}

	public String getJobID() {
		return jobID;
	}
	
	public int getNoticeID() {
		return noticeID;
	}
	
	public String getSystemName() {
		return systemName;
	}
	
	public String getResourceID() {
		return resourceID;
	}

	public int getStatus() {
		return status;
	}

	public int getSubTypeID() {
		return subTypeID;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setSubTypeID(int subTypeID) {
		this.subTypeID = subTypeID;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setResourceID(String resourceID) {
		this.resourceID = resourceID;
	}

	/**
	 * Sets the noticeID
	 * @param noticeID The noticeID to set.
	 */
	public void setNoticeID(int noticeID) {
		this.noticeID = noticeID;
	}
	
	/**
	 * Sets the system name
	 * @param systemName The system name to set.
	 */
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public void setJobID(String jobID) {
		this.jobID = jobID;
	}

	public void setExitCode(int exitCode) {
		this.exitCode = exitCode;
	}

	public void setDetails(String details) {
		this.details = details;
	}
	
	/**
	 *  Writes the task result into the AutomationTaskResults table
	 *  @return true if successful, false if an error occurred
	 */
	public boolean writeTaskResults()
	{
		// Starts true and is set false by any failure, including failures while closing the
		// statement or releasing the connection.
		boolean dbstatus = true;
        Connection myConnection = null;
        ResultSet rSet = null;
        PreparedStatement stmt = null;
        boolean isInsert = false;

        // The database timestamp function is chosen by dialect: getDate() unless the dbType
        // setting equals "PostgreSQL" ignoring case, so "postgresql" also selects
        // current_timestamp; a missing setting counts as MSSQL.
        String dateStr = "getDate()"; //to add a data of SQL date format
        String dbType = GlobalSettings.getProperty( "dbType", "MSSQL" );

        if(dbType.equalsIgnoreCase("PostgreSQL"))
          dateStr = "current_timestamp"; 

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("logAutomationTaskStatus");
            Timestamp ts = new java.sql.Timestamp(new java.util.Date().getTime());

            // The date function is spliced into the SQL text because it is an expression, not a
            // value; the remaining eight placeholders are filled by indexes 1 to 8 below in column
            // order, skipping timeStamp.
            stmt = myConnection.prepareStatement("insert into hpmxAutomationTaskResults (jobID, subTypeID,noticeID, systemName, timeStamp,exitCode, status,resourceID, details) VALUES (?,?,?,?, "
                    + dateStr + ",?,?,?,?)");
			// Traces the details text at level 20 before the insert runs, whether or not it
			// succeeds.
			myTaskDebug.log(20, "logging error status of task " + details );

            // All four strings are trimmed before binding; a null field throws
            // NullPointerException, which the generic catch turns into a false return.
            stmt.setString(1, jobID.trim());
            stmt.setInt(2, subTypeID);
            stmt.setInt(3, noticeID);
            stmt.setString(4, systemName.trim());
            stmt.setInt(5, exitCode);
            stmt.setInt(6, status);
            stmt.setString(7, resourceID.trim());
            stmt.setString(8, details.trim());
            stmt.execute();

        }

        catch(SQLException sqle)
        {
        	// Both catch blocks have the same effect; the SQLException branch only differs by
        	// casting for the message text.
        	dbstatus = false;
        	myTaskDebug.exception(sqle);
            myTaskDebug.log(4,  "DatabaseError:" + this.getClass().getName() + ".writeTaskResults() failed   " + (Exception)sqle);
        }
        catch (Exception sqle) 
        {
        	dbstatus = false;
        	myTaskDebug.exception(sqle);
            myTaskDebug.log(4,  "DatabaseError:" + this.getClass().getName() + ".writeTaskResults() failed   " + sqle);
        }
        finally
        {
            try
            {
                // rSet is never assigned in this method, so this branch only runs in the read
                // methods that share this cleanup pattern.
                if (rSet != null)
                {
                    rSet.close();
                    rSet = null;
                }
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception sqle) 
            {
            	dbstatus = false;
            	myTaskDebug.exception(sqle);
                myTaskDebug.log(1,  "DatabaseError:" + this.getClass().getName() + ".writeTaskResults() failed   " + sqle);
            }

            try
            {
                // In its own try so the connection is still released when closing the statement
                // failed.
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch (SQLException sqle)
            {
            	dbstatus = false;
            	myTaskDebug.exception(sqle);
                myTaskDebug.log(1,  "DatabaseError:" + this.getClass().getName() + ".writeTaskResults() releaseConnection failed   " + sqle);
            }
        }
		return dbstatus;
	}
	
	/**
	 *  Updates the task result into the AutomationTaskResults table
	 *  @return true if successful, false if an error occurred
	 */
	public boolean updateTaskResults(String pJobID, int pNoticeID, int pSubTypeID)
	{
		// Same structure as writeTaskResults, but the row is found through the parameters rather
		// than this instance's own key fields.
		boolean dbstatus = true;
        Connection myConnection = null;
        ResultSet rSet = null;
        PreparedStatement stmt = null;
        boolean isInsert = false;

        // Same dialect choice as in writeTaskResults, based on the dbType setting.
        String dateStr = "getDate()"; //to add a data of SQL date format
        String dbType = GlobalSettings.getProperty( "dbType", "MSSQL" );

        if(dbType.equalsIgnoreCase("PostgreSQL"))
          dateStr = "current_timestamp"; 

        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("logAutomationTaskStatus");
            Timestamp ts = new java.sql.Timestamp(new java.util.Date().getTime());

            // Key columns are not in the SET list, so the matched row keeps its jobID, noticeID
            // and subTypeID even when this instance's fields differ from the parameters.
            stmt = myConnection.prepareStatement("UPDATE hpmxAutomationTaskResults "
				+ " SET systemName=?,"
				+ " timeStamp=" + dateStr + ","
				+ " exitCode=?,"
				+ " status=?,"
				+ " resourceID=?,"
				+ " details=?"
				+ " WHERE jobID=? AND"
				+ " noticeID=? AND"
				+ " subTypeID=?");
			myTaskDebug.log(20, "logging error status of task " + details );

            // Unlike the insert, values are bound untrimmed, so surrounding spaces in these fields
            // are stored as they are.
            stmt.setString(1, systemName);
            stmt.setInt(2, exitCode);
            stmt.setInt(3, status);
            stmt.setString(4, resourceID);
            stmt.setString(5, details);
            // pJobID is also not trimmed here, whereas getRecordCount and the single-key read trim
            // it; keys stored by writeTaskResults are trimmed.
            stmt.setString(6, pJobID);
            stmt.setInt(7, pNoticeID);
            stmt.setInt(8, pSubTypeID);
            // An update that matches no rows is not treated as an error, so the method still
            // returns true.
            stmt.execute();
        }

        catch(SQLException sqle)
        {
        	dbstatus = false;
        	myTaskDebug.exception(sqle);
            myTaskDebug.log(4,  "DatabaseError:" + this.getClass().getName() + ".updateTaskResults() failed   " + (Exception)sqle);
        }
        catch (Exception sqle) 
        {
        	dbstatus = false;
        	myTaskDebug.exception(sqle);
            myTaskDebug.log(4,  "DatabaseError:" + this.getClass().getName() + ".updateTaskResults() failed   " + sqle);
        }
        finally
        {
            try
            {
                if (rSet != null)
                {
                    rSet.close();
                    rSet = null;
                }
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception sqle) 
            {
            	dbstatus = false;
            	myTaskDebug.exception(sqle);
                myTaskDebug.log(1,  "DatabaseError:" + this.getClass().getName() + ".updateTaskResults() failed   " + sqle);
            }

            try
            {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch (SQLException sqle)
            {
            	dbstatus = false;
            	myTaskDebug.exception(sqle);
                myTaskDebug.log(1,  "DatabaseError:" + this.getClass().getName() + ".updateTaskResults() releaseConnection failed   " + sqle);
            }
        }
		return dbstatus;
	}
	
	/**
	 * Get the record count based on the key fields
	 * @return
	 */
	public int getRecordCount(String pJobID, int pNoticeID, int pSubTypeID)
	{
		// Stays 0 when the query fails, so a database error looks the same as no matching rows to
		// the caller.
		int count = 0;
		Connection myConnection = null;
		ResultSet rSet = null;
		PreparedStatement stmt = null;
		
		try
		{
			// The connection is requested under the class name, while the write and update methods
			// use "logAutomationTaskStatus".
			myConnection = DatabaseManager.getDefaultDatabase().getConnection(this.getClass().getName());
				
			stmt = myConnection.prepareStatement("SELECT COUNT(*) AS recCount "
									+ " FROM hpmxAutomationTaskResults "
									+ " WHERE jobID=? AND"
									+ " noticeID=? AND"
									+ " subTypeID=?");
			// A null pJobID throws NullPointerException here, which is caught and leaves the count
			// at 0.
			stmt.setString(1, pJobID.trim());
			stmt.setInt(2, pNoticeID);
			stmt.setInt(3, pSubTypeID);
			rSet = stmt.executeQuery();

			// COUNT(*) yields exactly one row on success, so a single next() is enough.
			if (rSet.next())
			{
				count = rSet.getInt("recCount");
			}
			
			rSet.close();
			rSet = null;        	
		}
		catch(SQLException sqle)
		{
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4,  "DatabaseError:" + this.getClass().getName() + ".readTaskResults() failed   " + (Exception)sqle);
		}
		catch (Exception sqle) 
		{
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4,  "DatabaseError:" + this.getClass().getName() + ".readTaskResults() failed   " + sqle);
		}
		finally
		{
			try
			{
				if (rSet != null)
				{
					rSet.close();
					rSet = null;
				}
				if (stmt != null)
				{
					stmt.close();
					stmt = null;
				}
			}
			catch (Exception sqle) 
			{
				myTaskDebug.exception(sqle);
				myTaskDebug.log(1,  "DatabaseError:" + this.getClass().getName() + ".readTaskResults() failed   " + sqle);
			}
		
			try
			{
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			}
			catch (SQLException sqle)
			{
				myTaskDebug.exception(sqle);
				myTaskDebug.log(1,  "DatabaseError:" + this.getClass().getName() + ".readTaskResults() releaseConnection failed   " + sqle);
			}
		}
		return count;
	}
	
	/**
	 *  Retrieves the task result record
	 *  @return a AutomationTaskStatus object, null if no record was found.
	 */
	public AutomationTaskStatus readTaskResults(String pJobID, int pNoticeID, int pSubTypeID)
	{
		// Fills this instance rather than a new one, so on success the caller's object and the
		// returned reference are the same.
		Connection myConnection = null;
		ResultSet rSet = null;
		PreparedStatement stmt = null;
		boolean found = false;

		try
		{
			myConnection = DatabaseManager.getDefaultDatabase().getConnection(this.getClass().getName());
			stmt = myConnection.prepareStatement("SELECT jobID, subTypeID,noticeID, systemName, timeStamp,exitCode, status,resourceID, details"
									+ " FROM hpmxAutomationTaskResults "
									+ " WHERE jobID=? AND"
									+ " noticeID=? AND"
									+ " subTypeID=?");
			stmt.setString(1, pJobID.trim());
			stmt.setInt(2, pNoticeID);
			stmt.setInt(3, pSubTypeID);
			rSet = stmt.executeQuery();

			// Every matching row overwrites the fields, so if several rows share the key the last
			// one read wins.
			while (rSet.next())
			{
				found = true;
				// Strings are trimmed on the way in; a NULL column makes getString return null and
				// trim() throw, which the generic catch logs.
				jobID = rSet.getString("jobID").trim();
				subTypeID = rSet.getInt("subTypeID");
				noticeID = rSet.getInt("noticeID");
				systemName = rSet.getString("systemName").trim();
				timeStamp = rSet.getTimestamp("timeStamp");
				exitCode = rSet.getInt("exitCode");
				status = rSet.getInt("status");
				resourceID = rSet.getString("resourceID").trim();
				details = rSet.getString("details").trim();
			}

			rSet.close();
			rSet = null;        	
		}
		catch(SQLException sqle)
		{
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4,  "DatabaseError:" + this.getClass().getName() + ".readTaskResults() failed   " + (Exception)sqle);
		}
		catch (Exception sqle) 
		{
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4,  "DatabaseError:" + this.getClass().getName() + ".readTaskResults() failed   " + sqle);
		}
		finally
		{
			try
			{
				if (rSet != null)
				{
					rSet.close();
					rSet = null;
				}
				if (stmt != null)
				{
					stmt.close();
					stmt = null;
				}
			}
			catch (Exception sqle) 
			{
				myTaskDebug.exception(sqle);
				myTaskDebug.log(1,  "DatabaseError:" + this.getClass().getName() + ".readTaskResults() failed   " + sqle);
			}

			try
			{
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			}
			catch (SQLException sqle)
			{
				myTaskDebug.exception(sqle);
				myTaskDebug.log(1,  "DatabaseError:" + this.getClass().getName() + ".readTaskResults() releaseConnection failed   " + sqle);
			}
		}

		// found is set on the first row, so it reports whether at least one row was seen rather
		// than whether all fields loaded.
		if (found){
			return this;
		}
		else{
			return null;
		}
	}
	
	/**
	 *  Retrieves all of the task result records for a given jobID
	 *  @param pJobID the jobID we're looking for
	 *  @return a List of AutomationTaskStatus objects, the list may be empty if no records were found.
	 */
	public List readTaskResults(String pJobID)
	{
		// Delegates with the default order jobID, systemName, noticeID, subTypeID.
		return this.readTaskResults(pJobID, DEFAULT_SORT_ORDER);
	}

	/**
	 *  Retrieves all of the task result records for a given jobID
	 *  @param pJobID the jobID we're looking for
	 *  @param pSortOrder the sort order the query results(must be a list of columns to be used in an ORDER BY clause), 
	 *  if set to empty string then DEFAULT_SORT_ORDER is used
	 *  @return a List of AutomationTaskStatus objects, the list may be empty if no records were found.
	 */
	public List readTaskResults(String pJobID, String pSortOrder)
	{
		// Each matching row becomes a new AutomationTaskStatus in this Vector; this instance is
		// not modified.
		Vector taskResults = new Vector();
		Connection myConnection = null;
		ResultSet rSet = null;
		PreparedStatement stmt = null;
		boolean isInsert = false;
		// pSortOrder must not be null, since it is used before the try block and a
		// NullPointerException here would reach the caller.
		if(0 == pSortOrder.compareToIgnoreCase(""))
			pSortOrder = DEFAULT_SORT_ORDER;
		// The sort order is validated because it is spliced into the SQL text: ORDER BY columns
		// cannot be bound as parameters.
		if(!isValidSortOrder(pSortOrder))
		{
			// An invalid order is logged and replaced rather than rejected, so the query still
			// runs with the default order.
			myTaskDebug.log(4, this.getClass().getName() + ".readTaskResults() unsupported sort order, using default");
			pSortOrder = DEFAULT_SORT_ORDER;
		}
		
		try
		{
			myConnection = DatabaseManager.getDefaultDatabase().getConnection(this.getClass().getName());
			// Only jobID is a bound parameter; pSortOrder here is either DEFAULT_SORT_ORDER or a
			// list that passed isValidSortOrder.
			stmt = myConnection.prepareStatement("SELECT jobID, subTypeID, noticeID, systemName, timeStamp,exitCode, status, resourceID, details"
									+ " FROM hpmxAutomationTaskResults "
									+ " WHERE jobID=?"
									+ " ORDER BY " + pSortOrder);
			// Bound untrimmed, so a jobID with surrounding spaces will not match the trimmed
			// values stored by writeTaskResults.
			stmt.setString(1, pJobID);
			rSet = stmt.executeQuery();

			while (rSet.next())
			{
				// The constructor defaults are fully overwritten from the row; unlike the
				// single-key read, strings are not trimmed and NULL columns stay null.
				AutomationTaskStatus ts = new AutomationTaskStatus();
				ts.jobID = rSet.getString("jobID");
				ts.subTypeID = rSet.getInt("subTypeID");
				ts.noticeID = rSet.getInt("noticeID");
				ts.systemName = rSet.getString("systemName");
				ts.timeStamp = rSet.getTimestamp("timeStamp");
				ts.exitCode = rSet.getInt("exitCode");
				ts.status = rSet.getInt("status");
				ts.resourceID = rSet.getString("resourceID");
				ts.details = rSet.getString("details");
				taskResults.add(ts);
			}

			rSet.close();
			rSet = null;        	
		}
		catch(SQLException sqle)
		{
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4,  "DatabaseError:" + this.getClass().getName() + ".readTaskResults() failed   " + (Exception)sqle);
		}
		catch (Exception sqle) 
		{
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4,  "DatabaseError:" + this.getClass().getName() + ".readTaskResults() failed   " + sqle);
		}
		finally
		{
			try
			{
				if (rSet != null)
				{
					rSet.close();
					rSet = null;
				}
				if (stmt != null)
				{
					stmt.close();
					stmt = null;
				}
			}
			catch (Exception sqle) 
			{
				myTaskDebug.exception(sqle);
				myTaskDebug.log(1,  "DatabaseError:" + this.getClass().getName() + ".readTaskResults() failed   " + sqle);
			}
		
			try
			{
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			}
			catch (SQLException sqle)
			{
				myTaskDebug.exception(sqle);
				myTaskDebug.log(1,  "DatabaseError:" + this.getClass().getName() + ".readTaskResults() releaseConnection failed   " + sqle);
			}
		}
		// On a failure partway through, the rows collected before the error are still returned,
		// and an early failure gives an empty list.
		return taskResults;
	}

	/**
	 * Checks that the sort order is a comma separated list of column names of the
	 * results table, each optionally followed by ASC or DESC.
	 */
	private static boolean isValidSortOrder(String sortOrder)
	{
		// A limit of -1 keeps trailing empty pieces, so "jobID," yields an empty last term and is
		// rejected instead of silently dropped.
		String[] terms = sortOrder.split(",", -1);
		for (int i = 0; i < terms.length; i++)
		{
			String term = terms[i].trim();
			if (term.length() == 0)
				return false;
			// The trimmed term is split on whitespace runs, so "timeStamp   DESC" gives two parts,
			// and "jobID ASC extra" gives three and fails.
			String[] parts = term.split("\\s+");
			if (parts.length > 2)
				return false;
			boolean known = false;
			for (int j = 0; j < AUTOMATION_TASK_RESULTS_ATTRIBS.length; j++)
			{
				// parts[0] must equal one of the nine attribute names ignoring case; for example
				// "jobID;" is not a name and fails.
				if (AUTOMATION_TASK_RESULTS_ATTRIBS[j].equalsIgnoreCase(parts[0]))
				{
					known = true;
					break;
				}
			}
			if (!known)
				return false;
			// A second word is allowed only as ASC or DESC, in any case; "timeStamp desc, jobID"
			// passes, "timeStamp DOWN" fails.
			if (parts.length == 2 && !parts[1].equalsIgnoreCase("ASC") && !parts[1].equalsIgnoreCase("DESC"))
				return false;
		}
		return true;
	}
    /**
     * Delete old job data
     */
    public static boolean removeOldResults()
    {
        myTaskDebug.log(4, "Deleting old job results from hpmxAutomationTaskResults");   
        MxServerProperty props = new MxServerProperty();
        // The retention age in days comes from the MX_JOB_MAX_COMPLETED_JOB_AGE server property.
        int JOB_RETAIN_DAYS = props.getIntProperty("MX_JOB_MAX_COMPLETED_JOB_AGE"); 
        // Converts days to seconds for the PostgreSQL comparison; for example 30 days gives
        // 30*86400 = 2,592,000. The arithmetic is in int, so more than 24,855 days would overflow.
        int JOB_RETAIN_SECONDS = JOB_RETAIN_DAYS * 24 * 60 * 60;

        Connection myConnection = null;
        Statement stmt = null;
        String sqlcmd = "";
        try
        {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("hpmxAutomationTaskStatus.removeOldStatus");
            stmt = myConnection.createStatement();
            // The dialect is chosen through MxCMS.isPostgreSQL here, not through the dbType
            // setting used by the write and update methods.
            if(MxCMS.isPostgreSQL())
            {
                // Compares ages in epoch seconds, so a row is deleted once it is older than the
                // retention period to the second.
                sqlcmd = "DELETE FROM " +
                         "hpmxAutomationTaskResults " + 
                         " WHERE date_part('epoch', CURRENT_TIMESTAMP) " + 
                         " - date_part('epoch', timestamp)" +
                         " > " + JOB_RETAIN_SECONDS;
            }
            else
            {
                // DATEDIFF(day, ...) counts calendar day boundaries crossed, so with 30 days a row
                // is deleted once more than 30 midnights separate its timestamp from now.
                sqlcmd = "DELETE FROM " +
                         "hpmxAutomationTaskResults " + 
                         " WHERE DATEDIFF(day, " +
                         "timestamp, getdate()) " +
                         " > " + JOB_RETAIN_DAYS; 
            }

            // The threshold is concatenated into the statement as an integer, so a plain Statement
            // without parameters is used.
            stmt.executeUpdate(sqlcmd);
            stmt.close();
            stmt = null;
        }
        catch(SQLException sqle)
        {
            myTaskDebug.exception(sqle);
            myTaskDebug.log(4, "DatabaseError:hpmxAutomationTaskStatus.removeOldStatus failed   " + (Exception)sqle);
        }
        catch (Exception sqle) 
        {
            myTaskDebug.exception(sqle);
            myTaskDebug.log(4, "DatabaseError:hpmxAutomationTaskStatus.removeOldStatus failed   " + sqle);
        }
        finally
        {
            try
            {
                // stmt is reset to null after the normal close above, so this branch only closes
                // it when the delete failed.
                if (stmt != null)
                {
                    stmt.close();
                    stmt = null;
                }
            }
            catch (Exception sqle) 
            {
                myTaskDebug.exception(sqle);
                myTaskDebug.log(1, "DatabaseError:hpmxAutomationTaskStatus.removeOldStatus failed   " + sqle);
            }

            try
            {
                // Released in its own try so a statement close failure does not leak the
                // connection.
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch (SQLException sqle)
            {
                myTaskDebug.exception(sqle);
                myTaskDebug.log(1, "DatabaseError:hpmxAutomationTaskStatus.removeOldStatus releaseConnection failed   " + sqle);
            }
        }
        // Returns true even when the delete failed; errors are only logged, so callers cannot
        // detect a failed purge from the result.
        return true;
    }

}
