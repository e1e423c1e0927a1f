package com.hp.mx.dtf;

import com.hp.mx.core.logmanager.MxJobLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogLevel_t;
import com.hp.mx.core.logmanager.MxLogResult_t;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.toolmanager.MxCommandTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.dtf.sshClient.MxAgentTaskKilledException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.exceptions.MxFileIOException;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.authenticate.MxAuthenticator;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Locale;

/**
 *  MxTargetLiaisonImpl is the class that implements the communication methods used by the monitor-side and agent
 *  side objects. An instance of MxTargetLiaisonIfc object is bound to an instance of this class when the will define
 *  the remote peer of that class running task agent. All communication should be initiated by the task agent
 *  object through the method defined in that remote interface.  The only operations done directly are those
 *  that do not involved communication with the task agent.
 */
public class MxTargetLiaisonImpl extends UnicastRemoteObject implements MxTargetLiaisonIfc {

// The running tool this target belongs to
    private MxRunningTool myParent;
// The current status of the target
    private MxTargetStatus myStatus;
// The number of files to be copied to the target
    private final int myNumFiles;
//  The reader for the file currently being transfered or null if no file is being transfered.
    private MxFileBlockReader myCurrentReader;
    private String myHostname;
    private String myOSName;
    private String myOSNameStr;
//  The size of the current file being trasfered.
    private long myCurrentFileSize;
//  The number of bytes transfered from current file.
    private long myBytesCopied;
//  The number of files handed out to the agent so far
    private int myFileCount;
    private Locale myLocale;
//  The directory where results files are written to for this target
    private File myOutputDir;
	/**
	 * When this field becomes true, no further copying of files through
	 * MxTargetLiaisonIfc will occur.
	 */
	private boolean myCancelRequested;
	private MxTargetConnection myTargetConnection;
//  The log object and sesssion
    private MxJobLog myLogObject;
	private MxLogSessionClient myLogger;
//  The authenticators for the methods in this class.
	private MxAuthenticator myReturnResultsAuthenticator;
	private MxAuthenticator myReportFailureAuthenticator;
	private MxAuthenticator myReportStateAuthenticator;
	private MxAuthenticator myGetNextFileAuthenticator;
        
    /**
     * The class object is cached in targetLiaisonImplClass on first use. Later reads reuse the
     * cached value instead of looking the class up again.
     */
    private static MxTracer DEBUG = new MxTracer(
        MxTargetLiaisonImpl.targetLiaisonImplClass == null 
            ? (MxTargetLiaisonImpl.targetLiaisonImplClass = MxTargetLiaisonImpl.classForName("com.hp.mx.dtf.MxTargetLiaisonImpl")) 
            : MxTargetLiaisonImpl.targetLiaisonImplClass
    );
	
	MxTargetLiaisonImpl(String taskID, String hostname, String osName,
                            String osNameStr, MxObjectID nodeID, int numFiles, 
                            String outputDir, MxRunningTool parent) 
            throws RemoteException {
        final String METHOD_NAME = "MxTargetLiaisonImpl";
        DEBUG.enter(METHOD_NAME);
		
		myParent = parent;
		myNumFiles = numFiles;
		
		myCurrentReader = null;
		myTargetConnection = null;
		myBytesCopied = 0;
		myFileCount = 0;
		myHostname = hostname;
		myOSName = osName;
                myOSNameStr = osNameStr;
		myStatus = new MxTargetStatus(taskID, hostname, nodeID);
		
		myCancelRequested = false;
		myLogObject = null;
        myLogger = null;
		// Each remote entry point has its own authenticator, named after the method whose messages
		// it verifies.
		myReturnResultsAuthenticator = new MxAuthenticator(
                        "returnResults");
		myReportFailureAuthenticator = new MxAuthenticator(
                        "reportFailure");
		myReportStateAuthenticator = new MxAuthenticator(
                        "reportState");
		myGetNextFileAuthenticator = new MxAuthenticator(
                        "getNextFile");

		myLocale = parent.getLocale();
		
		// outputDir is resolved relative to the expanded OUTPUT path, so each target's results go
		// into a subdirectory there.
		myOutputDir = new File(MxPathProperty.getExpandedPath(
                        "OUTPUT"), outputDir);
		
		DEBUG.exit(METHOD_NAME);
	}

	
	/**
	 * Gets this target's status object.
	 *
	 * @return This target's task status object.
	 */
	MxTargetStatus getStatus() {
		return myStatus;
	}
	
	
	/**
	 * Gets the log object for this target.
	 *
	 * @return This target's log information.
	 */
    MxJobLog getLogObject() {
        return myLogObject;
    }


