/*
 * Runs a group-configuration task against each target device. Each device reaching
 * determineOutputState is loaded into a pooled GroupConfigurator and run on a fixed-size
 * ThreadCache, and the outcome comes back through threadCompletedRun. A device that reports
 * DEVICE_NOT_RESPONDING can be handed to a separate wake-up ThreadCache when the task model allows
 * waking, and if it wakes it is queued and configured once more. The calls start,
 * constructionStarting, determineOutputState (once per target), constructionCompleted and stop set
 * up the pools, reset the per-run lists, dispatch the work and then wait for all of it before the
 * run's single group-operation alert is made ACTIVE. Each device outcome is inserted into
 * GC_TaskResults, and its severity can raise the alert's severity.
 */
package com.hp.mx.core.tools.groupconfiguration;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.InvalidAlertTypeNameException;
import com.hp.mx.core.alertmanager.UndefinedAlertException;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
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
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.objectspace.jgl.Queue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

@SuppressWarnings("serial")
public class GroupConfigComponent extends DefaultDeviceAutomationTask implements ThreadCacheCallback {
	/**
	 * Used by start when the GroupConfigThreadCount setting is absent.
	 */
	public final static int DEFAULT_THREAD_COUNT = 1;
	/**
	 * start resets this to 0 and then increments it, so after any start it is 1; stop decrements
	 * it and drops the shared queue only when it reaches 0.
	 */
	private static int GroupConfigQueueUseCount = 0;
	private ThreadCache GroupConfigThreadCache=null;
	private ThreadCache WakeDeviceThreadCache=null;
	private int ThreadCount=DEFAULT_THREAD_COUNT;
	/**
	 * Static pool of reusable GroupConfigurator objects shared by every instance;
	 * popGroupConfigObj takes one per device and threadCompletedRun returns it.
	 */
	public static transient Queue GroupConfigJobQueue=null;
	/**
	 * Overwritten in start from GroupConfigWakeDeviceThreadCount, whose default there is 15.
	 */
	private int WakeDevThreadCount=5;
	private transient int noticeId;
	/**
	 * The one group-operation alert for the current run; it is passed to every logDeviceStatus
	 * call and to each configurator, so all device results share its job id and severity.
	 */
	private transient AlertObject theTaskNotice=null;
	/**
	 * Set by constructionStarting and cleared after the first alert-creation attempt, so at most
	 * one alert is built per run.
	 */
	private boolean logNewEvents=false;
	private int totalDevs=0;
	private int totalTime=0;

	public static DebugSubsystem groupConfigurationDebug = DebugOutput.getDebugSubsystem("GroupConfig");
	private transient GCTaskModel theGcTaskModel;
	/**
	 * Once set by a target that did not arrive through the path, every later doTheConfiguration
	 * call in the run, wake-up retries included, marks its target CANCELLED instead of configuring
	 * it.
	 */
	private transient boolean taskWasCancelled= false;

	/**
	 * Result codes read from GroupConfigurator.getErrorCode and turned into a status string id and
	 * severity by logDeviceStatus(int).
	 */
	public static final int NO_ERROR=0;
	public static final int DEVICE_REMOVED=1;
	public static final int NO_DEVICE_ADDRESS=2;
	public static final int DEVICE_NOT_RESPONDING=3;
	public static final int HTTP_DISABLED=4;
	public static final int HTTP_NOT_ON_AGENT=5;
	public static final int NO_HMMOS_ON_DEVICE=6;
	public static final int TASK_CANCELLED=7;
	public static final int DEVICE_COULD_NOT_WAKE=8;
	public static final int AGENT_NOT_ON_DEVICE=9;
	public static final int REPLY_PROCESS_ERROR=10;
	public static final int CONFIG_REQUEST_PROCESS_ERROR=11;
	public static final int CONFIG_REQUEST_SEND_ERROR=12;
	public static final int NO_CONFIGURATION_CHANGE=13;
	public static final int USER_NOT_AUTHORIZED=14;
	public static final int USER_ACCESS_NOT_SET=15;
	public static final int DEVICE_WILL_NOT_WAKE=16;
	public static final int ERR_AGENT_ELM_ERROR=17;
	public static final int ERR_CERT_EXPIRED_ERROR=18;
	public static final int ERR_CERT_UNTRUSTED_ERROR=19;
	public static final int TASK_RUNONCIM7=20;
	public static final int AGENTS_NOT_RESPONDING=21;
	public static final int ERR_CERT_UNKNOWN=22;
	public static final int ERR_PEER_NOT_AUTH=23;
	public static final int ERR_SSL_MISCONFIG=24;
	public static final int ERR_SSL_PROTOCOL=25;

