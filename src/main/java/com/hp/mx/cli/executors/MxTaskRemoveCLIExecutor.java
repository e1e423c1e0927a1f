package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.List;

/**
 * This class contains the present implementation of the MxExecutor for the
 * MxTaskRemoveCLI.
 */
public class MxTaskRemoveCLIExecutor extends MxTaskCLIExecutor
{
    // debug code tracer instance
    private static final String TRACER_NAME = "MxTaskRemoveCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer( TRACER_NAME );

    private static final String DEFAULT_MXTASK_REMOVING_TASK = "Removing task";
    private static final String DEFAULT_MXTASK_COULD_NOT_REMOVE_TASK = "Could not remove task";
    private static final String DEFAULT_MXTASK_TASK_HAS_BEEN_REMOVED = "Task has been removed";
    private static final String DEFAULT_MXTASK_TASK_NOT_FOUND = "Task not found";
    private static final String DEFAULT_MXTASK_INVALID_TRANSACTION = "Invalid transaction";
    private static final String DEFAULT_MXTASK_UNDEFINED_TASK = "Undefined task";
    private static final String DEFAULT_MXTASK_FAILED_AUTHENTICATION = "Failed authentication";
    private static final String DEFAULT_MXTASK_EXCEPTION_FAILURE = "Exception Failure";

    final String smsgRemovingTask        = MSG_BUNDLE.getString("MXTASK_REMOVING_TASK_LABEL",        DEFAULT_MXTASK_REMOVING_TASK);
    final String smsgCouldNotRemoveTask  = MSG_BUNDLE.getString("MXTASK_COULD_NOT_REMOVE_TASK_LABEL", DEFAULT_MXTASK_COULD_NOT_REMOVE_TASK); 
    final String smsgTaskHasBeenRemoved  = MSG_BUNDLE.getString("MXTASK_TASK_HAS_BEEN_REMOVED_LABEL", DEFAULT_MXTASK_TASK_HAS_BEEN_REMOVED); 
    final String smsgTaskNotFound        = MSG_BUNDLE.getString("MXTASK_TASK_NOT_FOUND_LABEL",        DEFAULT_MXTASK_TASK_NOT_FOUND);
    final String smsgInvalidTransaction  = MSG_BUNDLE.getString("MXTASK_INVALID_TRANSACTION_LABEL",   DEFAULT_MXTASK_INVALID_TRANSACTION);
    final String smsgUndefinedTask       = MSG_BUNDLE.getString("MXTASK_UNDEFINED_TASK_LABEL",        DEFAULT_MXTASK_UNDEFINED_TASK);
    final String smsgFailedAuthentication= MSG_BUNDLE.getString("MXTASK_FAILED_AUTHENTICATION_LABEL", DEFAULT_MXTASK_FAILED_AUTHENTICATION);
    final String smsgExceptionFailure    = MSG_BUNDLE.getString("MXTASK_EXCEPTION_FAILURE_LABEL",     DEFAULT_MXTASK_EXCEPTION_FAILURE);
    
    private MxObjectID      myObjectID;
    private MxObjectName    myObjectName;
 
    /**
     * Override CLIExecutor() generic public execute() to perform any actions needed
     * to run to completion.
     */
    public void execute() throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter( METHOD_NAME );
        
        DEBUG.log( "Attempting to remove specified task: " + myTaskname );


        super.execute();  // connect to remote task client.

	// Tracking Variables
	String          sTaskName = "";
	StringBuffer    sbMsgBuffer = new StringBuffer();
	boolean		bFoundMatchingTaskname = false;
        TaskObject      oTaskObject = null;
        TaskName        oTaskName = null;
	
