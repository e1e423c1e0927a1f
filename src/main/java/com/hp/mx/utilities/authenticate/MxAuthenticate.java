package com.hp.mx.utilities.authenticate;

import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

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
 * This class provides the means to sign and verify messages with the Core's
 * (CMS) DSA key pair, which is read from the key files by setKeys().
 * <p>
 * MxAuthenticate uses Signature (Init, Update, Sign) to sign and verify
 * messages.
 */
public final class MxAuthenticate {
	
	/** The static instantiation of our (class) tracer */
	private static final MxTracer DEBUG = new MxTracer(com.hp.mx.utilities.authenticate.MxAuthenticate.class);
	
	
	/** The tracer output file */
	private static String ourDebugPath = null;
	
	private static FileOutputStream ourStream;
	
	private static PrintWriter ourPW;

	// ///////////////////////////////////////////////////////////////////////

	/** The Core's private key - used for signing */
	private static PrivateKey ourCMSPrivKey = null;

	/** The Core's public key - used for verification */
	private static PublicKey ourCMSPubKey = null;
	
	/**
	 * A boolean indicating whether authentication is enabled; it is set by
	 * setKeys() depending on whether both keys could be read.
	 */
	private static boolean ourAuthenticationEnabled = false;

	/**
	 * A boolean that indicates if agent authentication is enabled
	 */
	public static final boolean AGENT_AUTH_ENABLED = true;

	// ///////////////////////////////////////////////////////////////////////

	/**
	 * Override the constructor so as not to allow instantiations
	 */
	private MxAuthenticate() {
		ourCMSPrivKey = null;
		ourCMSPubKey = null;
	}

	/**
	 * Forget the cached CMS keys.
	 */
	public static void clearCache() {
		ourCMSPrivKey = null;
		ourCMSPubKey = null;
	}

	/**
	 * This allows the code to not need to know the signature encryption
	 * algorithm
	 * 
	 * @return a DSA Signature object, or null if DSA is not available
	 */
	private static Signature getNewSignature() {
		DEBUG.enter("getNewSignature()");
		
		Signature signature = null;
		try {
			signature = Signature.getInstance("DSA");
		} catch (NoSuchAlgorithmException e) {
			DEBUG.exception(e);
			
			assert false;
		}
		
		DEBUG.exit("getNewSignature()");
		
		return signature;
	}

	/**
	 * @return a Signature that has been initialized for a Sign operation with
	 *         the Core's private key, or null if the key is invalid
	 */
	public static Signature getSignCMS() {
		DEBUG.enter("getSignCMS()");
		
		Signature signature = getNewSignature();
		try {
			PrivateKey privKey = (PrivateKey) getKey(MxKey_t.CMS_PRIVATE_KEY);
			signature.initSign(privKey);
		} catch (InvalidKeyException e) {
			DEBUG.exception(e);
			signature = null;
		}
		
		DEBUG.exit("getSignCMS()");
		
		return signature;
	}

	/**
	 * @return a Signature that has been initialized for a Verify operation with
	 *         the Core's public key, or null if the key is invalid
	 * @throws MxFailedAuthenticationException
	 *             if a required property is undefined
	 */
	public static Signature getVerifyCMS() throws MxFailedAuthenticationException {
		final String METHOD_NAME = "getVerifyCMS( )";
		DEBUG.enter(METHOD_NAME);
		
		Signature signature = getNewSignature();
		try {
			signature.initVerify(ourCMSPubKey);
		} catch (InvalidKeyException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			signature = null;
		} catch (MxUndefinedPropertyException e) {
			DEBUG.exception(e);
			
			DEBUG.exit(METHOD_NAME);
			throw new MxFailedAuthenticationException();
		}
		
		DEBUG.exit(METHOD_NAME);
		
		return signature;
	}

	/**
	 * Sign a message using the Core's private key
	 * 
	 * @param msg
	 *            the string to sign
	 * @return the signature bytes, or null if the signature failed
	 */

	public static byte[] toSignCMS(String msg) {
		DEBUG.enter("toSignCMS()");
		
		Signature signature = getSignCMS();
		byte[] retByteArr = null;
		try {
			signature.update(msg.getBytes());
			retByteArr = signature.sign();
		} catch (SignatureException e) {
			DEBUG.exception(e);
			// Nothing to do, return the null
		}
		
		DEBUG.exit("toSignCMS()");
		
		return retByteArr;
	}

	/**
	 * @return the Core's public key
	 */
	public static PublicKey getCMSPublicKey() {
		DEBUG.enter("getCMSPublicKey()");
		
		DEBUG.exit("getCMSPublicKey()");
		
		return (PublicKey) getKey(MxKey_t.CMS_PUBLIC_KEY);
	}

