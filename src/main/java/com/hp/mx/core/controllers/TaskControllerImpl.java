/*
 * Exports the task operations over RMI by delegating every TaskControllerIfc call, plus listener
 * registration, to one TaskController obtained at construction. Each method passes its arguments
 * straight through and returns the controller's result, adding no checks of its own. Any exception
 * the controller throws reaches the remote caller unchanged. Three calls change name on the way:
 * runTool goes to addRunNowTask, previewTool to previewTask, and previewToolForUser to
 * previewTaskForUser.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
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
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

/**
 * <p>The implementation of TaskController methods, this class forwards
 * the remote method invocations to the TaskController.
 */
public class TaskControllerImpl extends UnicastRemoteObject implements TaskControllerIfc {

    /**
     * Set once in the constructor and used by every forwarding method.
     */
    private TaskController myController;

    /**
     * <p>Default constructor.
     */

    public TaskControllerImpl() throws MxObjectPersistenceException, RemoteException {
        // UnicastRemoteObject's constructor exports this object for remote calls, which is why
        // RemoteException is declared.
        super();
        // An MxObjectPersistenceException from this lookup propagates out of the constructor, so
        // no Impl is created without a controller call having been made.
        myController = TaskController.getDefaultController();
    }

    /** 
     * <p>Runs the tool now.
     */
    public String runTool(MxTransaction transaction, MxRunnableTask runnableTask) throws  MxInvalidTransactionException, MxUndefinedPropertyException, MxInvalidNodeNameException, MxInvalidToolException, MxUndefinedToolException,  MxUndefinedNodeException,  MxInvalidRunnableTaskException, MxInvalidUserException,  MxUndefinedNodeGroupException, MxUnauthorizedUserException, MxUndefinedUserException, MxFailedWebLaunchException, MxJobManagerBusyException, MxFailedAuthenticationException, UnknownHostException, NotBoundException, RemoteException, MxObjectPersistenceException, EmptyQueryResultsException, MxDuplicateNodeException {

        // The run-now request becomes addRunNowTask on the controller, and its String result is
        // returned as is.
        return myController.addRunNowTask(transaction, runnableTask);
    }

    /**
     * <p>Pre-view the tool.
     */
    public MxRunnableTask previewTool(MxTransaction transaction, MxRunnableTask runnableTool) throws  MxInvalidTransactionException, MxUndefinedPropertyException, MxInvalidNodeNameException, MxInvalidToolException, MxUndefinedToolException,  MxUndefinedNodeException,  MxInvalidRunnableTaskException, MxInvalidUserException,  MxUndefinedNodeGroupException, MxUnauthorizedUserException, MxUndefinedUserException, UnknownHostException, RemoteException, EmptyQueryResultsException, MxDuplicateNodeException {
        // Maps to previewTask on the controller.
        return myController.previewTask(transaction, runnableTool);
    }

    /**
     * <p>Pre-view the tool for the given user.
     */
    public MxRunnableTask previewToolForUser(MxTransaction transaction, MxRunnableTask runnableTool, MxUserName userName) throws  MxInvalidTransactionException, MxUndefinedPropertyException, MxInvalidNodeNameException, MxInvalidToolException, MxUndefinedToolException,  MxUndefinedNodeException,  MxInvalidRunnableTaskException, MxInvalidUserException,  MxUndefinedNodeGroupException, MxUnauthorizedUserException, MxUndefinedUserException, UnknownHostException, RemoteException, EmptyQueryResultsException, MxDuplicateNodeException {
        // Maps to previewTaskForUser, passing userName through unchanged.
        return myController.previewTaskForUser(transaction, runnableTool, userName);
    }

    /**
     * <p>Retrieve the task specified by the task ID.
     */
    public TaskObject getTask(MxTransaction transaction, MxObjectID taskID) throws  MxInvalidTransactionException, UndefinedTaskException, RemoteException {
        // Direct pass-through; the task ID is not checked here.
        return myController.getTask(transaction, taskID);
    }

