package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxRemoteEventProxyIfc;
import com.hp.mx.core.event.MxRemoteEventProxyImpl;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;
import com.hp.mx.core.tools.datacollection.exception.DcSessionClosedException;
import com.hp.mx.core.tools.datacollection.exception.DcSessionManagerFailedConnectionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.authenticate.MxAuthenticate;

import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

/**
 *   This a client implementation for creation and control of a DC session.
 * 
 */
public class DcSessionClientImpl implements DcSessionClient
{
    /**
     *   This method returns the current client session.
     *
     *   @return  The client session, or null if no session
     *            has been started.
     */
    public DcSession getSession()
    {
        // This is also null again after endSession, which clears it.
        return mySession;
    }

    /**
     *   This returns a transaction object used for one
     *      use.
     *   @return A transaction for the session.
     *   @exception MxFailedAuthenticationException  Thrown if the session cannot be verified.
     */
    DcTransaction nextTransaction() throws MxFailedAuthenticationException
    {
        final String METHOD_NAME = "nextTransaction()";
        dbg.log(10,
                "ENTER " + METHOD_NAME);

        // Callers must hold a started session. Each call draws a fresh single-use transaction, and
        // a server session rejects an ID it has already seen.
        assert(null != mySession);

        DcTransaction transaction = mySession.getNextTransaction();

        dbg.log(10,
                "EXIT " + METHOD_NAME);

        return transaction;
    }

    /**
     *   This creates a DC session with a server
     *   session manager.
     *
     *   @param  user The MxUserName of the session.
     *   @param  roName The target Provider name.
     *   @exception MxFailedAuthenticationException  Thrown if the session cannot be verified.
     *   @exception DcInvalidTransactionException  Thrown if the transaction is found to be invalid for any reason.
     *   @exception DcSessionClosedException  Thrown if a communication failure has occurred.
     */
    public synchronized void startSession(MxUserName user, String roName) 
           throws MxFailedAuthenticationException, DcInvalidTransactionException,
                  DcSessionClosedException
    {
        // Synchronized, so concurrent starts on one client run one at a time while the old session
        // is ended and the new one stored.
        final String METHOD_NAME = "DcSessionClientImpl:startSession()";
        dbg.enter(METHOD_NAME);

        assert(null != user);

        try
        {
            // Any previous session is ended first, so its listeners and server-side session are
            // removed before the fields are replaced.
            if (null != myCurrentUserName)
            {
                endSession();
            }

            myCurrentUserName = user;
            MxAuthenticate.setKeys();
            mySessionManager = DcUtility.getSessionMgrIfcRMI(myCurrentUserName.toString(), roName);

            /* No session manager was found: reset the user name and throw the
               connection failed exception. */
            if (null == mySessionManager)
            {
                DcSessionManagerFailedConnectionException e = new DcSessionManagerFailedConnectionException(); 
                dbg.log(10,
                        "Failed to get Session Manager");
                dbg.exception(e);
                dbg.exit(METHOD_NAME);
                // The user name is cleared so the client is not left holding a user without a
                // session manager.
                myCurrentUserName = null;
                throw e;
            }
            mySession = mySessionManager.getSession();
        }
        catch(MxFailedAuthenticationException e)
        {
            // Authentication failures pass through unchanged. Every other failure below is
            // reported as DcSessionClosedException.
            dbg.exception(e);
            dbg.exit(METHOD_NAME);
            throw e;
        }
        catch(NotBoundException e)
        {
            dbg.exception(e);
            dbg.exit(METHOD_NAME);
            throw new DcSessionClosedException();
        }
        catch(UnknownHostException e)
        {
            dbg.exception(e);
            dbg.exit(METHOD_NAME);
            throw new DcSessionClosedException();
        }
        catch(RemoteException e)
        {
            dbg.exception(e);
            dbg.exit(METHOD_NAME);
            throw new DcSessionClosedException();
        }
        catch(Exception e)
        {
            dbg.exception(e);
            dbg.exit(METHOD_NAME);
            throw new DcSessionClosedException();
        }
        dbg.exit(METHOD_NAME);
    }

