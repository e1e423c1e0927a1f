package com.hp.mx.dtf;

import com.hp.mx.dtf.sshClient.MxSshClientIfc;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * This class represents the connection to a computer
 * on which the DTF will be run.
 */
public class MxTargetConnection {

    /** The remote reference to the DTF Agent on the target host */
    private final MxSshClientIfc mySshClientIfc;

    /** Name of the host that the Agent is supported on */
    private final String myHostname;

    /** This value flags whether this target is active or not */
    private boolean myHostActive;

    /** A unique identifier for the connection */
    private final int myID;

    /** A counter to provide the unique identifier */
    private static int ourNextID = 0;

    /** A hash table to keep track of all existing connections */
    private static Hashtable ourConnections = new Hashtable();

    // ------------- debugging support ------------------------
    public static final String TRACER_NAME = "MxTargetConnection";
    private static MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Constructor.  Place in instance members to the given values.
     *
     * @param hostname		name of the host that the Agent is running on
     * @param remoteRef		reference to the remote Agent server
     */
    public MxTargetConnection(String hostname, MxSshClientIfc remoteRef) {
	this.myHostname = hostname;
	this.mySshClientIfc = remoteRef;
	this.myHostActive = true;
	// The ID is taken from a static counter with no synchronization, so only single-threaded
	// construction guarantees unique IDs.
	this.myID = ourNextID++;
    }

    /**
     * Constructor.  Place in instance members to the given values.
     * Look up a reference for the remote Agent server.
     *
     * @param hostname		name of the host that the Agent is running on
     */
    public MxTargetConnection(String hostname)
	throws MxDTFAgentLookupException {
	this.myHostname = hostname;
	// The hostname is only stored here; the lookup always goes to the local agent.
	this.mySshClientIfc = lookupConnection();
	this.myHostActive = true;
	this.myID = ourNextID++;
    }

    /**
     * Get the name of computer that hosted the Agent.
     */
    public String getHostname() {
	return this.myHostname;
    }

    /**
     * Get the unique ID of the target connection
     */
    public int getID() {
	return this.myID;
    }

    /**
     * Mark the target as inactive.
     */
    public void setInactive() {
	this.myHostActive = false;
    }

    /**
     * Mark the target as active.
     */
    public void setActive() {
	this.myHostActive = true;
    }

    /**
     * Check the active flag for this target.
     */
    public boolean isActive() {
	return this.myHostActive;
    }

    /**
     * Get the reference to the remote Agent server.
     */
    public MxSshClientIfc getSshClientIfc() {
	return this.mySshClientIfc;
    }

    /**
     * Prints out the hostname, the active flag and the connection ID
     */
    public String toString() {
	DEBUG.enter("toString()");
	String result = 
	  new StringBuffer().append(this.myHostname).append(this.myHostActive).append(" #").append(this.myID).toString();
	DEBUG.exit("toString()");
	return result;
    }

    /**
     * Compares two connections by hostname and ID
     */
    public boolean equals(MxTargetConnection otherConnection) {
	DEBUG.enter("equals(MxTargetConnection)");
	boolean result = this.myHostname.equals(otherConnection.getHostname()) &&
	                 this.myID == otherConnection.getID();
	DEBUG.exit("equals(MxTargetConnection)");
	return result;
    }

    /**
     * Get a remote reference to the local DTF agent.
     */
    public static MxSshClientIfc lookupConnection()
	throws MxDTFAgentLookupException {
	DEBUG.enter("lookupConnection(String)");

	/* By default, use localhost. */
	MxSshClientIfc temp;
	try {
	    DEBUG.log("Asking for local Agent Server reference");
	    temp =
	      (MxSshClientIfc)MxRMIUtil.getIfc("MX_SshClient");
	    DEBUG.log("Got it!");
	}
	catch (NotBoundException e) {
	    DEBUG.log("I caught a NotBoundException in " +
		      "attempting to lookup an agent");
	    DEBUG.log(e.getMessage());
	    throw
	      new MxDTFAgentLookupException("localhost",
					    e);
	}
	catch (RemoteException e) {
	    DEBUG.log("I caught a RemoteException in " +
		      "attempting to lookup an agent");
	    DEBUG.log(e.getMessage());
	    throw
	      new MxDTFAgentLookupException("localhost",
					    e);
	}

	DEBUG.exit("lookupConnection(String)");
	return temp;
    }

    /**
     * Store a connection that can be referred to later.
     */
    public static void addConnection(MxTargetConnection connection) {
	DEBUG.enter("addConnection(MxTargetConnection)");

	// Connections are keyed by hostname, so the newest one stored for a host replaces any earlier
	// one.
	String hostname = connection.getHostname();
	// Remove this connection, if it already exists
	ourConnections.remove(hostname);
	// A null hostname makes Hashtable throw NullPointerException.
	ourConnections.put(hostname, connection);

	DEBUG.exit("addConnection(MxTargetConnection)");
    }

    /**
     * Retrieve the stored connection for the given host, creating
     * and storing a new one if none exists.
     */
    public static MxTargetConnection retrieveConnection(String hostname)
      throws MxDTFAgentLookupException {
	DEBUG.enter("retrieveConnection(String)");

	MxTargetConnection tempConnection =
	  (MxTargetConnection) ourConnections.get(hostname);
	// Check-then-create is not atomic, so two concurrent callers may each create and store a
	// connection, and the later one wins.
	if (null == tempConnection) {
	    tempConnection = new MxTargetConnection(hostname);
	    addConnection(tempConnection);
	}

	DEBUG.exit("retrieveConnection(String)");
	return tempConnection;
    }
}