	/**
	 * Tells whether the serialized private key passed in is the Core's
	 * private key.
	 * 
	 * @param keyBytes
	 *            a byte array read from a keyfile
	 * @return boolean indicating whether the input PrivateKey is the same as
	 *         the Core's (return false if cannot be read as a PrivateKey)
	 */
	public static boolean isCMSPrivateKey(byte[] keyBytes) {
		DEBUG.enter("isCMSPrivateKey(PrivateKey)");
		
		if (keyBytes == null) {
			DEBUG.exit("isCMSPrivateKey(PrivateKey)");
			return false;
		}
		PrivateKey key;
		try {
			ObjectInput inKey = new ObjectInputStream(new ByteArrayInputStream(keyBytes));
			key = (PrivateKey) inKey.readObject();
			inKey.close();
		} catch (Exception e) {
			DEBUG.exception(e);
			DEBUG.exit("isCMSPrivateKey(PrivateKey)");
			return false;
		}
		PrivateKey cmsPrivateKey = (PrivateKey) getKey(MxKey_t.CMS_PRIVATE_KEY);
		
		DEBUG.exit("isCMSPrivateKey(PrivateKey)");
		
		return cmsPrivateKey.equals(key);
	}

	/**
	 * Read the Core's private and public keys from their key files and
	 * enable authentication if both could be read.
	 * 
	 * @throws MxUndefinedKeyException
	 *             because a key file was not found or had a problem in setting
	 *             a key
	 */
	public static void setKeys() {
		DEBUG.enter("setKeys()");
		
		try {
			ourCMSPrivKey = (PrivateKey) setAKey(MxKey_t.CMS_PRIVATE_KEY.getFilename());
			ourCMSPubKey = (PublicKey) setAKey(MxKey_t.CMS_PUBLIC_KEY.getFilename());
		} catch (MxUndefinedKeyException e) {
			DEBUG.exception(e);
			
			ourAuthenticationEnabled = false;
			DEBUG.log("ourAuthenticationEnabled = " + ourAuthenticationEnabled);
			
			DEBUG.exit("setKeys()");
			
			throw e;
		}
		
		ourAuthenticationEnabled = true;
		DEBUG.log("ourAuthenticationEnabled = " + ourAuthenticationEnabled);
		
		DEBUG.exit("setKeys()");
	}

	/** Helper method for setKeys */
	private static Key setAKey(String fileName) throws MxUndefinedKeyException {
		DEBUG.enter("setAKey()");
		
		Key key = null;
		try {
			File file = new File(fileName);
			long fileLen = file.length();
			byte[] serialKey = new byte[(int) fileLen];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(serialKey);
			in.close();
			ObjectInput inKey = new ObjectInputStream(new ByteArrayInputStream(serialKey));
			key = (Key) inKey.readObject();
			inKey.close();
		} catch (FileNotFoundException e) {
			DEBUG.log("FileNotFoundException");
			DEBUG.exception(e);
			DEBUG.exit("setAKey()");
			throw new MxUndefinedCMSKeyException();
		} catch (IOException e) {
			DEBUG.log("IOException");
			DEBUG.exception(e);
			DEBUG.exit("setAKey()");
			throw new MxUndefinedCMSKeyException();
		} catch (ClassNotFoundException e) {
			DEBUG.log("ClassNotFoundException");
			DEBUG.exception(e);
			
			// Should never happen unless the key file is corrupt
			assert false;
		} 
		
		DEBUG.exit("setAKey()");
		
		return key;

	}

	/**
	 * A way to get the keys from within this class
	 * 
	 * @param keyName
	 *            a descriptor stating which key is interesting
	 * @return the requested Key
	 */
	private static Key getKey(MxKey_t keyName) {
		DEBUG.enter("getKey()");
		
		Key key = null;
		if (MxKey_t.CMS_PRIVATE_KEY == keyName) {
			key = ourCMSPrivKey;
		} else if (MxKey_t.CMS_PUBLIC_KEY == keyName) {
			key = ourCMSPubKey;
		} else {
			assert false;
		}
		
		DEBUG.exit("getKey()");
		
		return key;
	}

	/**
	 * @return true if both keys were read by setKeys()
	 */
	public static boolean isAuthenticationEnabled() {
		return ourAuthenticationEnabled;
	}

	/**
	 * Convert a byte array into a string of space-separated hex values
	 * 
	 * @param stuff
	 *            the byte array to convert to a string
	 * @return the resultant string
	 */
	public static String toHexString(byte[] stuff) {
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < stuff.length; i++) {
			hexString.append(Integer.toHexString(0xFF & stuff[i]));
			hexString.append(" ");
		}
		return hexString.toString();
	}
}
