/*
 * Loads, inserts, updates and deletes rows of the tasks table together with each task's
 * taskSchedule row, its secure-data key XML and the timefilter table, using JDBC connections from
 * DatabaseManager's default database. loadAllTasks walks every tasks row, resolves its tool
 * through MxToolController, turns the configuration XML into TaskUserParameters, and then reads
 * the schedule and secure keys through separate connections. insertTask and updateTask write the
 * main row first, then the configuration column, the secure keys and the schedule on the same
 * connection, because those helpers UPDATE or insert by the key of the row just written. The
 * public and protected database methods each take their own connection and release it in finally;
 * the tool-data and schedule writers borrow the caller's connection. The only instance state is a
 * tool controller fetched lazily on the first tool lookup.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.repository.MxDBOperationFailedException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxCMS;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Holds no database state between calls; every method acquires and releases its own JDBC
 * resources, apart from the cached tool controller.
 */
public class TaskRepositoryManager
{
  /**
   * Shared static logger for the "TaskManager" debug subsystem; every method here reports its
   * errors and traces through it.
   */
  private final static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("TaskManager");
  /**
   * Stays null until loadAllTasks first needs a tool lookup, and is then reused for later rows and
   * later loads.
   */
  private MxToolController myToolController = null;
  
  /**
   * Protected, so instances come from this package or from subclasses; nothing is acquired at
   * construction.
   */
  protected TaskRepositoryManager() 
  {
  }
  