        try
        {
            // Get the scheduled task list from the remote task client.
            DEBUG.log( "Getting all scheduled tasks from remote task client." );
            // The whole scheduled list is fetched and searched locally, because the user supplies
            // a name while deleteTask needs the task's object ID.
            List taskList = this.myTaskClient.getScheduledTaskList();

            DEBUG.log( "Searching for user-specified task in tasklist:" + this.myTaskname );
 
            for (int ndx=0; ndx < taskList.size(); ndx++)
            {
                // get the next task object from the queue of remote tasks
                oTaskObject = (TaskObject)( taskList.get(ndx) );		
                oTaskName = oTaskObject.getName(); 
                sTaskName = oTaskName.toString();
                
                // The match ignores case, so "Backup" and "BACKUP" select the same task. The first
                // match in list order wins, and later tasks with names that differ only in case
                // are never reached.
                if( sTaskName.equalsIgnoreCase(this.myTaskname) )
                {
                    // This flag decides two things: whether deletion is attempted, and whether the
                    // success line is printed after the outer try.
                    bFoundMatchingTaskname = true;
                    break ;
                }
            }
            
            if( bFoundMatchingTaskname )
            {
                DEBUG.log( "Found user-specified task in tasklist: " + sTaskName );

		try
                {
                    // echo processing message while trying to remove the task, exceptions will be thrown from here
                    sbMsgBuffer.setLength(0);
                    // For example, this prints: Removing task: "nightly" (with the localized label
                    // in place of "Removing task"). It is echoed before deleteTask, so the line
                    // appears even when the delete then fails.
                    sbMsgBuffer.append(this.smsgRemovingTask).append(": \"").append(sTaskName).append("\"");
                    myOutPrintWriter.println( sbMsgBuffer.toString() );
	
                    // try to remove the specified task now
                    DEBUG.log( "Attempting to Remove task (" + sTaskName + ") now via remote task client." );
                    DEBUG.log( "Calling: myTaskClient.deleteTask(oTaskObject.getObjectID())..." );
                    // Deletion uses the object ID of the matched entry, not the typed name. The
                    // task deleted is the one that matched case-insensitively.
                    myTaskClient.deleteTask(  oTaskObject.getObjectID() );
                }
                catch (MxInvalidTransactionException e)
                {
                    // display error msg and rethrow
                    DEBUG.log( this.smsgInvalidTransaction );
                    myOutPrintWriter.println( this.smsgCouldNotRemoveTask + " - " + this.smsgInvalidTransaction );
                    DEBUG.exception( e );
                    DEBUG.exit( METHOD_NAME );

                    // Each specific handler prints its own message and rethrows. The rethrown
                    // exception is then caught by the outer MxException handler, which prints a
                    // second, generic failure line before rethrowing again.
                    throw(e);
                }
                catch (UndefinedTaskException e)
                {
                    // display error msg and rethrow
                    DEBUG.log( this.smsgUndefinedTask );
                    myOutPrintWriter.println( this.smsgCouldNotRemoveTask + " - " + this.smsgUndefinedTask );
                    DEBUG.exception( e );
                    DEBUG.exit( METHOD_NAME );

                    throw(e);
                }
                catch (MxObjectPersistenceException e)
                {
                    // display error msg and rethrow
                    myOutPrintWriter.println( this.smsgCouldNotRemoveTask );
                    DEBUG.exception( e );
                    DEBUG.exit( METHOD_NAME );

                    throw(e);
                }
                catch (MxInvalidJobIDException e)
                {
                    // display error msg and rethrow
                    myOutPrintWriter.println( this.smsgCouldNotRemoveTask );
                    DEBUG.exception( e );
                    DEBUG.exit( METHOD_NAME );

                    throw(e);
                }
            }
            // else - didn't find matching name in list
            else
            {
                // display error msg
                myOutPrintWriter.println( this.smsgCouldNotRemoveTask + " - " + this.smsgTaskNotFound);
                DEBUG.log( this.smsgCouldNotRemoveTask + " - " + this.smsgTaskNotFound);
            }
        }
        catch (MxException e)  // general error catch
        {
            // display error msg and rethrow
            myOutPrintWriter.println( this.smsgCouldNotRemoveTask + " - " + this.smsgExceptionFailure );
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );

            // This also covers failures from getScheduledTaskList and from the name lookups. The
            // rethrow ensures the success message below is reached only when no exception
            // occurred.
            throw(e);
        }

        
        // Let this message stand as the last output on successfully execution
        if( bFoundMatchingTaskname )
        {
            DEBUG.log( this.smsgTaskHasBeenRemoved );
            myOutPrintWriter.println( this.smsgTaskHasBeenRemoved );
        }

        DEBUG.exit(METHOD_NAME);
    }
 
    /**
     * Override CLIExecutor() generic public validate() to perform any validation
     * necessary to ensure class is in a state to call the execute() method.
     */
    public void validate() throws MxException
    {
        final String METHOD_NAME = "validate()";
        DEBUG.enter( METHOD_NAME );

        // Nothing is checked here. A null task name is never caught before execute;
        // equalsIgnoreCase returns false for null, so the result is "Task not found".
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Override CLIExecutor() generic public assignArgumentValue() method called in
     * order to map allowed flat CLI options to concrete managed entity representation.
     * Throws MxInvalidOptionException if no valid option found.
     */
    public void assignArgumentValue(
                                    int	  option		// Abstract represention of CLI option as a raw datatype
                                  , String value		// the raw (probably String) value
                                   ) throws MxException
    {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter( METHOD_NAME );

        switch(option)
        {
            // Only -r is accepted. The character literal is compared against the int option code.
            case 'r':
                myTaskname = value;
                this.myTasknameFlag = true;

                DEBUG.log( "-r option detected - Saving taskname." );
 
                break;
            default:
                // Any option other than -r is rejected. The cast back to char names the offending
                // letter in the exception.
                MxInvalidOptionException e = new MxInvalidOptionException((char)option);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);

		throw(e);
        }

        DEBUG.exit(METHOD_NAME);
    }

}
