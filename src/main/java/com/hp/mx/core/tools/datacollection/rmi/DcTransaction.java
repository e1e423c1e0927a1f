/*
 * Serializable token naming a session, a transaction within it and the session's user, signed when
 * built so a receiver can check it with verify(). The constructor stores the three values and then
 * calls sign(), which feeds them through updateSignature into a Signature from MxAuthenticate.
 * verify() replays the same updateSignature order into a verifying Signature. The verified flag is
 * transient, so it is false after deserialization until setVerified is called.
 */
package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.authenticate.MxAuthenticate;

import java.io.Serializable;
import java.security.Signature;
import java.security.SignatureException;

public class DcTransaction
implements Serializable {
    private static final String TRACER_NAME = "DcTransaction";
    /**
     * The two IDs are the identity used by equals and hashCode; the user ID is left out of both.
     */
    protected long mySessionID = 0;
    protected long myTransactionID = 0;
    protected MxObjectID mySessionUserID = null;
    /**
     * Stays null for objects built by the no-argument constructor; sign() sets it to an empty
     * array, replaced by signature bytes only when authentication is enabled.
     */
    private byte[] mySig;
    transient boolean myVerified;
    private static final String DBG = "DcROManager";
    public static DebugSubsystem dbg;
    static Class class$com$hp$mx$core$tools$datacollection$rmi$DcTransaction;

    static {
        dbg = DcGlobals.roDebug;
    }

    DcTransaction() {
    }

    DcTransaction(long transactionID, long sessionID, MxObjectID userID) throws MxFailedAuthenticationException {
        String METHOD_NAME = "DcTransaction(long,long,MxObjectID)";
        dbg.enter("DcTransaction(long,long,MxObjectID)");
        this.mySessionID = sessionID;
        this.myTransactionID = transactionID;
        this.mySessionUserID = userID;
        // Signing comes after all three fields are set because updateSignature reads each of them.
        this.sign();
        dbg.log(10, new StringBuffer().append("Session ID: ").append(this.mySessionID).append(" Transaction ID: ").append(this.myTransactionID).append(" Session user name: ").toString());
        dbg.exit("DcTransaction(long,long,MxObjectID)");
    }

    public long getSessionID() {
        return this.mySessionID;
    }

    public long getTransactionID() {
        return this.myTransactionID;
    }

    public MxObjectID getSessionUserID() {
        return this.mySessionUserID;
    }

    public boolean isVerified() {
        return this.myVerified;
    }

    void setVerified(boolean verified) {
        this.myVerified = verified;
    }

    @Override
    public String toString() {
        return new StringBuffer().append(this.getClass().getName()).append("[").append(this.mySessionID).append(":").append(this.myTransactionID).append(":").append(this.mySessionUserID.getObjectName()).append(":").append(this.myVerified).append("]").toString();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        boolean result = false;
        // Requires the exact same class, not instanceof, so a subclass instance never equals a
        // plain DcTransaction with the same IDs.
        if (null != object && this.getClass() == object.getClass()) {
            DcTransaction otherTrans = (DcTransaction)object;
            if (this.mySessionID == otherTrans.mySessionID && this.myTransactionID == otherTrans.myTransactionID) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Folds each 64-bit ID to 32 bits by XOR of its low and high halves. Example: session
        // 0x100000002 gives 2 ^ 1 = 3; transaction 5 then gives 3 ^ 5 = 6, and its zero high half
        // leaves 6.
        int hashcode = (int)this.mySessionID;
        long upperBits = this.mySessionID >> 32;
        hashcode ^= (int)upperBits;
        hashcode ^= (int)this.myTransactionID;
        upperBits = this.myTransactionID >> 32;
        hashcode ^= (int)upperBits;
        return hashcode;
    }

    private void sign() throws MxFailedAuthenticationException {
        String METHOD_NAME = "sign()";
        dbg.log(10, "ENTER sign()");
        Signature cmsSignature = null;
        try {
            this.mySig = new byte[0];
            if (MxAuthenticate.isAuthenticationEnabled()) {
                cmsSignature = MxAuthenticate.getSignCMS();
                assert (null != cmsSignature);
                this.updateSignature(cmsSignature);
                this.mySig = cmsSignature.sign();
            }
        }
        catch (SignatureException e) {
            // The constructor declares only MxFailedAuthenticationException, so the signing error
            // is converted into it.
            MxFailedAuthenticationException mxFailedAuthenticationException = new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
            dbg.log(10, new StringBuffer().append("Exception ").append(mxFailedAuthenticationException).toString());
            dbg.log(10, "EXIT sign()");
            throw mxFailedAuthenticationException;
        }
        dbg.log(10, "EXIT sign()");
    }

    public void verify() throws MxFailedAuthenticationException {
        boolean authenticationEnabled;
        // With authentication disabled, verify returns without any check. When it is enabled, a
        // missing signature, a missing verifier, a mismatch or a signature error each end in
        // MxFailedAuthenticationException.
        if (authenticationEnabled = MxAuthenticate.isAuthenticationEnabled()) {
            Signature signature;
            if (null == this.mySig) {
                throw new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE");
            }
            if (null == (signature = MxAuthenticate.getVerifyCMS())) {
                throw new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
            }
            try {
                // Verification only succeeds if the same fields are fed in the same order as in
                // sign(), so any change to updateSignature changes what both sides compute.
                this.updateSignature(signature);
                if (!signature.verify(this.mySig)) {
                    throw new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE");
                }
            }
            catch (SignatureException e) {
                throw new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE");
            }
        }
    }

    // The signature covers the session and transaction IDs and the session user.
    private void updateSignature(Signature signature) throws SignatureException {
        // Example: session 12, transaction 7 and a user object named u1 feed the bytes of "12",
        // then "7", then ":u1", and a null user is replaced by an empty string. getBytes uses the
        // platform default charset.
        String string = String.valueOf(this.mySessionID);
        signature.update(string.getBytes());
        string = String.valueOf(this.myTransactionID);
        signature.update(string.getBytes());
        string = null == this.mySessionUserID ? "" : ":" + this.mySessionUserID.getObjectName();
        signature.update(string.getBytes());
    }

    /**
     * Loads a class by name, throwing NoClassDefFoundError with the ClassNotFoundException kept as
     * its cause.
     */
    static Class class$(String string) {
        try {
            return Class.forName(string);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
