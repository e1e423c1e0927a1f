/*
 * Runs one management task on a managed system over SSH and reports its progress and outcome back
 * to a liaison object. run() strips any domain prefix from the run-as user, connects and
 * authenticates, and copies the task's files over SFTP. It then either writes an OS-specific
 * script, uploads it and runs it, or on a management-processor OS runs the command line directly.
 * It signs the exit code and returns it to the liaison. The state field moves from PENDING through
 * COPYING and RUNNING to COMPLETE, FAILED or KILLED. killTask() sets a flag that run() checks
 * between phases, and it closes the open session channels so that a blocked command wait ends
 * early.
 */
package com.hp.mx.dtf.sshClient;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.dtf.MxFileInfo;
import com.hp.mx.dtf.MxTargetLiaisonIfc;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxTargetLocale;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.rmi.MxRMIUtil;
import com.sshtools.j2ssh.SftpClient;
import com.sshtools.j2ssh.SshClient;
import com.sshtools.j2ssh.SshException;
import com.sshtools.j2ssh.session.SessionChannelClient;
import com.sshtools.j2ssh.sftp.SftpSubsystemClient;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  This class actually runs the task on the managed system
 */
public class MxSshToolRunner extends MxToolRunner
{
	private static final MxTracer DEBUG = new MxTracer (MxSshToolRunner.class);

	// The definition of this task
	private MxTaskDefinition    myTaskDefinition;
	private String				myTaskUserName;
	private String				myTaskToolName;

	// A ref. to the object that gets notified of failures on the task.
	private MxTargetLiaisonIfc  myTargetLiaison;

	// The exit code from the task (after execution)
	private int					myExitCode;

	// The current state of this task
	private MxTargetState_t     myState;

	// The process ID of this task
	private int					myPID;

	// A flag that indicates my execution has been killed
	private boolean			myKillRequested;

	// A ref. to the object that created this runner
	private MxSshClientImpl	myParent;

	// The managed system name
	private String				myNodeHostname;

	// The OS of the managed system
	private String				myNodeOS;

    //The OS name string of the managed system
    private String               myNodeOSNameStr;

	//The output directory where tool output is written
	private File					myOutputDir;
	/**
	 * Prefix for the stdout and stderr capture files; redirectIO appends "out" or "err" to it
	 * inside myOutputDir.
	 */
	private String					myOutputFilePrefix;

	// A reusable signature engine for auth
	private Signature			mySigner;

	// indicates whether the output needs to be saved or not
	private boolean mySaveOutputToLog;
	
	//extra run as environment variables maybe
	private Map                     myEnvVarMap;

    //SSH2 Variables
    private SshClient mySshClient;

    /**
     * Opened on the first script upload in runCommandByScript and then kept, so repeated runs for
     * several environment maps share one SFTP channel.
     */
    private SftpSubsystemClient mySftpSubsystemClient;

    /**
     * Set by redirectIO for the current session and closed by killTask; each later redirectIO call
     * replaces them.
     */
    private MxReaderWriterConnector myStdOutConnector;
    private MxReaderWriterConnector myStdErrConnector;

    /**
     * When true, runCommandByScript removes both the uploaded remote script and the local
     * temporary script after the command runs.
     */
    private static boolean DELETE_TMPFILES = true;

    /**
     *  MxSshToolRunner Constructor, creates a runner for a new task.
     *  All it does is store a ref. to the definition and
     *  do some initialization.
     *
     * @param nodeHostname
     * @param task
     * @param liaison    A reference to the object to be notified on failures
     * @param server
     */
    MxSshToolRunner (String nodeHostname, MxTaskDefinition task,
            MxTargetLiaisonIfc liaison, MxSshClientImpl server)
    {
        // The task ID given to the superclass is what getTaskID() returns, and every signature
        // this class produces starts with those bytes.
        super (task.getTaskID());
        
        final String METHOD_NAME = "MxSshToolRunner()";
        DEBUG.enter(METHOD_NAME);

        myNodeHostname = nodeHostname;
        myTaskDefinition = task;
        myTargetLiaison = liaison;
        myParent = server;
        
        // Set before the liaison calls so that a RemoteException still leaves a non-null OS name
        // string for the locale lookups.
        myNodeOSNameStr = "";

        try {
            
            // These four liaison calls are one unit: if any of them throws RemoteException, the
            // ones after it are skipped, so the output directory and prefix can remain null.
            myNodeOS = liaison.getOSName ();
            myNodeOSNameStr = liaison.getOSNameStr ();
            
            //retrieve the output dir from the MxTargetLiaison object
            myOutputDir = liaison.getOutputDir ();
            myOutputFilePrefix = liaison.getFilenamePrefix ();
        }
        catch (RemoteException e) {
            // "UNKNOWN" is neither null nor empty, so runCommandByScript will not try OS discovery
            // and will fall into its unsupported-OS branch (exception code 7).
            myNodeOS = "UNKNOWN";
        }

        myTaskUserName = task.getUserName ();
        myTaskToolName = task.getToolName ();
            
        //retrieve the stdout and stderr flags
		mySaveOutputToLog = task.getSaveOutputToLog ();
		
		// The exit code stays 0 unless a command actually runs; a task with an empty command line
		// therefore returns 0.
		myExitCode = 0;
        myPID = 0;
        myKillRequested = false;
        mySigner = null;
        myState = MxTargetState_t.PENDING;

        // A signer exists only when authentication is enabled; every signing step in this class is
        // skipped when it is null, and the liaison then receives a null signature.
        if (MxAuthenticate.isAuthenticationEnabled()) {
            mySigner = MxAuthenticate.getSignCMS ();
        }
        assert (mySigner != null);
        
        // Tells the liaison, through the same signed path used for later changes, that the new
        // task is PENDING.
        reportState ();

        DEBUG.exit(METHOD_NAME);
    } // end constructor

    MxTaskDefinition getTaskDefinition() {
        return myTaskDefinition;
    }
    
    MxTargetLiaisonIfc getTargetLiaison() {
        return myTargetLiaison;
    }
    
