package com.hp.mx.dtf;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventDispatcher;
import com.hp.mx.core.event.MxEventFilter;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventSupport;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.logmanager.MxJobLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogLevel_t;
import com.hp.mx.core.logmanager.MxLogResult_t;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.MxDTFJobIfc;
import com.hp.mx.core.taskmanager.MxInvalidRunnableTaskException;
import com.hp.mx.core.taskmanager.MxJobStatusTracker;
import com.hp.mx.core.taskmanager.MxMissingRequiredArgException;
import com.hp.mx.core.taskmanager.MxRunnableAppLaunchCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableMSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableSSACommandTask;
import com.hp.mx.core.toolmanager.MxFileCopyPair;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.sshClient.MxAgentBusyException;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.dtf.sshClient.MxSshClientIfc;
import com.hp.mx.dtf.sshClient.MxTaskDefinition;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxOSUndefinedUserNameException;

import java.rmi.RemoteException;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 *  A class for managing the running of a single tool/task.
 *
 *  There is one MxRunningTool for a given job number.  It manages the 
 *  liaison objects for each target.
 *
 */
public class MxRunningTool

	extends Thread
	implements MxJobStatusTracker,
			   MxJobState_t.Values,
			   MxEventDispatcher,
			   MxEventType_t.Values