  /**
   * load all the tasks from the database
   */
  public List loadAllTasks() throws MxDBOperationFailedException
  {
    Statement stmt              	= null;
    ResultSet rs                	= null;
    Connection dbConn           	= null;

    // Starts empty and gains one TaskObject per row that survives the tool lookup, so it may come
    // back empty.
    List theLoadedTaskList = null;
    theLoadedTaskList = new ArrayList(15);
    DatabaseManagerInfo dBInfo = null;
    String charSet = null;
    
    // The charset only decides whether text columns get re-decoded below; if database.props can't
    // be read for any reason, "UTF-8" is assumed.
    try{
    	dBInfo = new DatabaseManagerInfo("database.props", false, false);
    	charSet = dBInfo.getCharSet();
    }catch (Exception e) {
    	charSet = "UTF-8";
    }
    
    try {
      // get the tasks
      dbConn = DatabaseManager.getDefaultDatabase().getConnection("TaskRepositoryManager.loadAll()");
      stmt = dbConn.createStatement(); 
      // The GUID is selected as RTRIM(GUID), the second column, so the padding is removed before
      // the length test below, which reads it by index 2.
      rs = stmt.executeQuery("select taskKey, RTRIM(GUID), toolKey, configuration, Name, createdByUser" +
      			", modifiedByUser, ownedByUser, createTime, lastEditTime, queryId" +
      					", lastExecutedTime, runCount, sysDefined, languageStr from tasks  ");

      int taskId;
      while (rs.next()) 
      {
        TaskObject        theLoadedTask = new TaskObject();
        taskId = rs.getInt("taskKey");
        // if the GUID of the task can't be read from the database,
        // we create a new one and put it in the database
        String mxGuidString = rs.getString(2);
        MxGUID theGuid;
        // Only a trimmed GUID string of exactly 32 characters is accepted; null or any other
        // length makes a new GUID from taskId, which is written back at once, so a failed write
        // ends the whole load with MxDBOperationFailedException.
        if(mxGuidString == null || mxGuidString.trim().length() != 32)
        {
        	theGuid = MxGUID.getNewInstance(theLoadedTask, taskId);
        	//set the guid in database
        	updateTheGuidOnly(taskId, theGuid);
        	DebugOutput.log(myDebug, 5, " created new GUID for task from existing taskId " + theGuid);
        }
        else
        {
        	// The key carried inside this GUID, not the taskKey column, addresses the schedule and
        	// the task name fallback below.
        	theGuid = new MxGUID(mxGuidString);
        	if(myDebug.check(15))
        		DebugOutput.log(myDebug, 15, "got GUIDString " + mxGuidString + " taskID from GUID string is " + theGuid.getKey());
        }
        
        // toolKey 0 is what insertTask stores for a task without a tool, so such rows also go
        // through the lookup below.
        int toolKey = rs.getInt("toolKey");


        // going to create a mxtool using the key, then lookup the tool in the tool controller
        // or rather walk the tool controllers local cache
        try
        {
          // The MxObjectID is built from a blank MxTool and the key purely as a lookup handle for
          // the controller's cache.
          MxObjectID toolId = new MxObjectID( new MxTool(), toolKey);
          if(myToolController == null)
          {
            myToolController  = MxToolController.getDefaultController();
          }
          // Any exception from the lookup, including a missing tool, drops this row through
          // continue: the task is not returned, and its schedule and secure data are not read,
          // though a regenerated GUID has already been stored.
          MxTool foundTool = myToolController.getTool(toolId);
          theLoadedTask.setMxTool( foundTool);
        }
        catch (Exception ex)
        {
          // could not find tool in database!
          DebugOutput.log(myDebug, 5,  "ERROR!! Tool not found when loading a task, " +
          		           "task is not cached. toolID= " + toolKey);
          // lets not abort, continue onward !!
          continue;
        }

        /* get the user config parameters, if we were read one, stuck it on the task object */
        try{
          // load data into a tool parameters object from the xml data in the config column
          // anything extra at this point is ignored.
          TaskUserParameters userParams = null;
          String xmlStr = rs.getString("configuration");
          // A SQL NULL configuration, or a null string, leaves the task with no tool parameters.
          if( ! rs.wasNull() && xmlStr != null )
          {
        	  // On the isMsSQL path with charset exactly "UTF-8", the text is turned back into
        	  // bytes in the platform default encoding and decoded again as UTF-8; the catch can't
        	  // fire because Java always supports UTF-8.
        	  if (MxCMS.isMsSQL() && charSet.equals("UTF-8")) {
        		try {  
        			xmlStr= new String(xmlStr.getBytes(), "UTF-8");
				} catch (UnsupportedEncodingException e) {}
        	  }
        	try {	            
	            Object rawUserConfigData = XeXmlHelper.XmlTojavaObject(xmlStr);

	            // Well-formed XML that yields some other type is logged with its class name, and
	            // the parameters are set to null.
	            if(rawUserConfigData instanceof TaskUserParameters)
	            {
	              userParams = (TaskUserParameters) rawUserConfigData;
	            }
	            else
	            {
	              DebugOutput.log(myDebug, 5, "Task load: Id "  + 
	                              theGuid.getKey() + ", Problem converting configuration data " +
	                              rawUserConfigData.getClass().getName() );
	              myDebug.fine(xmlStr);
	              userParams = null;
	            }
	            // This is the success path; both failure paths below also end with null
	            // parameters, so the task is still loaded.
	            theLoadedTask.setToolParameters(userParams);
        	} catch (XeXmlException e) {     
                   DebugOutput.log(myDebug, 5, "Task load: Id "  + 
                                   theGuid.getKey() + ", Problem reading configuration data " +
                                   e);
                   myDebug.fine(xmlStr);
                   theLoadedTask.setToolParameters(null);
        	}
          }
          else
          {
        	  theLoadedTask.setToolParameters(null);
          }

        } 
        catch( NegativeArraySizeException naes ) 
        {
          // A NegativeArraySizeException while reading or parsing the column counts as unreadable
          // configuration: it is logged, the parameters become null, and the row carries on.
          DebugOutput.log(myDebug, 5, "Task load: Id "  +
                          theGuid.getKey() + ", Problem reading configuration data " + naes);          
          theLoadedTask.setToolParameters(null);          
        }

        /* get the name and validate it */
        String taskName = rs.getString("Name").trim();
        // The object ID combines the GUID read above with the validated TaskName, and it is what
        // identifies the task in memory.
        MxObjectID theObjectId = new MxObjectID();
        theObjectId.setGUID(theGuid);

        try 
        {
          // If TaskName rejects the stored name, the GUID key is used instead, e.g. key 42 gives
          // "task_42"; if even that is rejected, the ID stays without a name and the row is still
          // added.
          theObjectId.setObjectName( new TaskName(taskName)); 
        } 
        catch (InvalidTaskNameException tne) 
        {
          DebugOutput.log(myDebug, 5, "Task load: Id "  + 
                          theGuid.getKey() + " task name is bad " + tne);            
          try 
          {
            theObjectId.setObjectName( new TaskName("task_"+theGuid.getKey()) );
          } 
          catch (InvalidTaskNameException ex1) {}
        }
        theLoadedTask.setObjectID(theObjectId);

        /* get the createBy, modifiedBy and taskOwner info and put it in the mx task object */
        theLoadedTask.setCreatedBy ( rs.getString("createdByUser").trim() );
        // The three user-name columns are trimmed before they are stored on the task.
        theLoadedTask.setModifiedBy( rs.getString("modifiedByUser").trim() );
        theLoadedTask.setTaskOwner ( rs.getString("ownedByUser").trim() );

        /* get the created, modified times and put then in the mx task object */
        theLoadedTask.setCreatedTime (rs.getLong("createTime"));
        // createTime and lastEditTime are kept as raw epoch milliseconds, just as insertTask and
        // updateTask write them.
        theLoadedTask.setModifiedTime( rs.getLong("lastEditTime")); 

        /* Get queryid */
        theLoadedTask.setQueryId ( rs.getInt("queryId") );

        /* get last run info and set it in the mxtask object */
        long lastRunTimeMilli = rs.getLong("lastExecutedTime");
        // lastExecutedTime becomes a GMT calendar; a stored 0, which updateTask writes for a null
        // last run time, comes back as the epoch rather than as null.
        Calendar lastRunTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        lastRunTime.setTimeInMillis(lastRunTimeMilli);
        theLoadedTask.setLastRunTime(lastRunTime);
        theLoadedTask.setRunCount(rs.getInt("runCount")); 

        /* set the systemDefined flag based on database column */     
        int sysDefFlag = rs.getInt("sysDefined");
        // Any positive value marks the task system-defined; zero or a negative value does not.
        if( sysDefFlag > 0 )
        {
          theLoadedTask.setIsSystemDefined(true);
        }
        else
        {
          theLoadedTask.setIsSystemDefined(false);
        }

        /* validate it and put locale in task mx object */
        String taskLangStr = rs.getString("languageStr");
        // A null or empty languageStr falls through to the default locale in the else branch.
        if(taskLangStr != null && taskLangStr.length() > 0)
        {
          // languageStr is split on underscores into up to three parts, language, country and
          // variant, so "en_US" gives Locale("en","US") and "de" gives Locale("de"); a string made
          // only of underscores yields no token and keeps the default locale.
          StringTokenizer strtok = new StringTokenizer(taskLangStr, "_");
          String taskLang = "";
          String langCountry = "";
          String langVarient = "";
          Locale taskLocale = null;
          taskLocale = Locale.getDefault();
          if(strtok.hasMoreElements())
          {
            taskLang = strtok.nextToken();
            taskLocale = new Locale(taskLang);
          }
          if(strtok.hasMoreElements())
          {
            langCountry = strtok.nextToken();
            taskLocale = new Locale(taskLang, langCountry);
          }
          // Tokens after the third are ignored.
          if(strtok.hasMoreElements())
          {
            langVarient = strtok.nextToken();
            taskLocale = new Locale(taskLang, langCountry, langVarient);
          }
          try
          {
            // A locale the task rejects is logged and the row continues with whatever locale the
            // task had before.
            theLoadedTask.setTaskLocale(taskLocale);
          }
          catch(Exception ex)
          {
            myDebug.exception(ex);
          }
        }
        else
          theLoadedTask.setTaskLocale(Locale.getDefault());

        /* get the schedule data */
        ScheduleObject theSchedule = readSchedule(theGuid.getKey());

        /* add schedeule data to in memory mxtask obj */
        theLoadedTask.setSchedule(theSchedule);        

        /* add it to our loaded task list (this will be returned to the controller */
        theLoadedTaskList.add(theLoadedTask);

        /* read secure data keys xml from databse and secure object data */
        String xmlStr = getTaskSecureXmlData(taskId);
        // This merge runs after the task has joined the returned list, so an XML failure here
        // leaves the task loaded with the parameters read from the configuration column.
        try {
      	  // Null (no row, SQL NULL or a read error inside getTaskSecureXmlData) and the empty
      	  // string both skip the merge.
      	  if(xmlStr != null && !xmlStr.equals("")){
      		TaskUserParameters obj = theLoadedTask.getToolParameters();  	
      		// The current parameters, possibly null, go in, and whatever XmlTojavaSecureObjectAdd
      		// returns replaces them on the task.
      		obj = (TaskUserParameters) XeXmlHelper.XmlTojavaSecureObjectAdd(obj,xmlStr);
      		theLoadedTask.setToolParameters(obj);
      	  }
        }catch(XeXmlException e){
      	    myDebug.error("XML exception on secure data read: ");
      	    myDebug.exception(e);
        }
      }// next loaded task
    }
    catch(SQLException sqle)
    {
      // Only SQL errors from the main query or the loop reach here, because readSchedule and
      // getTaskSecureXmlData log their own; the tasks gathered so far are discarded and the caller
      // gets MxDBOperationFailedException.
      myDebug.error("read/load task  exception is: ");
      myDebug.exception(sqle);
      MxDBOperationFailedException perEx = new MxDBOperationFailedException(5,sqle);
      throw perEx;
    } 
    finally 
    {
      // Each close sits in its own try, so a failing result-set close still lets the statement
      // close and the connection be released.
      try { if (rs   != null)  rs.close();   } catch (SQLException s) {}
      try { if (stmt != null)  stmt.close(); } catch (SQLException s) {}
      try { DatabaseManager.getDefaultDatabase().releaseConnection(dbConn);   } catch (SQLException s) {}
    }

    // The list holds only rows whose tool was found, in the order the query returned them.
    return (theLoadedTaskList);
  }

