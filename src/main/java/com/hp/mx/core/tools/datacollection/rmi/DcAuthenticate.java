package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.exception.DcFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.authenticate.MxKey_t;
import com.hp.mx.utilities.authenticate.MxUndefinedCMSKeyException;
import com.hp.mx.utilities.authenticate.MxUndefinedKeyException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

/**
 * All state is static, so the keys and the enabled flag are shared by every caller in the JVM.
 */
public final class DcAuthenticate {
    private static String DBG = "DcROManager";
    private static final String TRACER_NAME = "DetachedCollectorService";
    public static DebugSubsystem dbg = DcGlobals.roDebug;
    private static String ourDebugPath = null;

    /** file into which to send tracing information */
    private static FileOutputStream ourStream = null;

    /** PrintWriter into which tracing should be sent */
    private static PrintWriter ourPW = null;

    /** Private' key to use for signing Abort Data Collection message */
    private static PrivateKey ourCMSPrivKey = null;

    /** Public Key to use for unsigning Abort Data Collection message */
    private static PublicKey ourCMSPubKey = null;

    /** Private' key to use for signing Data I/O messages */
    private static PrivateKey ourNodePrivKey = null;

    /** Public Key to use for unsigning Data I/O messages */
    private static PublicKey ourNodePubKey = null;

    /** are we authenticating at all? */
    private static boolean ourAuthenticationEnabled = true;

    // private constructor - nobody will be able to instantiate this class
    private DcAuthenticate() {
        // These assignments clear the shared static keys, but the constructor is private and never
        // called here.
        ourCMSPrivKey = null;
        ourCMSPubKey = null;
        ourNodePrivKey = null;
        ourNodePubKey = null;
    }

    /**
     * Clear out any already-read cashed MxKey_t informations
     *
     */
    public static void clearCache() {
        // After this call, signing returns null and verifying gets a null key until setKeys runs
        // again.
        ourCMSPrivKey = null;
        ourCMSPubKey = null;
        ourNodePrivKey = null;
        ourNodePubKey = null;
    }

    /**
     * get new signature thing
     *
     * @return A new signature object
     */
    private static Signature getNewSignature() {
        // Each call returns a new DSA Signature, because Signature objects hold state and must not
        // be shared between threads.
        dbg.enter("getNewSignature()");

        Signature signature = null;
        try {
            signature = Signature.getInstance("DSA");
        } catch (NoSuchAlgorithmException e) {
            dbg.exception(e);
            // When assertions are disabled, execution continues and returns null.
            assert false; // this had BETTER exist
        }

        dbg.exit("getNewSignature()");
        return signature;
    } // getNewSignature

    /**
     * get the signature thing - the one that is used to sign things
     *
     * @return sign CMS signature
     */
    public static Signature getSignCMS() {
        dbg.enter("getSignCMS()");
        Signature signature = getNewSignature();

        // Sign things
        try {
            // This reads the cached key loaded by setKeys; if setKeys has not run, the key is null
            // and initSign throws InvalidKeyException.
            PrivateKey privKey = (PrivateKey) getKey(MxKey_t.CMS_PRIVATE_KEY);
            dbg.log(10, "privKey " + privKey);
            signature.initSign(privKey);
            dbg.log(10, "signature.initsign ");
        } catch (InvalidKeyException e) {
            dbg.exception(e);
            // A null return tells callers that no usable signing key exists.
            signature = null;
        } // end catch

        dbg.exit("getSignCMS()");
        return signature;
    } // getSignCMS

    /**
     * get the signature thing - the one that is used to check if it is signed
     * with the CMS
     *
     * @return verify CMS signature
     * @throws DcFailedAuthenticationException
     *             in case authentication failed
     */
    public static Signature getVerifyCMS() throws DcFailedAuthenticationException {
        final String METHOD_NAME = "getVerifyCMS( )";
        dbg.enter("getVerifyCMS( )");

        dbg.log(10, "get signature ");
        Signature signature = getNewSignature();

        // set the public verify key

        try {
            dbg.log(10, "get ourCMSPubKey " + ourCMSPubKey);
            // This uses the cached field directly, without going through getKey.
            signature.initVerify(ourCMSPubKey);
        } catch (InvalidKeyException e) {
            dbg.exception(e);
            dbg.exit("getVerifyCMS( )");
            // A bad or missing key returns null here, while an undefined property throws instead,
            // so callers must handle both.
            signature = null;
        } catch (MxUndefinedPropertyException e) {
            dbg.exception(e);
            dbg.exit("getVerifyCMS( )");
            throw new DcFailedAuthenticationException();
        } // end catch

        dbg.exit("getVerifyCMS( )");
        return signature;
    } // getVerifyCMS

    /**
     * a method for CMSs to sign a message
     *
     * @param msg
     *            The message to be signed
     * @return The signature bytes, or null if signing failed
     */
    public static byte[] toSignCMS(String msg) {

        dbg.enter("toSignCMS()");
        Signature signature = getSignCMS();
        byte[] retByteArr = null;

        // no usable signing key
        if (signature == null) {
            dbg.exit("toSignCMS()");
            return null;
        }

        try {
            // getBytes uses the platform default charset, so the signer and verifier must share
            // that charset or the signature will not match.
            signature.update(msg.getBytes());
            retByteArr = signature.sign();
        } catch (SignatureException e) {
            dbg.exception(e);
        } // end catch

        dbg.exit("toSignCMS()");
        return retByteArr;

    } // end toSignCMS