    /**
     *   This ends a session.  Note that it ensures that all
     *   listeners are removed from
     *   the server.  The client has no control over these
     *   abstracted away details.
     *
     *   @exception DcInvalidTransactionException  Thrown if the transaction is found to be invalid for any reason.
     *   @exception MxFailedAuthenticationException  Thrown if the session cannot be verified.
     */
    public void endSession() 
           throws MxFailedAuthenticationException, DcInvalidTransactionException
    {
        final String METHOD_NAME = "endSession()";
        dbg.enter(METHOD_NAME);

        try
        {
            // Listeners are removed before the session, while mySessionManager is still set,
            // because removeAllListeners calls through it.
            if ((null != mySessionManager) && (null != mySession))
            {
                removeAllListeners();
                try
                {
                    mySessionManager.removeSession(nextTransaction());
                }
                catch (DcInvalidTransactionException e)
                {
                    /* Does not matter if this happens */
                }
            }
        }
        catch(DcSessionClosedException e)
        {
            dbg.exception(e);
        }
        catch(RemoteException e)
        {
            dbg.log(10,
                    "Exception " + e);
        }

        // These are cleared even when a server call failed with a remote or closed-session error.
        myCurrentUserName = null;
        mySessionManager = null;
        mySession = null;

        dbg.exit(METHOD_NAME);
    }

    /**
     *   This returns the lease period with which the client must renew a
     *   session in order to keep that session alive.
     *
     *   @return The lease period.
     */
    public long getLeasePeriod()
    {
        final String METHOD_NAME = "getLeasePeriod()";
        dbg.enter(METHOD_NAME);

        // The result stays 0 when there is no active session.
        long leasePeriod = 0;
        try
        {
            if ((null != mySessionManager) && (null != mySession))
            {
                leasePeriod = mySessionManager.getLeasePeriod();
            }
        }
        catch(RemoteException e)
        {
            dbg.log(10,
                    "Exception " + e);
            dbg.log(10, "EXIT " + METHOD_NAME);
            // DcSessionClosedException is unchecked, since this method declares no checked
            // exceptions.
            throw new DcSessionClosedException();
        }

        dbg.exit(METHOD_NAME);

        return leasePeriod;
    }

    /**
     *   This method renews a session
     *   by making a call to the server.
     *
     *   @exception MxFailedAuthenticationException  Thrown if the session cannot be verified.
     *   @exception DcInvalidTransactionException  Thrown if this method was unsuccessful for any reason.
     *
     */
    public void renewLease() 
           throws MxFailedAuthenticationException,
                  DcInvalidTransactionException
    {
        final String METHOD_NAME = "renewLease()";
        dbg.enter(METHOD_NAME);

        try
        {
            if (null != mySessionManager && null != mySession)
            {
                // Without an active session this call does nothing and reports no error.
                mySessionManager.renewLease(nextTransaction());
            }
        }
        catch(RemoteException e)
        {
            dbg.exception(e);
            dbg.exit(METHOD_NAME);
            throw new DcSessionClosedException();
        }

        dbg.exit(METHOD_NAME);
    }

    /**
     *   This gets a DcClient from the session manager through the use of
     *   the session.
     *
     *   @return  The DcClient.
     *   @exception MxFailedAuthenticationException  Thrown if the session cannot be verified.
     *   @exception DcInvalidTransactionException  Thrown if the transaction is found to be invalid for any reason.
     */
    public DcClient getDcClient()
           throws MxFailedAuthenticationException,
                  DcInvalidTransactionException
    {
        final String METHOD_NAME = "getDcClient()";
        dbg.enter(METHOD_NAME);

        // The client is created on first use and then cached. The first call needs an active
        // session, because nextTransaction asserts one.
        if (null == myDcClient)
        {
            DcControllerIfc dcIfc;
            try
            {
                dcIfc = mySessionManager.getDcControllerIfc(nextTransaction());
            }
            catch(RemoteException e)
            {
                dbg.exception(e);
                dbg.exit(METHOD_NAME);
                throw new DcSessionClosedException();
            }
            myDcClient = new DcClientImpl(this, dcIfc);
        }

        dbg.exit(METHOD_NAME);

        return myDcClient;
    }

