package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidDateSyntaxException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Collection;
import java.util.Iterator;

/**
 * Implements the core logic for the execution of the list command.
 */
public class MxExecListCLIExecutor extends MxExecCLIExecutor {

    /*
    //---------------------------------------------------------------------------------------------
    // Static Data
    //---------------------------------------------------------------------------------------------
    */

    private static final String TRACER_NAME = "MxExecListCLIExecutor";

    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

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

	super.execute();

        // The branches below are tried in a fixed order: -j, then -i, then -d, then all jobs. So a
        // -j list wins over -i or -d if both are given.
        try {

	    // If we have a list of job names specified to the 
            // option of the command
            if (myJobNames.size() > 0) {
                // We must go through the list of job names and
                // check the job manager to see if they exist.
		Iterator iter = myJobNames.iterator();
		while (iter.hasNext()) {
                    DEBUG.log("Getting the list of job IDs from the user.");
                    String jobID = (String) iter.next();
                    
                    DEBUG.log("Checking jobID " + jobID 
			      + " with the job manager");
                    // Let's get the job here to find out if the
		    // job ID is valid.
                    myJobClient.getJob(jobID);
		}
            }
            // Else if we have a list of task names specified to the 
            // option of the command
            else if (myTaskNames.size() > 0) {
                // We must go through the list of task names and
                // find the job ID's associated with them.
		Iterator iter = myTaskNames.iterator();
		while (iter.hasNext()) {
                    DEBUG.log("Getting the list of task IDs from the user.");
                    String taskNameString = (String) iter.next();
                    
                    TaskName taskName = new TaskName(taskNameString);
                    
                    // Let's get all the jobs that associated with this task
                    Collection jobIDs = 
		        myJobClient.getJobIDListForTask(
                            new MxObjectID(taskName));
                    
                    DEBUG.log("For taskID " + taskNameString 
			      + " got " + jobIDs.size());
                    
                    // Let's add them to the myJobNames list
                    myJobNames.addAll(jobIDs);
		}
            }
	    // else if we should consider the -d option for the list action
	    else if (myJobsSince != null) {

		DEBUG.log("Fetching the list of jobs IDs since " 
			  + myJobsSince);
		
		// Let's retrieve the list of job IDs since the Date (myJobsSince)
		myJobNames = myJobClient.getJobIDListSince(myJobsSince);

	    } // end else if (myJobsSince != null)
            else {
                // We haven't been given a list of job names or task
                // names so let's get all the job IDs.
                
                DEBUG.log("Fetching the list of job IDs from the task controller.");

                // Let's retrieve the list of job IDs.
                myJobNames = myJobClient.getJobIDList();
            }

	    
	    // Subclasses override formatAndOutputList, so this one call decides whether the output is
	    // simple, detailed or tabular.
	    formatAndOutputList(myJobNames);
        }
	catch (MxException e) {
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw e;
	}
	catch (RemoteException e) {
	    // The RemoteException is not passed along; callers get only a fresh MxRemoteException.
	    MxRemoteException e1 = new MxRemoteException();
	    DEBUG.exception(e1);
	    DEBUG.exit(METHOD_NAME);
	    throw e1;
        }
	DEBUG.exit(METHOD_NAME);
    }

    protected void formatAndOutputList(Collection jobIdList)
	throws MxException, RemoteException
    {
	final String METHOD_NAME = "formatAndOutputList(Collection)";
	DEBUG.enter(METHOD_NAME);

	DEBUG.log("Trying to do a simple job listing.");
	assert null != jobIdList;
	
	Iterator iter = jobIdList.iterator();
	while (iter.hasNext()) {
	    String jobID = (String) iter.next();
            // Print only base Job ID.
            jobID = MxJobIDUtil.getBaseJobID(jobID);
            myOutPrintWriter.println(jobID);
	}

	DEBUG.exit(METHOD_NAME);
    }

    public void validate()
	throws MxException
    {
	final String METHOD_NAME = "validate()";
	DEBUG.enter(METHOD_NAME);

        // Doing -h and a list doesn't really make sense so we should
        // throw an exception.
        if (mySuppressHeaders) {
            // Report an exception since we've been given an invalid
            // option
            MxUnexpectedOptionException e = 
           	new MxUnexpectedOptionException('h');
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
	case 'i':
	    myTaskNames.add(value);
	    break;
	case 'j':
	    myJobNames.add(MxJobIDUtil.getFullJobID(value));
	    break;
	case 'd':
	  {
	    try {
	      // A -d value that does not match DATE_INPUT_FORMAT is reported as an
	      // MxInvalidDateSyntaxException wrapping the ParseException.
	      myJobsSince = DATE_INPUT_FORMAT.parse(value);
	    }
	    catch (ParseException e) {
	        DEBUG.exception(e);
		MxException mxe = new MxInvalidDateSyntaxException(e);
		DEBUG.exit(METHOD_NAME);
		throw mxe;
	    }
	    break;
	  }
	case 'h':
            mySuppressHeaders = true;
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
}  // end MxExecListCLIExecutor class
