package com.hp.mx.dtf;

import com.hp.mx.core.daemon.MxDaemonDebugImpl;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogLevel_t;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.logmanager.MxLogSessionClientImpl;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.taskmanager.MxDTFJobIfc;
import com.hp.mx.core.taskmanager.MxRunnableCommandTask;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxNodeProperty;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.authenticate.MxAuthenticator;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class provides a representation of the management node's DTF facilities.
 */
public class MxDTF
{
    /**
     * Debug implementation of MxDaemonDebugIfc.
     */
    private MxDaemonDebugImpl myManagerDebugImpl;

    /**
     * Debug lock.
     */
    private final Object myAcquireDebugLock = new Object();

    /** The debug file name for DTF. */
    private static final String DTF_DEBUG_FILENAME = "DTFServer";

    /** The default maximum number of concurrently running tasks. */
    private static final int DEFAULT_MAXIMUM_NUMBER_RUNNING_TASKS = 10;

    /**
     * This is to prevent a bogus number in the mx.properties file for
     * MX_DTF_MAX_NUM_RUNNING_JOBS from causing a problem.
     */
    private static final int ABSOLUTE_MAXIMUM_NUMBER_RUNNING_TASKS = 500;

    /**
     * The maximum number of tasks that are allowed to run at one time in the
     * DTF node.
     */
    private static final int MAXIMUM_NUMBER_RUNNING_TASKS;

    /**
     * The path and filename to the Debug Options file.
     */
    private static String ourDebugPath;

    /**
     * This is the name for the tracer.
     */
    public static final String TRACER_NAME = "MxDTF";

    /** The tracer for debugging. */
    static MxTracer DEBUG;
    static
    {
        DEBUG = new MxTracer(TRACER_NAME);
    }

    /**
     * This hashtable stores the currently running tasks with the task ID as the
     * key and as the value the running tool (thread) associated with the
     * identified task ID.
     */
    private static Hashtable ourRunningTools;

    /** An authenticator for the agentReportIn call. */
    private MxAuthenticator myAgentReportInAuthenticator =
        new MxAuthenticator("agentReportIn");

    /** An authenticator for the agentRegister call. */
    private MxAuthenticator myAgentRegisterAuthenticator =
        new MxAuthenticator("agentRegister");

    /** An authenticator for the agentUnregister call. */
    private MxAuthenticator myAgentUnregisterAuthenticator =
        new MxAuthenticator("agentUnregister");

    /** An authenticator for the runATool call. */
    private MxAuthenticator myRunAToolAuthenticator =
        new MxAuthenticator("runATool");

    /** An authenticator for the cancelJob call. */
    private MxAuthenticator myCancelJobAuthenticator =
        new MxAuthenticator("cancelJob");

    /** An authenticator for the killJob call. */
    private MxAuthenticator myKillJobAuthenticator =
        new MxAuthenticator("killJob");

    /**
     * MxDTF is a singleton, this is the hook to it.
     */
    private static MxDTF ourDTF;

    /** This is for accessing the mx.properties file. */
    private static MxServerProperty ourMxProps;
    static
    {
        ourMxProps = new MxServerProperty();
    }

    /** The public interface for this class in the management node. */
    private static MxLogSessionClient ourLogSession;

    /** This holds the exit code used when the DTF node exits unexpectedly. */
    private static final int EXIT_CODE_FAILED = 1;