	/**
	 * Devices whose wake-up is in progress: each is added before its WakeDeviceThread is
	 * dispatched and removed in the wake callback. constructionCompleted waits until this list is
	 * empty.
	 */
	Vector wakeupPendingList= null;
	/**
	 * Devices that woke successfully and await a second configuration attempt; only
	 * checkTheWokenDevices drains it.
	 */
	Queue  wokenupDevicesToBeConfigured=null;

	/**
	 * Method for setting the data model or configuration information 
	 * for the specific task
	 * @param theDataModel static data about a task that is used by the task
	 */
	public void setDataModel(TaskUserParameters theDataModel){
		// The cast requires the model to be a GCTaskModel; any other TaskUserParameters throws
		// ClassCastException after the base class has already stored it.
		super.setDataModel(theDataModel);
		theGcTaskModel = (GCTaskModel)theDataModel;
	}

	public void start(){
		super.start();
		GroupConfigThreadCache = new ThreadCache("Group Config");
		WakeDeviceThreadCache = new ThreadCache("Group Config Wakeup");
		// The pool gets ThreadCount + WakeDevThreadCount + 1 configurators; with the defaults that
		// is 1 + 15 + 1 = 17.
		GroupConfigJobQueue=new Queue();
		GroupConfigQueueUseCount=0;
		// Integer.valueOf throws NumberFormatException if the setting is not a whole number, which
		// aborts start.
		ThreadCount=Integer.valueOf(GlobalSettings.getProperty("GroupConfigThreadCount",
				new Integer(DEFAULT_THREAD_COUNT).toString()));
		WakeDevThreadCount=Integer.valueOf(GlobalSettings.getProperty("GroupConfigWakeDeviceThreadCount","15"));
		for(int x=0;x<(ThreadCount+WakeDevThreadCount+1);x++){
			GroupConfigJobQueue.add(new GroupConfigurator());
		}
		GroupConfigQueueUseCount++;

		// With growing disabled, at most ThreadCount configurations run at once and further
		// devices wait for a free thread.
		GroupConfigThreadCache.setCachesize(ThreadCount);
		GroupConfigThreadCache.setMinCacheSize(0);
		GroupConfigThreadCache.setGrowAsNeeded(false);
		GroupConfigThreadCache.setIdleTimeout(300000);
		GroupConfigThreadCache.initialize();

		WakeDeviceThreadCache.setCachesize(WakeDevThreadCount);
		WakeDeviceThreadCache.setGrowAsNeeded(false);
		WakeDeviceThreadCache.setIdleTimeout(300000);
		WakeDeviceThreadCache.initialize();
		DebugOutput.log(groupConfigurationDebug, 6,"GCC: Group Config initted with " + ThreadCount + " threads");
	}

	public void stop(){
		// Only the configuration cache is shut down here; the construction start and end listeners
		// are removed before the base class stops.
		GroupConfigThreadCache.shutDown();
		GroupConfigThreadCache=null;
		GroupConfigQueueUseCount--;
		if(GroupConfigQueueUseCount==0){
			GroupConfigJobQueue=null;
		}
		getConstruction().removeConstructionStart(this);
		getConstruction().removeConstructionEnd(this);
		super.stop();
	}
	/**
	 * Fresh per-run state, so cancellation and pending wake-ups from an earlier run never carry
	 * over.
	 */
	public void constructionStarting(ConstructionStateEvent cse) {
		super.constructionStarting(cse);
		taskWasCancelled = false;
		logNewEvents=true;
		wakeupPendingList=new Vector(10);
		wokenupDevicesToBeConfigured = new Queue();
	}
	public void constructionCompleted(ConstructionStateEvent cse) {
		//we can't exit till all devices are fully cooked.
		while(GroupConfigThreadCache.getThreadsInUse()>0 ||
				wakeupPendingList.size() > 0 ||
				wokenupDevicesToBeConfigured.size()>0){
			DebugOutput.log(groupConfigurationDebug,6,"GCC: Waiting for GC task threads to complete... Cfg " +
					GroupConfigThreadCache.getThreadsInUse() +
					" Waking " + wakeupPendingList.size() +
					" Woken " + wokenupDevicesToBeConfigured.size());
			try{
				Thread.sleep(5000l);
			}
			catch(Exception ex){}
			checkTheWokenDevices();
		}

		// The alert moves from INPROGRESS to ACTIVE at the end of the run; update failures are
		// ignored.
		if(theTaskNotice!=null){
			theTaskNotice.setState(AlertState.ACTIVE.getEventStateId());
			try {
				AlertController.getDefaultController().updateAlert(theTaskNotice);
			}
			catch (UndefinedAlertException ex1) {
			}
			catch (MxObjectPersistenceException ex1) {
			}
		}
		// Cleared so the next run builds its own alert.
		theTaskNotice = null;
		noticeId = 0;

		super.constructionCompleted(cse);
	}

