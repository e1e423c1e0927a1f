/*
 * Wraps task-manager calls for tasks bound to the "Action on Events" tool, so the portal gets
 * string result codes or thrown exceptions. The create, modify, toggle and delete methods either
 * fetch a task by name or build a new one, give it a schedule of type 1 and an optional time
 * filter, and hand it back to the TaskClient. They return "" on success and otherwise an "ERR_..."
 * code, after logging the exception to the shared debug subsystem. The list method keeps only
 * type-1 tasks whose tool name equals ACTION_ON_EVENTS_TOOL_NAME. The job methods resolve a task
 * by name and load each of its jobs through the MxJobClient. Callers pass in the clients, and the
 * class keeps no state beyond the debug subsystem and the tool-name constant.
 */
package com.hp.mx.portal.actiononevents;

import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.taskmanager.AutomationTaskStatus;
import com.hp.mx.core.taskmanager.DuplicateTaskException;
import com.hp.mx.core.taskmanager.InvalidTaskNameException;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskFilter;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.toolmanager.MxInvalidToolNameException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.core.tools.actiononevents.ActionOnEventsTaskParameters;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class ActionOnEventsClient {
    /////////////////////////////////////////////////////////////////////////////
    // ActionOnEventsClient(...)
    //
    public ActionOnEventsClient() {
    }

    /**
     * Shared by every method here: failures are logged at level 5, and time-filter tracing in
     * modifyActionOnEventsTask at level 15.
     */
    protected static final DebugSubsystem myDebug =
            DebugOutput.getDebugSubsystem("ActionOnEvents");

    /**
     * Used both to look up the tool when creating a task and to filter the task list, where it is
     * compared with equals against the tool name's toString, so it must match the registered tool
     * name exactly.
     */
    public static final String ACTION_ON_EVENTS_TOOL_NAME = "Action on Events";

    /**
     * Fetches the named task, overwrites its query id, parameters, owner and time filter, forces
     * schedule type 1, and saves with modifyScheduledTask. It returns "" on success and
     * ERR_READ_TASK when the name or lookup fails. Otherwise the code depends on the exception
     * type, and an unexpected Exception maps to ERR_UNDEFINED_TASK.
     */
    public static String modifyActionOnEventsTask(TaskClient tc, String taskName, String queryId,
                                                  String timeFilter, String taskOwner,
                                                  MxUser creatorUser,
                                                  ActionOnEventsTaskParameters taskParams) {
        TaskObject task = null;
        String result = "";

        // Any failure here, including a malformed task name, returns ERR_READ_TASK before anything
        // on the task is touched.
        try {
            TaskName tn = new TaskName(taskName);
            MxObjectID taskID = new MxObjectID(tn);
            task = tc.getTask(taskID);
        } catch (Throwable t) {
            myDebug.exception(t);
            myDebug.log(5, ":modifyActionOnEventsTask:" + t);
            return ("ERR_READ_TASK");
        }

        // Failures here are only logged. A non-numeric queryId such as "abc" makes parseInt throw,
        // so the parameters and owner set after it are skipped, yet the schedule change and the
        // save below still run.
        try {
            task.setQueryId(Integer.parseInt(queryId));
            task.setToolParameters(taskParams);
            task.setTaskOwner(taskOwner);
        } catch (Throwable t) {
            myDebug.exception(t);
            myDebug.log(5, ":modifyActionOnEventsTask:" + t);
        }

        ScheduleObject sched = task.getSchedule();

        myDebug.log(15, ":modifyActionOnEventsTask: timeFilter=" + timeFilter);

        // timeFilter must not be null. A blank or whitespace-only value such as "  " trims to "",
        // so filtering is disabled and the stored name is cleared, which leaves no old filter on
        // the task. Any other value is stored untrimmed.
        if (0 != timeFilter.trim().compareTo("")) {
            sched.setTimeFilterName(timeFilter);
            sched.setIsTimeFilterEnabled(true);
            myDebug.log(15, ":modifyActionOnEventsTask: timeFilter enabled");
        } else {
            sched.setTimeFilterName("");
            sched.setIsTimeFilterEnabled(false);
            myDebug.log(15, ":modifyActionOnEventsTask: timeFilter disabled");
        }

        // Type 1 is the value getActionOnEventsTaskList filters on, so a task saved here still
        // appears in that list.
        sched.setScheduleType(1);

        task.setSchedule(sched);

        // Checked task-manager exceptions map to their own codes. The last catch turns any other
        // Exception, such as a remote failure, into ERR_UNDEFINED_TASK.
        try {
            tc.modifyScheduledTask(task);
        } catch (MxFailedAuthenticationException e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            result = "ERR_AUTH_FAILED";
        } catch (MxInvalidTransactionException e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            result = "ERR_INVALID_TRANSACTION";
        } catch (MxUndefinedUserException e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            result = "ERR_UNDEFINED_USER";
        } catch (UndefinedTaskException e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            result = "ERR_UNDEFINED_TASK";
        } catch (MxUndefinedToolException e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            result = "ERR_UNDEFINED_TOOL";
        } catch (MxObjectPersistenceException e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            result = "ERR_SAVE_TASK";
        } catch (Exception e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            result = "ERR_UNDEFINED_TASK";
        }

        // Still "" when no catch ran, which callers treat as success.
        return (result);
    }

    /**
     * Fetches the named task and deletes it by its object ID. It returns "" on success and
     * ERR_READ_TASK if the lookup fails. Both persistence and job-ID failures give
     * ERR_DELETE_TASK.
     */
    public static String deleteActionOnEventsTask(TaskClient tc, String taskName,
                                                  MxUser creatorUser) {
        TaskObject task = null;
        String result = "";

        try {
            TaskName tn = new TaskName(taskName);
            MxObjectID taskID = new MxObjectID(tn);
            task = tc.getTask(taskID);
        } catch (Throwable t) {
            myDebug.exception(t);
            myDebug.log(5, ":modifyActionOnEventsTask:" + t);
            return ("ERR_READ_TASK");
        }

        try {
            // The delete uses the ID taken from the fetched object, not the one built from the
            // name, so it runs only after the task is confirmed to exist.
            tc.deleteTask(task.getObjectID());
        } catch (MxInvalidTransactionException e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            result = "ERR_INVALID_TRANSACTION";
        } catch (MxFailedAuthenticationException e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            result = "ERR_AUTH_FAILED";
        } catch (UndefinedTaskException e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            result = "ERR_UNDEFINED_TASK";
        } catch (MxObjectPersistenceException e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            result = "ERR_DELETE_TASK";
        } catch (MxInvalidJobIDException e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            result = "ERR_DELETE_TASK";
        }

        return (result);
    }

    /**
     * Flips the disabled flag of the task's schedule and saves it. A disabled task becomes enabled
     * and the other way round, so two calls restore the original state. Return codes follow the
     * same mapping as modifyActionOnEventsTask.
     */
    public static String enableDisableActionOnEventsTask(TaskClient tc, String taskName,
                                                         MxUser creatorUser) {
        TaskObject task = null;
        String result = "";

        try {
            TaskName tn = new TaskName(taskName);
            MxObjectID taskID = new MxObjectID(tn);
            task = tc.getTask(taskID);
        } catch (Throwable t) {
            myDebug.exception(t);
            myDebug.log(5, ":modifyActionOnEventsTask:" + t);
            return ("ERR_READ_TASK");
        }

        // The schedule is changed in place and then set back on the task, so the flag and the
        // other schedule settings reach the server together.
        ScheduleObject sched = task.getSchedule();

        if (sched.getScheduleIsDisabled()) {
            sched.setScheduleIsDisabled(false);
        } else {
            sched.setScheduleIsDisabled(true);
        }

        task.setSchedule(sched);

        try {
            tc.modifyScheduledTask(task);
        } catch (MxFailedAuthenticationException e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            result = "ERR_AUTH_FAILED";
        } catch (MxInvalidTransactionException e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            result = "ERR_INVALID_TRANSACTION";
        } catch (MxUndefinedUserException e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            result = "ERR_UNDEFINED_USER";
        } catch (UndefinedTaskException e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            result = "ERR_UNDEFINED_TASK";
        } catch (MxUndefinedToolException e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            result = "ERR_UNDEFINED_TOOL";
        } catch (MxObjectPersistenceException e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            result = "ERR_SAVE_TASK";
        } catch (Exception e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            result = "ERR_UNDEFINED_TASK";
        }

        return (result);
    }

    /**
     * Builds a new task owned by creatorUser and fills in the name, query id, parameters, the
     * Action on Events tool and a type-1 schedule, then adds it. Each stage returns its own code
     * at its first failure. Any other Exception, including a NumberFormatException from a
     * non-numeric queryId, returns ERR_SAVE_TASK, and "" means the task was added.
     */
    public static String createActionOnEventsTask(TaskClient tc, MxToolClient toolClient,
                                                  String taskName, String queryId,
                                                  String timeFilter, MxUser creatorUser,
                                                  ActionOnEventsTaskParameters taskParams) {
        TaskObject task;

        try {
            task = new com.hp.mx.core.taskmanager.TaskObject();
            // The owner is taken from the creator's user name here, whereas
            // modifyActionOnEventsTask takes an owner string from the caller.
            task.setTaskOwner(creatorUser.getNameString());
            try {
                task.setName(taskName);
            } catch (InvalidTaskNameException e) {
                myDebug.exception(e);
                myDebug.log(5, ":modifyActionOnEventsTask:" + e);
                return ("ERR_TASK_NAME");
            }
            task.setIsSystemDefined(false);
            task.setQueryId(Integer.parseInt(queryId));
            task.setToolParameters(taskParams);
            MxObjectName aoneName = null;
            try {
                // The tool is always the fixed Action on Events tool. If no tool with that name is
                // registered, getTool fails and the method returns ERR_UNDEFINED_TOOL_NAME.
                aoneName = new MxToolName(ACTION_ON_EVENTS_TOOL_NAME);
            } catch (MxInvalidToolNameException e) {
                myDebug.exception(e);
                myDebug.log(5, ":modifyActionOnEventsTask:" + e);
                return ("ERR_INVALID_TOOL_NAME");
            }
            MxObjectID aoneID = new MxObjectID(aoneName);
            MxTool aoneTool = null;
            try {
                aoneTool = toolClient.getTool(aoneID);
            } catch (MxUndefinedToolException e) {
                myDebug.exception(e);
                myDebug.log(5, ":modifyActionOnEventsTask:" + e);
                return ("ERR_UNDEFINED_TOOL_NAME");
            }
            task.setMxTool(aoneTool);
            ScheduleObject sched = new ScheduleObject();
            // For a blank filter the fresh schedule only gets the flag cleared. No name is set,
            // because there is no earlier value to clear.
            if (0 != timeFilter.trim().compareTo("")) {
                sched.setTimeFilterName(timeFilter);
                sched.setIsTimeFilterEnabled(true);
            } else {
                sched.setIsTimeFilterEnabled(false);
            }
            sched.setScheduleType(1);
            task.setSchedule(sched);
            try {
                // Adding a task whose name already exists raises DuplicateTaskException, which
                // gives ERR_DUPLICATE_TASK, and nothing else is changed.
                tc.addScheduledTask(task);
            } catch (MxInvalidTransactionException e) {
                myDebug.exception(e);
                myDebug.log(5, ":modifyActionOnEventsTask:" + e);
                return ("ERR_INVALID_TRANSACTION");
            } catch (MxUndefinedUserException e) {
                myDebug.exception(e);
                myDebug.log(5, ":modifyActionOnEventsTask:" + e);
                return ("ERR_UNDEFINED_USER");
            } catch (MxUndefinedToolException e) {
                myDebug.exception(e);
                myDebug.log(5, ":modifyActionOnEventsTask:" + e);
                return ("ERR_UNDEFINED_TOOL");
            } catch (DuplicateTaskException e) {
                myDebug.exception(e);
                myDebug.log(5, ":modifyActionOnEventsTask:" + e);
                return ("ERR_DUPLICATE_TASK");
            } catch (MxObjectPersistenceException e) {
                myDebug.exception(e);
                myDebug.log(5, ":modifyActionOnEventsTask:" + e);
                return ("ERR_SAVE_SCHED");
            }
        } catch (Exception e) {
            // Catches everything the inner blocks don't handle, such as the NumberFormatException
            // from parseInt or a remote failure.
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            return ("ERR_SAVE_TASK");
        }

        return (new String(""));
    }

    /**
     * Asks the server for type-1 tasks, keeps those whose tool name string equals the Action on
     * Events name, and returns them sorted. Exceptions are logged and rethrown unchanged, and no
     * matching tasks gives an empty list.
     */
    public static List getActionOnEventsTaskList(TaskClient tc, MxUser creatorUser)
            throws MxInvalidToolNameException, MxObjectPersistenceException,
                   MxFailedAuthenticationException, MxInvalidTransactionException,
                   NotBoundException, RemoteException {
        List taskList = new Vector();
        MxToolName aoneToolName = null;

        // get name for Action on Events tool
        try {
            aoneToolName = new MxToolName(ACTION_ON_EVENTS_TOOL_NAME);
        } catch (MxInvalidToolNameException e) {
            myDebug.exception(e);
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            throw (e);
        }

        // The filter narrows the request to schedule type 1 on the server side. The tool-name
        // check below then narrows it further in the loop.
        TaskFilter tfilter = new TaskFilter();
        tfilter.addScheduleType(1);
        try {
            ListIterator li = tc.getTaskList(tfilter).listIterator();

            while (li.hasNext()) {
                TaskObject task = (TaskObject) li.next();

                // keep only the action on events tasks
                if (task.getMxTool().getName().toString().equals(aoneToolName.toString()))

                    taskList.add(task);
            }
        } catch (MxInvalidTransactionException e) {
            myDebug.exception(e);
            myDebug.log(5, ":getActionOnEventsTaskList:" + e);
            throw (e);
        }

        // Collections.sort relies on TaskObject's natural ordering, so every element must be
        // Comparable to the others.
        java.util.Collections.sort(taskList);

        return (taskList);
    }

    /**
     * Turns the name into an object ID and fetches the task, logging and rethrowing a bad name, an
     * unknown task or a transaction failure. The task is returned whatever tool it uses.
     */
    public static TaskObject getActionOnEventsTaskByName(TaskClient tc, String taskName)
            throws MxObjectPersistenceException, MxFailedAuthenticationException,
                   NotBoundException, RemoteException, InvalidTaskNameException,
                   UndefinedTaskException, MxInvalidTransactionException {
        TaskObject task = null;
        MxObjectID taskID = null;

        // get name for task
        try {
            taskID = new MxObjectID(new TaskName(taskName));
        } catch (InvalidTaskNameException e) {
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            throw (e);
        }

        try {
            task = tc.getTask(taskID);
        } catch (UndefinedTaskException e) {
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            throw (e);
        } catch (MxInvalidTransactionException e) {
            myDebug.log(5, ":modifyActionOnEventsTask:" + e);
            throw (e);
        }

        return (task);
    }

    /**
     * Resolves the task by name, asks the job client for the job IDs tied to its object ID, and
     * loads each job in that order. Every catch rethrows unchanged, so any failure ends the call
     * without a partial list.
     */
    public static List getJobsList(TaskClient tc, MxJobClient jc, MxUser creatorUser,
                                   String taskName)
            throws MxInvalidToolNameException, MxObjectPersistenceException,
                   MxFailedAuthenticationException, NotBoundException, RemoteException,
                   InvalidTaskNameException, UndefinedTaskException,
                   MxInvalidJobIDException, MxInvalidTransactionException {
        List jobsList = new java.util.Vector();

        try {
            TaskObject task = getActionOnEventsTaskByName(tc, taskName);

            // get the jobs associated with this task
            ListIterator iter = jc.getJobIDListForTask(task.getObjectID()).listIterator();

            while (iter.hasNext()) {
                // Each entry from getJobIDListForTask is cast to String, so that list must hold
                // job ID strings.
                String jobID = (String) iter.next();
                MxJob job = jc.getJob(jobID);

                jobsList.add(job);
            }
        } catch (InvalidTaskNameException e) {
            throw (e);
        } catch (NotBoundException e) {
            throw (e);
        } catch (MxFailedAuthenticationException e) {
            throw (e);
        } catch (MxObjectPersistenceException e) {
            throw (e);
        } catch (UndefinedTaskException e) {
            throw (e);
        } catch (RemoteException e) {
            throw (e);
        } catch (MxInvalidJobIDException e) {
            throw (e);
        } catch (MxInvalidTransactionException e) {
            throw (e);
        }

        return (jobsList);
    }

    /**
     * Reads the stored results for one job ID through a new AutomationTaskStatus and returns
     * whatever list readTaskResults gives. creatorUser must be non-null, since its object ID is
     * read first.
     */
    public static List getJobResultsList(MxUser creatorUser, String jobID) {
        MxCoreTransaction cTran = new MxCoreTransaction(creatorUser.getObjectID());
        List jobResultsList = new java.util.Vector();
        AutomationTaskStatus as = new AutomationTaskStatus();

        jobResultsList = as.readTaskResults(jobID);

        return (jobResultsList);
    }
}
