package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.daemon.MxUtility;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.jobmanager.MxJobManagerBusyException;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogCategory_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.DuplicateTaskException;
import com.hp.mx.core.taskmanager.DuplicateTimeFilterException;
import com.hp.mx.core.taskmanager.EmptyQueryResultsException;
import com.hp.mx.core.taskmanager.MxFailedWebLaunchException;
import com.hp.mx.core.taskmanager.MxInvalidRunnableTaskException;
import com.hp.mx.core.taskmanager.MxJobFactory;
import com.hp.mx.core.taskmanager.MxJobIfc;
import com.hp.mx.core.taskmanager.MxJobServicer;
import com.hp.mx.core.taskmanager.MxParamStringFacade;
import com.hp.mx.core.taskmanager.MxRunnableAppLaunchCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableMSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.MxTaskPersistenceException;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskFilter;
import com.hp.mx.core.taskmanager.TaskManager;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.TaskRunMessageData;
import com.hp.mx.core.taskmanager.TimeFilter;
import com.hp.mx.core.taskmanager.TimeFilterManager;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.taskmanager.UndefinedTimeFilterException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxMSACommandTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.dtf.MxDTFIfc;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.MxUndefinedPropertyException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/***
 * The Task controller is responsible for managing Scheduled Task and TimeFilter objects
 * with the TaskManager, per creation, modification, and deletion requests.  
 * The controller also manages retrieving Scheduled Task and TimeFilter objects. 
 * This class delegates all persistence tasks to the TaskManager. 
 */
public final class TaskController extends MxController {

	private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("TaskController", "This debug level is for the task object, manager and controller");

	// The TaskManager.
	private TaskManager myTaskManager;

	// Task controller instance
	private static TaskController ourController; 
	
	// references to other controllers
	private MxToolController myToolController;
	private MxUserController	myUserController;
	private MxQueryController  myQueryController;
	private MxNodeController  myNodeController;
	private MxJobController  myJobController;
	private MxNodeGroupController myNodeGroupController;
			
	// Authorization controller
	private MxAuthController myAuthController;
	
	// The manager
   private TimeFilterManager myTimeFilterManager;
   
   // the current CMS hostname
   private static String ourCMSHostname;
   
   // private node object to prevent constant instatiation for utility methods
   private MxNode tmpDev = new MxNode();

	/**
	 * Private constructor defined to prevent user from calling 
	 * constructor directly. 
	 */
	private TaskController() throws MxObjectPersistenceException {
		
		// DebugOutput info
		final String METHOD_NAME = "TaskController()";
		myDebug.enter(METHOD_NAME);

		ourCMSHostname = MxGetHostName.getHostname(); 

		myDebug.exit(METHOD_NAME);
	}

	/**
	 * Initializes the references that will be needed to other
	 * controllers. All calls to other controllers should be made
	 * directly through another controller's public interface.
	 * <p>
	 * @throws MxObjectPersistenceException
	 *	 
	 */	
	private void initControllerReferences() throws MxObjectPersistenceException {
		
		try {
			myTaskManager = TaskManager.getDefaultManager();
			myTimeFilterManager = TimeFilterManager.getDefaultManager();
			myNodeController = MxNodeController.getDefaultController();
			myNodeGroupController = MxNodeGroupController.getDefaultController();
			myAuthController = MxAuthController.getDefaultController();
			myQueryController = MxQueryController.getDefaultController();
			myToolController = MxToolController.getDefaultController();
			myJobController = MxJobController.getDefaultController();
			myUserController = MxUserController.getDefaultController();
		
		} catch (MxFailedAuthenticationException ex) {
			myDebug.exception(ex);
		} catch (NotBoundException ex) {
			myDebug.exception(ex);
		} catch (RemoteException ex) {
			myDebug.exception(ex);
		}
	}
	
	/**
	 * Returns the default Task Controller
	 *
	 * @return default TaskController
	 */	
	public synchronized static TaskController getDefaultController() throws MxObjectPersistenceException {
		
		if (null == ourController) {
			ourController = new TaskController();
			ourController.initControllerReferences();
		}
		
		return ourController;
	}