{

	// The tracer name
	private static final String TRACER_NAME = "MxRunningTool";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	private MxJob myJob;
	private java.util.Locale myLocale;
	private MxTaskDefinition myTaskDef;
	private Hashtable myLiaisons;
	private int myNumFiles;
	private MxDTF myParent;
	private MxLogSessionClient myLogger;
	private MxFileBlockReader[] myReaders;
	private MxEventDispatcher myEventDispatcher;
	// Cancel has been requested of some type
	private boolean myCancelRequested;
	// Kill has been requested of some type
	private boolean myKillRequested;
	// Signals that the run() method has finished its job
	private boolean myRunCompleted; 
	private int[] mySpaceSaver;

	// Use this lock Object to make any cancel-related calls atomic
	private final Object myCancelLock = new Object();

	private static final Object TARGET_LOCK = new Object();
	private static final int DEFAULT_MAXIMUM_ACTIVE_TARGETS = 16;
	private static final int ABSOLUTE_MAXIMUM_ACTIVE_TARGETS = 1000;
	private static final int MAXIMUM_ACTIVE_TARGETS;
	private static int ourTargetTicketCount;

	// Limits on the number of file readers open at once
	private static final Object READER_LOCK = new Object();
	private static final int DEFAULT_MAXIMUM_READERS = 16;
	private static final int ABSOLUTE_MAXIMUM_READERS = 500;
	private static final int MAXIMUM_READERS;
	private static int ourReaderCount;

	static 
	{
		int tempMaxTargets = DEFAULT_MAXIMUM_ACTIVE_TARGETS;
		int tempMaxReaders = DEFAULT_MAXIMUM_READERS;

		// If the first property cannot be read or parsed, the exception skips the reader setting
		// as well, so both limits keep their defaults.
		try
		{
			MxServerProperty props = new MxServerProperty();
			String tempValue;
			tempValue = props.getProperty("MX_DTF_MAX_NUM_CONNECTIONS");
			tempMaxTargets = Integer.valueOf(tempValue).intValue();

			tempValue = GlobalSettings.getProperty("DTFMaxNoFiles", 
				Integer.toString(DEFAULT_MAXIMUM_READERS));
			DEBUG.log("Maximum number of files from global settings: " + tempValue);
			tempMaxReaders = Integer.valueOf(tempValue).intValue();
		}
		catch (Exception e)
		{
			DEBUG.log("Got an Exception in reading the mx.properties file " + 
				"in the MxRunningTool static initializer.  " + 
				"Using the default values.");
			DEBUG.exception(e);
			// No need to do anything.
		}

		// Values below the default are raised to the default, and values above the absolute
		// ceiling are lowered to it. For example, a setting of 4 gives 16 and a setting of 5000
		// gives 1000 targets.
		if (tempMaxTargets < DEFAULT_MAXIMUM_ACTIVE_TARGETS)
		{
			tempMaxTargets = DEFAULT_MAXIMUM_ACTIVE_TARGETS;
		}
		else if (tempMaxTargets > ABSOLUTE_MAXIMUM_ACTIVE_TARGETS)
		{
			tempMaxTargets = ABSOLUTE_MAXIMUM_ACTIVE_TARGETS;
		}

		if (tempMaxReaders < DEFAULT_MAXIMUM_READERS)
		{
			tempMaxReaders = DEFAULT_MAXIMUM_READERS;
		}
		else if (tempMaxReaders > ABSOLUTE_MAXIMUM_READERS)
		{
			tempMaxReaders = ABSOLUTE_MAXIMUM_READERS;
		}

		MAXIMUM_ACTIVE_TARGETS = tempMaxTargets;
		// The ticket pool starts full and is shared by every instance, since it lives in a static
		// field.
		ourTargetTicketCount = MAXIMUM_ACTIVE_TARGETS;

		MAXIMUM_READERS = tempMaxReaders;
		// The reader pool starts full, at the clamped maximum.
		ourReaderCount = MAXIMUM_READERS;
	}

	/**
	 *  This constructor creates an instance of MxRunningTool.
	 *
	 *	@param runnableTool This is the task to run.
	 *  @param dtfTask This is the task to be tracked.
	 *  @param parent  This is the parent object.
	 *
	 */
	public MxRunningTool(MxRunnableCommandTask runnableTool, 
		MxDTFJobIfc dtfTask, MxDTF parent) throws RemoteException
	{
		final String METHOD_NAME = "MxRunningTool(MxRunnableCommandTask,MxDTFTaskIfc)";
		DEBUG.enter(METHOD_NAME);

		myEventDispatcher = new MxEventSupport();
		myParent = parent;

		myLocale = runnableTool.getTaskLocale();
		DEBUG.log("Locale: " + myLocale.toString());

		// This array exists only to be released when an Error is caught while starting a target.
		// It is never read.
		mySpaceSaver = new int[4096];
		myJob = new MxJob(runnableTool);
		String jobID = myJob.getJobID();
		myLiaisons = new Hashtable();
		try
		{
			myTaskDef = new MxTaskDefinition(jobID, runnableTool);
		}
		catch (MxInvalidRunnableTaskException e)
		{
			DEBUG.log("Got an exception when retrieving the command line from a " + 
				"MxRunnableCommandTask.  Should never happen.");
			DEBUG.exception(e);
			assert(false);
		}		
		catch (MxMissingRequiredArgException e)
		{
			DEBUG.log("Got an exception when retrieving the command line from a " + 
				"MxRunnableCommandTask.  Should never happen.");
			DEBUG.exception(e);
			assert(false);
		}

		// Check if it's an SSA tool
		if (runnableTool instanceof MxRunnableSSACommandTask)
		{
			MxRunnableSSACommandTask ssaRunnableTool = 
					(MxRunnableSSACommandTask)runnableTool;
			myNumFiles = ssaRunnableTool.getNumFiles();
			DEBUG.log("Number of files is " + myNumFiles);
			// Only SSA tasks copy files. For every other kind of task myNumFiles stays 0 and
			// myReaders stays null.
			myReaders = new MxFileBlockReader[myNumFiles];
		}	
		// The log session is requested with false here. run() and cancelLiaisons() retry with true
		// when this yields null.
		myLogger = myParent.getLogSession(false);

		// Set up a liaison to each target.
		// If it's MSA, just one
		if (runnableTool instanceof MxRunnableMSACommandTask)
		{
			DEBUG.log("Running a MSA tool.");
			MxRunnableMSACommandTask msaRunnableTool = 
				(MxRunnableMSACommandTask)runnableTool;
			// One node for MSA tasks
			MxNode node = (MxNode)msaRunnableTool.getExecutionNode();
			MxObjectID nodeID = node.getObjectID();
			String hostname = node.getNetworkName();
			String osName = node.getOSName();
			String osNameStr = node.getOSNameStr();
			
			try
			{
				MxTargetLiaisonImpl liaison = 
					new MxTargetLiaisonImpl(jobID,
						hostname, 
						osName,
						osNameStr,
						nodeID,
						myNumFiles, 
						myJob.getDirName(),
						this);

				MxJobLog logObject = 
					new MxJobLog(myTaskDef.getUserName(), 
						jobID, 
						hostname, 
						myTaskDef.getToolName());
				liaison.setLogAttributes(logObject, myLogger);
				// Liaisons are keyed by network name, so two targets with the same name keep only
				// the last one.
				myLiaisons.put(hostname, liaison);
			}
			catch (RemoteException e)
			{
				// It's just local
				DEBUG.log("Got a RemoteException creating a liaison!");
				DEBUG.exception(e);
				assert(false);
			}
		}
		// If it's SSA, could be lots
		else if (runnableTool instanceof MxRunnableSSACommandTask)
		{

			List nodes = runnableTool.getTargetObjects();
			DEBUG.log("Running a SSA tool with " + nodes.size() + " targets.");
			// Get the network names of the target nodes
			Iterator iter = nodes.iterator();
			while (iter.hasNext())
			{
				MxNode node = (MxNode)iter.next();
				MxObjectID nodeID = node.getObjectID();
				String hostname = node.getNetworkName();
				String osName = node.getOSName();
				String osNameStr = node.getOSNameStr();
				try
				{
					MxTargetLiaisonImpl liaison = 
						new MxTargetLiaisonImpl(jobID,
							hostname, 
							osName,
							osNameStr,
							nodeID,
							myNumFiles,
							myJob.getDirName(),
							this);
					MxJobLog logObject = 
						new MxJobLog(myTaskDef.getUserName(), 
							jobID, 
							hostname, 
							myTaskDef.getToolName());
					liaison.setLogAttributes(logObject, myLogger);
					myLiaisons.put(hostname, liaison);
				}
				catch (RemoteException e)
				{
					// It's just local
					DEBUG.log("Got a RemoteException creating a liaison!");
					DEBUG.exception(e);
					assert(false);
				}
			}
		}
		else if (runnableTool instanceof MxRunnableAppLaunchCommandTask)
		{
			MxRunnableAppLaunchCommandTask task = 
				(MxRunnableAppLaunchCommandTask)runnableTool;
			DEBUG.log("Running an App Launch tool.");
			// One node for App Launch tasks
			MxNode node = (MxNode)task.getExecutionNode();
			MxObjectID nodeID = node.getObjectID();
			String hostname = node.getNetworkName();
			String osName = node.getOSName();
			String osNameStr = node.getOSNameStr();
			try
			{
				// App Launch copies no files
				MxTargetLiaisonImpl liaison = 
					new MxTargetLiaisonImpl(jobID,
						hostname, 
						osName,
						osNameStr,
						nodeID,
						0, 
						myJob.getDirName(),
						this);

				MxJobLog logObject = 
					new MxJobLog(myTaskDef.getUserName(), 
						jobID, 
						hostname, 
						myTaskDef.getToolName());
				liaison.setLogAttributes(logObject, myLogger);
				myLiaisons.put(hostname, liaison);
			}
			catch (RemoteException e)
			{
				// It's just local
				DEBUG.log("Got a RemoteException creating a liaison!");
				DEBUG.exception(e);
				assert(false);
			}
		}
		else
		{
			// We shouldn't be getting any other types.
			assert(false);
		}

		myCancelRequested = false;
		myKillRequested = false;
		myRunCompleted = false;

		// Add the status tracker
		addListener(dtfTask);

		// Dispatch the initial task event
		dispatchTaskEvent();

		DEBUG.exit(METHOD_NAME);
	}


	/**
	 *  This implements MxJobStatusTracker.
	 *
	 *  @return an MxJob instance
	 *
	 */
	public MxJob getJob()
	{
		// A clone is returned so callers cannot change the job's live state.
		MxJob temp = (MxJob)myJob.clone();
		return temp;
	}


	/**
	 *  This implements MxJobStatusTracker.
	 *
	 *  @return a java.util.Locale instance for this task
	 *
	 */
	public Locale getLocale()
	{
		return myLocale;
	}


	/**
	 *  This implements MxJobStatusTracker
	 *
	 *  @param hostname  The target hostname.
	 *
	 *  @return an MxTargetStatus object for this target.
	 *
	 *  @throws MxInvalidTargetException If the target is not for this job
	 *
	 */
	public MxTargetStatus getTargetStatus(String hostname) 
									throws MxInvalidTargetException
	{
		// A host that is not a target of this job is reported as an exception rather than returned
		// as null.
		MxTargetLiaisonImpl liaison = (MxTargetLiaisonImpl)myLiaisons.get(hostname);
		if (null == liaison)
		{
			throw new
				MxInvalidTargetException(myJob.getJobID(), hostname);
		}
		return liaison.getStatus();
	}


	/**
	 *  This returns the specified file reader for this object.
	 *
	 *  @param which which reader to return
	 *
	 *  @return A MxFileBlockReader 
	 *
	 */
	public MxFileBlockReader getFileBlockReader(int which)
	{
		// This is valid only between reader setup and completion. Before or after that, myReaders
		// is null or slots may be empty.
		return myReaders[which];
	}


	/**
	 *  This implements Thread.run: it starts the job on all targets.
	 *
	 */
	public void run()
	{
		final String METHOD_NAME = "run()";
		DEBUG.enter(METHOD_NAME);

		String jobID = myJob.getJobID();

		// Get the starting task information
		if (null == myLogger)
		{
			myLogger = myParent.getLogSession(true);
		}
		if (null != myLogger)
		{
			MxJobLog logObject = 
				new MxJobLog(myTaskDef.getUserName(), jobID, myTaskDef.getToolName());
			logObject.setLogLevel(MxLogLevel_t.MX_VERBOSE);

			// Build the targets array from the hashtable
			String[] targets = new String[myLiaisons.size()];
			Enumeration names = myLiaisons.keys();
			int targetNum = 0;
			while (names.hasMoreElements())
			{
				targets[targetNum++] = (String)names.nextElement();
			}
			names = null;
			logObject.setTargets(targets);
			logObject.setExpandedCommandLine(myTaskDef.getCmdLine());
			logObject.setRunAsUser(myTaskDef.getRunAsUser());
			logObject.setXDisplayValue(myTaskDef.getXDisplayVar());

			// This transaction is closed in taskComplete() when the last target finishes.
			myLogger.startLogTransaction();
			myLogger.addLogEntry(logObject);
			logObject = null;
		}
		else
		{
			DEBUG.log("The Log Manager cannot be looked up.  No task logging being done.");
		}

		// Check if we've been cancelled.
		// It may have happened before run() got called.
		if (myCancelRequested)
		{
			cancelLiaisons();
			DEBUG.exit(METHOD_NAME);
			return;
		}

		myJob.start();
		DEBUG.log("State of job " + jobID + " is RUNNING.");
		try
		{
			dispatchTaskEvent();
		}
		catch (RemoteException e)
		{
			// It's just local
		}

		// Check if there are file copy SSA actions to do,
		// and do all the files at once.
		if (myNumFiles > 0)
		{
			try
			{
				// Get the runAs user
				MxRunnableSSACommandTask runnableTool = 
					(MxRunnableSSACommandTask)myJob.getRunnableTask();
				String runAsUser = runnableTool.getExecuteAsUser();

				initializeFileReaders(runnableTool, runAsUser);
			}
			catch (Exception e)
			{
				// We cannot run the task then.  Mark the job failed.
				myJob.end(FAILED);
				myJob.setException(e);
				try
				{
					dispatchTaskEvent();
				}
				catch (RemoteException e2)
				{
					// It's just local
				}

				DEBUG.exception(e);

				DEBUG.exit(METHOD_NAME);
				return;
			}
		}

		// Get a list of hostnames that haven't kicked off yet.
		Enumeration names = myLiaisons.keys();
		Vector notStarted;
		notStarted = new Vector(myJob.getTargetCount());
		while (names.hasMoreElements())
		{
			notStarted.addElement(names.nextElement());
		}

		try
		{
			while (!notStarted.isEmpty())
			{
				// The list is walked again until empty, because busy agents leave their targets in
				// it for a later pass.
				names = notStarted.elements();
				while (names.hasMoreElements())
				{
					// Get a target ticket for each connection.
					// Also, check on each iteration to help
					// cleanup after a cancelled task.
					MxTargetConnection conn = null;
					// Each target start holds one ticket until taskComplete() returns it, or until
					// the busy-agent path below returns it at once. This call also throws on
					// cancel, which ends the whole start loop.
					requestTargetTicket();

					String thisTarget = (String)names.nextElement();
					DEBUG.log("Got a target ticket, getting a connection to " + 
						thisTarget);

					MxTargetLiaisonImpl liaison = 
							(MxTargetLiaisonImpl)myLiaisons.get(thisTarget);
					try
					{
						conn = MxTargetConnection.retrieveConnection(thisTarget);
						MxSshClientIfc sshClient = conn.getSshClientIfc();

						DEBUG.log("Got a connection, a remote reference, and a " + 
							"liaison - let's go.");

						// Timestamp and signature for the request
						long now = System.currentTimeMillis();
						byte[] sig = null;
						if (MxAuthenticate.isAuthenticationEnabled())
						{
							DEBUG.log("Signing with " + thisTarget + " " + 
								myTaskDef.toString());
							java.security.Signature signer = 
								MxAuthenticate.getSignCMS();
							// The signature covers the target name, the task definition text and
							// the timestamp, in that order. The receiving side has to hash the
							// same bytes in the same order for the signature to verify.
							signer.update(thisTarget.getBytes());
							signer.update(myTaskDef.toString().getBytes());
							String tmpString = String.valueOf(now);
							signer.update(tmpString.getBytes());
							sig = signer.sign();
						}
						DEBUG.log("Calling startJob() on " + thisTarget);
						assert(liaison != null);
						DEBUG.log("The liaison is " + ( (liaison != null) ? "not" : "") + " null");
						assert(myTaskDef != null);
						assert(sig != null);
						sshClient.startJob(thisTarget, liaison, myTaskDef, now, sig);
						DEBUG.log("Calling startJob() on the liaison");
						liaison.startJob(conn);

						DEBUG.log("Task now started on " + thisTarget);
					}
					catch (MxAgentBusyException e)
					{
						// Since we can't run the task, 
						// we have to return the ticket
						returnTargetTicket();
						// The target stays in notStarted because the removal below is skipped, so
						// it is tried again on the next pass over the list.
						continue;
					}
					catch (MxDTFAgentLookupException e)
					{
						// We cannot run the task on this target.
						DEBUG.log("Got a MxDTFAgentLookupException - " + 
							"target can't be contacted via rmiregistry.");
						liaison.fail(e);
					}
					catch (MxFailedAuthenticationException e)
					{
						DEBUG.log("Got a MxFailedAuthenticationException in call to startJob().");
						DEBUG.exception(e);
						conn.setInactive();
						liaison.fail(e);
					}
					catch (RemoteException e)
					{
						DEBUG.log("Got a RemoteException in call to startJob().");
						DEBUG.exception(e);
						conn.setInactive();
						liaison.fail(e);
					}
					catch (SignatureException e)
					{
						DEBUG.log("Got a SignatureException in call to startJob().");
						DEBUG.exception(e);
						liaison.fail(e);
					}
					catch (Error err)
					{
						// This frees up some memory
						mySpaceSaver = null;
						DEBUG.log("Got an Error in call to startJob():" + err);
						liaison.fail((Exception)null);
					}
					// Targets that failed are removed as well, since their liaison has been told
					// to fail and will not be retried.
					notStarted.removeElement(thisTarget);
				}
			}
		}
		catch (MxTaskCancelledException e)
		{
			// The task was cancelled; stop starting targets.
		}

		// Signal that the run() method is now finished, so that
		// cancel() cancels the liaisons itself from now on.
		synchronized (myCancelLock)
		{
			myRunCompleted = true;
			if (myCancelRequested)
			{
				cancelLiaisons();
			}
		}

		DEBUG.exit(METHOD_NAME);
	}


	/**
	 *  This implements MxJobStatusTracker
	 *
	 */
	public void cancel()
	{
		DEBUG.enter("cancel");

		// Only do cancel once
		if (!myCancelRequested)
		{
			// Needs to be done once and only once
			synchronized (myCancelLock)
			{
				myCancelRequested = true;

				// If run() has finished, cancel the liaisons from here.
				if (myRunCompleted)
				{
					cancelLiaisons();
				}
			}

			// Notify anyone waiting for tickets,
			// that we've been cancelled.  They
			// can then exit.
			synchronized (TARGET_LOCK)
			{
				TARGET_LOCK.notifyAll();
			}
		}
		DEBUG.exit("cancel");
	}


	/**
	 *  This implements MxJobStatusTracker
	 *
	 */
	public void kill()
	{
		DEBUG.enter("kill");

		// Only do kill once
		if (!myKillRequested)
		{
			myKillRequested = true;
			cancel();
			String jobID = myJob.getJobID();

			// Send kill messages to all targets that need it.
			Enumeration names = myLiaisons.keys();
			while (names.hasMoreElements())
			{
				String thisTarget = (String)names.nextElement();
				MxTargetLiaisonImpl liaison = 
						(MxTargetLiaisonImpl)myLiaisons.get(thisTarget);
				MxTargetStatus tempStatus = liaison.getStatus();
				DEBUG.log("In kill(), the target state is " + tempStatus.getState());
				// Only running and copying targets have a remote job to kill. Other states are
				// left to the cancel above.
				if (tempStatus.getState().equals(MxTargetState_t.RUNNING) || 
						tempStatus.getState().equals(MxTargetState_t.COPYING))
				{
					// If an exception occurs, then it's failed and probably 
					// already dealt with.
					try
					{
						MxTargetConnection conn = 
							MxTargetConnection.retrieveConnection(thisTarget);
						MxSshClientIfc sshClient = conn.getSshClientIfc();

						long now = System.currentTimeMillis();
						byte[] sig = null;
						if (MxAuthenticate.isAuthenticationEnabled())
						{
							Signature signer = MxAuthenticate.getSignCMS();
							// The kill signature covers only the job ID and the timestamp, unlike
							// the start signature, which also covers the target and task
							// definition.
							signer.update(jobID.getBytes());
							signer.update(String.valueOf(now).getBytes());
							sig = signer.sign();
						}
						DEBUG.log("Calling killTask() on " + thisTarget);
						sshClient.killJob(jobID, now, sig);
					}
					catch (MxDTFAgentLookupException e)
					{
					}
					catch (MxInvalidJobIDException e)
					{
					}
					catch (MxFailedAuthenticationException e)
					{
						DEBUG.log("Got an MxFailedAuthenticationException when killing a task on " + 
							thisTarget);
						DEBUG.exception(e);
					}
					catch (RemoteException e)
					{
						DEBUG.log("Got a RemoteException when killing a task on " + 
							thisTarget);
						DEBUG.exception(e);
					}
					catch (java.security.SignatureException e)
					{
						DEBUG.log("Got an SignatureException when killing a task on " + 
							thisTarget);
						DEBUG.exception(e);
					}
				}
			}	
		}

		DEBUG.exit("kill");
	}


	/**
	 *  This implements the MxJobStatusTracker method.
	 *
	 *  @return An array of current MxTargetStatus objects.
	 *
	 */
	public MxTargetStatus[] listTargetStatuses()
	{
		DEBUG.enter("listTargetStatuses");

		Enumeration liaisonEnum = myLiaisons.elements();
		MxTargetStatus[] targetStatuses = new MxTargetStatus[myLiaisons.size()];

		int i = 0;
		while (liaisonEnum.hasMoreElements())
		{
			MxTargetLiaisonImpl temp = 
				(MxTargetLiaisonImpl)liaisonEnum.nextElement();
			targetStatuses[i++] = temp.getStatus();
		}

		DEBUG.exit("listTargetStatuses");
		return targetStatuses;
	}


	// Methods from MxEventDispatcher

	/**
	 *  This implements MxEventDispatcher.
	 *
	 *  @param listener The listener to be added for events.
	 *
	 */
	public void addListener(MxEventListener listener) throws RemoteException
	{
		myEventDispatcher.addListener(listener);
	}


	/**
	 *  This implements MxEventDispatcher.
	 *
	 *  @param listener The listener to be removed for events.
	 *
	 */
	public void removeListener(MxEventListener listener) throws RemoteException
	{
		myEventDispatcher.removeListener(listener);
	}


	/**
	 *  This implements MxEventDispatcher
	 *
	 *  @param filter The new filter to be set.
	 *
	 */
	public void setEventFilter(MxEventFilter filter) throws RemoteException
	{
		final String METHOD_NAME = "setEventFilter()";
		DEBUG.enter(METHOD_NAME);
		myEventDispatcher.setEventFilter(filter);
		DEBUG.exit(METHOD_NAME);
	}


	/**
	 *  This implements MxEventDispatcher
	 *
	 *  @return the current event filter.
	 *
	 */
	public MxEventFilter getEventFilter() throws RemoteException
	{
		return myEventDispatcher.getEventFilter();
	}


	/**
	 *  This implements MxEventDispatcher.
	 *
	 *  @param event The event to dispatch to listeners.
	 *
	 */
	public void dispatchEvent(MxEvent event) throws RemoteException
	{
		myEventDispatcher.dispatchEvent(event);
	}


	/**
	 *  This method is called from a liaison when the target is no longer
	 *  running, and it sees how many targets are left.  If there are none
	 *  left then we are done.  One target at a time: the last target's
	 *  status reaches the listeners before the job's end does.
	 *
	 *  @param failed Signals that the task failed.
	 *  @param targetStatus the final status of the target.
	 *
	 */
	synchronized void taskComplete(boolean failed, MxTargetStatus targetStatus)
	{
		final String METHOD_NAME = "taskComplete(boolean)";
		DEBUG.enter(METHOD_NAME);
		
		// Update the counts
		returnTargetTicket();
		myJob.addTargetStatus(targetStatus);
		
		// Notify the listeners of the target status.
		try
		{
			dispatchTargetEvent(targetStatus);
		}
		catch (RemoteException e)
		{
			// This is just local, so no need to do anything
		}


		// When the final target is done, also release the file readers.
		if (0 == myJob.getRemainingTargets())
		{
			closeFileReaders();

			// If it's been Cancelled, it stays CANCELLED.
			if (myCancelRequested)
			{
				DEBUG.log("Task complete: it has been Cancelled.");
				myJob.end(CANCELLED);
			}

			// End the last transaction
			if (null != myLogger)
			{
				myLogger.endLogTransaction();
			}

			// Let the task manager know that we're done here.
			try
			{
				dispatchTaskEvent();
			}
			catch (RemoteException e)
			{
				// This is just local, so no need to do anything
			}
			
			// The parent is told only after the final task event has been sent to listeners.
			myParent.completeTask(myJob.getJobID());
		}
		DEBUG.exit(METHOD_NAME);
	}

	
	/**
	 *  This method is called from a liaison when the target gets
	 *  updated.
	 *
	 *  @param targetStatus the new status of the target.
	 *
	 */
	void notifyTargetStatusChange(MxTargetStatus targetStatus)
	{
		final String METHOD_NAME = "notifyTargetStatusChange(MxTargetStatus)";
		DEBUG.enter(METHOD_NAME);
		try
		{
			dispatchTargetEvent(targetStatus);
		}
		catch (RemoteException e)
		{
			// This is just local, so no need to do anything
		}
		DEBUG.exit(METHOD_NAME);
	}


	/**
	 *  This method is called for a connection failure where
	 *  the failure was detected by a method where the target
	 *  was not the focus of the call.
	 *
	 *  @param conn The associated MxTargetConnection.
	 *
	 */
	void checkFailTarget(MxTargetConnection conn)
	{
		// A connection for a host that is not a target of this job is ignored.
		MxTargetLiaisonImpl liaison = (MxTargetLiaisonImpl)
									myLiaisons.get(conn.getHostname());
		if (null != liaison)
		{
			liaison.checkFail(conn);
		}
	}


	/**
	 *  This method gets a connection ticket for the target.
	 *
	 *  @exception MxTaskCancelledException If the task has been cancelled.
	 *
	 */
	private void requestTargetTicket()
			throws MxTaskCancelledException
	{
		DEBUG.enter("requestTargetTicket");
		if (myCancelRequested || myKillRequested)
		{
			DEBUG.exit("requestTargetTicket");
			throw new MxTaskCancelledException();
		}

		synchronized (TARGET_LOCK)
		{
			while(true)
			{
				// The ticket count is static, so the limit is shared by every running job on the
				// server and not counted per job.
				if (ourTargetTicketCount <= 0)
				{
					try
					{
						// Woken by returnTargetTicket() when a ticket comes back, or by cancel(),
						// which notifies this same lock so a cancelled job stops waiting.
						TARGET_LOCK.wait();
					}
					catch (InterruptedException e)
					{
						// This shouldn't happen.  But if it did, then
						// it might as well get the ticket back.
						DEBUG.log(
							"Got an InterruptedException while waiting for a target ticket.");
						DEBUG.exception(e);
					}
					
					// If it's been cancelled then we should leave.
					if (myCancelRequested || myKillRequested)
					{
						DEBUG.exit("requestTargetTicket");
						throw new MxTaskCancelledException();
					}
				}	
				else
				{
					ourTargetTicketCount--;
					break;
				}
			}
		}
		DEBUG.exit("requestTargetTicket");
	}


	/**
	 *  This method returns a connection ticket for the target.
	 *
	 */
	private void returnTargetTicket()
	{
		DEBUG.enter("returnTargetTicket");
		synchronized (TARGET_LOCK)
		{
			// notifyAll is used because waiters belong to different jobs and each must recheck
			// both the ticket count and its own cancel flag.
			ourTargetTicketCount++;
			TARGET_LOCK.notifyAll();
		}
		DEBUG.exit("returnTargetTicket");
	}


	/**
	 *  This method sets up the file readers.  It will wait until the number
	 *  of free Readers is >= this job's number of files.  Make sure it's
	 *  called in a thread other than the main thread, so that the product
	 *  client doesn't block.
	 *
	 *  @param runnableTool MxRunnableSSACommandTask.
	 *  @param runAsUser The user to use in the call to getUID.
	 *
	 *  @exception MxOSUndefinedUserNameException is thrown if the user cannot be looked up.
	 *
	 */
	private void initializeFileReaders(MxRunnableSSACommandTask runnableTool,
		String runAsUser) throws MxOSUndefinedUserNameException, Exception
	{
		MxFileCopyPair[] filePairs = null;
		final String METHOD_NAME = "initializeFileReaders";
		DEBUG.enter(METHOD_NAME);

		// Prep the file names for the file handler
		try
		{
			filePairs = runnableTool.getExpandedFiles();
		}
		catch (MxInvalidRunnableTaskException e)
		{
			DEBUG.log("Got an Exception getting the expanded file copy list!");
			DEBUG.exception(e);
			assert(false);
		}
		catch (MxInvalidToolException e)
		{
			DEBUG.log("Got an Exception getting the expanded file copy list!");
			DEBUG.exception(e);
			assert(false);
		}

		// Get the UID
		int user;
		try
		{
			user = MxOS.getUID(runAsUser);
		}
		catch (MxOSUndefinedUserNameException e)
		{
			// This can happen.
			DEBUG.log("Failed to get the UID of the RunAsUser: " + runAsUser);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		// Open up the file(s)
		// Wait for there to be enough resource to do the job.
		DEBUG.log("Checking if we have enough Readers to proceed.");
		synchronized (READER_LOCK)
		{
			// The limit check and the wait share READER_LOCK with closeFileReaders(), so a
			// returned count is never missed.
			if (myNumFiles > MAXIMUM_READERS)
			{
				// A single job that needs more files than the configured ceiling could never be
				// satisfied by waiting, so it is rejected outright instead of blocking forever.
				throw new MxInsufficientFileHandlesException(
						myNumFiles, MAXIMUM_READERS);
			}
			else
			{
				while(true)
				{
					// Readers are taken all at once for the whole job, never one by one, so two
					// jobs cannot each hold part of what they need and wait on each other. For
					// example, with 16 free and a job needing 10, the count drops to 6 and a
					// second job needing 10 waits.
					if (ourReaderCount >= myNumFiles)
					{
						DEBUG.log("Got enough Readers to proceed.");
						// This is returned in full by closeFileReaders() when the last target
						// completes, which adds back the same myNumFiles.
						ourReaderCount = ourReaderCount - myNumFiles;
						break;
					}
					else
					{
						DEBUG.log("Waiting for more free Readers.  Need " + 
							myNumFiles + " but have only " + ourReaderCount);
						try
						{
							READER_LOCK.wait();
						}
						catch (InterruptedException e)
						{
							DEBUG.log("Got InterruptedException while waiting " +
								"for Readers.");
							DEBUG.exception(e);
						}
						// A cancel wakes waiters through TARGET_LOCK, not READER_LOCK, so this
						// check runs only after the next notify on READER_LOCK from another job
						// releasing readers.
						if (myCancelRequested)
						{
							return;
						}
					}
				}
			}
		}
			
		// If anything fails here, then fail all the targets
		// and the task asap.
		try
		{
			for (int i=0; i<myNumFiles; i++)
			{
				MxFileBlockReader reader = 
				new MxFileBlockReader(filePairs[i].getSourcePath(),
						filePairs[i].getDestinationPath(), user, myJob.getJobID());
				myReaders[i] = reader;
			}
		}
		catch (Exception e)
		{
			DEBUG.log("Got an Exception while allocating a File Block Reader.");
			DEBUG.exception(e);
			// Fail all targets.
			Enumeration liaisons = myLiaisons.elements();
			while (liaisons.hasMoreElements())
			{
				MxTargetLiaisonImpl liaison = 
					(MxTargetLiaisonImpl)liaisons.nextElement();
				liaison.fail(e);
			}
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}


	/**
	 *  This method frees up the file block readers.
	 *
	 */
	private void closeFileReaders()
	{
		DEBUG.enter("closeFileReaders");

		if (null != myReaders)
		{
			// Empty slots are skipped, because readers are filled in order and construction can
			// stop partway through.
			for (int i=0; i<myReaders.length; i++)
			{
				if (null != myReaders[i])
				{
					myReaders[i].close();
				}
			}
			// Setting this to null makes a second call a no-op, so the reader count is never
			// returned twice.
			myReaders = null;

			// Return the file reader count
			synchronized (READER_LOCK)
			{
				ourReaderCount += myNumFiles;
				try
				{
					// The notify happens while READER_LOCK is held, so this exception is not
					// expected here.
					READER_LOCK.notifyAll();
				}
				catch (IllegalMonitorStateException e)
				{
					DEBUG.log("Got IllegalMonitorStateException doing notifyAll() in closeFileReaders().");
					DEBUG.exception(e);
					assert(false);
				}
			}
		}
		DEBUG.exit("closeFileReaders");
	}


	/**
	 *  This method sends the cancel message to all targets who need it.
	 *
	 */
	private void cancelLiaisons()
	{
		DEBUG.enter("cancelLiaisons");

		Enumeration liaisons = myLiaisons.elements();
		while (liaisons.hasMoreElements())
		{
			MxTargetLiaisonImpl liaison = 
				(MxTargetLiaisonImpl)liaisons.nextElement();
			MxTargetStatus tempStatus = liaison.getStatus();
			if (tempStatus.getState().equals(MxTargetState_t.RUNNING) ||
				tempStatus.getState().equals(MxTargetState_t.COPYING))
			{
				liaison.cancel();
			}
			else if (tempStatus.getState().equals(MxTargetState_t.PENDING))
			{
				// The target won't be doing any running.
				// Mark the target as CANCELLED, and finish up.
				liaison.cancel();
				// A pending target never reports back, so it is marked CANCELLED, logged, and
				// counted complete here. Without this the remaining target count would never reach
				// zero.
				liaison.getStatus().setState(MxTargetState_t.CANCELLED);
				// Do logging here too.
				if (null == myLogger)
				{
					myLogger = myParent.getLogSession(true);
				}
				if (null != myLogger)
				{
					MxJobLog logObject = liaison.getLogObject();
					logObject.setLogResult(MxLogResult_t.MX_CANCELED);
					logObject.setLogLevel(MxLogLevel_t.MX_DETAIL);
					logObject.setLogAction(MxLogAction_t.MX_DONE);

					myLogger.addLogEntry(logObject);
				}

				// This can be the call that drops the remaining target count to zero, which ends
				// the job and hands it back to the parent.
				taskComplete(false, liaison.getStatus());
			}
		}

		DEBUG.exit("cancelLiaisons");
	}


	/**
	 *  This causes the associated task status manager to get the event.
	 *
	 */
	private void dispatchTaskEvent() throws RemoteException
	{
		final String METHOD_NAME = "dispatchTaskEvent()";
		DEBUG.enter(METHOD_NAME);

		// The job object is sent as is, not the clone from getJob().
		MxEvent event = new MxEvent(this, TASK_STATUS_EVENT, myJob);
		myEventDispatcher.dispatchEvent(event);

		DEBUG.exit(METHOD_NAME);
	}


	/**
	 *  This causes the associated task status manager to get the
	 *  target event.
	 *
	 *  @param status the MxTargetStatus associated with the event.
	 *
	 */
	public void dispatchTargetEvent(MxTargetStatus status) throws RemoteException
	{
		final String METHOD_NAME = "dispatchTargetEvent(MxTargetStatus)";
		DEBUG.enter(METHOD_NAME);

		MxEvent event = new MxEvent(this, TARGET_STATUS_EVENT, status);
		myEventDispatcher.dispatchEvent(event);

		DEBUG.exit(METHOD_NAME);
	}


	/**
	 *  This sends an MxEvent of type TARGET_STATUS_EVENT for
	 *  each target.
	 *
	 *  @exception RemoteException Raised when the listener has gone away.
	 *
	 */
	public void dispatchTargetEvents() throws RemoteException
	{
		final String METHOD_NAME = "dispatchTargetEvents()";
		DEBUG.enter(METHOD_NAME);

		Iterator iter = myLiaisons.values().iterator();
		MxTargetLiaisonImpl liaison = null;
		MxTargetStatus status = null;
		while (iter.hasNext())
		{
			liaison = (MxTargetLiaisonImpl)iter.next();
			status = liaison.getStatus();

			MxEvent event = new MxEvent(this, TARGET_STATUS_EVENT, status);
			myEventDispatcher.dispatchEvent(event);
		}

		DEBUG.exit(METHOD_NAME);
	}


}
