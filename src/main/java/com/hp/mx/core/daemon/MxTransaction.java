/*
 * Serializable record of a session ID, transaction ID, session user and locale that can carry a
 * signature over the two IDs. With signing requested, the constructor calls sign(), which feeds
 * the decimal form of both IDs to a signer from MxAuthenticate through updateSignature.
 * verifySignature rebuilds the same input and checks the stored bytes, but returns early while
 * myVerified is true. Equality and hashing depend only on the two IDs.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Locale;

/**
 * <p>The constructor for this object constructs the transaction and can
 * sign it (that is the reason the constructor throws the exception).  The
 * verify method is a public method that checks the signature of the transaction.
 * By default when a transaction object is created it *is* verified.  However,
 * if the flag is not set then the verify method must be used to check the signature.</p>
 *
 */
public class MxTransaction
    implements Serializable
{
    private static final String TRACER_NAME = "MxTransaction";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    protected long               mySessionID;
    protected long               myTransactionID;
    protected MxObjectID         mySessionUserID;
    /**
     * Stays null when no signing was requested, and is an empty array when sign() ran while
     * authentication was disabled.
     */
    private byte[]	         mySig;
    private Locale myLocale;
    /**
     * Being transient, this is false again in a deserialized copy, so the receiving side actually
     * runs the check in verifySignature.
     */
    transient boolean            myVerified = false;

    MxTransaction() {
        this.mySessionID = 0L;
        this.myTransactionID = 0L;
        this.mySessionUserID = null;
        // Only this constructor sets a locale; the signing constructor leaves myLocale null until
        // setLocale is called.
        this.myLocale = Locale.getDefault();
    }

    MxTransaction(long transactionID, long sessionID, MxObjectID userID, boolean signTransaction)
	throws MxFailedAuthenticationException
    {
	final String METHOD_NAME = "MxTransaction(long,long,MxObjectID)";
	DEBUG.enter(METHOD_NAME);
	
	mySessionID = sessionID;
	myTransactionID = transactionID;
	mySessionUserID = userID;
        // Without signing, mySig stays null, which verifySignature rejects whenever authentication
        // is enabled.
        if( signTransaction ) {
            sign();
        }
	// Set whether or not the object was signed, so verifySignature on this instance returns at
	// once.
	myVerified = true;
	DEBUG.log("Session ID: " + mySessionID + 
		  " Transaction ID: " + myTransactionID + 
		  " Session user name: " +
		  mySessionUserID.getObjectName());
	DEBUG.exit(METHOD_NAME);
    }

    public long getSessionID() {
	return(mySessionID);
    }

    public long getTransactionID() {
	return(myTransactionID);
    }

    public MxObjectID getSessionUserID() {
        return(mySessionUserID);
    }

    public Locale getLocale() {
        return(myLocale);
    }

    public boolean isVerified() {
	return(myVerified);
    }
    
    void setVerified( boolean verified ){
	myVerified = verified;
    }
    
    public void setLocale(Locale locale) {
        myLocale = locale;
    }

    public String toString() {
	return(getClass().getName() + "[" + mySessionID + ":" +
	    myTransactionID + ":" + mySessionUserID.getObjectName() 
	    + ":" + myVerified + "]");
    }

    /**
     * The user, locale, signature and verified flag are ignored, and the exact-class test keeps a
     * subclass instance from equalling a base instance with the same IDs.
     */
    public boolean equals(Object obj) {
	if (this == obj) {
	    return true;
	} else if (null == obj || getClass() != obj.getClass()) {
	    return false;
	} else {
	    MxTransaction otherTrans = (MxTransaction) obj;
	    if (mySessionID == otherTrans.mySessionID &&
		myTransactionID == otherTrans.myTransactionID) {
		return true;
	    } else {
		return false;
	    }
	}
    }

    public int hashCode() {
	// XORs the low and high 32 bits of each ID, using the same two fields as equals; for session 1
	// and transaction 2 the result is 1^0^2^0 = 3.
	int hashcode = (int) mySessionID;
	hashcode ^= (int) (mySessionID >> 32);
	hashcode ^= (int) myTransactionID;
	hashcode ^= (int) (myTransactionID >> 32);
	return hashcode;
    }

    private void sign() throws MxFailedAuthenticationException
    {

	final String METHOD_NAME = "sign()";
	DEBUG.enter(METHOD_NAME);
	Signature cmsSignature = null;
	try {
	    // Assigned before the enabled check so that, with authentication off, mySig is empty
	    // rather than null.
	    mySig = new byte[0];
	    if (MxAuthenticate.isAuthenticationEnabled()) {
		cmsSignature = MxAuthenticate.getSignCMS();
		assert (null != cmsSignature);
		updateSignature(cmsSignature);
		mySig = cmsSignature.sign();
	    }
	} 
	catch (SignatureException e) {
	    MxFailedAuthenticationException e1 = new MxFailedAuthenticationException(
	    "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
	    DEBUG.exception(e1);
	    // Logs the exit here because throwing skips the exit call at the end of the method.
	    DEBUG.exit(METHOD_NAME);
	    throw e1;
	}
	DEBUG.exit(METHOD_NAME);
    }

    public void verifySignature() throws MxFailedAuthenticationException
    {
	if(myVerified) {
	    return;
	}

	// With authentication disabled, nothing is checked and the method returns normally without
	// setting myVerified.
	if (MxAuthenticate.isAuthenticationEnabled()) {
	    if (null == mySig) {
		throw new MxFailedAuthenticationException(
		"FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
	    }

	    Signature cmsSignature = MxAuthenticate.getVerifyCMS();
	    if (null == cmsSignature) {
		throw new MxFailedAuthenticationException(
		"FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
	    }

	    try {
		// Must feed the same bytes in the same order as sign() did, or verify returns false even
		// for an untouched transaction.
		updateSignature(cmsSignature);
		if (!cmsSignature.verify(mySig)) {
		    throw new MxFailedAuthenticationException(
		    "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
		}
	    } 
	    catch (SignatureException ex) {
	      throw new MxFailedAuthenticationException(
	      "FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
	    }
	}
    }

    // Feeds the session and transaction IDs, as decimal strings, into the signature
    private void updateSignature(Signature signature)
	throws SignatureException
    {
        String tmpString = String.valueOf(mySessionID);
        // For session 42 and transaction 7, the signer receives the bytes of "42" and then of "7".
        signature.update(tmpString.getBytes());
        tmpString = String.valueOf(myTransactionID);
        signature.update(tmpString.getBytes());
    }
}
