package com.hp.mx.core.taskmanager.components;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.ConstructionStateListener;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.ErrorObject;
import com.hp.mx.core.taskmanager.MxAutomationJobIfc;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Holds per-run task, job, device and target status state, reset at construction start and end so
 * each run starts clean.
 */
public class DefaultDeviceAutomationTask extends ManagementAutomatableAdapter implements ConstructionStateListener {

	// ==== Members ================================================
	protected static final DebugSubsystem myTaskDebug = DebugOutput.getDebugSubsystem("TaskExecution", "This debug level is for the task execution engine, iterator, etc. ");

	private MxRunnableTask myCurrentTask = null;

	private MxJob myJob = null;

	private MxAutomationJobIfc myJobIfc = null;

	private TaskUserParameters myDataModel = null;

	private MxNode myCurrentDevice = null;

	private AlertObject myNoticeObject = null;

	private MxTargetStatus myCurrentTargetStatus = null;

	public DebugSubsystem getDebugLogger() {
		return myTaskDebug;
	}

	// ==== Methods ================================================

	/**
	 * Set the MxRunnable task being processed by this automation component
	 */
	public void setRunnableTask(MxRunnableTask theRunnableTask) {
		// we are a singleton task at the top of the task, set by first component
		// in path only
		if (this.myCurrentTask == null) {
			myCurrentTask = theRunnableTask;
			myTaskDebug.fine("DefAutomationTask: Set task Object " + theRunnableTask.getNameString());
			// get the data model from the task's tool parameters
			setDataModel(theRunnableTask.getToolParameters());
			String jobId = myCurrentTask.getJobID();
			// A failure to load the job is only logged, leaving the job null; later calls to
			// getIsTaskCancelled would then throw.
			try {
				myTaskDebug.fine("Got Job ID of " + jobId);
				myJobIfc = (MxAutomationJobIfc) MxJobManager.getJobIfc(jobId);
				myJob = myJobIfc.getJob();
				// set the date - start
				myJob.setStartTimeNow();
				// set the status of this job to running before the automation
				myJob.setState(MxJobState_t.Values.RUNNING);
				// write the updated time out -
				myJobIfc.updateJobStatus(myJob);
			} catch (Exception ex) {
				myTaskDebug.exception(ex);
			}
		}
	}

	/**
	 * Return the MxRunnable task being processed by this automation component
	 */
	public MxRunnableTask getRunnableTask() {
		return myCurrentTask;
	}

	/**
	 * Return the remote job which this task is operating out of
	 */
	public MxJob getJobForTheTask() {
		return myJob;
	}

	// -----------------------------------------------------------------
	public void start() {
		// add myself as a ConstructionStart and Stop Listener
		try {
			this.getConstruction().addConstructionStart(this);
			this.getConstruction().addConstructionEnd(this);
		} catch (Throwable e) {
			myTaskDebug.error("in DefaultDeviceAutomationTask - attempt to add construction start/end listeners already set.");
			myTaskDebug.exception(e);
		}
		super.start();
	}

	public void stop() {
		this.getConstruction().removeConstructionStart(this);
		this.getConstruction().removeConstructionEnd(this);
		super.stop();
	}

	public void destroy() {
	}

