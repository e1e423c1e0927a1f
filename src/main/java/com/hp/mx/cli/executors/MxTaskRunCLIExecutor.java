package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.List;

/**
 * This class contains the present implementation of the MxExecutor for the
 * MxTaskRunCLI.
 */
public class MxTaskRunCLIExecutor extends MxTaskCLIExecutor
{
    // debug code tracer instance
    private static final String      TRACER_NAME     = "MxTaskRunCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer( TRACER_NAME );

    private static final String DEFAULT_RUNNING_TASK_NOW = "Running task now";
    private static final String DEFAULT_MXTASK_CAN_NOT_RUN_TASK = "Can not run Task";
    private static final String DEFAULT_MXTASK_INVALID_TRANSACTION = "Invalid transaction";
    private static final String DEFAULT_MXTASK_UNDEFINED_TASK = "Undefined task";
    private static final String DEFAULT_MXTASK_FAILED_AUTHENTICATION = "Failed authentication";
    private static final String DEFAULT_MXTASK_TASK_HAS_RUN = "Task has run";
    private static final String DEFAULT_MXTASK_TASK_IS_RUNNING = "Task is running";
    private static final String DEFAULT_MXTASK_TASK_NOT_FOUND = "Task not found";
    private static final String DEFAULT_MXTASK_EXCEPTION_FAILURE = "Exception Failure";

    final String smsgRunningTaskNow     = MSG_BUNDLE.getString("MXTASK_RUNNING_TASK_NOW_LABEL",      DEFAULT_RUNNING_TASK_NOW);
    final String smsgCanNotRunTask      = MSG_BUNDLE.getString("MXTASK_CAN_NOT_RUN_TASK_LABEL",      DEFAULT_MXTASK_CAN_NOT_RUN_TASK);
    final String smsgInvalidTransaction = MSG_BUNDLE.getString("MXTASK_INVALID_TRANSACTION_LABEL",   DEFAULT_MXTASK_INVALID_TRANSACTION);
    final String smsgUndefinedTask      = MSG_BUNDLE.getString("MXTASK_UNDEFINED_TASK_LABEL",        DEFAULT_MXTASK_UNDEFINED_TASK);
    final String smsgFailedAuthentication= MSG_BUNDLE.getString("MXTASK_FAILED_AUTHENTICATION_LABEL", DEFAULT_MXTASK_FAILED_AUTHENTICATION);
    final String smsgTaskHasRun         = MSG_BUNDLE.getString("MXTASK_TASK_HAS_RUN_LABEL",          DEFAULT_MXTASK_TASK_HAS_RUN);
    final String smsgTaskIsRunning      = MSG_BUNDLE.getString("MXTASK_TASK_IS_RUNNING_LABEL",       DEFAULT_MXTASK_TASK_IS_RUNNING); 
    final String smsgTaskNotFound       = MSG_BUNDLE.getString("MXTASK_TASK_NOT_FOUND_LABEL",        DEFAULT_MXTASK_TASK_NOT_FOUND);
    final String smsgExceptionFailure   = MSG_BUNDLE.getString("MXTASK_EXCEPTION_FAILURE_LABEL",     DEFAULT_MXTASK_EXCEPTION_FAILURE);
    
