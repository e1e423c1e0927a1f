package com.hp.mx.dtf;

import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.exceptions.MxFileIOException;

import java.io.File;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Interface to the TargetLiaisonServer.  This is used
 * for communication between the control entity and the agents.
 */
public interface MxTargetLiaisonIfc extends Remote {

    /**
     * Called by the DTF Target entity.  Send a block of test
     * failure results to the control entity.
     *
     * @param taskID name of the task to which this result should be sent
     * @param results a byte array that encapsulates an iterator through results
     */
    void returnResults(int taskID, byte[] results)
	throws RemoteException, MxFailedAuthenticationException;

    /**
     * Called by the DTF Target entity.  Reports a failure.
     *
     * @param failure the failure
     * @param client bytearray of certificate for client
     */
    void reportFailure (Exception failure, byte[] client)
	throws RemoteException, MxFailedAuthenticationException;

    /**
     * Called by the DTF Target entity.  Reports the target's state.
     *
     * @param state the state
     * @param certificate certificate for client
     */
    void reportState(MxTargetState_t state, byte[] certificate) 
	throws RemoteException, MxFailedAuthenticationException;

    /**
     * Retrieve the next file to process for the given task.  This is 
     * intended to be used by DTF Target entities.
     *
     * @param taskID name of the task of interest
     * @param certificate access certificate for this communication
     * @return information about the next file
     */
    MxFileInfo getNextFile(int taskID, byte[] certificate)
	throws RemoteException, MxFailedAuthenticationException, 
	MxTaskCancelledException, MxFileBlockException, MxFileIOException;

    /**
     * Get the OS name of the target hosting this server.
     *
     * @return Returns the most general OS name.
     */
    String getOSName() throws RemoteException;

    /**
     * Get the OS name of the target hosting this server
     * that the controller uses.
     *
     * @return Returns the controller's OS name string or null if one does not exist. 
     */
    String getOSNameStr() throws RemoteException;

    /**
     * Get the Java locale setting of the target hosting this server.
     *
     * @return Returns the target's locale.
     */
    Locale getLocale() throws RemoteException;

    /**
     * Get the hostname of the target hosting this server.
     *
     * @return Returns the hostname
     */
    String getHostName() throws RemoteException;
    
    /**
     * Get the default output directory
     *
     * @return Returns the output directory that
     *                     should be provided or null if the default should be used
     */
    File getOutputDir() throws RemoteException; 

    /**
     * Get the filename prefix that output filenames should begin with
     *
     * @return Returns the prefix or null
     */
    String getFilenamePrefix() throws RemoteException;
	
    /** 
     * Check to see whether the current task has been cancelled.
     *
     * @return Returns the true if the calling task has been cancelled
     */
    boolean isCancelled() throws RemoteException;
	
}