	/**
	 * Sets the log object and the log session used for this target.
	 *
	 * @param    logObject           The log object; must not be null.
	 * @param    logger              The log session.
	 */
	void setLogAttributes(MxJobLog logObject, MxLogSessionClient logger) {
		// Every method that logs depends on this object, so it must be set before the job starts.
		assert (logObject != null);
		myLogObject = logObject;
		myLogger = logger;
	}
	
	
	/**
	 * Indicates that this task is started and has secured a target
	 * connection. This isn't actually true yet--and might never be--until a
	 * call into this class is received. Furthermore, DTF communication with
	 * the target might be broken, so the target connection provided to this
	 * method might not actually be in use.
	 *
	 * @param    conn                The connection to the remote task agent.
	 */
	void startJob(MxTargetConnection conn) {
        final String METHOD_NAME = "startTask(MxTargetConnection)";
        DEBUG.enter(METHOD_NAME);

		assert (null != conn);
		myTargetConnection = conn;
		synchronized (myStatus) {
			// Only a PENDING target advances, so a repeated or late call never moves a target
			// back. Targets with files to copy start in COPYING; the others go straight to
			// RUNNING.
			if (myStatus.getState().equals(MxTargetState_t.PENDING)) {
                // With zero files there is nothing to copy, so the copying state is skipped.
                if ( myNumFiles > 0 ) {
                    myStatus.setState(MxTargetState_t.COPYING);
                }
                else {
                    myStatus.setState(MxTargetState_t.RUNNING);
                }
                logIt();
			}
		}
        
        DEBUG.exit(METHOD_NAME);
	}
	

	/**
	 * Checks to see if DTF communicates on the provided connection have failed.
	 *
	 * @param conn the connection to check on.
	 */
	void checkFail(MxTargetConnection conn) {
        final String METHOD_NAME = "checkFail(MxTargetConnection)";
        DEBUG.enter(METHOD_NAME);

		assert (null != conn);
		assert (myTargetConnection.getHostname().equals(conn.getHostname()));
		
		// A connection other than the one given to startJob means the agent was restarted, so the
		// target fails with MxTaskAgentRestartException. This requires startJob to have run first;
		// otherwise myTargetConnection is null.
		if (!myTargetConnection.equals(conn)) {
			MxTaskAgentRestartException e;
			e = new MxTaskAgentRestartException(myStatus.getJobID(), 
                            conn.getHostname());
            DEBUG.exception(e);
			fail(e);
		}
        
        DEBUG.exit(METHOD_NAME);
	}
	
	
	/**
	 * Indicates a failure of this task.
	 *
	 * @param    e                    The exception indicating the cause of the failure.
	 */
	public void fail(Exception e) {
        final String METHOD_NAME = "fail(Exception)";
        DEBUG.enter(METHOD_NAME);

		// Cancellation is logged at detail level rather than as an error. An agent restart is
		// logged with a fixed message code instead of the exception's text.
		synchronized (myStatus) {
			if (e instanceof MxTaskCancelledException) {
				myStatus.setState(MxTargetState_t.CANCELLED);
				myLogObject.setLogResult(MxLogResult_t.MX_CANCELED);
				myLogObject.setLogLevel(MxLogLevel_t.MX_DETAIL);
			} else if (e instanceof MxTaskAgentRestartException) {
				myStatus.fail(e);
				myLogObject.setLogResult(MxLogResult_t.MX_FAILURE);
				myLogObject.setLogLevel(MxLogLevel_t.MX_ERROR);
				myLogObject.setMessageCode(5);
			} else {
				myStatus.fail(e);
				myLogObject.setLogResult(MxLogResult_t.MX_FAILURE);
				myLogObject.setLogLevel(MxLogLevel_t.MX_ERROR);
				myLogObject.setMessage(e.getLocalizedMessage());
			}
		}
		// This requires setLogAttributes to have been called, since myLogObject is used without a
		// null check. The entry is written before the parent is told, and true marks the
		// completion as an error.
		myLogObject.setLogAction(MxLogAction_t.MX_DONE);
		logIt();

		DEBUG.log("Final target state = " +  myStatus.getState() + " for " +
                        "target " + myStatus.getHostname());		
		
		myParent.taskComplete(true, myStatus);
        
        DEBUG.exit(METHOD_NAME);
	}


