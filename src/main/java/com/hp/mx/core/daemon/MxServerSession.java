/*
 * Server-side record of one user session that tracks idle time and rejects repeated transactions.
 * getClientSession issues a client session seeded with a random starting transaction ID and
 * records that ID as the minimum. verifyTransactionID then rejects IDs below the minimum or
 * already seen, and stores the ones it accepts. updateLastTransactionTime refreshes the timestamp
 * that isExpired compares against the caller's idle limit. The web launch handler is only stored
 * and returned.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.XERand;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.HashSet;
import java.util.Locale;

public class MxServerSession extends MxSession
{
    private static final String TRACER_NAME = "MxServerSession";
    private static final MxTracer DEBUG  = new MxTracer(TRACER_NAME);
    private long myLastTransactionTime;
    /**
     * Holds each accepted transaction ID as a Long; nothing in this class removes entries.
     */
    private HashSet myTransactionIDSet = new HashSet(100);

    /** The minimum transaction id since the client session was generated */
    private long myMinimumTransactionID;

    private MxRemoteWebLaunchHandler myWebLaunchHandler;
    
    MxServerSession(MxObjectID userID, long sessionID, Locale sessionLocale)
    {
        super(userID, sessionID, sessionLocale);
        String METHOD_NAME = "MxServerSession(MxObjectID,long, Locale)";
        
        DEBUG.enter(METHOD_NAME);

        // The idle clock starts at construction, so a session that never makes a transaction can
        // still expire.
        myLastTransactionTime = System.currentTimeMillis();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Assign web launch handler to this session. Session does not
     * do anything except store the object.
     * @param webLaunchHandler
     */
    public void setWebLaunchHandler(MxRemoteWebLaunchHandler webLaunchHandler) {
      String METHOD_NAME = "setWebLaunchHandler(MxRemoteWebLaunchHandler)";
        
      DEBUG.enter(METHOD_NAME);
      myWebLaunchHandler = webLaunchHandler;
      DEBUG.exit(METHOD_NAME);
    }

    /**
     * Retrieve web launch handler that has been assigned to this session.
     * @return MxRemoteWebLaunchHandler
     */
    public MxRemoteWebLaunchHandler getWebLaunchHandler() {
      return myWebLaunchHandler;
      }

    /**
     * Expiry is strict: with maxIdleTime 60000, a session idle for 60000 ms is still live and one
     * idle for 60001 ms is expired.
     */
    public boolean isExpired(long maxIdleTime)
    {
        String METHOD_NAME = "isExpired(long)";
        DEBUG.enter(METHOD_NAME);

        boolean returnVal = false;
        long currentTime = System.currentTimeMillis();
        long idleTime = currentTime - myLastTransactionTime;
        
        if( idleTime > maxIdleTime )
        {
            returnVal = true;
        }

        DEBUG.exit(METHOD_NAME);
        return returnVal;
    }

    public void updateLastTransactionTime()
    {
        String METHOD_NAME = "updateLastTransactionTime()";
        DEBUG.enter(METHOD_NAME);
        
        myLastTransactionTime = System.currentTimeMillis();

        DEBUG.exit(METHOD_NAME);
    }

    
    public MxClientSession getClientSession() throws MxFailedAuthenticationException
    {
        String METHOD_NAME = "getClientSession()";
        DEBUG.enter(METHOD_NAME);
        
   
		// Math.abs gives a non-negative int except for Integer.MIN_VALUE, which stays negative.
		int transactionID = Math.abs(XERand.getNextRandInt());
        MxClientSession clientSession = new MxClientSession(getUserID(), getSessionID(), transactionID, getLocale());
    
        // Each call replaces the minimum, so afterwards IDs below the newest client session's
        // starting ID are rejected. Before any call the minimum is 0. This call does not refresh
        // the last transaction time.
        myMinimumTransactionID = transactionID;
        
        DEBUG.exit(METHOD_NAME);

        return clientSession;
    }

    public void verifyTransactionID(MxTransaction transaction) throws MxInvalidTransactionException
    {
        String METHOD_NAME = "verifyTransactionID(MxTransaction)";
        DEBUG.enter(METHOD_NAME);

        long transactionID = transaction.getTransactionID();
        
        // With a minimum of 1000, ID 999 fails as INVALID_TRANSACTION_ID, and ID 1000 passes and
        // is stored. A second 1000 then fails as INVALID_TRANSACTION_ID_REUSED.
        if (transactionID < myMinimumTransactionID)
        {
            MxInvalidTransactionException e = new MxInvalidTransactionException(MxInvalidTransactionException.INVALID_TRANSACTION_ID, String.valueOf(transactionID));
            throw e;
        }

        Long transactionIDObject = new Long(transactionID);
        if (myTransactionIDSet.contains(transactionIDObject))
        {
            MxInvalidTransactionException e = new MxInvalidTransactionException(MxInvalidTransactionException.INVALID_TRANSACTION_ID_REUSED, transactionIDObject.toString());
            throw e;
        }

        // The ID is recorded only after both checks pass, so an ID rejected as too low is not
        // stored.
        myTransactionIDSet.add(transactionIDObject);
        
        DEBUG.exit(METHOD_NAME);
    }

}