    /**
     * This is the main routine for running a task.
     */
    public void run()
    {
        final String METHOD_NAME = "run()";
        
        byte[] sig = null;

        DEBUG.enter(METHOD_NAME);

        String runAsUser = myTaskDefinition.getRunAsUser();

        // Drops a Windows domain prefix from the run-as user, so "DOM\alice" (backslash at index
        // 3) becomes "alice"; a leading backslash at index 0 is left as is because the test is >
        // 0.
        int lastSlashPos = runAsUser.lastIndexOf("\\");
        if (lastSlashPos > 0) {
            String tmpString = runAsUser.substring(lastSlashPos+1, runAsUser.length());
            runAsUser = tmpString;
        }

        //
        //Authenticate user (2: failed, 4: complete)
        //
        int authenticationState = 2;
        try {
            // First of three kill checks; a kill requested before the connection is made ends the
            // task without contacting the SSH server.
            if (myKillRequested) {
                myState = MxTargetState_t.KILLED;
                DEBUG.log ("The state of the task "+getTaskID()+" is now KILLED.");
                reportFailure (new MxAgentTaskKilledException());
                DEBUG.exit("run");
                return;
            }

            mySshClient = MxSshClientUtils.openSshConnection (myNodeHostname);
        
            authenticationState = MxSshClientUtils.authenticateUser (runAsUser, mySshClient);
            // On the first failure, a fresh connection is opened and the user is retried under the
            // name returned by MxUserName.getSimpleName(); the result of the second attempt is
            // checked after the try block.
            if (4 != authenticationState) {
                DEBUG.log("Unable to authentication user "+runAsUser+".  Trying without domain name.");
                // The first connection is dropped before reconnecting so that the retry
                // authenticates on a new session rather than on the one that already failed.
                if (true == mySshClient.isConnected()) {
                    mySshClient.disconnect();
                }
                mySshClient = MxSshClientUtils.openSshConnection (myNodeHostname);
                MxUserName nameObj = new MxUserName(runAsUser);
                runAsUser = nameObj.getSimpleName();
                authenticationState = MxSshClientUtils.authenticateUser (runAsUser, mySshClient);
            }            
        }
        catch (MxSshFailedConnectionException e) {
            myState = MxTargetState_t.FAILED;
            DEBUG.log("Got an Exception connecting to SSH server.");
            DEBUG.exception(e);
            reportFailure (e);
            DEBUG.exit(METHOD_NAME);
            return;
        }//end catch
    catch (MxInvalidObjectNameException e) {
		myState = MxTargetState_t.FAILED;
        DEBUG.exception(e);
        reportFailure (e);
        DEBUG.exit(METHOD_NAME);
        return;
    }

    // Anything other than state 4 (complete) after both attempts fails the task with
    // MxFailedAuthenticationException.
    if (4 != authenticationState) {
            myState = MxTargetState_t.FAILED;
            DEBUG.log ("Unable to authenticate user "
            +runAsUser+" with SSH server.");
            MxFailedAuthenticationException e = new MxFailedAuthenticationException();
            DEBUG.exception (e);
            reportFailure(e);
            DEBUG.exit (METHOD_NAME);
            return;
        }//end if

        //
        // Get number of files to copy
        //

        int numFiles = myTaskDefinition.getNumFiles();

        try {
            // SFTP is opened only when the definition lists files; with zero files the state goes
            // straight from PENDING to RUNNING and COPYING is never reported.
            if (numFiles > 0) {
                SftpClient sftp = mySshClient.openSftpClient();

                myState = MxTargetState_t.COPYING;
                reportState();

                for (int i=0; i<numFiles; i++) {

                    // Get the file info
                    if (null != mySigner) {
                        // Each request is signed over the task ID followed by the decimal file
                        // index, so for file 2 the signed bytes are the task ID then "2";
                        // Signature.sign() resets the engine, which lets one signer be reused
                        // across iterations.
                        mySigner.update (getTaskID().getBytes());
                        mySigner.update (String.valueOf(i).getBytes());
                        sig = mySigner.sign ();
                    }
                    DEBUG.log ("Requesting file #" + i );
                    // The liaison supplies the source, destination and mode of file i; files are
                    // fetched and copied strictly in index order.
                    MxFileInfo fileInfo = myTargetLiaison.getNextFile (i, sig);
                    DEBUG.log ("Source for file is "
                    +fileInfo.getFileSource()+" and size is "+fileInfo.getSize());
                    DEBUG.log ("Destination for file is "
                    +fileInfo.getFileDest()+" and size is "+fileInfo.getSize());

                    // Copy the file into the designated location
                    MxSshClientUtils.copyFileEx
                    (fileInfo.getFileSource(),
                    fileInfo.getFileDest(),
                    fileInfo.getMode(),
                    sftp);

                    DEBUG.log ("File "+i+" completed");

                }
                // The SFTP client is closed only after all files have copied; an exception in the
                // loop skips this call and jumps to the catch below.
                sftp.quit();
            }
        }
        catch (Exception e) {
            // Any exception during copying, whether from signing, the liaison or the transfer,
            // ends the task as FAILED, and the command is never run.
            myState = MxTargetState_t.FAILED;
            DEBUG.log ("Got an Exception copying files." );
            DEBUG.exception (e);
            reportFailure (e);
            DEBUG.exit(METHOD_NAME);
            return;
        }
        // Transition to RUNNING.
        myState = MxTargetState_t.RUNNING;
        // RUNNING is reported before the second kill check, so a task killed at this point is
        // reported RUNNING and then KILLED.
        reportState();

        /*
         Execute the command and wait for it to complete or be killed.
         We may skip this step if the tool is just supposed to bring along files.
         */
        if (myKillRequested) {
            myState = MxTargetState_t.KILLED;
            DEBUG.log ("The state of the task "+getTaskID()+" is now KILLED.");
            reportFailure (new MxAgentTaskKilledException());
            DEBUG.exit("run");
            return;
        }

        //Get command line
        String cmd = myTaskDefinition.getCmdLine();

        //Check for presence of command or arguments to receive and run.
        if (cmd != null && cmd.length() > 0) {
            // A null or empty command line skips execution entirely; the task then moves on to the
            // final kill check and reports COMPLETE with exit code 0.
            DEBUG.log ("Command : "+cmd);

            //run the command
            try {
                
                // Ordinary tools run the script once. App-launch tools run it once per value of
                // the environment-variable map, and each value is itself a map of extra variables.
                if (!myTaskDefinition.isAppLaunchTool()) {
                    runCommandByScript();
                }
                else {
                    //run as target (run command multiple times maybe)
                    Map targetMap = myTaskDefinition.getEnvironmentalVariableMap();
                    Collection mapList = targetMap.values();
                    
                    Iterator mapIter = mapList.iterator();
                    while (mapIter.hasNext()) {
                        // The script writers read myEnvVarMap while building the script, so it
                        // must be set before each runCommandByScript call; myExitCode keeps only
                        // the last run's code.
                        myEnvVarMap = (Map)mapIter.next();
                        runCommandByScript();
                    }
                }
                
            }//end try
            catch (MxCannotForkException e) {
                // Each exception type from execution sets FAILED, reports the exception through
                // reportFailure and returns, which skips both the result return and the disconnect
                // at the end of run.
                myState = MxTargetState_t.FAILED;
                DEBUG.log ("The state of the task "+getTaskID()+" is now FAILED.");
                reportFailure (e);
                DEBUG.exception(e);
                DEBUG.exit("run");
                return;
            }//end catch
            catch (MxExecFailedException e) {
                myState = MxTargetState_t.FAILED;
                DEBUG.log ("The state of the task "+getTaskID()+" is now FAILED.");
                DEBUG.exception(e);
                reportFailure (e);
                DEBUG.exit("run");
                return;
            }//end catch
            catch (MxKilledBySignalException e) {
                // A signal kill counts as KILLED only if killTask asked for it; otherwise it is
                // reported as a failure with the original exception.
                if (myKillRequested) {
                    myState = MxTargetState_t.KILLED;
                    DEBUG.log ("The state of the task "+getTaskID()+" is now KILLED.");
                    DEBUG.exception(e);
                    reportFailure (new MxAgentTaskKilledException());
                }
                else {

                    myState = MxTargetState_t.FAILED;
                    DEBUG.log ("The state of the task "+getTaskID()+" is now FAILED.");
                    DEBUG.exception(e);
                    reportFailure (e);
                }
                DEBUG.exit("run");
                return;
            }
            catch (MxUndefinedUserException e) {
                myState = MxTargetState_t.FAILED;
                DEBUG.log ("The state of the task "+getTaskID()+" is now FAILED.");
                DEBUG.exception(e);
                reportFailure (e);
                DEBUG.exit("run");
                return;
            }
            catch (IOException e) {
                myState = MxTargetState_t.FAILED;
                DEBUG.log ("The state of the task "+getTaskID()+" is now FAILED.");
                DEBUG.exception(e);
                reportFailure (e);
                DEBUG.exit("run");
                return;
            }

            catch (MxSshFailedConnectionException e) {
                myState = MxTargetState_t.FAILED;
                DEBUG.log ("The state of the task "+getTaskID()+" is now FAILED.");
                DEBUG.exception(e);
                reportFailure (e);
                DEBUG.exit("run");
                return;
            }
        }//end if

        // Checks the kill flag once more, because killTask can close the channel while a command
        // is running and executeSshCommand then returns -1 instead of throwing.
        if (myKillRequested) {
            myState = MxTargetState_t.KILLED;
            DEBUG.log ("The state of the task "+getTaskID()+" is now KILLED.");
            reportFailure (new MxAgentTaskKilledException());
            DEBUG.exit("run");
            return;
        }
        else {

            // COMPLETE is set locally but not sent through reportState; the liaison learns of
            // completion through returnResults below.
            myState = MxTargetState_t.COMPLETE;
            DEBUG.log ("The state of the task "+getTaskID()
            +" is now COMPLETE.");

            try {

                // The result signature covers the task ID followed by the exit code as decimal
                // text; for exit code 0 the signed bytes are the task ID then "0".
                if (null != mySigner) {
                    //sign return code to return to mgr
                    mySigner.update (getTaskID().getBytes());
                    String tmpString = String.valueOf(myExitCode);
                    mySigner.update (tmpString.getBytes());
                    sig = mySigner.sign ();
                }

                // taskComplete is reached only if returnResults succeeds; if it throws, the catch
                // blocks call reportFailure, which calls taskComplete itself.
                myTargetLiaison.returnResults (myExitCode, sig);

                //now that the task is complete, remove it from the Mx SSH server
                myParent.taskComplete (this);

            } catch (SignatureException e) {
                DEBUG.log ("Got a SignatureException when signing results.");
                DEBUG.exception (e);
                reportFailure(e);
            }
            catch (MxFailedAuthenticationException e) {
                DEBUG.log ("Got a MxFailedAuthenticationException when returning results.");
                DEBUG.exception (e);
                reportFailure(e);
            }
            catch (RemoteException e) {
                DEBUG.log ("Got a RemoteException when returning results.");
                DEBUG.exception (e);
                reportFailure(e);
            }

        }//end else

        //Disconnect from the SSH server
        if (mySshClient.isConnected()) {
            // Only the paths that reach this point disconnect here; the early returns above leave
            // the connection for finalize() to close.
            mySshClient.disconnect();
        }//end if

        DEBUG.exit("run");
    }

