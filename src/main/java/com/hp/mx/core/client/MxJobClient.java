package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxWebLaunchHandler;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.Date;
import java.util.List;

/**
* Provides an interface through which clients can retrieve and modify the state of existing jobs.
*/
public interface MxJobClient extends MxClient {


	/**
	* Sets the web launch handler used to manage pages that are launched as a result of executing an HP ASM::Web Launch task.
	* @param handler An object that handles web browser launch requests.
	*/
	public void setWebLaunchHandler(MxWebLaunchHandler handler)
    throws MxFailedAuthenticationException, MxInvalidTransactionException;



	/**
	* Retrieves the full job record for a specified job.
	* @param jobID The identifier of a job from which to retrieve information.
	* @return A full, up-to-date representation of a job.
	* @throws MxInvalidJobIDException Thrown if the input parameters do not uniquely identify the job accurately, or if the identified job cannot be found in the database.
	* @throws MxInvalidTransactionException Thrown if the session to which this client instance is attached is no longer active.
	* @throws MxFailedAuthenticationException Thrown if the session to which this client instance is attached is has no user signatures active, or the authenticated user does not have permission to perform the requested operation. 
	* @see #getJobSmall(String) Returns basic job information.
	*/
	public MxJob getJob(String jobID)
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException;

	/**
	* Retrieves the job record for a specified job.
	* @param jobID The identifier of a job from which to retrieve information.
	* @return A representation of a job.
	* @throws MxInvalidJobIDException Thrown if the input parameters do not uniquely identify the job accurately, or if the identified job cannot be found in the database.
	* @throws MxInvalidTransactionException Thrown if the session to which this client instance is attached is no longer active.
	* @throws MxFailedAuthenticationException Thrown if the session to which this client instance is attached is has no user signatures active, or the authenticated user does not have permission to perform the requested operation. 
	* @see #getJob(String) Returns the full job record.
	*/
	public MxJob getJobSmall(String jobID)
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException;


	/**
	* Retrieves the basic job information for all jobs within the system.
	* @return A <code>List</code> of <code>MxJobStatus</code> objects.
	* @throws MxInvalidTransactionException Thrown if the session to which this client instance is attached is no longer active.
	* @throws MxFailedAuthenticationException Thrown if the session to which this client instance is attached is has no user signatures active, or the authenticated user does not have permission to perform the requested operation. 
	*/
	public List getJobStatusList()
    throws MxFailedAuthenticationException, MxInvalidTransactionException;

	/**
	* Checks the completion state of a specified job.
	* @param jobID The identifier of a job to check.
	* @return A <code>MxJobState_t</code> object indicating the current completion state of the job.
	* @throws MxInvalidJobIDException Thrown if the input parameters do not uniquely identify the job accurately, or if the identified job cannot be found in the repository.
	* @throws MxInvalidTransactionException Thrown if the session to which this client instance is attached is no longer active.
	* @throws MxFailedAuthenticationException Thrown if the session to which this client instance is attached is has no user signatures active, or the authenticated user does not have permission to perform the requested operation. 
	*/
	public MxJobState_t getJobState(String jobID)
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException;


	/**
	* Checks whether a job is complete.
	* @param jobID The identifier of a job from which to retrieve information.
	* @return A Boolean value indicating whether the job has completed.
	* @throws MxInvalidJobIDException Thrown if the input parameter do not uniquely identify the job accurately, or if the identified job cannot be found in the database.
	* @throws MxInvalidTransactionException Thrown if the session to which this client instance is attached is no longer active.
	* @throws MxFailedAuthenticationException Thrown if the session to which this client instance is attached is has no user signatures active, or the authenticated user does not have permission to perform the requested operation. 
	*/
	public boolean isJobDone(String jobID) 
	throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException;

	
	/**
	* Retrieves detailed status information for a specified target within a specified job.
	* @param jobID The identifier of the job of which the specified target is a part.
	* @param targetID The identifier of the target to check.
	* @return A <code>MxTargetStatus</code> object.
	* @throws MxInvalidTransactionException Thrown if the session to which this client instance is attached is no longer active.
	* @throws MxFailedAuthenticationException Thrown if the session to which this client instance is attached is has no user signatures active, or the authenticated user does not have permission to perform the requested operation. 
	* @throws MxInvalidJobIDException Thrown if the <tt>jobID</tt> parameter does not uniquely identify the job in the database accurately, or if the identified job cannot be found in the database.
	* @throws MxUndefinedNodeException Thrown if the <tt>targetID</tt> parameter does not uniquely identify a target node in the repository accurately, or if the identified node cannot be found in the repository.
	* @throws MxInvalidTargetException Thrown if the specified target is not part of the specified job.
	*/
	public MxTargetStatus getTargetStatusAndOutput(String jobID, MxObjectID targetID)
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException, MxUndefinedNodeException, MxInvalidTargetException;

