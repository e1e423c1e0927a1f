/*
 * Declares the remote operations for running, previewing, scheduling and listing tasks and for
 * managing time filters, each taking the caller's MxTransaction as its first argument. Every
 * method declares RemoteException, so the interface can be exported over RMI, and
 * MxInvalidTransactionException for a rejected transaction. TaskControllerImpl implements it by
 * forwarding each call to TaskController.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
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
import java.rmi.RemoteException;
import java.util.List;

/**
 * <p>The interface of TaskController.
 */
public interface TaskControllerIfc extends MxControllerIfc 
{

    /**
     * Runs the tool now rather than on a schedule and returns a String; it is the only method that
     * declares MxJobManagerBusyException, MxFailedWebLaunchException,
     * MxFailedAuthenticationException and NotBoundException.
     */
    public String runTool(MxTransaction transaction, MxRunnableTask runnableTool) throws  MxInvalidTransactionException, MxUndefinedPropertyException, MxInvalidNodeNameException, MxInvalidToolException, MxUndefinedToolException,  MxUndefinedNodeException,  MxInvalidRunnableTaskException, MxInvalidUserException,  MxUndefinedNodeGroupException, MxUnauthorizedUserException, MxUndefinedUserException, MxJobManagerBusyException, MxFailedWebLaunchException, MxFailedAuthenticationException, UnknownHostException, NotBoundException, RemoteException, MxObjectPersistenceException, EmptyQueryResultsException, MxDuplicateNodeException;
  
    /**
     * Returns an MxRunnableTask and declares none of the busy, web-launch or authentication
     * failures that runTool can raise.
     */
    public MxRunnableTask previewTool(MxTransaction transaction, MxRunnableTask runnableTool) throws  MxInvalidTransactionException, MxUndefinedPropertyException, MxInvalidNodeNameException, MxInvalidToolException, MxUndefinedToolException,  MxUndefinedNodeException,  MxInvalidRunnableTaskException, MxInvalidUserException,  MxUndefinedNodeGroupException, MxUnauthorizedUserException, MxUndefinedUserException, UnknownHostException, RemoteException, EmptyQueryResultsException , MxDuplicateNodeException;
  
    /**
     * Variant of previewTool that also takes an MxUserName, which is passed through to the
     * controller.
     */
    public MxRunnableTask previewToolForUser(MxTransaction transaction, MxRunnableTask runnableTool, MxUserName userName) throws  MxInvalidTransactionException, MxUndefinedPropertyException, MxInvalidNodeNameException, MxInvalidToolException, MxUndefinedToolException,  MxUndefinedNodeException,  MxInvalidRunnableTaskException, MxInvalidUserException,  MxUndefinedNodeGroupException, MxUnauthorizedUserException, MxUndefinedUserException, UnknownHostException, RemoteException, EmptyQueryResultsException, MxDuplicateNodeException;
  
    /**
     * Looks a task up by MxObjectID; UndefinedTaskException is declared for an ID that matches no
     * task.
     */
    public TaskObject getTask(MxTransaction transaction, MxObjectID taskID) throws  MxInvalidTransactionException, UndefinedTaskException, RemoteException;
  
    /**
     * Starts an existing task by its ID and returns a String, whereas runTool takes a whole
     * MxRunnableTask.
     */
    public String manuallyRunTask(MxTransaction transaction, MxObjectID taskId)  throws MxInvalidTransactionException,  UndefinedTaskException,  RemoteException, EmptyQueryResultsException, MxInvalidRunnableTaskException, MxUndefinedToolException, MxObjectPersistenceException;
  
    /**
     * Stores a new scheduled task and returns the MxObjectID for it.
     */
    public MxObjectID addScheduledTask(MxTransaction transaction, TaskObject taskObject) throws  MxInvalidTransactionException, MxUndefinedUserException, MxUndefinedToolException, DuplicateTaskException, MxObjectPersistenceException, UndefinedQueryException, RemoteException ;
  
    
    /**
     * The only method here that declares MxInvalidJobIDException.
     */
    public void deleteTask(MxTransaction transaction, MxObjectID taskID)  throws  MxInvalidTransactionException,  UndefinedTaskException, MxObjectPersistenceException, MxInvalidJobIDException, RemoteException;

    /**
     * Updates a scheduled task from the passed TaskObject; it declares the same checked exceptions
     * as addScheduledTask plus UndefinedTaskException.
     */
    public void modifyScheduledTask(MxTransaction transaction, TaskObject taskObject) throws  MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolException, MxUndefinedUserException, UndefinedTaskException, DuplicateTaskException, UndefinedQueryException , RemoteException;

    /**
     * Returns a raw List; this interface does not fix the element type.
     */
    public List getTaskList(MxTransaction transaction)  throws MxInvalidTransactionException, RemoteException;

    /**
     * Overload that narrows the task list with a TaskFilter.
     */
    public List getTaskList(MxTransaction transaction, TaskFilter taskFilter)  throws MxInvalidTransactionException, RemoteException;

    /**
     * Lists only scheduled tasks, unlike getTaskList.
     */
    public List getScheduledTaskList(MxTransaction transaction)  throws MxInvalidTransactionException, RemoteException;

    public List getTimeFilterList(MxTransaction transaction) throws MxInvalidTransactionException, RemoteException;

    /**
     * Time filters are added and modified as TimeFilter objects but deleted by name.
     */
    public void modifyTimeFilter(MxTransaction transaction, TimeFilter modTimeFilter) throws MxInvalidTransactionException, MxObjectPersistenceException, UndefinedTimeFilterException, RemoteException;

    public void addTimeFilter(MxTransaction transaction, TimeFilter newTimeFilter) throws MxInvalidTransactionException, DuplicateTimeFilterException, MxObjectPersistenceException, RemoteException;

    /**
     * Declares UndefinedTimeFilterException for a name that matches no filter.
     */
    public void deleteTimeFilter (MxTransaction transaction, String timeFilterName) throws MxInvalidTransactionException, UndefinedTimeFilterException, MxObjectPersistenceException, RemoteException;

}