	public String ComponentName(){
		return "Group Configuration!";
	}

	public String GetDebugInfo(){
		if(totalDevs>0){
			// Integer division: 25 seconds over 10 devices gives Average=2.
			return("Ran on "+ totalDevs +" devices for "+ totalTime + " Secs, Average="+ (totalTime/totalDevs)); 
		}
		else{
			return("");
		}
	}

	/**
	 * Method to determine the output state
	 * @return boolean true if the task has passed processing
	 */
	public boolean determineOutputState(boolean comingFromPath) {
		super.determineOutputState(comingFromPath);
		updateCurrentTargetStatus(MxTargetState_t.RUNNING);
		//Now that we are here.... we will create the events just in case we come back for more.
		DebugOutput.log(groupConfigurationDebug,20,"GCC: determineOutputState() - logNewEvents = " +logNewEvents);
		AlertObject curAlert=getCurrentNotice();
		// A target whose current notice is itself a group-operation alert is marked FAILED and
		// returns true without any configuration.
		if(curAlert != null && curAlert.getAlertTypeObj()!=null 
				&& curAlert.getAlertTypeObj().getNameString().equals("compaq.task.groupOperation")){
			updateCurrentTargetStatus(MxTargetState_t.FAILED);
			return true;// we aren't really doing anything here.
		}

		// Builds the run's alert: the group-operation type, state INPROGRESS, severity
		// INFORMATIONAL, attached to the local management server device and the task's job.
		// Alert-type lookup failures are logged and any other exception is dropped; either way
		// logNewEvents is cleared, so creation is not retried and the unsaved AlertObject stays in
		// theTaskNotice.
		if(logNewEvents){
			try{
				theTaskNotice=new AlertObject();
				try{
					AlertTypeObject theAlertType = AlertController.getDefaultController().getAlertType("compaq.task.groupOperation");

					theTaskNotice.setType(theAlertType.getKey());
					theTaskNotice.setAlertTypeObj(theAlertType);
					theTaskNotice.setState(AlertState.INPROGRESS.getEventStateId());
					theTaskNotice.setSeverity(AlertSeverity.INFORMATIONAL);
					theTaskNotice.setDeviceKey(DiscoverTheCMSLocalHost.getTheXeDevice().getDeviceKey());
					theTaskNotice.setRelatedJobId(getJobForTheTask().getJobID());
					AlertController.getDefaultController().addAlert(theTaskNotice);
				}
				catch (UndefinedAlertTypeException udal) {
					//Oops, can't log this guy....
					myTaskDebug.log(5, "Attempted to add an alert without valid alert type ");
					myTaskDebug.exception(udal);
				}
				catch (InvalidAlertTypeNameException udal) {
					//Oops, can't log this guy....
					myTaskDebug.log(5, "Attempted to add an alert without valid alert type ");
					myTaskDebug.exception(udal);
				}
				DebugOutput.log(groupConfigurationDebug,20,"GCC: Creating a new group config task event");

			}catch (Exception ex){
			}
			logNewEvents=false;
		}
		// A missing or deleted device fails at once without taking a configurator.
		if(getDevice()==null || getDevice().isDeviceDeleted()){
			//trivial deleted, remove it from the queue
			updateCurrentTargetStatus(MxTargetState_t.FAILED);
			return false;
		}
		// Besides cancelling this target, setting taskWasCancelled makes doTheConfiguration cancel
		// every later target in the run.
		if(!comingFromPath){
			//not reached through the path: treat as cancelled
			DebugOutput.log(groupConfigurationDebug,15,"GCC: Group Config was cancelled..");
			logDeviceStatus(getDevice(), null, /*Active Events*/theTaskNotice,TASK_CANCELLED);
			taskWasCancelled = true;
			updateCurrentTargetStatus(MxTargetState_t.CANCELLED);
			return false;
		}
		//Trying to do the config on the CMS Server itself.....
		if(DiscoverTheCMSLocalHost.getTheXeDevice().getDeviceKey()==getDevice().getDeviceKey()){
			DebugOutput.log(groupConfigurationDebug,15,"GCC: Group Config was run on the CIM7 server");
			logDeviceStatus(getDevice(), null, /*Active Events*/theTaskNotice, TASK_RUNONCIM7);
			updateCurrentTargetStatus(MxTargetState_t.FAILED);
			return false; // Complete immediately.
		}
		// Returns true while the configurator is still running; the final state of the target is
		// set later in threadCompletedRun. Woken devices are also drained here on the task thread.
		doTheConfiguration(getDevice(),getCurrentTargetStatus(), false);
		checkTheWokenDevices();
		return true; //completion is reported through threadCompletedRun
	}