	/**
	* Retrieves basic status information for a specified target within a specified job.
	* @param jobID The identifier of the job of which the specified target is a part.
	* @param targetID The identifier of the target to check.
	* @return A <code>MxTargetStatus</code> object.
	* @throws MxInvalidTransactionException Thrown if the session to which this client instance is attached is no longer active.
	* @throws MxFailedAuthenticationException Thrown if the session to which this client instance is attached is has no user signatures active, or the authenticated user does not have permission to perform the requested operation. 
	* @throws MxInvalidJobIDException Thrown if the <tt>jobID</tt> parameter does not uniquely identify the job in the database accurately, or if the identified job cannot be found in the database.
	* @throws MxUndefinedNodeException Thrown if the <tt>targetID</tt> parameter does not uniquely identify a target node in the repository accurately, or if the identified node cannot be found in the repository.
	* @throws MxInvalidTargetException Thrown if the specified target is not part of the specified job.
	*/
	public MxTargetStatus getTargetStatus(String jobID, MxObjectID targetID)
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException, MxUndefinedNodeException, MxInvalidTargetException;


	/**
	* Retrieves standard output produced during execution of a specific job on a specified target.
	* @param jobID The identifier of the job that produced the target output.
	* @param targetID The identifier of the node on which a job executed.
	* @return The target output.
	* @throws MxInvalidTransactionException Thrown if the session to which this client instance is attached is no longer active.
	* @throws MxFailedAuthenticationException Thrown if the session to which this client instance is attached is has no user signatures active, or the authenticated user does not have permission to perform the requested operation. 
	* @throws MxInvalidJobIDException Thrown if the <tt>jobID</tt> parameter does not uniquely identify the job in the database accurately, or if the identified job cannot be found in the database.
	* @throws MxUndefinedNodeException Thrown if the <tt>targetID</tt> parameter does not uniquely identify a target node in the repository accurately, or if the identified node cannot be found in the repository.
	* @throws MxInvalidTargetException Thrown if the specified target is not part of the specified job.
	*/
	public MxTargetOutput getTargetOutput(String jobID, MxObjectID targetID)
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException, MxUndefinedNodeException, MxInvalidTargetException;
	

	/**
	* Retrieves a current state representation for all targets involved in a specified job.
	* @param jobID The identifier of a job of interest.
	* @return A list containing detailed status information for every node involved in the identified job.
	* @throws MxInvalidJobIDException Thrown if the input parameter does not uniquely identify the job accurately, or if the identified job cannot be found in the database.
	* @throws MxInvalidTransactionException Thrown if the session to which this client instance is attached is no longer active.
	* @throws MxFailedAuthenticationException Thrown if the session to which this client instance is attached is has no user signatures active, or the authenticated user does not have permission to perform the requested operation. 
	*/
	public List getTargetStatusList(String jobID)
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException;

	/**
	* Retrieves a list of job IDs for all jobs nodes within the system.
	* @return A list containing the IDs of all jobs managed by the system.
	* @throws MxInvalidTransactionException Thrown if the session to which this client instance is attached is no longer active.
	* @throws MxFailedAuthenticationException Thrown if the session to which this client instance is attached is has no user signatures active, or the authenticated user does not have permission to perform the requested operation. 
	*/
	public List getJobIDList()
    throws MxFailedAuthenticationException, MxInvalidTransactionException;


