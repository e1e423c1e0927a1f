/*
 * Carries out TaskClient by calling a remote TaskControllerIfc on behalf of one session. Each
 * method traces entry, then asks the session for a transaction and calls the matching controller
 * method with it plus the caller's arguments. It then traces exit and returns the controller's
 * result unchanged. A RemoteException is traced and replaced by a new MxSessionClosedException.
 * Because that exception is thrown without being declared, it must be unchecked. Every other
 * exception from the controller passes to the caller as declared. The session and controller are
 * both set in the constructor, and each call draws exactly one transaction.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.controllers.TaskControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.jobmanager.MxJobManagerBusyException;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.DuplicateTaskException;
import com.hp.mx.core.taskmanager.DuplicateTimeFilterException;
import com.hp.mx.core.taskmanager.EmptyQueryResultsException;
import com.hp.mx.core.taskmanager.MxFailedWebLaunchException;
import com.hp.mx.core.taskmanager.MxInvalidRunnableTaskException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.TaskFilter;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.TimeFilter;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.taskmanager.UndefinedTimeFilterException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.List;

/** 
 * Client side of the task controller; every call is forwarded to the
 * remote controller with the session's next transaction.
 */
public class TaskClientImpl extends MxClientImpl implements TaskClient
{
   /**
    * The class name used by the tracer.
    */
   private static final String TRACER_NAME = "TaskClientImpl"; //$NON-NLS-1$
   /**
    * The tracer.
    */
   private final static MxTracer DEBUG = new MxTracer( TRACER_NAME );
   
   /**
    * myController is a reference to my task controller. This is used to make
    * all remote calls.
    */
	protected TaskControllerIfc myController = null;
	
	/**
	 * hold a reference to my sessionManager.
	 */
	protected MxSessionClientImpl mySession = null;

	/** 
	 * Constructor 
	 */
	public TaskClientImpl(MxSessionClientImpl sessionManager, 
							  TaskControllerIfc taskController )
	{
		// The same controller goes to MxClientImpl and is also kept in myController, whose
		// TaskControllerIfc type is what lets the task methods below be called on it.
		super(taskController);
		final String METHOD_NAME = "MxTaskControllerImpl(MxSessionManager,MxTaskControllerIfc)"; //$NON-NLS-1$
		DEBUG.enter( METHOD_NAME );
		// A null sessionManager is not rejected here. It would fail with a NullPointerException at
		// nextTransaction on the first forwarded call.
		this.mySession = sessionManager;
		this.myController = taskController;
		DEBUG.exit(METHOD_NAME);	
	}