  /**
   * get the User object for this user id.
   * if it's not found, return null 
   * if found, return user obj
   */
  private MxUser getUserById(int userId)
  {
    // Returns null when the user controller throws MxException; exceptions of other types pass to
    // the caller.
    MxUser user = null;
    try
    {
      // As with tools, a blank MxUser plus the numeric id forms the lookup handle.
      MxObjectID uID = new MxObjectID(new MxUser(), userId);
      user = MxUserController.getDefaultController().getUser(uID);
    }
    catch (MxException e)
    {
      user = null;
    }

    return user;
  }

/**
   * update the GUID of the task in "tasks" table
   *@param taskId the task key
   *@param theGuid the new guid
   *
   * if no problem return
   * if problem, throw MxDBOperationFailedException
   */
  private void updateTheGuidOnly(int taskId, MxGUID theGuid) throws  MxDBOperationFailedException
  {
	  Connection   con = null;
	  Statement updateStmt = null;
	  try {
	      // Uses its own connection, separate from the one loadAllTasks holds open on its result
	      // set.
	      con = DatabaseManager.getDefaultDatabase().getConnection("taskRepostitory:updateTheGuidOnly");
	      updateStmt  = con.createStatement();
	      StringBuffer sb = new StringBuffer(512);
	      // The GUID text goes between single quotes and taskId is appended unquoted, e.g. UPDATE
	      // tasks set GUID = '<guid>' WHERE taskKey = 7.
	      sb.append("UPDATE tasks set GUID = '");
	      sb.append(theGuid.toString());
	      sb.append("' WHERE taskKey = ");
	      sb.append(taskId);
	      // The update count is ignored, so a taskKey with no matching row changes nothing and
	      // raises no error.
	      updateStmt.executeUpdate(sb.toString());
	      updateStmt.close();
	      return;
	  }catch (SQLException sqle) {
	      myDebug.error("set task guid exception is: ");
	      myDebug.exception(sqle);
	      // SQL failures become MxDBOperationFailedException with the same code insertTask uses.
	      MxDBOperationFailedException perEx = new MxDBOperationFailedException(2,sqle);
	      throw perEx;
	  } finally {
	      // The connection is released only if it was obtained.
	      if (con != null) {
	          try {
	              DatabaseManager.getDefaultDatabase().releaseConnection(con);
	          } catch (SQLException sqle) { }
	      }
	  }	  
  }
  /**
   * Called when we creating a new task
   * Save the object in the database, we need to write data into
   *  tasks table
   * @param taskToInsert, the object we are going to save
   *
   * @return none
   * if no error return
   * if error , throw MxPersistentDataException
   *
   */
  protected void insertTask(TaskObject taskToInsert) throws  MxPersistentDataException
  {
    Connection  dbConn                   = null;
    Statement   dbStmt                   = null;

    try 
    {
      // The whole INSERT is built as text before a connection is taken.
      StringBuffer sb = new StringBuffer(250);
      sb.append("insert into tasks  (taskKey, GUID, toolKey,Name, createdByUser, modifiedByUser, ownedByUser, createTime, lastEditTime" +
              ", lastExecutedTime,  queryId,  runCount, sysDefined, languageStr )");
	  sb.append(" values (");

      // The taskKey column receives the GUID's key, so the row key and the GUID carry the same
      // number; every later method finds the row by getGUID().getKey().
      sb.append(taskToInsert.getGUID().getKey() );
      sb.append(", '");
      sb.append(taskToInsert.getGUID());
      sb.append("', ");
      // A task without a tool is stored with toolKey 0.
      if (taskToInsert.getMxTool() != null)
        sb.append(taskToInsert.getMxTool().getKey());
      else
        sb.append(0);
      sb.append(", '");
      // Text values go through InvalidCharCheck.sqlSafeThis before they are placed between single
      // quotes.
      sb.append(InvalidCharCheck.sqlSafeThis(taskToInsert.getNameString() ));
      sb.append("', '");
      sb.append(InvalidCharCheck.sqlSafeThis(taskToInsert.getCreatedBy() ));
      sb.append("', '");
      // modifiedByUser is also filled from getCreatedBy, so a new row starts with its creator as
      // last editor.
      sb.append(InvalidCharCheck.sqlSafeThis(taskToInsert.getCreatedBy() ));
      sb.append("', '");
      sb.append(InvalidCharCheck.sqlSafeThis(taskToInsert.getTaskOwner() ));
      sb.append("', ");
      sb.append(taskToInsert.getCreatedTime());
      sb.append(", ");
      sb.append(taskToInsert.getModifiedTime());
      // lastExecutedTime and, two values later, runCount are written as literal 0 for a new row;
      // the configuration column is not in this INSERT and is filled by writeToolData afterwards.
      sb.append(", 0, ");
      sb.append(taskToInsert.getQueryId());
      sb.append(", 0, ");
      // The boolean is stored as 1 or 0, which loadAllTasks reads back by testing for a value
      // above 0.
      if (taskToInsert.getIsSystemDefined())
      {
        sb.append(" 1 ,'");
      }
      else
      {
        sb.append(" 0 ,'");
      }
      // Locale.toString gives forms such as "en_US", the underscore format that loadAllTasks
      // splits.
      sb.append(taskToInsert.getTaskLocale().toString());
      sb.append("')");

      dbConn = DatabaseManager.getDefaultDatabase().getConnection("TaskRepositoryManager.insert()");
      dbStmt  = dbConn.createStatement();
      dbStmt.executeUpdate(sb.toString());
      //close the statement with data update
      dbStmt.close();
      // Nulled after closing so the finally block doesn't close it a second time.
      dbStmt = null;
      // These steps need the row inserted above, because writeToolData and writeSecureToolData
      // UPDATE by taskKey; insertSchedule is handed this connection, so it does not release it.
      writeToolData(dbConn,taskToInsert);
      writeSecureToolData(dbConn, taskToInsert);
      insertSchedule(taskToInsert.getSchedule(), taskToInsert.getGUID().getKey(),dbConn);
    } 
    catch (SQLException sqle) 
    {
      // SQL errors from the INSERT or from writeToolData become MxDBOperationFailedException; no
      // rollback is issued in this method.
      myDebug.error("insert task exception is: " + sqle);
      MxDBOperationFailedException perEx = new MxDBOperationFailedException(2,sqle);
      throw perEx;

    } 
    finally 
    {
      try { if (dbStmt  != null)  dbStmt.close(); } catch (SQLException sql) {}
      try { DatabaseManager.getDefaultDatabase().releaseConnection(dbConn); } catch (SQLException sql) {}
    }

  }// end of insert task

