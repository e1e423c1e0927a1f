package com.hp.mx.utilities.authenticate;

import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.PrintWriter;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>The purpose of this class is to detect replayed and unsigned calls
 * to a Core command.</p>
 * <p>The way this works, each Core command spawns a Verifier, populates it
 * with the arguments to the method, checks the sent and received times
 * for replay attacks, and checks the signature on the command.</p>
 */
public class MxAuthenticator extends Thread {

	/** The number of milliseconds in each minute */
	private static final long MILLISECONDS_PER_MINUTE = 60 * 1000;
	
	/** The maximum approved drift between the clock that wrote the sent time
	 * and the clock that read the received time
	 */
	private static final long MAXIMUM_TIME_DIFFERENCE = 20L * MILLISECONDS_PER_MINUTE;
	
	/** The time after which we can start purging entries */
	private static final long OLDEST_ENTRY = 25L * MILLISECONDS_PER_MINUTE;
	
	/** The initial capacity of the attempts table */
	private static final int INITIAL_ATTEMPTS_SIZE = 100;

	/** The name of our tracer */
	private static final String TRACER_NAME = "MxAuthenticator";	
	
	/** The static instantiation of our (class) tracer */
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);


	/** The database containing previously handled commands and their
	 * arguments, paired with the time the command was received.  The time
	 * is used so that old entries can eventually be removed
	 */
	private Hashtable myAttempts = null;

	/** The (formal) name of the method associated to this authenticator */
	private String myMethodName;
	
	/** The hostname that's required to call the associated method, if any */
	private String myReqdClient = null;
	
	/** How we know to stop */
	private boolean myStopRequested = false;

	/**
	 * Craft a new authenticator
	 * 
	 * @param method Name of the method to associate with the new authenticator
	 */
	public MxAuthenticator(String method) {
		final String METHOD_NAME = "MxAuthenticator(String)";
		DEBUG.enter(METHOD_NAME);
		
		assert(method != null);
		DEBUG.log("method = " + method);
		myAttempts = new Hashtable(INITIAL_ATTEMPTS_SIZE);
		myMethodName = method;
		
		//
		// Don't keep the VM alive
		//	
		setDaemon(true);
		
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Set the required client name
	 * 
	 * @param hostname The string representation of the hostname allowed to
	 * attempt to execute this command
	 */
	public void setReqdClient(String hostname) {
		final String METHOD_NAME = "setReqdClient(String)";
		DEBUG.enter(METHOD_NAME);
		
		DEBUG.log("hostname = " + hostname);
		myReqdClient = hostname;
		
		DEBUG.exit(METHOD_NAME);
	}	
	
	/** 
	 * Get a new Verifier associated with myself
	 * 
	 * @return the new Verifier
	 */
	public Verifier newVerifier() {
		final String METHOD_NAME = "newVerifier()";
		DEBUG.enter(METHOD_NAME);
		
		DEBUG.exit(METHOD_NAME);
		
		return(new Verifier(this));
	}
	
	/**
	 * Check whether the same call has already been seen, and if not,
	 * remember it together with its received time.
	 * 
	 * @param recvdTime The time that the associated command was received
	 * @param verifier The Verifier of the call (a Verifier is mutable, so it
	 * is cloned before being stored)
	 */
	protected void checkForReplayAttack(long recvdTime, Verifier verifier) throws MxFailedAuthenticationException {
		final String METHOD_NAME = "checkForReplayAttack(long,Verifier)";
		DEBUG.enter(METHOD_NAME);
		
		Object copy = verifier.clone();
		if(null != myAttempts.get(copy)) {
			DEBUG.exit(METHOD_NAME);
			throw(new MxFailedAuthenticationException("FAILED_AUTHENTICATION_REPLAY_ATTACK_MESSAGE"));
		}
		
		//
		// Not a replay attack attempt -- remember it
		//
		myAttempts.put(copy, new Long(recvdTime));
		
		DEBUG.exit(METHOD_NAME);	
	}

	/**
	 * Dump the state of this authenticator; currently writes nothing
	 * 
	 * @param pw The stream into which to stream the stuff
	 */
	public void dumpState(PrintWriter pw) {
		final String METHOD_NAME = "dumpState(PrintWriter)";
		DEBUG.enter(METHOD_NAME);
		
		DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Periodically scan the database of commands received, purging old
	 * information accordingly.
	 */
	public void run() throws ThreadDeath {
		DEBUG.log("Entering run");
		
		while(!myStopRequested) {
			//
			// Periodically run through the list of commands that we've seen,
			// and get rid of old entries
			//
			try {
				sleep(OLDEST_ENTRY);
			} catch (InterruptedException e) {
				DEBUG.exception(e);
			}
			long now = System.currentTimeMillis();

			// We'll run through a clone so that the table isn't held up
			// while we scan it
			Hashtable copy = (Hashtable) myAttempts.clone();
			Enumeration attempts = copy.keys();

			DEBUG.log("About to search for attempts older than " + (now - OLDEST_ENTRY));
				
			while(attempts.hasMoreElements()) {
				Verifier attempt = (Verifier) attempts.nextElement();
				long recvdTime = ((Long) myAttempts.get(attempt)).longValue();
				if((now - recvdTime) > OLDEST_ENTRY) {
					DEBUG.log("Removing and attempt received at " + recvdTime);
					myAttempts.remove(attempt);
				}
			}

			// Clean up our references before we go to sleep
			Verifier attempt = null;
			attempts = null;
			copy = null;
		}
		
		DEBUG.log("Exiting run");
	}

	/**
	 * Ask the authenticator thread to stop.
	 */
	public final void stopThread() {
		final String METHOD_NAME = "stopThread()";
		DEBUG.enter(METHOD_NAME);
		
		myStopRequested = true;
		interrupt();
		
		DEBUG.exit(METHOD_NAME);
	}
	

	/**
	 * Store the content and order of arguments in order that they can be 
	 * contrasted with other Verifiers later on.  A Verifier becomes
	 * unmodifiable once it has been checked, compared, hashed or cloned;
	 * the Verifier compared against must already be unmodifiable.
	 */
	public static class Verifier implements Cloneable  {

		/** The instantiation size for the vector used to contain (a reference)
		 * the (references to) the arguments 
		 */
		private static final int INITIAL_NUM_PARMS = 10;


		/** Once we put something into the cache, we don't expect to change it;
		 * whenever we try to do so, that's a clue that something is wrong
		 */
		private boolean myIAmModifiable = true;

		/** The actual arguments passed into the method associated with this
		 * Verifier
		 */
		private Vector myParms = new Vector(INITIAL_NUM_PARMS);

		
		/** The reference object that's associated with this Verifier */
		private final MxAuthenticator myParent;
		
		/** The hash of this Verifier */
		private int myHashCode = 0;
		
		/** The hostname that actually called the associated command */
		private String myClientHost = null;

		/** The table of random numbers that are used to generate the hash code */
		private static final int[] randomTable = {25, 49, 86, 92, 117, 0, 6, 141,
						177, 207, 165, 219, 12, 189, 243, 55,
						67, 98, 110, 73, 123, 135, 147, 171,
						18, 31, 223, 159, 79, 183, 213, 231,
						249, 43, 61, 104, 129, 201, 153, 237,
						225, 195, 250, 196, 87, 50, 26, 1,
						93, 7, 118, 142, 166, 178, 208, 226,
						13, 220, 68, 190, 56, 99, 74, 238,
						111, 124, 148, 32, 136, 19, 38, 172,
						80, 160, 184, 214, 244, 44, 232, 202,
						62, 105, 130, 154, 63, 106, 88, 131,
						155, 2, 51, 94, 8, 27, 119, 143,
						167, 197, 179, 209, 14, 69, 227, 221,
						239, 57, 75, 100, 191, 33, 112, 125,
						149, 39, 20, 137, 81, 173, 185, 161,
						215, 45, 203, 245, 233, 251, 246, 255,
						89, 240, 64, 3, 107, 132, 52, 9,
						95, 120, 144, 28, 156, 168, 210, 70,
						15, 180, 198, 228, 222, 76, 58, 34,
						101, 234, 192, 126, 40, 113, 150, 21,
						82, 138, 174, 186, 204, 46, 162, 216,
						205, 163, 90, 217, 241, 4, 252, 247,
						65, 108, 10, 53, 96, 121, 133, 145,
						169, 29, 71, 157, 16, 181, 211, 229,
						77, 35, 199, 59, 102, 37, 235, 41,
						127, 193, 151, 114, 22, 83, 175, 139,
						187, 47, 176, 140, 91, 206, 242, 5,
						164, 218, 188, 253, 248, 11, 66, 54,
						97, 109, 122, 134, 72, 146, 170, 30,
						17, 158, 182, 36, 78, 212, 254, 230,
						60, 103, 42, 200, 128, 236, 152, 224,
						194, 23, 84, 115, 24, 48, 85, 116};


		/**
		 * Craft an empty Verifier.
		 * 
		 * @param parent The reference object that's associated with this
		 * Verifier
		 */
		private Verifier(MxAuthenticator parent) {
			myParent = parent;
		}

		/**
		 * Store an interesting argument into the Verifier, for later comparison
		 * 
		 * @param data Some interesting byte array that's directly associated
		 * with the objects valued during the execution of the associated
		 * method
		 */
		public void update(byte[] data) {
			final String METHOD_NAME = "Verifier.update(byte[])";
			DEBUG.enter(METHOD_NAME);
			
			assert(myIAmModifiable);
			myParms.addElement(data);
			
			DEBUG.exit(METHOD_NAME);
		}

		/**
		 * Store the hostname from which the method is called (a required
		 * client must already have been set through
		 * MxAuthenticator.setReqdClient)
		 */
		public void setClientHost(String host) {
			final String METHOD_NAME = "Verifier.setClientHost(String)";
			DEBUG.enter(METHOD_NAME);
			
			DEBUG.log("Client host = " + host);
			
			assert(myIAmModifiable);
			assert(myParent.myReqdClient != null);
			myClientHost = host;
			
			DEBUG.exit(METHOD_NAME);
		}
		
		/**
		 * Reject the call if the time difference is too large or if the
		 * same call has already been seen.
		 * @param sentTime The proclaimed time that the associated call was made
		 * @param receivedTime The time that the Mx Core received the
		 * associated call
		 */
		public void checkForReplayAttack(long sentTime, long receivedTime) throws MxFailedAuthenticationException {
			final String METHOD_NAME = "Verifier.checkForReplayAttack(long,long)";
			DEBUG.enter(METHOD_NAME);
			
			DEBUG.log("Checking for method " + myParent.myMethodName);
			DEBUG.log("Sent time is " + sentTime);
			DEBUG.log("Received time is " + receivedTime);
			DEBUG.log("Time difference is " + (receivedTime - sentTime));

			myIAmModifiable = false;

			long diff = (receivedTime - sentTime);
			if(diff > MAXIMUM_TIME_DIFFERENCE) {
				DEBUG.log("Time difference was more than the maximum allowed.");
				
				DEBUG.exit(METHOD_NAME);
				throw(new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_CLOCK_MESSAGE"));
			}
			
			try {
				myParent.checkForReplayAttack(receivedTime, this);
			} catch(MxFailedAuthenticationException e) {
				DEBUG.exception(e);
				
				DEBUG.exit(METHOD_NAME);
				throw(e);
			}			
			
			DEBUG.exit(METHOD_NAME);
		}
			

		/**
		 * Check a Signature using the signature from the calling method
		 * 
		 * @param sig A signature sent by the calling method
		 * @param verifyingSignature A signature matching the one promised by
		 * the calling method
		 */
		public void checkSig(byte[] sig, Signature verifyingSignature) throws MxFailedAuthenticationException {
			final String METHOD_NAME = "Verifier.checkSig(byte[],Signature)";
			DEBUG.enter(METHOD_NAME);
			
			DEBUG.log("Checking for method " + myParent.myMethodName);
			
			myIAmModifiable = false;
			if(MxAuthenticate.isAuthenticationEnabled()) {
				if(null == sig) {
					DEBUG.exit(METHOD_NAME);
					throw(new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE"));
				} else {
					try {
						for(int i = 0; i < myParms.size(); i++) {
							verifyingSignature.update((byte[])myParms.elementAt(i));
						}
						if(!verifyingSignature.verify(sig)) {
							DEBUG.exit(METHOD_NAME);
							throw(new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE"));
						}
					} catch(SignatureException e) {
						DEBUG.exception(e);
						DEBUG.exit(METHOD_NAME);
						throw(new MxFailedAuthenticationException("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE"));
					}
				}
			} else {
				DEBUG.log("Not performing any authentication for method " + myParent.myMethodName);
			}

			DEBUG.exit(METHOD_NAME);
		}

		/**
		 * @return a duplicate of this Verifier that's unassociated with any
		 * other Verifiers
		 */
		public Object clone() {
			//
			// Going to make a copy of my stuff, then set it 
			//
			this.myIAmModifiable = false;
			Verifier that = new Verifier(myParent); 
			
			int thisLen = myParms.size();
			for(int i = 0; i < thisLen; i++) {
				byte[] thisArray = (byte[]) myParms.elementAt(i);
				thisArray = (byte[]) thisArray.clone();
				that.update(thisArray);
			}
			that.myIAmModifiable = false;
			that.myClientHost = myClientHost;
			that.myHashCode = hashCode();
			
			return(that);
		}
		
		/**
		 * @return whether this Verifier equals another Verifier
		 */
		public boolean equals(Object obj) {
			//
			// Set myself to be unmodifiable -- a verifier is unchangeable
			// once it has been compared.
			//
			myIAmModifiable = false;
			
			if(!(obj instanceof Verifier)) {
				return(false);
			}
			Verifier that = (Verifier) obj;
			assert(!that.myIAmModifiable);

			int thisLen = myParms.size();
			if(thisLen != that.myParms.size()) {
				return(false);
			}
			for(int i = 0; i < thisLen; i++) {
				byte[] thisArray = (byte[]) myParms.elementAt(i);
				byte[] thatArray = (byte[]) that.myParms.elementAt(i);
				if(thisArray.length != thatArray.length) {
					return(false);
				}
				for(int j = 0; j < thisArray.length; j++) {
					if(thisArray[j] != thatArray[j]) {
						return(false);
					}
				}
			}
			return(true);
		}
		
		/**
		 * @return the hash code associated with this Verifier
		 */
		public int hashCode() {
			//
			// Set myself to be unmodifiable, so that the hash code can't
			// change after it has been computed
			//
			myIAmModifiable = false;
			
			if(0 == myHashCode) {
				int vecLen = myParms.size();
				
				//
				// Do this first so that two different size Verifiers will
				// hash to different values
				//
				hashFunc( vecLen );
				
				for(int i = 0; i < vecLen; i++) {
					byte[] thisArray = (byte[]) myParms.elementAt(i);
			
					//
					// Do this first so that two different size byte arrays will
					// hash to different values
					//
					hashFunc(thisArray.length);
				
					for(int j = 0; j < thisArray.length; j++) {
						hashFunc(thisArray[j]);
					}
				}
			}
			return( myHashCode );
		}
		
		/**
		 * Mix a value into the hash code using the random table.
		 */
		private void hashFunc( int keyVal ) {
			final int MASK = 0XFF;
			
			int temp = randomTable[(keyVal ^ myHashCode) & MASK ];
			temp ^= ((keyVal + (MASK/2 + 1)) << 16);
			myHashCode <<= 3;
			myHashCode ^= temp;
		}
		

	}
	
}
