package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;

/**
 * Implements the core logic for the execution of the list command.
 */
public class MxExecListDetailCLIExecutor extends MxExecListCLIExecutor {
    
    /*
    //---------------------------------------------------------------------------------------------
    // Static Data
    //---------------------------------------------------------------------------------------------
    */

    private static final String TRACER_NAME = "MxExecListDetailCLIExecutor";

    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /*
    //---------------------------------------------------------------------------------------------
    // Instance Methods
    //---------------------------------------------------------------------------------------------
    */

    // override
    /**
     * Prints a formatted list of job IDs and task execution statuses.
     *
     * @param	jobIdList  a Collection of String objects containing the job IDs
     *                   to be listed
     * @throws MxException  any Matrix related error occurs
     */
    protected void formatAndOutputList(Collection jobIdList)
	throws MxException
    {
	final String METHOD_NAME = "formatAndOutputList(Collection)";
	DEBUG.enter(METHOD_NAME);

	DEBUG.log("Trying to do a detailed task listing.");

        assert null != jobIdList;

	try {
	    Iterator iter = jobIdList.iterator();
	    while (iter.hasNext()) {
		String jobId = (String) iter.next();
                
                // With -h set, the job header line is skipped and each target is printed through
                // outputTargetStatus.
                if (mySuppressHeaders) {
                   Collection targetStatusList = 
		       myJobClient.getTargetStatusList(jobId); 
		
		   // go through the list of targets
		   Iterator targetIter = targetStatusList.iterator();
		   while (targetIter.hasNext()) {
		       MxTargetStatus targetStatus = 
			   (MxTargetStatus) targetIter.next();
		           
			   // The target output is attached to the status before printing, so the printed line
			   // can include it.
			   MxTargetOutput targetOutput =
			       myJobClient.getTargetOutput(
			       jobId, targetStatus.getNodeID());
		           
		       targetStatus.setOutput(targetOutput);
		           
		       outputTargetStatus(targetStatus);
		          
		   } // end while (targetIter.hasNext())

                } // if (mySuppressHeaders)
                else {
		    MxJob job = myJobClient.getJob(jobId);
                    String formattedJobStatus = formatJobStatus(job);
                    myOutPrintWriter.println(formattedJobStatus);
                    
                    Collection targetStatusList =
                        myJobClient.getTargetStatusList(jobId);
                    MxRunnableTask runnableTask = job.getRunnableTask();
                    Iterator targetIter = targetStatusList.iterator();
                    while (targetIter.hasNext()) {
                        MxTargetStatus targetStatus = (MxTargetStatus) targetIter.next();
			{
			    // We have to check to see if the I-Node still exists.
			    MxObjectID iNodeID = targetStatus.getNodeID();
			    boolean iNodeDoesExist = true;
			    try {
				// Any MxException from getNode counts as "node is gone"; such targets are skipped
				// silently rather than failing the listing.
				myNodeClient.getNode(iNodeID, false);
			    }
			    catch (MxException e) {
				iNodeDoesExist = false;
			    }

			    if (iNodeDoesExist) {
				MxTargetOutput targetOutput =
				    myJobClient.getTargetOutput(jobId, iNodeID);
			    
				targetStatus.setOutput(targetOutput);
				
				String formattedTargetStatus =
				    formatTargetStatus(targetStatus, runnableTask);
				myOutPrintWriter.println(formattedTargetStatus);
			    }
			}
                    } // while (targetIter.hasNext())

                } // else
	    }
	}
        catch (MxException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

	DEBUG.exit(METHOD_NAME);
    }

    // override
    public void validate()
	throws MxMissingOptionException
    {
	final String METHOD_NAME = "validate()";
	DEBUG.enter(METHOD_NAME);

	// Check to see if there are less than 1 job names
	// and less than 1 task names. At least 1 of the -i or -j
	// options must be specified.
	if ((0 == myJobNames.size()) && (0 == myTaskNames.size())) {
	    // Report a missing option exception since the required -i
	    // or -j option was not specified
	    MxMissingOptionException e = 
		new MxMissingOptionException("i | -j");
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    throw e;
	}

	DEBUG.exit(METHOD_NAME);
    }

}  // end MxExecListDetailCLIExecutor class