  /**
   * Called when we modify a task.
   * Update the task row
   * @param taskToUpdate, the task we are going to update
   * @return nothing if no problem
   * throw an MxDBOperationFailedException if problem
   */
  protected void updateTask(TaskObject taskToUpdate) throws  MxDBOperationFailedException
  {
    Connection  c = null;
    Statement   s  = null;
    try 
    {
      // A single connection serves the main UPDATE, both column writers and the schedule update.
      c = DatabaseManager.getDefaultDatabase().getConnection("TaskRepositoryManager.update()");
      s = c.createStatement();
      // The new edit time is stored on the object before any SQL runs, so the object keeps it even
      // if the write fails.
      taskToUpdate.setModifiedTime(System.currentTimeMillis());

      StringBuffer sb = new StringBuffer(250);
      // The SET list leaves out createdByUser, toolKey, createTime and sysDefined, so those keep
      // the values insertTask wrote.
      sb.append("UPDATE tasks SET Name='");
      sb.append(InvalidCharCheck.sqlSafeThis(taskToUpdate.getNameString()));
      sb.append("' , ownedByUser = '");
      sb.append(InvalidCharCheck.sqlSafeThis(taskToUpdate.getTaskOwner() ));
      sb.append("' , modifiedByUser = '");
      sb.append(InvalidCharCheck.sqlSafeThis(taskToUpdate.getModifiedBy() ));
      sb.append("' , lastEditTime =");
      sb.append(taskToUpdate.getModifiedTime());
      sb.append(", runCount = ");
      sb.append(taskToUpdate.getRunCount());
      sb.append(", queryId = ");
      sb.append(taskToUpdate.getQueryId());
      sb.append(", lastExecutedTime = ");
      // A null last run time is stored as 0, which loadAllTasks turns back into an epoch calendar.
      if( taskToUpdate.getLastRunTime() == null)
        sb.append(0);
      else
        sb.append(taskToUpdate.getLastRunTime().getTimeInMillis());

      sb.append(", languageStr ='");
      sb.append(taskToUpdate.getTaskLocale().toString());
      sb.append("' ");
      sb.append(" WHERE taskKey = ");
      sb.append(taskToUpdate.getGUID().getKey());
      // do the update for the data
      s.executeUpdate(sb.toString());
      // now close the statement to flush the data
      s.close();
      // destroy the statement so we will know if we need to close it later.
      s = null;
      // The configuration and secure-key columns are rewritten on every update, whether or not the
      // parameters changed.
      writeToolData(c,taskToUpdate);
      writeSecureToolData(c, taskToUpdate);
      // The schedule row is written only when its changed flag is set; updateSchedule sends SQL
      // errors only to the log, so the flag is reset whenever it returns.
      if (taskToUpdate.getSchedule().getScheduleHasChanged()) 
      {
        updateSchedule(taskToUpdate.getSchedule(), taskToUpdate.getGUID().getKey(), c);
        taskToUpdate.getSchedule().setScheduleHasChanged(false);
      }
    } 
    catch (SQLException sqle) 
    {
      myDebug.error("update task exception is: " + sqle);
      // SQL failures from the UPDATE or writeToolData are wrapped with code 3; writeSecureToolData
      // and updateSchedule report their errors only to the log.
      MxDBOperationFailedException perEx = new MxDBOperationFailedException(3,sqle);
      throw perEx;
    } 
    finally 
    {
      try { if (s  != null)  s.close(); } catch (SQLException sql) {}
      try { DatabaseManager.getDefaultDatabase().releaseConnection(c); } catch (SQLException sql) {}
    }
  }

  /**
   * Writes the task's tool parameters as xml into the configuration column,
   * using the given connection.
   * 
   * @param c  the connection to write with
   * @param taskToUpdate
   * @throws SQLException
   */
  private void writeToolData(Connection c, TaskObject taskToUpdate) throws SQLException
  {
    // build the prepared statement
    PreparedStatement s = c.prepareStatement(new StringBuffer().append("UPDATE tasks  SET Configuration=? WHERE taskKey = ").
                                             append(taskToUpdate.getGUID().getKey()).toString());
    // Null parameters clear the column to SQL NULL, which loadAllTasks reads as a task with no
    // parameters.
    if( taskToUpdate.getToolParameters() == null)
    {
      // clear the xml parameter data, value must be set to null.
      s.setNull(1,Types.LONGVARCHAR);
    }
    else
    {
      // write the tool parametes as xml to DB
      String xmlStr = "";
      try 
      {
        // If serialization throws, the error is logged and xmlStr keeps its initial empty string,
        // which is what gets written.
        xmlStr = XeXmlHelper.javaObjectToXml(taskToUpdate.getToolParameters());
      } 
      catch (Exception e) 
      {
        myDebug.error("Tasks:Problem saving configuration data " + e);
        myDebug.exception(e);
      }
      s.setString(1, xmlStr );
    }

    // do the update
    s.executeUpdate();
    // An SQLException from executeUpdate goes straight to the caller, which wraps it.
    s.clearParameters();
    s.close();
  }

  /**
   * Writes the secure-key XML of the task's parameters into SecureDataKeys on the caller's
   * connection. If javaSecureObjectToXml returns null, the column is left as it was rather than
   * cleared, unlike writeToolData. Every exception, SQL ones included, is caught and logged, so
   * callers never see a failure from here despite the throws clause.
   */
  private void writeSecureToolData(Connection c, TaskObject taskToUpdate) throws SQLException
  {
      // build the prepared statement, it is explicitly closed once written
      String xmlStr = null;
      PreparedStatement s = c.prepareStatement(new StringBuffer().append("UPDATE tasks SET SecureDataKeys=? WHERE taskKey = ").
    		  append(taskToUpdate.getGUID().getKey()).toString());
      try{
    	  xmlStr =  XeXmlHelper.javaSecureObjectToXml(taskToUpdate.getToolParameters()) ;
    	  if( xmlStr != null)
    	  {
    		  s.setString(1, xmlStr );
    		  s.executeUpdate();
    		  s.clearParameters();
    		  s.close();
    		  // Nulled after an explicit close so the finally block only closes statements left
    		  // open on the null-XML or exception paths.
    		  s = null;
    	  }
      } catch (Exception e) {
    	  	myDebug.error("Operation:Problem saving secure configuration data " + e);
    	  	myDebug.exception(e);
      }finally{ try { if (s  != null)  s.close(); } catch (Exception ex2) {} }
  }
  
