/*
 * Prints a job listing as an aligned table with task name, job ID, user, tool name and status
 * columns. A first pass looks up each job through myJobClient, stores each column's value in
 * parallel lists and tracks each column's widest value, starting from the heading widths. A second
 * pass prints one heading line and one row per job, padding each column except status with spaces
 * to its width plus one. A job ID whose lookup throws MxInvalidJobIDException is skipped with a
 * message, unless myJobFlag is set, in which case that exception ends the listing.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the core logic for the execution of the list command.
 */
public class MxExecListTabularCLIExecutor extends MxExecListCLIExecutor {

    /*
    //---------------------------------------------------------------------------------------------
    // Static Data
    //---------------------------------------------------------------------------------------------
    */

    private static final String TRACER_NAME = "MxExecListTabularCLIExecutor";

    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Default heading text, passed to MSG_BUNDLE with the heading keys below; the heading actually
     * used sets each column's minimum width.
     */
    private static final String JOB_ID_HEADING = "JOBID";
    private static final String TASK_NAME_HEADING = "TASK_NAME";
    private static final String USER_NAME_HEADING = "USER";
    private static final String TOOL_NAME_HEADING = "TOOL NAME";
    private static final String STATUS_HEADING = "STATUS";

    /*
    //---------------------------------------------------------------------------------------------
    // Instance Methods
    //---------------------------------------------------------------------------------------------
    */

