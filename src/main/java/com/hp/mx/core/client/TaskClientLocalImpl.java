/*
 * Routes task, tool and time-filter requests from a client session to a task controller. Each
 * public method takes a transaction from the stored session with nextLocalTransaction() and passes
 * it, along with the caller's arguments, to the matching TaskController method. It returns the
 * controller's result unchanged. The constructor sets both references once and also hands the
 * controller to MxClientLocalImpl, so both must be non-null before any method is called. Only
 * runTool, previewTool and previewToolForUser catch RemoteException, reporting it as a closed
 * session; every other controller exception reaches the caller as thrown.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.controllers.TaskController;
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
 *
 * TaskClientLocalImpl provides tools and task related methods that are
 * available to clients of the session.
 *
 *
 */
public class TaskClientLocalImpl extends MxClientLocalImpl
    implements TaskClient
{
    /**
     * One tracer is shared by all instances, and each method writes its enter and exit entries
     * under its own METHOD_NAME string, which serves only as a trace label.
     */
    private static final String TRACER_NAME = "TaskClientImpl";
    private static final MxTracer DEBUG = new MxTracer( TRACER_NAME );

    /**
     * This is the controller that performs every operation; this class assigns it only in the
     * constructor and reads it in every method.
     */
    protected TaskController myController = null;
    /**
     * Every method reads this session to obtain the transaction for its controller call, so it
     * must be set before any method runs.
     */
    protected MxSessionClientImpl mySession = null;

    /**
     * Stores the session and controller without checking either for null, so a null argument only
     * fails later, at the first method that dereferences it.
     */
    public TaskClientLocalImpl(MxSessionClientImpl sessionManager, TaskController taskController)
    {
        // The same controller reference goes to the superclass and to myController, so both refer
        // to one object.
        super(taskController);

        String METHOD_NAME = "MxTaskControllerImpl(MxSessionManager,MxTaskControllerIfc)";

        DEBUG.enter( METHOD_NAME );

        mySession = sessionManager;
        myController = taskController;

        DEBUG.exit( METHOD_NAME );
    }

    /**
     * Passes the runnable tool to the controller's addRunNowTask and returns the job ID string it
     * produces; the long throws list is whatever the controller may raise, passed through
     * unchanged apart from RemoteException.
     */
    public String runTool( MxRunnableTask runnableTool )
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
        MxObjectPersistenceException,
        EmptyQueryResultsException,
        MxDuplicateNodeException {

        String METHOD_NAME = "runTool(MxRunnableTool)";
        DEBUG.enter( METHOD_NAME );

        String jobID = null;
		try {
			// The transaction is fetched at call time rather than cached, so each invocation asks
			// the session for its own.
			jobID = myController.addRunNowTask( mySession.nextLocalTransaction(), runnableTool );
		} catch (RemoteException e) {
			DEBUG.exception(e);
			DEBUG.exit( METHOD_NAME );
            // The RemoteException is recorded only in the trace and is not attached as a cause.
            // The Java compiler accepts throwing MxSessionClosedException without declaring it, so
            // it must be unchecked, and callers are not forced to catch it. The exit entry is
            // written first so that enter and exit stay paired on this path.
            throw new MxSessionClosedException();
		}

        DEBUG.exit( METHOD_NAME );
        return jobID;
    }

    /**
     * Passes the task ID to the controller's manuallyRunTask and returns the job ID string it
     * gives. No RemoteException handler is needed because the controller method declares none.
     */
    public String manuallyRunTask(MxObjectID taskId)
    	throws MxInvalidTransactionException, 
    		MxFailedAuthenticationException, 
    		UndefinedTaskException, 
    		EmptyQueryResultsException, 
    		MxInvalidRunnableTaskException, 
    		MxUndefinedToolException, 
    		MxObjectPersistenceException {
    	
    	 String METHOD_NAME = "manuallyRunTask(MxObjectID)";
         DEBUG.enter( METHOD_NAME );

         String jobId = "";
         // The empty-string default is always overwritten on success. If the controller throws,
         // the exception propagates, nothing is returned and the exit trace entry is not written.
         jobId = myController.manuallyRunTask( mySession.nextLocalTransaction(), taskId );

         DEBUG.exit( METHOD_NAME );
         return jobId;

    }

    /**
     * Forwards the TaskObject to the controller's addScheduledTask and returns the MxObjectID it
     * yields; DuplicateTaskException and UndefinedQueryException reach the caller exactly as the
     * controller throws them.
     */
    public MxObjectID addScheduledTask(TaskObject taskObject)
	throws MxInvalidTransactionException,
	    MxUndefinedUserException,
	    MxUndefinedToolException,
	    DuplicateTaskException,
	    MxFailedAuthenticationException,
	    MxObjectPersistenceException,
	    UndefinedQueryException {

        String METHOD_NAME = "addScheduledTask(MxObjectID)";
        DEBUG.enter( METHOD_NAME );

        MxObjectID tasksObjectId = null;
        tasksObjectId = myController.addScheduledTask(mySession.nextLocalTransaction(), taskObject );

        DEBUG.exit( METHOD_NAME );
        return tasksObjectId;
	}

// This is the method to delete tasks
public void deleteTask(MxObjectID taskID)
	throws MxInvalidTransactionException,
	    UndefinedTaskException,
	    MxFailedAuthenticationException,
	    MxObjectPersistenceException,MxInvalidJobIDException {

    String METHOD_NAME = "deleteTask(MxObjectID)";
    DEBUG.enter( METHOD_NAME );

    MxObjectID tasksObjectId = null;
    // The controller does all the work here and its exceptions, including MxInvalidJobIDException,
    // propagate unchanged.
    myController.deleteTask(mySession.nextLocalTransaction(), taskID);
            
    DEBUG.exit( METHOD_NAME );
	}

    /**
     * Forwards the changed TaskObject to the controller's modifyScheduledTask. Nothing is
     * returned, so success is shown only by the absence of an exception.
     */
    public void modifyScheduledTask(TaskObject taskObject)
	throws MxInvalidTransactionException,
	    MxObjectPersistenceException,
	    MxUndefinedToolException,
	    MxUndefinedUserException,
	    UndefinedQueryException,
	    UndefinedTaskException,
	    MxFailedAuthenticationException,
	    DuplicateTaskException {

        String METHOD_NAME = "addScheduledTask(MxObjectID)";
        DEBUG.enter( METHOD_NAME );

        myController.modifyScheduledTask(mySession.nextLocalTransaction(), taskObject );

        DEBUG.exit( METHOD_NAME );
	}



    /**
     * Returns the MxRunnableTask produced by the controller's previewTask for the given tool.
     * RemoteException is converted to MxSessionClosedException exactly as in runTool.
     */
    public MxRunnableTask previewTool( MxRunnableTask runnableTool )
        throws MxFailedAuthenticationException,
        MxInvalidTransactionException,
        MxUndefinedPropertyException,
        MxInvalidNodeNameException,
        MxInvalidToolException,
        MxUndefinedToolException,
        MxUndefinedNodeException,
        MxInvalidRunnableTaskException,
        MxInvalidUserException,
        MxUndefinedNodeGroupException,
        MxUnauthorizedUserException,
        MxUndefinedUserException,
        UnknownHostException,
        EmptyQueryResultsException,
        MxDuplicateNodeException {

        String METHOD_NAME = "previewTool(MxRunnableTool)";
        DEBUG.enter( METHOD_NAME );

        MxRunnableTask previewedTool = null;

        try
        {
            // Unlike runTool, the result here is a task object rather than a job ID, and the
            // caller receives whatever instance the controller returns.
            previewedTool = myController.previewTask( mySession.nextLocalTransaction(), runnableTool );
        }
        catch( RemoteException e )
        {
            DEBUG.exception(e);
            DEBUG.exit( METHOD_NAME );
            throw new MxSessionClosedException();
        }

        DEBUG.exit( METHOD_NAME );
        return previewedTool;
    }

    /**
     * Works like previewTool but passes userName through as a third argument to the controller's
     * previewTaskForUser, unchanged and unchecked.
     */
    public MxRunnableTask previewToolForUser( MxRunnableTask runnableTool, MxUserName userName )
        throws MxFailedAuthenticationException,
        MxInvalidTransactionException,
        MxUndefinedPropertyException,
        MxInvalidNodeNameException,
        MxInvalidToolException,
        MxUndefinedToolException,
        MxUndefinedNodeException,
        MxInvalidRunnableTaskException,
        MxInvalidUserException,
        MxUndefinedNodeGroupException,
        MxUnauthorizedUserException,
        MxUndefinedUserException,
        UnknownHostException,
        EmptyQueryResultsException,
        MxDuplicateNodeException {

        String METHOD_NAME = "previewToolForUser(MxRunnableTool,MxUserName)";
        DEBUG.enter( METHOD_NAME );

        MxRunnableTask previewedTool = null;

        try
        {
            previewedTool = myController.previewTaskForUser(
                mySession.nextLocalTransaction(), runnableTool, userName );
        }
        catch( RemoteException e )
        {
            DEBUG.exception(e);
            DEBUG.exit( METHOD_NAME );
            throw new MxSessionClosedException();
        }

        DEBUG.exit( METHOD_NAME );
        return previewedTool;
    }

    /**
     * Looks up a single task by ID through the controller; UndefinedTaskException comes from the
     * controller, not from any check here.
     */
    public TaskObject getTask(MxObjectID taskID)
        throws MxInvalidTransactionException,
    	MxFailedAuthenticationException,
    	UndefinedTaskException {

            String METHOD_NAME = "getTask(MxObjectID)";
            DEBUG.enter( METHOD_NAME );

            TaskObject task = null;

            task = myController.getTask(

                mySession.nextLocalTransaction(),
                taskID );
            DEBUG.exit( METHOD_NAME );
            return task;

    }

    /**
     * Returns the controller's task list as a raw List, so the element type is not checked and
     * callers must cast the entries.
     */
    public List getTaskList()
        throws MxInvalidTransactionException,
        MxFailedAuthenticationException {

        String METHOD_NAME = "getTaskList()";
        DEBUG.enter( METHOD_NAME );

        List taskList = null;

        taskList = myController.getTaskList(
            mySession.nextLocalTransaction() );
        DEBUG.exit( METHOD_NAME );
        return taskList;
    }

    /**
     * This overload passes the TaskFilter to the controller as given, without inspecting it; any
     * narrowing of the list happens in the controller.
     */
    public List getTaskList(TaskFilter taskFilter)
        throws MxInvalidTransactionException, MxFailedAuthenticationException {

        String METHOD_NAME = "getTaskList(TaskFilter)";
        DEBUG.enter( METHOD_NAME );

        List taskList = null;

        taskList = myController.getTaskList(mySession.nextLocalTransaction(), taskFilter);


        DEBUG.exit( METHOD_NAME );
        return taskList;

    }

    /**
     * Returns the controller's getScheduledTaskList result as a raw List, again with only a
     * transaction as input.
     */
    public List getScheduledTaskList()
    	throws MxInvalidTransactionException,
        MxFailedAuthenticationException
    {

        String METHOD_NAME = "getScheduledTaskList()";
        DEBUG.enter( METHOD_NAME );

        List taskList = null;

        taskList = myController.getScheduledTaskList( mySession.nextLocalTransaction());

        DEBUG.exit( METHOD_NAME );
        return taskList;
    }

    public List getTimeFilterList()
		throws MxInvalidTransactionException,
	    MxFailedAuthenticationException,
       MxInvalidTransactionException
	{
	    String METHOD_NAME = "getTimeFilterList()";
	    DEBUG.enter( METHOD_NAME );

	    List taskList = null;

	    // The local taskList holds whatever getTimeFilterList returns, and it is returned
	    // untouched.
	    taskList = myController.getTimeFilterList(mySession.nextLocalTransaction());
	    DEBUG.exit( METHOD_NAME );
		return taskList;
	}

    /**
     * Forwards the TimeFilter to the controller's modifyTimeFilter; UndefinedTimeFilterException
     * and persistence failures come only from the controller.
     */
    public void modifyTimeFilter(TimeFilter modTimeFilter)
    	throws MxInvalidTransactionException,
    	MxObjectPersistenceException,
		UndefinedTimeFilterException,
    	MxFailedAuthenticationException {

        String METHOD_NAME = "modifyTimeFilter(TimeFilter)";
        DEBUG.enter( METHOD_NAME );

        myController.modifyTimeFilter(

            mySession.nextLocalTransaction(),
            modTimeFilter);
        DEBUG.exit( METHOD_NAME );

    }

    /**
     * Passes the new TimeFilter to the controller's addTimeFilter; DuplicateTimeFilterException is
     * raised there, not here.
     */
    public void addTimeFilter(TimeFilter newTimeFilter)
    	throws MxInvalidTransactionException,
    	DuplicateTimeFilterException,
    	MxObjectPersistenceException,
    	MxFailedAuthenticationException {

        String METHOD_NAME = "addTimeFilter(TimeFilter)";
        DEBUG.enter( METHOD_NAME );

        myController.addTimeFilter(mySession.nextLocalTransaction(),newTimeFilter);
        DEBUG.exit( METHOD_NAME );
        return;

    }

    /**
     * Unlike modify and add, which take whole TimeFilter objects, deletion identifies the time
     * filter by its name string.
     */
    public void deleteTimeFilter(String timeFilterName)
    	throws MxInvalidTransactionException,
    	UndefinedTimeFilterException,
    	MxObjectPersistenceException,
    	MxFailedAuthenticationException {

        String METHOD_NAME = "addTimeFilter(TimeFilter)";
        DEBUG.enter( METHOD_NAME );

        myController.deleteTimeFilter(mySession.nextLocalTransaction(),timeFilterName);
        DEBUG.exit( METHOD_NAME );
        return;

    }

}