  /**
   * Reads the configuration data of the task back from the database and compares it
   * with the xml of the task's tool parameters. On a mismatch the differing characters
   * are logged and the data is written again; this is repeated at most 10 times.
   * 
   * @param dbConn
   * @param taskToUpdate
   * @throws SQLException
   */
  @SuppressWarnings("unused")
  private void ensureCorrect(Connection dbConn, TaskObject taskToUpdate) throws SQLException
  {
    int                  indx       = 0;
    int                  lim        = 0;
    String               xmlStr     = null;
    String               dataReadBackIn = null;
    int                  k          = 0;
    int                  cnt        = 0;
    char                 c1,c2;
    Statement            s          = null;
    ResultSet            rs         = null;
    
    // if no back end xml data then done, no validation needed!
    if( taskToUpdate.getToolParameters() == null)
      return;
    
    // Reads the stored configuration back through the caller's connection, by the same key the
    // writers use.
    String command = new StringBuffer().append("select configuration from tasks where taskKey=").append(taskToUpdate.getGUID().getKey()).toString();
    xmlStr = "";
    try {
      // If serialization fails, the expected text stays "" and is compared as such.
      xmlStr = XeXmlHelper.javaObjectToXml(taskToUpdate.getToolParameters());
    } catch (XeXmlException ex) { }
    
    DatabaseManagerInfo dBInfo = null;
    String charSet = null;
    // Same charset lookup and "UTF-8" fallback as in loadAllTasks, so the read-back text is
    // decoded the same way as during a load.
    try{
    	dBInfo = new DatabaseManagerInfo("database.props", false, false);
    	charSet = dBInfo.getCharSet();
    }catch (Exception e) {
    	charSet = "UTF-8";
    }
    
    // At most 10 read-compare passes; after the tenth mismatch the method returns without
    // reporting anything.
    while( cnt < 10)
    {
      cnt ++;
      myDebug.fine("verify task config data");
      try {
        s = dbConn.createStatement();
        rs = s.executeQuery(command);
        rs.next();
        dataReadBackIn = rs.getString(1);
        if( rs.wasNull())
          dataReadBackIn = null;
        else{
        	// The read-back value is trimmed before the comparison; the serialized xmlStr is not.
        	dataReadBackIn = dataReadBackIn.trim();
        	if (MxCMS.isMsSQL() && charSet.equals("UTF-8")) {
        		try {
        			dataReadBackIn= new String(dataReadBackIn.getBytes(), "UTF-8");
				} catch (UnsupportedEncodingException e) {}
        	}
        }
        
        // Only an exact string match ends the loop early.
        if( dataReadBackIn.equals(xmlStr) )
        {
          // yea, we got back what we expected to, exact compare was good
          break;
        }
        else
        {
          // ouch. lets try writing the data out again and see if we can get it right this time.
          // need to look for where the data differs
          if( dataReadBackIn != null)
          {
            // The scan walks the length of the read-back text and logs every position that differs
            // with both characters and their codes, e.g. expected "abc" against read "abd" logs
            // pos 2 as c(99) and d(100).
            lim = dataReadBackIn.length();
            char[] v1 = xmlStr.toCharArray();
            char[] v2 = dataReadBackIn.toCharArray();
            for(k=0; k < lim ; k++)
            {
              if( k < xmlStr.length() )
              {
                c1 = v1[k];
                c2 = v2[k];
                if(c1 != c2)
                {  // we found a character difference!!
                	indx = c1;
                	int indx2 = c2;
                	myDebug.warning(" Have difference at pos " + k + " orig = " + c1 + "(" + indx + ") as read " + c2 + "(" + indx2 + ")");
                }
              }
              else
              {
                // Positions beyond the end of the expected text are logged with "na" as the
                // original character.
                c2 = v2[k];
                indx = c2;
                myDebug.warning(" Have difference at pos " + k + " orig = na   as read " + c2 + "(" + indx + ")");	
              } 
            }// next character
            DebugOutput.log(myDebug, 5, "operation write XML Operation not correct, retrying write");            
            // clear and close the result data first !!
            rs.close();
            // The result set and statement are closed and nulled before the rewrite, so the next
            // pass creates fresh ones and finally skips them.
            rs = null;
            s.close();
            s = null;
          }
          // Rewrites the column, then the loop reads it back again.
          writeToolData(dbConn,taskToUpdate);
        } 
      }// try
      catch (SQLException e) 
      {
        // lets throw up the chain for now
        throw e;
      } // if comparing was good
      finally 
      {
        // Closes whatever the pass left open, including on the break that ends the loop.
        try { if (rs   != null)  rs.close();   } catch (SQLException sql) {}
        try { if (s    != null)  s.close(); } catch (SQLException sql) {}
      }
    }// try repeatedly until the compare is good.
    return;
  }
  
  /**
   * Remove a task
   * @param taskToRemove, the task row we are going to remove 
   * @return nothing if no problem
   * throw an MxPersistentDataException if problem
   */
  public void removeTask(TaskObject taskToRemove) throws  MxPersistentDataException
  {
    Connection  c = null;
    Statement stmt = null;
    // added to allow any per task override to remove side configuration data
    TaskUserParameters taskParams = taskToRemove.getToolParameters();
    // The parameters' cleanupForDeleteTask runs before any database work, so it has already
    // happened even if the deletes fail.
    if( taskParams != null)
       taskParams.cleanupForDeleteTask(taskToRemove);
    try 
    {
      int taskId = taskToRemove.getKey();
      // The secure keys must be read while the task row still exists, since they live in a column
      // of that row.
      String xmlStr = getTaskSecureXmlData(taskId);
      // XeXmlHelper.javaRemoveSecureObject gets the stored key XML before the rows are deleted; an
      // XeXmlException here skips both deletes, so the rows remain and the caller sees no error.
      if(xmlStr != null)
    	  XeXmlHelper.javaRemoveSecureObject(xmlStr);
      c = DatabaseManager.getDefaultDatabase().getConnection("TaskRepositoryManager.removeTask()");
      stmt = c.createStatement(); 
      // The task row and then its schedule row are deleted with the same statement, each matched
      // by the GUID key.
      stmt.executeUpdate("delete from tasks where taskKey =" + taskToRemove.getGUID().getKey());
      stmt.executeUpdate("delete from taskSchedule where TaskId=" + taskToRemove.getGUID().getKey());	      
    } 
    catch(SQLException sqle) 
    {
      myDebug.error("delete task exception is: ");
      myDebug.exception(sqle);
      // SQL errors are wrapped with code 4; the XeXmlException branch below only logs.
      MxDBOperationFailedException perEx = new MxDBOperationFailedException(4,sqle);
      throw perEx;
    } catch(XeXmlException e){
      myDebug.error("XML exception: ");
      myDebug.exception(e);
    }
    finally 
    {
      try { if (stmt != null)  stmt.close(); } catch (SQLException s) {}
      try { DatabaseManager.getDefaultDatabase().releaseConnection(c); } catch (SQLException s) {}
    }
  }// end of remove task

