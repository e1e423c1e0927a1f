package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.InvalidAlertTypeNameException;
import com.hp.mx.core.alertmanager.UndefinedAlertException;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.alertmanager.receivers.SWComponentEventHandler;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxAutomationJobIfc;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationTask;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.core.tools.wakeonlan.WakeDeviceThread;
import com.hp.mx.core.utilities.ThreadCache;
import com.hp.mx.core.utilities.ThreadCacheCallback;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.objectspace.jgl.Queue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * This class implements a runnable task to perform 
 * SW Deployment on a device.
 */
@SuppressWarnings("unchecked")

public class SWDeploymentComponent extends DefaultDeviceAutomationTask
   implements ThreadCacheCallback {

	public static final int NO_ERROR = 0;
	public static final int DEFAULT_THREAD_COUNT = 25;
	// Debug System
	public static DebugSubsystem swDeploymentDebug =
	  DebugOutput.getDebugSubsystem("SoftwareDeployment");

	/**
	 * Event name to listen for notification of device download processing
	 * completion.
	 */
	public static String downLoadCompletedEvent =
	  "SWDeploymentDownLoadCompletedEvent";

	// Number of threads to create for the process of Waking up device
	private int WakeDevThreadCount = 5;
	/**
	 * Size of time in milliseconds to wait for download completion on a device.
	 */
	public static int downloadTimeout = 600000; // 10 minute timeout 
	private static Queue SWDeploymentJobQueue;
	private static int SWDeploymentJobQueueUseCount;
	private ThreadCache SWDeploymentThreadCache;
	private ThreadCache WakeDeviceThreadCache;
	private SWDeploymentDataModel swDeploymentDataModel;
	private int myTaskNoticeId;
	private AlertObject myTaskNotice;
	static public final String SWMAINT_DIR = "swmaint";
	// false when HTTP has been globally disabled
	private transient boolean httpEnabled = true;
	private transient String installReq;
	private boolean logNewEvents = false;
	/**
	 * Maximum of clients in deployment pending state.
	 */
	private transient int maxDownloadingDevices = 10;
	/**
	 * Hash table to log deployment pending clients. Typically, only
	 * 'maxDownloadingDevices' of clients are pending at one time.
	 */
	private Hashtable SWDPendingList = null;
	/**
	 * Queue of software deployment jobs waiting for avaiable resource.
	 */
	private transient Queue SWDeploymentWaitingQueue = null;
	private Object doDeploymentSync = new Integer(0);
	/**
	 * List of switches to be deployed
	 */
	private  List switchList = new ArrayList();

	private MxUser taskUser = null;
	private String taskName = null;
	/**
	 * Devices currently being woken up.
	 */
	Vector wakeupPendingList = null;

	public SWDeploymentComponent() {
	};
	/**
	 * Implement the component interface to supply the name for this component.
	 * 
	 * @return the name of the component.
	 */
	public String ComponentName() {
		return "SoftwareDeployment";
	}
	/**
	 * Override setDataModel to set the SWDeploymentDataModel object
	 * 
	 * @param theDataModel  the DataModel object passed from the scheduler
	 */
	public void setDataModel(TaskUserParameters theDataModel) {
		super.setDataModel(theDataModel);
		swDeploymentDebug.log(30, "in SWDeploymentComponent.setDataModel");
		this.swDeploymentDataModel = (SWDeploymentDataModel) theDataModel;
		MxRunnableTask taskObj = getRunnableTask();
		if (taskObj != null) {
			String owner = taskObj.getTaskOwner();
			taskUser = getUserByName(owner);
			System.out.println("task username: " + taskUser.getNameString());
			taskName = taskObj.getNameString();
			System.out.println("task name: " + taskName);
		}
		;
	}
	/**
	 * Override base component start to prime this component for activity. Type:
	 * SWDeployment
	 */
	public void start() {
		super.start();
		// Initialize the static queue object to store SWDDeployment objects for 
		// reuse
		SWDeploymentJobQueue = new Queue();
		SWDeploymentJobQueueUseCount = 0;
		SWDeploymentThreadCache = new ThreadCache("SW Deployment");
		WakeDeviceThreadCache = new ThreadCache("SW Deployment Wakeup");

		int ThreadCount =
		  Integer.valueOf(
			GlobalSettings.getProperty(
			  "SWDeploymentThreadCount",
			  (new Integer(DEFAULT_THREAD_COUNT)).toString()));

		WakeDevThreadCount = 
		  Integer.valueOf(GlobalSettings
		    .getProperty("SWDeploymentWakeDeviceThreadCount", "15"));

		//  Set Default Timeout value
		downloadTimeout = Integer.valueOf(GlobalSettings
		  .getProperty("SWDeploymentDownLoadTimeoutInMinute", "10"));

		// The setting is read in minutes and converted here to milliseconds; the default of 10
		// gives 600000. A setting above about 35791 minutes overflows int and wraps negative, so
		// every pending device would count as expired at once.
		downloadTimeout *= 60000;

		swDeploymentDebug.log(
		  5,
		  "SWDeploymentComponent - downloadTimeout:" + downloadTimeout);

		// Allocate the SWDeployment Objects for reuse
		// Allocate extra objects because of reuse count threads 
		// retaining a count # of objects
		for (int x = 0; x < ThreadCount + WakeDevThreadCount + 5; x++) {
			SWDeploymentJobQueue.add(new SWDeployment());
		}

		SWDeploymentJobQueueUseCount++;
		// Set up the thread cache with negotiated count and default timeout.
		SWDeploymentThreadCache.setCachesize(ThreadCount);
		SWDeploymentThreadCache.setGrowAsNeeded(false);
		SWDeploymentThreadCache.setIdleTimeout(5 * 60000); // 5 minute timeout

		SWDeploymentThreadCache.initialize();

		WakeDeviceThreadCache.setCachesize(WakeDevThreadCount);
		WakeDeviceThreadCache.setGrowAsNeeded(false);
		WakeDeviceThreadCache.setIdleTimeout(5 * 60000); // 5 minute timeout

		WakeDeviceThreadCache.initialize();

		swDeploymentDebug.log(
		  6,
		  "SWDeployment initialized with " + ThreadCount + " threads");

		// check to see if HTTP has been set
		String httpGloballyEnabled;
		httpGloballyEnabled =
		  GlobalSettings.getProperty("http_check_state", "checked");

		if (!httpGloballyEnabled.equalsIgnoreCase("checked")) {
			swDeploymentDebug.log(
			  10,
			  "SWDeployment: HTTP has been globally disabled");
			httpEnabled = false;
		};

		maxDownloadingDevices = Integer.valueOf(GlobalSettings
		  .getProperty("SWDeploymentMaxDownloadDevices", "15"));

		swDeploymentDebug.log(
		  15,
		  "SWDeploymentComponent.Start monitor "
			+ downLoadCompletedEvent);

		// register to receive completion events from component
		InterconnectEngine.maEngine.addEventSink(
		  this,
		  downLoadCompletedEvent);

	};

	/**
	 * Here we tear down the component in a controlled fashion. In here we must
	 * review all resourcing and ensure it's released.
	 */
	public void stop() {

		// unregister to receive completion events from component
		InterconnectEngine.maEngine.removeEventSink(
		  this,
		  downLoadCompletedEvent);

		// shut down thread cache.
		SWDeploymentThreadCache.shutDown();
		SWDeploymentThreadCache = null;
		// The job queue is static and shared by all instances, so it is dropped only when this use
		// count falls to zero. start() always recreates the queue and sets the count to 0 before
		// incrementing it, so in practice the count is 1 here.
		if (--SWDeploymentJobQueueUseCount == 0) {
			SWDeploymentJobQueue = null;
		};
		// The pending lists are created only in constructionStarting; calling stop() before any
		// construction has started dereferences null here.
		if (!wakeupPendingList.isEmpty()) {
			wakeupPendingList.removeAllElements();
		};
		wakeupPendingList = null;
		if (!SWDPendingList.isEmpty()) {
			SWDPendingList.clear();
		};
		SWDPendingList = null;
		SWDeploymentWaitingQueue = null;
		getConstruction().removeConstructionStart(this);
		getConstruction().removeConstructionEnd(this);

		// stop parent.
		super.stop();
	}
	/**
	 * Called when an event occurs. The event indicates that a SWDeployment
	 * operation is complete for the given device. Note that only a single
	 * finish event is expected per notice ID.
	 * 
	 * @param ae  the AutomationEvent class containing data regarding the event.
	 */
	public void eventOccurred(AutomationEvent ae) {
		// Cast the event to generic type
		GenericEvent ge =
		  (com.hp.mx.core.automation.GenericEvent) ae;
		// Extract the device key and notice ID pair.
		Vector eventdata;
		eventdata = (Vector) ge.getData();
		Integer eventNotice;
		Integer eventDevice;
		eventNotice = (Integer) eventdata.elementAt(0);
		eventDevice = (Integer) eventdata.elementAt(1);
		// compare the notice ID to see if the event belongs to this task
		if (eventNotice.intValue() == myTaskNoticeId) {
			DebugOutput.log(
			  swDeploymentDebug,
			  10,
			  "SWDeploymentComponent.received download completion event on device "
				+ eventDevice);
			// A device is removed from the pending list only once, so a second completion event
			// for the same device returns false and does not free another download slot.
			if (removeFromPendingList(eventDevice)) {
				startNextSWDeploymentJob();
			} else {
				DebugOutput.log(
				  swDeploymentDebug,
				  10,
				  "SWDeploymentComponent. received dublicate download completion event from."
					+ "Device "
					+ eventDevice);
			}
		}
	}
	/**
	 * Create a valid folder name from a task name
	 */
	public static String createFolderNameFromTaskName(String name) {

		// Converts spaces to '_' characters and downcases..
		return name.replace(' ', '_').toLowerCase();
	}
	/**
	 * when the component is starting we set a flag (logNewEvents) that will
	 * ensure we open a new notice of component execution when the output state
	 * controller is asked to determine output state. There are number of
	 * situations where a controller for a given device can be requested to
	 * determine it's output state. We must make sure we spawn a new notice for
	 * the component on the first of these occurrences.
	 * 
	 * @param cse  the event object containing information regarding the
	 * starting of construction.
	 */
	public void constructionStarting(ConstructionStateEvent cse) {
		super.constructionStarting(cse);
		logNewEvents = true;
		wakeupPendingList = new Vector(10);
		SWDPendingList = new Hashtable(10);
		SWDeploymentWaitingQueue = new Queue();
		switchList = new ArrayList(1);
	};

	/**
	 * Utility method to get a user/subject from the controller.
	 * @param userName the String user name of the user
	 * @return user  the MxUser object of the user, or null if it can't be found
	 */
	protected static MxUser getUserByName(String userName) {
		MxUser user = null;
		try {
			MxUserName uName = new MxUserName(userName);
			MxObjectID uID = new MxObjectID(uName);
			MxUserController controller =
			  MxUserController.getDefaultController();
			user = controller.getUser(uID);
		} catch (MxException e) {
			user = null;
		}
		return user;
	} // end getUserByName()

	/**
	 * Starts the deployment on the collected switches, then waits until all
	 * deployment and wakeup threads are done and the waiting queue is empty.
	 * Pending devices that exceed the download timeout are logged as failed.
	 * If the task is cancelled, all remaining devices are logged as aborted.
	 * Finally the task notice is closed.
	 * 
	 * @param cse  the object used upon closing construction.
	 */
	public void constructionCompleted(ConstructionStateEvent cse) {
		// we need to wait till all of the threads have transferred files
		// examine thread cache untill this done.
		MxNode dev = null;
		
		//.process the list of switches -- an error code of 1 means the
		//deployment was started and a log file is available
		if (switchList.size() > 0) {
			SwitchFWDeployment fwDeploy = new SwitchFWDeployment();
			int errCode =
				fwDeploy.startSwitchDeployment(
					swDeploymentDataModel,
					switchList,
					myTaskNotice,taskUser, taskName);
			String logURL = null;
			if(errCode == 1) {
				logURL = new String("/mxportal/taskandjob/switchFWInstallStatus.jsp?logfile=");
				logURL += fwDeploy.getLogFileLocation();	
			}
			for (int i = 0; i < switchList.size(); i++) {
				MxNode tmpDev = (MxNode)switchList.get(i);
				logDeviceStatus(tmpDev, myTaskNotice, errCode, logURL);
			}
			
		}
		
		// The counter starts at 100 so that the first pass already reaches the threshold of 20 and
		// runs the expiry scan at once. After that, with a 3 second sleep, the scan runs about
		// once per minute (20 loops).
		int count = 100;
		while (SWDeploymentThreadCache.getThreadsInUse() > 0
		  || WakeDeviceThreadCache.getThreadsInUse() > 0
		  || SWDeploymentWaitingQueue.size() > 0) {
			DebugOutput.log(
			  swDeploymentDebug,
			  15,
			  "SWDeploymentComponent. Check for construction completion."
				+ "\n\tPendingList:"
				+ SWDPendingList.size()
				+ ". WaitingList:"
				+ SWDeploymentWaitingQueue.size()
				+ " Thread-Wakeup:"
				+ WakeDeviceThreadCache.getThreadsInUse()
				+ " Deployment:"
				+ SWDeploymentThreadCache.getThreadsInUse());
			if (!getIsTaskCancelled()) {
				// not cancelled
				try {
					Thread.sleep(3000);
				} // milisecond slumber.		
				catch (Exception ex) {
				}
				// Check if any devices are expired
				if(++count >= 20) {
					swDeploymentDebug.log(
					  20,
					  "SWDeploymentComponent.constructionCompleted: Check for expire pending task");
					// removeFromPendingList and startNextSWDeploymentJob change the table while
					// this enumeration is still open. A Hashtable key enumeration is not
					// fail-fast, but it may or may not return entries added during the walk.
					Enumeration e = SWDPendingList.keys();
					while (e.hasMoreElements()) {
						Integer devID = (Integer) e.nextElement();
						Long startTime = (Long) SWDPendingList.get(devID);
						if (startTime != null
						  && (System.currentTimeMillis() - startTime.longValue())
							> downloadTimeout) {
							// Timed-out devices are logged with status 99 and their slot is reused
							// for the next waiting job. dev.getDeviceName() is called before the
							// null check below, so an unknown key would throw here.
							dev = 
							  MxNodeController.getDefaultControllerNoEx()
								.getNodeByKey(devID);
							swDeploymentDebug.log(
							  5,
							  "SWDeploymentComponent.constructionCompleted:"
								+ " Timeout device "
								+ dev.getDeviceName()
								+ ".\n\tDownload timeout "
								+ (downloadTimeout / 60000)
								+ "mins. It has been in pending list since "
								+ new Date(startTime.longValue()));
							removeFromPendingList(devID);
							startNextSWDeploymentJob();
							if (dev != null)
								logDeviceStatus(dev, myTaskNotice, 99);
						}
					}
					count = 0;
				}
			} // not cancel
			else { // task was cancelled 
				swDeploymentDebug.log(10,
				  "SWDeploymentComponent.constructionCompleted: task aborted. Removed all pending devices..");
				if (!SWDPendingList.isEmpty()) {
					swDeploymentDebug.log(20,
					  "SWDeploymentComponent.constructionCompleted: Removed pendingList");
					SWDPendingList.clear();
				}

				if (!wakeupPendingList.isEmpty()) {
					// devices still being woken up are logged as aborted
					// and the wakeup list is cleaned up
					swDeploymentDebug.log(20,
					  "SWDeploymentComponent.constructionCompleted: Removed wakeupPendingList");
					for (int i = 0; i < wakeupPendingList.size(); i++) {
						dev = (MxNode) wakeupPendingList.elementAt(i);
						if (dev != null) {
							logDeviceStatus(
							  dev,
							  myTaskNotice,
							  95);
						};
					}

					wakeupPendingList.removeAllElements();
				}

				swDeploymentDebug.log(20,
				  "SWDeploymentComponent.constructionCompleted: Removed waiting queue");
				SWDeployment exeSWD;
				while ((exeSWD = popJobFromWaitingQueue()) != null) {
					dev = exeSWD.getDevice();
					if (dev != null) {
						logDeviceStatus(
						  dev,
						  myTaskNotice,
						  95);
					}
				}
				// After a cancel, the pending, wakeup and waiting lists have been emptied, so the
				// loop exits right away without waiting for running threads.
				break;
			} //task was cancelled
		} //while
		swDeploymentDebug.log(
		  15,
		  "SWDeploymentComponent. construction completed on Notice "
			+ myTaskNoticeId);
		// Setting the notice back to ACTIVE and updating it is what closes it, as the comment
		// below says. The id is then reset, so completion events that arrive later for this run no
		// longer match any task.
		if (myTaskNotice != null) {
			// we must mark the notice active inorder to cause it to close.
			myTaskNotice.setState(AlertState.ACTIVE.getEventStateId());
			try {
				AlertController.getDefaultController().updateAlert(
				  myTaskNotice);
			} catch (MxObjectPersistenceException ex1) {
				swDeploymentDebug.exception(ex1);
			} catch (UndefinedAlertException ex1) {
				swDeploymentDebug.exception(ex1);
			}

		}
		//remove reference to notice so new one can be created on rerun.
		myTaskNotice = null;
		myTaskNoticeId = 0;
	};
	/**
	 * Get a string that can be used in debug to identify the current device
	 */
	public String GetDebugInfo() {
		if (getDevice() != null) {
			return "Current Device " + this.getDevice().getDeviceName();
		}
		return "";
	}
	/**
	 * Add an to the waiting queue for SW deployment operation. Call in
	 * constructionCompleted while some devices are waiting for their turn. Also
	 * acts as a synchronized wrapper method for the
	 * SWDeploymentWaitingQueue#add call.
	 * 
	 * @param p  the SWDeployment object.
	 */
	public synchronized void pushJobToWaitingQueue(SWDeployment p) {
		SWDeploymentWaitingQueue.add(p);
		DebugOutput.log(
		  swDeploymentDebug,
		  20,
		  "SWDeploymentComponent.Push to waiting list device "
			+ p.getDevice().getDeviceName()+ "/"+p.getDevice().getDeviceKey());
	}

	/**
	 * Remove and return the SWDeployment object from the waiting queue. Return
	 * null if the queue is empty. Call in constructionCompleted while some
	 * devices are waiting for their turn. Also acts as a synchronized wrapper
	 * method for the SWDeploymentWaitingQueue#pop call.
	 */
	public synchronized SWDeployment popJobFromWaitingQueue() {
		if (SWDeploymentWaitingQueue.size() > 0) {
			SWDeployment swd = (SWDeployment) SWDeploymentWaitingQueue.pop();
			DebugOutput.log(
			  swDeploymentDebug,
			  20,
			  "SWDeploymentComponent.Pop from waiting list device "
				+ swd.getDevice().getDeviceName());
			return swd;
		} else {
			DebugOutput.log(
			  swDeploymentDebug,
			  20,
			  "***SWDeploymentComponent.Pop from empty SWDeploymentWaitingQueue");
		}
		return null;
	}

	/**
	 * Add an object to the hashtable with the current time. Also acts as a
	 * synchronized wrapper method for the SWDPendingList#put call.
	 *
	 * @param elem  the key of the pending device.
	 */
	public synchronized void addToPendingList(Object elem) {
		Long startTime = new Long(System.currentTimeMillis());
		SWDPendingList.put(elem, startTime);
	}

	/**
	 * Remove an entry from the pending list. Also acts as a synchronized
	 * wrapper method for the SWDPendingList#remove call.
	 *
	 * @param elem  the key of the pending device.
	 * @return true if the entry was in the pending list.
	 */
	public synchronized boolean removeFromPendingList(Object elem) {
		boolean removeStat = false;
		if (SWDPendingList.remove(elem) != null) {
			removeStat = true;
		}
		return removeStat;
	}

	/**
	 * Push a SWDeployment object onto the queue. Automatically called
	 * upon completion of a SWDeployment thread object when a call
	 * is made to threadCompletedRun(). Also acts as a synchronized wrapper method
	 * for the Queue#add call.
	 * 
	 * @param p  the SWDeployment object.
	 */
	public synchronized void pushSWDeploymentObj(SWDeployment p) {
		SWDeploymentJobQueue.add(p);
	};

	/**
	 * Pop a SWDeployment object from the queue. Also acts as a synchronized
	 * wrapper method for the Queue#pop call.
	 */
	public synchronized SWDeployment popSWDeploymentObj() {
		return (SWDeployment) SWDeploymentJobQueue.pop();
	}
	
	/**
	 * Start SW deployment job for a device. Add device to pending queue    
	 */
	private void startNextSWDeploymentJob() {
		// The number of concurrent downloads is capped at maxDownloadingDevices (default 15 from
		// settings). Jobs keep moving from the waiting queue to worker threads until the cap is
		// reached or the queue is empty.
		while (SWDPendingList.size() < maxDownloadingDevices) {
			SWDeployment theSWD = popJobFromWaitingQueue();
			if (theSWD == null) { 
				break;
			} 
			MxNode device = theSWD.getDevice();
			// submit the software deployment object to a worker thread.
			DebugOutput.log(
			  swDeploymentDebug,
			  10,
			  "SW Deployment: Start SWdeployment from waiting list."
			  	+"Device " + device.getDeviceName());
			// The device is marked pending before the thread starts, so the start time used for
			// the timeout also covers the time spent waiting for a worker thread.
			addToPendingList(new Integer(device.getDeviceKey()));
			// The worker pool does not grow, so this call can block until a thread is free; each
			// finished thread reports back through threadCompletedRun.
			SWDeploymentThreadCache.getThread(theSWD, true, this, 600);
			// Block if we must.. wait for the thread to be processed!
			// runnable callback interface to notify us when done.
			logDeviceStatus(device, myTaskNotice, 3);			
		};
	};
	
	/**
	 * Processes the current device of the SW deployment task. Creates the
	 * task notice on the first call, then either queues the device for
	 * deployment, wakes it up, collects it as a switch or logs why it
	 * can't be deployed.
	 * 
	 * @param comingFromPath  false if the task was cancelled.
	 * @return false if the task was cancelled, otherwise true.
	 */
	public boolean determineOutputState(boolean comingFromPath) {
		// A notice that is already of the deployment type means this controller is being run again
		// for the same target, so the target is marked failed and nothing else happens.
		AlertObject curAlert = getCurrentNotice();
		if (curAlert != null && curAlert.getAlertTypeObj() != null
		  && curAlert
			.getAlertTypeObj()
			.getNameString()
			.equals("compaq.task.SWDeploymentOperation")) {
			//the current notice is already a deployment notice, so the target fails
			updateCurrentTargetStatus(MxTargetState_t.FAILED);
			return true;
		}
		super.determineOutputState(comingFromPath);
		// we set the state of the target to running
		updateCurrentTargetStatus(MxTargetState_t.RUNNING);
		
		// The notice and the install request are built only on the first call after
		// constructionStarting; every later device reuses them. If notice creation fails,
		// myTaskNotice stays non-null but has no id, and later calls depend on it.
		if (logNewEvents) {
			// Create a new notice object for this task run, in progress state.
			myTaskNotice = new AlertObject();

			// Add the newly created notice into the notice manager.
			try {
				try {
					
					//	The deployment notice type & notice state
					//   need to be retrieved and set on the notice
					AlertTypeObject theAlertType =
					  AlertController
						.getDefaultController()
						.getAlertType("compaq.task.SWDeploymentOperation");

					myTaskNotice.setType(theAlertType.getKey());
					myTaskNotice.setAlertTypeObj(theAlertType);
					myTaskNotice.setState(
					  AlertState.INPROGRESS.getEventStateId());
					myTaskNotice.setSeverity(AlertSeverity.INFORMATIONAL);
					myTaskNotice.setDeviceKey(
					  DiscoverTheCMSLocalHost.getTheXeDevice().getDeviceKey());
					myTaskNotice.setRelatedJobId(
					  getJobForTheTask().getJobID());
					AlertController.getDefaultController().addAlert(
					  myTaskNotice);
					myTaskNoticeId = myTaskNotice.getId();
					
				} catch (UndefinedAlertTypeException udal) {
					updateCurrentTargetStatus(MxTargetState_t.FAILED);
					myTaskDebug.log(5,"Attempted to add an alert without valid alert type ");
					myTaskDebug.exception(udal);
				} catch (InvalidAlertTypeNameException udal) {
					updateCurrentTargetStatus(MxTargetState_t.FAILED);
					myTaskDebug.log(5,"Attempted to add an alert without valid alert type ");
					myTaskDebug.exception(udal);
				} // catch for invalid/undefined alert type name

				DebugOutput.log(
				  swDeploymentDebug,
				  5,
				  "SWDeploymentComponent. Started on notice: "
					+ myTaskNoticeId);

				boolean force;
				force = swDeploymentDataModel.getForce();
				Vector componentVector;
				componentVector = swDeploymentDataModel.getComponentList();
				Vector bundleVector;
				bundleVector = swDeploymentDataModel.getBundleList();
				boolean reboot;
				reboot = swDeploymentDataModel.getReboot();
				int iDelay=
				  Integer.valueOf(
					GlobalSettings.getProperty(
					  "download_delay",
					  (new Integer(0)).toString()));
					  
				//  We need to set up the xml install request here so we don't
				//  construct it a multiple of times!
				//  It will be used by all SWD objects!
				installReq =
				  SWMgrXMLHelper.getInstallReq(
					myTaskNotice.getAlertId().toString(),
					iDelay,
					componentVector,
					force,
					bundleVector,
					reboot);

				DebugOutput.log(
				  swDeploymentDebug,
				  20,
				  "in SWDeploymentComponent.determineOutputState: install request\n"
					+ installReq);
			} // try block to create the notice.
			catch (Exception ex) {
				// we report to task mgr the error.
				updateCurrentTargetStatus(MxTargetState_t.FAILED);
				DebugOutput.log(
				  swDeploymentDebug,
				  5,
				  "SWDeploymentComponent:Failed to generate new notice "
					+ ex);
				ex.printStackTrace();
			} // exception catch control 

			// set the log indicator to false since we've opened a notice.
			logNewEvents = false;
		} // logNewEvents

		try {
			if (comingFromPath == false) {
				// The task has been cancelled. Do so at the component and and 
				//	device task level
				updateCurrentTargetStatus(MxTargetState_t.FAILED);
				DebugOutput.log(
				  swDeploymentDebug,
				  15,
				  "SWDeploymentComponent.determineOutputState:SW Deployment task was cancelled..");
				logDeviceStatus(this.getDevice(), myTaskNotice, 95);
				return false;
			} // task was cancelled
			else { // not cancel task
					//Determine whether device/client is applicable to SW Deployment
				// on case by case node basis.
				int errCode = NO_ERROR;
				// Missing or deleted devices are skipped without logging a status.
				if (getDevice() == null || getDevice().isDeviceDeleted()) {
					return true;
				}
				// These checks run in priority order and only the first failure is recorded: 92
				// means HTTP is off on the server, 93 means there is no address, 91 means HTTP is
				// off on the device, 1007 means the device is the management server itself, and 90
				// means there is no vcagent URL.
				if (!httpEnabled) {
					errCode = 92;
				} // NO HTTP Globally
				else if (getDevice().getWorkingAddress() == null) {
					errCode = 93;
				} // no client address
				else if (
				  !getDevice().getIsProtocolSupported(
					MgmtProtoType_t.HTTP_PROTO)) {
					errCode = 91;
				} // Http disable at client level
				else if (getDevice().getDeviceKey()
				  == DiscoverTheCMSLocalHost.getTheXeDevice().getDeviceKey()) {
					errCode = 1007;
				} // the CMS host
				else {
					// check if vcagent url for the device
					DeviceUrlType deviceUrl = null;
					DeviceUrl agentUrl = null;
					deviceUrl =
					  NodeUrlTypeManager
						.getDefaultManager()
						.getUrlTypeByName(
						"compaq.hmmo.vcagent");

					if (deviceUrl != null) {
						agentUrl =
						  NodeUrlManager
							.getDefaultManager()
							.getDeviceUrl(getDevice().getDeviceKey(), deviceUrl);
					}
					if (agentUrl == null) {
						errCode = 90;
					} // no vcagent installed		  

				}

				MxNode dev = this.getDevice();
				//.process this device 
				if (errCode == NO_ERROR && 
				  	!dev.getDeviceType().equals("Switch")) {
					DebugOutput.log(
					  swDeploymentDebug,
					  15,
					  "SWDeploymentComponent.determineOutputState.Process device "
						+ getDevice().getDeviceName());
					// A device that does not answer a ping is woken first only if the user asked
					// for it. Otherwise the deployment is attempted anyway and its outcome is
					// logged.
					if (!(NodePinger.Ping(getDevice()))) {
						if (swDeploymentDataModel.getWakeUp()) {
							//.wakeup and queue this device for software deployment
							DebugOutput.log(
							  swDeploymentDebug,
							  10,
							  "SWDeploymentComponent.determineOutputState.Wake up device "
								+ getDevice().getDeviceName());
							//.add this device to the wakeup pending list.
							wakeupPendingList.addElement(getDevice());
							// start a WakeDeviceThread.
							WakeDeviceThread theWaker = new WakeDeviceThread();
							theWaker.setDevice(this.getDevice());
							WakeDeviceThreadCache.getThread(
							  theWaker,
							  true,
							  this,
							  600);
						} else {
							DebugOutput.log(
							  swDeploymentDebug,
							  25,
							  "Ping failed to device "
								+ getDevice().getDeviceName()
								+ ", and user chose not to wake systems.");
							//.process this device with SW Deployment.
							doTheDeployment(getDevice());
						}
					} else {
						//.process this device with SW Deployment.
						doTheDeployment(getDevice());
					}
					DebugOutput.log(
					  swDeploymentDebug,
					  15,
					  "SWDeploymentComponent.determineOutputState.Process done on device "
						+ getDevice().getDeviceName());
				} 
				
				else {
					// we don't perform SW Deployment on these machines. So, still 
					// need to update the devices status..that we skipped over it.
					if(dev.getDeviceType().equals("Switch")){
						if (DebugOutput.debugEnabled) {
							DebugOutput.log(
							  swDeploymentDebug,
							  15,
							  "SWDeploymentComponent.determineOutputState - adding switch to list: "
								+ dev.getDeviceName());
						}
						switchList.add(dev);
						
					} else {
						if (DebugOutput.debugEnabled){
							String errStr = "";
					
							if(errCode == 92) 
								errStr = "HTTP is disabled on server";
							if(errCode == 93)		
								errStr = "Client address is null";
							if(errCode == 91)		
								errStr = "HTTP is not enable on client";
							if(errCode == 90)		
								errStr = "Version Control agent is not installed on client";
							DebugOutput.log(
							  swDeploymentDebug,
							  5,
							  "***SWDeployment was cancelled. Device error:"
								+ errStr);
							};
						updateCurrentTargetStatus(MxTargetState_t.FAILED);
						logDeviceStatus(this.getDevice(), myTaskNotice, errCode);
					}	
				}
			} //not cancel task
		} // try
		catch (Exception e) {
				e.printStackTrace();
		}
		return true;
		// return true since we handled the controller.
		// if we wish to halt other controllers which may execute from maskpositon
		// this must return false.
	}; // determineOutputState
	/**
	 * Do the SW deployment on a device. 
	 */
	private void doTheDeployment(MxNode theDevice) {
		SWDeployment theSWD;
		// This lock serializes the callers of doTheDeployment, which include the task thread and
		// the wakeup callbacks. The callers spin in 500 ms steps until a pooled SWDeployment
		// object is returned.
		synchronized (doDeploymentSync) {
			while (SWDeploymentJobQueue.size() == 0) {
				DebugOutput.log(
				  swDeploymentDebug,
				  15,
				  "SWDeploymentComponent. Waiting for available SWDeploymentObj");
				try {
					Thread.sleep(500);
				} // milisecond slumber.		
				catch (Exception ex) {
				}
			}
			theSWD = popSWDeploymentObj();
			// Pooled objects are reused, so they are cleared before every field is set again for
			// the new device.
			theSWD.clear();
			theSWD.setDevice(theDevice);
			theSWD.setAssociatedNotice(myTaskNotice);
			theSWD.setSWDModel(swDeploymentDataModel);
			theSWD.setInstallReq(installReq);
			theSWD.setStartTime(System.currentTimeMillis());
			theSWD.setTaskUser(this.getTaskExecutingUser());
			theSWD.setRunnableTask(this.getRunnableTask());
			
			pushJobToWaitingQueue(theSWD);
		 
			// The job is always queued first; it starts at once only if a download slot is free.
			// Otherwise startNextSWDeploymentJob picks it up when a completion event or a timeout
			// frees a slot.
			if (SWDPendingList.size() >= maxDownloadingDevices) {
				DebugOutput.log(
				  swDeploymentDebug,
				  10,
				  "SW Deployment: Put device "
					+ theDevice.getDeviceName()
					+ "to waiting queue ("
					+ SWDPendingList.size()
					+ "/"
					+ maxDownloadingDevices
					+ ")");
			} else {			 
				startNextSWDeploymentJob();
			}
		}
	}
	/**
	 * implentation of the thread completion notification interface. Here we
	 * receive the notification of the completion of a deployment or wakeup
	 * thread and log the status of its device.
	 * 
	 * @param mySWD  thread object runnable upon completion.
	 */
	public void threadCompletedRun(Runnable mySWD) {
		// we call method to log device status with data from 
		// the notice and object.
		if (mySWD instanceof SWDeployment) {
			SWDeployment theSWD = (SWDeployment) mySWD;
			DebugOutput.log(
			  swDeploymentDebug,
			  10,
			  "SW Deployment: thread done callback from device "
				+ theSWD.getDevice().getDeviceName());
			int opStatus = theSWD.getErrorCode();
			logDeviceStatus(
			  theSWD.getDevice(),
			  this.myTaskNotice,
			  opStatus);

			// Status 1 and 3 mean the download is still running on the device, so its slot is
			// freed later by the real completion event. Any other status ends the device here, and
			// a local completion event frees its slot right away.
			if (opStatus != 1
			  && opStatus != 3) {
				// Error. Generate download completion event for the device

				Vector data = new Vector(2);
				data.addElement(new Integer(myTaskNoticeId));
				data.addElement(
				  new Integer(theSWD.getDevice().getDeviceKey()));

				GenericEvent swdEvent =
				  new GenericEvent(this, downLoadCompletedEvent, data);

				// simulate receiving event
				eventOccurred(swdEvent);
			}
			// return the SWDeployment object to the queue to be reused
			pushSWDeploymentObj(theSWD);

		} else if (mySWD instanceof WakeDeviceThread) {
			WakeDeviceThread theWaker = (WakeDeviceThread) mySWD;
			DebugOutput.log(
			  swDeploymentDebug,
			  10,
			  "SW Deployment: got wakeup thread done callback on device "
				+ theWaker.getDevice());
			if (!theWaker.getStatus()) {
				this.logDeviceStatus(
				  theWaker.getDevice(),
				  this.myTaskNotice,
				  96);
			} else {
				/* Sucess on wakup thread
				 * Check if task was cancelled.
				 * If not pop the SWDeployment object and set it up with the
				 * waked-up device.
				 */
				if (getIsTaskCancelled()) {
					DebugOutput.log(
					  swDeploymentDebug,
					  15,
					  "SWDeploymentComponent.task was cancelled..");
					// Only update status/notice for this device. Since on cancelled task, 
					// construction completed will exhaust all the Objects machine in the queue
					// Just update this device status and let construction completed handler the rest.
					this.logDeviceStatus(
					  theWaker.getDevice(),
					  this.myTaskNotice,
					  95);
				} else {
					DebugOutput.log(
					  swDeploymentDebug,
					  15,
					  "SW Deployment: got thread wake sucess, queue device ");
					doTheDeployment(theWaker.getDevice());
				}
			}
			// the device is no longer being woken up
			wakeupPendingList.removeElement(theWaker.getDevice());
		}
	};
	/**
	 * Log the status of the SWDeployment operation. Some status types require
	 * data to be kept for long-term reporting. These will be stored into
	 * SWComponentEvents now. Status types not deserving of long term storage
	 * will be logged wholly to the existing notice class.
	 */
	public void logDeviceStatus(MxNode dev, AlertObject no, int status, String logUrl) {
		String dbType = GlobalSettings.getProperty("dbType", "MSSQL");
		// The insert puts the database time into the SQL text itself: getDate() is used for the
		// default MSSQL and current_timestamp for PostgreSQL. Other database types get the MSSQL
		// form.
		String dateStr = "getDate()";
		if (dbType.equalsIgnoreCase("PostgreSQL"))
			dateStr = "current_timestamp";
		String jobID = null;

		if (dev.isDeviceDeleted()) {
			return;
		}
		// Without a notice there is no job id to log against, so nothing is recorded.
		if (no == null)
			return;
		jobID = no.getRelatedJobId();
		DebugOutput.log(
		  swDeploymentDebug,
		  10,
		  "SWD:log: Logging Notice "
			+ jobID
			+ " device "
			+ dev.getDeviceName()
			+ " status "
			+ status);

		Connection myConnection = null;
		PreparedStatement stmt = null;
		ResultSet rSet = null;
		try {
			boolean updateStatusOnly = false;
			int deviceKey = dev.getDeviceKey();
			myConnection =
			  DatabaseManager.getDefaultDatabase().getConnection(
				"swDeployment.logDeviceStatus");

			// check if a row for this device/job already exists; if so only
			// the status value is updated.
			stmt = myConnection.prepareStatement(
				"select statusValue from SWComponentEvents where deviceKey=?"
				  + " AND jobId=?");
			stmt.setInt(1, deviceKey);
			stmt.setString(2, jobID);
			rSet = stmt.executeQuery();
			// Each device/job pair has one row. A repeated status only overwrites statusValue and
			// keeps the first noticeId and UpdateTime.
			if (rSet.next()) {
				updateStatusOnly = true;
			}
			rSet.close();
			rSet = null;
			stmt.close();
			stmt = null;

			String tmpStr;
			if (updateStatusOnly) {
				tmpStr =
				  "update SWComponentEvents set statusValue=?"
					+ " where deviceKey=?"
					+ " AND jobId=?";
				stmt = myConnection.prepareStatement(tmpStr);
				stmt.setInt(1, status);
				stmt.setInt(2, deviceKey);
				stmt.setString(3, jobID);
			} // updateStatusonly
			else {
				int noticeId = no.getAlertId();
				tmpStr =
				  "insert into SWComponentEvents  (DeviceKey,  jobId, noticeId, statusType, statusValue, UpdateTime) values ("
					+ "?, ?, ?, ?, ?, "
					+ dateStr
					+ ")";
				stmt = myConnection.prepareStatement(tmpStr);
				stmt.setInt(1, deviceKey);
				stmt.setString(2, jobID);
				stmt.setInt(3, noticeId);
				// install process status type
				stmt.setInt(4, 103);
				stmt.setInt(5, status);
			} // if latest status bit is set for updating only event.

			stmt.execute();

			// Only switches that report status 1 store the log page URL; for any other device or
			// status the logUrl argument is ignored.
			if (dev.getDeviceType().equals("Switch") && status == 1) {
				stmt.close();
				tmpStr = "update SWComponentEvents set logURL=?" +
							" where deviceKey=?" +
							" AND jobId=?";
				stmt = myConnection.prepareStatement(tmpStr);
				stmt.setString(1, logUrl);
				stmt.setInt(2, deviceKey);
				stmt.setString(3, jobID);
				stmt.execute();	
			}

			// Status 3 (download started) and 98 leave the job target state unchanged. Status 1
			// and 2 mark the target complete, 95 marks it cancelled, and any other code marks it
			// failed.
			if(((status != 3) && (status != 98))) {
				MxAutomationJobIfc jobIfc = (MxAutomationJobIfc) MxJobManager.getJobIfc(jobID);
				MxJob job = jobIfc.getJob();
				MxTargetStatus stat = job.getTargetStatus(dev.getObjectID());
				MxTargetState_t targetStat = null;
				switch(status) {
					case 1:
					case 2: targetStat = MxTargetState_t.COMPLETE;
									break;
					case 95:	targetStat = MxTargetState_t.CANCELLED; //	Task Aborted, causing task cancel..
									break;
					default:	targetStat = MxTargetState_t.FAILED;
								
				}
				stat.setState(targetStat);
				job.addTargetStatus(stat);
				jobIfc.updateJobStatus(job);
				jobIfc.updateTargetStatus((stat));
			} // end if (status != 3 ....)
		} // try catch/finally block
		catch (SQLException sqle) {
			DebugOutput.log(
			  swDeploymentDebug,
			  4,
			  "SWD:log: SQL Exception " + sqle);
			sqle.printStackTrace();
			return;
		} catch (Exception e) {
			DebugOutput.log(swDeploymentDebug, 4, "SWD:log: Exception " + e);
			e.printStackTrace();
			return;
		} finally {
			SWComponentEventHandler.closeConnection(myConnection, stmt, rSet);
			// This runs in finally, so the notice is updated for every status except 3, even when
			// the database work above failed. It is not reached after the early returns for a
			// deleted device or a null notice.
			if (status != 3)
				SWComponentEventHandler.updateNotice(no.getAlertId(), status);
		}
	};

	/**
	 * Overloaded method that calls the other logDeviceStatus method with a
	 * null url
	 *
	 * @param dev  the MxNode object for which the status refers
	 * @param no  the notice
	 * @param status  the status of the operation
	 */
	public void logDeviceStatus(MxNode dev, AlertObject no, int status) {
		logDeviceStatus(dev, no, status, null);
	}

	/**
	 * Used to determine what state the job will be set to when completed.
	 * If task was cancelled, self completion and banging on event should 
	 * be stopped so that the task knows it was cancelled.  Otherwise, 
	 * when super calls completedTask, the job will be moved to a complete
	 * state overwriting cancelled. 
	 */
	public MxJobState_t getFinalJobState() {
		// The cancelled state is reported here so that the final job state does not overwrite a
		// cancellation with COMPLETE.
		if (getIsTaskCancelled()) {
			
			return MxJobState_t.Values.CANCELLED;
				
		} else {
			return MxJobState_t.Values.COMPLETE;
				
		} // end if getIsTaskCancelled()
	}



}; // SWDeploymentComponent
