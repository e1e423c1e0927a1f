package com.hp.mx.dtf;

import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.repository.MxPersistentObjectIfc;
import com.hp.mx.exceptions.MxFileIOException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;

/**
 * The <code>MxTargetStatus</code> class encapsulates information
 * about a target node's status in the context of running a
 * multiplexed data task.
 * <p>Includes information about: <ul>
 * <li> Job ID
 * <li> Hostname
 * <li> State, and a string representation of it
 * <li> File count and current file's block count
 * <li> Exception information (when in a failed state)
 * <li> Output information
 * </ul>
 * <p>One common usage is in determining the terminal result of a job on a
 * node. A simple usage is as follows:
 * <pre>
 * { ...
 * if (tStatus.isTerminal()) ...
 * if (tStatus.isComplete()) ...
 * else {
 *      String text = tStatus.getExceptionText();
 *      ...
 * }
 * ... }
 * </pre>
 *
 * For finer granularity, the target state can be examined directly;
 * <pre>
 * { ...
 * MxTargetState_t tState = tStatus.getState();
 * tState.isTerminal();
 * tState.equals(MxTargetState_t.COMPLETE);
 * ...
 * }</pre>
 */
public class MxTargetStatus
    implements Serializable, MxPersistentObjectIfc, MxIdentifiable, Cloneable
{
    //======================================
    // PRIVATE STATIC CONSTANTS
    //======================================


    /**
     * Contains the name of the tracer for this class.
     */
    private static final String TRACER_NAME = "MxTargetStatus";

    /**
     * Shared by every instance; equals() brackets its work with enter and exit on this tracer.
     */
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Repository category under which these objects are stored.
     */
    private static final String CATEGORY_NAME = "hpmxTargetStatus";
    /**
     * Primary repository key; persisted attributes are listed separately below and leave the job
     * ID out.
     */
    private static final String KEY_NAME = "JobID";

    /**
     * Public so that callers can name the second key, the hostname, when looking a record up.
     */
    public static final String SECONDARY_KEY_NAME = "Hostname";

    /**
     * Attribute names handed to the repository. Each name pairs with a getter and setter on this
     * class (for example "StateValue" with getStateValue and setStateValue), so renaming one side
     * alone breaks persistence. The exception object and the output are not listed and so are not
     * stored; only the exception's class name and text are.
     */
    private static final String[] PERSISTENT_ATTRIBUTES = {
        "Hostname",
        "NodeID",
        "FileCount",
        "StateValue",
        "ExitCode",
        "BlockCount",
        "ExceptionText",
        "ExceptionClass",
    };

    //======================================
    // PRIVATE MEMBERS
    //======================================

    /**
     * The job identification string for the given target status.
     */
    private String myJobID;

    /**
     * The hostname of the target for the given target status.
     */
    private String myHostname;

    /**
     * The ObjectID of the target for the given target status.
     */
    private MxObjectID myNodeID;

    /**
     * Contains the enumerated state of the target.
     */
    private MxTargetState_t myState;

    /**
     * Contains the number of files received so far from the source node.
     */
    private int myFileCount;

    /**
     * Contains the number of blocks received so far for the current file.
     */
    private int myBlockCount;

    /**
     * Contains the exit code that the agent returns once a task has completed.
     * 0 implies the task succeeded.
     */
    private int myExitCode;

    /**
     * Contains a reference to the exception that occurred on the target during
     * the running of the task.  Relevant only if the state is failed.
     */
    private Exception myException;

    /**
     * Contains the text associated with the exception on remote
     * targets.
     */
    private String myExceptionText;

    /**
     * Contains the class name of the exception on the remote target.
     */
    private String myExceptionClass;

    /**
     * Has a reference to the file data for this target.
     */
    private MxTargetOutput myOutput;


    /**
     * Flag to determine if the output file has been read back from the
     * backend once the task has ended on the target
     */
    private boolean myHasReadFile = false;

    //======================================
    // PUBLIC CONSTRUCTORS
    //======================================

    /**
     * Constructs a new instance with no job association.
     */
    public MxTargetStatus() {
        // All identifiers start as null. equals() dereferences the node ID, job ID and hostname
        // without a null check, so an instance made here must have them set before it is compared.
        this(null, null, null);
    }

    /**
     * Constructs a new <code>MxTargetStatus</code> with the given initial
     * job ID, hostname, and nodeID.  The exception is initially null,
     * and the state is pending.
     *
     * @param jobID the job identification string associated with this object
     * @param initialHostname the name of the target host system
     * @param nodeID the ObjectID of the target
     */
    public MxTargetStatus(
        String jobID,
        String initialHostname,
        MxObjectID nodeID
        ) {
        myJobID = jobID;
        myHostname = initialHostname;
        myNodeID = nodeID;
        myException = null;
        myOutput = null;
        myExitCode = 0;
        myFileCount = 0;
        myBlockCount = 0;
        // Goes through setState so the non-null assertion applies and the state is never left
        // null; isComplete, isTerminal and getStateStr all dereference it.
        setState(MxTargetState_t.PENDING);
    }

    //======================================
    // PUBLIC METHODS
    //======================================

	/**
	 * Gets the job identification string for the given target status.
	 *
	 * @return the <code>String</code> representation of the job
	 */
    public String getJobID() {
        return myJobID;
    }


    /**
     * Sets the job identification string for the given target status.
     * @param jobID -
     *            the <code>String</code> representation of the job
     */
    public void setJobID(String jobID) {
        myJobID = jobID;
    }


	/**
	 * Gets the hostname of the target for the given target status.
	 *
	 * @return the name of the target host system
	 */
    public String getHostname() {
        return myHostname;
    }


    /**
     * Sets the hostname of the target for the given target status.
     *
     * @param hostname the name of the target host system
     */
    public void setHostname(String hostname) {
        myHostname = hostname;
    }


	/**
	 * Gets the ObjectID of the target for the given target status.
	 *
	 * @return the ObjectID of the target
	 */
    public MxObjectID getNodeID() {
        return myNodeID;
    }


    /**
     * Sets the ObjectID of the target for the given target status.
     * @param objectID - the ObjectID of the target
     */
    public void setNodeID(MxObjectID objectID) {
        myNodeID = objectID;
    }


	/**
	 * Gets the state of this status object, returning a value from
     * the enumerated type
     * <code>{@link com.hp.mx.dtf.MxTargetState_t MxTargetState_t}</code>.
     *
	 * @return the <code>MxTargetState_t</code> state of the target
	 */
    public MxTargetState_t getState() {
        return myState;
    }


	/**
	 * Returns whether the target has completed the task successfully.
     * Analogous to: <code>getState().equals(MxTargetState_t.COMPLETE)</code>
	 *
	 * @return true if the multiplexed task is complete
     * @see #isTerminal()
     * @see #getState()
     * @see MxTargetState_t#COMPLETE
	 */
    public boolean isComplete() {
        return (myState.equals(MxTargetState_t.COMPLETE));
    }


	/**
	 * Returns whether the target has finished attempting to perform
     * the task.
     * Analogous to: <code>getState().isTerminal()</code>
     *
	 * @return true if the target is in a terminal state
     * @see #isComplete()
     * @see #getState()
	 */
    public boolean isTerminal() {
        return myState.isTerminal();
    }


	/**
	 * Gets a string representation of the state of the target for the
     * given target status. Analogous to
     * <code>getState().toString()</code>.
     *
     * @return the string representation of the state of the target
     */
    public String getStateStr() {
        return myState.toString();
    }


	/**
	 * Sets the state of the given target status.  The state is asserted
	 * to be non-null. <br/><br/>
     * Not intended for use by external clients.
     *
     * @param state the state of the target as expressed in the
     *        enumeration class <code>MxTargetState_t</code>
     * @see com.hp.mx.dtf.MxTargetState_t MxTargetState_t
	 */
    public synchronized void setState(MxTargetState_t state) {
        // Checked only when assertions are enabled; otherwise a null is stored and later state
        // queries throw NullPointerException.
        assert (state != null);
        myState = state;
    }


	/**
	 * Returns the integer value of the state of this status object.
     *
	 * @return the integer representation of the state of this status object
     * @see com.hp.mx.dtf.MxTargetState_t 
	 */
    public int getStateValue() {
        return myState.getValue();
    }


	/**
	 * Sets the state of the target by taking the integer representation
     * of the enumerated <code>MxTargetState_t</code> variable and creating
     * the <code>MxTargetState_t</code> state from the integer.
     *
     * @param value the integer representation of the state that is to be
     *         set on the target
     * @see com.hp.mx.dtf.MxTargetState_t
     *
     */
    public void setStateValue(int value) {
        // Used by the repository when it restores the "StateValue" attribute. Whatever fromValue
        // yields must be non-null, or the same null hazard as setState applies.
        setState(MxTargetState_t.fromValue(value));
    }


	/**
	 * Returns a handle to the output object associated with this target
     *
     * @return the <code>MxTargetOutput</code> object of the target
	 */
    public MxTargetOutput getOutput() {
        return myOutput;
    }


	/**
	 * Sets the output object associated with this target
     *
	 */
    public void setOutput(MxTargetOutput output) {
        myOutput = output;
    }


	/**
	 * Retrieves the exit code the agent returns once a task
     * has completed.
     *
     * @return the exit code returned from the agent after running a task,
     *          a value of 0 implying success
	 */
    public int getExitCode() {
        return myExitCode;
    }

	/**
	 * Sets the exit code returned from the agent once a task has
     * completed.
	 */
    public void setExitCode(int exitCode) {
        myExitCode = exitCode;
    }

    /**
	 * Returns the current status of how many files have been sent to
     * this target
	 */
    public int getFileCount() {
        return myFileCount;
    }

	/**
	 * Increments the number of files received from the initiator node
     * so far to process. Also resets the number of blocks received on
     * the current file to zero. <br/><br/>
     * Not intended for use by external clients.
     *
	 */
    public synchronized void incFileCount() {
        // The block count refers to the current file only, so it is reset before moving on to the
        // next file. For example, 3 files with 40 blocks in the third become 4 files and 0 blocks.
        myBlockCount = 0;
        myFileCount++;
    }

     /**
      * Explicitly sets the number of files received for the current
      * target
      * @param fileCount an integer representing number of files
      */
     public void setFileCount(int fileCount){
         myFileCount = fileCount;
     }

    /**
	 * Returns how many blocks have been read in the current file for the target
	 */
    public int getBlockCount() {
        return myBlockCount;
    }

	/**
	 * Increments the number of blocks processed on this  target.
     * <br/><br/>
     * Note: Not intended for use by external clients.
	 */
    public synchronized void incBlockCount() {
        myBlockCount++;
    }

    /**
     * Explicitly set the number of blocks received for this
     * target
     * @param blockCount an integer representing number of blocks
     */
     public void setBlockCount(int blockCount){
         myBlockCount = blockCount;
     }

	/**
	 * Gets the class name of the exception that occurred on the target
     * during the running of the task.
     *
	 * @return the exception as a <code>String</code>
     */
    public String getExceptionClass() {
        // A locally held exception object takes precedence. The stored class name is the fallback
        // for statuses restored from the repository, where only the name survives.
        String result = null;
        if (myException != null) {
            result = myException.getClass().getName();
        }
        else {
            result = myExceptionClass;
        }
        return result;
    }

	/**
	 * Sets the exception that occurred on the target during the running
     * of the task.
     *
	 * @param exception the exception that occurred during the task run
	 */
    public void setException(Exception exception) {
        myException = exception;
    }

    /**
     * Returns the text associated with the exception that occurred on
     * the target.  If an exception object has been set, its localized
     * message is returned; otherwise the text set for the remote
     * target's exception.
     * @return the text of the target's exception.
     */
     public String getExceptionText() {

        // Same precedence as getExceptionClass. If neither the exception nor the text has been
        // set, the result is null.
        String result = null;
        if (myException != null) {
            result = myException.getLocalizedMessage();
        }
        else {
            result = myExceptionText;
        }
        return result;
    }

    /**
     * Sets the text of the exception on the remote target.
     * @param text the text of the target's exception
     */
     public void setExceptionText(String text) {
        myExceptionText = text;
    }

    /**
     * Sets the class name of the exception on the remote target
     * @param className the target's exception class name
     */
     public void setExceptionClass(String className) {
        myExceptionClass = className;
    }
    /**
     * Implements the {@link java.lang.Cloneable Cloneable} interface.
     */
    public synchronized Object clone() {
        // This is a shallow copy, so the clone shares the output, node ID and exception objects
        // with the original.
        Object obj = null;
        try {
            obj = super.clone();
        }
        catch(CloneNotSupportedException e) {
            // Unreachable because the class implements Cloneable. Returning this means the caller
            // would get the same instance instead of a copy.
            obj = this;
        }
        return obj;
    }

    /**
     * Marks the target status as complete, along with an associated
     * exit code.
     * @param exitCode an int representing the exit code returned from
     * the target
     */
    public synchronized void complete(int exitCode) {
        // The exit code is set before the state changes, so an observer that sees COMPLETE also
        // finds the exit code in place.
        setExitCode(exitCode);
        setState(MxTargetState_t.COMPLETE);
    }

    /**
     * Marks the target status as failed, with an associated exception.
     */
    public synchronized void fail(Exception exception) {
        // The exception is stored before the state becomes FAILED, so a caller that sees FAILED
        // can read the exception text.
        setException(exception);
        setState(MxTargetState_t.FAILED);
    }

    /**
     * Sets the state of the target status of this target
     * to FAILED on a particular node status. Only applicable
     * if the state is not already in a terminal state.
     * <br/><br/>
     * Note: Not intended for use by external clients.
     *
     * @return true if the state was changed to FAILED
     */

    public boolean recover() {
        // Not synchronized. The terminal check and the state change can interleave with complete()
        // or fail() on another thread.
        boolean result = false;
        // A target that already reached a terminal state keeps that result; only PENDING or other
        // non-terminal states are overwritten.
        if (!myState.isTerminal()) {
            setState(MxTargetState_t.FAILED);
            result = true;
        }
        return result;
    }

    /**
     * Removes the output files associated with this task.
     *
     * @param outDir the directory into which the output file is placed.
     */
    public void removeFiles(
        File outDir
        ) {
        if (myOutput != null) {
            myOutput.removeFiles(outDir);
        }
    }

    /**
     * Dumps the output file associated with this target to the specified
     * directory.
     * @param outDir the directory into which the output file is placed.
     * @throws com.hp.mx.exceptions.MxFileIOException if the output file
     * cannot be written to.
     * @throws java.io.FileNotFoundException if the output file cannot be
     * opened.
     */
    public void saveOutput(File outDir)
        throws MxFileIOException, FileNotFoundException {
        if (myOutput != null) {
            myOutput.fileOutTo(outDir);
        }
    }

    /**
     * Reads the output file associated with this target from the specified
     * directory if the myHasReadFile flag indicates that it has not been
     * read previously.
     * @param outDir the directory into which the output file is placed.
     */
    public void restoreOutput(File outDir) {
        // Lazily creates the holder, using the current job and node IDs. It needs these to locate
        // the file.
        if (null == myOutput) {
            // Create an object to hold the output information for
            // this target status.
            myOutput = new MxTargetOutput(myJobID, myNodeID);
        }
        // Once the flag is set, later calls skip the file read.
        if (!myHasReadFile) {
            myOutput.fileInFrom(outDir);
        }
        // The flag is set only after reading while in a terminal state. Until then every call
        // rereads the file, because output may still be growing.
        if (myState.isTerminal()) {
            myHasReadFile = true;
        }
    }
    // -------------------------------------------
    // implementation of MxPersistentObjectIfc
    // -------------------------------------------

    @Override
    public String[] getPersistentAttrs() {
        return PERSISTENT_ATTRIBUTES;
    }

    /**
     * The four methods below describe this class to the repository.
     */
    @Override
    public String getCategoryName() {
        return CATEGORY_NAME;
    }

    /**
     * Returns the primary key name; SECONDARY_KEY_NAME is not returned here.
     */
    @Override
    public String getKeyName() {
        return KEY_NAME;
    }

    /**
     * A fixed class identifier. Changing it would affect how stored records are matched to this
     * class.
     */
    @Override
    public int getClassID() {
        return 12;
    }


    /**
     * Reuses the tracer name as the index id.
     */
    @Override
    public String getClassIndexId() {
        return TRACER_NAME;
    }


    /**
     * Indicate whether some other object is "equal to" this one.
     * Equality is determined by comparing the Job ID, Node ID, and
     * Hostname.
     *
     * @param obj The reference object with which to compare
     */
    public boolean equals(Object obj) {
        // No hashCode override accompanies this method, so equal instances can still land in
        // different hash buckets.
        final String METHOD_NAME = "equals(Object)";

        DEBUG.enter(METHOD_NAME);
        boolean result = false;

        if (obj == null) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            MxTargetStatus specifiedObject = (MxTargetStatus) obj;

            // Throws NullPointerException if either object has a null node ID, job ID or hostname.
            result = specifiedObject.getNodeID().equals(getNodeID())
                && specifiedObject.getJobID().equals(getJobID())
                && specifiedObject.getHostname().equals(getHostname());
        }

        DEBUG.exit(METHOD_NAME);
        return (result);
    }    

    //======================================
    // SERIALIZATION
    //======================================

    static final long serialVersionUID = -3220475145712983290L;
}
