package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxInvalidSyntaxException;
import com.hp.mx.cli.exceptions.MxMissingOptionValueException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.List;

/**
 * This class is part of the MX Command-Line Interface (CLI) application.
 * 
 * This class handles the actual parameter parsing and processing of user
 * requests to modify task ownership.
 * 
 * @see MxTaskCLIExecutor
 * 
 */
public class MxTaskOwnershipCLIExecutor extends MxTaskCLIExecutor

{
    private static final String TRACER_NAME = "MxTaskOwnershipCLIExecutor";

    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Message ID: <code>MXTASK_CHANGE_TASK_OWNER_LABEL</code>. Default
     * message: <code>Changing task owner</code>
     */
    private static final String DEFAULT_MXTASK_CHANGE_TASK_OWNER = "Changing task owner";

    /**
     * Message ID: <code>MXTASK_COULD_NOT_CHANGE_TASK_OWNER_LABEL</code>.
     * Default message: <code>Could not change task owner</code>
     */
    private static final String DEFAULT_MXTASK_COULD_NOT_CHANGE_TASK_OWNER = "Could not change task owner";

    /**
     * Message ID: <code>MXTASK_TASK_OWNER_HAS_BEEN_CHANGED_LABEL</code>.
     * Default message: <code>Task owner has been changed</code>
     */
    private static final String DEFAULT_MXTASK_TASK_OWNER_HAS_BEEN_CHANGED = "Task owner has been changed";

    /**
     * Message ID: <code>MXTASK_TASK_NOT_FOUND_LABEL</code>. Default message:
     * <code>Task not found</code>
     */
    private static final String DEFAULT_MXTASK_TASK_NOT_FOUND = "Task not found";

    /**
     * Message ID: <code>MXTASK_INVALID_TRANSACTION_LABEL</code>. Default
     * message: <code>Invalid transaction</code>
     */
    private static final String DEFAULT_MXTASK_INVALID_TRANSACTION = "Invalid transaction";

    /**
     * Message ID: <code>MXTASK_UNDEFINED_TASK_LABEL</code>. Default message:
     * <code>Undefined task</code>
     */
    private static final String DEFAULT_MXTASK_UNDEFINED_TASK = "Undefined task";

    /**
     * Message ID: <code>MXTASK_FAILED_AUTHENTICATION_LABEL</code>. Default
     * message: <code>Failed authentication</code>
     */
    private static final String DEFAULT_MXTASK_FAILED_AUTHENTICATION = "Failed authentication";

    /**
     * Message ID: <code>MXTASK_EXCEPTION_FAILURE_LABEL</code>. Default
     * message: <code>Exception Failure</code>
     */
    private static final String DEFAULT_MXTASK_EXCEPTION_FAILURE = "Exception Failure";

    // Preparation for localization. Externalizes message strings and provides
    // foundation for modification and localization.

    /** The message: Changing task owner */
    final String smsgChangeTaskOwner = MSG_BUNDLE.getString("MXTASK_CHANGE_TASK_OWNER_LABEL",
            DEFAULT_MXTASK_CHANGE_TASK_OWNER);

    /** The message: Could not change task owner */
    final String smsgCouldNotChangeTaskOwner = MSG_BUNDLE.getString(
            "MXTASK_COULD_NOT_CHANGE_TASK_OWNER_LABEL",
            DEFAULT_MXTASK_COULD_NOT_CHANGE_TASK_OWNER);

    /** The message: Task owner has been changed */
    final String smsgTaskOwnerHasBeenChanged = MSG_BUNDLE.getString(
            "MXTASK_TASK_OWNER_HAS_BEEN_CHANGED_LABEL",
            DEFAULT_MXTASK_TASK_OWNER_HAS_BEEN_CHANGED);

    /** The message: Task not found */
    final String smsgTaskNotFound = MSG_BUNDLE.getString("MXTASK_TASK_NOT_FOUND_LABEL",
            DEFAULT_MXTASK_TASK_NOT_FOUND);

    /** The message: Invalid transaction */
    final String smsgInvalidTransaction = MSG_BUNDLE.getString(
            "MXTASK_INVALID_TRANSACTION_LABEL", DEFAULT_MXTASK_INVALID_TRANSACTION);

    /** The message: Undefined task */
    final String smsgUndefinedTask = MSG_BUNDLE.getString("MXTASK_UNDEFINED_TASK_LABEL",
            DEFAULT_MXTASK_UNDEFINED_TASK);

    /** The message: Failed authentication */
    final String smsgFailedAuthentication = MSG_BUNDLE.getString(
            "MXTASK_FAILED_AUTHENTICATION_LABEL", DEFAULT_MXTASK_FAILED_AUTHENTICATION);

    /** The message: Exception Failure */
    final String smsgExceptionFailure = MSG_BUNDLE.getString("MXTASK_EXCEPTION_FAILURE_LABEL",
            DEFAULT_MXTASK_EXCEPTION_FAILURE);

    /**
     * MxObjectID value for the MxObject assigned to this object model data
     * item.
     */
    private MxObjectID myObjectID;

    /**
     * MxObjectName value for the MxObject assigned to this object model data
     * item.
     */
    private MxObjectName myObjectName;

