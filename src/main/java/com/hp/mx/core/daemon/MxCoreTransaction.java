package com.hp.mx.core.daemon;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * The <code>MxCoreTransaction</code> is a <code>MxTransaction</code> with
 * session ID 0 and a locally increasing transaction ID, marked as verified
 * on construction.
 */
public class MxCoreTransaction extends MxTransaction {

    /**
     * The unique class name for tracing purposes.
     */
    private static final String TRACER_NAME = "MxCoreTransaction";

    /**
     * The tracing object.
     */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * The ID of the default administrator, used as the session user
     */
    private static MxObjectID defaultadminID = null;
 
    /**
     * The transaction ID
     */
    private static long myCoreTransactionID;
    
    /**
     * Constructs a new <code>MxCoreTransaction</code> for the given user.
     * 
     * @param userID 
     *            The user 
     */
    public MxCoreTransaction(MxObjectID userID) {
        final String METHOD_NAME = "MxCoreTransaction(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
 
        // Core transactions always use session ID 0 and are marked verified without any signature.
        mySessionID = 0;
        // Static counter shared by both constructors, so IDs increase across all instances in this
        // JVM: the first gets 1, the second 2.
        myCoreTransactionID++;
        myTransactionID = myCoreTransactionID;
        mySessionUserID = userID;

        // verify() does nothing in this class, so this flag is the only verification a core
        // transaction receives.
        setVerified(true);

        DEBUG.log("Session ID: " + mySessionID + " Transaction ID: "
                + myTransactionID + " Session user name: "
                + mySessionUserID.getObjectName());
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Constructs a new <code>MxCoreTransaction</code> for the default administrator.
     */
    public MxCoreTransaction() {
        final String METHOD_NAME = "MxCoreTransaction(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
 
        // Creates the default administrator ID once. If the name is rejected, the ID stays null
        // and the next construction tries again.
        synchronized(TRACER_NAME) {
            if(defaultadminID == null) {
                try {
                    defaultadminID = new MxObjectID(new MxUserName("mxadmin"));
                }
                catch (MxInvalidObjectNameException e) {
                    // ignore
                }
            }
        }
        
        mySessionID = 0;
        myCoreTransactionID++;
        myTransactionID = myCoreTransactionID;
        mySessionUserID = defaultadminID;

        setVerified(true);

        // The message is built only when this check passes.
        if (DEBUG.check(15)) {
            DEBUG.fine("Session ID: " + mySessionID
    	    		+ " Transaction ID: " + myTransactionID
    	        + " Session user name: " + mySessionUserID.getObjectName());
        }
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Doesn't do anything because the verify flag was set when the instance was constructed.
     * 
     * @throws MxFailedAuthenticationException
     */
    public void verify() throws MxFailedAuthenticationException {
        
    }    
}