  /**
   * insert a schedule into the schedule table
   */
  private void insertSchedule(ScheduleObject theSchedule, int taskId, Connection c) throws MxPersistentDataException
  {
    boolean localConnection = false;
    Statement insertStatement = null;
    
    try
    {
      // With a null connection the method gets its own and sets localConnection, so finally
      // releases only connections it acquired; a caller's connection is left open.
      if( c == null )
      {
        c = DatabaseManager.getDefaultDatabase().getConnection("ScheduleRepositoryManager.insertSchedule()");
        localConnection = true;
      }
      insertStatement = c.createStatement(); 
      int IsTimeFilterEnabled = 0;
      if( theSchedule.getIsTimeFilterEnabled() )
        IsTimeFilterEnabled = 1;
      // TimeFilterChecked is written as a fixed 0; the three flags around it are booleans turned
      // into 0 or 1.
      int IsTimeFilterChecked = 0;

      int runOnCMSStart = 0;
      if( theSchedule.getShouldRunOnStartup()  ) 
        runOnCMSStart = 1;
      int hasRunFlag = 0;
      if( theSchedule.getHasRunDeltasFlag() )
        hasRunFlag = 1;

      StringBuffer  insertScheduleStr = new StringBuffer(250);
      // The values follow this column list in order: task id, interval type and period, execution
      // day, execution time, base time, schedule type, quoted filter name, then the four flags,
      // max run count, run-until time and disabled flag.
      insertScheduleStr.append("insert into taskSchedule (taskId, IntervalType, IntervalPeriod, ExecutionDay, ExecutionTime" +
                               ", BaseExecutionTime, ScheduleType, TimeFilterName," +
                               "TimeFilterEnabled,TimeFilterChecked, RunOnStartup, HasRunFlag, MaxRunCount, RunUntilTime, DisabledFlag) " +
                               "values( ");	   
      insertScheduleStr.append(taskId);
      insertScheduleStr.append(",");
      insertScheduleStr.append(theSchedule.getIntervalType());
      insertScheduleStr.append(",");
      insertScheduleStr.append(theSchedule.getInterval());
      insertScheduleStr.append(",");
      insertScheduleStr.append(theSchedule.getExecutionDay() );
      insertScheduleStr.append(", ");          
      // Null calendars for the execution, base and run-until times are stored as 0 millis, and
      // readSchedule reads those back as epoch calendars.
      if( theSchedule.getTimeShouldRunAt() == null)
        insertScheduleStr.append(0);
      else
        insertScheduleStr.append(theSchedule.getTimeShouldRunAt().getTimeInMillis());
      insertScheduleStr.append(", ");
      if( theSchedule.getBaseScheduleTime() == null )
        insertScheduleStr.append(0);
      else 
        insertScheduleStr.append(theSchedule.getBaseScheduleTime().getTimeInMillis());
      insertScheduleStr.append(", ");
      insertScheduleStr.append(theSchedule.getScheduleType());
      insertScheduleStr.append(",'");
      // A null filter name is stored as an empty quoted string, which readSchedule can trim
      // without a null check.
      if (theSchedule.getTimeFilterName() == null) {
        insertScheduleStr.append("");
      } else{        
        insertScheduleStr.append(InvalidCharCheck.sqlSafeThis(theSchedule.getTimeFilterName()));
      }
      insertScheduleStr.append("',");
      insertScheduleStr.append(IsTimeFilterEnabled);
      insertScheduleStr.append(",");
      insertScheduleStr.append(IsTimeFilterChecked);
      insertScheduleStr.append(",");
      insertScheduleStr.append(runOnCMSStart);
      insertScheduleStr.append(",");
      insertScheduleStr.append(hasRunFlag);
      insertScheduleStr.append(",");
      insertScheduleStr.append(theSchedule.getMaxRunCount());
      insertScheduleStr.append(",");
      if( theSchedule.getWhenToStop() == null )
        insertScheduleStr.append(0);
      else
        insertScheduleStr.append(theSchedule.getWhenToStop().getTimeInMillis());
      insertScheduleStr.append(",");
      if (theSchedule.getScheduleIsDisabled())
        insertScheduleStr.append(1);
      else
        insertScheduleStr.append(0);
      insertScheduleStr.append(")");
        
      insertStatement.executeUpdate(insertScheduleStr.toString());
    }
    catch(SQLException sqle) 
    {
      myDebug.error("insert Schedule exception is: ");
      myDebug.exception(sqle);
      MxDBOperationFailedException perEx = new MxDBOperationFailedException(2,sqle);
      throw perEx;
    }
    catch(Exception ex) 
    {
      // Any other exception, such as a NullPointerException from a null schedule, is wrapped in
      // the same MxDBOperationFailedException as SQL errors.
      myDebug.error("insert Schedule exception is: ");
      myDebug.exception(ex);
      MxDBOperationFailedException perEx = new MxDBOperationFailedException(2,ex);
      throw perEx;
    }
    finally{
      try { if (insertStatement != null)  insertStatement.close(); } catch (SQLException s) {}
      // Releases the connection only when this method opened it.
      try { if (localConnection) DatabaseManager.getDefaultDatabase().releaseConnection(c);} catch (SQLException s) {}
    }
    
  }

  /**
   * Rewrites every column of the schedule row for the task on the caller's connection, which it
   * never releases. SQL errors are logged and swallowed, so updateTask carries on. If the task has
   * no schedule row, the UPDATE matches nothing and no row is created.
   */
  private void updateSchedule(ScheduleObject theSchedule, int taskId, Connection c) 
  {
    Statement updateStatement = null; 
    try 
    {
      updateStatement = c.createStatement();
      
      int IsTimeFilterEnabled = 0;
      if( theSchedule.getIsTimeFilterEnabled() )
        IsTimeFilterEnabled = 1;

      // As in insertSchedule, TimeFilterChecked is fixed at 0 and the boolean flags become 0 or 1.
      int IsTimeFilterChecked =  0;
      int runOnXeStart        =  0;
      if( theSchedule.getShouldRunOnStartup() ) 
        runOnXeStart = 1;
      int hasRunFlag = 0;
      if( theSchedule.getHasRunDeltasFlag() )
        hasRunFlag = 1;
      StringBuffer updateScheduleStr = new StringBuffer(250);
      updateScheduleStr.append("update taskSchedule set IntervalType = ");
      updateScheduleStr.append(theSchedule.getIntervalType());
      updateScheduleStr.append(", IntervalPeriod = ");
      updateScheduleStr.append(theSchedule.getInterval());
      updateScheduleStr.append(", ExecutionDay = ");
      updateScheduleStr.append(theSchedule.getExecutionDay());
      updateScheduleStr.append(", BaseExecutionTime =");
      // Null calendars are written as 0 millis, the same convention insertSchedule uses.
      if( theSchedule.getBaseScheduleTime() == null ) 
        updateScheduleStr.append(0);
      else
        updateScheduleStr.append(theSchedule.getBaseScheduleTime().getTimeInMillis());
      updateScheduleStr.append(",  ExecutionTime =");
      if( theSchedule.getTimeShouldRunAt() == null) 
        updateScheduleStr.append("0" );
      else
        updateScheduleStr.append(theSchedule.getTimeShouldRunAt().getTimeInMillis() );

      updateScheduleStr.append(", RunUntilTime = ");
      if( theSchedule.getWhenToStop() == null )
        updateScheduleStr.append(0);
      else
        updateScheduleStr.append(theSchedule.getWhenToStop().getTimeInMillis());

      updateScheduleStr.append(", MaxRunCount = ");
      updateScheduleStr.append(theSchedule.getMaxRunCount());

      updateScheduleStr.append(", ScheduleType = ");
      updateScheduleStr.append( theSchedule.getScheduleType() );

      // set timeFilterName
      updateScheduleStr.append(", timeFilterName = '");
      // A null filter name is written as an empty quoted string, as on insert.
      if (theSchedule.getTimeFilterName() == null) {
        updateScheduleStr.append("");
      } else{              
        updateScheduleStr.append(InvalidCharCheck.sqlSafeThis(theSchedule.getTimeFilterName()));
      }
      updateScheduleStr.append("', TimeFilterEnabled = ");
      updateScheduleStr.append(IsTimeFilterEnabled);
      updateScheduleStr.append(", TimeFilterChecked = ");
      updateScheduleStr.append(IsTimeFilterChecked);
      updateScheduleStr.append(", runOnStartup = ");
      updateScheduleStr.append(runOnXeStart);
      updateScheduleStr.append(", hasRunFlag = ");
      updateScheduleStr.append(hasRunFlag);
      updateScheduleStr.append(", DisabledFlag = ");

      if (theSchedule.getScheduleIsDisabled())
        updateScheduleStr.append(1);
      else
        updateScheduleStr.append(0);

      updateScheduleStr.append(" where taskId = ");
      updateScheduleStr.append(taskId);
      
      updateStatement.executeUpdate(updateScheduleStr.toString());
    } 
    catch (SQLException sqle) 
    {
      myDebug.error("Schedule.WriteSchedule " + sqle);
      myDebug.exception(sqle);
    } 
    finally 
    {
      try { if (updateStatement != null) updateStatement.close(); } catch (SQLException s) {}
     
    }    
  }