    /**
     * Need to set some initial state information in the static initializer.
     */
    static
    {
        // Read once at class load; a missing or non-numeric property falls back to the default.
        int tempRunningTasks = DEFAULT_MAXIMUM_NUMBER_RUNNING_TASKS;
        try
        {
            String tempValue =
                ourMxProps.getProperty("MX_DTF_MAX_NUM_RUNNING_JOBS");
            tempRunningTasks = Integer.valueOf(tempValue);
        }
        catch (Exception e)
        {
            DEBUG.log("Got an Exception in reading the mx.properties file in "
                + "the MxTaskManager static initializer.  Using the default "
                + "values.");
            DEBUG.exception(e);
        }
        // Clamps the limit into 10..500, so a configured 5 becomes 10 and 9000 becomes 500.
        if (tempRunningTasks < DEFAULT_MAXIMUM_NUMBER_RUNNING_TASKS)
        {
            tempRunningTasks = DEFAULT_MAXIMUM_NUMBER_RUNNING_TASKS;
        }
        else if (tempRunningTasks > ABSOLUTE_MAXIMUM_NUMBER_RUNNING_TASKS)
        {
            tempRunningTasks = ABSOLUTE_MAXIMUM_NUMBER_RUNNING_TASKS;
        }
        MAXIMUM_NUMBER_RUNNING_TASKS = tempRunningTasks;

        // The table is sized to the limit because hasPermission keeps its size at or below it.
        ourRunningTools = new Hashtable(MAXIMUM_NUMBER_RUNNING_TASKS);
    }

    /**
     * One cannot instantiate a MxDTF object.
     */
    private MxDTF()
    {
    }

    /**
     * Get the MxDTF instance from this singleton.
     *
     * @return The current instance of MxDTF.
     */
    public static MxDTF getInstance()
    {
        // Lazy creation here is not synchronized, so the single instance holds only if the first
        // call is not made from two threads at once.
        final String METHOD_NAME = "getInstance()";
        DEBUG.enter("getInstance()");

        if (null == ourDTF)
        {
            ourDTF = new MxDTF();
        }

        DEBUG.exit("getInstance()");
        return ourDTF;
    }

    /**
     * This method is no longer supported and does nothing beyond tracing.
     */
    public void agentReportIn(MxNodeProperty info, long dateTime, byte[] sig)
        throws RemoteException, MxFailedAuthenticationException
    {
        final String METHOD_NAME = "agentReportIn is deprecated";
        DEBUG.enter("agentReportIn is deprecated");

        DEBUG.exit("agentReportIn is deprecated");
    }

