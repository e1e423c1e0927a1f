package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.daemon.MxDaemonDebugIfc;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The interface which is exported to clients by MX Ro Server
 */

public interface DcSessionManagerIfc extends Remote {

    /**
     * Method to request the client session
      *
      */
     DcClientSession getSession()
        throws RemoteException;

    /**
     * Method to get the lease period for sessions
     */
    long getLeasePeriod()
            throws RemoteException;

    /**
     * Method to renew the sessions lease
     */
    void renewLease(DcTransaction txn)
            throws RemoteException, DcInvalidTransactionException;

    /**
     * Method to remove a session
     */
    void removeSession(DcTransaction txn)
            throws DcInvalidTransactionException, RemoteException;

    /**
     * Method to get the data collection controller interface
     */
    public DcControllerIfc getDcControllerIfc(
            DcTransaction txn
    ) throws RemoteException, DcInvalidTransactionException;
      /**
       * Method to get the debugging and monitoring interface
       */
      MxDaemonDebugIfc getDebugIfc() throws RemoteException;

    /**
     * Method to add listeners for session mananager events
     */
    void addListener(MxRemoteEventListener l ) throws RemoteException;

    /**
     * Method to remove listeners for session mananager events
     */
    void removeListener(MxRemoteEventListener l ) throws RemoteException;


     /**
      * Block until the MxManager is done with setup
      */
     void blockUntilSetupComplete() throws RemoteException;

}