	private void checkTheWokenDevices() {
		// Each woken device is configured with wasFromWakeup true, so if it still does not respond
		// it fails instead of being woken again.
		while(wokenupDevicesToBeConfigured.size()>0){
			targetDeviceAndStatus devcAndStatus=(targetDeviceAndStatus) wokenupDevicesToBeConfigured.pop();
			MxNode pendingDev=devcAndStatus.getDevice();
			MxTargetStatus pendingStatus = devcAndStatus.getTargetStatus();
			DebugOutput.log(groupConfigurationDebug,10, "GCC: Retrying Group Config after wakeup " + pendingDev.getDeviceName());
			doTheConfiguration(pendingDev, pendingStatus, true);
		}
	}

	/**
	 * Uses the given target status rather than the current one, so a wake-up retry updates the
	 * status object of its original target.
	 */
	private void doTheConfiguration(MxNode theDevice, MxTargetStatus targetStatus, boolean wasFromWakeup){
		if(theDevice==null || theDevice.isDeviceDeleted()){
			//trivial deleted, remove it from the queue
			targetStatus.setState(MxTargetState_t.FAILED);
			updateCurrentTargetStatus(targetStatus);
			return;
		}
		if(taskWasCancelled){
			logDeviceStatus(theDevice, null, /*Active Events*/theTaskNotice,TASK_CANCELLED);
			targetStatus.setState(MxTargetState_t.CANCELLED);
			updateCurrentTargetStatus(targetStatus);
			return;
		}
		DebugOutput.log(groupConfigurationDebug,10, "GCC: Working " + theDevice.getDeviceName());
		// Configurators are reused across devices, so clear runs before the new device, user,
		// alert, model and status are set.
		GroupConfigurator theGc=popGroupConfigObj();
		theGc.clear();
		theGc.setDevice(theDevice);
		theGc.setRunnableTask(getRunnableTask());
		theGc.setTaskUser(getTaskExecutingUser());
		theGc.setAssociatedNotice(theTaskNotice);
		theGc.setGCModel(theGcTaskModel);
		theGc.setHadAttemptedToWakeOnce(wasFromWakeup);
		theGc.setTargetStatus(targetStatus);
		// Passing this as the callback makes the cache call threadCompletedRun when the
		// configurator finishes.
		GroupConfigThreadCache.getThread(theGc,true,this, 600l);
	}
	/**
	 * Every configurator taken here is pushed back in threadCompletedRun, whatever the device's
	 * outcome.
	 */
	public synchronized GroupConfigurator popGroupConfigObj(){
		return((GroupConfigurator)GroupConfigJobQueue.pop());
	}
	public synchronized void pushGroupConfigObj(GroupConfigurator gc){
		GroupConfigJobQueue.add(gc);
	}
	/**
	 * For DEVICE_NOT_RESPONDING: if waking is disabled the target fails with DEVICE_WILL_NOT_WAKE;
	 * if this was already a wake-up retry it fails with DEVICE_COULD_NOT_WAKE; otherwise a wake-up
	 * is dispatched with the same target status. Any other error code marks the target COMPLETE.
	 */
	public void threadCompletedRun(Runnable myGc) {
		if (myGc instanceof GroupConfigurator) {
			GroupConfigurator theGc=(GroupConfigurator)myGc;
			// The status is first pushed as the configurator left it, then overwritten by the
			// branch below.
			updateCurrentTargetStatus(theGc.getTargetStatus());
			DebugOutput.log(groupConfigurationDebug,10,"GCC: Got thread callback done ");
			if(theGc.getErrorCode()==DEVICE_NOT_RESPONDING){
				if(!theGc.getGCModel().getWakeDevice()){
					logDeviceStatus(theGc.getDevice(), null, /*Active Events*/theTaskNotice, DEVICE_WILL_NOT_WAKE);
					MxTargetStatus tStatus = theGc.getTargetStatus();
					tStatus.setState(MxTargetState_t.FAILED);
					updateCurrentTargetStatus(tStatus);
				}
				else{
					if(theGc.getHadAttemptedToWakeOnce()){
						logDeviceStatus(theGc.getDevice(), null, /*Active Events*/theTaskNotice, DEVICE_COULD_NOT_WAKE);
						MxTargetStatus tStatus = theGc.getTargetStatus();
						tStatus.setState(MxTargetState_t.FAILED);
						updateCurrentTargetStatus(tStatus);
					}
					else{
						// The device is listed as pending before the wake thread starts, so
						// constructionCompleted cannot finish while the wake is in progress.
						wakeupPendingList.addElement(theGc.getDevice());
						WakeDeviceThread theWaker=new WakeDeviceThread();//consider: If the WakeOnLanThread is not already "waking" then dont wake it again.
						theWaker.setDevice(theGc.getDevice());
						theWaker.setTargetStatus(theGc.getTargetStatus());
						WakeDeviceThreadCache.getThread(theWaker,true,this, 600l);
					}
				}
			}
			else{
				MxTargetStatus tStatus = theGc.getTargetStatus();
				tStatus.setState(MxTargetState_t.COMPLETE);
				updateCurrentTargetStatus(tStatus);
			}
			pushGroupConfigObj(theGc);
		}
		else if (myGc instanceof WakeDeviceThread) {
			WakeDeviceThread theWaker=(WakeDeviceThread)myGc;
			DebugOutput.log(groupConfigurationDebug,10,"GCC: Got thread wake callback done ");
			if(theWaker.getStatus()){
				DebugOutput.log(groupConfigurationDebug,15,"GCC: Got thread wake sucess, queue device ");
				targetDeviceAndStatus devcAndStatus = new targetDeviceAndStatus(theWaker.getDevice(), theWaker.getTargetStatus());
				wokenupDevicesToBeConfigured.push(devcAndStatus);
			}
			else{
				logDeviceStatus(theWaker.getDevice(), null, /*Active Events*/theTaskNotice, DEVICE_COULD_NOT_WAKE);
				MxTargetStatus tStatus = theWaker.getTargetStatus();
				tStatus.setState(MxTargetState_t.FAILED);
				updateCurrentTargetStatus(tStatus);
				DebugOutput.log(groupConfigurationDebug,15,"GCC: got thread wake error, done with device ");
			}
			// Removal from the pending list comes after the push to the woken queue, so
			// constructionCompleted's wait condition never sees both empty while the device still
			// needs work.
			wakeupPendingList.removeElement(theWaker.getDevice());
		}
	}