	/**
	 * Adds a new run now task - with the same interface as the modify and create below
	 *
	 * @param transaction The transaction data.
	 * @param runnableTaskObject The task object to add.
	 * @return the job ID of the started run.
	 * @exception MxInvalidTransactionException Thrown if the specified session is not valid.
	 * @exception MxUndefinedUserException - user is undefined
	 * @exception MxUndefinedToolException - reference to an undefined tool
	 * @exception MxObjectPersistenceException - some problem with persistence has occurred
	 * @exception MxUndefinedPropertyException - problem expanding fields for execution 
	 * @exception MxInvalidNodeNameException - a node has an invalid name 
	 * @exception MxInvalidToolException - the tool being referenced is null, or the node is invalid
	 * @exception MxUndefinedNodeException - undefined node error
	 * @exception MxInvalidRunnableTaskException if the contents of the runnable task are not valid
	 * @exception MxInvalidUserException - user is Invalid
	 * @exception MxUnauthorizedUserException - user is not authorized to use the tool
	 * @exception MxJobManagerBusyException - the job manager is busy 
	 * @exception MxFailedWebLaunchException, MxFailedAuthenticationException 
	 * @exception UnknownHostException - thrown if the CMS host name cannot be determined 
	 * @exception MxFailedAuthenticationException - cannot get CMS authentication 
	 * @exception NotBoundException - cannot find the required RMI service
	 * @exception RemoteException - communication with RMI service failed
	 * @exception EmptyQueryResultsException - the query has no results 
	 * @exception MxDuplicateNodeException - a duplicate node was found 
	 */
	public String addRunNowTask(MxTransaction transaction, MxRunnableTask runnableTaskObject) 
		throws MxInvalidTransactionException, MxUndefinedUserException, MxUndefinedToolException, 
			MxObjectPersistenceException, MxUndefinedPropertyException, MxInvalidNodeNameException, 
			MxInvalidToolException, MxUndefinedNodeException, MxInvalidRunnableTaskException,
			MxInvalidUserException, MxUndefinedNodeGroupException,
		   MxUnauthorizedUserException, MxJobManagerBusyException, MxFailedWebLaunchException, 
		   MxFailedAuthenticationException, UnknownHostException, NotBoundException, RemoteException, 
		   EmptyQueryResultsException, MxDuplicateNodeException		    
  	{
		
		final String METHOD_NAME = "addRunNowTask(MxTransaction, MxRunnableTask)";
		myDebug.enter(METHOD_NAME);

		String jobId;
  	
		verifyParameter(transaction,METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
		verifyParameter(runnableTaskObject,METHOD_NAME, 1, "com.hp.mx.core.taskmanager.MxRunnableTask");
		 
		// add a task
		myDebug.log(10, "create a run now task: ");  

		// start building the log object
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_RUN, MxLogType_t.MX_TASK );
		
		// Get the session user - at this point in execution it is the user making the call
		try {
			// no privilege is required here, the session is verified with a null privilege
			MxUser sessionUser = verifyAndPreprocessTaskToAdd(transaction, runnableTaskObject);
			
			myDebug.log(14, "Have the session user as " + sessionUser.getName().toString() );
			
			logObject.setUser(sessionUser);		
		
			// set (or overwrite) some TaskObject fields using more reliable info

			logObject.setTransaction(transaction); 
			logObject.setTypeName(runnableTaskObject.getMxTool().getObjectID().logString());
				
			runnableTaskObject.setCreatedBy(sessionUser.getName().toString());
			runnableTaskObject.setTaskOwner(sessionUser.getName().toString());
			runnableTaskObject.setModifiedBy(sessionUser.getName().toString());
			runnableTaskObject.setTransaction(transaction);	
			runnableTaskObject.setTaskLocale(transaction.getLocale());

			runnableTaskObject.setSourceTask(runnableTaskObject);
			
			// add a schedule that is set for run now
			ScheduleObject runNowSchedule = new ScheduleObject();
			runNowSchedule.setScheduleType(3);
			runnableTaskObject.setSchedule(runNowSchedule);
			
			// add the task to the database - web launch tasks are not persisted
			if ( runnableTaskObject instanceof MxRunnableWebLaunchTask  ) {
				myDebug.log(15,  "web launch tasks are not persisted");
			} else {
				myTaskManager.add(runnableTaskObject, transaction.getLocale());
			}
			
			jobId = runTool(transaction, runnableTaskObject);
			
			myDebug.log(15, "Started a run now task, the job ID is " + jobId);
			
			logSuccessfulResult(logObject, transaction);
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e,	METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		}catch (MxUndefinedUserException e) {
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e,	METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxUndefinedToolException e) {
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxJobManagerBusyException e) {
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxFailedWebLaunchException e) {
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxUndefinedPropertyException e) {
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxInvalidToolException e) {
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxUndefinedNodeException e) {
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxInvalidRunnableTaskException e) {
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxInvalidUserException e) {
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxUnauthorizedUserException e) {
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxFailedAuthenticationException e) {
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		}catch (UnknownHostException e) {
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (NotBoundException e) {
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (RemoteException e) {
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (DuplicateTaskException e) {
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			MxInvalidRunnableTaskException itrnEx = new MxInvalidRunnableTaskException(12);
			itrnEx.setLocale(transaction.getLocale());
			throw itrnEx;
		} finally {
			myDebug.exit(METHOD_NAME);		
		}

  	return jobId;
  	}


	/**
	 * Runs a task manually.  If this task is not the right kind, this method
	 * throws an exception.  
	 *
	 * @param transaction The transaction data for the session.
	 * @param taskId - ID of the task to run
	 * @exception MxInvalidTransactionException Thrown if the specified session is not valid
	 *     or the user cannot run this task.
	 * @exception UndefinedTaskException - the task was not found
	 * @exception EmptyQueryResultsException - query results are empty with no targets
	 * @exception MxInvalidRunnableTaskException - runnable task is not valid 
	 * @exception MxUndefinedToolException - undefined tool exception
	 * @exception MxObjectPersistenceException - could not persist the object
	 * @return The Job Id for the task run
	 */
	public String manuallyRunTask(MxTransaction transaction, MxObjectID taskId) 
		throws MxInvalidTransactionException, UndefinedTaskException, EmptyQueryResultsException,
		MxInvalidRunnableTaskException, MxUndefinedToolException, MxObjectPersistenceException

	{
		
		final String METHOD_NAME = "manuallyRunTask(MxTransaction, MxObjectID)";
		myDebug.enter(METHOD_NAME);
		
		String jobId = "";
		
		verifyParameter(transaction,METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
		verifyParameter(taskId,METHOD_NAME, 1, "com.hp.mx.core.objectmanager.MxObjectID");

		 
		// start building the log object
		myDebug.log(10, "run a task: " + taskId.logString()); 
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_RUN, MxLogType_t.MX_TASK );

		MxUser sessionUser ;
		TaskObject taskObject ;
		try {
			sessionUser = mySessionManager.verifyTransaction(transaction, null);
			
			
			// allow only a superuser or the owner of the task
			taskObject = getTask(taskId, transaction.getLocale());
			
			// be a super user or own the task - then can run it
			boolean privilegedUser = sessionUser.hasPrivilege(MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE);
			if ( (! taskObject.getTaskOwner().equals(sessionUser.getName().toString()) )  && ( ! privilegedUser ) ) {
				MxInvalidTransactionException e = new MxInvalidTransactionException(7, sessionUser.getNameString());	
				myDebug.exception(e);				
				myDebug.exit(METHOD_NAME);
				e.setLocale(transaction.getLocale());
				throw e;
			}
			
			// tasks with schedule type 1 or 2 cannot be run manually
			if ( (taskObject.getSchedule().getScheduleType() == 1) ||
				  (taskObject.getSchedule().getScheduleType() == 2) ) 
			{
				MxInvalidRunnableTaskException errorException = new MxInvalidRunnableTaskException(8);
				errorException.setLocale(transaction.getLocale());
				throw errorException;			
			}
				
			// create a new transaction
			MxCoreTransaction runableTransaction = new MxCoreTransaction(sessionUser.getObjectID()); 
			runableTransaction.setLocale(transaction.getLocale());
					
			logObject.setUser(sessionUser);		
		
			logObject.setTransaction(runableTransaction); 
			logObject.setTypeName(taskObject.getObjectID().logString());
				
			// call the automation engine to run the task, waiting up to 5 seconds
			TaskRunMessageData runSingleTaskMsg = new TaskRunMessageData(taskObject, runableTransaction);
			GenericEvent taskRunEvent = new GenericEvent(this, "core.task.checkschedules", runSingleTaskMsg);
			AutomationEvent resp = InterconnectEngine.getDefaultEngine().waitForEvent(taskRunEvent, 5000); 
			if ( (resp != null) && (resp.getData() != null))
			{
				TaskRunMessageData respObj = (TaskRunMessageData) resp.getData();
				jobId = respObj.getJobIdStarted();
				myDebug.log(15, "Manual execute scheduled task JobId is " + jobId );	
				
				
				if (jobId == null) 
				{
					Exception ex = respObj.getExceptionFromRun();	
					myDebug.log(15, "Manual execute error have exception instead" + ex);	
					// rethrow known exceptions, convert anything else to MxInvalidRunnableTaskException
					if (ex instanceof EmptyQueryResultsException) 
					{
						logFailedResult(logObject, transaction, ex, METHOD_NAME);	
						((EmptyQueryResultsException) ex).setLocale(transaction.getLocale()); 
						throw (EmptyQueryResultsException)ex;
					} 
					else if (ex instanceof UndefinedTaskException) 
					{
						((UndefinedTaskException) ex).setLocale(transaction.getLocale()); 
						throw (UndefinedTaskException)ex;					
					} 
					else if  (ex instanceof MxObjectPersistenceException )
					{
						logFailedResult(logObject, transaction, ex, METHOD_NAME);	
						((MxObjectPersistenceException) ex).setLocale(transaction.getLocale()); 
						throw (MxObjectPersistenceException)ex;
					} 
					else if  (ex instanceof MxUndefinedToolException )
					{
						logFailedResult(logObject, transaction, ex, METHOD_NAME);	
						((MxUndefinedToolException) ex).setLocale(transaction.getLocale()); 
						throw (MxUndefinedToolException)ex;
					} 
					else
					{
						logFailedResult(logObject, transaction, ex, METHOD_NAME);	
						MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException(8);
						e.setLocale(transaction.getLocale());
						throw e;
					}
				}
			} else 
			{
				myDebug.log(5, "Error on manually run task, no response - no job ID" );	
			}

			logSuccessfulResult(logObject, runableTransaction);
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (UndefinedTaskException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} finally {
			myDebug.exit(METHOD_NAME);	
		}
  	
		return jobId;
	}


	/**
	 * Adds a new scheduled Task to the system.
	 *
	 * @param transaction The transaction data.
	 * @param taskObject The task object to add.
	 * @return Unique identifier of the new task.
	 * @exception MxInvalidTransactionException Thrown if the specified session is not valid.
	 * @exception MxUndefinedUserException - user is undefined
	 * @exception MxUndefinedToolException - reference to an undefined tool
	 * @exception DuplicateTaskException - it would result in a duplicate task
	 * @exception UndefinedQueryException - reference to an undefined query
	 * @exception MxObjectPersistenceException 
	 */
	public MxObjectID addScheduledTask(MxTransaction transaction, TaskObject taskObject) 
		throws MxInvalidTransactionException, MxUndefinedUserException, MxUndefinedToolException, 
			DuplicateTaskException, UndefinedQueryException, MxObjectPersistenceException
		 {
		
		final String METHOD_NAME = "addScheduledTask(MxTransaction, TaskObject)";
		myDebug.enter(METHOD_NAME);

		verifyParameter(transaction,METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
		verifyParameter(taskObject,METHOD_NAME, 1, "com.hp.mx.core.taskmanager.TaskObject");

		 
		// add a task
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_TASK );		
		
		// Get the session user - at this point in execution it is the user making the call
		try {
			// no privilege is required here, the session is verified with a null privilege
			MxUser sessionUser = verifyAndPreprocessTaskToAdd(transaction, taskObject);
			
			// check to make sure to have a valid query
			int queryId = taskObject.getQueryId();
			myQueryController.getQuery(transaction, queryId);
			
			// have a valid query at this point
			myDebug.fine("Got a valid query ID");
			
			// start building the log object
			logObject.setUser(sessionUser);		
		
			logObject.setTransaction(transaction); 
			logObject.setTypeName(taskObject.getObjectID().logString());
				
			// set (or overwrite) some TaskObject fields using more reliable info			
			taskObject.setCreatedBy(sessionUser.getName().toString());
			taskObject.setTaskOwner(sessionUser.getName().toString());
			taskObject.setModifiedBy(sessionUser.getName().toString());
			taskObject.setTaskLocale(transaction.getLocale());
		
			// add the task to the database
			myTaskManager.add(taskObject, transaction.getLocale());

			logSuccessfulResult(logObject, transaction);
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (UndefinedQueryException ex) {
			logFailedResult(logObject, transaction, ex, METHOD_NAME);
			ex.setLocale(transaction.getLocale());
			throw ex;
		} catch (MxUndefinedUserException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxUndefinedToolException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (DuplicateTaskException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		}catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
			
		} finally {
			myDebug.exit(METHOD_NAME);			
		}

	  return taskObject.getObjectID();
  }

	
	/**
	 * Modifies the given Task object
	 *
	 * @param transaction The transaction data for the session.
	 * @param taskObject The task holding the new data.
	 * @exception MxInvalidTransactionException Thrown if the specified session is not valid.
	 * @exception MxObjectPersistenceException Thrown if an error occurs while persisting the task object.
	 * @exception MxUndefinedToolException - undefined tool exception
	 * @exception MxUndefinedUserException - UndefinedUser exception
	 * @exception UndefinedTaskException - UndefinedTask exception
	 * @exception DuplicateTaskException - DuplicateTask exception
	 * @exception UndefinedQueryException if task query is no longer defined 
	 */
	 public void modifyScheduledTask(MxTransaction transaction, TaskObject taskObject) 
	 	throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolException,
	 	MxUndefinedUserException, UndefinedTaskException, DuplicateTaskException, UndefinedQueryException
        
		{

		final String METHOD_NAME = "modifyTask(MxTransaction, TaskObject)";
		myDebug.enter(METHOD_NAME);
		
		verifyParameter(transaction,METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
		verifyParameter(taskObject,METHOD_NAME, 1, "com.hp.mx.core.taskmanager.TaskObject");

		myDebug.log(10, "Modifying task: " + taskObject.getName().toString());  

	
		// start building the log object
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_TASK );
		try {

			// Get the session user - at this point in execution it is the user making the call
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

			// check to ensure the destination task exists
			// and that the user has privileges to modify it 
			verifyAndPreprocessTaskToModifyOrDelete(sessionUser, taskObject);
			
			// check to make sure to have a valid query
			int queryId = taskObject.getQueryId();
			myQueryController.getQuery(transaction, queryId);					

			// start building the log object
			logObject.setUser(sessionUser);		
			logObject.setTransaction(transaction); 
			logObject.setTypeName(taskObject.getObjectID().logString());
		
			// set modification fields
			taskObject.setModifiedBy(sessionUser.getName().toString());		
		
			boolean coreTransFlag = true;
			// set the locale
			if ( !(transaction instanceof MxCoreTransaction)) {
				taskObject.setTaskLocale(transaction.getLocale());
				coreTransFlag = false;
			}
			
			myTaskManager.modify(taskObject, transaction.getLocale(), coreTransFlag);

			logSuccessfulResult(logObject, transaction);
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (UndefinedQueryException ex) {
			logFailedResult(logObject, transaction, ex, METHOD_NAME);
			ex.setLocale(transaction.getLocale());
			throw ex;	
		} catch (MxTaskPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxUndefinedToolException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (UndefinedTaskException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		}finally {
			myDebug.exit(METHOD_NAME);
		}
	}

   
	/**
	 * Deletes the Task object with the ID specified
	 *
	 * @param transaction The transaction data for the session.
	 * @param taskID The ID of the Task to delete.
	 * @exception MxInvalidTransactionException Thrown if the specified session is not valid.
	 * @exception MxObjectPersistenceException Thrown if an error occurs while persisting the task object. 
	 * @exception UndefinedTaskException if the task is not defined or if unable to identify the task  
	 * @exception MxInvalidJobIDException if unable to parse the job ID 
	 */
	public void deleteTask(MxTransaction transaction, MxObjectID taskID) 
	throws MxInvalidTransactionException, UndefinedTaskException, MxObjectPersistenceException,
	MxInvalidJobIDException
	{

		final String METHOD_NAME = "deleteTask(MxTransaction,MxObjectID)";
		myDebug.enter(METHOD_NAME);
		
		verifyParameter(transaction,METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
		verifyParameter(taskID,METHOD_NAME, 1, "com.hp.mx.core.taskmanager.MxObjectID");

		myDebug.log(10, "delete a task  ID: " + taskID.logString());  
							
		// start building the log object
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_TASK );
	
		try {
			
			// Get the session user - at this point in execution it is the user making the call
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

			logObject.setUser(sessionUser);		
			logObject.setTransaction(transaction); 
			logObject.setTypeName(taskID.logString());
		
			// get the task - this will throw exception if cannot find it
			TaskObject taskObject =  myTaskManager.getTaskById(taskID, transaction.getLocale());

			// check to ensure the destination task exists
			// and that the user has privileges to delete it
			try {
				verifyAndPreprocessTaskToModifyOrDelete(sessionUser, taskObject);
			} catch (UndefinedTaskException ex) {
				ex.setLocale(transaction.getLocale());
				throw ex;				
			} catch (MxUndefinedToolException ex) {
			} catch (MxInvalidTransactionException ex) {
				ex.setLocale(transaction.getLocale());
				throw ex;
			}

			// Need to go through the job controller to get any results that are referenced by job IDs
			myJobController.deleteAllJobsForTask(transaction, taskID);
				
			// remove the task from the database
			myTaskManager.delete(taskID);

			logSuccessfulResult(logObject, transaction);
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch(MxInvalidJobIDException e){
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch(UndefinedTaskException e){
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch(MxObjectPersistenceException e){
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		}finally {

			myDebug.exit(METHOD_NAME);		
		}	  
  }   

	/**
	 * Deletes all task object for a specific user account
	 * The caller of this method must have the Task modification privilege
	 * @param transaction The transaction data for the session.
	 * @param userObj - the user to delete the tasks for
	 * @exception MxInvalidTransactionException Thrown if the specified session is not valid.
	 * @exception MxObjectPersistenceException Thrown if an error occurs while persisting the task object. 
	 * @exception UndefinedTaskException if the task is not defined or if unable to identify the task  
	 * @exception MxInvalidJobIDException if unable to parse the job ID 
	 */
	protected void deleteAllTasksForUser(MxTransaction transaction, MxUser userObj) 
	throws MxInvalidTransactionException, UndefinedTaskException, MxObjectPersistenceException, MxInvalidJobIDException
	{
		final String METHOD_NAME = "deleteAllTasksForUser(MxTransaction,MxUser)";
		myDebug.enter(METHOD_NAME);
		
		verifyParameter(transaction,METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
		verifyParameter(userObj,METHOD_NAME, 1, "com.hp.mx.core.taskmanager.MxUser");

		myDebug.log(10, "delete all tasks for user ID: " + userObj.getNameString());  
							
		// start building the log object
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_TASK );
	
		try {
			
			// Get the session user - at this point in execution it is the user making the call
			// only users with the task modification privilege can do this
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE);

			logObject.setUser(sessionUser);		
			logObject.setTransaction(transaction); 
		
			List allTasks = getTaskList(transaction);
			Iterator iter = allTasks.iterator();
			while ( iter.hasNext() ) {
				TaskObject curTask = (TaskObject)iter.next();
				if (userObj.getName().equalsIgnoreCase(curTask.getTaskOwner())) {
					// Need to go through the job controller to get any results that are referenced by job IDs
					myJobController.deleteAllJobsForTask(transaction, curTask.getObjectID());
					logObject.setTypeName(curTask.getObjectID().logString());
					myTaskManager.delete(curTask.getObjectID());
					logSuccessfulResult(logObject, transaction);
				} 
			}
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch(MxInvalidJobIDException e){
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch(UndefinedTaskException e){
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch(MxObjectPersistenceException e){
			myDebug.exception(e);
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		}finally {
			myDebug.exit(METHOD_NAME);		
		}	  

	}
			
	/**
	 * Verifies the Session and prepares the specified task to be add.
	 * If this method executes successfully without throwing an exception, the taskcontroller has
	 * performed all the necessary verification and preprocessing so that the task can be added
	 * to the manager and given appropriate parameters.
	 *
	 * The session manager is passed a null subject privilege.
	 * 
	 * @param transaction
	 * @param taskToAdd
	 * @return the logged in user
	 * @exception MxInvalidTransactionException Thrown if the specified session is not valid
	 * @exception MxUndefinedUserException if undefined user request 
	 * @exception MxUndefinedToolException if the dest tool does not exist 
	 */
	private MxUser verifyAndPreprocessTaskToAdd(MxTransaction transaction, TaskObject taskToAdd)	 
	 throws MxInvalidTransactionException, MxUndefinedUserException, MxUndefinedToolException 
	{
		
		final String METHOD_NAME ="verifyAndPreprocessTaskToAdd(MxTransaction,TaskObject)";
		myDebug.enter(METHOD_NAME);
		assert transaction != null;
		assert taskToAdd != null;
	 
		// get the logged in user
		MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

		// validate the TaskObject 
		// will throw no exception if ok
		validateTaskObject(taskToAdd);
				
		myDebug.exit(METHOD_NAME);
			
		return sessionUser;
	}
		
	/**
	 * Verifies that the specified task may be modified or deleted.
	 *
	 * Checks that a task is being modified by the task owner or its being done by a 
	 * user that has special privileges to modify tasks.
	 * 
	 * @param sessionUser the logged in user
	 * @param taskToModify
	 * @exception MxInvalidTransactionException Thrown if the user neither owns the task nor has 
	 *     the Task Modification Subject Privilege
	 * @exception MxUndefinedToolException if the dest tool does not exist 
	 * @exception UndefinedTaskException if the task does not exist 
	 */
	private void verifyAndPreprocessTaskToModifyOrDelete(MxUser sessionUser, TaskObject taskToModify)	 
	 throws MxInvalidTransactionException, MxUndefinedToolException, UndefinedTaskException
	{
		final String METHOD_NAME ="verifyAndPreprocessTaskToModify(MxUser, TaskObject, boolean)"; 
		myDebug.enter(METHOD_NAME);
		assert sessionUser != null;
		assert taskToModify != null;

		// check to ensure the destination task exists
		TaskObject existingTask = null;
		
		// be a super user or own the task - then can modify it
		boolean privilegedUser = sessionUser.hasPrivilege(MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE);
		myDebug.log(2, "NOTE! Task modify privilege checking is disabled!");
		
		existingTask = getTask(taskToModify.getObjectID(), Locale.getDefault());

		String currentOwner = existingTask.getTaskOwner();
		
		if ( ( (! privilegedUser) && (! sessionUser.getName().toString().equals(currentOwner)) )) {
			MxInvalidTransactionException e = new MxInvalidTransactionException(7, sessionUser.getNameString());	
			myDebug.exception(e);				
			myDebug.exit(METHOD_NAME);
			throw e;
		}		

		// validate the TaskObject 
		// will throw no exception if ok
		validateTaskObject(taskToModify);
						
		myDebug.exit(METHOD_NAME);
	}		
		

	
	
	/**
	 * Throw an MxUndefinedToolException if the task has no tool or its tool is not defined.
	 * @param aTask task to validate, this task is never null
	 */
	private void validateTaskObject(TaskObject aTask) 
	    throws MxUndefinedToolException
	{	
		myDebug.enter("ValidateTaskObject");	
		
		if (aTask.getMxTool() == null) {
			myDebug.log(15, "Error, tool was not defined - null ");
			MxUndefinedToolException udte = new MxUndefinedToolException("");
			throw udte;
		}
		
		// make sure the tool exists
		myToolController.getTool(aTask.getMxTool().getObjectID());	

		myDebug.log(15, "Have a valid tool, check schedule, etc. ");		
		myDebug.log(20, "Task passed validation ");
			
		myDebug.exit("ValidateTaskObject");	
	}


	/**
	 * Returns a list of all TaskObjects.
	 *
	 * @param transaction The transaction data for the session.
	 * @return A java.util.List object that contains com.hp.mx.taskmanager.TaskObject
	 * 	objects for all Task in the system.
	 * @exception MxInvalidTransactionException Thrown if the specified session is not valid.
	 */
	public List getTaskList(MxTransaction transaction) throws MxInvalidTransactionException {

		List returnList = null;
		final String METHOD_NAME = "getTaskList(MxTransaction)";
		
		myDebug.enter(METHOD_NAME);
		
		verifyParameter(transaction,METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");

		myDebug.log(20, "get full  task list: ");					

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TASK );
	
		try {
			
			// Get the session user - at this point in execution it is the user making the call
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

			logObject.setUser(sessionUser);		
			logObject.setTransaction(transaction); 
		
			returnList = myTaskManager.getFilteredTaskList(null, transaction.getLocale());
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		}
		return returnList;
	}

	
	/**
	 * Returns a list of all TaskObjects for tasks that are scheduled
	 *
	 * @return A java.util.List object that contains com.hp.mx.taskmanager.TaskObject
	 * 	objects for all Task in the system that are scheduled.
	 */
	public List getScheduledTaskList() {
		
		final String METHOD_NAME = "getScheduledTaskList()";
		myDebug.enter(METHOD_NAME);

		// schedule types 1, 2, 4 and 5
		TaskFilter taskFilter = new TaskFilter();
		taskFilter.addScheduleType(1);
		taskFilter.addScheduleType(2);		
		taskFilter.addScheduleType(4);
		taskFilter.addScheduleType(5);
		
		List retList = getTaskList(taskFilter, Locale.getDefault());

		myDebug.exit(METHOD_NAME);
		
		return retList;
	}


	/**
	 * Returns a list of all TaskObjects for tasks that are scheduled
	 *
	 * @param transaction
	 * @return A java.util.List object that contains com.hp.mx.taskmanager.TaskObject
	 * 	objects for all Task in the system that are scheduled.
	 * @exception MxInvalidTransactionException
	 */
	public List getScheduledTaskList(MxTransaction transaction) throws MxInvalidTransactionException {
		
		final String METHOD_NAME = "getScheduledTaskList(MxTransaction)";
		myDebug.enter(METHOD_NAME);

		// schedule types 1, 2, 4 and 5
		TaskFilter taskFilter = new TaskFilter();
		taskFilter.addScheduleType(1);
		taskFilter.addScheduleType(2);		
		taskFilter.addScheduleType(4);
		taskFilter.addScheduleType(5);
				
		List retList = getTaskList(transaction, taskFilter);

		myDebug.exit(METHOD_NAME);
		
		return retList;
	}


	/**
	 * Returns a list of all TaskObjects filtered by a specified filter.
	 *
	 * @param transaction The transaction data for the session.
	 * @param taskFilter Filter object that will be used to filter the task list.
	 * @return A java.util.List object that contains com.hp.mx.taskmanager.TaskObject
	 * 	objects for all Task in the system that pass the filter.
	 * @exception MxInvalidTransactionException Thrown if the specified session is not valid.
	 */
	public List getTaskList(MxTransaction transaction, TaskFilter taskFilter) throws MxInvalidTransactionException {

		List returnList = null;
		final String METHOD_NAME = "getTaskList(MxTransaction,TaskFilter)"; 
		
		myDebug.enter(METHOD_NAME);

		verifyParameter(transaction,METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
		verifyParameter(taskFilter,METHOD_NAME, 1, "com.hp.mx.core.taskmanager.TaskFilter");
		
		myDebug.log(15, "get filtered task list: ");					
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TASK );
				
		try {
						
			// Get the session user - at this point in execution it is the user making the call
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

			logObject.setUser(sessionUser);		
			logObject.setTransaction(transaction); 
		
			returnList = getTaskList(taskFilter, transaction.getLocale());

			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		}
		
		return returnList;
	}

	private List getTaskList(TaskFilter taskFilter, Locale locale) {
		return myTaskManager.getFilteredTaskList(taskFilter, locale);
	}

	/**
	 * Returns a Task with the given ID.
	 *
	 * 
	 * @param transaction The transaction data for the session.
	 * @param taskID The ID of the Task to retrieve.
	 * @return A com.hp.mx.taskmanager.TaskObject object for the Task with the
	 * 	requested ID.
	 * @exception MxInvalidTransactionException Thrown if the specified session is not valid.
	 * @throws UndefinedTaskException
	 */
	public TaskObject getTask(MxTransaction transaction, MxObjectID taskID)	
		 throws MxInvalidTransactionException,  UndefinedTaskException 
      {
      
		final String METHOD_NAME = "getTask( MxObjectID )";

		myDebug.enter(METHOD_NAME);
		
		verifyParameter(transaction,METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
		verifyParameter(taskID,METHOD_NAME, 1, "com.hp.mx.core.taskmanager.MxObjectID");

		myDebug.log(10, "Requesting Task Object by ID: " + taskID.logString() );

		// start building the log object
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TASK );
		
		TaskObject taskObject;
		try {
			
			// Get the session user - at this point in execution it is the user making the call
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

			logObject.setUser(sessionUser);		
			logObject.setTransaction(transaction); 
			logObject.setTypeName(taskID.logString());
			
			taskObject = getTask(taskID, transaction.getLocale());
			mySessionManager.updateSession(transaction);
			
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (UndefinedTaskException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} 
		
		myDebug.exit(METHOD_NAME);

		return taskObject;
	}

	/**
	 * Returns a Task with the given ID.
	 *
	 *
	 * @param taskID The ID of the Task to retrieve. 
	 * @param locale the locale of the caller
	 * @return A com.hp.mx.taskmanager.TaskObject object for the Task with the
	 * 	requested id.
	 * @throws UndefinedTaskException
	 */
	public TaskObject getTask(MxObjectID taskID, Locale locale)	
		 throws UndefinedTaskException 
      {
      
		final String METHOD_NAME = "getTask( MxObjectID )";

		myDebug.enter(METHOD_NAME);
		
		verifyParameter(taskID,METHOD_NAME, 1, "com.hp.mx.core.taskmanager.MxObjectID");

		myDebug.log(10, "Requesting a Task Object by ID: " + taskID.logString() );

		TaskObject taskObject = myTaskManager.getTaskById(taskID, locale);

		myDebug.exit(METHOD_NAME);

		return taskObject;
	}
	
   /**
	* add a TimeFilter to the system
	*
	* @param transaction The transaction data for the session.
	* @param newTimeFilter A TimeFilter object
	* @exception MxInvalidTransactionException Thrown if the specified session is not valid.
	* @exception DuplicateTimeFilterException if the filter is already part of the system
	* @exception MxObjectPersistenceException
	  */
	 public void addTimeFilter(MxTransaction transaction, TimeFilter newTimeFilter)
	 	throws MxInvalidTransactionException, DuplicateTimeFilterException,
	 	MxObjectPersistenceException {
		
		final String METHOD_NAME = "addTimeFilter(MxTransaction, TimeFilter)";
		myDebug.enter(METHOD_NAME);
	
		verifyParameter(transaction,METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
		verifyParameter(newTimeFilter,METHOD_NAME, 1, "com.hp.mx.core.taskmanager.TimeFilter");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_TIME_FILTER );
		
		try {
			
			// Get the session user - it must have the task modification privilege
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE);

			logObject.setUser(sessionUser);		
			logObject.setTransaction(transaction); 
			logObject.setTypeName(newTimeFilter.getName());
	
			myTimeFilterManager.addFilter(newTimeFilter, transaction.getLocale());
			logSuccessfulResult(logObject, transaction);
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (DuplicateTimeFilterException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		}
		myDebug.exit(METHOD_NAME);
   }
   /**
	* modify a Timefilter in the system.
	*
	* @param transaction The transaction data for the session.
	* @param modTimeFilter A TimeFilter object containing the filter name and new data.
	* @exception MxInvalidTransactionException Thrown if the specified session is not valid.
	* @exception MxObjectPersistenceException
	* @exception UndefinedTimeFilterException if the filter does not exist
	  */
	 public void modifyTimeFilter(MxTransaction transaction, TimeFilter modTimeFilter)
	 	throws MxInvalidTransactionException, MxObjectPersistenceException,   UndefinedTimeFilterException
 	{

		final String METHOD_NAME = "modifyTimeFilter(MxTransaction, TimeFilter)";
		myDebug.enter(METHOD_NAME);

		verifyParameter(transaction,METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
		verifyParameter(modTimeFilter,METHOD_NAME, 1, "com.hp.mx.core.taskmanager.TimeFilter");

		myDebug.log(10, "Modifying Time Filter: " + modTimeFilter.getName().toString());  
	
		// start building the log object
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_TIME_FILTER );
		try {

			// Get the session user - it must have the task modification privilege
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE);

			logObject.setUser(sessionUser);		
			logObject.setTransaction(transaction); 
			logObject.setTypeName(modTimeFilter.getName());
			myTimeFilterManager.updateFilter(modTimeFilter);

			logSuccessfulResult(logObject, transaction);
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (UndefinedTimeFilterException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		}
		myDebug.exit(METHOD_NAME);
}
   /**
	* delete a Timefilter with the name given
	*
	* @param transaction The transaction data for the session.
	* @param timeFilterName The name of the Time Filter to delete.
	* @exception MxInvalidTransactionException Thrown if the specified session is not valid.
	* @exception UndefinedTimeFilterException if the filter does not exist
	* @exception MxObjectPersistenceException
	  */
	 public void deleteTimeFilter(MxTransaction transaction, String timeFilterName)
	 	throws MxInvalidTransactionException, UndefinedTimeFilterException, MxObjectPersistenceException {
		
		final String METHOD_NAME = "deleteTimeFilter(MxTransaction, String)";
		myDebug.enter(METHOD_NAME);

		verifyParameter(transaction,METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");
		verifyParameter(timeFilterName,METHOD_NAME, 1, "java.lang.String");

		myDebug.log(10, "delete a TimeFilter  ID: " + timeFilterName);  
							
		// start building the log object
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_TIME_FILTER );
	
		try {

			// Get the session user - it must have the task modification privilege
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE);

			logObject.setUser(sessionUser);		
			logObject.setTransaction(transaction); 
			logObject.setTypeName(timeFilterName);
		
			myTimeFilterManager.removeFilter(timeFilterName, transaction.getLocale());
	
			logSuccessfulResult(logObject, transaction);
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (UndefinedTimeFilterException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		}  catch (MxObjectPersistenceException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} 
	
		myDebug.exit(METHOD_NAME);		
	  
   }
   
	
   /**
	* get list of all TimeFilters
	*
	* @param transaction The transaction data for the session.
	* @return List of time filters
	* @exception MxInvalidTransactionException Thrown if the specified session is not valid.
	  */
	public List getTimeFilterList(MxTransaction transaction) throws MxInvalidTransactionException {
		
		final String METHOD_NAME ="getTimeFilterList(MxTransaction)";
		myDebug.enter(METHOD_NAME);

		verifyParameter(transaction,METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction");

		myDebug.log(10, "list all TimeFilters");
		List timeFilterList = null;
		
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TIME_FILTER );
	
		try {
			
			// Get the session user - at this point in execution it is the user making the call
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

			logObject.setUser(sessionUser);		
			logObject.setTransaction(transaction); 
			timeFilterList = myTimeFilterManager.getFilterList(transaction.getLocale());
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			timeFilterList = null;
			throw e;
		}
		
		return timeFilterList;  
		
	}

	/***
	 * Run the given tool against the node or node group specified.
	 * @param transaction The transaction data for the connected user.
	 * @param runnableTask The task to be run.
	 * @return String of the job id the task ran
	 * @exception MxInvalidTransactionException Thrown if the supplied session
	 * 			  is invalid.
	 * @exception MxUndefinedPropertyException - undefined property encountered
	 * @exception MxInvalidNodeNameException - a node has an invalid name 
	 * @exception MxInvalidToolException - the tool being referenced is null, or the node is invalid
	 * @exception MxUndefinedToolException - the tool is undefined
	 * @exception MxUndefinedNodeException - undefined node exception
	 * @exception MxInvalidRunnableTaskException - if the given runnable task could not be run
	 * @exception MxInvalidUserException - the user is invalid
	 * @exception MxUndefinedNodeGroupException - the node group is undefined
	 * @exception MxUnauthorizedUserException - user cannot run this tool
	 * @exception MxUndefinedUserException - the user is undefined
	 * @exception MxJobManagerBusyException - the job manager is busy 
	 * @exception MxFailedWebLaunchException, MxFailedAuthenticationException 
	 * @exception UnknownHostException - thrown if the CMS host name cannot be determined 
	 * @exception MxFailedAuthenticationException - cannot get CMS authentication 
	 * @exception NotBoundException - cannot find the required RMI service
	 * @exception RemoteException - communication with RMI service failed
	 * @exception EmptyQueryResultsException - the query has no results 
	 * @exception MxDuplicateNodeException - a duplicate node was found 
	 */
	public String runTool(MxTransaction transaction, MxRunnableTask runnableTask)
		throws MxInvalidTransactionException, MxUndefinedPropertyException, MxInvalidNodeNameException, 
		MxInvalidToolException, MxUndefinedToolException, MxUndefinedNodeException, MxInvalidRunnableTaskException, 
		MxInvalidUserException, MxUndefinedNodeGroupException, MxUnauthorizedUserException, MxUndefinedUserException, 
		MxJobManagerBusyException, MxFailedWebLaunchException, MxFailedAuthenticationException, UnknownHostException, 
		NotBoundException, RemoteException, EmptyQueryResultsException, MxDuplicateNodeException
	
		{

	  final String METHOD_NAME = "runTool(MxTransaction,MxRunnableTask)";
	  myDebug.enter(METHOD_NAME);

	  verifyParameter(transaction,METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
	  verifyParameter(runnableTask, METHOD_NAME, 1, "com.hp.mx.core.taskmanager.MxRunnableTask");

	  MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_START, MxLogType_t.MX_TASK );
	  
	  String retJobID;
		try {
			//get the MxUser object from the session
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
			
			// ensure that the name is the same as the logged in user
			// needed to validate that the user has authorization to run the tool against these
			// objects
			runnableTask.setTaskOwner(sessionUser.getName().toString());
			
			// get the tool name for logging
			MxToolName toolName = runnableTask.getMxTool().getName();
			
			logObject.setUser(sessionUser);		
			logObject.setTransaction(transaction); 
			logObject.setTypeName(toolName.toString());
			logObject.setLogCategory(MxLogCategory_t.MX_TASK);
			
			// make sure the runnable task has been fully populated and ready to be run
			retJobID = finalizeRunnableTask(runnableTask, false,  transaction.getSessionUserID());
			
			// set the runnable task
			MxJobServicer servicer = new MxJobServicer();
			servicer.setRunnableTask(runnableTask);
			
			if (runnableTask instanceof MxRunnableWebLaunchTask) {
				servicer.setWebLaunchHandler(mySessionManager.getWebLaunchHandler(transaction));
			} 
			
			String userName = System.getProperty("user.name");
			if (runnableTask instanceof MxRunnableCommandTask) 
			{
				MxDTFIfc dtf = MxUtility.getDTFIfc(userName);
				servicer.setDTF(dtf);
			} 
			
			myDebug.log(15, "Getting an instance of a task object to run.");
			MxJobIfc task = MxJobFactory.getInstance(servicer);

			// set this job IDs it will be notified with the results 
			task.setJobID(retJobID);
						
			//send the task to the TaskManager
			myTaskManager.runATask(task);
			
			myDebug.log(15, "Running tool: " + toolName);

			// now update the logging of the transaction
			// reassign the ID to be the job ID so that its linked to the eventual result
			logObject.setTypeName(retJobID);
			logSuccessfulResult(logObject, transaction);
			
			myDebug.log(15, "Task ID: " + retJobID);
			mySessionManager.updateSession(transaction);
		} 
		catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxJobManagerBusyException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxFailedWebLaunchException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxUndefinedPropertyException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxInvalidToolException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxUndefinedToolException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxUndefinedNodeException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxInvalidRunnableTaskException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxInvalidUserException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxUnauthorizedUserException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxUndefinedUserException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (MxFailedAuthenticationException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			e.setLocale(transaction.getLocale());
			throw e;
		} catch (UnknownHostException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (NotBoundException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (RemoteException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		
		myDebug.exit(METHOD_NAME);		
		
		return retJobID;
	}


	/**
	 * Prepares a task to be run exactly the same way as is done in the running it part,
	 * so that dynamic query information is known prior to run. The task
	 * data object is left in the same state as run except for the job id.
 	 * 
 	 * Note this method may assume that other entities have already verified that the user from the transaction
     * has the authorization to preview the task for the given user.
	 * 
	 * @param transaction
	 * @param runnableTask - the task to get info for
	 * @param userName - the user the task is previewed for
	 * @return the previewed runnable task
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedPropertyException
	 * @throws MxInvalidNodeNameException
	 * @throws MxInvalidToolException
	 * @throws MxUndefinedToolException
	 * @throws MxUndefinedNodeException
	 * @throws MxInvalidRunnableTaskException
	 * @throws MxInvalidUserException
	 * @throws MxUndefinedNodeGroupException
	 * @throws MxUnauthorizedUserException
	 * @throws MxUndefinedUserException
	 * @throws UnknownHostException
	 * @throws RemoteException
	 */
	public MxRunnableTask previewTaskForUser(MxTransaction transaction, MxRunnableTask runnableTask, MxUserName userName)	
	throws MxInvalidTransactionException, MxUndefinedPropertyException, MxInvalidNodeNameException, 
		MxInvalidToolException, MxUndefinedToolException, MxUndefinedNodeException, 
		MxInvalidRunnableTaskException, MxInvalidUserException, MxUndefinedNodeGroupException,
		MxUnauthorizedUserException, MxUndefinedUserException, UnknownHostException, RemoteException, 
		EmptyQueryResultsException, MxDuplicateNodeException
		{
		
		final String METHOD_NAME = "previewTask(MxTransaction,MxRunnableTask,MxUserName)";

		myDebug.enter(METHOD_NAME);

		verifyParameter(transaction,METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
		verifyParameter(runnableTask, METHOD_NAME, 1, "com.hp.mx.core.taskmanager.MxRunnableTask");
		verifyParameter(userName, METHOD_NAME, 2, "com.hp.mx.core.subjects.usermanager.MxUserName");

		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TASK );

		try {
	
			//get the MxUser object from the session
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
		
			// get the user object that is being analyzed
			MxObjectID theUserID = new MxObjectID(userName);
			MxUser userForTask = myUserController.getUser(theUserID);
			
			// verify the authorization for the tool for the given user rather than the session user
			myAuthController.isUserAuthorizedForTool(transaction, runnableTask.getMxTool(), userForTask);
			 
			// For the preview set user to the given user
			runnableTask.setTaskOwner(userName.toString());
			
			// get the tool name for logging
			MxToolName toolName = runnableTask.getMxTool().getName();
			
			logObject.setUser(sessionUser);		
			logObject.setTransaction(transaction); 
			logObject.setTypeName(toolName.toString());
			logObject.setLogCategory(MxLogCategory_t.MX_TASK);
			
			// preview the string values
			finalizeRunnableTask(runnableTask, true, null);
			mySessionManager.updateSession(transaction);

		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedPropertyException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidToolException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedToolException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedNodeException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxInvalidRunnableTaskException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			myDebug.exception(e);			
			throw e;
		} catch (MxInvalidUserException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUnauthorizedUserException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (MxUndefinedUserException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (UnknownHostException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		} catch (RemoteException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			myDebug.exception(e);			
			throw e;
		}
	
		myDebug.exit(METHOD_NAME);		
	
		return runnableTask;
	}
	
	
	
	/**
	 * Prepares a task to be run exactly the same way as is done in the running it part,
	 * for the session user.
	 * 
	 * This method calls the one with the userName for the session user.
	 * 
	 * @param transaction
	 * @param runnableTask - the task to get info for
	 * @return the previewed runnable task
	 * @throws MxInvalidTransactionException
	 * @throws MxUndefinedPropertyException
	 * @throws MxInvalidNodeNameException
	 * @throws MxInvalidToolException
	 * @throws MxUndefinedToolException
	 * @throws MxUndefinedNodeException
	 * @throws MxInvalidRunnableTaskException
	 * @throws MxInvalidUserException
	 * @throws MxUndefinedNodeGroupException
	 * @throws MxUnauthorizedUserException
	 * @throws MxUndefinedUserException
	 * @throws UnknownHostException
	 * @throws RemoteException
	 */
	public MxRunnableTask previewTask(MxTransaction transaction, MxRunnableTask runnableTask)	
		throws MxInvalidTransactionException, MxUndefinedPropertyException, MxInvalidNodeNameException, 
			MxInvalidToolException, MxUndefinedToolException, MxUndefinedNodeException, 
			MxInvalidRunnableTaskException, MxInvalidUserException, MxUndefinedNodeGroupException,
			MxUnauthorizedUserException, MxUndefinedUserException, UnknownHostException, RemoteException,
			EmptyQueryResultsException, MxDuplicateNodeException
    {
		
		final String METHOD_NAME = "previewTask(MxTransaction,MxRunnableTask)";
		
		myDebug.enter(METHOD_NAME);

		MxRunnableTask result = null;
		
		verifyParameter(transaction,METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");
	 
		MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_TASK );

		try {
			//get the MxUser object from the session
			MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);

			result = previewTaskForUser(transaction, runnableTask, sessionUser.getName());
			
		} catch (MxInvalidTransactionException e) {
			logFailedResult(logObject, transaction, e, METHOD_NAME);
			throw e;
		}
		
		myDebug.exit(METHOD_NAME);	
		
		return result;
	}
	
	
	
	/**
	 * Expand the target of the tool to be the default specified by the tool
	 */
	private List expandDefaultTarget(MxTool tool, MxUserName userName, MxRunnableTask runnableTask)
		throws MxInvalidNodeNameException, MxUndefinedNodeException, MxUndefinedToolException, 
		UnknownHostException, MxDuplicateNodeException
	{
		final String METHOD_NAME = "expandDefaultTarget(MxTool,MxUserName,MxRunnableTask)";
		myDebug.enter(METHOD_NAME);

		assert tool != null;
		assert userName != null;

		List nodes = null;
		String defaultTarget = tool.getDefaultTarget();
		
	
		// Check the tool for a node that it wants to use as a default.
		if	(null == defaultTarget || 0 == defaultTarget.length() )	{
			myDebug.log(15, "The tool object provided NO targets.");
			nodes = new ArrayList();
		} else {
			myDebug.log(15, "The default target is : " + defaultTarget);
			
			MxObjectID nodeID ;
			if (defaultTarget.equals("ALL")) {
				myDebug.log(15, "Get all of the authorized nodes.");
				nodes = buildAuthorizedNodeList(tool.getObjectID(), userName,runnableTask);
			} else {			
				// note that this may be a MxNodeName or a String version of an IP address
				MxNode node;
				String nodeNameString = null;				
				if (defaultTarget.equals("CMS")) {
					myDebug.log(15, "The default target is the CMS.");
					nodeNameString = ourCMSHostname;
				} else {
					nodeNameString = defaultTarget;
				}

				MxNodeName nodeName = new MxNodeName(nodeNameString);
				nodeID = new MxObjectID(nodeName);

				node = myNodeController.getNodeByNodeOrHostName(nodeNameString);
				
				myDebug.log(20, "The node name is " + node.getName().toString());
				
				// In this case - the task is following the tool definition of who its running on
				// need to add it to both the  raw and node list
				runnableTask.addRawTargetObject(node);
				runnableTask.addTargetObject(node);
				nodes = new ArrayList(1);
				nodes.add(node.getObjectID());
			}	
		}

		myDebug.exit(METHOD_NAME);
		
		return nodes;
	}
	

	/**
	 *  Gets an initial set of targets to run on without forcing needed data to load
 */
	private List buildAuthorizedNodeList(MxObjectID toolID, MxUserName userName, MxRunnableTask runnableTask)
		throws MxUndefinedToolException
	 {
		final String METHOD_NAME = "buildAuthorizedNodeList(MxObjectID,MxUserName,MxRunnableTask)";
		myDebug.enter(METHOD_NAME);

		assert toolID != null;
		assert userName != null;

		MxObjectID userID = new MxObjectID(userName);

		Collection nodenames = myAuthController.getNodeNamesForUserAndTool(userID, toolID);
		List nodes = new ArrayList();		
		

		MxNodeName nodeName;
		MxNode node;

		Iterator iter = nodenames.iterator();
		while (iter.hasNext()) {
			nodeName = (MxNodeName) iter.next();
	
			try {
				node = myNodeController.getNode(new MxObjectID(nodeName));
				// both a raw target list must have the default, plus a targets list
				runnableTask.addRawTargetObject(node);
				runnableTask.addTargetObject(node);				
				nodes.add(node.getObjectID()); 	
			} catch (MxUndefinedNodeException ignore) {
				continue;
			} 								
		}

		myDebug.log(15, "The authorization controller returned " + nodes.size() + " authorized nodes.");


		myDebug.exit(METHOD_NAME);

		return nodes;
	}
	
	/**
	 *  Gets the set of nodes the user is authorized to run the given tool on
	 *  
	 * @param toolID
	 * @param userName
	 * @return map of the authorized node IDs
	 * @throws MxUndefinedToolException
     */
	public HashMap buildAuthorizedNodeSet(MxObjectID toolID, MxUserName userName)
		throws MxUndefinedToolException
	 {
		final String METHOD_NAME = "buildAuthorizedNodeSet(MxObjectID,MxUserName)";
		myDebug.enter(METHOD_NAME);

		assert toolID != null;
		assert userName != null;

		MxObjectID userID = new MxObjectID(userName);

		Collection nodenames = myAuthController.getNodeNamesForUserAndTool(userID, toolID);
		HashMap nodes = new HashMap();		
		

		MxNodeName nodeName;
		MxNode node;

		Iterator iter = nodenames.iterator();
		while (iter.hasNext()) {
			nodeName = (MxNodeName) iter.next();
	
			try {
				node = myNodeController.getNode(new MxObjectID(nodeName));
				nodes.put(node.getObjectID(), node.getObjectID()); 	
			} catch (MxUndefinedNodeException ignore) {
				continue;
			} 								
		}

		myDebug.log(15, "The authorization controller returned " + nodes.size() + " authorized nodes.");
		myDebug.exit(METHOD_NAME);

		return nodes;
	}
	
	
	/**
	 * Finish building a runnable task, by expanding its targets
	 * Return the job ID string associated with this run
	 */
	private String finalizeRunnableTask(MxRunnableTask runnableTask, boolean isPreview, 
			MxObjectID sessionUserID)
		throws MxInvalidUserException,  MxInvalidToolException, MxInvalidNodeNameException, 
			   MxUndefinedUserException, MxUndefinedToolException, MxUndefinedNodeGroupException,
		 	   MxUndefinedNodeException, MxInvalidRunnableTaskException, MxUnauthorizedUserException,
		 	   RemoteException, UnknownHostException, EmptyQueryResultsException, MxDuplicateNodeException
 	
		{
		final String METHOD_NAME = "finalizeRunnableTask(MxRunnableTask)";
		myDebug.enter(METHOD_NAME);
		
		assert runnableTask != null;

		//Set the GUID on the runnable task.
		if(runnableTask.getGUID() == null) {
			runnableTask.setGUID(MxGUID.getNewInstance(runnableTask));
		}
		// get rid of any current targets - need to be finalized at run
		runnableTask.clearTargetLists();

		// expand the raw targets (NODES and NODE GROUPS) to ALL the resulting targets
	
		MxUserName userName = null;
		try {
			userName = new MxUserName(runnableTask.getTaskOwner());
		} catch (MxInvalidObjectNameException invUE) {
			// there was some kind of problem with user name being invalid - handle down in build node list
		}
				
		Collection targetList = runnableTask.getRawTargets();
		MxTool tool = runnableTask.getMxTool();
				
		Collection nodes = buildNodeList(targetList, tool,userName, runnableTask, isPreview);
	
		Iterator iter;
		iter = nodes.iterator();
		
		// add the resulting node IDs as targets
		while (iter.hasNext()) {
			MxObjectID nodeID = (MxObjectID) iter.next();
			runnableTask.addTarget(nodeID);
		}

		// make sure that the runnable task is runnable
		validateRunnableTask(runnableTask, isPreview);
	
		// need to initialize the specific device that the command tool will run on in this case
		if ( runnableTask instanceof MxRunnableMSACommandTask )
		{
			MxRunnableMSACommandTask msaRunnableTask = (MxRunnableMSACommandTask) runnableTask ;
			MxMSACommandTool msaTool = (MxMSACommandTool)msaRunnableTask.getMxTool();
			String execHostname = msaTool.getMsaManagerNode();

			if ( execHostname.equals("CMS") ) {
				execHostname = ourCMSHostname;
			}
			
			MxNode execNode = null;
			// verify the IP address or hostname 
			try {
				execNode = myNodeController.getNodeByNodeOrHostName(execHostname);
			} 
			catch (MxUndefinedNodeException uhe)
			{
				try {
					InetAddress[] inetList = InetAddress.getAllByName(execHostname);
					for (int i=0; i < inetList.length; i++) {
						String nodename = inetList[i].getCanonicalHostName();

						// try the canonical host name first, then the host name
						MxObjectID nodeID = new MxObjectID(new MxNodeName(nodename));
						execNode = myNodeController.getNode(nodeID);
						if (null != execNode) {
                            break;
						}
						nodename = inetList[i].getHostName();
						nodeID = new MxObjectID(new MxNodeName(nodename));
						execNode = myNodeController.getNode(nodeID);
						if (null != execNode) {
                            break;
                        }
					}
				} catch (UnknownHostException uhex) {
					MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException(10);
					myDebug.exception(e);					
					myDebug.exit(METHOD_NAME);
					throw e;
				}	
			}

			if (null == execNode) {
				MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException(10);
                    myDebug.exception(e);
                    myDebug.exit(METHOD_NAME);
	                throw e;
	        }
			msaRunnableTask.setExecutionNode(execNode);
		} else if (runnableTask instanceof MxRunnableAppLaunchCommandTask) {
			MxRunnableAppLaunchCommandTask appLaunchTask = (MxRunnableAppLaunchCommandTask)runnableTask;
			appLaunchTask.buildEnvironmentalVariableMap();
		}
		
		// NOTE - make sure that the job ID is generated and set on the task
		// before the string mapper evaluates values - the job id is passed in for expansion
		String jobID = null;
		if (!isPreview) {
			// Get unique Job ID only when needed, do not get it for the preview
			jobID = MxJobManager.getNextJobID();
		}
					
		runnableTask.setJobID(jobID);

		// build a mapper in preparation for expanding parameter strings
 		MxParamStringFacade facade = new MxParamStringFacade(runnableTask, ourCMSHostname, sessionUserID);
        if (isPreview) {
            runnableTask.previewStrings(facade);
            
        } else {
    		// tell the task to expand its strings using the mapper object
    		runnableTask.expandStrings(facade);
       }
		
		
		myDebug.exit(METHOD_NAME);
		
		return jobID;
	}


	private List buildNodeList(Collection targetList, MxTool tool, MxUserName userName,  
			MxRunnableTask runnableTask, boolean isPreview) 
	throws MxUndefinedToolException, MxInvalidNodeNameException, MxUndefinedNodeException, 
								UnknownHostException, EmptyQueryResultsException, MxDuplicateNodeException {
		final String METHOD_NAME = "buildNodeList(Collection,MxTool,MxUserName)";			

		myDebug.enter(METHOD_NAME);

		assert targetList != null;
		assert tool != null;
		assert userName != null;
		List nodes = null;

		int nodeSize;
		MxObjectID target;
	
		myDebug.log(15, "Tool name: " + tool.getName());			

        // Fill out the actual node list that this task is going to be run against
        // also will add information to the raw alert list
		try {
		 	checkAndFillNodeAndEventList(runnableTask, userName, tool);
		 } catch (EmptyQueryResultsException  eqex) { 
		 		String toolId = tool.getClientAttribute("tool-id");
		 		
		 		// the discover systems tool or a preview may run on zero devices
	        	if (isPreview || ((toolId != null) && (toolId.equals("DISCOVER_SYSTEMS")) ) ) {
		 			myDebug.log(15, "Tool is allowed an empty list, or a preview");		 			
		 		} else {
		 			// bubble up 
		 			throw eqex;
		 		}
		 }
			
		
		// Check the target list. If it has elements, then expand
		// the node groups to nodes, then return the resulting list of
		// nodes.  If the target list is empty, expand the default
		// target into a node list, and return that list.
			
		nodeSize = targetList.size();

		// use this get the super-set of nodes for this task and filter out ones that are duplicates
		if (nodeSize > 0) {
			// Target exists, expand the possible nodegroups to nodes
			myDebug.log(15, "User provided " + nodeSize + " target nodes.");
			Set expandedNodeIDs = new HashSet();
			MxNodeGroup nodeGroup;
				
			Iterator iter = targetList.iterator();
			while (iter.hasNext()) {
				
				target = (MxObjectID) iter.next();
				
				MxNode node;
				
				// check to see if its a node group ID that needs to be parsed			
				if (  ( target.getGUID() == null) || ( target.getGUID().getClassID() == 2))
				{
					try {
						nodeGroup = myNodeGroupController.getNodeGroup(target);

						Collection nodeGroupMemberList = nodeGroup.getMemberObjectList(); 
						myDebug.log(25, "Read " + nodeGroupMemberList.size() + " nodes from the node group.");						

						runnableTask.addRawTargetObject(nodeGroup);

						expandedNodeIDs.addAll(nodeGroupMemberList);
						continue;
					} catch (MxUndefinedNodeGroupException ex) {
						// go on to process as a MxNode
					} 
				}
				
				try {
					// in this case just handle as MxNode
					// if unable to find node move on to next node
					node = myNodeController.getReadOnlyNodeObject(target);
					runnableTask.addRawTargetObject(node);
					expandedNodeIDs.add(node.getObjectID());
				} catch (MxUndefinedNodeException mex) {
			   	myDebug.log(5, "Task run Error node was not found for id of " + target.getKey() );	
				}
					
			}
				
			nodeSize = expandedNodeIDs.size();
			myDebug.log(15, "Total node list size is - " + nodeSize );
			
			// the alert list only needs filling in here if it is still empty
			boolean needsAlerts = false;
			if ( runnableTask.getAlertList().size() == 0 ) {
				needsAlerts = true;
			} 
			
			nodes = new ArrayList();
		
			// get the targeted nodes at this point and generate a raw alert list
			// also must build up the node list
			Iterator nodeIter = expandedNodeIDs.iterator();
			while (nodeIter.hasNext() ) {
				MxObjectID nodeID = (MxObjectID)nodeIter.next();
				MxNode node = myNodeController.getReadOnlyNodeObject(nodeID);
				
				runnableTask.addTargetObject(node);
			
				if (needsAlerts) {
			
					// each node gets a single alert that is the discovered device event for the node
					runnableTask.addAlertId(new Integer(node.getDiscoveredDeviceEventId()));
				}
				
				// must add the node ID list for final processing
				nodes.add(node.getObjectID());		
			}
			
		} else {
			myDebug.log(15, "User did NOT provide target nodes. Get from default targets.");

			nodes = expandDefaultTarget(tool, userName, runnableTask);
		}
			
		myDebug.log(15, "Node List Size: " + nodes.size() );
		
		myDebug.exit(METHOD_NAME);
		
		return nodes;
	}


	private void validateRunnableTask(MxRunnableTask runnableTask, boolean isPreview) throws MxInvalidToolException, 
		MxInvalidRunnableTaskException, MxInvalidUserException, MxUnauthorizedUserException, MxUndefinedUserException 
	 {
		final String METHOD_NAME = "validateRunnableTask(MxRunnableTask)";
		myDebug.enter(METHOD_NAME);
		
		assert runnableTask != null;

		myDebug.log(15, "Validating runnable task: " + runnableTask.getToolName());
		
		// throws an exception if the task is not valid
		runnableTask.validate(isPreview);

		if (!isPreview) {
			// only the discover systems tool is allowed to run on 0 nodes
			String toolId = runnableTask.getMxTool().getClientAttribute("tool-id");
			
			if ( (toolId != null) && ( toolId.equals("DISCOVER_SYSTEMS") )) { 
				// allow this tool
			} else if ( runnableTask.getTargets().size() == 0 ) {
				// the task must have at least one node target
					throw new MxInvalidRunnableTaskException(2);
			}
		}
	
		// check user authorization for tasks that are not system defined and have raw targets
		if ( ! runnableTask.getIsSystemDefined() ) {
			if ( (runnableTask.getRawTargets() != null) && (runnableTask.getRawTargets().size() > 0) ) 
			{
				myAuthController.isTaskRunnable(runnableTask);
			} 
		}	

		myDebug.log(15, "Validated runnable task: " + runnableTask.getToolName());
		myDebug.exit(METHOD_NAME);
	}

	/**
	* Checks if the runnable task has a list of nodes - if it does not 
	* run the task query to fill the node and alert lists
	*/
	private void checkAndFillNodeAndEventList(MxRunnableTask aRunnableTask, MxUserName userName, MxTool tool)  
		throws   EmptyQueryResultsException  

	{
		if ( (aRunnableTask.getRawTargets() != null) && (aRunnableTask.getRawTargets().size() > 0) ) {
			// This task has a list of nodes set
			myDebug.log(10, "The runnable task has targets, will not run a query ");
			return;
		} 
		
		// get the SQL string that needs to be used for this query
		if ( aRunnableTask.getQueryId() != 0 ) {
			String sqlStr = getSqlStringForTaskQuery(aRunnableTask);
			
			if ( sqlStr == null ) {
				myDebug.log(3, "The runnable task no longer has a query!! ");
				return;
			}
			 
			// this is the shell of the query for the node list - 
			StringBuffer sb = new StringBuffer(sqlStr.length() + 60);
			sb.append("SELECT DISTINCT notices.noticeId, devices.deviceKey  ");		
			sb.append(sqlStr);
			
			Connection dbConn = null;
			Statement dbStmt = null;
			ResultSet dbResults = null;
			
			try {
				
				dbConn = DatabaseManager.getDefaultDatabase().getConnection("TaskController.checkAndFillNodeAndEventList()");
				dbStmt = dbConn.createStatement();	
								
				try {
					dbResults = myQueryController.runQueryWithResults(dbStmt, sb.toString());

				} catch (SQLException s2) {
					myDebug.exception(s2);
				}
					
				ArrayList alertList  = new ArrayList();
				
				// check to see if this is an event view or devices view - must know this to
				// correctly add the tasks
				View aView = View.getView(aRunnableTask.getQueryId());
				boolean isEventType = false;
				
				if ( aView.getViewTypeInt() == 2) {
					isEventType = true;
				}
				
				// for tasks that are not system defined only authorized devices are added
				HashMap allAuthorizedNodesForUserAndTool = null;
				
				if (!aRunnableTask.getIsSystemDefined() ) {
					allAuthorizedNodesForUserAndTool = buildAuthorizedNodeSet(tool.getObjectID(), userName);
				} 
				
				// collect the event IDs of the results and add them to the task after the loop
				while ( dbResults.next() ) {
	    	  		int eventID = dbResults.getInt(1);    
	    	  		int deviceKey = dbResults.getInt(2);  

	    	  		MxObjectID aNodeId  = new MxObjectID(tmpDev, deviceKey);			    	  			    	  		

					// if the task is not system defined then must filter by authorized
					if ( (! aRunnableTask.getIsSystemDefined()) &&
						 ( allAuthorizedNodesForUserAndTool.get(aNodeId) == null ) ) 
					{
	    	  			myDebug.log(15, "Node  is not authorized skipping adding to task" + deviceKey);
	    	  			continue;
	    	  		}
	    	  		
					if (isEventType) {		
						// only add the node if it is not already in the target list
						if (! aRunnableTask.getRawTargets().contains(aNodeId)) {
							aRunnableTask.addRawTarget(aNodeId);							
					 	}											 	
				 	} 
				 	else {
				 		aRunnableTask.addRawTarget(aNodeId);	
				  	}
	    	  		
	   	       	alertList.add(new Integer(eventID));
	    	  	}

				aRunnableTask.setAlertList(alertList);
				
				if (myDebug.check(10)) {
					myDebug.log(10, 
							"Ran query for runnable task, have raw target list size of " + 
							aRunnableTask.getRawTargets().size() + 
							" and alert list size of " + alertList.size());
				}

			}
			catch (Exception except) {
				myDebug.log(1, "TaskRun:generateList from query:" + except);
				myDebug.exception(except);
			}
			finally {
				try {
					// Cleanup			
					try {
						if (dbResults != null)
						{
							dbResults.close();	
							dbResults = null;
						}
						if (dbStmt != null)
						{
							dbStmt.close();	
						}
					} catch (SQLException s2) {
					}

					DatabaseManager.getDefaultDatabase().releaseConnection(dbConn);
				} catch (SQLException s) {
				}
			}
			
			if (aRunnableTask.getRawTargets().size() == 0) {
				myDebug.log(5, "The query expansion yielded no targets, throwing exception ");
				EmptyQueryResultsException emptyRes = new EmptyQueryResultsException(0);
				throw  emptyRes;
			} 					
		} else {
			myDebug.log(1, "TaskRun: ERROR no query ID is set !!" );
		}
		
	}
	
	/**
	 * Gets the SQL necessary to query for this task object
	 * 
	 * @param aTask
	 * @return a SQL string for the query of this task, or null if the query no longer exists
	 */
	public String getSqlStringForTaskQuery(TaskObject aTask)
	{
		View aView = View.getView(aTask.getQueryId());
		
		if (aView == null ) {
			myDebug.log(1, "Error a task query no longer exists for " + aTask.getQueryId() );
			return null;
		}

		// get the query creator object from the filterGroup
		FilterBuilder theQueryCreator = aView.getGroup().getFilterBuilder();

		MxObjectID userForQuery = null;
		if ( ! aTask.getIsSystemDefined() ) 
		{
			String curTaskUser = aTask.getTaskOwner();

			try {
				MxObjectID curUserID = new MxObjectID(new MxUserName(curTaskUser));
				MxUser taskUser = myUserController.getUser(curUserID);
				userForQuery = taskUser.getObjectID();

			} catch (MxException ex) {
				myDebug.log(1, "The task has owner and not sys defined, but cannot get id" + ex);
			}

		} else {
			if (myDebug.check(10)) {
				myDebug.log(10, "The task is a system defined task so no scoping will be made " + aTask.getQueryId()  );
			}

		} 
		String sqlStr = theQueryCreator.getQueryForTasks32(userForQuery, aTask.getMxTool());
		
		return sqlStr;
		
	}
}