    /**
     * This method will run a tool specified by the runnableTool object. The
     * tool will execute on the target represented by the DTFTaskIfc object.
     *
     * @param runnableTool The object that tells what to run.
     * @param dtfTask The object that represents the target of the task.
     * @param dateTime The current time (in milliseconds) on the caller's
     *        system.
     * @param sig The signature of the caller.
     * @exception RemoteException Communication exception.
     * @exception MxFailedAuthenticationException The authentication of the call
     *            failed.
     */
    public void runATool(MxRunnableCommandTask runnableTool,
        MxDTFJobIfc dtfTask, long dateTime, byte[] sig) throws RemoteException,
        MxFailedAuthenticationException
    {
        final String METHOD_NAME =
            "runATool(MxRunnableCommandTask,MxDTFTaskIfc,dateTime,sig)";
        DEBUG.enter(METHOD_NAME);
        // Taken before authentication so the replay check compares the caller's time against the
        // time of arrival.
        long now = System.currentTimeMillis();
        if (MxAuthenticate.isAuthenticationEnabled())
        {
            try
            {
                DEBUG.log("Authenticate the call.");
                MxAuthenticator.Verifier verifier =
                    myRunAToolAuthenticator.newVerifier();
                // The signed data is the tool's string form followed by the caller's time, in that
                // order; the caller must sign the same bytes in the same order.
                verifier.update(runnableTool.toString().getBytes());
                verifier.update(String.valueOf(dateTime).getBytes());
                verifier.checkForReplayAttack(dateTime, now);
                verifier.checkSig(sig, MxAuthenticate.getVerifyCMS());
                DEBUG.log("Call is authentic.");

            }
            catch (MxFailedAuthenticationException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }

        }

        // A tool is only started after the signature check passes, or when authentication is
        // disabled.
        MxRunningTool runningTool =
            new MxRunningTool(runnableTool, dtfTask, this);

        // Put the running tool in the table prior to starting, otherwise there
        // would be a race condition if the task completes before the put.
        ourRunningTools.put(runnableTool.getJobID(), runningTool);
        // The running tool is expected to call completeTask when it ends, which removes it from
        // the table and frees a slot.
        runningTool.start();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * This call determines if this DTF node has reached its limit on the number
     * of concurrent tasks that it can execute.
     *
     * @return True if it does not have reached the limit, false if it has.
     * @exception RemoteException Communication exception.
     */
    public boolean hasPermission() throws RemoteException
    {
        boolean gotPermission = false;

        // Advisory only: runATool does not check this, so callers must ask first, and two callers
        // can both get true before either starts a tool.
        if (ourRunningTools.size() < MAXIMUM_NUMBER_RUNNING_TASKS)
        {
            gotPermission = true;
        }

        return gotPermission;
    }

    /**
     * This method will cancel the job identified by the jobID.
     *
     * @param jobID The job ID of the task to be canceled.
     * @param dateTime The current time (in milliseconds) on the caller's
     *        system.
     * @param sig The signature of the caller.
     * @exception MxInvalidJobIDException An exception that indicates that the
     *            jobID was incorrect in cancelling a job.
     * @exception MxFailedAuthenticationException The authentication of the call
     *            failed.
     * @exception RemoteException Communication exception.
     */
    public void cancelJob(String jobID, long dateTime, byte[] sig)
        throws MxInvalidJobIDException, MxFailedAuthenticationException,
        RemoteException
    {
        final String METHOD_NAME = "cancelJob(String)";
        DEBUG.enter(METHOD_NAME);
        long now = System.currentTimeMillis();
        if (MxAuthenticate.isAuthenticationEnabled())
        {
            try
            {
                DEBUG.log("Authenticate the call.");
                MxAuthenticator.Verifier verifier =
                    myCancelJobAuthenticator.newVerifier();
                // The signed data is the job ID followed by the caller's time.
                verifier.update(jobID.getBytes());
                verifier.update(String.valueOf(dateTime).getBytes());
                verifier.checkForReplayAttack(dateTime, now);
                verifier.checkSig(sig, MxAuthenticate.getVerifyCMS());
                DEBUG.log("Call is authentic.");
            }
            catch (MxFailedAuthenticationException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }

        // An unknown or finished job is not an error here; the call just returns.
        MxRunningTool rt = (MxRunningTool)ourRunningTools.get(jobID);
        if (null == rt)
        {
            DEBUG.log("Attempted to cancel a task that did not exist or is "
                + "already complete.");
            DEBUG.exit(METHOD_NAME);
            return;
        }

        rt.cancel();
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * This class will kill the job identified by the argument jobID.
     *
     * @param jobID The job ID of the task to be killed.
     * @param dateTime The current time (in milliseconds) on the caller's
     *        system.
     * @param sig The signature of the caller.
     * @exception MxInvalidJobIDException An exception that indicates that the
     *            jobID was incorrect in killing a job.
     * @exception MxFailedAuthenticationException The authentication of the call
     *            failed.
     * @exception RemoteException Communication exception.
     */
    public void killJob(String jobID, long dateTime, byte[] sig)
        throws MxInvalidJobIDException, MxFailedAuthenticationException,
        RemoteException
    {
        final String METHOD_NAME = "killJob(String)";
        DEBUG.enter(METHOD_NAME);
        long now = System.currentTimeMillis();
        if (MxAuthenticate.isAuthenticationEnabled())
        {
            try
            {
                DEBUG.log("Authenticate the call.");
                MxAuthenticator.Verifier verifier =
                    myKillJobAuthenticator.newVerifier();
                // Same signed data as cancelJob, checked against the killJob authenticator.
                verifier.update(jobID.getBytes());
                verifier.update(String.valueOf(dateTime).getBytes());
                verifier.checkForReplayAttack(dateTime, now);
                verifier.checkSig(sig, MxAuthenticate.getVerifyCMS());
                DEBUG.log("Call is authentic.");
            }
            catch (MxFailedAuthenticationException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }

        // An unknown or finished job is logged and ignored, like cancelJob.
        MxRunningTool rt = (MxRunningTool)ourRunningTools.get(jobID);
        if (null == rt)
        {
            DEBUG.log("Attempted to kill a task that did not exist or is "
                + "already complete.");
            DEBUG.exit(METHOD_NAME);
            return;
        }

        rt.kill();
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * This method cleans up after a task has completed. Usually this task is
     * called when the running task is done and explicitly exiting the task. If
     * something unexpected happens to kill the thread, this will probably not
     * get called.
     *
     * @param taskID The task's ID.
     */
    public void completeTask(String taskID)
    {
        final String METHOD_NAME = "taskComplete(String)";
        DEBUG.enter(METHOD_NAME);

        // A task ID that is already gone is only logged, so a second completion call is harmless.
        if (ourRunningTools.containsKey(taskID))
        {
            DEBUG.log("Removing running tool with ID: " + taskID);
            ourRunningTools.remove(taskID);
        }
        else
        {
            DEBUG.log("The running tool table did not contain key: " + taskID);
        }

        DEBUG.log("The running tools table size is now: "
            + ourRunningTools.size());

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * This method is called when a particular target has indicated that they
     * are non-responsive, and have forced a disconnect, and that their task
     * should be stopped.
     *
     * @param connection The target that did not respond.
     */
    static void checkFailTarget(MxTargetConnection connection)
    {
        final String METHOD_NAME = "checkFailTarget(MxTargetConnection)";
        DEBUG.enter(METHOD_NAME);

        // Every running tool is told about the failed connection; each decides whether it uses
        // that target.
        Enumeration tasks = ourRunningTools.elements();
        while (tasks.hasMoreElements())
        {
            MxRunningTool task = (MxRunningTool)tasks.nextElement();
            task.checkFailTarget(connection);
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Writes a message to the log file using the passed in log level and the
     * passed in node name along with the passed in message code. The method
     * getLogSession() is used to get a reference to the logger.
     *
     * @param level The log level to write the message to.
     * @param msgCode The message code to pass to the log manager.
     * @param nodename The node that this message is about.
     */
    private void logIt(MxLogLevel_t level, int msgCode, String nodename)
    {
        final String METHOD_NAME = "logIt(MxLogLevel_t,int,String)";
        DEBUG.enter(METHOD_NAME);

        // Reuses the cached session; passing true would discard it and build a new one.
        MxLogSessionClient logger = getLogSession(false);
        if (null != logger)
        {
            MxLog logObj =
                new MxLog("root", MxLogAction_t.MX_START, MxLogType_t.MX_NODE,
                    nodename);
            logObj.setLogLevel(level);
            logObj.setMessageCode(msgCode);
            logger.addLogEntry(logObj);
        }
        else
        {
            DEBUG.log("Can't get a reference to the log manager.");
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * This method returns an instance of an MxLogSessionClient. If the boolean
     * passed to it is true, a new session client is created.
     *
     * @param again Create the session client again or just return the current
     *        one.
     * @return The log session client.
     */
    static synchronized MxLogSessionClient getLogSession(boolean again)
    {
        final String METHOD_NAME = "getLogSession(boolean)";
        DEBUG.enter(METHOD_NAME);

        // Passing true forces a new session, which lets a caller recover after the old one stops
        // working.
        if (again)
        {
            ourLogSession = null;
        }

        if (null == ourLogSession)
        {
            ourLogSession = new MxLogSessionClientImpl();
        }

        DEBUG.exit(METHOD_NAME);
        return ourLogSession;
    }
}
