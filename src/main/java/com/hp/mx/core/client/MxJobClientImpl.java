package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxJobControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandlerProxy;
import com.hp.mx.core.taskmanager.MxWebLaunchHandler;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * The MxJobClientImpl class is a client implementation
 * for interacting with the Mx Job manager.
 * It manages the connection to the JobControllerManager
 * for a particular client session. It is used by the client session
 * manager to monitor and control job processing.
 */
public class MxJobClientImpl extends MxClientImpl implements MxJobClient
{

// --------------------------------------------------
// Class Fields
// --------------------------------------------------
	private static final String TRACER_NAME = "MxJobClientImpl"; // for debugging
	/**
	 * A single tracer is shared by all instances. Method names in enter and exit traces are the
	 * only way to tell the calls apart.
	 */
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

// --------------------------------------------------
// Instance Fields
// --------------------------------------------------
	
	/**
	 * The job controller for this client session.
	 */
	protected MxJobControllerIfc myController = null;

	/**
	 * This is the session that hands out transactions. Every remote call here asks it for the next
	 * one, so the session and controller must stay paired for the life of this object.
	 */
	protected MxSessionClientImpl mySession = null;

// --------------------------------------------------
// Constructor
// --------------------------------------------------

	/**
	 * The constructor for a client job controller.
	 * @param sessionManager the client session's session manager.
	 * @param jobController the client session's job controller.
	 */
	public MxJobClientImpl(MxSessionClientImpl sessionManager, MxJobControllerIfc jobController)
	{
		// The superclass gets the same controller that this class keeps in myController. Java
		// requires this call to come first, before the fields are assigned.
		super(jobController);
		final String METHOD_NAME = "MxJobControllerImpl(MxSessionManager,MxJobControllerIfc)";
		DEBUG.enter(METHOD_NAME);

		// These asserts only run when assertions are enabled. Otherwise a null argument is stored
		// as is, and it only shows up on the first call that uses it.
		assert sessionManager != null;
		assert jobController != null;

		mySession = sessionManager;
		myController = jobController;

		DEBUG.exit(METHOD_NAME);
	}

// --------------------------------------------------
// Instance Methods
// --------------------------------------------------

