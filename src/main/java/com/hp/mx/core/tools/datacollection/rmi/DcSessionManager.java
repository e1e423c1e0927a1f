package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.daemon.MxServerSession;
import com.hp.mx.core.daemon.MxSessionIDAllocator;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventNotifier;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.event.MxThreadedEventSupport;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.MxUndefinedPropertyException;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * This class mananges DcServerSession. Primarily it is responsible for creating
 * new DcServerSession's and removing existing ones
 */
public class DcSessionManager
        implements MxEventNotifier, MxEventType_t.Values {

    public final static String DEFAULT_SESSION_LEASE_PERIOD = "6000000";

    private final static String TRACER_NAME = "DcSessionManager";

    public static DebugSubsystem dbg = DcGlobals.roDebug;

    // two minutes in milliseconds
    private final static long EXPIRATION_THRESHOLD_TIME = 120000;

    private final static long EXPIRED_SESSIONS_CHECK_TIME = 60000;

    private static DcSessionManager ourManager;

    private Map mySessionList;

    // lease period between renewal of sessions
    private long myLeasePeriod;

    // dispatcher for session manager events
    private MxThreadedEventSupport myEventDispatcher;

    // set to true to signal the thread to stop
    private volatile boolean myStopThread;

    // Thread to monitor the expired sessions
    private Thread myExpiredSessionMonitor;

    private final static String DBG = "DcROManager";

    private class InternalThread extends Thread {
        public void run() {
            checkForExpiredSessions();
        }
    }

    /**
     * Utility method to return our default mananger
     */
    public synchronized static DcSessionManager getDefaultManager() {

         final String METHOD_NAME = "getDefaultManager()";
         dbg.enter(METHOD_NAME);

        if (null == ourManager) {
            ourManager = new DcSessionManager();
        }
        dbg.exit(METHOD_NAME);
        return ourManager;
    }


    private DcSessionManager() {
        mySessionList = new Hashtable();

        // read the lease time, falling back to the default
        try {
            MxServerProperty properties = new MxServerProperty();
            String leasePeriodString = properties
                    .getProperty("MX_SESSION_LEASE_PERIOD");
            myLeasePeriod = Integer.parseInt(leasePeriodString);
        } catch (MxUndefinedPropertyException mupe) {
            myLeasePeriod = Integer.parseInt(DEFAULT_SESSION_LEASE_PERIOD);
        } catch (NumberFormatException nfe) {
            myLeasePeriod = Integer.parseInt(DEFAULT_SESSION_LEASE_PERIOD);
        }



        // create the remote event dispatcher for client's of the session
        // mananger
        myEventDispatcher = new MxThreadedEventSupport();

        // create thread to monitor the expired sessions

        myExpiredSessionMonitor = new InternalThread();

    }

    /**
     * Getter for lease period info
     */
    public long getLeasePeriod() {
        return myLeasePeriod;
    }

     public void renewLease(DcTransaction txn)
     throws DcInvalidTransactionException {

         final String METHOD_NAME = "renewLease(DcTransaction)";
         dbg.enter(METHOD_NAME);

         assert txn != null;

         MxUser user = null;

         // verify the session
         try {

             user = verifyTransaction(txn, null);
             // now that we have validated, lets renew lease
             updateSession(txn);
         } catch (DcInvalidTransactionException e) {

         dbg.exception(e);
         dbg.exit(METHOD_NAME);
         throw e;
         }

         dbg.exit(METHOD_NAME);
         return;
    }

     public MxUser verifyTransaction (
            DcTransaction txn, MxSubjectPrivilege priv
    ) throws DcInvalidTransactionException {
    	
        final String METHOD_NAME = "verifyTransaction(MxTransaction, MxUserPrivilege)";
        dbg.enter(METHOD_NAME);

        try {

            // Make sure the transaction is not null
            if (null == txn) {
                DcInvalidTransactionException e =
                    new DcInvalidTransactionException(8, null);
                dbg.exception(e);
                dbg.exit(METHOD_NAME);
                throw e;
            }

            // if this object inherits from DcCoreTransaction and is already
            // verified, return without further checks
            if ( txn instanceof DcCoreTransaction ) {
                    txn.getSessionUserID();
                

                    if (txn.isVerified()) {
                        dbg.exit(METHOD_NAME);
                        return (MxUser) null;
                    }
            } 


            try {
                txn.verify();
            } catch (MxFailedAuthenticationException e) {
                // ignore auth exception
            } 

            // we have a session ID, now let's check the session mapping table
            // for a corresponding session
            synchronized(mySessionList) {
                Long sessionKey = new Long(txn.getSessionID());
                DcServerSession session =
                    (DcServerSession)mySessionList.get(sessionKey);

                // if can't find the corresponding session object, throw
                // a server session gone exception
                if (null == session) {
                    DcInvalidTransactionException e =
                        new DcInvalidTransactionException(
                            0,
                            String.valueOf(txn.getSessionID()));
                    dbg.exception(e);
                    dbg.exit(METHOD_NAME);
                    throw e;
                }

                session.getUserID();

                if (txn.isVerified()) {
                    dbg.exit(METHOD_NAME);
                    return (MxUser) null;
                }

                session.verifyTransactionID(txn);

                // XX: need to check the privileges


                // we've verified everything - mark the transaction as verified
                txn.setVerified(true);
            }
        } catch (DcInvalidTransactionException e) {
            DcInvalidTransactionException outgoing =
                new DcInvalidTransactionException(e);
            dbg.exception(outgoing);
            dbg.exit(METHOD_NAME);
            throw outgoing;
        }


        dbg.exit(METHOD_NAME);
        return (MxUser) null;
    }

    /**
     * Removes the server session obj related to this transaction
     */
    public void removeSession(DcTransaction txn)
            throws DcInvalidTransactionException {
        final String METHOD_NAME = "removeSession(MxTransaction)";
        dbg.enter(METHOD_NAME);

        try {

            verifyTransaction(txn, null);
            Long sessionID = new Long(txn.getSessionID());
            synchronized (mySessionList) {
                dbg.log(5, "remove session " + sessionID);
                mySessionList.remove(sessionID);
                mySessionList.notifyAll();
            }

            // inform client's that session was ended
            MxEvent event = new MxEvent(this.getClass().getName(),
                                        SESSION_ENDED_EVENT, sessionID);
            myEventDispatcher.dispatchEvent(event);
        } catch (DcInvalidTransactionException e) {

            dbg.exception(e);
            dbg.exit(METHOD_NAME);
            throw e;
        }

        dbg.exit(METHOD_NAME);
    }

    /**
     * Method to add listeners for session mananager events
     */
    public void addListener(MxEventListener l) {
        final String METHOD_NAME = "addListener(MxEventListener)";
        dbg.enter(METHOD_NAME);
        assert l != null;
        myEventDispatcher.addListener(l);
        dbg.exit(METHOD_NAME);
    }

    /**
     * Method to remove listeners for session mananager events
     */
    public void removeListener(MxEventListener l) {
        final String METHOD_NAME = "removeListener(MxEventListener)";
        dbg.enter(METHOD_NAME);
        assert l != null;
        myEventDispatcher.removeListener(l);
        dbg.exit(METHOD_NAME);
    }

    /**
     * Updates the associated session time. After every update we notify all
     * others that we've updated the time. This is useful if we are waiting on
     * the expiration of session.
     */
    public void updateSession(DcTransaction txn) {

        final String METHOD_NAME = "updateSession(MxTransaction)";
        dbg.enter(METHOD_NAME);

        // assume that the transaction is already verified

        assert txn != null;
        synchronized (mySessionList) {
            Long sessionID = new Long(txn.getSessionID());
            MxServerSession session = (MxServerSession) mySessionList
                                      .get(sessionID);
            // only do the update if the session still exists
            if (session != null) {

                session.updateLastTransactionTime();

                // inform client's that lease was renewed
                MxEvent event = new MxEvent(this.getClass().getName(),
                                            LEASE_EXTENDED_EVENT,
                                            sessionID);
                myEventDispatcher.dispatchEvent(event);

            }
            mySessionList.notifyAll();
        }
        dbg.exit(METHOD_NAME);
    }

    /**
     * Method to stop the thread monitoring the expired session
     */
    public void stopThread() {
        final String METHOD_NAME = "stopThread()";
        dbg.enter(METHOD_NAME);
        // we need to remove all sessions and stop the monitor thread
        myStopThread = true;
        removeAllSessions();
        myExpiredSessionMonitor.interrupt();
        dbg.exit(METHOD_NAME);
    }

    /*
     * Creates a new server session obj for this user
     */
    DcClientSession addSession(String userID)
            throws MxFailedAuthenticationException {
        final String METHOD_NAME = "addSession(String)";
        dbg.enter(METHOD_NAME);

        assert userID != null;
        DcClientSession retVal = null;

        try {

            long sessionID = MxSessionIDAllocator.retrieveNextSessionID();
            DcServerSession session =
                    new DcServerSession((MxObjectID) null, sessionID);

            retVal = session.getClientSession();

            synchronized (mySessionList) {
                mySessionList.put(new Long(session.getSessionID()), session);
            }

        } catch (MxFailedAuthenticationException e) {
            dbg.exception(e);
            dbg.exit(METHOD_NAME);
            throw e;

        } catch (Exception e) {
            dbg.log(10, "Exception in AddSession ======== " + e);
            dbg.exception(e);
            dbg.exit(METHOD_NAME);
        }

        dbg.exit(METHOD_NAME);
        return retVal;
    }

    /**
     * This method is called by different thread which checks for expired
     * sessions
     */
    private void checkForExpiredSessions() {

        final String METHOD_NAME = "checkForExpiredSessions()";
        dbg.enter(METHOD_NAME);
        long totalExpirationPeriod = myLeasePeriod + EXPIRATION_THRESHOLD_TIME;

        try {
            synchronized (mySessionList) {

                while (!myStopThread) {

                    mySessionList.wait(EXPIRED_SESSIONS_CHECK_TIME);

                    Collection col = mySessionList.values();

                    // checks for expiry of session
                    Iterator iter = col.iterator();
                    while (iter.hasNext()) {

                        DcServerSession session = (DcServerSession) iter.next();

                        if (session.isExpired(totalExpirationPeriod)) {

                            // inform listeners that this session has expired

                            Long sessionID = new Long(session.getSessionID());
                            MxEvent event = new MxEvent(this.getClass().getName(),
                                                        LEASE_EXPIRED_EVENT,
                                                        sessionID);
                            myEventDispatcher.dispatchEvent(event);
                            iter.remove();
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            // if interrupted - simply exit
        }

        dbg.exit(METHOD_NAME);
    }

    /**
     * Only traces entry and exit; no sessions are removed
     */
    private void removeSessions(MxObjectID userID) {
        final String METHOD_NAME = "removeSessions(MxUserID)";
        dbg.log(10, "ENTER" + METHOD_NAME);
        dbg.log(10, "EXIT" + METHOD_NAME);
    }

    /**
     * Removes all sessions
     */
    private void removeAllSessions() {
        final String METHOD_NAME = "removeAllSessions(MxUserName)";
        dbg.log(10, "ENTER" + METHOD_NAME);
        synchronized (mySessionList) {
            mySessionList.clear();
        }
        dbg.log(10, "EXIT" + METHOD_NAME);
    }


}
