package com.hp.mx.core.taskmanager;

import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Defines the interface for executing a specific task and maintaining
 * its state.
 *
 */
public interface MxJobIfc extends Remote {
    
    /**
     * Executes this task.
     * 
     * @throws MxFailedWebLaunchException Throws this in the event of a
     *      failure for a weblaunch task. 
     * 
     * @throws RemoteException  thrown on failure of remote method call
     * 
     */
    public void execute() throws MxFailedWebLaunchException, MxFailedAuthenticationException, RemoteException;
    
    /**
     * Cancels this job.
     * 
     * @param force If <CODE>true</CODE> the process is forced to exit.
     * 
     * @throws MxInvalidJobIDException  Thrown when job not found.
     * 
     * @throws RemoteException  thrown on failure of remote method call
     * 
     * @throws MxFailedAuthenticationException  Thrown when access denied.
     */
    public void cancel(boolean force) 
            throws MxInvalidJobIDException, MxFailedAuthenticationException, RemoteException;
    
    /**
     * Determines whether current owner has access to cancel the job.
     * 
     * @return boolean <CODE>true</CODE> if user has access
     * 
     * @throws RemoteException  thrown on failure of remote method call
     */
    public boolean hasPermission() throws RemoteException;

    //
    //  Getter and Setter for JobID.
    //
    /**
     * Returns the jobID of this job object
     * 
     * @return String JobID
     * @throws RemoteException Thrown if there is some problem invoking
     * 	the remote function
     */
    public String getJobID() throws RemoteException;
    
    /**
     * Set the jobID for this job object
     * 
     * @param jobID The JobID as a string
     * @throws RemoteException Thrown if there is some problem invoking
     * 	the remote function
     */
    public void setJobID(String jobID) throws RemoteException;
    
    /**
     * Returns the job object for this task.
     * 
     * @return MxJob The job
     * @throws RemoteException Thrown if there is some problem invoking
     * 	the remote function
     */
    public MxJob getJob() throws RemoteException;
    
    //
    //  Target status interface.
    //
    /**
     * Returns a list of all statuses for this task.
     * 
     * @return  list of status data
     * @throws RemoteException Thrown if there is some problem invoking
     * 	the remote function
     */
    public MxTargetStatus[] listTargetStatuses() throws RemoteException;
    
    /**
     * Returns the status for the specified hostname.
     * 
     * @param hostname the hostname of the target whose status is requested.
     * 
     * @return a reference to the status node who's status information and 
     *   logged events are being requested.
     * 
     * @exception com.hp.mx.dtf.MxInvalidTargetException Thrown if the hostname is not 
     *   being tracked for this task instance.
     *   
     * 	 @throws RemoteException Thrown if there is some problem invoking
     * 	the remote function
     */
    public MxTargetStatus getTargetStatus(String hostname) 
            throws com.hp.mx.dtf.MxInvalidTargetException, RemoteException;
    
    /**
     * Returns the status for the specified objectID.
     * 
     * @param targetID objectID whose status information is being requested.
     * 
     * @return a reference to the status node who's status information and 
     *   logged events are being requested.
     * 
     * @exception com.hp.mx.dtf.MxInvalidTargetException Thrown if the target cannot be
     *   found in the list of targets for this task instance.
     *   
     * 	 @throws RemoteException Thrown if there is some problem invoking
     * 	the remote function
     */
    public MxTargetStatus getTargetStatus(MxObjectID targetID)
            throws com.hp.mx.dtf.MxInvalidTargetException, RemoteException;
}