    // override
    /**
     * Prints a tabular list of job IDs and task execution statuses.
     *
     * @param jobIdCollection       The collection of all job IDs to be
     *                              printed.
     * @throws MxException          Any Matrix error occurs.
     * @throws RemoteException      A RMI error occurs.
     */
    protected void formatAndOutputList(Collection jobIdCollection)
	throws MxException, RemoteException
    {
	final String METHOD_NAME = "formatAndOutputList(Collection)";
	DEBUG.enter(METHOD_NAME);

	DEBUG.log("Trying to do a tabular job listing.");
	assert null != jobIdCollection;

	String taskNameHeading = 
	    MSG_BUNDLE.getString("MXEXEC_TASK_NAME_HEADING", TASK_NAME_HEADING);
	String jobIDHeading = 
	    MSG_BUNDLE.getString("MXEXEC_JOB_ID_HEADING", JOB_ID_HEADING);
	String userNameHeading =
	    MSG_BUNDLE.getString("MXEXEC_USER_NAME_HEADING",USER_NAME_HEADING);
	String toolNameHeading =
	    MSG_BUNDLE.getString("MXEXEC_TOOL_NAME_HEADING",TOOL_NAME_HEADING);
	String statusHeading =
	    MSG_BUNDLE.getString("MXEXEC_STATUS_HEADING",STATUS_HEADING);

	// Widths start at the heading lengths, so a column is never narrower than its heading; with
	// "JOBID" (5) and a 12-character job ID the width becomes 12.
	int maxJobIDWidth = jobIDHeading.length();
        int maxTaskNameWidth = taskNameHeading.length();
        int maxUserNameWidth = userNameHeading.length();
        int maxToolNameWidth = toolNameHeading.length();
        int maxStatusWidth = statusHeading.length();
	// Parallel lists: index i in each list belongs to the same job, and the row loop below relies
	// on their sizes matching.
	List jobIdList = new ArrayList();
	List taskNameList = new ArrayList();
        List userNameList = new ArrayList();
        List toolNameList = new ArrayList();
        List statusList = new ArrayList();
	StringBuffer outBuffer = new StringBuffer();
	String jobID;
	MxJob job;
	String taskName;
	MxObjectName name;
	Iterator iter = jobIdCollection.iterator();
	while (iter.hasNext()) {
	    jobID = (String) iter.next();
	    // Measured on the full job ID before the lookup, so IDs that are later skipped as missing
	    // still widen the column.
	    maxJobIDWidth = Math.max(maxJobIDWidth, jobID.length());
	    try {
		job = myJobClient.getJob(jobID);
		jobIdList.add(jobID);

		// myTaskNoneLabel is shown when the job's task ID carries no object name.
		taskName = myTaskNoneLabel;
		name = job.getTaskID().getObjectName();
		if (name != null) {
		    taskName = name.toString();
		} // end if (name != null)
		taskNameList.add(taskName);
		maxTaskNameWidth = Math.max(maxTaskNameWidth, taskName.length());
                String statusString = job.getState().toString();
                statusList.add(statusString);
                maxStatusWidth = Math.max(maxStatusWidth, statusString.length());
                String toolNameString = job.getToolName().toString();
                toolNameList.add(toolNameString);
                maxToolNameWidth =
		    Math.max(maxToolNameWidth, toolNameString.length());
                String userNameString = job.getTaskRunBy();
                userNameList.add(userNameString);
                maxUserNameWidth =
		    Math.max(maxUserNameWidth, userNameString.length());
            }
            catch (MxInvalidJobIDException e) {
                // When myJobFlag is set, a missing job ID is an error.
                if (myJobFlag) {
                   // Nothing has been printed yet, because output only starts after this loop, so
                   // rethrowing here leaves no partial table.
                   DEBUG.exit(METHOD_NAME);
                   throw e;
                }
                // Printed to System.out rather than myOutPrintWriter, and the job gets no row.
                System.out.println("Missing job " + jobID);
                DEBUG.log("Information for job ID " + jobID + " was not found.");
            } // end catch (MxInvalidJobIDException e)
	} // end while (iter.hasNext())

        // When no job was found, not even the heading line is printed.
        if (jobIdList.size() > 0) {
            // The pad array spans the widest padded column plus one; status is last and never
            // padded, so its width is left out. Every pad is width minus text length plus one,
            // which lies between 1 and the array length.
            int maxCharPadArrayLength = Math.max(maxJobIDWidth, maxUserNameWidth);
            maxCharPadArrayLength = Math.max(maxCharPadArrayLength, maxToolNameWidth);
            maxCharPadArrayLength = Math.max(maxCharPadArrayLength, maxTaskNameWidth);
            char[] maxCharPadArray = new char[maxCharPadArrayLength + 1];
            for (int i = 0; i < maxCharPadArray.length; i++) {
                maxCharPadArray[i] = ' ';
            }
            int padSize;
            // Output the headings that are formated correctly
            outBuffer.setLength(0);
            // task name
            outBuffer.append(taskNameHeading);
            // With a task width of 9 ("TASK_NAME") and this heading, the pad is 9 - 9 + 1 = 1
            // space; a task name "backup" would get 9 - 6 + 1 = 4 spaces.
            padSize = maxTaskNameWidth - taskNameHeading.length() + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);
            // job ID
            outBuffer.append(jobIDHeading);
            padSize = maxJobIDWidth - jobIDHeading.length() + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);
            // user name
            outBuffer.append(userNameHeading);
            padSize = maxUserNameWidth - userNameHeading.length() + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);
            // tool name
            outBuffer.append(toolNameHeading);
            padSize = maxToolNameWidth - toolNameHeading.length() + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);
            // status
            outBuffer.append(statusHeading);
            // done with headings
            myOutPrintWriter.println(outBuffer.toString());

            String jobId;
            String userName;
            String toolName;
            String status;
            int taskListSize = jobIdList.size();
            // Rows follow the lookup order of the input collection, one per job that was found.
            for (int i = 0; i < taskListSize; i++) {
                jobId = (String) jobIdList.get(i);
                // Print only base Job ID in tabular response.
                jobId = MxJobIDUtil.getBaseJobID(jobId);
                taskName = (String) taskNameList.get(i);
                userName = (String) userNameList.get(i);
                toolName = (String) toolNameList.get(i);
                status = (String) statusList.get(i);

                // The one buffer is reused for every line, so it is cleared before each row is
                // built.
                outBuffer.setLength(0);
                // task name
                outBuffer.append(taskName);
                padSize = maxTaskNameWidth - taskName.length() + 1;
                outBuffer.append(maxCharPadArray, 0, padSize);
                // job ID
                outBuffer.append(jobId);
                padSize = maxJobIDWidth - jobId.length() + 1;
                outBuffer.append(maxCharPadArray, 0, padSize);
                // user name
                outBuffer.append(userName);
                padSize = maxUserNameWidth - userName.length() + 1;
                outBuffer.append(maxCharPadArray, 0, padSize);
                // tool name
                outBuffer.append(toolName);
                padSize = maxToolNameWidth - toolName.length() + 1;
                outBuffer.append(maxCharPadArray, 0, padSize);
                // status
                outBuffer.append(status);
                // print the task list entry
                myOutPrintWriter.println(outBuffer.toString());
            }
        }
	DEBUG.exit(METHOD_NAME);
    }

}  // end MxExecListTabularCLIExecutor class
