/*
 * Declares the task operations a client session offers, and extends MxClient. Tools can be
 * previewed, optionally for a given MxUserName, and then run. Stored tasks can be fetched, listed,
 * run on demand, added, modified and deleted, and time filters can be listed, added, modified and
 * deleted by name. In TaskClientImpl each of these fifteen methods hands its arguments to a remote
 * controller together with a fresh session transaction. A lost connection therefore reaches
 * callers as an undeclared MxSessionClosedException rather than as any of the exception types
 * listed here.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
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

import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.util.List;

/**
 * No throws clause in this interface names RemoteException, so callers never have to handle remote
 * failures as a checked type.
 */
public interface TaskClient extends MxClient
{
	/**
	 * Returns the String the controller produces, which TaskClientImpl holds as a job ID. Of all
	 * the methods here, only this one declares MxJobManagerBusyException,
	 * MxFailedWebLaunchException and NotBoundException.
	 */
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
			MxObjectPersistenceException,
            EmptyQueryResultsException,
            MxDuplicateNodeException;
	
	/**
	 * Declares exactly runTool's exceptions minus four: the busy job manager, failed web launch,
	 * NotBoundException and persistence cases. The preview is the returned MxRunnableTask, which
	 * the implementation takes from the controller and does not write back into the argument.
	 */
	public MxRunnableTask previewTool(MxRunnableTask runnableTool)
			throws MxFailedAuthenticationException,
			MxInvalidTransactionException, MxUndefinedPropertyException,
			MxInvalidNodeNameException, MxInvalidToolException,
			MxUndefinedToolException, MxUndefinedNodeException,
			MxInvalidRunnableTaskException, MxInvalidUserException,
			MxUndefinedNodeGroupException, MxUnauthorizedUserException,
			MxUndefinedUserException, UnknownHostException,
            EmptyQueryResultsException, MxDuplicateNodeException;
			
	/**
	 * Has the same throws list as previewTool and differs only by passing an explicit MxUserName
	 * to the controller.
	 */
	public MxRunnableTask previewToolForUser(MxRunnableTask runnableTool,MxUserName userName)
		throws MxFailedAuthenticationException,
			MxInvalidTransactionException, MxUndefinedPropertyException,
			MxInvalidNodeNameException, MxInvalidToolException,
			MxUndefinedToolException, MxUndefinedNodeException,
			MxInvalidRunnableTaskException, MxInvalidUserException,
			MxUndefinedNodeGroupException, MxUnauthorizedUserException,
			MxUndefinedUserException, UnknownHostException,
                EmptyQueryResultsException, MxDuplicateNodeException;

	 /**
	  * Looks a task up by its MxObjectID and declares UndefinedTaskException for the case where
	  * the controller has no such task.
	  */
	 public TaskObject getTask(MxObjectID taskID)
		throws MxInvalidTransactionException, MxFailedAuthenticationException, UndefinedTaskException;

	/**
	 * Like runTool, this returns the controller's String for the started run, but it starts from a
	 * stored task's ID instead of a task object.
	 */
	public String manuallyRunTask(MxObjectID taskId) 
	   	throws MxInvalidTransactionException, UndefinedTaskException,
		MxFailedAuthenticationException, EmptyQueryResultsException, 
	        MxInvalidRunnableTaskException, MxUndefinedToolException,
	        MxObjectPersistenceException ;


	/**
	 * The returned MxObjectID is the same key type that getTask, manuallyRunTask and deleteTask
	 * accept.
	 */
	public MxObjectID addScheduledTask(TaskObject displayTaskObject) 
		throws MxInvalidTransactionException, MxFailedAuthenticationException,
			MxUndefinedUserException, MxUndefinedToolException,
			DuplicateTaskException, UndefinedQueryException, MxObjectPersistenceException;

	/**
	 * Also declares MxInvalidJobIDException, which no other method here declares.
	 */
	public void deleteTask(MxObjectID taskID)
		throws MxInvalidTransactionException, UndefinedTaskException, MxFailedAuthenticationException,
		MxObjectPersistenceException,MxInvalidJobIDException;
		

	/**
	 * Takes no separate ID, so whatever identifies the task to change must travel inside the
	 * TaskObject.
	 */
	public void modifyScheduledTask(TaskObject displayTaskObject) 
		throws MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolException,
                  MxFailedAuthenticationException, MxUndefinedUserException, UndefinedTaskException,
                  UndefinedQueryException, DuplicateTaskException;
	
   	/**
   	 * Returns a raw List, so the signature does not fix the element type and callers must cast.
   	 */
   	public List getTaskList() throws MxInvalidTransactionException,
		MxFailedAuthenticationException;

   	/**
   	 * Overload that hands a TaskFilter to the controller. The no-argument form passes no filter at
   	 * all.
   	 */
   	public List getTaskList(TaskFilter taskFilter) throws MxInvalidTransactionException,
		MxFailedAuthenticationException;

	/**
	 * Returns a raw List of scheduled tasks as the controller supplies it.
	 */
	public List getScheduledTaskList() throws MxInvalidTransactionException, MxFailedAuthenticationException;

	public List getTimeFilterList()
		throws MxInvalidTransactionException,MxFailedAuthenticationException,MxInvalidTransactionException;

	/**
	 * Replaces an existing filter and declares UndefinedTimeFilterException for the missing case.
	 */
	public void modifyTimeFilter(TimeFilter modTimeFilter) 
		throws MxInvalidTransactionException, MxObjectPersistenceException,UndefinedTimeFilterException,
		MxFailedAuthenticationException;

	/**
	 * Declares DuplicateTimeFilterException for the case where the controller rejects the filter
	 * as a duplicate.
	 */
	public void addTimeFilter(TimeFilter newTimeFilter) 
		throws MxInvalidTransactionException, DuplicateTimeFilterException,MxObjectPersistenceException,
                  MxFailedAuthenticationException;
                  
    /**
     * Identifies the filter by a String name only, unlike add and modify, which take a whole
     * TimeFilter.
     */
    public void deleteTimeFilter (String timeFilterName) 
    throws MxInvalidTransactionException, UndefinedTimeFilterException, MxObjectPersistenceException,
    MxFailedAuthenticationException;
	
}
