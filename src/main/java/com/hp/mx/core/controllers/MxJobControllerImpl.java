package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.List;

/**
 * @see MxJobController
 * The RMI-enabled face of MxJobController.
 * <p>
 * This class implements the remote methods that are called from the
 * client side. <code>MxJobController</code> handles the actual work.
 * Any method of this class which is called remotely must
 * also be in <code>MxJobController</code>.
 */
public class MxJobControllerImpl extends UnicastRemoteObject
	implements MxJobControllerIfc {

	/**
	 * Every remote call is forwarded to this shared default controller, so all clients of this
	 * object act on the same job state.
	 */
	private MxJobController myController;

	/**
	 * Obtains the default controller, so construction fails with the exceptions that lookup can
	 * throw, not only with the RemoteException from export.
	 */
	public MxJobControllerImpl() throws MxFailedAuthenticationException,
		MxObjectPersistenceException, NotBoundException, RemoteException {

		// Exports this object over RMI before it can take calls; a failure here surfaces as
		// RemoteException.
		super();
		// Set after export, so a call that arrives before this assignment would find the field
		// null.
		myController = MxJobController.getDefaultController();
	}

	public MxRemoteWebLaunchHandler getWebLaunchHandler(
		MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException {

		// The transaction is passed through unchecked; validity is decided by the controller,
		// which throws MxInvalidTransactionException.
		return myController.getWebLaunchHandler(transaction);
	}


	/**
	 * Replaces the handler held by the shared controller, so the change is seen by every client.
	 */
	public void setWebLaunchHandler(MxTransaction transaction,
		MxRemoteWebLaunchHandler webLaunchHandler)
		throws MxInvalidTransactionException, RemoteException {

		myController.setWebLaunchHandler(transaction, webLaunchHandler);
	}

	/**
	 * Retrieve information about a job, including a list of the targets that make up
	 * the job and their states.
	 * <p>
	 * @param	jobID		job ID string
	 * <p>
	 * @exception	RemoteException
	 * @exception MxInvalidTransactionException
	 * @exception MxInvalidJobIDException			bad or missing job id
	 * <p>
	 * @return		MxJob object
	 */
	public MxJob getJob(MxTransaction transaction, String jobID)
		throws RemoteException, MxInvalidTransactionException,
		MxInvalidJobIDException {

		// Includes the job's targets, so the result can be much larger to send than the one from
		// getJobSmall.
		return myController.getJob(transaction, jobID);
	}

	/**
	 * Retrieve information about a job, but not a list of the targets.
	 * <p>
	 * @param	jobID job ID string
	 * <p>
	 * @return	MxJob object with no targets
	 */
	public MxJob getJobSmall(MxTransaction transaction, String jobID)
		throws MxInvalidTransactionException, MxInvalidJobIDException,
		RemoteException {

		// Leaves out targets to keep the serialized reply small; use getJob when target states are
		// needed.
		return myController.getJobSmall(transaction, jobID);
	}

	/**
	 * Retrieve information about all jobs (whether active or done). No targets
	 * are retrieved.
	 * <p>
	 * @return	a List of MxJob objects.
	 */
	public List getJobList(MxTransaction transaction)
		throws MxInvalidTransactionException, RemoteException {

		// Covers both active and finished jobs, without their targets.
		return myController.getJobList(transaction);
	}

	/**
	 * Retrieve just the State of a job.
	 * <p>
	 * @param	jobID job id string
	 * <p>
	 * @return	MxJobState_t
	 */
	public MxJobState_t getJobState(MxTransaction transaction, String jobID)
		throws RemoteException, MxInvalidTransactionException,
		MxInvalidJobIDException {

		return myController.getJobState(transaction, jobID);
	}

	/**
	 * Return true if all of the job targets are done.
	 * <p>
	 * @param	jobID job id
	 */
	public boolean isJobDone(MxTransaction transaction, String jobID)
		throws MxInvalidTransactionException, MxInvalidJobIDException,
		RemoteException {

		// The verdict comes from the controller; this method adds no check of its own.
		return myController.isJobDone(transaction, jobID);
	}

	/**
	 * Get the target output.
	 * <p>
	 * @param	jobID		job id
	 * @param	nodeID		node id
	 * <p>
	 * @return	MxTargetOutput
	 */
	public MxTargetOutput getTargetOutput(MxTransaction transaction,
		String jobID, MxObjectID nodeID)
		throws RemoteException, MxInvalidTransactionException,
		MxInvalidJobIDException, MxUndefinedNodeException,
		MxInvalidTargetException {

		// The job id and node id name one target; a node that is not part of the job surfaces as
		// MxInvalidTargetException.
		return myController.getTargetOutput(transaction, jobID, nodeID);
	}

	/**
	 * Get target status (including the output) for a specific target.
	 * <p>
	 * @param	jobID		job id
	 * @param	nodeID		node id
	 * <p>
	 * @return	MxTargetStatus
	 */
	public MxTargetStatus getTargetStatusAndOutput(MxTransaction transaction,
		String jobID, MxObjectID nodeID)
		throws RemoteException, MxInvalidTransactionException,
		MxInvalidJobIDException, MxUndefinedNodeException,
		MxInvalidTargetException {

		// Returns status together with output; use getTargetStatus when the output is not needed.
		return myController.getTargetStatusAndOutput(transaction, jobID,
			nodeID);
	}

	/**
	 * Get target status for a specific target (no output).
	 * <p>
	 * @param	jobID		job id
	 * @param	nodeID		node id
	 * <p>
	 * @return	MxTargetStatus
	 */
	public MxTargetStatus getTargetStatus(MxTransaction transaction,
		String jobID, MxObjectID nodeID)
		throws RemoteException, MxInvalidTransactionException,
		MxInvalidJobIDException, MxUndefinedNodeException,
		MxInvalidTargetException {

		return myController.getTargetStatus(transaction, jobID,
			nodeID);
	}

	/**
	 * Get target status (no output) for all task targets.
	 * <p>
	 * @param	jobID		job id
	 * <p>
	 * @return	java.util.List of MxTargetStatus
	 */
	public List getTargetStatusList(MxTransaction transaction,
		String jobID)
		throws RemoteException, MxInvalidTransactionException,
		MxInvalidJobIDException {

		// Returns one status per target, without output.
		return myController.getTargetStatusList(transaction, jobID);
	}

	/**
	 * Get list of jobs that have been run in the past. In this case "past" means "job history has
	 * not been removed".
	 * <p>
	 * @return	java.util.List of String
	 * @exception	RemoteException
	 */
	public List getJobIDList(MxTransaction transaction)
		throws RemoteException, MxInvalidTransactionException {

		// Only jobs whose history has not been deleted appear, so after deleteJob an id drops out
		// of this list.
		return myController.getJobIDList(transaction);
	}

	/**
	 * Get a list of the jobIDs of jobs that were submitted since the given date.
	 * <p>
	 * @param sinceWhen	java.util.Date
	 * @return				java.util.List of String
	 * @exception	RemoteException
	 */
	public List getJobIDListSince(MxTransaction transaction, Date sinceWhen)
		throws RemoteException, MxInvalidTransactionException {

		// Selection by submission time is done by the controller; this method passes the date
		// through unchanged.
		return myController.getJobIDListSince(transaction, sinceWhen);
	}

	/**
	 * Return a list of the jobIDs of jobs which contain tasks that the user can access.
	 * <p>
	 * @param	userName
	 * @return	java.util.List of String
	 * @exception	RemoteException
	 */
	public List getJobIDListForUser(MxTransaction transaction,
		MxUserName userName)
		throws RemoteException, MxInvalidTransactionException,
		MxObjectPersistenceException, MxUndefinedUserException {

		// Selection is by task access of the named user; an unknown user raises
		// MxUndefinedUserException.
		return myController.getJobIDListForUser(transaction, userName);
	}

	/**
	 * Return a list of jobIDs of jobs which contain targets that might include the node.
	 * <p>
	 * @param	nodeID
	 * @return	java.util.List of String
	 * @exception	RemoteException
	 * @exception	MxUndefinedNodeException
	 */
	public List getJobIDListForNode(MxTransaction transaction, MxObjectID nodeID)
		throws RemoteException, MxUndefinedNodeException,
		MxInvalidTransactionException {

		// The list may hold jobs that only might include the node, so callers should confirm each
		// target.
		return myController.getJobIDListForNode(transaction, nodeID);
	}

	/**
	 * Return a list of jobIDs for jobs associated with the taskID.
	 * <p>
	 * @param	taskID		task ID
	 * @return	java.util.List of String
	* @exception	RemoteException
	 * @exception	UndefinedTaskException
	  */
	public List getJobIDListForTask(MxTransaction transaction,
		MxObjectID taskID)
		throws RemoteException, UndefinedTaskException,
		MxInvalidTransactionException {

		return myController.getJobIDListForTask(transaction, taskID);
	}

	/**
	 * Cancel a job if it is running.
	 * <p>
	 * @param	jobID		job ID
	 * @param	killOption	true if the job should be killed immediately
	 * @exception	RemoteException
	 * @exception	MxFailedAuthenticationException
	 * @exception	MxInvalidTransactionException
	 */
	public void cancelJob(MxTransaction transaction,
		String jobID, boolean killOption)
		throws RemoteException, MxFailedAuthenticationException,
		MxInvalidTransactionException, MxInvalidJobIDException {

		// killOption true asks for an immediate kill; false asks for a normal cancel.
		myController.cancelJob(transaction, jobID, killOption);
	}

	/**
	 * Remove job record from history.
	 * <p>
	 * @param	jobID	id string
	 * @exception	MxPersistentDataException
	 * @exception	RemoteException
	 */
	public void deleteJob(MxTransaction transaction, String jobID)
		throws RemoteException, MxPersistentDataException,
		MxInvalidTransactionException, MxInvalidJobIDException {

		// Removes the history record, so the id no longer appears in getJobIDList afterwards.
		myController.deleteJob(transaction, jobID);
	}

	public void addListener(MxRemoteEventListener listener)
		throws RemoteException {

		// Listeners are registered on the shared controller, so they receive events caused by any
		// client.
		myController.addListener(listener);
	}


	public void removeListener(MxRemoteEventListener listener)
		throws RemoteException {

		myController.removeListener(listener);
	}
}
