package com.hp.mx.core.daemon;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.security.Signature;
import java.security.SignatureException;
import java.util.Locale;

/**
 * Client-side session carrying a signature over its session ID, next transaction ID and user ID.
 * It hands out transactions with increasing IDs.
 */
public class MxClientSession extends MxSession {

    /**
     * The unique class name for tracing purposes.
     */
    private static final String TRACER_NAME = "MxClientSession";

    /**
     * The tracing object.
     */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * the next transaction ID
     */
    private long myNextTransactionID;

    /** ------------- FIELDS FOR AUTHENTICATION ------------- **/
    /**
     * digital signature of this session
     */
    private byte[] mySig;

    /** ----------------- END FIELDS FOR AUTHENTICATION ----------------- **/

    /**
     * Constructs an <code>MxClientSession</code>, which includes signing the
     * credentials.
     * 
     * @param userID
     *            the ID of the user corresponding to this instance
     * @param sessionID
     *            the ID of this instance
     * @param initialTransactionID
     *            beginning transaction ID
     * @param sessionLocale
     *            the locale under which the user created the session
     * @throws MxFailedAuthenticationException if authentication failed
     */
    MxClientSession(MxObjectID userID, long sessionID,
            long initialTransactionID, Locale sessionLocale)
            throws MxFailedAuthenticationException {
        super(userID, sessionID, sessionLocale);
        final String METHOD_NAME = "MxClientSession(MxObjectID,long,long)";
        DEBUG.enter(METHOD_NAME);

        // Must be set before sign(), because the signature covers the current next transaction ID.
        myNextTransactionID = initialTransactionID;

        // Signing happens in the constructor, so a session whose signing fails is never created.
        sign();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Provides access to the next instance of MxTransaction for this
     * MxClientSession.
     * 
     * @return the next transaction
     * @throws MxFailedAuthenticationException if authentication failed
     */
    public synchronized MxTransaction getNextTransaction()
            throws MxFailedAuthenticationException {
        final String METHOD_NAME = "getNextTransaction()";
        DEBUG.enter(METHOD_NAME);

        // Synchronized so concurrent callers never receive the same transaction ID. The
        // transaction takes the current value and then the counter advances: an initial ID of 100
        // yields 100, then 101.
        MxTransaction nextTransaction = new MxTransaction(myNextTransactionID,
                getSessionID(), getUserID(), true);

        // Record the session's Locale in the Transaction.
        nextTransaction.setLocale(this.getLocale());

        myNextTransactionID++;
        DEBUG.exit(METHOD_NAME);
        return (nextTransaction);
    }

    /**
     * Returns the next MxTransaction for this session, created as a local
     * transaction.
     * 
     * @return the next transaction
     * @throws MxFailedAuthenticationException if unable to create transaction
     */
    public synchronized MxTransaction getNextLocalTransaction()
            throws MxFailedAuthenticationException {
        final String METHOD_NAME = "getNextTransaction()";
        DEBUG.enter(METHOD_NAME);

        // Same as getNextTransaction() except the last constructor argument is false. Both methods
        // draw from the one counter.
        MxTransaction nextTransaction = new MxTransaction(myNextTransactionID,
                getSessionID(), getUserID(), false);

        // Record the session's Locale in the Transaction.
        nextTransaction.setLocale(this.getLocale());

        myNextTransactionID++;
        DEBUG.exit(METHOD_NAME);
        return (nextTransaction);
    }

    /**
     * Signs this instance's credentials. When authentication is disabled the
     * signature is left empty.
     * 
     * @throws MxFailedAuthenticationException if authentication failed
     */
    private void sign() throws MxFailedAuthenticationException {
        final String METHOD_NAME = "sign()";
        DEBUG.enter(METHOD_NAME);
        
        Signature cmsSignature = null;
        
        try {
            // Starts empty so that, with authentication disabled, the session still holds a
            // non-null, zero-length signature.
            mySig = new byte[0];

            if (MxAuthenticate.isAuthenticationEnabled()) {
                cmsSignature = MxAuthenticate.getSignCMS();

                assert (null != cmsSignature);

                // Feeds the same bytes that verify() will feed later, in the same order.
                updateSignature(cmsSignature);

                mySig = cmsSignature.sign();
            }
        } catch (SignatureException e) {
            // The SignatureException is not exposed; callers only see
            // MxFailedAuthenticationException with a fixed message.
            MxFailedAuthenticationException ex = new MxFailedAuthenticationException(
                    "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw ex;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Verifies this instance's credentials against the signature
     * corresponding to this <code>MxClientSession</code>.
     * 
     * @throws MxFailedAuthenticationException if authentication failed
     */
    public void verify() throws MxFailedAuthenticationException {
        final String METHOD_NAME = "verify()";
        DEBUG.enter(METHOD_NAME);

        // With authentication disabled nothing is checked, and verify() returns normally.
        if (MxAuthenticate.isAuthenticationEnabled()) {

            if (null == mySig) {
                MxFailedAuthenticationException ex = new MxFailedAuthenticationException(
                        "FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
                DEBUG.exception(ex);
                DEBUG.exit(METHOD_NAME);
                throw ex;
            }

            Signature cmsSignature = MxAuthenticate.getVerifyCMS();

            if (null == cmsSignature) {
                MxFailedAuthenticationException e = new MxFailedAuthenticationException(
                        "FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
            
            try {
                // Recomputes over the current field values. Verification only succeeds while the
                // session ID, next transaction ID and user ID still match what was signed.
                updateSignature(cmsSignature);

                if (!cmsSignature.verify(mySig)) {
                    MxFailedAuthenticationException ex = new MxFailedAuthenticationException(
                            "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
                    DEBUG.exception(ex);
                    DEBUG.exit(METHOD_NAME);
                    throw ex;
                }
            } catch (SignatureException ex) {
                
                MxFailedAuthenticationException e = new MxFailedAuthenticationException(
                        "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * A common method used by sign and verify to update a signature. This
     * method updates the session ID, current transaction ID, and the user ID
     * of this MxClientSession.
     * 
     * @param signature
     *            signature to be modified
     * @throws SignatureException if the signature hasn't initialized properly
     */
    private void updateSignature(Signature signature) 
    	throws SignatureException {
        final String METHOD_NAME = "updateSignature(Signature)";
        DEBUG.enter(METHOD_NAME);
        
        // Order matters: session ID, then next transaction ID, then user ID, so sign() and
        // verify() feed identical bytes. With session 42 and next transaction 7, the bytes of "42"
        // then "7" go in, followed by the user ID string.
        String tmpString = String.valueOf(this.getSessionID());
        // getBytes() uses the platform default charset, so signer and verifier must share it for
        // the bytes to match.
        signature.update(tmpString.getBytes());

        tmpString = String.valueOf(myNextTransactionID);
        signature.update(tmpString.getBytes());

        String userNameString = this.getUserID().toString();
        signature.update(userNameString.getBytes());

        DEBUG.exit(METHOD_NAME);
    }
}