	/**
	 * Indicates that the remote task agent has completed its operation
	 * successfully. No further communications with this task will succeed.
	 *
	 * @param    exitCode            The exit code from the remote task.
     * @param    sig                 The signature for verifying the integrity
     *                               of the message being sent back
	 * @throws   RemoteException
	 * @throws   MxFailedAuthenticationException If an authenication failure
     *                                           occurs
	 */
	public void returnResults(int exitCode, byte sig[])
            throws RemoteException, MxFailedAuthenticationException {
            final String METHOD_NAME = "returnResults";
            DEBUG.enter(METHOD_NAME);
            
            String jobID = myStatus.getJobID();
            MxObjectID nodeID = myStatus.getNodeID();
            MxAuthenticator.Verifier verifier;
            try {
               verifier = myReturnResultsAuthenticator.newVerifier();
                

               // Create an authenticator from elements used to
               // identify the target
               String tmpString = myStatus.getJobID();
               verifier.update(tmpString.getBytes());
               tmpString = String.valueOf(exitCode);
               verifier.update(tmpString.getBytes());
                                     
               // Check the signature to see that the peer has the correct authenication CMS and
               // has not tampered with any of the entries.
               verifier.checkSig(sig, MxAuthenticate.getVerifyCMS());
    
            } catch (MxFailedAuthenticationException e) {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }


            // Record the exit code as this target's output.
            MxTargetOutput out;
            // Output, completion and file count are set together under the status lock, so readers
            // never see a completed status without its output.
            synchronized (myStatus) {
                out = new MxTargetOutput(myStatus.getJobID(), myStatus.getNodeID());
                out.setExitCode(exitCode);
                myStatus.setOutput(out);
                myStatus.complete(exitCode);
                myStatus.setFileCount(myFileCount);
                DEBUG.log("Final target state = " +  myStatus.getState() +
                                " for target " + myStatus.getHostname());
            }

            myLogObject.setLogResult(MxLogResult_t.MX_SUCCESS);
            myLogObject.setLogLevel(MxLogLevel_t.MX_DETAIL);
            myLogObject.setLogAction(MxLogAction_t.MX_DONE);
            myLogObject.setJobExitCode(exitCode);
            logIt();

            MxRunnableTask thisRunnableTask = myParent.getJob().getRunnableTask();
            MxTool tool = thisRunnableTask.getMxTool(); 
            // The cast below requires the running tool to be a command tool. The assertion lists
            // the tool types expected here.
            assert ( (tool.getToolType().equals("MSA")                    
                      || tool.getToolType().equals("SSA")
                      || tool.getToolType().equals("APPLAUNCH")  ) );
            MxCommandTool cmdTool = (MxCommandTool)tool;
            // The admin want's to save the task output to the
            // central log.
            if (cmdTool.getSaveOutputToLog()) {
                myLogObject.setLogLevel(MxLogLevel_t.MX_VERBOSE);
                myLogObject.setStdOut(out.getStdOut());
                myLogObject.setStdErr(out.getStdErr());
                logIt();
            }


            // The parent is told last, after all log entries, and with false because this is a
            // successful completion.
            myParent.taskComplete(false, myStatus);

            DEBUG.exit(METHOD_NAME);
	}