	public void destroy() {
	}

	/**
	 * Carries a woken device together with its original target status between the wake callback
	 * and checkTheWokenDevices.
	 */
	public class targetDeviceAndStatus {

		MxNode myDevice;
		MxTargetStatus myTargetStatus;

		public targetDeviceAndStatus(MxNode dvc, MxTargetStatus status) {
			myDevice = dvc;
			myTargetStatus = status;
		}
		public void setDevice(MxNode dvc) {
			myDevice = dvc;
		}
		public MxNode getDevice() {
			return myDevice;
		}
		public void setTargetStatus(MxTargetStatus status) {
			myTargetStatus = status;
		}
		public MxTargetStatus getTargetStatus() {
			return myTargetStatus;
		}
	}

	/**
	 * Writes one GC_TaskResults row unless the device is deleted. theAlert and sev must be
	 * non-null, and the alert's severity is raised, never lowered, to sev. Database errors are
	 * logged and not thrown, and the connection is released in the finally block.
	 */
	public static void logDeviceStatus(MxNode dev,String curHmmo, AlertObject theAlert, String status, String xmlDetails, AlertSeverity sev){
		Connection myConnection=null;
		ResultSet rSet=null;
		PreparedStatement stmt=null;
		boolean isInsert=false;
		if(dev.isDeviceDeleted()){
			return;
		}
		if(sev.isGreaterThan(theAlert.getSeverity())){
			theAlert.setSeverity(sev);
		}

		try{
			myConnection=DatabaseManager.getDefaultDatabase().getConnection("groupConfig.logDeviceStatus");
			String hmmoDbStr="";
			if(curHmmo!=null){
				hmmoDbStr=curHmmo;
			}
			else{
				hmmoDbStr="";
			}
			DebugOutput.log(groupConfigurationDebug,20,"GCC: Adding status (" + status + ") to DB.GC_TaskResults table");
			//Adding last known status information to db
			String dateStr = "getDate()";
			// Uses getDate() by default and current_timestamp when dbType is PostgreSQL.
			String dbType = GlobalSettings.getProperty("dbType", "MSSQL");
			if(dbType.equalsIgnoreCase("PostgreSQL")){
				dateStr= "current_timestamp";
			}
			String sqlQuery="";
			// With a status id such as "GCStatus.OK" the text goes to statusStringId; with a null
			// status, xmlDetails goes to OtherText.
			if(status == null){//status was not set we'll use xml details instead
				sqlQuery = "insert into GC_TaskResults  (DeviceKey,  JobID, HmmoId, TimeStamp, Severity,  OtherText) values  ("
					+dev.getDeviceKey() + ", ?, ?, " + dateStr +","+sev.getNoticeSeverity()+", ?)";
			}
			else{ //status ID was set here
				sqlQuery = "insert into GC_TaskResults  (DeviceKey,  JobID, HmmoId, TimeStamp, Severity, statusStringId) values  ("
					+dev.getDeviceKey() + ", ?, ?, " + dateStr +","+sev.getNoticeSeverity()+", ?)";
			}
			DebugOutput.log(groupConfigurationDebug,20,"GCC: SQL Query is: " +sqlQuery);
			stmt=myConnection.prepareStatement(sqlQuery);
			// job id, hmmo id and the status or details text are bound as parameters
			stmt.setString(1, String.valueOf(theAlert.getRelatedJobId()));
			stmt.setString(2, hmmoDbStr);
			// Parameter 3 fills whichever text column the chosen query names; if both status and
			// xmlDetails are null, String.valueOf stores the text "null".
			stmt.setString(3, String.valueOf(status == null ? xmlDetails : status));
			stmt.execute();
		}
		catch(SQLException sqle){
			DebugOutput.log(groupConfigurationDebug, 4, "GCC:log: SQL Exception " + sqle);
		}
		catch(Exception sqle){
			DebugOutput.log(groupConfigurationDebug, 4, "GCC:log: Exception " + sqle);
		}
		finally
		{
			try 
			{
				if (rSet != null) {
					rSet.close();
					rSet = null;
				}
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			}catch(SQLException sqle){
				DebugOutput.log(groupConfigurationDebug,1,"GCC: DatabaseError:group config log device   " + sqle);
			}
			try{
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			}
			catch (SQLException sqle)
			{}
		}
	}