   	public String runTool(MxRunnableTask runnableTool)
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException,
			MxInvalidNodeNameException,
			MxInvalidToolException, 
			MxUndefinedToolException, 
			MxUndefinedNodeException,
			MxInvalidRunnableTaskException, 
			MxJobManagerBusyException,
			MxFailedWebLaunchException, 
			MxInvalidUserException,
			MxUndefinedNodeGroupException,
			MxUnauthorizedUserException,
			MxUndefinedUserException,
			MxUndefinedPropertyException, 
			UnknownHostException, 
			NotBoundException,
			MxObjectPersistenceException, EmptyQueryResultsException,
			MxDuplicateNodeException
			{
		final String METHOD_NAME = "runTool(MxRunnableTool)"; //$NON-NLS-1$
		DEBUG.enter( METHOD_NAME );
		// This null start value never reaches the caller: either the controller's result
		// overwrites it or the catch block throws.
		String jobID= null;
		try
		{
			// nextTransaction is evaluated as an argument before the controller is reached, so
			// each attempt draws one new transaction from the session.
			jobID = myController.runTool( this.mySession.nextTransaction() , runnableTool );
		} 
        catch (RemoteException e)
		{
			// Exit is traced inside the handler too, because the throw below leaves before the
			// normal exit trace. The RemoteException is only logged and is not passed as the new
			// exception's cause.
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		// Reached only on a normal return. Controller exceptions other than RemoteException skip
		// both exit traces.
		DEBUG.exit( METHOD_NAME );	
		return jobID ;
	}

    public String manuallyRunTask(MxObjectID taskId) 
	   	throws MxInvalidTransactionException, UndefinedTaskException,
		MxFailedAuthenticationException, EmptyQueryResultsException,
		MxInvalidRunnableTaskException, MxUndefinedToolException,
		MxObjectPersistenceException {
		final String METHOD_NAME = "manuallyRunTask(MxObjectID)"; //$NON-NLS-1$
		DEBUG.enter( METHOD_NAME );
		// The empty-string start value is never returned, since success overwrites it with the
		// controller's value and failure throws.
		String jobId ="";
		try 
		{
			// Follows the same draw-then-forward step as runTool. taskId goes to the controller as
			// given, with no null check here.
			jobId = myController.manuallyRunTask(
				this.mySession.nextTransaction(), taskId);

		} 
        catch (RemoteException e)
		{
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );	
		return jobId;
        }

      public MxObjectID addScheduledTask(TaskObject taskObject) 
	  	throws MxInvalidTransactionException, MxUndefinedUserException, 
		MxUndefinedToolException, DuplicateTaskException,
		MxFailedAuthenticationException, UndefinedQueryException,
		MxObjectPersistenceException {
		final String METHOD_NAME = "addScheduledTask(MxObjectID)"; //$NON-NLS-1$
		DEBUG.enter( METHOD_NAME );
		MxObjectID tasksObjectID = null;
		try 
		{
			// The controller's MxObjectID is returned unchanged. It is the key that getTask,
			// manuallyRunTask and deleteTask take later.
			tasksObjectID = myController.addScheduledTask(
				this.mySession.nextTransaction(), taskObject);

		} 
        catch (RemoteException e)
		{
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
		return tasksObjectID;
      }

      public void deleteTask(MxObjectID taskId) 
	  	throws MxInvalidTransactionException, UndefinedTaskException, MxFailedAuthenticationException,
                  MxObjectPersistenceException,MxInvalidJobIDException { 

		final String METHOD_NAME = "deleteTask(MxObjectID)"; //$NON-NLS-1$
		DEBUG.enter( METHOD_NAME );
		MxObjectID tasksObjectID = null;
		try 
		{
			// The controller returns nothing to pass on, so success shows only as the absence of
			// an exception.
			myController.deleteTask(
				this.mySession.nextTransaction(), taskId);

		} 
        catch (RemoteException e)
		{
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit( METHOD_NAME );
        }

      public void modifyScheduledTask(TaskObject taskObject) 
	  	throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolException,  
                  MxUndefinedUserException, UndefinedQueryException,
                  UndefinedTaskException, MxFailedAuthenticationException, DuplicateTaskException {
		final String METHOD_NAME = "addScheduledTask(MxObjectID)"; //$NON-NLS-1$
		DEBUG.enter( METHOD_NAME );
		try 
            {
            // Only the transaction and the whole TaskObject are sent. UndefinedTaskException and
            // DuplicateTaskException from the controller reach the caller untouched.
            myController.modifyScheduledTask(
                this.mySession.nextTransaction(), taskObject);

            } 
        catch (RemoteException e)
    		{
    			DEBUG.exception(e);
    			DEBUG.exit(METHOD_NAME);
    			throw new MxSessionClosedException();
    		}
        DEBUG.exit( METHOD_NAME );	
      }

	public MxRunnableTask previewTool(MxRunnableTask runnableTool)
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException, MxUndefinedPropertyException,
			MxInvalidNodeNameException, MxInvalidToolException,
			MxUndefinedToolException, MxUndefinedNodeException,
			MxInvalidRunnableTaskException, MxInvalidUserException,
			MxUndefinedNodeGroupException, MxUnauthorizedUserException,
			MxUndefinedUserException, UnknownHostException, EmptyQueryResultsException,
			MxDuplicateNodeException {
		final String METHOD_NAME = "previewTool(MxRunnableTool)"; //$NON-NLS-1$
		DEBUG.enter(METHOD_NAME);
		MxRunnableTask previewedTool = null;
		try {
			// The controller's MxRunnableTask is returned instead of runnableTool, so callers must
			// read the preview from the return value.
			previewedTool = myController.previewTool(this.mySession
					.nextTransaction(), runnableTool);

		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
		return previewedTool;
	} 


		public MxRunnableTask previewToolForUser(MxRunnableTask runnableTool,MxUserName userName)
			throws MxFailedAuthenticationException,
				MxInvalidTransactionException, MxUndefinedPropertyException,
				MxInvalidNodeNameException, MxInvalidToolException,
				MxUndefinedToolException, MxUndefinedNodeException,
				MxInvalidRunnableTaskException, MxInvalidUserException,
				MxUndefinedNodeGroupException, MxUnauthorizedUserException,
				MxUndefinedUserException, UnknownHostException, 
				EmptyQueryResultsException, MxDuplicateNodeException {
			final String METHOD_NAME = "previewToolForUser(MxRunnableTool,MxUserName)"; //$NON-NLS-1$
			DEBUG.enter(METHOD_NAME);
			MxRunnableTask previewedTool = null;
			try {
				// userName is forwarded after runnableTool as an ordinary argument. The
				// transaction still comes from this client's own session, whatever user userName
				// names.
				previewedTool = myController.previewToolForUser(this.mySession
						.nextTransaction(), runnableTool,userName);

			} catch (RemoteException e) {
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw new MxSessionClosedException();
			}
			DEBUG.exit(METHOD_NAME);
			return previewedTool;
		}
  
        public TaskObject getTask(MxObjectID taskID)
	  	throws MxInvalidTransactionException, MxFailedAuthenticationException, UndefinedTaskException 
    {
		final String METHOD_NAME = "getTask(MxObjectID)"; //$NON-NLS-1$
		DEBUG.enter(METHOD_NAME);
		TaskObject task = null;
		try {
			// The TaskObject is returned exactly as the controller supplies it, and an unknown ID
			// surfaces as the controller's UndefinedTaskException.
			task = myController.getTask(this.mySession
					.nextTransaction(), taskID);

		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
		return task;
    }

    public List getTaskList()
	  	throws MxInvalidTransactionException, MxFailedAuthenticationException
    {
		final String METHOD_NAME = "getTaskList()"; //$NON-NLS-1$
		DEBUG.enter(METHOD_NAME);
		List taskList = null;
		try {
			// The list is returned as the controller supplies it, with no copy or wrapping made
			// here, so its contents and mutability are set on the controller side.
			taskList = myController.getTaskList(this.mySession
					.nextTransaction());
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
		return taskList;
    }


    public List getTaskList(TaskFilter taskFilter)
	  	throws MxInvalidTransactionException, MxFailedAuthenticationException
    {
		final String METHOD_NAME = "getTaskList(TaskFilter)"; //$NON-NLS-1$
		DEBUG.enter(METHOD_NAME);
		List taskList = null;
		try
		{
		    // taskFilter is passed as given, and each overload draws its own transaction.
		    taskList = myController.getTaskList(this.mySession.nextTransaction(), taskFilter);
		} 

		catch (RemoteException e)
		{
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
		return taskList;
    }

    public List getScheduledTaskList()
	  	throws MxInvalidTransactionException, MxFailedAuthenticationException
    {
		final String METHOD_NAME = "getScheduledTaskList()"; //$NON-NLS-1$
		DEBUG.enter(METHOD_NAME);
		List taskList = null;
		try {
			// This differs from getTaskList only in the controller method called. The same
			// transaction and failure handling apply.
			taskList = myController.getScheduledTaskList(this.mySession
					.nextTransaction());
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
		return taskList;
    }

    public List getTimeFilterList()
	  	throws MxInvalidTransactionException, MxFailedAuthenticationException, MxInvalidTransactionException
    {
		final String METHOD_NAME = "getTimeFilterList()"; //$NON-NLS-1$
		DEBUG.enter(METHOD_NAME);
		List taskList = null;
		try {
			// The controller's time filter list is returned directly, with no copy made here.
			taskList = myController.getTimeFilterList(this.mySession
					.nextTransaction());
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
		return taskList;
    }

    public void modifyTimeFilter(TimeFilter modTimeFilter) 
	  	throws MxInvalidTransactionException, MxObjectPersistenceException, UndefinedTimeFilterException,
        MxFailedAuthenticationException
    {
    	final String METHOD_NAME = "modifyTimeFilter(TimeFilter)"; //$NON-NLS-1$
    	DEBUG.enter(METHOD_NAME);
    	try
    	{
    		// The changed filter is sent whole. An unknown filter surfaces as the controller's
    		// UndefinedTimeFilterException.
    		myController.modifyTimeFilter(
    				this.mySession.nextTransaction(), modTimeFilter);

    	} catch (RemoteException e)
		{
    		DEBUG.exception(e);
    		DEBUG.exit(METHOD_NAME);
    		throw new MxSessionClosedException();
    	}
    	DEBUG.exit( METHOD_NAME );
	}

    public void addTimeFilter(TimeFilter newTimeFilter) 
	  	throws MxInvalidTransactionException, DuplicateTimeFilterException,MxObjectPersistenceException,
        MxFailedAuthenticationException
    {
    	final String METHOD_NAME = "addTimeFilter(TimeFilter)"; //$NON-NLS-1$
    	DEBUG.enter(METHOD_NAME);
    	try
    	{
    		// A duplicate is reported by the controller as DuplicateTimeFilterException, and
    		// nothing is checked on this side first.
    		myController.addTimeFilter(
    				this.mySession.nextTransaction(), newTimeFilter);

    	} catch (RemoteException e)
    	{
    		DEBUG.exception(e);
    		DEBUG.exit(METHOD_NAME);
    		throw new MxSessionClosedException();
    	}
    	DEBUG.exit( METHOD_NAME );
	}

    public void deleteTimeFilter (String timeFilterName) 
    throws MxInvalidTransactionException, UndefinedTimeFilterException,MxObjectPersistenceException,
    MxFailedAuthenticationException
    {
    	final String METHOD_NAME = "addTimeFilter(TimeFilter)"; //$NON-NLS-1$
    	DEBUG.enter(METHOD_NAME);
    	try
    	{
    		// Only the filter name is sent, so which filter is removed is decided entirely by the
    		// controller from that String.
    		myController.deleteTimeFilter(
    				this.mySession.nextTransaction(), timeFilterName);

    	} catch (RemoteException e)
    	{
    		DEBUG.exception(e);
    		DEBUG.exit(METHOD_NAME);
    		throw new MxSessionClosedException();
    	}
    	DEBUG.exit( METHOD_NAME );
    } 
    
}
