package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;

/**
  *  This class represents a transaction without a server session
 */
public class DcCoreTransaction extends DcTransaction
{
    /**
     * This is static and never reset, so IDs rise across all core transactions. The first one is
     * 1.
     */
    static private long myCoreTransactionID = 0;

    /**
     *  Constructor which sets my MxObjectID, a fake session ID, 
     *  an incrementing transaction ID and forces
     *  the transaction to be verified.
     *
     *  @param  userID  The current valid user's name (MxObjectID).
     */
    public DcCoreTransaction(MxObjectID userID)
    {
        final String METHOD_NAME = "DcCoreTransaction(MxObjectID)";

        dbg.enter(METHOD_NAME);

            // Zero marks a transaction that has no server session behind it.
            mySessionID = 0;

                myCoreTransactionID++;
                myTransactionID = myCoreTransactionID;
            mySessionUserID = userID;
            // The transaction is marked verified here because verify() below does nothing.
            setVerified(true);

            // The message is built eagerly, so userID must not be null.
            dbg.log(10,
                    "Session ID: " +
                    mySessionID +
                    " Transaction ID: " +
                    myTransactionID +
                    " Session user name: " +
                    mySessionUserID.getObjectName());

        dbg.exit(METHOD_NAME);
    }

    public void verify() throws MxFailedAuthenticationException
    {
        /*
         * This method does nothing.
         */
    }

    private static final String TRACER_NAME = "MxCoreTransaction"; 
        
        private static final String DBG = "DcROManager";
            public static DebugSubsystem dbg = DcGlobals.roDebug;
}