    /**
     * Override Object.finalize().  This method provides a final hook to
     * close any pending SSH connection.
     * @throws Throwable
     */
    public void finalize() throws Throwable
    {
        // The connection is closed only if run() opened one and it is still connected.
        super.finalize();
        
        if ((null != mySshClient) && (mySshClient.isConnected())) {
            mySshClient.disconnect();
        }
    }
    
    /**
     *  This method allows this task to be killed.  If the task was
     *  already completed, then it should have no effect.  Task state (killed)
     *  is reported as appropriate.
     */
    void killTask ()
    {
        final String METHOD_NAME = "killTask()";
        DEBUG.enter(METHOD_NAME);
        
        // Indicate pending process kill
        myKillRequested = true;

        // Check if this is a launch only tool, if not kill channels.
        if( ! myTaskDefinition.isLaunchOnly() ) {
        	// mySshClient is null until run() connects, so a kill that arrives before then only
        	// sets the flag, and run() acts on it at its first check.
        	if (mySshClient != null) {
	            List activeList = mySshClient.getActiveChannels();
	
	            Iterator it = activeList.iterator();
	            while( it.hasNext() ) {
	                Object obj = it.next();
	                if( obj instanceof com.sshtools.j2ssh.session.SessionChannelClient ) {
	                    DEBUG.log("Kill channel: "+obj.getClass().toString());
	                    // State 3 is the closed value that executeSshCommand waits for, so forcing
	                    // it before close() releases that wait; any other type of active channel
	                    // is left open.
	                    try {
	                        ((SessionChannelClient)obj).getState().setValue(3);
	                        ((SessionChannelClient)obj).close();
	                    } catch (IOException ex) {
	                        // Nothing to do, channel is closed
	                    }
	                }
	            }
	            // Now close the stdout/stderr connections, if already set up.
	            if (myStdOutConnector != null) {
	                // Closing the connectors stops the copying of remote stdout and stderr into
	                // the capture files.
	                myStdOutConnector.close();
	            }
	            if (myStdErrConnector != null) {
	                myStdErrConnector.close();
	            }
	        }
        }
        else {
            // This was a launch only tool, just ignore the kill request.
            DEBUG.log("Can't kill launch only task");
        }
        DEBUG.exit(METHOD_NAME);
    }  // end killTask
    /**
     * Report any MxExceptions that occurred while processing this task.
     * @param e
     */
    private void reportFailure (Exception e)
    {
        // Signs the task ID followed by the exception's toString() text, sends both to the
        // liaison, and then removes this task from the parent client.
        final String METHOD_NAME = "reportFailure()";
        DEBUG.enter(METHOD_NAME);

        byte[] sig = null;
        if (mySigner != null) {
        	try {
        		// A new signer is fetched on each call instead of reusing the shared one, and it
        		// replaces the field, so later signing in run() uses it too.
        		mySigner = MxAuthenticate.getSignCMS ();
        		mySigner.update (getTaskID().getBytes());
        		mySigner.update (e.toString().getBytes());
        		sig = mySigner.sign ();
        	}
        	catch (SignatureException x) {
        		// If signing fails, sig stays null and the failure is still sent unsigned below.
        		DEBUG.log ("Got a SignatureException when signing failure information.");
        		DEBUG.exception (x);
        		DEBUG.exit(METHOD_NAME);
        	}
        }

        try {
            // taskComplete runs only after the liaison accepts the report; a RemoteException or
            // authentication failure leaves the task registered with the parent.
            myTargetLiaison.reportFailure (e, sig);
            //now that the task is complete, remove it from the Mx SSH server
            myParent.taskComplete (this);
        } catch (java.rmi.RemoteException x) {
            DEBUG.log ("Got a RemoteException when returning results.");
            DEBUG.exception (x);
        } catch (MxFailedAuthenticationException x) {
            DEBUG.log ("Got a MxFailedAuthenticationException when returning results.");
            DEBUG.exception (x);
        }

        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Reports the current state of this task to the Liaison
     */
    private void reportState ()
    {
        // Sends the current state, signed over the task ID and the state's string form; errors are
        // logged and never reach the caller, so state reporting cannot stop run().
        final String METHOD_NAME = "reportState()";
        DEBUG.enter(METHOD_NAME);
        byte[] sig = null;
        if (mySigner != null) {
			try {
				mySigner = MxAuthenticate.getSignCMS ();
				mySigner.update (getTaskID().getBytes());
				mySigner.update (myState.toString().getBytes());
				sig = mySigner.sign ();
			}
			catch (SignatureException x) {
				DEBUG.log ("Got a SignatureException when signing failure information.");
				DEBUG.exception (x);
				DEBUG.exit(METHOD_NAME);
			}
        }

        try {
            DEBUG.log ("The state of the task "+getTaskID()
                    +" is now: "+myState.toString());
            DEBUG.log("Getting ready to contact target liaison");
            // Called for PENDING, COPYING and RUNNING; terminal states travel with reportFailure
            // or returnResults instead.
            myTargetLiaison.reportState (myState, sig);
            DEBUG.log("contacted.");
		
        } catch (java.rmi.RemoteException x) {
            DEBUG.log ("Got a RemoteException when returning target state.");
            DEBUG.exception (x);
        } catch (MxFailedAuthenticationException x) {
            DEBUG.log ("Got a MxFailedAuthenticationException when returning target state.");
            DEBUG.exception (x);
        }

        DEBUG.exit(METHOD_NAME);
    }

    private MxSshClientIfc getSshClientIfc() {

        // Looks up the RMI interface bound as "MX_SshClient"; both lookup exceptions are ignored,
        // so callers get null on failure.
        MxSshClientIfc passwordServer = null;
        try {
		
        	passwordServer = (MxSshClientIfc) MxRMIUtil.getIfc(
            "MX_SshClient",
            null,
            20);

        } catch (NotBoundException e) {
        } catch (RemoteException e) {
        }
        return passwordServer;
    }
    
    /**
     * Writes the command into a temporary script, uploads it, runs it and cleans up. The script is
     * generated for HP-UX, Linux or Windows; for management-processor OSes the command line runs
     * directly. Exec failures are rethrown, and SSH errors are rethrown as connection failures.
     * Other exceptions are only logged, so run() still reports COMPLETE.
     */
    private void runCommandByScript()
    throws IOException, MxCannotForkException,
    MxKilledBySignalException, MxExecFailedException,
    MxUndefinedUserException, MxSshFailedConnectionException
    {
        
        final String METHOD_NAME = "runCommandByScript()";
        DEBUG.enter(METHOD_NAME);

        boolean bSkipsftp = false;

        try {
            // The local script is always named Acmd*.bat in the WORKDIR directory, whatever the
            // target OS; only its contents differ.
            File cmdScriptFile = File.createTempFile ("Acmd", ".bat", MxPathProperty.getExpandedPath("WORKDIR"));
            DEBUG.log ("Creating execution script "+cmdScriptFile.getCanonicalPath());
            PrintStream cmdScriptPrintStream = new PrintStream (new BufferedOutputStream (new FileOutputStream(cmdScriptFile)), true);   

            // The OS is discovered over the existing SSH connection only when the liaison gave
            // none; the value "UNKNOWN" set by the constructor is not rediscovered.
            if (null == myNodeOS || myNodeOS.equals("")) {
                DEBUG.log ("Node OS was null.  Identifying.");
                myNodeOS = MxSshClientUtils.discoverOSName (myNodeHostname, mySshClient);
				
                // Splits a discovered name such as "LINUXabc" into myNodeOS "LINUX" and
                // myNodeOSNameStr "abc", which the locale lookups later receive separately.
                if (myNodeOS.matches("LINUX.*")) {
                    myNodeOSNameStr = myNodeOS.substring("LINUX".length());
                    myNodeOS = "LINUX";
                }
            }

            String destDir=null, dest=null, s=null;
            // Unix targets get the script in /tmp/ and are cleaned up with "rm -f <path>"; Windows
            // targets use the Cygwin-style path under C:\temp and "del <path>".
            if (myNodeOS.equals("HPUX") || myNodeOS.equals("LINUX")) {
                writeUxScript(cmdScriptPrintStream);
                destDir = "/tmp/";
                dest = destDir +  cmdScriptFile.getName ();
                s = "rm -f ";
            } else if (myNodeOS.equals("WINNT")) {
                writeWinScript (cmdScriptPrintStream);
                destDir = "/cygdrive/c/temp/";
                dest = destDir + cmdScriptFile.getName ();
				s = "del ";
            } else if (myNodeOS.matches("MGMTPROC.*")) {
                // The remove prefix and directory are empty because nothing is uploaded; dest
                // holds the command line itself and is executed as is.
                s = "";
                destDir = "";
                // No script - just take command line from xml and run it
                String origDest = myTaskDefinition.getCmdLine();
                dest = origDest;
                bSkipsftp = true;
                
                // For MGMTPROC_1_0, a pswd="..." argument in the command line is replaced by the
                // decoded password before running.
                if( myNodeOS.equals("MGMTPROC_1_0") ) {
                    DEBUG.log("Input Command Line:"+origDest);
                    if( origDest.indexOf("pswd=") >= 0 ) {
                        // start skips past `pswd="`; for `x pswd="abc" y`, indexOf gives 2, start
                        // is 8 ('a'), and the closing quote is found at 11, so the password is
                        // "abc".
                        int start = origDest.indexOf("pswd=")+"pswd=\"".length();
                        int end = origDest.indexOf("\"", start+1);
                        // Without a closing quote the command is rejected with exec-failure code 6
                        // before anything runs.
                        if( end < 0 ) {
                            String[] context = new String[] {myNodeOS};                            
                            MxExecFailedException e = new MxExecFailedException (6, context);
                            DEBUG.log("Error for Cmd ("+myNodeOS+")");      
                            throw e;
                        } else {
                            // Replace the password string with the decoded version.
                            String password = origDest.substring(start, end);
                            DEBUG.log("Found encoded password.");
                            // Get an Mx Password server to decode the password.
                            MxSshClientImpl mxpw = MxSshClientImpl.getInstance ();
                            String decodedPswd="";
                            try {
                                // A RemoteException leaves decodedPswd empty, and the command then
                                // runs with an empty password.
                                decodedPswd = mxpw.getPW(password);
                            } catch( RemoteException e ) {
                                // nothing to do
                            }
                            // Rebuild the command line
                            StringBuffer temp = new StringBuffer(32);
                            // For the example above, this keeps `x pswd="`, inserts the decoded
                            // text and reattaches `" y`, so only the text between the quotes
                            // changes.
                            temp.append(origDest.substring(0, start));
                            temp.append(decodedPswd);
                            temp.append(origDest.substring(end, origDest.length()));
                            dest = temp.toString();
                            // The logged line is rebuilt with **** in place of the password, so
                            // neither the encoded nor the decoded value reaches the trace.
                            DEBUG.log("Output Command Line:"+origDest.substring(0, start)+"****"
                                    +origDest.substring(end, origDest.length()));
                        }
                    }
                }
            } else {
                // Any other OS name, including "UNKNOWN", fails with exec-failure code 7 before
                // any upload or session.
                String[] context = new String[] {myNodeOS};
                MxExecFailedException e = new MxExecFailedException (7, context);
                DEBUG.log ("Error for OS ("+myNodeOS+")");
                throw e;
            }
			// Only generated scripts are uploaded; the boolean passed to copyTextFile is false for
			// WINNT and true for the Unix targets.
			if (!bSkipsftp) {
				String source = cmdScriptFile.getCanonicalPath ();
				DEBUG.log ("Copying from "+source+" to "+dest);
				// Reuse the sftp channel if it is already open
					if (null == mySftpSubsystemClient){
					mySftpSubsystemClient = mySshClient.openSftpChannel();
					}
				if (myNodeOS.equals("WINNT")) {
					MxSshClientUtils.copyTextFile (source, destDir, dest, false, mySftpSubsystemClient);
				}
				else {
					MxSshClientUtils.copyTextFile (source, destDir, dest, true, mySftpSubsystemClient);
				}
			}
			SessionChannelClient session;
            // A new session channel is opened for each command; a channel is closed once its
            // command completes.
            session = mySshClient.openSessionChannel();


            // In case stdout/stderr is long, redirect output to file(s) in Mxnode directory
            redirectIO(session);

            // execute the script over SSH
            myExitCode = executeSshCommand(session, dest);

            // After a kill the remote cleanup is skipped, so the uploaded script stays on the
            // managed system; the local copy is still deleted below.
            if (! myKillRequested) {
				if (DELETE_TMPFILES && ! bSkipsftp) {
					// delete the file on managed system
					String vRemoveCmd = s + dest;
					
					DEBUG.log("Removing execution script from the managed system with the following command: "+vRemoveCmd);
					// The removal needs its own session because the one that ran the script is
					// closed once its command completes; the removal's exit code is only logged
					// and does not replace myExitCode.
					session = mySshClient.openSessionChannel();
					int vRetVal = executeSshCommand(session, vRemoveCmd);
					DEBUG.log ("Removal command returned "+vRetVal);
				}
                if (session.isOpen()) {
					DEBUG.log("Session was still open.  closing...");
					session.close();
                }
        }           
            // The local script is deleted whether or not the task was killed; it is kept only if
            // an exception jumps past this line.
            if (DELETE_TMPFILES) {
                cmdScriptFile.delete ();
            }
        } //end try

        catch (MxExecFailedException e) {
            // Exec failures, such as an unsupported OS or an unterminated password, are passed up
            // unchanged so that run() marks the task FAILED.
            DEBUG.exception (e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        catch (SshException e) {
            // SSH library errors are turned into a connection failure naming the host, which run()
            // also reports as FAILED.
            DEBUG.exception (e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSshFailedConnectionException (myNodeHostname, e.getMessage());
        } // end catch
        catch (Exception e) {
            // Every other exception, including IOExceptions from creating or writing the local
            // script, is only logged, so the task can still reach COMPLETE with the last exit
            // code.
            DEBUG.exception (e);
        }
        DEBUG.exit(METHOD_NAME);
   }//end runCommandByScript()

    /**
     *  This is the method that actually performs the command execution.
     */
    private void runCommand()
    throws IOException, MxCannotForkException,
    MxKilledBySignalException, MxExecFailedException,
    MxUndefinedUserException
    {
        // Runs the command as a single SSH command line with the environment set inline instead of
        // through an uploaded script; it discovers the OS the same way runCommandByScript does.
        final String METHOD_NAME = "runCommand()";

        DEBUG.enter(METHOD_NAME);

        try {

            if (null == myNodeOS || myNodeOS.equals("")) {
                DEBUG.log ("Node OS was null.  Identifying.");
                myNodeOS = MxSshClientUtils.discoverOSName (myNodeHostname, mySshClient);
				
                if (myNodeOS.matches("LINUX.*")) {
                    myNodeOSNameStr = myNodeOS.substring("LINUX".length());
                    myNodeOS = "LINUX";
                }
            }

            // The session is opened and its output redirected before the OS check, so an
            // unsupported OS leaves an unused open channel behind.
            SessionChannelClient session = mySshClient.openSessionChannel();

            // In case stdout/stderr is long, redirect output to file(s) in Mxnode directory
            redirectIO(session);

            String s = null;
            // Only HP-UX, Linux and WINNT are supported here; unlike runCommandByScript there is
            // no management-processor branch.
            if (myNodeOS.equals("HPUX") || myNodeOS.equals("LINUX")) {
                //build unix command string
                s = uxCommandString();

            } else if (myNodeOS.equals("WINNT")) {
                //build windows command string
                s = winCommandString();

            } else {
                String[] context = new String[] {myNodeOS};
                MxExecFailedException e = new MxExecFailedException (7, context);
                DEBUG.log ("Error for OS ("+myNodeOS+")");
                throw e;
            }
            myExitCode = executeSshCommand(session, s);
            if (session.isOpen()) {
				DEBUG.log("Session was still open.  closing...");
				session.close();
            }

        } //end try
        catch (MxExecFailedException e) {
            DEBUG.exception (e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        catch (Exception e) {
        	
            // Exceptions other than MxExecFailedException are logged and swallowed, so callers see
            // a normal return with myExitCode unchanged.
            DEBUG.log("Bad things, man. Baaaad things.");
            DEBUG.exception (e);
        } // end catch

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Builds a shell script: a shebang line, LANG when the locale lookup succeeds, the DISPLAY and
     * MX_* variables, any extra variables from myEnvVarMap, PATH extended with the base bin
     * directory, and finally the command line. Every line is written as EUC_JP bytes.
     */
    public void writeUxScript( PrintStream stream )
    {
        final String METHOD_NAME = "writeUxScript()";
        DEBUG.enter(METHOD_NAME);
        byte[] b;
        String s = null;
        // With no shell configured the shebang becomes "#!/bin/sh".
        String shell = myTaskDefinition.getShell();
        if( shell == null ) {
        	shell = "/bin/sh";
        }
        try {
        	
        	// print line1
            s = "#!"+shell+"\n";
            b = s.getBytes("EUC_JP");
            stream.write(b, 0, b.length);
            
            // if a locale is given, we set the LANG var, print line2
            String targetLang = null;
            try {
                // If the liaison cannot be reached, the LANG line is left out and the script uses
                // the remote default locale.
                targetLang = MxTargetLocale.getMxLANG(myTargetLiaison.getLocale(), myNodeOS, myNodeOSNameStr);
                stream.println(buildUxEnvVarScriptLine("LANG", targetLang));
                 s = buildUxEnvVarScriptLine("LANG", targetLang) + "\n";
                 b = s.getBytes("EUC_JP");
                 stream.write(b, 0, b.length);
            }
            catch (RemoteException e) {
                //do nothing
                targetLang = null;
            }
            
            // print line3
            s = buildUxEnvVarScriptLine("DISPLAY", myTaskDefinition.getXDisplayVar()) + "\n";
            b = s.getBytes("EUC_JP");
            stream.write(b, 0, b.length);
            
            // print line4
            s = buildUxEnvVarScriptLine("MX_CMS", myParent.getCmsHostname()) + "\n";
            b = s.getBytes("EUC_JP");
            stream.write(b, 0, b.length);
            
            // print line5
            s = buildUxEnvVarScriptLine("MX_REPOSITORY", myParent.getCmsHostname()) + "\n";
            b = s.getBytes("EUC_JP");
            stream.write(b, 0, b.length);
            
            // print line6
            s = buildUxEnvVarScriptLine("MX_TARGETS", myTaskDefinition.getTargets()) + "\n";
            b = s.getBytes("EUC_JP");
            stream.write(b, 0, b.length);
            
            // print line7
            s = buildUxEnvVarScriptLine("MX_TASKID", myTaskDefinition.getTaskID()) + "\n";
            b = s.getBytes("EUC_JP");
            stream.write(b, 0, b.length);
            
            // print line8
            s = buildUxEnvVarScriptLine("MX_TOOL", myTaskDefinition.getToolName()) + "\n";
            b = s.getBytes("EUC_JP");
            stream.write(b, 0, b.length);
            
            // print line9
            s = buildUxEnvVarScriptLine("MX_USER", myTaskDefinition.getUserName()) + "\n";
            b = s.getBytes("EUC_JP");
            stream.write(b, 0, b.length);
            
            //add all extra environmental variables to the script
            if (null != myEnvVarMap) {
                // Each extra variable goes through buildUxEnvVarScriptLine, so its value is
                // escaped and exported like the fixed MX_* ones; map order sets line order.
                Iterator iter = myEnvVarMap.keySet().iterator();
                while (iter.hasNext()) {
                    String name = iter.next().toString();
                    String value = (String)myEnvVarMap.get (name);
                    s = buildUxEnvVarScriptLine(name, value) + "\n";
                    b = s.getBytes("EUC_JP");
                    stream.write(b,0,b.length);
                }
            }

             // Setting up access to the executables directory
             // and the PATH variable
            String newpath = 
            	MxPathProperty.getExpandedPath(MxPathProperty.DEFAULT_MX_BASE_OPT_DIR).toString() + "/bin";
            // Appends the base bin directory to the existing PATH, so commands already on the
            // remote PATH are still found first.
            s = new StringBuffer("PATH=\"$PATH:").append(quoteUxValue(newpath))
            	.append("\"; export PATH").toString() +"\n";
            b = s.getBytes("EUC_JP");
            stream.write (b, 0,b.length);
            
            // write actual command to script file
            s = myTaskDefinition.getCmdLine() + "\n";
            // The command line is written verbatim without quoting, so its own shell syntax is
            // kept.
            b = s.getBytes("EUC_JP");
            stream.write(b, 0, b.length);
            
        }
        catch (Exception e) {}
        // The stream is closed after the catch, so the file is closed even when a write or lookup
        // throws part way and the script is left incomplete.
        stream.close();
        DEBUG.exit(METHOD_NAME);
    }

    public void writeWinScript( PrintStream stream )
    {
        // Builds a Windows batch script in MS932 with CRLF line ends: @set lines for DISPLAY, the
        // MX_* variables and any extra variables, a code-page switch, then the command run through
        // cmd /c. The @ prefix keeps cmd from echoing each line.
        final String METHOD_NAME = "writeWinScript()";
        DEBUG.enter(METHOD_NAME);
        byte[] b;
        String s = null;
        try {
                    s = buildWinEnvVarScriptLine("DISPLAY", myTaskDefinition.getXDisplayVar()) + "\r\n";
                    // Values are escaped for cmd by buildWinEnvVarScriptLine, so %, ^, &, |, < and
                    // > in host names or targets do not split the line.
                    b = s.getBytes("MS932");
                    stream.write(b, 0, b.length);
                    
                    s = buildWinEnvVarScriptLine("MX_CMS", myParent.getCmsHostname()) + "\r\n";
                    b = s.getBytes("MS932");
                    stream.write(b, 0, b.length);
                    
                    s = buildWinEnvVarScriptLine("MX_REPOSITORY", myParent.getCmsHostname()) + "\r\n";
                    b = s.getBytes("MS932");
                    stream.write(b, 0, b.length);
                    
                    s = buildWinEnvVarScriptLine("MX_TARGETS", myTaskDefinition.getTargets()) + "\r\n";
                    b = s.getBytes("MS932");
                    stream.write(b, 0, b.length);
                    
                    s = buildWinEnvVarScriptLine("MX_TASKID", myTaskDefinition.getTaskID()) + "\r\n";
                    b = s.getBytes("MS932");
                    stream.write(b, 0, b.length);
                    
                    s = buildWinEnvVarScriptLine("MX_TOOL", myTaskDefinition.getToolName()) + "\r\n";
                    b = s.getBytes("MS932");
                    stream.write(b, 0, b.length);
                    
                    s = buildWinEnvVarScriptLine("MX_USER", myTaskDefinition.getUserName()) + "\r\n";
                    b = s.getBytes("MS932");
                    stream.write(b, 0, b.length);
                    
                    //add all extra environmental variables to the script
					if (null != myEnvVarMap) {
						// Extra variables come after the fixed ones, so a name that matches a
						// fixed variable, such as MX_USER, overrides it when the script runs.
						Iterator iter = myEnvVarMap.keySet().iterator();
						while (iter.hasNext()) {
							String name = iter.next().toString();
							String value = (String) myEnvVarMap.get(name);
							s = buildWinEnvVarScriptLine(name, value) + "\r\n";							
							b = s.getBytes("MS932");
							stream.write(b, 0, b.length);
						}
					}
					String codePage = null;
					
                    try {
						// If a locale is given, we set the code page
                        codePage = MxTargetLocale.getMxTargetCodePage(
                                      myTargetLiaison.getLocale(), myNodeOS,
                                      myNodeOSNameStr);
                                      // Switches the console code page to the one mapped from the
                                      // locale; chcp's confirmation text is redirected to a file
                                      // in %temp% instead of the captured output.
                                      s = "@chcp "+ codePage +">%temp%\\codepage.txt" +"\r\n";
									  b = s.getBytes("MS932");
									  stream.write(b, 0,b.length);
					}
                  catch (RemoteException e) {
                        //do nothing
                        codePage = null;
                    }
					
                    // print Main command line
                    s = "@cmd /c \"" + myTaskDefinition.getCmdLine() + "\"" + "\r\n";
                    // The command line is wrapped in @cmd /c "..." and passed without escaping, so
                    // its own operators still work inside the new cmd.
                    b = s.getBytes("MS932");
                    stream.write(b, 0, b.length);
                    
        }
        catch (Exception e) {}
        // The stream is closed after the catch, so a partly written script is still flushed and
        // closed.
        stream.close();
        DEBUG.exit(METHOD_NAME);
    }

    public String winCommandString()
    {
        // Builds a single %COMSPEC% /c "..." line that sets each variable, switches the code page
        // and then runs the command, chaining steps with &; used by runCommand instead of a
        // script.
        final String METHOD_NAME = "winCommandString()";
        DEBUG.enter(METHOD_NAME);
        String commandString = "%COMSPEC% /c \"";
        // If a locale is given, we set the code page
		 String codePage = null;
        try {
			codePage = MxTargetLocale.getMxTargetCodePage(
                                  myTargetLiaison.getLocale(), myNodeOS,
                                  myNodeOSNameStr);
			} catch (RemoteException e) {
                codePage = null;
        }
        
        // Command to set all the environment variables
        commandString += "set DISPLAY=" + myTaskDefinition.getXDisplayVar();
        commandString += " & set MX_CMS=" + myParent.getCmsHostname();
        commandString += " & set MX_REPOSITORY=" + myParent.getCmsHostname();
        commandString += " & set MX_TARGETS=\"" + myTaskDefinition.getTargets() + "\"";
        commandString +=" & set MX_TASKID=" + myTaskDefinition.getTaskID();
        commandString +=" & set MX_TOOL=" + myTaskDefinition.getToolName();
        commandString +=" & set MX_USER=" + myTaskDefinition.getUserName();

		// The code page from the locale lookup is appended directly; when the lookup fails the
		// variable is still null here.
		commandString += " & chcp "+ codePage;

        // The closing quote ends the /c argument that opened at the start of the string, so
        // everything between runs in one cmd instance.
        commandString += " & " + myTaskDefinition.getCmdLine() + "\"";

        DEBUG.exit(METHOD_NAME);
        return commandString;
    }

    public String uxCommandString()
    {
        // Builds a single shell command line that exports DISPLAY, the MX_* variables and LANG
        // (when known) and then runs the command, joined by semicolons; used by runCommand.
        final String METHOD_NAME = "uxCommandString()";

        DEBUG.enter(METHOD_NAME);

        String shell = myTaskDefinition.getShell();
        
        if( shell == null ) {
        	// The default shell keeps a trailing space because the exports are appended straight
        	// after it without a separator.
        	shell = "/bin/sh ";
        }
        
        String commandString = shell;
		String targetLang = null;

        //add LANG environment variable to command
        try {
            targetLang = MxTargetLocale.getMxLANG (
                             myTargetLiaison.getLocale(), myNodeOS,
                             myNodeOSNameStr);
        }
        catch (RemoteException e) {
            //do nothing
            targetLang = null;
        }

		// Each value is escaped with quoteUxValue and wrapped in double quotes, so $, `, " and \
		// inside it are not expanded by the remote shell.
		commandString += "export DISPLAY=\"" + quoteUxValue(myTaskDefinition.getXDisplayVar()) + "\"";
		commandString += ";export MX_CMS=\"" + quoteUxValue(myParent.getCmsHostname()) + "\"";
		commandString += ";export MX_REPOSITORY=\"" + quoteUxValue(myParent.getCmsHostname()) + "\"";
		commandString += ";export MX_TARGETS=\"" + quoteUxValue(myTaskDefinition.getTargets()) + "\"";
		commandString +=";export MX_TASKID=\"" + quoteUxValue(myTaskDefinition.getTaskID()) + "\"";
		commandString +=";export MX_TOOL=\"" + quoteUxValue(myTaskDefinition.getToolName()) + "\"";
		commandString +=";export MX_USER=\"" + quoteUxValue(myTaskDefinition.getUserName()) + "\"";

		// LANG is exported only when the locale lookup succeeded; otherwise the remote default
		// applies.
		if (targetLang != null) {
			commandString += ";export LANG=\"" + quoteUxValue(targetLang) + "\"";
        }

        // The command line is appended unquoted after a semicolon, so it runs after all the
        // exports in the same shell.
        commandString += ";" + myTaskDefinition.getCmdLine();

        DEBUG.exit(METHOD_NAME);

        return commandString;
    }

    //Helper method to redirect STDOUT and STDERR for an SSH session
    public void redirectIO(SessionChannelClient session){
        // Connects the session's stdout and stderr to files in the output directory, decoding the
        // remote bytes with the locale's charset and writing UTF-8. It must run before the command
        // starts so that the connectors exist while output arrives.
        final String METHOD_NAME = "redirectIO()";
        DEBUG.enter(METHOD_NAME);

        try{
                      //get target locale to specify encoding
            String encoding;
                // The charset is derived from the liaison locale and the OS names; a failure here
                // skips all redirection because the whole body shares one catch.
                encoding = MxTargetLocale.getMxTargetCharacterMapEncoding(
                               myTargetLiaison.getLocale(), myNodeOS,
                             myNodeOSNameStr);

            // mkdir creates only the last directory level; if that fails, no connectors are set up
            // and the command's output is not captured.
            if (! myOutputDir.exists()) {
                DEBUG.log("Creating output directory "+myOutputDir.getAbsolutePath());
                boolean ret = myOutputDir.mkdir();
                if (! ret) {
                    DEBUG.log("Error creating directory "+myOutputDir.getAbsolutePath());
                    DEBUG.exit(METHOD_NAME);
                    return;
                }
            }

            //Set up reader on StdOut pipe from tool
            DEBUG.log ("Redirecting stdio...");
            // Remote stdout is decoded with the target's charset, so output in a local code page
            // is converted correctly before being stored.
            BufferedReader in = new BufferedReader (
                    new InputStreamReader (session.getInputStream(), encoding));
            //Set up file for writing StdOut of tool
            File stdOut = new File (myOutputDir,	myOutputFilePrefix+"out");
            // The file is opened in append mode, so repeated runs for several environment maps add
            // to the same out file instead of overwriting it.
            PrintStream out = new PrintStream(new FileOutputStream(stdOut, true), true, "UTF-8");

            //Create connection to transport data from one to the other
            myStdOutConnector = new MxReaderWriterConnector (in, out);
            DEBUG.log ("done.");

            //Do the same for StdErr pipe
            BufferedReader err = new BufferedReader (
                    new InputStreamReader (session.getStderrInputStream(), encoding));
            // Stderr goes to a separate file with the same prefix and the suffix "err", also
            // appended and written as UTF-8.
            File stdErr = new File(myOutputDir, myOutputFilePrefix+"err");
            PrintStream errOut = new PrintStream(new FileOutputStream(stdErr, true), true, "UTF-8");
            myStdErrConnector = new MxReaderWriterConnector (err, errOut);
            DEBUG.log ("done.");
        }
        catch(Exception e){
            //return after printing message
            DEBUG.exception(e);
        }
        DEBUG.exit(METHOD_NAME);
    }//end redirectIO()

    /**
     * Helper method to actually execute SSH command.
     */
    public int executeSshCommand (SessionChannelClient session, String cmd)
    throws MxExecFailedException
    {
        // Starts the command on the given session, blocks until the channel reaches state 3
        // (closed), and returns the remote exit code. Every failure, including the library's own
        // exceptions, surfaces as MxExecFailedException code 6.
        final String METHOD_NAME = "executeSshCommand()";

        DEBUG.enter(METHOD_NAME);
        
        // -1 is returned only when a kill was requested; in that case the exit code is not read.
        int exitCode = -1;
        try {
            DEBUG.log ("About to execute (" + cmd + ")");
            // executeCommand only starts the command; its result says whether the request was
            // accepted, not whether the command succeeded.
            boolean success = session.executeCommand (cmd);

            //Block on the session channel state (3: closed).  When it is closed it means that the command is done.
            session.getState().waitForState (3);

            // A kill is checked before success, so a channel that killTask forced closed returns
            // -1 rather than an exception.
            if (myKillRequested) {
				DEBUG.log("Command was killed.");
            }
            else if (! success) {
				DEBUG.log("ERROR:  Command execution failed.");
				// A refused command request is turned into the generic exception so that the catch
				// below maps it to code 6 like every other failure.
				throw new Exception ();
            }
            else {
				exitCode = session.getExitCode();
				DEBUG.log("Command execution successful, return value="+exitCode);
            }
        }catch(Exception e){
            DEBUG.exception(e);
            // Any exception here, including interruption while waiting, is reported as
            // exec-failure code 6, and the original cause appears only in the trace.
            MxExecFailedException ex = new MxExecFailedException(6);
            throw ex;
        }

        DEBUG.exit(METHOD_NAME);
        return exitCode;
    }

    private String substChars( String value ) {
        if( value != null ) {
            // A value containing newlines becomes one quoted token with each newline replaced by
            // |, for example "a\nb" becomes "\"a|b\"" so that it fits on one set line.
            if( value.indexOf('\n') != -1 ) {
                // embedded newline, encapsulate in quotes
                // and replace with |
                value = "\""+value.replace('\n', '|')+"\"";
            }
        }
        return value;
    }

    private static String quoteUxValue( String value ) {
        // Prefixes \, ", $ and ` with a backslash, for example a$b becomes a\$b; callers always
        // place the result inside double quotes, where these are the only characters the shell
        // still treats specially.
        if( value == null ) {
            return null;
        }
        StringBuffer buf = new StringBuffer(value.length() + 8);
        for( int i = 0; i < value.length(); i++ ) {
            char c = value.charAt(i);
            // Every other character, including spaces and single quotes, is copied unchanged
            // because it is literal inside double quotes.
            if( c == '\\' || c == '"' || c == '$' || c == '`' ) {
                buf.append('\\');
            }
            buf.append(c);
        }
        return buf.toString();
    }

    /**
     * Escapes a value for cmd: % is doubled everywhere, and ^ & | < > are prefixed with ^ only
     * outside double-quoted runs, because cmd treats them literally inside quotes.
     */
    private static String quoteWinValue( String value ) {
        if( value == null ) {
            return null;
        }
        StringBuffer buf = new StringBuffer(value.length() + 8);
        boolean quoted = false;
        for( int i = 0; i < value.length(); i++ ) {
            char c = value.charAt(i);
            if( c == '"' ) {
                // A double quote toggles the quoted flag and is copied as is, so in "a&b" the & is
                // left unescaped while a&b becomes a^&b.
                quoted = !quoted;
            } else if( c == '%' ) {
                // % is doubled even inside quotes because cmd expands variables there too; 50%
                // becomes 50%%.
                buf.append('%');
            } else if( !quoted && "^&|<>".indexOf(c) != -1 ) {
                // The caret is written before the character itself, which is copied by the append
                // that follows.
                buf.append('^');
            }
            buf.append(c);
        }
        return buf.toString();
    }
    /**
     * This method is used to build a script line for a Windows client from a Name/Value pair.
     * @param name
     * @param value
     * @return String - a formatted windows command line string
     */
    public String buildWinEnvVarScriptLine (String name, String value)
    {
        // Produces "@set NAME=value" after newline substitution and cmd escaping; for value "a\nb"
        // the line is @set NAME="a|b", and the | is not escaped because it now sits inside quotes.
        StringBuffer buffer = new StringBuffer ("@set ");
        buffer.append (name);
        buffer.append ("=");
        buffer.append (quoteWinValue(substChars(value)));
        String record = buffer.toString ();
        return (record);
    }//end buildWinEnvVarScriptLine

    /**
     * This method is used to build a script line for a Unix client from a Name/Value pair.
     * @param name
     * @param value
     * @return String - a formatted unix command line string
     */
    public String buildUxEnvVarScriptLine (String name, String value)
    {
        // Produces NAME="escaped value"; export NAME, for example MX_TOOL="a\$b"; export MX_TOOL
        // for the value a$b; a null value reaches the buffer as null, and StringBuffer writes it
        // as the text "null".
        StringBuffer buffer = new StringBuffer (name);
        buffer.append ("=\"");
        buffer.append (quoteUxValue(value));
        buffer.append("\"; ");
        buffer.append ("export ");
        buffer.append (name);
        String record = buffer.toString ();
        return (record);
    }//end buildUxEnvVarScriptLine

}
