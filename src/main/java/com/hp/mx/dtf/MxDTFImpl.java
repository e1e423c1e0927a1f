package com.hp.mx.dtf;

import com.hp.mx.core.daemon.MxDaemonDebugIfc;
import com.hp.mx.core.daemon.MxDaemonDebugImpl;
import com.hp.mx.core.taskmanager.MxDTFJobIfc;
import com.hp.mx.core.taskmanager.MxRunnableCommandTask;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTraceBase;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;
import com.hp.mx.utilities.rmi.MxRemotableServiceImpl;

import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.util.Locale;

/**
 * This class implements the MxDTFIfc interface. It controls the binding to the
 * RMIRegistry and reports limited information to the system log for the DTF
 * node.
 */
public class MxDTFImpl extends MxRemotableServiceImpl implements MxDTFIfc
{
	/**
	 * Debug implementation of MxDaemonDebugIfc.
	 */
	private MxDaemonDebugImpl myManagerDebugImpl;
	
	/**
	 * Debug lock.
	 */
	private final Object myAcquireDebugLock = new Object();

	/**
	 * Default serialVersionUID for this object.
	 */
	static final long serialVersionUID = 1978183084925846640L;

	/**
	 * This is the name of the daemon that indicates to the life support mgr
	 * shell script if it should be restarted.
	 */
	public static final String DAEMON_NAME = "mxdtf";

	/** The debug file name for DTF. */
	private static final String DTF_DEBUG_FILENAME = "DTFServer";

	/** This is the name for the tracer. */
	private static final String TRACER_NAME = "MxDTFImpl";

	/**
	 * The path and filename to the Debug Options file.
	 */
	private static String ourDebugPath;

	/** The tracer for debugging. */
	static MxTracer DEBUG;
	/**
	 * Runs before any other static use so DEBUG is set before main or the constructor trace
	 * through it.
	 */
	static
	{
		// Initialize the debug options for this instance.
		initializeDebugging();
	}

	/** This is the actual DTF class that performs the DTF tasks. */
	private MxDTF myDTF;

	/**
	 * This class processes the call from the external client and breaks each
	 * into separate threads.
	 */
	private static MxDTFImpl ourDTFImpl;

	/** This is used for doing lookups on the mx.properties file. */
	private static MxServerProperty ourMxProps;

	/** The CMS host name. */
	private static String ourCMSHostname;

	/** This holds the exit code used when the DTF node exits unexpectedly. */
	private static final int EXIT_CODE_FAILED = 1;

	/**
	 * This constructor still has to be implemented because the class extends
	 * the server implementation of the RMI remotable service.
	 *
	 * @exception RemoteException An RemoteException indicates that there was an
	 *            issue communicating with the RMI registry.
	 */
	protected MxDTFImpl() throws RemoteException
	{
		// The service name passed here is the one bind() registers under.
		super(SERVICE_NAME);

		final String METHOD_NAME = "MxDTFImpl()";
		DEBUG.enter(METHOD_NAME);

		// Every remote call is handed to the shared MxDTF instance, so all impl objects share one
		// table of running tools.
		myDTF = MxDTF.getInstance();

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * This class is what is specifically started when starting the DTF node.
	 *
	 * @param args There should not be any command line arguments passed in to
	 *            this method. There is nothing specific to the DTF node.
	 */
	public static void main(String[] args)
	{
		String mxPort = null;

		final String METHOD_NAME = "main(String[])";
		DEBUG.enter(METHOD_NAME);
		// The process default locale is set to the CMS locale before anything builds localized
		// messages.
		Locale cmsLocale = MxCMS.getCMSLocale();
		Locale.setDefault(cmsLocale);

		// The native library has to be loaded before any code that calls into it runs.
		System.loadLibrary("MxFileUtil");
		
		// Keys are set up before binding so the first authenticated remote call can be verified.
		MxAuthenticate.setKeys();

		try
		{

			// The RMI security manager is installed before the service is exported and bound.
			System.setSecurityManager(new RMISecurityManager());

			ourDTFImpl = new MxDTFImpl();
			ourDTFImpl.bind();
		}
		catch (RemoteException e)
		{
			MxOS.syslog(MxSyslog_t.LOG_ERR, "mxdtf(error): Received a remote "
				+ "exception while binding to the RMI registry.");
			DEBUG.log("Got a RemoteException in binding to RMIregistry.");
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			// A failed bind ends the process with status 1; the daemon name mxdtf is what a
			// supervisor would restart.
			System.exit(EXIT_CODE_FAILED);
		}
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * This method will return the CMS host name.
	 *
	 * @return The name of the CMS Hostname.
	 */
	public static String getCMSHostname()
	{
		// Nothing shown assigns this field, so it stays null unless set elsewhere.
		return ourCMSHostname;
	}

	/**
	 * This method is called to add to the list of running tools and hand off
	 * the request for a new DTF job.
	 *
	 * @exception RemoteException Communication exception.
	 * @exception MxFailedAuthenticationException The authentication of the call
	 *            failed.
	 */
	public void runATool(MxRunnableCommandTask runnableTool,
		MxDTFJobIfc dtfJob, long dateTime, byte[] sig) throws RemoteException,
		MxFailedAuthenticationException
	{
		myDTF.runATool(runnableTool, dtfJob, dateTime, sig);
	}

	/**
	 * This call determines if this DTF node has reached its limit on the number
	 * of concurrent tasks that it can execute passes through to myDTF to
	 * perform the action.
	 *
	 * @return True if it does not have reached the limit, false if it has.
	 * @exception RemoteException Communication exception.
	 */
	public boolean hasPermission() throws RemoteException
	{
		return (myDTF.hasPermission());
	}

	/**
	 * This method will cancel the job identified by the jobID. This method
	 * calls through to myDTF to perform the action.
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
		myDTF.cancelJob(jobID, dateTime, sig);
	}

	/**
	 * This class passes through a kill request to MxDTF to perform the action.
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
		myDTF.killJob(jobID, dateTime, sig);
	}
	
	/**
	 * This method return the com.hp.mx.core.daemon.MxDaemonDebugImpl's
	 * interface. The MxDaemonDebugImpl class serves up the MXDTF node's
	 * debug options.
	 *
	 * @return MxDaemonDebugIfc The debugging implementation's interface.
	 * @throws RemoteException Not used
	 */
	public MxDaemonDebugIfc getDebugIfc() throws RemoteException
	{
		// The lock makes sure concurrent remote calls create only one debug object.
		synchronized (myAcquireDebugLock)
		{
			if (null == myManagerDebugImpl)
			{
				myManagerDebugImpl = new MxDaemonDebugImpl();
			}
		}
		return myManagerDebugImpl;
	}

	/**
	 * This method initializes the debugging for the DTF node.
	 */
	private static void initializeDebugging()
	{
		MxManagerInitialization.initDebug(DTF_DEBUG_FILENAME);

		// Enables thread output in trace lines, useful because each tool runs on its own thread.
		MxTraceBase.setThread(true);
		
		DEBUG = new MxTracer(TRACER_NAME);
		DEBUG.log("Debugging Starting...");
	}
}