    /**
     * a method for CMS's to send their public key to remote node
     *
     * @return The CMS's public key
     */
    public static PublicKey getCMSPublicKey() {
        dbg.enter("getCMSPublicKey()");
        dbg.exit("getCMSPublicKey()");
        // This may return null if setKeys has not loaded the public key.
        return (PublicKey) getKey(MxKey_t.CMS_PUBLIC_KEY);
    }

    /**
     * Read in keys for DcRoManager, that will be used for authentication, and
     * enable authentication.
     */
    public static void setKeys() {
        dbg.enter("setKeys()");

        try {

            dbg.log(10, "setKeys filename " + MxKey_t.CMS_PRIVATE_KEY.getFilename());
            // The public key is read only if the private key loads; if the private key file fails,
            // both fields keep their earlier values.
            ourCMSPrivKey = (PrivateKey) setAKey(MxKey_t.CMS_PRIVATE_KEY.getFilename());
            dbg.log(10, "setKeys filename " + MxKey_t.CMS_PRIVATE_KEY.getFilename());
            ourCMSPubKey = (PublicKey) setAKey(MxKey_t.CMS_PUBLIC_KEY.getFilename());
            dbg.log(10, "setKeys filename " + MxKey_t.CMS_PUBLIC_KEY.getFilename());
            dbg.log(10, "setKeys ourCMSPub " + ourCMSPubKey);

        } catch (MxUndefinedKeyException e) {
            dbg.exception(e);
        } // end catch

        // This is set to true even when loading a key threw, so enabled does not mean the keys are
        // present.
        ourAuthenticationEnabled = true;

        dbg.log(10, "ourAuthenticationEnabled = " + ourAuthenticationEnabled);
        dbg.exit("setKeys()");
    } // end setKeys

    /**
     * read a serialized key from the given file
     *
     * @param fileName
     *            - the file holding the serialized key
     */
    private static Key setAKey(final String fileName) throws MxUndefinedKeyException {

        dbg.enter("setAKey()");

        // Declare the unserialized key and input stream
        Key key = null;
        try {
            // Read in the key (which is serialized)
            File file = new File(fileName);
            long fileLen = file.length();
            // The file is read whole into memory; the int cast assumes the file is under 2 GB.
            byte[] serialKey = new byte[(int) fileLen];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            // This stream is not closed if readFully throws.
            in.readFully(serialKey);
            in.close();
            // Now unserialize the key
            ObjectInput inKey = new ObjectInputStream(new ByteArrayInputStream(serialKey));
            // The key object is deserialized from the file contents, so the file format must be
            // Java serialization of a Key.
            key = (Key) inKey.readObject();
            inKey.close();

        } catch (FileNotFoundException e) {
            dbg.log(10, "FileNotFoundException");
            dbg.exception(e);
            dbg.exit("setAKey()");
            throw new MxUndefinedCMSKeyException();
        } catch (IOException e) {
            dbg.log(10, "IOException");
            dbg.exception(e);
            dbg.exit("setAKey()");
            throw new MxUndefinedCMSKeyException();
        } catch (ClassNotFoundException e) {
            dbg.log(10, "ClassNotFoundException");
            dbg.exception(e);
            dbg.exit("setAKey()");
            // When assertions are disabled, a class-not-found error returns a null key.
            assert false;
        } // end catch

        dbg.exit("setAKey()");
        return key;

    } // end setAKey

    /**
     * gets the key of the given type from its rightful spot
     *
     * @param keyName
     *            - the type of the key to get
     *
     * @return The key wanted
     */
    private static Key getKey(MxKey_t keyName) {
        dbg.enter("getKey()");

        Key key = null;

        // Only the two CMS key types are handled; any other type yields null.
        if (MxKey_t.CMS_PRIVATE_KEY == keyName) {
            key = ourCMSPrivKey;
        } else if (MxKey_t.CMS_PUBLIC_KEY == keyName) {
            key = ourCMSPubKey;
        } else {
            assert false; // something drastically wrong if this happens
        } // end else

        dbg.exit("getKey()");
        return key;
    } // getKey

    /**
     * should we be authenticating?
     *
     *
     * @return true if authentication is enabled
     */
    public static boolean isAuthenticationEnabled() {
        return ourAuthenticationEnabled;
    } // end isAuthenticationEnabled

    /**
     * get the string of hexadecimal characters
     *
     * @param stuff
     *            - bytes needing to be written in hex
     *
     * @return String
     */
    public static String toHexString(byte[] stuff) {

        StringBuffer hexString = new StringBuffer();
        // Each byte gets no zero padding, so 0x0A prints as "a"; a space separates bytes and one
        // trails at the end; a null array throws.
        for (int i = 0; i < stuff.length; i++) {
            hexString.append(Integer.toHexString(0xFF & stuff[i]));
            hexString.append(" ");
        } // end for

        return hexString.toString();

    } // end toHexString

} // end class DcAuthenticate