    /**
     * <p> Manually run the task specified by the task ID.
     */
    public String manuallyRunTask(MxTransaction transaction, MxObjectID taskId)  throws MxInvalidTransactionException,  UndefinedTaskException,  RemoteException, EmptyQueryResultsException, MxInvalidRunnableTaskException, MxUndefinedToolException, MxObjectPersistenceException {
        // Same method name on the controller; its String result is returned unchanged.
        return myController.manuallyRunTask(transaction, taskId);
    }

    /**
     *
     * <p>Add a scheduled task.
     */
    public MxObjectID addScheduledTask(MxTransaction transaction, TaskObject taskObject) throws  MxInvalidTransactionException, MxUndefinedUserException, MxUndefinedToolException, DuplicateTaskException, MxObjectPersistenceException, UndefinedQueryException, RemoteException  {
        // Returns the MxObjectID produced by the controller.
        return myController.addScheduledTask(transaction, taskObject);
    }

    /**
     *
     * <p>Delete a task.
     */
    public void deleteTask(MxTransaction transaction, MxObjectID taskID)  throws  MxInvalidTransactionException,  UndefinedTaskException, MxObjectPersistenceException, RemoteException, MxInvalidJobIDException {
        // Declares MxInvalidJobIDException alongside the interface's other exceptions, in a
        // different order, which Java allows.
        myController.deleteTask(transaction, taskID);

    }

    /**
     *
     * <p>Modify a scheduled task.
     */
    public void modifyScheduledTask(MxTransaction transaction, TaskObject taskObject) throws  MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedToolException, MxUndefinedUserException, UndefinedQueryException, UndefinedTaskException, DuplicateTaskException, RemoteException  {
        // Every declared exception comes from the controller call; this method throws none of its
        // own.
        myController.modifyScheduledTask(transaction, taskObject);
    }

    /**
     *
     * <p>list all task records for the session.
     */
    public List getTaskList(MxTransaction transaction)  throws MxInvalidTransactionException, RemoteException {
        // Returns the controller's list object as is.
        return myController.getTaskList(transaction);
    }   

    /**
     *
     * <p>list all scheduled tasks.
     */
    public List getScheduledTaskList(MxTransaction transaction)  throws MxInvalidTransactionException, RemoteException {
        // Lists only scheduled tasks, by delegating to the controller's method of the same name.
        return myController.getScheduledTaskList(transaction);
    }
    
    /**
     *
     * <p>list all task records matching the task filter.
     */
    public List getTaskList(MxTransaction transaction, TaskFilter taskFilter)  throws MxInvalidTransactionException, RemoteException {
        // The TaskFilter is passed through without inspection.
        return myController.getTaskList(transaction, taskFilter);
    }   
       
    /**
     * <p>Add a remote event listener to the controller.
     */
    public void addListener(MxRemoteEventListener listener) throws RemoteException {

        // Register this client with RemoteEventListener
        myController.addListener(listener);
    }

    /**
     * Counterpart of addListener; it unregisters by delegating to the controller.
     */
    public void removeListener(MxRemoteEventListener listener) throws RemoteException {
        myController.removeListener(listener);
    }

    /**
     * Returns the controller's time-filter list as is.
     */
    public List getTimeFilterList(MxTransaction transaction) throws MxInvalidTransactionException, RemoteException {
        return myController.getTimeFilterList(transaction);
    }

    /**
     * Passes the modified TimeFilter through to the controller.
     */
    public void modifyTimeFilter(MxTransaction transaction, TimeFilter modTimeFilter) throws MxInvalidTransactionException, MxObjectPersistenceException, UndefinedTimeFilterException, RemoteException {
        myController.modifyTimeFilter(transaction, modTimeFilter);
    }

    /**
     * Passes the new TimeFilter through to the controller.
     */
    public void addTimeFilter(MxTransaction transaction, TimeFilter newTimeFilter) throws MxInvalidTransactionException, DuplicateTimeFilterException, MxObjectPersistenceException, RemoteException  {
        myController.addTimeFilter(transaction, newTimeFilter);
    }

    /**
     * The filter is identified only by its name here.
     */
    public void deleteTimeFilter (MxTransaction transaction, String timeFilterName) throws MxInvalidTransactionException, UndefinedTimeFilterException, MxObjectPersistenceException, RemoteException {
        myController.deleteTimeFilter(transaction, timeFilterName);
    }


}