	/**
	 * Indicates that a failure has occurred during the execution of the remote
	 * command. No further communications with this task will succeed.
     * @param exc Exception
     * @param    sig                 The signature for verifying the integrity
     *                               of the message being sent back
	 *
	 * @throws   RemoteException
	 * @throws   MxFailedAuthenticationException If an authenication failure
     *                                           occurs
	 */
	public void reportFailure(Exception exc, byte sig[]) 
            throws RemoteException, MxFailedAuthenticationException {

            final String METHOD_NAME = "reportFailure";
            DEBUG.enter(METHOD_NAME);

            MxAuthenticator.Verifier verifier;
            try {
               verifier = myReportFailureAuthenticator.newVerifier();

               // Create an authenticator from elements used to
               // identify the target
               String tmpString = myStatus.getJobID();
               verifier.update(tmpString.getBytes());
               tmpString = exc.toString();
               verifier.update(tmpString.getBytes());

               // Check the signature to see that the peer has the correct authenication CMS and
               // has not tampered with any of the entries.
               verifier.checkSig(sig, MxAuthenticate.getVerifyCMS());
    
            } catch (MxFailedAuthenticationException e) {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                // Since it's possible that myParent will
                // never be notified, call taskComplete()
                // with an error.
                myParent.taskComplete(true, myStatus);
                throw e;
            }


		// A cancellation reported by the agent is recorded as CANCELLED, not as a failure.
		if (exc instanceof MxTaskCancelledException) {
			synchronized (myStatus) {
				myStatus.setState(MxTargetState_t.CANCELLED);
			}
			myLogObject.setLogResult(MxLogResult_t.MX_CANCELED);
			myLogObject.setLogLevel(MxLogLevel_t.MX_DETAIL);
		} else if (exc instanceof MxAgentTaskKilledException) {
			synchronized (myStatus) {
                                // A killed task still gets an output record, with empty stdout and
                                // stderr and exit code 0, so consumers of the status find output
                                // present.
                                MxTargetOutput out = new MxTargetOutput(myStatus.getJobID(),
                                                                        myStatus.getNodeID());
                                out.setStdOut(new String[0]);
                                out.setStdErr(new String[0]);
                                out.setExitCode(0);
                                myStatus.setOutput(out);
				myStatus.setState(MxTargetState_t.KILLED);
				myLogObject.setLogResult(MxLogResult_t.MX_KILLED);
				myLogObject.setLogLevel(MxLogLevel_t.MX_DETAIL);
			}
		} else {
			// Any other exception marks the target failed, and its localized message goes into the
			// log.
			synchronized (myStatus) {
				myStatus.fail(exc);
			}
			myLogObject.setLogResult(MxLogResult_t.MX_FAILURE);
			myLogObject.setLogLevel(MxLogLevel_t.MX_ERROR);
			myLogObject.setMessage(exc.getLocalizedMessage());
		}

                DEBUG.log("Final target state = " +  myStatus.getState() +
                                " for target " + myStatus.getHostname());
		myLogObject.setLogAction(MxLogAction_t.MX_DONE);
		logIt();

		myParent.taskComplete(true, myStatus);

            DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Allows the remote side to inform the monitor side asynchronously of a
	 * state transition. The implementation of this method will cause a
	 * notification to be sent to the client of the running tool to get the
	 * status of the target from that status object.
	 * 
	 * Processing a change of state from the remote task agent might cause the
	 * state of the target in the path between the monitor and the task agent
	 * to also change--so make sure to actually mark the status object of this
	 * target with the new state.
	 *
     * @param targetState Target state
     * @param    sig                 The signature for verifying the integrity of the message
     *                               being sent back
	 *
	 * @throws   RemoteException
	 * @throws   MxFailedAuthenticationException If an authenication failure occurs
	 */
	public void reportState(MxTargetState_t targetState, byte sig[]) 
            throws RemoteException, MxFailedAuthenticationException {

            final String METHOD_NAME = "reportState(MxTargetState_t)";
            DEBUG.enter(METHOD_NAME);

            MxAuthenticator.Verifier verifier;
            try {
               // The signed content is the job ID followed by targetState.toString().
               verifier = myReportFailureAuthenticator.newVerifier();

               // Create an authenticator from elements used to
               // identify the target
               String tmpString = myStatus.getJobID();
               verifier.update(tmpString.getBytes());
               tmpString = targetState.toString();
               verifier.update(tmpString.getBytes());

               // Check the signature to see that the peer has the correct authenication CMS and
               // has not tampered with any of the entries.
               verifier.checkSig(sig, MxAuthenticate.getVerifyCMS());
    
            } catch (MxFailedAuthenticationException e) {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }



            // Set the new state
            synchronized(myStatus) {
                myStatus.setState(targetState);
            }

            DEBUG.log("New target state = " +  myStatus.getState() +
                            " for target " + myStatus.getHostname());		
            
            // Notify any interested listeners of the state change
            myParent.notifyTargetStatusChange(myStatus);

            DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Used when copying files to a target machine to retrieve information
	 * about the next file to be copied. Files must be requested in order:
	 * the requested file number has to match the number of files already
	 * handed out.
	 *
     * @param which Number of the requested file
     * @param    sig                 The signature for verifying the integrity
     *                               of the message being sent back
	 * @return                       Information about the file to be copied.
	 *
	 * @throws   RemoteException
	 * @throws   MxFailedAuthenticationException If an authenication failure
     *                                           occurs or the file number is
     *                                           out of order
	 * @throws   MxTaskCancelledException If the task has been cancelled.
	 * @throws   MxFileBlockException    If there's a file transfer error.
	 * @throws   MxFileIOException
	 */
	public MxFileInfo getNextFile(int which, byte sig[])
            throws RemoteException, MxFailedAuthenticationException, 
            MxTaskCancelledException, MxFileBlockException,
            MxFileIOException {
            final String METHOD_NAME = "getNextFile";
            DEBUG.enter(METHOD_NAME);

            DEBUG.log("File request for file " + which);
            MxAuthenticator.Verifier verifier;
            try {
               verifier = myGetNextFileAuthenticator.newVerifier();

               // Create an authenticator from elements used to identify the target
               String tmpString = myStatus.getJobID();
               verifier.update(tmpString.getBytes());
               tmpString = String.valueOf(which);
               verifier.update(tmpString.getBytes());

               // Check the signature to see that the peer has the correct
               // authenication CMS and has not tampered with any of the entries.
               verifier.checkSig(sig, MxAuthenticate.getVerifyCMS());

               // If we have anything other than the next file number raise an exception.
               if ( (which != myFileCount)) {
                   DEBUG.log("Received incorrect file number from agent.");
                   DEBUG.exit(METHOD_NAME);
                   throw new MxFailedAuthenticationException(
                               "FAILED_AUTHENTICATION_INCORRECT_FILE_NUMBER_FROM_AGENT_MESSAGE");
               }
            } catch (MxFailedAuthenticationException e) {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }

		
		// The cancel check runs after authentication. A badly signed or out-of-order request
		// therefore fails as an authentication error even after cancel(). A valid request after
		// cancel gets MxTaskCancelledException and drops the current reader.
		if (myCancelRequested) {
			myCurrentReader = null;
			throw new MxTaskCancelledException();
		}
		
		// myFileCount is incremented only after the reader and its file info are obtained. If
		// getFileBlockReader or getFileInfo throws, the count stays put and the agent may ask for
		// the same number again.
		myCurrentReader = myParent.getFileBlockReader(which);
		
		MxFileInfo temp = myCurrentReader.getFileInfo();
		myFileCount++;
		// The per-file byte progress restarts for each file handed out.
		myCurrentFileSize = temp.getSize();
		myBytesCopied = 0;
		
		myLogObject.setLogResult(MxLogResult_t.MX_IN_PROGRESS);
		myLogObject.setLogLevel(MxLogLevel_t.MX_VERBOSE);
		myLogObject.setLogAction(MxLogAction_t.MX_FILES_COPIED);
		myLogObject.setFilename(temp.getFilePath());
		logIt();
		
                DEBUG.exit(METHOD_NAME);
		return temp;
	}
	
	
	/**
	 * Indicates that the current task is to be cancelled. This method only
	 * sets a flag; no further files are handed out once it is set.
	 */
	public void cancel() {
		// The flag only stops later getNextFile calls. It does not interrupt a file that has
		// already been handed out.
		myCancelRequested = true;
	}

	
	@Override
        public String getOSNameStr() {
            return myOSNameStr;
        }
	
        public String getOSName() {
            return myOSName;
        }
	public Locale getLocale() {
		return myLocale;
	}
	
	public String getHostName() {
		return myHostname;
	}
	
	/**
	 * Gets the output directory for this specific run.
	 */
	public File getOutputDir() throws RemoteException {
		return myOutputDir;
	}
	
	public String getFilenamePrefix() throws RemoteException {
		// The prefix is derived from the job ID and node ID, so it is unique per target within a
		// job.
		return MxTargetOutput.getFilenamePrefix(myStatus.getJobID(), 
                        myStatus.getNodeID());
	}
	
	/**
	 * Sends a log object to the log for processing.
     *
	 */
	public void logIt() {
        final String METHOD_NAME = "logIt()";
        DEBUG.enter(METHOD_NAME);

		assert (null != myLogObject);
		// The log session is fetched lazily on first use. If none is available, the entry is
		// dropped without any error.
		if (null == myLogger) myLogger = MxDTF.getLogSession(true);
		if (null != myLogger) {
			myLogger.addLogEntry(myLogObject);
		}
        
        DEBUG.exit(METHOD_NAME);
	}
	

    /**
     * A method to report if this task has been cancellled
     */
    public boolean isCancelled() throws RemoteException {
        // This reports only the local cancel flag, not the target's state.
        return myCancelRequested;
    }

    // Cached class object and lookup helper used to initialize DEBUG.
    static Class targetLiaisonImplClass;

    /**
     * Loads the named class. A missing class is turned into a NoClassDefFoundError that carries
     * the ClassNotFoundException as its cause, and it is thrown without being declared.
     */
    static Class classForName(String className) {
    
        try {
            try {
                return Class.forName(className);
            } 
            catch (ClassNotFoundException cause) {
                throw (Throwable)(new NoClassDefFoundError()).initCause(cause);
            }
        } catch(Throwable t) {
            throw rethrow(t);        
        }
    }

    /**
     * Lets a checked Throwable leave a method that does not declare it. The cast to T is erased,
     * so the compiler inserts no check and throws t as it is. The RuntimeException return type
     * exists only so callers can write "throw rethrow(t)" and satisfy definite-return rules; the
     * method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}
