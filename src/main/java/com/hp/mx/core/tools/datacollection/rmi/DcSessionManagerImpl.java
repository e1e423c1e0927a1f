package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.daemon.MxDaemonDebugIfc;
import com.hp.mx.core.daemon.MxDaemonDebugImpl;
import com.hp.mx.core.daemon.MxUnavailableClientSessionError;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * The implementation of the remote Session Manager interface
 */

public class DcSessionManagerImpl extends UnicastRemoteObject
        implements DcSessionManagerIfc {

    private static final String TRACER_NAME = "DcSessionManagerImpl";
    // our SessionManager
    private DcSessionManager mySessionManager;

    // our client session
     private DcClientSession myClientSession;

    // a flag to define whether a client session is available
    private boolean myClientSessionAvailable;


    // controller implementation
    private DcControllerImpl myDcControllerImpl;

    // manager debug stat interface
    private MxDaemonDebugImpl myManagerDebugImpl;

    private final static String DBG = "DcROManager";

    public static DebugSubsystem dbg = DcGlobals.roDebug;

    /**
     * Creates an instance of our SessionManagerImpl class. We utilize the default
     * manager.
     */
    public DcSessionManagerImpl(String username)
            throws MxFailedAuthenticationException, RemoteException {
        super();
        mySessionManager = DcSessionManager.getDefaultManager();
        myClientSession = mySessionManager.addSession(username);
        myClientSessionAvailable = true;
    }

    /**
     * Method to request a client session associated with this connection
      *
     */
     public synchronized DcClientSession getSession()
            throws RemoteException {
         final String METHOD_NAME = "getSession()";
        dbg.log( 30, "Visiting: " + METHOD_NAME );

         if (myClientSessionAvailable) {
            myClientSessionAvailable = false;
            return myClientSession;
         } else {
             // throw an exception back to the client
             throw new MxUnavailableClientSessionError();
         }
    }

     /**
      * Method to get the lease period for sessions
      */
     public long getLeasePeriod() throws RemoteException {
         final String METHOD_NAME = "getLeasePeriod()";
        dbg.log( 30, "Visiting: " + METHOD_NAME );
         return mySessionManager.getLeasePeriod();
     }

     /**
      * Method to remove a session
      * @throws DcInvalidTransactionException passed directly to the client
      */
     public void removeSession(DcTransaction transaction)
            throws DcInvalidTransactionException, RemoteException {
         final String METHOD_NAME = "removeSession(MxTransaction)";
        dbg.log( 30, "Visiting: " + METHOD_NAME );
        resetVerification(transaction);
        mySessionManager.removeSession(transaction);
     }

     /**
      * Method to renew lease of session
      * @throws DcInvalidTransactionException passed directly to the client
      */
     public void renewLease(DcTransaction transaction)
            throws DcInvalidTransactionException, RemoteException {
         final String METHOD_NAME = "renewLease(MxTransaction)";
        dbg.log( 30, "Visiting: " + METHOD_NAME );
        resetVerification(transaction);
        mySessionManager.renewLease(transaction);
     }

    /**
     * Transactions received from a client are always verified again by the
     * session manager
     */
    private static void resetVerification(DcTransaction txn) {
        if (null != txn) {
            txn.setVerified(false);
        }
    }

    /**
     * Method to get the debugging and monitoring interface
     */
    public synchronized MxDaemonDebugIfc getDebugIfc()
        throws RemoteException {
        final String METHOD_NAME = "getDebugIfc()";
        dbg.enter(METHOD_NAME);
        if (null == myManagerDebugImpl) {
            myManagerDebugImpl = new MxDaemonDebugImpl();
        }
        dbg.exit(METHOD_NAME);
        return myManagerDebugImpl;
    }


    /**
    * Method to request the controller interface
    */
    public synchronized
    DcControllerIfc
    getDcControllerIfc(DcTransaction txn)
    throws RemoteException, DcInvalidTransactionException {
        final String METHOD_NAME = "getDcControllerIfc(MxTransaction)";
        dbg.enter(METHOD_NAME);

        // lets verify the session
        dbg.log( 10 ,  "DcSessionManagerImpl  starting to verify transaction");
        resetVerification(txn);
        mySessionManager.verifyTransaction (txn, null);
        dbg.log( 10 ,  "DcSessionManagerImpl  Verified transaction");
        if (null == myDcControllerImpl) {
            myDcControllerImpl = new DcControllerImpl();
        }
        dbg.log( 10 ,  "DcSessionImpl  ready to go");
        dbg.exit(METHOD_NAME);
        return myDcControllerImpl;
    }

    /**
     * Method to add listeners for session mananager events
     */
    public void addListener(MxRemoteEventListener l ) throws RemoteException {
        mySessionManager.addListener(l);
    }

    /**
     * Method to remove listeners for session mananager events
     */
    public void removeListener(MxRemoteEventListener l ) throws RemoteException {
        mySessionManager.removeListener(l);
    }

    /**
     * Returns immediately; there is no setup to wait for
     */
    public void blockUntilSetupComplete() throws RemoteException
    {
    	dbg.log( 10 ,  "blockUntilSetupComplete()");
        // This will NOT block.
        dbg.log( 10 ,  "blockUntilSetupComplete()");
        return;
    }    
    
    
}