    /**
     * <p>
     * Performs the primary task to be accomplished for this command: looks up
     * the user-specified task (case insensitive) and assigns it the new
     * owner.
     * </p>
     * <p>
     * This is the primary executer method of each CLI Executor class.
     * </p>
     * 
     * @throws MxException
     *             throws an MxException-type for any failures generated.
     */
    public void execute() throws MxException {

        // Trace name matches the method signature so enter/exit entries pair up in the trace log.
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
        DEBUG.log("Attempting to change task owner for: " + myTaskname);

        // Let's ensure that parent activites are done and validated.
        super.execute();

        String sTaskName = "";
        String sTaskOwner = "";
        StringBuffer sbOutputLine = new StringBuffer();
        boolean bFoundMatchingTaskname = false;

        TaskObject oTaskObject = null;
        TaskName oTaskName = null;

        try {

            DEBUG.log("Getting all scheduled tasks from remote task client.");
            // The whole list is fetched and searched here. The name lookup is done on the client
            // side, not by the task client.
            List taskList = myTaskClient.getScheduledTaskList();

            DEBUG.log("Searching for user-specified task in tasklist:" + myTaskname);

            // We're assuming a small number of tasks in the tasklist
            // We'll skip any special search algorithm (other than case
            // insensitive)
            for (int ndx = 0; ndx < taskList.size(); ndx++) {
                oTaskObject = (TaskObject) taskList.get(ndx);
                oTaskName = oTaskObject.getName();

                sTaskName = oTaskName.toString();
                // If this is the user-specified task...
                if (sTaskName.equalsIgnoreCase(myTaskname)) {
                    bFoundMatchingTaskname = true;
                    break;
                }
            } // end for - search taskList by taskname

            // oTaskObject holds the matching task only when the flag is set. When there is no
            // match, it holds the last task in the list, or null if the list is empty.
            if (bFoundMatchingTaskname) {
                DEBUG.log("Found user-specified task in tasklist: ".concat(sTaskName));
                // The previous owner is read only for the trace message.
                sTaskOwner = oTaskObject.getTaskOwner();
                DEBUG.log("Changing task owner from " + sTaskOwner + " to " + myTaskOwner);

                try {
                    // The owner is changed on the local copy first. The change reaches the task
                    // client only through modifyScheduledTask.
                    oTaskObject.setTaskOwner(myTaskOwner);
                    myTaskClient.modifyScheduledTask(oTaskObject);
                    // If we come to this point, it was successful.
                    DEBUG.log(smsgTaskOwnerHasBeenChanged);
                    myOutPrintWriter.println(smsgTaskOwnerHasBeenChanged);
                } catch (MxInvalidTransactionException e) {
                    DEBUG.log(smsgInvalidTransaction);
                    myOutPrintWriter.println(smsgCouldNotChangeTaskOwner.concat(" - ").concat(
                            smsgInvalidTransaction));
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                } catch (MxObjectPersistenceException e) {
                    DEBUG.log(smsgCouldNotChangeTaskOwner);
                    myOutPrintWriter.println(smsgCouldNotChangeTaskOwner);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                } catch (UndefinedTaskException e) {
                    DEBUG.log(smsgUndefinedTask);
                    myOutPrintWriter.println(smsgCouldNotChangeTaskOwner.concat(" - ").concat(
                            smsgUndefinedTask));
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                } catch (Exception e) {
                    DEBUG.log(smsgCouldNotChangeTaskOwner);
                    myOutPrintWriter.println(smsgCouldNotChangeTaskOwner);
                } // end try - change the task owner.

            } // end if - found user-specified task
            else {
                DEBUG.log(smsgCouldNotChangeTaskOwner.concat(" - ").concat(smsgTaskNotFound));
                myOutPrintWriter
                        .println(smsgCouldNotChangeTaskOwner.concat(" - ").concat(smsgTaskNotFound));
            } // end else - did not find user-specified task.

        } catch (MxException e) {
            DEBUG.log(smsgCouldNotChangeTaskOwner);
            myOutPrintWriter.println(smsgCouldNotChangeTaskOwner.concat(" - ").concat(
                    smsgExceptionFailure));
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    } // end method - public void execute()

    /**
     * Validates command line arguments. Confirms that all mandatory arguments
     * have been assigned.
     * 
     * @throws MxInvalidSyntaxException
     *             Main reason to throw this exception is when a required
     *             argument has not been specified.
     * @throws MxException
     */
    public void validate() throws MxException {

        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        // Ensure that both the task name and the new owner have been given.
        if (!myTasknameFlag) {
            MxInvalidSyntaxException e = new MxMissingOptionValueException("Taskname");
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        if (!myTaskOwnerFlag) {
            MxInvalidSyntaxException e = new MxMissingOptionValueException("TaskOwner");
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    } // end validate()

    /**
     * This method assigns the values given by the command line arguments, if
     * any, for specifying 1) the task name, and 2) the new owner.
     * <ul>
     * <li>first -o Taskname;</li>
     * <li>second -o NewOwner.</li>
     * </ul>
     * 
     * @param option
     *            Flag/Option Character
     * @param value
     *            String value of argument to be assigned.
     * @throws MxException
     *             Typically they are <b><i>MxMissing...Exception </i></b>and
     *             <b><i>MxInvalid...Exception </i></b>
     */

    public void assignArgumentValue(int option, String value) throws MxException {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        switch (option) {
        // Values are assigned by order, not by letter. The first -o is the task name and every
        // later -o is the owner, so a third -o replaces the owner given by the second.
        case 'o':
            // if we havent received the taskname parameter yet, then assume
            // that this is the taskname.
            if (!myTasknameFlag) {
                DEBUG.log("-o option detected - Saving Taskname.");
                myTaskname = value;
                myTasknameFlag = true;
            } else {
                DEBUG.log("-o option detected - Saving NewOwner.");
                myTaskOwner = value;
                myTaskOwnerFlag = true;
            }
            DEBUG.exit(METHOD_NAME);
            return;
        default:
            // Any option letter other than 'o' is rejected by throwing the exception, with the
            // option shown as a character.
            MxInvalidOptionException e = new MxInvalidOptionException((char) option);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;

        } // end case statement - option list

    } // end assignArgumentValue()

} // end class - MxTaskOwnershipCLIExecutor