	/**
	* Retrieves a list of job IDs for all jobs completed within the system on or after the specified date/time.
	* @param since Specifies the date/time for which to retrieve job information.
	* @return A list containing the IDs of all jobs completed within the system on or after the specified date/time.
	* @throws MxInvalidTransactionException Thrown if the session to which this client instance is attached is no longer active.
	* @throws MxFailedAuthenticationException Thrown if the session to which this client instance is attached is has no user signatures active, or the authenticated user does not have permission to perform the requested operation. 
        * @see #getJobIDList() Gets the entire list of all jobs managed by the system.
	*/
	public List getJobIDListSince(Date since)
		throws MxFailedAuthenticationException, MxInvalidTransactionException;

	/**
	* Retrieves a list of all job IDs for jobs with a specified user as the originator.
	* @param userName The user for whom jobs are listed.
	* @return A list containing IDs of all jobs that a specified user has invoked.
	* @throws MxObjectPersistenceException Thrown if the user object could not be constructed.
	* @throws MxUndefinedUserException Thrown if the input user name is not found within the repository.
	* @throws MxInvalidTransactionException Thrown if the session to which this client instance is attached is no longer active.
	* @throws MxFailedAuthenticationException Thrown if the session to which this client instance is attached is has no user signatures active, or the authenticated user does not have permission to perform the requested operation. 
	*/
	public List getJobIDListForUser(MxUserName userName)
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxObjectPersistenceException, MxUndefinedUserException;


	/**
	* Retrieves a list of all job IDs for jobs that reference a specified node.
	* @param nodeID  The node of interest whose corresponding job IDs to retrieve.
	* @return A list containing all job IDs that target the identified node.
	* @throws MxUndefinedNodeException Thrown if the node identifier cannot be mapped to an actual node in the repository.
	* @throws MxInvalidTransactionException Thrown if the session to which this client instance is attached is no longer active.
	* @throws MxFailedAuthenticationException Thrown if the session to which this client instance is attached is has no user signatures active, or the authenticated user does not have permission to perform the requested operation. 
	*/
	public List getJobIDListForNode(MxObjectID nodeID)
    throws MxFailedAuthenticationException, MxUndefinedNodeException, MxInvalidTransactionException;


	/**
	* Retrieves a list of all job IDs for jobs that are based on a specified feature and version.
	* @param featureVersionID The identifier of a feature version in the system.
	* @return A list containing the job IDs for all jobs that are based on the identified feature version and that have a value other than 0 for the job state.
	* @throws UndefinedTaskException Thrown if the feature version ID does not uniquely identify a record in the features table.
	* @throws MxInvalidTransactionException Thrown if the session to which this client instance is attached is no longer active.
	* @throws MxFailedAuthenticationException Thrown if the session to which this client instance is attached is has no user signatures active, or the authenticated user does not have permission to perform the requested operation. 
	*/
	public List getJobIDListForTask(MxObjectID featureVersionID)
    throws MxFailedAuthenticationException, UndefinedTaskException, MxInvalidTransactionException;


	/**
	* Halts the execution of a specified job and prevents it from executing on all remaining targets.
	* @param jobID The identifier of a job to cancel.
	* @param takeAction Indicates whether any currently specified cancel action should be taken.
	* @throws MxInvalidJobIDException Thrown if the input parameters do not uniquely identify the job accurately, or if the identified job cannot be found in the database.
	* @throws MxInvalidTransactionException Thrown if the session to which this client instance is attached is no longer active.
	* @throws MxFailedAuthenticationException Thrown if the session to which this client instance is attached is has no user signatures active, or the authenticated user does not have permission to perform the requested operation. 
	*/
	public void cancelJob(String jobID, boolean takeAction)
    throws MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException;

	/**
	* Deletes a specified job from the persistent storage repository.
	* @param jobID The identifier of the job to delete.
  * @throws MxPersistentDataException Thrown when the operation is not permitted due to current job state, or a problem is encountered while attempting to delete the job.
	* @throws MxInvalidTransactionException Thrown if the session to which this client instance is attached is no longer active.
	* @throws MxFailedAuthenticationException Thrown if the session to which this client instance is attached is has no user signatures active,
  *   or the authenticated user does not have permission to perform the requested operation.
	* @throws MxInvalidJobIDException Thrown if the <tt>jobID</tt> parameter does not uniquely identify the job in the database accurately, or if the identified job cannot be found in the database.
	*/
	public void deleteJob(String jobID)
    throws MxPersistentDataException, MxFailedAuthenticationException, MxInvalidTransactionException, MxInvalidJobIDException;

}