  /**
   * method to read in a task schedule, put the data in a mxSchedule object
   * and return the object
   * @param taskId, int the id of the task we want to get
   * @return the schedule object
   */
  private ScheduleObject readSchedule(int taskId) 
  {
    Connection  c = null;
    // A fresh ScheduleObject is returned even when no row matches or the query fails; setIsLoaded
    // is called only after a row was actually read, which is how the two cases differ.
    ScheduleObject thisScheduleModel = new ScheduleObject();
    Statement s  = null;
    ResultSet rSet  = null;

    try 
    {		
      c = DatabaseManager.getDefaultDatabase().getConnection("ScheduleRepositoryManager.readSchedule()");
      s = c.createStatement();
      rSet = s.executeQuery("select IntervalPeriod,IntervalType,ExecutionDay,ExecutionTime" +
                            ",BaseExecutionTime,ScheduleType,TimeFilterName,TimeFilterEnabled,"+
                            "TimeFilterChecked, RunOnStartup, HasRunFlag, MaxRunCount, RunUntilTime, DisabledFlag "+
                            " from taskSchedule where TaskId = " + taskId );

      // Only the first matching row is used.
      if(rSet.next()) 
      {
        thisScheduleModel.setInterval(rSet.getInt("IntervalPeriod"));
        thisScheduleModel.setIntervalType(rSet.getInt("IntervalType"));
        thisScheduleModel.setExecutionDay(rSet.getInt("ExecutionDay"));
        
        // All stored times come back as GMT calendars; a stored 0 yields the epoch, never null.
        Calendar exeTime     = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        long exeTimeMilli    = rSet.getLong("ExecutionTime");
        exeTime.setTimeInMillis(exeTimeMilli);
        if(thisScheduleModel.getIntervalType() == 7
        	|| thisScheduleModel.getIntervalType() == 8)
        {
          thisScheduleModel.setTimeAndDateShouldRunAt(exeTime);
        }
        else
        	 thisScheduleModel.setTimeAndDateShouldRunAt(exeTime);

        Calendar baseTime    = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        long baseTimeMilli   = rSet.getLong("BaseExecutionTime");
        baseTime.setTimeInMillis(baseTimeMilli);
        thisScheduleModel.setBaseScheduleTime(baseTime);

        thisScheduleModel.setScheduleType(rSet.getInt("ScheduleType") );		
        // The name is trimmed; the insert and update paths store '' rather than NULL for a missing
        // name.
        String filterName = rSet.getString("timeFilterName").trim();
        thisScheduleModel.setTimeFilterName(filterName);

        // These flags were written as 0 or 1, which JDBC getBoolean reads as false or true.
        thisScheduleModel.setIsTimeFilterEnabled(rSet.getBoolean("TimeFilterEnabled"));
          
        thisScheduleModel.setShouldRunOnStartup(rSet.getBoolean("RunOnStartup"));
        thisScheduleModel.setHasRunDeltasFlag(rSet.getBoolean("HasRunFlag"));

        thisScheduleModel.setMaxRunCount(rSet.getInt("MaxRunCount"));
        Calendar runUntilTime    = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        long runUntilTimeMilli   = rSet.getLong("RunUntilTime");
        runUntilTime.setTimeInMillis(runUntilTimeMilli);
        thisScheduleModel.setWhenToStop(runUntilTime);

		// Any non-zero DisabledFlag marks the schedule disabled.
		int disabled = rSet.getInt("DisabledFlag");
        if( disabled != 0)
          thisScheduleModel.setScheduleIsDisabled(true);
        else
          thisScheduleModel.setScheduleIsDisabled(false);
        
        thisScheduleModel.setIsLoaded();
      }
    } 
    catch (SQLException e) 
    {
      // SQL errors are only logged; the caller gets the schedule object with whatever fields were
      // set before the failure.
      myDebug.log(4, "Schedule.readSchedule exception " + e);
      myDebug.exception(e);
    }
    finally 
    {
      try { if (rSet    != null) rSet.close();    } catch (SQLException sql) {}
      try { if (s       != null) s.close();       } catch (SQLException sql) {}
      try { if (c       != null) DatabaseManager.getDefaultDatabase().releaseConnection(c);    } catch (SQLException sql) {}      
    }
    return(thisScheduleModel);
  }