    /**
     *  Adds a listener to the session.
     *
     *  @param  listener The desired listener.
     */
    public void addListener(MxEventListener listener)
    {
        final String METHOD_NAME = "addListener(MxEventListener)";
        dbg.enter(METHOD_NAME);

        assert(null != listener);
        assert(null != mySessionManager);
        
        try
        {
            // One remote proxy is registered with the server for all local listeners. The count
            // restarts with each new proxy.
            if (null == myEventDispatcher)
            {
                myEventDispatcher = new MxRemoteEventProxyImpl();
                mySessionManager.addListener(myEventDispatcher);
                myListenerCount = 0;
            }

            myEventDispatcher.addListener(listener);
            myListenerCount++;
        }
        catch(RemoteException e)
        {
            // The proxy is dropped so the next call builds and registers a new one.
            myEventDispatcher = null;
            dbg.exception(e);
            dbg.exit(METHOD_NAME);
            throw new DcSessionClosedException();
        }

        dbg.exit(METHOD_NAME);
    }

    /**
     *   This is used to remove listeners from
     *   the facility.
     *
     *   @param  listener the desired listener
     */
    public void removeListener(MxEventListener listener)
    {
        final String METHOD_NAME = "removeListener(MxEventListener)";
        dbg.enter(METHOD_NAME);

        assert(null != listener);

        // Without a registered proxy the call is ignored and the count is left unchanged.
        if (null != myEventDispatcher)
        {
            try
            {
                myEventDispatcher.removeListener(listener);
                myListenerCount--;

                // For example, two adds then two removes bring the count to 0, which unregisters
                // the proxy from the server.
                if (0 >= myListenerCount)
                {
                    removeAllListeners();
                }
            }
            catch(RemoteException e)
            {
                dbg.exception(e);
                dbg.exit(METHOD_NAME);
            throw new DcSessionClosedException();
            }
        }

        dbg.exit(METHOD_NAME);
    }

    /**
     *   Removes all listeners.
     */ 
    public void removeAllListeners()
    {
        final String METHOD_NAME = "removeAllListeners()";
        dbg.log(10,
                "ENTER " + METHOD_NAME);

        // This does nothing when no proxy is registered.
        if (null != myEventDispatcher)
        {
            try
            {
                mySessionManager.removeListener(myEventDispatcher);
            }
            catch(RemoteException e)
            {
                dbg.log(10,
                        "Exception " + e);
                dbg.log(10, 
                        "EXIT " + METHOD_NAME);
                throw new DcSessionClosedException();
            }
            finally 
            {
                    // The proxy is cleared even if the server call fails, so a later addListener
                    // registers a fresh one. myListenerCount is reset there, not here.
                    myEventDispatcher = null;
            }
        }

        dbg.log(10, 
                "EXIT " + METHOD_NAME);
    }

    private static final String TRACER_NAME = "DcSessionClientImpl";

    /** Defines a common easy-access subsystem used by all DC objects **/
    public static DebugSubsystem dbg = DcGlobals.roDebug;

    protected DcSessionManagerIfc mySessionManager = null;
       protected DcClientSession mySession = null;
    private   MxRemoteEventProxyIfc myEventDispatcher = null;
    private   int myListenerCount;

    protected static final String CONNECTION_FAILED =
        "Lost the connection with the database.";

    protected static final String NOT_IMPLEMENTED =
        "This method has not yet been implemented: ";

    protected MxUserName myCurrentUserName = null;

    protected DcClient myDcClient = null;
}