	// ====== ConstructionStateListener methods ====================
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hp.mx.core.automation.ConstructionStateListener#constructionStarting(com.hp.mx.core.automation.ConstructionStateEvent)
	 */
	public void constructionStarting(ConstructionStateEvent cse) {
		myTaskDebug.fine("DefAutomationTask: Construction starting ");
		myDataModel = null;
		myCurrentTask = null;
		myNoticeObject = null;
		myJob = null;
		myCurrentTargetStatus = null;
		myCurrentDevice = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hp.mx.core.automation.ConstructionStateListener#constructionCompleted(com.hp.mx.core.automation.ConstructionStateEvent)
	 */
	public void constructionCompleted(ConstructionStateEvent cse) {
		try {
			myTaskDebug.fine("DefAutomationTask: Construction completed " + myCurrentTask.getNameString());
			myJob.setEndTimeNow();
			// only set paused etc, do not reset cancel status
			if (this.getIsTaskCancelled() == false) {
				myJob.setState(this.getFinalJobState());
				this.updateCurrentTargetStatus(this.getFinalTargetState());
			}
			// update the job to the *tm and the mxJob objects.
			myJobIfc.updateJobStatus(myJob);
		} catch (Exception ex) {
			// Reached when no target ran, since job or task can still be null.
			myTaskDebug.error("Task complete error, may be no targets to get job set " + this.ComponentName());
			myTaskDebug.exception(ex);
		}
		myDataModel = null;
		myCurrentTask = null;
		myNoticeObject = null;
		myJob = null;
		myCurrentTargetStatus = null;
		myJobIfc = null;
	}

	public MxJobState_t getFinalJobState() {
		if (this.getIsTaskCancelled() == true) {
			return MxJobState_t.Values.CANCELLED;
		}
		return MxJobState_t.Values.COMPLETE;
	}

	/**
	 * Cancellation wins; otherwise a terminal last target state is reported as is and anything
	 * else becomes COMPLETE.
	 */
	public MxTargetState_t getFinalTargetState() {
		if (this.getIsTaskCancelled() == true) {
			return MxTargetState_t.CANCELLED;
		}

		// If we have a last target state that is terminal use it, else always
		// succeed.
		if (this.myCurrentTargetStatus != null) {
			MxTargetState_t lastState = this.getCurrentTargetStatus().getState();
			// For example things like device not found are not job failures,
			// some what confusing, just convey these info in the target status
			// and complete.
			if (lastState.isTerminal()) {
				return lastState;
			}
		}

		return MxTargetState_t.COMPLETE;
	}

	/**
	 * Requires a job to be set; with none this throws a NullPointerException.
	 */
	public boolean getIsTaskCancelled() {
		return this.myJob.getState().equals(MxJobState_t.Values.CANCELLED);
	}

	public MxTargetStatus getCurrentTargetStatus() {
		return this.myCurrentTargetStatus;
	}

	/**
	 * Does nothing when there is no job or no status, so callers before a job is loaded are
	 * silently ignored.
	 */
	public void updateCurrentTargetStatus(MxTargetStatus targetStatus) {
		if (this.myJob != null && targetStatus != null) {
			// use a copy so RMI does not trump.
			this.myJob.addTargetStatus((MxTargetStatus) targetStatus.clone());
		} else {
			return;
		}
		this.reportStatusChange(targetStatus);
	}

	private void reportStatusChange(MxTargetStatus targetStatus) {
		try {
			// Always sends the current target status, not the one passed in; both are the same
			// object for the calls made in this class.
			this.myJobIfc.updateTargetStatus((MxTargetStatus) this.myCurrentTargetStatus.clone());

			// check if we finished the job and overwrite the status.
			if (this.myJob.getState().isTerminal()) {
				this.myJobIfc.updateJobStatus(this.myJob);
			}
		} catch (Exception ex) {
			this.myTaskDebug.exception(ex);
		}
	}

	/**
	 * With no current status only the null check in the overload stops it, so nothing is sent.
	 */
	public void updateCurrentTargetStatus(MxTargetState_t targetState) {
		if (myCurrentTargetStatus != null) {
			this.getCurrentTargetStatus().setState(targetState);
		}
		updateCurrentTargetStatus(this.getCurrentTargetStatus());
	}

	public String ComponentName() {
		return new String("DefaultTaskComponent");
	}

	public String GetDebugInfo() {
		if (myCurrentDevice != null)
			return "Current Device " + myCurrentDevice.getDeviceName();
		return "";
	}

	public String getDetailHtml(boolean checkIfImplemented) {
		return "";
	}

	public MxNode getDevice() {
		return myCurrentDevice;
	}

	public void setDevice(MxNode dev) {
		myCurrentDevice = dev;
		if (dev == null) {
			this.getDebugLogger().fine("Default task has null device, deleted?");
		}
	}

	/**
	 * Needs both a device and a job; the new status starts PENDING, or CANCELLED if the job
	 * already was.
	 */
	private void createTargetStatus() {
		if (myCurrentDevice == null || myJob == null) {
			return;
		}
		myCurrentTargetStatus = new MxTargetStatus(myJob.getJobID(), myCurrentDevice.getDeviceName(), myCurrentDevice.getObjectID());
		if (this.getIsTaskCancelled()) {
			myCurrentTargetStatus.setState(MxTargetState_t.CANCELLED);
		} else {
			myCurrentTargetStatus.setState(MxTargetState_t.PENDING);
		}
		this.updateCurrentTargetStatus(myCurrentTargetStatus);
	}

	public void setNotice(AlertObject notice) {
		myNoticeObject = notice;
	}

	public AlertObject getCurrentNotice() {
		return myNoticeObject;
	}

	public TaskUserParameters getDataModel() {
		return myDataModel;
	}

	public MxUser getTaskExecutingUser() {
		MxUser taskUser = null;
		try {
			MxObjectID userObjectId = new MxObjectID(new MxUserName(this.getRunnableTask().getTaskOwner()));
			taskUser = MxUserController.getDefaultController().getUser(userObjectId);
		} catch (MxException e) {
			taskUser = null;
		}

		return taskUser;
	}

	public void setDataModel(TaskUserParameters theDataModel) {
		myDataModel = theDataModel;
	}

	/**
	 * Always true, so the next component in the path always runs.
	 */
	public boolean determineOutputState(boolean comingFromPath) {
		// on the first component that executes, create the log status
		createTargetStatus();
		return true;
	}

	/**
	 * Stores the resource id and details as two standard-output lines and completes the target
	 * with code 0 when the severity is OK, otherwise fails it with the error's exception. Requires
	 * a current target status.
	 */
	protected void createMxTargetStatusLogData(ErrorObject errobj) {
		// get the first target status created.
		// create the log, add the out

		this.getDebugLogger().fine("writing common MxEvent log data ");
		// exit code 0 - forced, just set it in case we have multiple events
		myCurrentTargetStatus.setExitCode(0);
		// create the MxTarget output with the correct ID's.
		MxTargetOutput output = new MxTargetOutput(myCurrentTargetStatus.getJobID(), myCurrentTargetStatus.getNodeID());
		// set the output
		String errorList[] = new String[2];
		errorList[0] = errobj.getErrResourceId();
		errorList[1] = errobj.getErrorDetails();
		output.setStdOut(errorList);
		
		// Set the updated output object to the target.
		myCurrentTargetStatus.setOutput(output);			
		
		output.setExitCode(0);
		if (errobj.getErrorStatus().equals(AlertSeverity.OK)) {
			myCurrentTargetStatus.complete(0);
		} else {
			myCurrentTargetStatus.fail(errobj.getErrorException());
		}
		updateCurrentTargetStatus(myCurrentTargetStatus);
	}

	/**
	 * Records one noticeDetails row for the error and raises the notice's severity if the error's
	 * is higher; all failures are logged and swallowed.
	 */
	protected void writeTaskLogData(ErrorObject errobj) {
		Connection myConnection = null;
		ResultSet rSet = null;
		Statement stmt = null;

		boolean isInsert = false;

		try {
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("logDeviceTaskStatus");
			int sevVal = AlertSeverity.INFORMATIONAL.getNoticeSeverity();
			Timestamp ts = new Timestamp((new Date()).getTime());
			if (errobj == null) {
				myTaskDebug.severe("ERROR, the error log data object cannot be null ");
				throw new NullPointerException();
			}
			AlertSeverity ns = errobj.getErrorStatus();
			if (ns != null) {
				// The severity only ever increases here, never drops to a lower one.
				if (ns.isGreaterThan(errobj.getNoticeObject().getSeverity())) {
					errobj.getNoticeObject().setSeverity(ns);
				}
				sevVal = ns.getNoticeSeverity();
			}
			myTaskDebug.log(20, "logging error status of task " + errobj.getErrorDetails());
			StringBuffer sb = new StringBuffer(256);
			sb.append("insert into noticeDetails  ");
			sb.append(" ( NoticeId, jobNoticeId, timeStamp, status, resourceId, details ) ");
			sb.append(" values  (");
			sb.append(errobj.getNoticeObject().getAlertId());
			sb.append(",");
			sb.append(getDevice().getDiscoveredDeviceEventId());
			// The timestamp is embedded as text and converted with style 101 by the database.
			sb.append(", convert(datetime,'");
			sb.append(ts);
			sb.append("',101),");
			sb.append(sevVal);
			// resource id and details are bound as parameters
			sb.append(",?,?)");
			PreparedStatement pstmt = myConnection.prepareStatement(sb.toString());
			stmt = pstmt;
			pstmt.setString(1, errobj.getErrResourceId());
			pstmt.setString(2, errobj.getErrorDetails());
			pstmt.execute();
			sb = null;

		} catch (SQLException sqle) {
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4, "SDT:log: Exception " + sqle);
		} catch (Exception sqle) {
			myTaskDebug.exception(sqle);
			myTaskDebug.log(4, "SDT:log: Exception " + sqle);
		} finally {
			try {
				if (rSet != null) {
					rSet.close();
					rSet = null;
				}
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch (Exception sqle) {
				myTaskDebug.log(1, "DatabaseError:disk threashold log device   " + sqle);
			}
			try {
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			} catch (SQLException sqle) {
			}
		}
	}
}
