package com.hp.mx.core.jobmanager;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.MxFailedWebLaunchException;
import com.hp.mx.core.taskmanager.MxJobIfc;
import com.hp.mx.dtf.MxInvalidTargetException;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.rmi.RemoteException;

/**
 * Class for MxJob instances that have completed.
 */
public class MxCompletedJobImpl implements MxJobIfc {

	/**
 	 * Create an instance with the specified MxJob context.
 	 */
	public MxCompletedJobImpl(MxJob theJob) {
		// The job is stored without a null check. getJobID, listTargetStatuses and both
		// getTargetStatus methods dereference it.
		myJob = theJob;
	}
	
	/**
 	 * Remotely execute this operation, which has no effect.
 	 */
	public void execute() throws
 		MxFailedWebLaunchException, 
		MxFailedAuthenticationException,
		java.rmi.RemoteException {
	}
	
	/**
	 * Remotely execute this operation, which has no effect.
 	 */
	public void cancel(boolean kill) throws 
		MxInvalidJobIDException,
		MxFailedAuthenticationException,
		java.rmi.RemoteException {
	}
	
	/**
	 * Remotely check if this completed job is permitted to run.  Completed jobs are,
	 * by definition, always permitted to run.
	 */
 	public boolean hasPermission() throws java.rmi.RemoteException {
		return true;
 	}
	
	//---------------------------------------------------------------------
	
	/**
 	 * Remotely get the jobID of this instance.  The jodID assigned to this instance is simply
 	 * the jobID of the MxJob instance with regard to which this instance was constructed.
 	 */
	public String getJobID() throws java.rmi.RemoteException {
		// Because setJobID does nothing, this always reports the wrapped job's ID.
		return myJob.getJobID();	// Same job ID
	}

	/**
 	 * Although this method is included in {@link MxJobIfc}, it has no
 	 * effect on completed instances.
 	 */
	public void setJobID(String JobID) throws java.rmi.RemoteException {
	}

	
	/**
 	 * Remotely get the MxJob with regard to which this instance was constructed.
 	 */
	public MxJob getJob() throws java.rmi.RemoteException {
		return myJob;
	}
	
	/**
 	 * Remotely list the target statuses of the job.
 	 */
	public MxTargetStatus[] listTargetStatuses() throws java.rmi.RemoteException {
		// Reads through getJob(), which returns the same stored job, so no remote hop is involved
		// here.
		MxJob theJob = getJob();
		return(theJob.getTargetStatusArray());
	}
	
	/**
 	 * Remotely get the job target based on the selected hostname.
 	 */
	public MxTargetStatus getTargetStatus(String hostName) throws 
			com.hp.mx.dtf.MxInvalidTargetException, 
				java.rmi.RemoteException {
		
		MxJob theJob = getJob();
		// An unknown host surfaces as whatever MxInvalidTargetException the job itself throws.
		return theJob.getTargetStatus(hostName);
	}		

	/**
 	 * Remotely get the job target based on the selected node ID.
 	 */
	public MxTargetStatus getTargetStatus(MxObjectID nodeID) throws 
			com.hp.mx.dtf.MxInvalidTargetException, 
				java.rmi.RemoteException {
		
		MxJob theJob = getJob();
		// The same lookup by node ID instead of host name, with the same exception behaviour.
		return theJob.getTargetStatus(nodeID);
	}		

	//---------------------------------------------------------------------
	
	// Instance variables and helpers:
	
	/** This instance's job */
	private MxJob myJob;
}
