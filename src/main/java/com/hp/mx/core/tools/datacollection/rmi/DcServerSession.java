package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.XERand;

import java.util.HashSet;

/**
 * Server-side session that tracks idle time and rejects transaction IDs that are below the issued
 * minimum or already used.
 */
public class DcServerSession extends DcSession
{
    private HashSet myTransactionIDSet = new HashSet(100);
    private long    myMinimumTransactionID;
    private long    myLastTransactionTime;

    DcServerSession(MxObjectID user, long sesID)
    {
        super(user, sesID);

        final String METHOD_NAME = "DcServerSession(MxObjectID,long)"; 
        dbg.enter(METHOD_NAME);

            myLastTransactionTime = System.currentTimeMillis();

        dbg.exit(METHOD_NAME);
    }

    /**
     * The session is expired only when idle time is strictly greater than maxIdleTime, in
     * milliseconds. With last use at 1000, now 61000 and a limit of 60000, idle is 60000, so it is
     * not expired.
     */
    public boolean isExpired(long maxIdleTime)
    {
        final String METHOD_NAME = "isExpired(long)"; 
        dbg.enter(METHOD_NAME);

        boolean returnVal = false;

        long currentTime = System.currentTimeMillis ();
        long idleTime = currentTime - myLastTransactionTime;

        if (idleTime > maxIdleTime)
        {
            returnVal = true;
        }

        return returnVal;
    }

    public void updateLastTransactionTime()
    {
        final String METHOD_NAME = "updateLastTransactionTime()"; 
        dbg.enter(METHOD_NAME);

            myLastTransactionTime = System.currentTimeMillis();

        dbg.exit(METHOD_NAME);
    }

    /**
     *  This method gets a DcClientSession object which is the same as
     *  the one on the client side.
     *
     *  (This is used by the server side to pass to the client.)
     *
     *  @exception MxFailedAuthenticationException  Thrown if the session cannot be verified.
     *
     *  @return The DcClientSession object.
     *
     *  @see  DcClientSession
     */
    public DcClientSession getClientSession()
           throws MxFailedAuthenticationException
    {
        final String METHOD_NAME = "getClientSession()"; 
        dbg.enter(METHOD_NAME);

            // This random value becomes the session's floor, and any transaction ID below it is
            // rejected later.
            int transactionID = Math.abs(XERand.getNextRandInt());

            DcClientSession clientSession =
                new DcClientSession(getUserID(), getSessionID(), transactionID);

        myMinimumTransactionID = transactionID;

        dbg.exit(METHOD_NAME);

        return clientSession;
    }

    /**
     *  This verifies the transaction ID.
     *  To verify this transaction ID, it checks that the transaction ID is
     *  not below the session's minimum transaction ID and that it has
     *  not been used before.
     *
     *  @param  transaction  The DcTransaction to verify.
     *
     *  @exception DcInvalidTransactionException  Thrown if the transaction is found to be invalid for any reason.
     */
    public void verifyTransactionID(DcTransaction transaction)
           throws DcInvalidTransactionException
    {
        final String METHOD_NAME = "verifyTransactionID(DcTransaction)"; 
        dbg.enter(METHOD_NAME);

        long transactionID = transaction.getTransactionID();
                                      
        // Another getClientSession call moves this floor but keeps the set of IDs already used.
        if (transactionID < myMinimumTransactionID)
        {
            DcInvalidTransactionException e = 
                new DcInvalidTransactionException(
                        5, String.valueOf(transactionID));
            throw e;
        }

        // With a minimum of 500, ID 499 fails with code 5. ID 500 passes once and fails with code
        // 4 when reused.
        Long transactionIDObject = new Long(transactionID);

        if (myTransactionIDSet.contains(transactionIDObject))
        {
            DcInvalidTransactionException e = 
                new DcInvalidTransactionException(
                        4, transactionIDObject.toString());
            throw e;
        }

        // An ID is recorded only after both checks pass, so a rejected ID is never added.
        myTransactionIDSet.add(transactionIDObject);

        dbg.exit(METHOD_NAME);
    }


        private static final String TRACER_NAME = "DcServerSession"; 

        private static final String DBG = "DcROManager";
                public static DebugSubsystem dbg = DcGlobals.roDebug;

}