  /*
   * Load all the TimeFilter from the timefilter table 
   *
   */
  protected HashMap loadTimeFilters() throws MxDBOperationFailedException 
  {
    // Filters are keyed by their trimmed name, so a later row with the same name replaces the
    // earlier one.
    HashMap theTimeFilterNameHashMap = new HashMap(10);
    Connection   c = null;
    
    try 
    {
      c = DatabaseManager.getDefaultDatabase().getConnection("TaskRepositoryManger.loadTimeFilters");
      Statement f = c.createStatement();
      myDebug.fine("Load time filters");
      ResultSet rs = f.executeQuery("select name, Mon, Tue, Wed, Thu, Fri, Sat, Sun, IsDeletable " +
                                    " from timefilter");

      while(rs.next()) 
      {
        TimeFilter template = new TimeFilter();
        template.setName(rs.getString(1).trim());
        int i = 0;
        // Day index i reads result column i + 2, so index 0 is Mon (column 2) and index 6 is Sun
        // (column 8), the same order updateTimeFilter and addTimeFilter write.
        for (i = 0; i < 7; i++) 
        {
          template.setTimeMaskForDayOfWeek(i, rs.getInt(i + 2));
        }
        myDebug.fine("Load time filters : select " + template.getName());
        // After the loop i is 7, so this reads column 9, IsDeletable.
        template.setDeletable(rs.getBoolean(i + 2));
        theTimeFilterNameHashMap.put(template.getName(), template);
      }
      rs.close();
      f.close();
    } 
    catch (SQLException sqle) 
    {
      myDebug.log(1, "Load time filters error : " + sqle );
      // Any SQL error discards the filters collected so far and throws with code 5, the same code
      // loadAllTasks uses.
      MxDBOperationFailedException perEx = new MxDBOperationFailedException(5, sqle);
      throw perEx;
    }
    finally 
    {
      try { if( c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c);   } catch (SQLException s) {}
    }
    // The map is empty when the table has no rows.
    return( theTimeFilterNameHashMap);
  }
  /**
   * call to update (edit operation) of a time filter. The filters
   * name has not changed,
   * @param updateFilter
   * @throws MxDBOperationFailedException
   */
  public void updateTimeFilter(TimeFilter updateFilter) throws MxDBOperationFailedException
  {
    Connection   c = null;

    try 
    {
      c = DatabaseManager.getDefaultDatabase().getConnection("TaskRepositoryManger.updateTimeFilter");
      int bDeletable = 0;
      if (updateFilter.isDeletable()){
        bDeletable = 1;
      }
      // Day masks 0 to 6 go to Mon through Sun; the row is matched by the trimmed name, so the
      // name itself can't be changed here.
      StringBuffer sb = new StringBuffer(250);
      sb.append("update timefilter set Mon=");
      sb.append(updateFilter.getTimeMaskForDayOfWeek(0));
      sb.append(",Tue=");
      sb.append(updateFilter.getTimeMaskForDayOfWeek(1));
      sb.append(",Wed=");
      sb.append(updateFilter.getTimeMaskForDayOfWeek(2));
      sb.append(",Thu=");
      sb.append(updateFilter.getTimeMaskForDayOfWeek(3));
      sb.append(",Fri=");
      sb.append(updateFilter.getTimeMaskForDayOfWeek(4));
      sb.append(",Sat=");
      sb.append(updateFilter.getTimeMaskForDayOfWeek(5));
      sb.append(",Sun=");
      sb.append(updateFilter.getTimeMaskForDayOfWeek(6));
      sb.append(",IsDeletable=");
      sb.append(bDeletable);
      sb.append(" where Name='");
      sb.append(InvalidCharCheck.sqlSafeThis(updateFilter.getName().trim()));
      sb.append("'");

      Statement f = c.createStatement();
      // The update count is ignored; a name with no matching row changes nothing and raises no
      // error.
      f.executeUpdate(sb.toString() ); 
      f.close();
    } 
    catch (SQLException sqle) {
      myDebug.log(1, "update time filters error : " + sqle);
      MxDBOperationFailedException perEx = new MxDBOperationFailedException(3, sqle);
      throw perEx;
    }
    finally 
    {
      try { if( c != null) DatabaseManager.getDefaultDatabase().releaseConnection(c);    } catch (SQLException s) {}
    }
  }
  /**
   * Add a time filter. an insert operation and database change
   * @param insertFilter
   * @throws MxDBOperationFailedException
   */
  public void addTimeFilter(TimeFilter insertFilter) throws MxDBOperationFailedException
  {
    Connection   c = null;
    try 
    {
      // The boolean deletable flag is stored as 1 or 0, read back by loadTimeFilters with
      // getBoolean.
      int bDeletable = 0;
      if (insertFilter.isDeletable()) {
        bDeletable = 1;
      }
      c = DatabaseManager.getDefaultDatabase().getConnection("TaskRepositoryManager.addTimeFilter");
      Statement f = c.createStatement();
      // Values follow the column list: trimmed name, then the masks for day indexes 0 to 6 (Mon to
      // Sun), then the deletable flag.
      f.executeUpdate(new StringBuffer().append("insert into timefilter (name, Mon, Tue, Wed, Thu, Fri, Sat, Sun, IsDeletable)"+
                                                " values ('").
                      append(InvalidCharCheck.sqlSafeThis(insertFilter.getName().trim())).append("',").append(insertFilter.getTimeMaskForDayOfWeek(0)).append(",").
                      append(insertFilter.getTimeMaskForDayOfWeek(1)).append(",").append(insertFilter.getTimeMaskForDayOfWeek(2)).
                      append(",").append(insertFilter.getTimeMaskForDayOfWeek(3)).append(",").append(insertFilter.getTimeMaskForDayOfWeek(4)).
                      append(",").append(insertFilter.getTimeMaskForDayOfWeek(5)).append(",").append(insertFilter.getTimeMaskForDayOfWeek(6)).
                      append(",").append(bDeletable).append(")").toString()); 
      f.close();
    } 
    catch (SQLException sqle) 
    {
      myDebug.log(1, "add time filters error : " + sqle);
      MxDBOperationFailedException perEx = new MxDBOperationFailedException(2, sqle);
      throw perEx;
    }
    finally 
    {
      try { DatabaseManager.getDefaultDatabase().releaseConnection(c); } catch (SQLException s) {}
    }
  }

  /**
   * delete time filter. delete if from database, it's done
   * @param delFilter
   * @throws MxDBOperationFailedException
   */
  public void removeTimeFilter(TimeFilter delFilter) throws MxDBOperationFailedException 
  {
    Connection c = null;

    try 
    {
      c = DatabaseManager.getDefaultDatabase().getConnection("TaskRepositoryManager.removedTimeFilter");
      Statement f = c.createStatement();
      // The name goes through sqlSafeThis but, unlike in add and update, is not trimmed before the
      // match.
      f.executeUpdate( new StringBuffer().append("delete from timefilter where Name='").append(InvalidCharCheck.sqlSafeThis(delFilter.getName())).append("'").toString());
      f.close();
    } 
    catch (SQLException sqle) 
    {
      myDebug.log(1, "del time filters error : " + sqle);
      // SQL errors are wrapped with code 4, as in removeTask.
      MxDBOperationFailedException perEx = new MxDBOperationFailedException(4, sqle);
      throw perEx;
    }
    finally 
    {
      try { DatabaseManager.getDefaultDatabase().releaseConnection(c); } catch (SQLException s) {}
    }
  }
  
  /**
	 * method to read in a task secure data keys in xml format,
	 * the secure manager gets the data by key
	 * @param taskId the key of the task we are trying to get
	 * @return the xml data, or null if none was read
	 */
  
  private String getTaskSecureXmlData(int taskId){
    
	    Connection dbConn = null;
	    Statement stmt = null;
	    ResultSet rs = null;
	    // Stays null on no row, SQL NULL, or any error, since both catch blocks only log.
	    String xmlStr = null;
	    DatabaseManagerInfo dBInfo = null;
	    String charSet = null;
	    
	    // Same charset lookup and "UTF-8" fallback as loadAllTasks, so secure XML is decoded the
	    // same way as the configuration column.
	    try{
	    	dBInfo = new DatabaseManagerInfo("database.props", false, false);
	    	charSet = dBInfo.getCharSet();
	    }catch (Exception e) {
	    	charSet = "UTF-8";
	    }
	    
	    try{
			dbConn = DatabaseManager.getDefaultDatabase().getConnection("TaskRepositoryManager.getTaskSecureXmlData");
			stmt = dbConn.createStatement();
			rs = stmt.executeQuery(new StringBuffer().append("select secureDataKeys from tasks where taskKey=").append(taskId).toString()); 			
			if(rs != null){
			  // If several rows matched, the value from the last one is returned.
			  while(rs.next()){
				 //retrieve configuration data to build up string
			     xmlStr = rs.getString("secureDataKeys");
			     // The re-decode runs only for a non-null value on the isMsSQL path with charset
			     // exactly "UTF-8".
			     if( ! rs.wasNull() && xmlStr != null && MxCMS.isMsSQL() && charSet.equals("UTF-8")) {
	        		try {
	        			xmlStr= new String(xmlStr.getBytes(), "UTF-8");
					} catch (UnsupportedEncodingException e) {}
				 }
			   }
			}
		    
	    }catch(SQLException sqle){
	       DebugOutput.log(myDebug, 5, new StringBuffer().append("Error reading secure task data for task - ")
							.append(taskId).append("exception: ").append(sqle).toString());
	    }catch(Exception e){
	       DebugOutput.log(myDebug, 5, new StringBuffer().append("Error reading secure task data for task - ").append(taskId).toString());
	    }finally{
		  // Closing and release share one try, so a failure in an earlier close skips the steps
		  // after it.
		  try{
		     if(rs != null) rs.close();
		     if(stmt != null) stmt.close();
		     DatabaseManager.getDefaultDatabase().releaseConnection(dbConn);
		  }catch(SQLException s){
		  }
	    }
	    return xmlStr;
  }
}// end of class TaskRepositoryManager
