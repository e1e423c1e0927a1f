package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;

/**
 * Implements the core logic for the execution of the cancel command.
 */
public class MxExecCancelCLIExecutor extends MxExecCLIExecutor {

    /*
    //---------------------------------------------------------------------------------------------
    // Static Data
    //---------------------------------------------------------------------------------------------
    */

    private static final String TRACER_NAME = "MxExecCancelCLIExecutor";

    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /*
    //---------------------------------------------------------------------------------------------
    // Instance Data
    //---------------------------------------------------------------------------------------------
    */
    /** Whether or not to kill the task if it is currently running. */
    private boolean myKillFlag;

    /*
    //--------------------------------------------------------------------------------------------- 
    // Instance Methods
    //--------------------------------------------------------------------------------------------- 
    */
    public void execute()
	throws MxException
    {
	final String METHOD_NAME = "execute()";
	DEBUG.enter(METHOD_NAME);

	// The base class runs first, so any state it sets up is ready before the job IDs collected by
	// the -j option are cancelled.
	super.execute();

	DEBUG.log("Received cancel option.");

	Iterator iter = myJobNames.iterator();
	while (iter.hasNext()) {
            String jobId = (String) iter.next();

	    DEBUG.log("In execute, try to cancel job " + jobId);

            // Jobs are cancelled in the order given; the first failure stops the loop, so later
            // jobs are left uncancelled.
            cancelTask(jobId);
	}
	DEBUG.exit(METHOD_NAME);
    }

    /**
     * Cancels the execution of a task, optionally killing it if it is
     * currently running.
     *
     * @param   jobID   the job ID of the task being cancelled
     * @throws  MxException   any Matrix related error occurs
    */
    private void cancelTask(String jobID)
	throws MxException
    {
	final String METHOD_NAME = "cancelTask(String)";
	DEBUG.enter(METHOD_NAME);

	assert null != jobID;
	DEBUG.log("Task id: " + jobID);

	// Now finally ask the JobClient to cancel the execution of the job
	// We may catch and rethrow the exception to log its occurrence
	try {
            // myKillFlag is true only if -k was seen; otherwise the running task is left to
            // finish.
            myJobClient.cancelJob(jobID, myKillFlag);
	}
	catch (MxException e) {
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    // The exception is rethrown unchanged after being traced, so callers see the original
	    // error.
	    throw e;
	}
	
	DEBUG.exit(METHOD_NAME);
    }


    public void validate()
	throws MxMissingOptionException
    {
	final String METHOD_NAME = "validate()";
	DEBUG.enter(METHOD_NAME);

        // Check to see if there are less than 1 job names
        if (0 == myJobNames.size()) {
	    // Report a missing option exception since the required -j
	    // option was not specified. The char must be explicitly
	    // converted to a printable string, otherwise an integer
	    // gets stored
	    MxMissingOptionException e = 
		new MxMissingOptionException(String.valueOf('j'));
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw e;
        }

	DEBUG.exit(METHOD_NAME);
    }
    
    public void assignArgumentValue(int option, String value)
	throws MxException
    {
	final String METHOD_NAME = "assignArgumentValue(int,String)";
	DEBUG.enter(METHOD_NAME);
	
	switch (option) {
	case 'j':
	    // Each -j value is stored as a full job ID, so later lookups use the full form.
	    myJobNames.add(MxJobIDUtil.getFullJobID(value));
	    break;
	case 'k':
	    // -k takes no value; seeing it once is enough to set the flag for every job cancelled.
	    myKillFlag = true;
	    break;
	    
	// !!!: If we reach here, then it is an invalid option.
	default:
	    MxInvalidOptionException e = 
		new MxInvalidOptionException((char) option);
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw e;
	} // end switch (option)
	
	DEBUG.exit(METHOD_NAME);
    }	

}  // end MxExecCancelCLIExecutor class
