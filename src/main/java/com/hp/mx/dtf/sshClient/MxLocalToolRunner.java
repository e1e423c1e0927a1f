/*
 * Runs one task's command line as local child processes, copies their output into files and tells
 * a target liaison about each state change, the final exit code or a failure. Each report can be
 * signed with a signer from MxAuthenticate. The constructor reads the target's OS, output
 * directory and file prefix from the liaison and reports PENDING. run() then checks for a kill or
 * a cancel and reports RUNNING. It starts the command once, or once per environment set for
 * app-launch tools, with an environment built by writeEnvString and output wired up by redirectIO,
 * then signs and returns the exit code. killTask works alongside run() through the kill flag, the
 * current process field and the two output connectors.
 */
package com.hp.mx.dtf.sshClient;

import com.hp.mx.dtf.MxTargetLiaisonIfc;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxTargetLocale;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MxLocalToolRunner extends MxToolRunner
{

    /**
     * The tracer is keyed on the class held in mxSshToolRunnerClass, which loadClass fills on
     * first use.
     */
    static private final MxTracer DEBUG = new MxTracer(MxLocalToolRunner.mxSshToolRunnerClass==null ? (mxSshToolRunnerClass = loadClass("com.hp.mx.dtf.sshClient.MxSshToolRunner")) : MxLocalToolRunner.mxSshToolRunnerClass);

    // Private State Variables
    private MxTaskDefinition myTaskDefinition;
    private MxTargetLiaisonIfc myTargetLiaison;
    /**
     * Exit value of the most recent child process; it stays 0 when no process runs, and is signed
     * and returned as the result.
     */
    private int myExitCode;
    /**
     * Set just before every report; reportState signs its string form.
     */
    private MxTargetState_t myState;
    /**
     * Non-null only while a child is running, so killTask knows whether there is anything to
     * destroy.
     */
    private Process myCurrentChildProcess;
    /**
     * Set by killTask; run() reads it before starting and after each process in the app-launch
     * loop.
     */
    private boolean myKillRequested;
    private MxSshClientImpl myParent;
    /**
     * Used together with the liaison's locale to choose the character encoding for decoding the
     * child's output.
     */
    private String myNodeOS;
    private String myNodeOSNameStr;
    /**
     * Directory that receives the stdout and stderr files; redirectIO creates it if it is missing.
     */
    private File myOutputDir;
    private String myOutputFilePrefix;
    /**
     * Null when authentication is disabled, in which case every report carries a null signature.
     */
    private Signature mySigner;
    /**
     * The environment set for the current app-launch run; writeEnvString appends its entries after
     * the fixed variables.
     */
    private Map myEnvVarMap;
    /**
     * Created by redirectIO for each process and closed by killTask.
     */
    private MxReaderWriterConnector myStdOutConnector;
    private MxReaderWriterConnector myStdErrConnector;

    /**
     * Reports PENDING before returning, so the liaison hears of the task before run() can be
     * called on it.
     */
    MxLocalToolRunner(String nodeHostname,
                      MxTaskDefinition task,
                      MxTargetLiaisonIfc liaison,
                      MxSshClientImpl server)
    {
	super(task.getTaskID());
	final String METHOD_NAME = "MxSshToolRunner()";
	DEBUG.enter(METHOD_NAME);

	myTaskDefinition = task;
	myTargetLiaison = liaison;
	myParent = server;
	myNodeOSNameStr = "";
	// A RemoteException from any of these calls sets the OS to UNKNOWN and leaves every field not
	// yet read at its initial value; a null output directory is later caught inside redirectIO.
	try
	{
	    myNodeOS = liaison.getOSName();
	    myNodeOSNameStr = liaison.getOSNameStr();
	    myOutputDir = liaison.getOutputDir();
	    myOutputFilePrefix = liaison.getFilenamePrefix();
	}
	catch(RemoteException ex)
	{
	    myNodeOS = "UNKNOWN";
	}

	myExitCode = 0;
	myCurrentChildProcess = null;
	myKillRequested = false;
	mySigner = null;
	myState=MxTargetState_t.PENDING;

	// Only the first signer is fetched here; reportState and reportFailure fetch a fresh one for
	// each report they sign.
	if(MxAuthenticate.isAuthenticationEnabled())
	{
	    mySigner = MxAuthenticate.getSignCMS();
	}
	assert(mySigner != null);
	    
	  // inform the client that the task has been accepted but is still pending (not started yet)

	reportState();

	DEBUG.exit(METHOD_NAME);
    }

    MxTaskDefinition getTaskDefinition()
    {
	return myTaskDefinition;
    }

    MxTargetLiaisonIfc getTargetLiaison()
    {
	return myTargetLiaison;
    }

    /**
     * Launches the tool to be run, waits for it to complete and reports
     * the result or the failure to the target liaison.
     */
    public void run()
    {
	final String m = "MxLocalToolRunner.run()";
	DEBUG.enter(m);
	// Stays null without a signer, so the liaison then receives an unsigned result.
	byte[] sig = null;

	// Was a kill requested before the task started? return "killed" if this is the case
	if (myKillRequested)
	    {
		// A kill that arrives before the start ends the task without launching anything or sending
		// a RUNNING report.
		myState=MxTargetState_t.KILLED;
		DEBUG.log( "The state of the task " + getTaskID() + " is now KILLED." );
		reportFailure( new MxAgentTaskKilledException() );
		DEBUG.exit(m);
		return;
	    }

	// Has the task been cancelled? return "cancelled" if this is the case
	try
	    {
		// A cancelled task sets myState to CANCELLED but is reported through reportFailure with a
		// killed exception; no separate state report is sent.
		if ( myTargetLiaison.isCancelled() )
		    {
			myState=MxTargetState_t.CANCELLED;
			DEBUG.log( "The state of the task " + getTaskID() + " is now KILLED." );
			reportFailure( new MxAgentTaskKilledException() );
			DEBUG.exit(m);
			return;
		    }
	    }
	catch(RemoteException ex)
	    {
		// ignored, the task is run anyway
	    }


	// ok, we can run the job
	myState=MxTargetState_t.RUNNING;
	// RUNNING is reported before the command line is checked, so even an empty command produces
	// PENDING, RUNNING, then a result.
	reportState();

	String cmd = myTaskDefinition.getCmdLine();
	    // A null or empty command completes at once with the initial exit code 0 and starts no
	    // process.
	    if ((null == cmd) || (cmd.length() <= 0))
		{
		    myState=MxTargetState_t.COMPLETE;
		    DEBUG.log( "The state of the task " + getTaskID() + " is now COMPLETE." );
		    try
			{
			    if (mySigner != null)
				{
				    // The signature covers the task ID bytes followed by the decimal exit code;
				    // for example, task "T1" with exit code 3 signs the bytes of "T1" and then
				    // "3", both in the platform default charset.
				    mySigner.update(getTaskID().getBytes());
				    String tmpString = String.valueOf(myExitCode);
				    mySigner.update(tmpString.getBytes());
				    sig = mySigner.sign();
				}
			    myTargetLiaison.returnResults(myExitCode, sig);
                        // The parent is told only after returnResults succeeds; on an exception,
                        // reportFailure tells it instead if its own report succeeds.
                        myParent.taskComplete(this);
			}
		    catch (SignatureException e)
			{
			    DEBUG.log("Got a SignatureException when signing results.");
			    DEBUG.exception(e);
			    reportFailure(e);
			}
		    catch(MxFailedAuthenticationException e)
			{
			    DEBUG.log("Got a MxFailedAuthenticationException when returning results.");
			    DEBUG.exception(e);
			    reportFailure(e);
			}
		    catch(RemoteException e)
			{
			    DEBUG.log("Got a RemoteException when returning results.");
			    DEBUG.exception(e);
			    reportFailure(e);
			}
		    DEBUG.exit(m);
		    return;
		}

	    // run the command
	    DEBUG.log( "Command : " + cmd );

	    try
		{
		    // The tool type must be non-null. Runtime.exec splits this single-string command on
		    // whitespace. myEnvVarMap is still null on this path, so only the fixed variables and
		    // the path entry are passed.
		    if ( myTaskDefinition.getToolType().equalsIgnoreCase("MSA") )
			{
			    // Each newline-terminated NAME=value line becomes one environment entry; split
			    // drops the trailing empty string.
			    String[] env = writeEnvString(myParent.getEnv()).split( "\\n" );

			    Process session = Runtime.getRuntime().exec(cmd, env);
			    // Stored before redirectIO so that killTask can destroy the process while run() is
			    // blocked in waitFor.
			    myCurrentChildProcess = session;
			    redirectIO(session);
                
			    // Wait for all outputs from the tool
			    session.waitFor();

			    // Extract the exit code
			    myExitCode = session.exitValue();
			    // Clearing the field makes a later killTask only log that the child has already
			    // finished.
			    myCurrentChildProcess = null;
			}
		    else if ( myTaskDefinition.isAppLaunchTool() )
			{
			    // Each value of this map is itself a map of variable names to values, and the
			    // command runs once per value in the map's iteration order. An empty map runs
			    // nothing and completes with exit code 0.
			    Map targetMap = myTaskDefinition.getEnvironmentalVariableMap();
			    Collection mapList = targetMap.values();
			    Iterator mapIter = mapList.iterator();
			    // The quoted command goes to cmd /c as an argument array, so exec does not split
			    // it on whitespace.
			    String[] cmdArr = {"cmd", "/c", "\"" + cmd + "\""};

			    while (mapIter.hasNext())
				{
				    // use the next set of environment variables
				    myEnvVarMap = (Map)mapIter.next();

				    String[] env = writeEnvString(myParent.getEnv()).split( "\\n" );
				    Process session = Runtime.getRuntime().exec(cmdArr, env);
				    myCurrentChildProcess = session;
				    redirectIO(session);
						    
				    // Wait for all outputs from the tool
				    session.waitFor();
						
				    // Extract the exit code
				    myExitCode = session.exitValue();
				    // myExitCode is overwritten on every pass, so only the last run's exit code is
				    // returned.
				    myCurrentChildProcess = null;
				    // After a process ends, a kill request skips any remaining environment sets
				    // and reports the task as killed.
				    if ( true == myKillRequested )
					{
					    myState=MxTargetState_t.KILLED;
					    DEBUG.log( "The state of the task " + getTaskID() + " is now KILLED." );
					    reportFailure( new MxAgentTaskKilledException() );
					    DEBUG.exit(m);
					    return;
					}
				}
			}
		    else
			{
			    // other tool types are not run locally
			    assert(false); 
			}
                
		} 
	    catch (InterruptedException e) // This will occur if the tool is killed
		{
		    // Reported as KILLED with a killed exception rather than as FAILED.
		    myState=MxTargetState_t.KILLED;
		    DEBUG.log( "The state of the task " + getTaskID() + " is now FAILED." );
		    DEBUG.exception(e);
		    reportFailure( new MxAgentTaskKilledException() );
		    DEBUG.exit(m);
		    return;
		}
	    catch(IOException e)
		{
		    // Any IOException, for example from exec when the command cannot be started, fails the
		    // task and reports the original exception.
		    myState=MxTargetState_t.FAILED;
		    DEBUG.log( "The state of the task " + getTaskID() + " is now FAILED." );
		    DEBUG.exception(e);
		    reportFailure( e );
		    DEBUG.exit(m);
		    return;
		}

	// Completed task
	myState=MxTargetState_t.COMPLETE;
	DEBUG.log( "The state of the task " + getTaskID() + " is now COMPLETE." );

	try
	    {
		// Signs the same way as the empty-command path: task ID bytes, then the decimal exit code.
		if (mySigner != null)
		    {
			mySigner.update(getTaskID().getBytes());
			String tmpString = String.valueOf(myExitCode);
			mySigner.update(tmpString.getBytes());
			sig =  mySigner.sign();
		    }
                
		myTargetLiaison.returnResults(myExitCode, sig);
                myParent.taskComplete(this);
	    }
	catch (SignatureException e)
	    {
		DEBUG.log("Got a SignatureException when signing results.");
		DEBUG.exception(e);
		reportFailure(e);
	    }
	catch(MxFailedAuthenticationException e)
	    {
		DEBUG.log("Got a MxFailedAuthenticationException when returning results.");
		DEBUG.exception(e);
		reportFailure(e);
	    }
	catch(RemoteException e)
	    {
		DEBUG.log("Got a RemoteException when returning results.");
		DEBUG.exception(e);
		reportFailure(e);
	    }
	DEBUG.exit(m);
    }

    public void finalize()
	throws Throwable
    {
	super.finalize();
    }

    /**
     * Asks the agent to kill this task.
     */
    void killTask()
    {
	final String METHOD_NAME = "killTask()";
	DEBUG.enter(METHOD_NAME);

	// Set before checking the process, so a kill that arrives before the launch or between
	// app-launch runs is still seen by run().
	myKillRequested = true;

	// the process has not finished yet
	if(myCurrentChildProcess != null)
	    {
		// Terminate the process
		myCurrentChildProcess.destroy();

		// Terminate the thread reading from standard out
		myStdOutConnector.close();

		// Terminate the thread reading from standard err
		myStdErrConnector.close();

		// the kill is reported by run()
		myCurrentChildProcess = null;
	    }
	else
	    {
		// No process to destroy, for example before the launch or between runs; run() acts on the
		// flag instead.
		DEBUG.log("The child process already finished");
	    }

	DEBUG.exit(METHOD_NAME);
    }

    private void reportFailure(Exception e)
    {
	final String METHOD_NAME = "reportFailure()";
	DEBUG.enter(METHOD_NAME);
	byte[] sig = null;

	if (mySigner != null)
	    {
		try
		    {
			// The failure signature covers the task ID bytes followed by e.toString(). If signing
			// throws, sig stays null and the failure is still reported, unsigned.
			mySigner = MxAuthenticate.getSignCMS();
			mySigner.update(getTaskID().getBytes());
			mySigner.update(e.toString().getBytes());
			sig = mySigner.sign();
		    }
		catch (SignatureException x)
		    {
			DEBUG.log("Got a SignatureException when signing failure information.");
			DEBUG.exception(x);
			DEBUG.exit(METHOD_NAME);
		    }
	    }
        
	try
	    {
		// Errors here are only logged, so run() always returns normally after a failure.
		myTargetLiaison.reportFailure(e, sig);
                myParent.taskComplete(this);

	    }
	catch(RemoteException x)
	    {
		DEBUG.log("Got a RemoteException when returning results.");
		DEBUG.exception(x);
	    }
	catch (MxFailedAuthenticationException x)
	    {
		DEBUG.log("Got a MxFailedAuthenticationException when returning results.");
		DEBUG.exception(x);
	    }
	DEBUG.exit(METHOD_NAME);
    }
        
    private void reportState()
    {
	final String METHOD_NAME = "reportState()";
	DEBUG.enter(METHOD_NAME);
	byte[] sig = null;

	if (mySigner != null)
	    {
		try
		    {
			// The signature covers the task ID bytes followed by the state's string form; a
			// signing error leaves the report unsigned.
			mySigner = MxAuthenticate.getSignCMS();
			mySigner.update(getTaskID().getBytes());
			mySigner.update(myState.toString().getBytes());
			sig = mySigner.sign();
		    }
		catch (SignatureException x)
		    {
			DEBUG.log("Got a SignatureException when signing failure information.");
			DEBUG.exception(x);
			DEBUG.exit(METHOD_NAME);
		    }
	    }
	
	try
	    {
		DEBUG.log( "The state of the task " + getTaskID() + " is now: " + myState.toString());
		DEBUG.log( "Getting ready to contact target liaison" );
	    
		// State reports are best-effort: both exception types are logged and then dropped.
		myTargetLiaison.reportState( myState, sig );
	    
		DEBUG.log( "contacted." );
	    }
	catch(RemoteException x)
	    {
		DEBUG.log("Got a RemoteException when returning target state.");
		DEBUG.exception(x);
	    }
	catch (MxFailedAuthenticationException x)
	    {
		DEBUG.log("Got a MxFailedAuthenticationException when returning target state.");
		DEBUG.exception(x);
	    }
	DEBUG.exit(METHOD_NAME);
    }

    public String writeEnvString(String wholeEnv)
    {
	final String METHOD_NAME = "writeEnvString()";
	DEBUG.enter(METHOD_NAME);

	// Builds one NAME=value line per variable, each ending in "\n", in this order: the fixed
	// variables, then the current user set, then the path part. MX_CMS and MX_REPOSITORY both get
	// the CMS hostname.
	String s = buildEnvVar("DISPLAY", myTaskDefinition.getXDisplayVar()) + "\n";
	String retString = s;

	s = buildEnvVar("MX_CMS", myParent.getCmsHostname()) + "\n";
	retString += s;

	s = buildEnvVar("MX_REPOSITORY", myParent.getCmsHostname()) + "\n";
	retString += s;

	s = buildEnvVar("MX_TARGETS", myTaskDefinition.getTargets()) + "\n";
	retString += s;

	s = buildEnvVar("MX_TASKID", myTaskDefinition.getTaskID()) + "\n";
	retString += s;

	s = buildEnvVar("MX_TOOL", myTaskDefinition.getToolName()) + "\n";
	retString += s;

	s = buildEnvVar("MX_USER", myTaskDefinition.getUserName()) + "\n";
	retString += s;

	// Keys are turned into strings, and each value must be a String or the cast throws
	// ClassCastException.
	if (myEnvVarMap != null)
	    {
		// add the user variables
		Iterator iter = myEnvVarMap.keySet().iterator();
		while (iter.hasNext())
		    {
			String name = iter.next().toString();
			String value = (String) myEnvVarMap.get(name);

			s = buildEnvVar(name, value) + "\n";
			retString += s;
		    }
	    }


	// path information
	if (wholeEnv == null)
	    {
		// With no parent environment, PATH comes from the mx.path system property, or no PATH
		// entry is added if it is unset. Otherwise wholeEnv is appended verbatim, and each of its
		// lines becomes a separate entry after the split in run().
		if (System.getProperty("mx.path") != null)
		    {
			s = buildEnvVar("PATH", System.getProperty("mx.path")) + "\n";
		    }
		else
		    {
			s = "";
		    }
		retString += s;
		
		
	    }
	else
	    {
		retString += wholeEnv + "\n";
	    }

	DEBUG.log("envString is:\n" + retString);

	DEBUG.exit(METHOD_NAME);

	return retString;
    }

    public void redirectIO(Process session)
    {

 	final String METHOD_NAME = "redirectIO()";
	DEBUG.enter(METHOD_NAME);
	
	String encoding = null;

	try
	    {
		// The child's output is decoded with the target's encoding, but the files are always
		// written as UTF-8.
		encoding = MxTargetLocale.getMxTargetCharacterMapEncoding(myTargetLiaison.getLocale(), myNodeOS, myNodeOSNameStr);
		if (!myOutputDir.exists())
		    {
			DEBUG.log("Creating output directory " + myOutputDir.getAbsolutePath());
			// mkdir creates only the last directory level, so it fails if the parent is missing,
			// and then no connectors are created.
			if (!myOutputDir.mkdir())
			    {
				DEBUG.log("Error creating directory " + myOutputDir.getAbsolutePath());
				DEBUG.exit(METHOD_NAME);
				return;
			    }
		    }

		DEBUG.log("Redirecting stdio...");
		
		BufferedReader in = new BufferedReader(new InputStreamReader(session.getInputStream(),
									     encoding));

		// The files are named prefix + "out" and prefix + "err"; for example, prefix "job." gives
		// "job.out". They are opened in append mode with autoflush, so successive app-launch runs
		// add to the same files.
		File stdOut = new File(myOutputDir, myOutputFilePrefix + "out");
		PrintStream out = new PrintStream(new FileOutputStream(stdOut, true), true, "UTF-8");
		// Each connector starts its own copying thread as soon as it is constructed.
		myStdOutConnector = new MxReaderWriterConnector(in, out);
		DEBUG.log("done.");

		BufferedReader err = new BufferedReader(new InputStreamReader(session.getErrorStream(),
									      encoding));
		File stdErr = new File(myOutputDir, myOutputFilePrefix + "err");
		PrintStream errOut = new PrintStream(new FileOutputStream(stdErr, true), true, "UTF-8");
		myStdErrConnector = new MxReaderWriterConnector(err, errOut);
		DEBUG.log("done.");
	    }
	catch(Exception e)
	    {
		// Any failure, such as an unsupported encoding or a null output directory, is only logged,
		// and run() goes on waiting for the process.
		DEBUG.exception(e);
		DEBUG.exit(METHOD_NAME);
		return;
	    }

	DEBUG.exit(METHOD_NAME);

    } // redirectIO()

    private String substChars(String value)
    {
	final String EOLCHAR = "\n";
	final String REPLACEMENT = "|";
	
	// Standardize the end of line character
	if(value != null && value.indexOf(EOLCHAR) != -1)
	    {
		// Each newline becomes '|' and the value is wrapped in double quotes; for example, "a\nb"
		// becomes "\"a|b\"", which keeps the variable on one line for the newline split in run().
		value =  "\"" +
		    value.replace(EOLCHAR.charAt(0), REPLACEMENT.charAt(0)) +
		    "\"";
	}
	
	return value;
    }

    public String buildEnvVar(String name, String value)
    {
	StringBuffer buffer = new StringBuffer();
	buffer.append(name);
	buffer.append( "=" );
	// A null value is appended as the text "null", giving for example "MX_USER=null".
	buffer.append(substChars(value));
	String record = buffer.toString();

	return record;
    }
    
    public String buildUxEnvVarScriptLine( String name, String value )
    {
	// Produces a shell line; for example ("A","b") gives A="b"; export A. The value is inserted
	// without substChars.
	StringBuffer buffer = new StringBuffer( name );
	buffer.append( "=\"" );
	buffer.append(value);
	buffer.append( "\"; " );
	buffer.append( "export " );
	buffer.append( name );
	
	String record = buffer.toString();

	return record;
    }
    
    // Static
    static Class mxSshToolRunnerClass;
    static Class mxLocalToolRunnerClass;



    /**
     * A ClassNotFoundException is wrapped as a NoClassDefFoundError with the original as its
     * cause, then thrown unchecked through rethrow.
     */
    static Class loadClass(String className)
    {
	try
	    {
	    
	    try
		{
		    return Class.forName(className);
		}

	    catch(ClassNotFoundException exception) 
		{
		    throw new NoClassDefFoundError().initCause(exception);
		}
	}catch(Throwable $ex) {throw rethrow($ex);}
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
	// The cast to T is erased, so the Throwable propagates unchanged whatever its type; the
	// RuntimeException return type only lets callers write "throw rethrow(x)".
	throw (T) thrown;
    }
}