    /**
     * Override CLIExecutor() generic public execute() to perform any actions needed
     * to run to completion. 
     */
    public void execute() throws MxException
    {
    	final String METHOD_NAME = "execute()";
        DEBUG.enter( METHOD_NAME );
        
        DEBUG.log( "Attempting to execute specified task: " + this.myTaskname );

        super.execute(); // sets/connects to remote task client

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
            // The list is searched locally by name, because manuallyRunTask needs the task's
            // object ID rather than the typed name.
            List         taskList = this.myTaskClient.getScheduledTaskList();

            DEBUG.log( "Searching for user-specified task in tasklist:" + this.myTaskname );
 
            for (int ndx=0; ndx < taskList.size(); ndx++)
            {
                // get the next task object from the queue of remote tasks
                oTaskObject = (TaskObject)( taskList.get(ndx) );		
                oTaskName = oTaskObject.getName(); 
                sTaskName = oTaskName.toString();
                
                // The match ignores case, and the first match in list order is the one that runs.
                if( sTaskName.equalsIgnoreCase( this.myTaskname ) )
                {
                    // This flag controls both the run attempt and the final "Task has run" line.
                    bFoundMatchingTaskname = true;
                    break;
                }
            }

            if( bFoundMatchingTaskname )
            {
                DEBUG.log( "Found user-specified task in tasklist: " + sTaskName );
        
                try
                {
                    // echo processing message while trying to complete task-run, exceptions will be thrown from here
                    sbMsgBuffer.setLength(0);
                    // For example, this prints: Running task now: "nightly". It is printed before
                    // the run request, so it appears even if the request fails.
                    sbMsgBuffer.append(this.smsgRunningTaskNow).append(": \"").append(sTaskName).append("\"");
            	    myOutPrintWriter.println( sbMsgBuffer.toString() );
	
                    // try to run the specified task now (Manually)
                    DEBUG.log( "Attempting to execute task now via remote task client." );
                    // The run is requested for the object ID of the matched entry. The success
                    // line is printed only once this call returns without throwing.
                    myTaskClient.manuallyRunTask( oTaskObject.getObjectID() );
                }
                catch (MxInvalidTransactionException e)
                {
                    // display error msg and rethrow
                    DEBUG.log( this.smsgInvalidTransaction );
                    myOutPrintWriter.println( this.smsgCanNotRunTask + " - " + this.smsgInvalidTransaction );
                    DEBUG.exception( e );
                    DEBUG.exit( METHOD_NAME );

                    throw(e);
                }
                catch (UndefinedTaskException e)
                {
                    // display error msg and rethrow
                    DEBUG.log( this.smsgUndefinedTask );
                    myOutPrintWriter.println( this.smsgCanNotRunTask + " - " + this.smsgUndefinedTask );
                    DEBUG.exception( e );
                    DEBUG.exit( METHOD_NAME );

                    throw(e);
                }
                catch (MxFailedAuthenticationException e)
                {
                    // display error msg and rethrow
                    DEBUG.log( this.smsgFailedAuthentication );
                    myOutPrintWriter.println( this.smsgCanNotRunTask + " - " + this.smsgFailedAuthentication );
                    DEBUG.exception( e );
                    DEBUG.exit( METHOD_NAME );

                    // The outer MxException handler catches this rethrow as well, so the user sees
                    // a second, generic failure line.
                    throw(e);
                }
            }
            else
            {
                // display error msg
                myOutPrintWriter.println( this.smsgCanNotRunTask + " - " + this.smsgTaskNotFound );
                DEBUG.log( this.smsgCanNotRunTask + " - " + this.smsgTaskNotFound);
            }
        }
        catch (MxException e)  // general error catch
        {
            // display error msg and rethrow
            myOutPrintWriter.println( this.smsgCanNotRunTask + " - " + this.smsgExceptionFailure ); 
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );

            // This covers list retrieval and lookup failures as well as the rethrows above. Once
            // it throws, the success message cannot print.
            throw(e);
        }

        
        // Let this message stand as the last output on successfully execution
        if( bFoundMatchingTaskname )
        {
            DEBUG.log( this.smsgTaskHasRun );
            myOutPrintWriter.println( this.smsgTaskHasRun );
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

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Override CLIExecutor() generic public assignArgumentValue() method called in
     * order to map allowed flat CLI options to concrete managed entity representation.
     * Throws MxInvalidOptionException if no valid option found.
     */
    public void assignArgumentValue(
            int		option		// Abstract represention of CLI option as a raw datatype
          , String value		// the raw (probably String) value
    ) throws MxException
    {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter( METHOD_NAME );

	switch(option)
	{
	    // -e supplies the task name and sets the flag that marks it as given.
	    case 'e':
		this.myTaskname = value;
		this.myTasknameFlag = true;
		
		DEBUG.log( "'-e taskname' option detected - Saving taskname." );
		
		break;

            // -f stores an output file name and turns on output-to-file. The debug text says -O,
            // but the case handled here is 'f'.
            case 'f': // save the output filename
		this.myOutputFilename = value;
		this.myOutputToFileFlag = true;
 
                DEBUG.log( "-O option detected - Saving Output filename." );

		break;
		
            default:
                // Any option other than -e or -f is rejected, with its letter in the exception.
                MxInvalidOptionException e = new MxInvalidOptionException((char)option);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);

		throw(e);
	}

        DEBUG.exit(METHOD_NAME);
    }

}