	/**
	 * Set Web Listener
	 * that is called when a job completes and the job was
	 * submitted with a web launch request.
	 * @param wl the web launch handler.
	 * @throws MxFailedAuthenticationException session not authenticated.
	 * @throws MxInvalidTransactionException if the transaction isn't valid
	 * @throws MxSessionClosedException on RemoteException
	 */
	public void setWebLaunchHandler(MxWebLaunchHandler wl) throws MxFailedAuthenticationException, MxInvalidTransactionException
	{
		final String METHOD_NAME = "setWebLaunchHandler(MxWebLaunchHandler)";
		DEBUG.enter(METHOD_NAME);

		try {
		    // The handler is wrapped in a remote proxy before it goes to the controller, so the
		    // controller calls back through the proxy rather than receiving the local handler
		    // object directly.
		    MxRemoteWebLaunchHandler wlProxy = new MxRemoteWebLaunchHandlerProxy(wl);
            // A new transaction is drawn from the session before the remote call is made, so a
            // call that fails remotely still uses up a transaction.
            myController.setWebLaunchHandler(mySession.nextTransaction(), wlProxy);
        } catch (RemoteException e) {
            DEBUG.exception(e);
            // The exit trace is written before the throw so that every enter trace for this method
            // is matched by an exit, even when the method fails.
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Get a reference to a job submitted by this client.  
	 * @param jobID identifier of the job.
	 * @return a reference to the job.
	 * @throws MxFailedAuthenticationException session wasn't authenticated.
	 * @throws MxInvalidTransactionException
	 * @throws MxInvalidJobIDException if the job wasn't submitted by this client.
	 */
	public MxJob getJob(String jobID) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException
	{
		final String METHOD_NAME = "getJob(String)";
		DEBUG.enter(METHOD_NAME);

		MxJob job = null;

		assert jobID != null;
	
		// If either reference is null, this is treated as a closed session. The check runs before
		// a transaction is drawn, so a closed client does not use one up.
		if ( ( null == myController ) || ( null == mySession ) )
		{
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
				
		try
		{
			// A job that this client did not submit is rejected by the controller with
			// MxInvalidJobIDException. That exception passes through here unchanged, and only
			// RemoteException is converted.
			job = myController.getJob(mySession.nextTransaction(), jobID);
		}
		catch ( RemoteException re )
		{
			DEBUG.exception(re);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();			
		}

		DEBUG.exit(METHOD_NAME);
		return job;
	}

	/**
	 * Get a small reference to a job (without the target and data objects)
	 * submitted by this client.  
	 * @param jobID identifier of the job.
	 * @return a reference to the job.
	 * @throws MxFailedAuthenticationException session wasn't authenticated.
	 * @throws MxInvalidTransactionException
	 * @throws MxInvalidJobIDException if the job wasn't submitted by this client.
	 */
	public MxJob getJobSmall(String jobID) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException
	{
		final String METHOD_NAME = "getJob(String)";
		DEBUG.enter(METHOD_NAME);

		MxJob job = null;

		assert jobID != null;
	
		// This uses the same closed-session guard as getJob, so a cleared controller or session
		// fails before any transaction is drawn.
		if ( ( null == myController ) || ( null == mySession ) )
		{
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
				
		try
		{
			// The smaller job form leaves out target and data objects, which makes it lighter to
			// transfer when only job-level fields are needed.
			job = myController.getJobSmall(mySession.nextTransaction(), jobID);
		}
		catch ( RemoteException re )
		{
			DEBUG.exception(re);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();			
		}

		DEBUG.exit(METHOD_NAME);
		return job;
	}

	/**
	 * Get a list of all the jobs (MxJobState) submitted by the client.
	 * @return list the list of job states.
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws MxSessionClosedException on RemoteException.
	 */	
	public List getJobStatusList() throws MxFailedAuthenticationException, MxInvalidTransactionException
	{
		final String METHOD_NAME = "getJobStatusList()";
		DEBUG.enter(METHOD_NAME);
		
		List list = null;
		try
		{
			// The list comes straight from the controller and is not copied or checked for null
			// here, so whatever the controller returns, including null, reaches the caller.
			list = myController.getJobList(mySession.nextTransaction());
		}
		catch ( RemoteException re )
		{
			DEBUG.exception(re);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();			
		}

	
		DEBUG.exit(METHOD_NAME);
		return list;		
	}
	
	/**
	 * Get the state of a job.
	 * @param jobID the job identifier.
	 * @return the job state.
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws MxSessionClosedException on RemoteException.
	 */
	public MxJobState_t getJobState(String jobID) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException
	{
		final String METHOD_NAME = "getJobState(String)";
		DEBUG.enter(METHOD_NAME);
		
		MxJobState_t state = null;

		try
		{
			// Unlike getJob, no null check is done on myController or mySession here. A cleared
			// field would surface as a NullPointerException, not a closed-session error.
			state = myController.getJobState(mySession.nextTransaction(), jobID);
		}
		catch ( RemoteException re )
		{
			DEBUG.exception(re);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();			
		}
		
		DEBUG.exit(METHOD_NAME);
		return state;
	}
	
	/**
	 * Returns whether the specified job is done.
	 * @param jobID the job identifier.
	 * @return <code>true</code> if the job is done, else <code>false</code>.
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws MxSessionClosedException on RemoteException.
	 */
	public boolean isJobDone(String jobID) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException
	{
		final String METHOD_NAME = "isJobDone(String)";
		DEBUG.enter(METHOD_NAME);

		boolean isDone = false;

		try
		{
			// A false result can mean either that the job is still running or the value the
			// controller returned. An unknown job is reported by MxInvalidJobIDException, not by
			// false.
			isDone = myController.isJobDone(mySession.nextTransaction(), jobID);
		}
		catch ( RemoteException re )
		{
			DEBUG.exception(re);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();			
		}
		
		DEBUG.exit(METHOD_NAME);
		return isDone;
	}
	
	// intended for CLIs
	/**
	 * Get a reference to the target state and its output.  This
	 * method is intended for use by a CLI.  It essentially
	 * retrieves both the target status and target output with one call.
	 * If the underlying target doesn't use stdout and strerr,
	 * then zero length strings are returned.  Note that
	 * this command will remove the target status when it is called.
	 * The target's state will still be available when
	 * retrieved by other calls.
	 *
	 * @param jobID identifier of the job.
	 * @param nodeID identifier of the node on which
	 * the target was executed.
	 * @return reference to the target status.
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws MxInvalidJobIDException
	 * @throws MxUndefinedNodeException
	 * @throws MxInvalidTargetException if the
	 * node didn't execute the target for the specified job.
	 */
	public MxTargetStatus getTargetStatusAndOutput(String jobID, MxObjectID nodeID)
	throws MxFailedAuthenticationException,
	MxInvalidTransactionException, MxInvalidJobIDException,
	MxUndefinedNodeException, MxInvalidTargetException
	{
		final String METHOD_NAME = "getTargetStatusAndOutput(String,MxObjectID)";
		DEBUG.enter(METHOD_NAME);		

		MxTargetStatus status = null;
	
		try
		{
			// This one call returns both status and output. The output is consumed on the server
			// side, so a second call for the same target returns only what was produced after the
			// first call.
			status =  myController.getTargetStatusAndOutput(mySession.nextTransaction(), jobID, nodeID);
		}
		catch ( RemoteException re )
		{
			DEBUG.exception(re);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();			
		}

		DEBUG.exit(METHOD_NAME);
		return status;
	}
	
	/**
	 * This method is the same as the
	 * getTargetStatusAndOutput() method
	 * except it does not return the target output.
	 * It's intended to be used when the target
	 * output has already been retrieved.
	 * @see #getTargetStatusAndOutput(String, MxObjectID)
	 * @param jobID
	 * @param nodeID
	 * @return reference to the target status.
	 */
	public MxTargetStatus getTargetStatus(String jobID,
		MxObjectID nodeID)
	throws MxFailedAuthenticationException,
		MxInvalidTransactionException, MxInvalidJobIDException,
		MxUndefinedNodeException, MxInvalidTargetException
	{
		final String METHOD_NAME = "getTargetStatus(String,MxObjectID)";
		DEBUG.enter(METHOD_NAME);		

		MxTargetStatus status = null;
	
		try
		{
			// This variant does not consume the target output. It is meant for polling status
			// after the output has already been read through one of the output calls.
			status = myController.getTargetStatus(mySession.nextTransaction(), jobID, nodeID);
		}
		catch ( RemoteException re )
		{
			DEBUG.exception(re);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();			
		}

		DEBUG.exit(METHOD_NAME);
		return status;
	}
	
	/**
	 * Return the standard output stream and
	 * standard error stream for the specified target.
	 * Note that the the output will be stripped
	 * once the method completes execution.
	 * This is necessary in order to provide
	 * 'follow' functionality on a CLI.
	 * @param jobID
	 * @param nodeID
	 * @return reference to the target output.
	 */
	public MxTargetOutput getTargetOutput(
		String jobID, MxObjectID nodeID)
	throws MxFailedAuthenticationException,
		MxInvalidTransactionException, MxInvalidJobIDException,
		MxUndefinedNodeException, MxInvalidTargetException
	{
		final String METHOD_NAME = "getTargetOutput(String,MxObjectID)";
		DEBUG.enter(METHOD_NAME);		

		MxTargetOutput output = null;
	
		try
		{
			// The output is stripped once it is returned. Repeated calls therefore give successive
			// pieces of output, which lets a command-line client follow a running target.
			output = myController.getTargetOutput(mySession.nextTransaction(), jobID, nodeID);
		}
		catch ( RemoteException re )
		{
			DEBUG.exception(re);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();			
		}

		DEBUG.exit(METHOD_NAME);
		return output;
	}

	/**
	 * Get the list of target states (MxTargetStatus) for
	 * each target that's part of the job.  They are returned in an
	 * unspecified order.  If a state isn't available
	 * for a target on a partitioned node (and unreachable)
	 * then there will only be a state for the remaining
	 * targets.
	 * @param jobID the job identifier.
	 * @return list the list of target states.
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws MxInvalidJobIDException
	 */
	public List getTargetStatusList(String jobID) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException
	{
		final String METHOD_NAME = "getTargetStatusList()";
		DEBUG.enter(METHOD_NAME);
		
		List list = null;
		try
		{
			// The order of entries is unspecified. A target on an unreachable node may have no
			// entry at all, so the list size can be smaller than the number of targets.
			list = myController.getTargetStatusList(mySession.nextTransaction(), jobID);
		}
		catch ( RemoteException re )
		{
			DEBUG.exception(re);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();			
		}

	
		DEBUG.exit(METHOD_NAME);
		return list;		
	}
	
	/**
	 * Get a list of the job identifiers (String)
	 * managed by the controller.
	 * @return list the list of job identifiers.
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws MxSessionClosedException on RemoteException.
	 */
	public List getJobIDList() throws MxFailedAuthenticationException, MxInvalidTransactionException
	{
		final String METHOD_NAME = "getJobIDList()";
		DEBUG.enter(METHOD_NAME);

		List list = null;
		try
		{
			list = myController.getJobIDList(mySession.nextTransaction());
		}
		catch ( RemoteException re )
		{
			DEBUG.exception(re);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();			
		}
		
		DEBUG.exit(METHOD_NAME);
		return list;
	}
	
	/**
	 * Get a list of job identifiers (String) of jobs that were
	 * started since (after) a certain date,
	 * i.e., all jobs UNLESS they ...
	 * @param sinceWhen
	 *   <pre>
	 *   - started before the 'sinceWhen' date AND
	 *   - (have not finished (or have 0 running tasks)
	 *       OR
	 *     have not completed (this might obsoleted by 'finished')
	 *       OR
	 *     have not been completed by 'sinceWhen' date)
	 *   </pre>
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws MxSessionClosedException on RemoteException.
	 */
	public List getJobIDListSince(Date sinceWhen) throws MxFailedAuthenticationException, MxInvalidTransactionException
	{
		final String METHOD_NAME = "getJobIDListSince(Date)";
		DEBUG.enter(METHOD_NAME);

		List list = null;
		try
		{
			// sinceWhen is passed through without checks. How a null date is handled is left to
			// the controller.
			list = myController.getJobIDListSince(mySession.nextTransaction(), sinceWhen);
		}
		catch ( RemoteException re )
		{
			DEBUG.exception(re);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();			
		}
		
		DEBUG.exit(METHOD_NAME);
		return list;
	}

	/**
	 * Get a list of job identifiers (String) of jobs whose
	 * user is 'userName'.  Returns an empty list if no such
	 * jobs are found.
	 * @param userName
	 * @throws MxFailedAuthenticationException
	 * @throws MxInvalidTransactionException
	 * @throws MxObjectPersistenceException
	 * @throws MxUndefinedUserException
	 * @throws MxSessionClosedException on RemoteException.
	 */
	public List getJobIDListForUser(MxUserName userName) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedUserException
	{
		final String METHOD_NAME = "getJobIDListForUser(MxUserName)";
		DEBUG.enter(METHOD_NAME);
		
		List list = null;
		try
		{
			// An empty list, not null or an exception, means that no jobs belong to this user. An
			// unknown user is reported separately as MxUndefinedUserException.
			list = myController.getJobIDListForUser(mySession.nextTransaction(), userName);
		}
		catch ( RemoteException re )
		{
			DEBUG.exception(re);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();			
		}
	
		DEBUG.exit(METHOD_NAME);
		return list;
	}

	/**
	 * Get a list of job identifiers (String) of jobs that ran on
	 * the specified node, nodeID.
	 * Does not consider if the job for nodeID ran to completion;
	 * it simply means the job ran on nodeID.  The most recent job(s)
	 * (if deleted) are excluded from this list.
	 * @param nodeID
	 * @throws MxInvalidTransactionException
	 * @throws MxFailedAuthenticationException
	 * @throws MxUndefinedNodeException
	 * @throws MxSessionClosedException
	 */
	public List getJobIDListForNode(MxObjectID nodeID) throws MxFailedAuthenticationException, MxUndefinedNodeException, MxInvalidTransactionException
	{
		final String METHOD_NAME = "getJobIDListForNode(MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		
		List list = null;
		try
		{
			// The result only means that a job ran on the node, not that it finished there.
			// Recently deleted jobs are left out.
			list = myController.getJobIDListForNode(mySession.nextTransaction(), nodeID);
		}
		catch ( RemoteException re )
		{
			DEBUG.exception(re);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();			
		}

		DEBUG.exit(METHOD_NAME);
		return list;	
	}
	
	/**
	 * List of jobs ids for all the jobs that ran
	 * the task identified by taskID.
     * - includes stopped & running jobs,
     * and unscheduled Jobs (jobs whose parent job is deleted),
     * if the user has permission.  These are deleted Jobs
     * whose nodes haven't all notified the dispatcher of its state.
	 * @param taskID
	 * @throws MxFailedAuthenticationException
	 * @throws UndefinedTaskException
	 * @throws MxInvalidTransactionException
	 */
	public List getJobIDListForTask(MxObjectID taskID) throws MxFailedAuthenticationException, UndefinedTaskException, MxInvalidTransactionException
	{
		final String METHOD_NAME = "getJobIDListForTask(MxObjectID)";
		DEBUG.enter(METHOD_NAME);

		List list = null;
		try
		{
			// The list can include stopped jobs, running jobs, and unscheduled jobs, subject to
			// the user's permission.
			list = myController.getJobIDListForTask(mySession.nextTransaction(), taskID);
		}
		catch ( RemoteException re )
		{
			DEBUG.exception(re);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();			
		}
	
		DEBUG.exit(METHOD_NAME);
		return list;
	}

	/**
	 * Cancel a job, killing the application if specified.
	 * Set the schedule state to 'Stopped' and command state
	 * to 'Cancelled'.
	 * @param jobID the job identifier.
	 * @param kill <code>true</code> to kill target else don't.
	 * @throws MxFailedAuthenticationException session not authenticated.
	 * @throws MxInvalidTransactionException if the transaction is invalid.
	 * @throws MxInvalidJobIDException if the user didn't submit the specified job.
	 * @throws MxSessionClosedException on RemoteException.
	 */
	public void cancelJob(String jobID, boolean kill) throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException
	{
		final String METHOD_NAME = "cancelJob(String,boolean)";
		DEBUG.enter(METHOD_NAME);

		try
		{
			// The kill flag decides whether the running target application is also killed, or only
			// the job's schedule and command states are changed.
			myController.cancelJob(mySession.nextTransaction(), jobID,kill);
		}
		catch ( RemoteException re )
		{
			DEBUG.exception(re);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();			
		}
		
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Delete a job.  To delete a RUNNING job
	 * the Job state must be changed to 'Stopped', 'Dead' or 'Cancelled'.
	 * This method is non-recursive and therefore does not delete
	 * any tasks that were previously deleted.
	 * This method should delete:
	 * <ul> 
	 * <li> job folder and all its contents except output files,
	 *  
	 * <li> RUNNING Job (remove from list, add to job table after doing stuff)
	 * </ul>
	 * @param jobID identifier of the job.
	 * @throws MxFailedAuthenticationException session wasn't authenticated.
	 * @throws MxPersistentDataException
	 * @throws MxInvalidTransactionException
	 * @throws MxInvalidJobIDException if the user didn't submit this job.
	 * @throws MxSessionClosedException on RemoteException.
	 */
	public void deleteJob(String jobID) throws MxFailedAuthenticationException, MxPersistentDataException, MxInvalidTransactionException, MxInvalidJobIDException
	{
		final String METHOD_NAME = "deleteJob(String)";
		DEBUG.enter(METHOD_NAME);

		try
		{
			// A running job must first be moved to a stopped, dead or cancelled state, so callers
			// usually call cancelJob before this one. Output files are not deleted.
			myController.deleteJob(mySession.nextTransaction(), jobID);
		}
		catch ( RemoteException re )
		{
			DEBUG.exception(re);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();			
		}
		
		DEBUG.exit(METHOD_NAME);
	}


}