	/**
	 * Maps an error code to a status string id and severity and then writes the row. For example,
	 * HTTP_DISABLED (4) gives "GCStatus.HttpDisabled" with MINOR severity, while DEVICE_REMOVED
	 * returns without writing anything.
	 */
	public static void logDeviceStatus(MxNode dev,String curHmmo, AlertObject alert,int errorCode){
		String statusStr = "";
		AlertSeverity sev = AlertSeverity.INFORMATIONAL;

		switch(errorCode){
			case NO_ERROR:
				statusStr = "GCStatus.OK";
				sev = AlertSeverity.OK;
				break;
			case TASK_CANCELLED:
				statusStr = "GCStatus.TaskCancelled";
				sev = AlertSeverity.INFORMATIONAL;
				break;
			case DEVICE_REMOVED:
				return; 
			case NO_DEVICE_ADDRESS:
				statusStr = "GCStatus.NoAddress";
				sev = AlertSeverity.MAJOR;
				break;
			case DEVICE_NOT_RESPONDING:
				statusStr = "GCStatus.AttemptWake";
				sev = AlertSeverity.INFORMATIONAL;
				break;
			case AGENTS_NOT_RESPONDING:
				statusStr = "GCStatus.agentNotResp";
				sev = AlertSeverity.MAJOR;
				break;
			case HTTP_DISABLED:
				statusStr = "GCStatus.HttpDisabled";
				sev = AlertSeverity.MINOR;
				break;
			case HTTP_NOT_ON_AGENT:
				statusStr = "GCStatus.NoAgents";
				sev = AlertSeverity.MINOR;
				break;			
			case AGENT_NOT_ON_DEVICE:
				statusStr = "GCStatus.HmmoNotOnDevice";
				sev = AlertSeverity.MINOR;
				break;
			case NO_HMMOS_ON_DEVICE:
				statusStr = "GCStatus.NoHmmos";
				sev = AlertSeverity.MINOR;
				break;
			case REPLY_PROCESS_ERROR:
				statusStr = "GCStatus.ProcessingReply";
				sev = AlertSeverity.MINOR;
				break;
			case CONFIG_REQUEST_PROCESS_ERROR:
				statusStr = "GCStatus.ErrorProcessingRequest";
				sev = AlertSeverity.MINOR;
				break;
			case CONFIG_REQUEST_SEND_ERROR:
				statusStr = "GCStatus.CouldNotSend";
				sev = AlertSeverity.MINOR;
				break;
			case NO_CONFIGURATION_CHANGE:
				statusStr = "GCStatus.NoChangeMade";
				sev = AlertSeverity.INFORMATIONAL;
				break;
			case USER_NOT_AUTHORIZED:
				statusStr = "GCStatus.Unauthorized";
				sev = AlertSeverity.MAJOR;
				break;
			case USER_ACCESS_NOT_SET:
				statusStr = "GCStatus.XeUserAccessNotSet";
				sev = AlertSeverity.MAJOR;
				break;
			case DEVICE_COULD_NOT_WAKE:
				statusStr = "GCStatus.CanNotWake";
				sev = AlertSeverity.MAJOR;
				break;
			case DEVICE_WILL_NOT_WAKE:
				statusStr = "GCStatus.WillNotWake";
				sev = AlertSeverity.MAJOR;
				break;
			case ERR_AGENT_ELM_ERROR:
				statusStr = "GCStatus.sslError";
				sev = AlertSeverity.MAJOR;
				break;
			case ERR_CERT_EXPIRED_ERROR:
				statusStr = "GCStatus.certExpired";
				sev = AlertSeverity.MAJOR;
				break;
			case ERR_CERT_UNTRUSTED_ERROR:
				statusStr = "GCStatus.certNotTrusted";
				sev = AlertSeverity.MAJOR;
				break;
			case ERR_CERT_UNKNOWN:
				statusStr = "GCStatus.certUnknown";
				sev = AlertSeverity.MAJOR;
				break;
			case ERR_PEER_NOT_AUTH:
				statusStr = "GCStatus.peerNotAuth";
				sev = AlertSeverity.MAJOR;
				break;
			case ERR_SSL_MISCONFIG:
				statusStr = "GCStatus.sslMisconfig";
				sev = AlertSeverity.MAJOR;
				break;
			case ERR_SSL_PROTOCOL:
				statusStr = "GCStatus.sslProtocol";
				sev = AlertSeverity.MAJOR;
				break;
			case TASK_RUNONCIM7:
				statusStr = "GCStatus.runOnCim7";
				sev = AlertSeverity.MAJOR;
				break;
			// An unrecognised code keeps the initial INFORMATIONAL severity.
			default:
				statusStr = "GCStatus.unknown";


		}
		GroupConfigComponent.logDeviceStatus(dev, curHmmo, alert, statusStr, null, sev);
	}
}
