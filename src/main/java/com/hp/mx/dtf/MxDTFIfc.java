package com.hp.mx.dtf;

import com.hp.mx.core.daemon.MxDaemonDebugIfc;
import com.hp.mx.core.taskmanager.MxDTFJobIfc;
import com.hp.mx.core.taskmanager.MxRunnableCommandTask;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.rmi.MxRemotableServiceIfc;

import java.rmi.RemoteException;

/**
 * The interface definition to allow external implementations to communicate
 * with the DTF server.
 */
public interface MxDTFIfc extends MxRemotableServiceIfc
{
    /**
     * This is the MX service name.
     */
    public static final String SERVICE_NAME = "MX_DTFServer";

    /**
     * This is the maximum time difference allowed between time stamps in RMI
     * calls between this server and other machines.
     */
    public static final long MAXIMUM_TIME_DIFFERENCE = 1000 * 120;

    /**
     * This method will run a tool specified by the runnableTool object. The
     * tool will execute on the target represented by the DTFTaskIfc object.
     *
     * @param runnableTool The object that tells what to run.
     * @param dtfTask The object that represents the target of the task.
     * @param dateTime The current time (in milliseconds) on the caller's
     *        system.
     * @param sig The signature of the caller.
     * @exception RemoteException Communication exception.
     * @exception MxFailedAuthenticationException The authentication of the call
     *            failed.
     */
    public void runATool(MxRunnableCommandTask runnableTool,
        MxDTFJobIfc dtfTask, long dateTime, byte[] sig) throws RemoteException,
        MxFailedAuthenticationException;

    /**
     * This method will cancel the job identified by the jobID.
     *
     * @param jobID The job ID of the task to be canceled.
     * @param dateTime The current time (in milliseconds) on the caller's
     *        system.
     * @param sig The signature of the caller.
     * @exception MxInvalidJobIDException An exception that indicates that the
     *            jobID was incorrect in cancelling a job.
     * @exception MxFailedAuthenticationException The authentication of the call
     *            failed.
     * @exception RemoteException Communication exception.
     */
    public void cancelJob(String jobID, long dateTime, byte[] sig)
        throws MxInvalidJobIDException, MxFailedAuthenticationException,
        RemoteException;

    /**
     * This class will kill the job identified by the argument jobID.
     *
     * @param jobID The job ID of the task to be killed.
     * @param dateTime The current time (in milliseconds) on the caller's
     *        system.
     * @param sig The signature of the caller.
     * @exception MxInvalidJobIDException An exception that indicates that the
     *            jobID was incorrect in killing a job.
     * @exception MxFailedAuthenticationException The authentication of the call
     *            failed.
     * @exception RemoteException Communication exception.
     */
    public void killJob(String jobID, long dateTime, byte[] sig)
        throws MxInvalidJobIDException, MxFailedAuthenticationException,
        RemoteException;

    /**************************************************************************
     * This call determines if this DTF node has reached its limit on the number
     * of concurrent tasks that it can execute.
     *
     * @return True if it does not have reached the limit, false if it has.
     * @exception RemoteException Communication exception.
     */
    public boolean hasPermission() throws RemoteException;

	/**
	 * This method return the debugging implementation's interface, whose implementation
	 * serves up the MXDTF node's debug options.
	 * 
	 * @return MxDaemonDebugIfc The debugging implementation's interface.
	 * @throws RemoteException Not used
	 */
	public MxDaemonDebugIfc getDebugIfc() throws RemoteException;

}
