/*
 * Runs the actions configured for an alert when it reaches this automation task. Actions run in a
 * fixed order: assign, clear, launch an application, page users, send e-mail, forward as trap,
 * write to the system log. determineOutputState first skips events that are too old or come from a
 * disabled node, then fills the task, job, owner, transaction and notice fields that the private
 * helpers read. One AutomationTaskStatus object is reused for every action. Its sub-type ID
 * changes per action, and updateTaskStatus persists one result row per job, notice and sub-type.
 */
package com.hp.mx.core.tools.actiononevents;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.controllers.TaskController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.AutomationTaskStatus;
import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.taskmanager.InvalidTaskNameException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableTaskFactory;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationTask;
import com.hp.mx.core.toolmanager.MxAppLaunchTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.alerts.handlers.NoticeHandlerInterface;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;

import java.io.StringWriter;
import java.util.Calendar;
import java.util.ListIterator;
import java.util.Locale;

/**
 * setDataModel must run before determineOutputState, because every action branch reads taskParams
 * and only setDataModel assigns it.
 */
public class ActionOnEventsComponent extends DefaultDeviceAutomationTask {

	protected static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("ActionOnEvents");

	public static final String COMPONENT_NAME = "Action on Events";

	/**
	 * Used as the paging-text length limit when the event is written to syslog on non-Windows
	 * hosts.
	 */
	public static final int MAX_UNIX_LOG_MSG_LENGTH = 128;

	/**
	 * Holds the same object passed to setDataModel, cast to the action-on-events parameter type.
	 */
	protected ActionOnEventsTaskParameters taskParams;

	/**
	 * This field and the four below are reassigned on each determineOutputState call, and the
	 * helper methods read them from there.
	 */
	protected MxRunnableTask task;

	protected MxJob job;

	protected MxUser taskOwner;

	protected MxCoreTransaction coreTransaction;

	protected AlertObject notice;

	protected Locale locale = Locale.getDefault();

	/**
	 * Shared by all instances and appended to launched task names. Because it is a double, the
	 * suffix prints as "0.0", "1.0" and so on.
	 */
	private static double nextAppLaunchTaskSuffix = 0.0;

	//Max Time allowed to process old events (5mins).
	//All old (> 5mins) events will be ignored.
	private final int MAX_TIME_WINDOW_ALLOWED = (1000 * 60) * 5;

	public void setDataModel(TaskUserParameters taskParameters) {
		super.setDataModel(taskParameters);
		// A parameter object of any other type throws ClassCastException here.
		taskParams = (ActionOnEventsTaskParameters) taskParameters;
	}

	public String ComponentName() {
		return (COMPONENT_NAME);
	}

	public void constructionStarting(ConstructionStateEvent cse) {
		super.constructionStarting(cse);
	}

	public void constructionCompleted(ConstructionStateEvent cse) {
		super.constructionCompleted(cse);
	}

	/**
	 * Returns false when not reached from a path, when task or job data can't be read, or when the
	 * event is skipped. Once the actions start it returns true, whatever each action's outcome.
	 */
	public boolean determineOutputState(boolean comingFromPath) {
		super.determineOutputState(comingFromPath);
		boolean bOutput = false;
		AutomationTaskStatus taskStatus;
		// Taken before the path check, so the notice field is refreshed even when the method
		// returns early.
		notice = super.getCurrentNotice();
		taskStatus = new AutomationTaskStatus();

		if (!comingFromPath) {
			return false;
		}
		// Filtering is on unless the setting is exactly "no"; any other value, including a missing
		// one, keeps it on.
		String filterOldEvents = GlobalSettings.getProperty("FilterOldAEHEvents", "yes");
		boolean shouldFilterOldEvents = true;
		if (filterOldEvents.equals("no")) {
			shouldFilterOldEvents = false;
		}
		try {
			task = super.getRunnableTask();
			taskOwner = super.getTaskExecutingUser();
			// The transaction carries the executing user's ID and the task locale. It is later
			// used to look up the launch tool and to preview and run the launched task.
			coreTransaction = new MxCoreTransaction(taskOwner.getObjectID());
			coreTransaction.setLocale(task.getTaskLocale());
			job = super.getJobForTheTask();
		} catch (Exception e) {
			myDebug.exception(e);
			DebugOutput.log(myDebug, 10, "Failed to get task and job info : " + e);
			return false;
		}

		// Job ID and notice ID stay fixed for the whole run. Together with the sub-type set per
		// action they form the key updateTaskStatus reads and writes.
		taskStatus.setJobID(job.getJobID());
		taskStatus.setNoticeID(notice.getAlertId());
		taskStatus.setDetails("");
		taskStatus.setStatus(MxJobState_t.Values.LAUNCHED.getValue());
		taskStatus.setExitCode(0);
		String systemName = null;

		if (shouldFilterOldEvents) {
			long curTime = job.getStartTime();
			// Example: last modified at 10:00:00.000 plus 300000 ms gives 10:05:00.000. A job
			// start of 10:05:00.001 skips the event; a start of exactly 10:05:00.000 does not.
			if (getCurrentNotice().getLastModified().getTimeInMillis() + MAX_TIME_WINDOW_ALLOWED < curTime) {
				myDebug.fine("The event/Alert is old, will not process it " + getCurrentNotice().getLastModified().getTimeInMillis());
				taskStatus.setDetails("");
				// The skipped event is recorded under its own sub-type and marked FAILED.
				taskStatus.setSubTypeID(9);
				taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
				updateTaskStatus(taskStatus, "skipped, old event");
				return false;
			}
		}

		// check if the node is enabled
		try {
			// Any exception here, including a missing node, lands in the catch below and the
			// actions still run.
			MxNode node = MxNodeController.getDefaultController().getNodeByKey(getCurrentNotice().getDeviceKey());
			systemName = node.getNameString();
			// not really an error...
			if (!node.canSendActionOnEvents()) {
				myDebug.fine("Node is marked to not send events (disabled)");
				taskStatus.setDetails("");
				// A disabled node is recorded under its own sub-type, and no action runs.
				taskStatus.setSubTypeID(8);
				taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
				updateTaskStatus(taskStatus, "node disabled");
				return false;
			}
		} catch (Exception ex) {
			systemName = "";
			myDebug.fine("cannot get node info ex=" + ex);
			myDebug.exception(ex);
			// If the node lookup fails for any reason, proceed with the actions anyway
		}

		// Each action block below follows the same steps: clear details, set the sub-type, run the
		// action, map the outcome to a job state and persist it, before the next action starts.
		if (taskParams.isAssignEvent()) {
			try {
				taskStatus.setDetails("");
				taskStatus.setSubTypeID(5);
				if (assignEvent()) {
					taskStatus.setStatus(MxJobState_t.Values.COMPLETE.getValue());
					DebugOutput.log(myDebug, 5, "AssignEvent ok");
				} else {
					taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
					DebugOutput.log(myDebug, 5, "AssignEvent failed");
				}
			} catch (Exception e) {
				myDebug.exception(e);
				DebugOutput.log(myDebug, 5, "AssignEvent failed : " + e);
				taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
			}
			updateTaskStatus(taskStatus, "assign event");
		}

		if (taskParams.isClearEvent()) {
			try {
				taskStatus.setDetails("");
				taskStatus.setSubTypeID(6);
				if (clearEvent()) {
					taskStatus.setStatus(MxJobState_t.Values.COMPLETE.getValue());
					DebugOutput.log(myDebug, 5, "ClearEvent ok");
				} else {
					taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
					DebugOutput.log(myDebug, 5, "ClearEvent failed");
				}
			} catch (Exception e) {
				myDebug.exception(e);
				DebugOutput.log(myDebug, 5, "ClearEvent failed : " + e);
				taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
			}
			updateTaskStatus(taskStatus, "clear event");
		}

		if (taskParams.isLaunchApp()) {
			try {
				taskStatus.setDetails("");
				taskStatus.setSubTypeID(3);
				taskStatus.setStatus(MxJobState_t.Values.LAUNCHED.getValue());
				// The tool is looked up by its configured name. A tool that is not an
				// MxAppLaunchTool fails the cast and is handled by the catch, which sets exit code
				// -1.
				MxToolName toolName = new MxToolName(taskParams.getAppLaunchTool());
				MxObjectID toolID = new MxObjectID(toolName);
				MxAppLaunchTool tool = (MxAppLaunchTool) MxToolController.getDefaultController().getTool(coreTransaction, toolID);
				if (launchApp(tool, taskStatus)) {
					DebugOutput.log(myDebug, 5, "Launch App ok");
				} else {
					DebugOutput.log(myDebug, 5, "Launch App: failed");
					taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
				}
			} catch (Exception e) {
				myDebug.exception(e);
				DebugOutput.log(myDebug, 5, "Launch App failed : " + e);
				// Appends to any detail text launchApp already stored, such as an exception
				// message.
				taskStatus.setDetails(taskStatus.getDetails() + "\nInternal Error");
				taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
				taskStatus.setExitCode(-1);
			}
			updateTaskStatus(taskStatus, "launch app");
		}

		if (taskParams.isSendPage()) {
			try {
				taskStatus.setDetails("");
				taskStatus.setSubTypeID(1);
				taskStatus.setStatus(MxJobState_t.Values.LAUNCHED.getValue());
				// SendPage sets SOME_FAILURES or FAILED itself. When it returns true without
				// recording a failure, the status stays LAUNCHED.
				if (SendPage(taskStatus)) {
					DebugOutput.log(myDebug, 5, "SendPage ok");
				} else {
					DebugOutput.log(myDebug, 5, "SendPage: some failures");
				}
			} catch (Exception e) {
				myDebug.exception(e);
				DebugOutput.log(myDebug, 5, "SendPage failed : " + e);
				taskStatus.setDetails(taskStatus.getDetails() + "\nInternal Error");
				taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
				taskStatus.setExitCode(-1);
			}
			updateTaskStatus(taskStatus, "send page");
		}

		if (taskParams.isSendMail()) {
			try {
				Emailer emailer = new Emailer();

				String to = taskParams.getMailTo();
				// Sender address and mail host come from global settings and default to empty
				// strings.
				String from = GlobalSettings.getProperty("EmailFromAddress", "");
				String cc = taskParams.getMailCC();
				String host = GlobalSettings.getProperty("EmailHostName", "");
				String subject = taskParams.getMailSubject();
				int format = taskParams.getMailFormat();
				String encoding = taskParams.getMailEncoding();
				int status = -1;

				taskStatus.setDetails("");
				taskStatus.setSubTypeID(2);
				status = emailer.SendEmail(to, from, cc, host, subject, notice, taskOwner.getNameString(), format, encoding, taskStatus);
				// The emailer's return value is stored directly as the job state.
				taskStatus.setStatus(status);
				DebugOutput.log(myDebug, 5, "SendEmail done");
			} catch (Exception e) {
				myDebug.exception(e);
				DebugOutput.log(myDebug, 5, "SendEmail failed : " + e);
				taskStatus.setDetails(taskStatus.getDetails() + "\n" + e.getLocalizedMessage());
				taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
			}
			updateTaskStatus(taskStatus, "send email");
		}

		if (taskParams.isForwardTrap()) {
			try {
				taskStatus.setDetails("");
				taskStatus.setSubTypeID(4);
				NoticeHandlerInterface handler = null;
				AlertTypeObject alType = AlertController.getDefaultController().getAlertType(notice.getType());
				handler = alType.getHandlerClass();
				// The alert type's handler does the forwarding, using the JVM default locale
				// rather than the task locale.
				if (handler.forwardAlertAsTrap(notice, taskParams.getTrapRecepients(), Locale.getDefault(), taskOwner)) {
					taskStatus.setStatus(MxJobState_t.Values.COMPLETE.getValue());
					DebugOutput.log(myDebug, 5, "ForwardTrap ok");
				} else {
					taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
					DebugOutput.log(myDebug, 5, "ForwardTrap failed");
				}
			} catch (Exception e) {
				myDebug.exception(e);
				DebugOutput.log(myDebug, 5, "ForwardTrap failed : " + e);
				taskStatus.setDetails(taskStatus.getDetails() + ";" + e.getMessage());
				taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
			}
			updateTaskStatus(taskStatus, "forward trap");
		}

		if (taskParams.isLogEvent()) {
			try {
				taskStatus.setDetails("");
				taskStatus.setSubTypeID(7);
				if (logEvent(taskStatus)) {
					taskStatus.setStatus(MxJobState_t.Values.COMPLETE.getValue());
					DebugOutput.log(myDebug, 5, "WriteToLog ok");
				} else {
					taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
					DebugOutput.log(myDebug, 5, "WriteToLog failed");
				}
			} catch (Exception e) {
				myDebug.exception(e);
				DebugOutput.log(myDebug, 5, "WriteToLog failed : " + e);
				taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
			}
			updateTaskStatus(taskStatus, "write to log");
		}

		bOutput = true;
		return (bOutput);
	}

	/**
	 * Looks for an existing row for this job, notice and sub-type. If one exists, details and
	 * resource IDs are joined with newlines and status and exit code are overwritten; for example,
	 * stored "a" plus new "b" becomes "a\nb". Otherwise a new row is written. Errors are only
	 * logged, and the method always returns true.
	 */
	private boolean updateTaskStatus(AutomationTaskStatus taskStatus, String action) {
		boolean status = true;
		try {
			AutomationTaskStatus ts = new AutomationTaskStatus();
			if (null != ts.readTaskResults(taskStatus.getJobID(), taskStatus.getNoticeID(), taskStatus.getSubTypeID())) {
				// An empty stored value is replaced rather than joined, so no leading newline
				// appears.
				if (ts.getDetails().trim().equals("")) {
					ts.setDetails(taskStatus.getDetails());
				} else {
					ts.setDetails(ts.getDetails() + "\n" + taskStatus.getDetails());
				}
				if (ts.getResourceID().trim().equals("")) {
					ts.setResourceID(taskStatus.getResourceID());
				} else {
					ts.setResourceID(ts.getResourceID() + "\n" + taskStatus.getResourceID());
				}
				ts.setStatus(taskStatus.getStatus());
				ts.setExitCode(taskStatus.getExitCode());
				ts.updateTaskResults(taskStatus.getJobID(), taskStatus.getNoticeID(), taskStatus.getSubTypeID());
			} else {
				taskStatus.writeTaskResults();
			}
		}

		catch (Exception e) {
			StringBuffer s = new StringBuffer(256);
			s.append("update ");
			s.append(action);
			s.append(" status failed: ");
			s.append(e);
			myDebug.exception(e);
			DebugOutput.log(myDebug, 5, s.toString());
		}
		return true;
	}

	/**
	 * Builds the log line from the alert type's handler. Windows hosts get the e-mail text
	 * prefixed by device name and short description; other hosts get paging text limited to
	 * MAX_UNIX_LOG_MSG_LENGTH. Returns false only when the text can't be produced.
	 */
	private boolean logEvent(AutomationTaskStatus taskStatus) {

		String logText = "";
		AlertTypeObject alType = null;
		try {
			StringWriter writer = new StringWriter();
			alType = AlertController.getDefaultController().getAlertType(notice.getType());
			NoticeHandlerInterface handler = alType.getHandlerClass();

			if (MxCMS.isWindows()) {
				handler.getEmailText(notice, writer, Locale.getDefault().getLanguage(), taskOwner);

				logText = notice.getDevice().getDeviceName() + ": " + alType.getShortDescription() + ": " 
						+ writer.toString();
			} else {
				handler.getPagingText(notice, writer, MAX_UNIX_LOG_MSG_LENGTH, Locale.getDefault().getLanguage(), taskOwner);

				logText = notice.getDevice().getDeviceName() + ": " + writer.toString();
			}

		} catch (Exception ex) {
			DebugOutput.log(myDebug, 5, "Error getting text from handler " + ex);
			taskStatus.setDetails(taskStatus.getDetails() + "Internal Error: Could not get alert handler");
			if (myDebug.check(5))
				ex.printStackTrace();
			return false;
		}

		// Severity maps to syslog priority: CRITICAL to LOG_CRIT, MAJOR to LOG_ERR, WARNING or
		// MINOR to LOG_WARNING, and anything else to LOG_INFO.
		if (0 == notice.getSeverity().compare(AlertSeverity.CRITICAL)) {
			MxOS.syslog(MxSyslog_t.LOG_CRIT, logText);
		} else if (0 == notice.getSeverity().compare(AlertSeverity.MAJOR)) {
			MxOS.syslog(MxSyslog_t.LOG_ERR, logText);
		} else if (0 == notice.getSeverity().compare(AlertSeverity.WARNING) || (0 == notice.getSeverity().compare(AlertSeverity.MINOR))) {
			MxOS.syslog(MxSyslog_t.LOG_WARNING, logText);
		} else {
			MxOS.syslog(MxSyslog_t.LOG_INFO, logText);
		}

		return true;

	}

	/**
	 * Sets the assignee and a fresh last-modified time on the shared notice, then persists it. Any
	 * Throwable is logged and turned into false.
	 */
	private boolean assignEvent() {
		try {
			notice.setAssignedTo(taskParams.getAssignee());
			notice.setLastModified(Calendar.getInstance());
			AlertController.getDefaultController().updateAlert(notice);
			return true;
		} catch (Throwable t) {
			myTaskDebug.exception(t);
			myTaskDebug.log(1, "Error:" + getClass().getName() + "Assign Event failed   " + t);
		}
		return false;

	}

	/**
	 * Same pattern as assignEvent, but it moves the notice to the CLEARED state.
	 */
	private boolean clearEvent() {
		try {

			notice.setState(AlertState.CLEARED.getEventStateId());
			notice.setLastModified(Calendar.getInstance());
			AlertController.getDefaultController().updateAlert(notice);
			return true;
		} catch (Throwable t) {
			myTaskDebug.exception(t);
			myTaskDebug.log(1, "Error:" + getClass().getName() + "Clear Event failed   " + t);
		}
		return false;
	}

	/**
	 * Formats the paging text once, then for each configured user resolves the account, reads
	 * pager settings, truncates the text and hands the arguments to the pager. Problems are
	 * appended to details as "|CODE$value$value" entries. Returns false when the handler lookup
	 * fails or when a send throws; the send failure stops paging for the remaining users.
	 */
	private boolean SendPage(AutomationTaskStatus taskStatus) {

		taskStatus.setDetails("");
		String phoneNumber = "";
		String pinNumber = "";
		String baudRate = "";
		String dataFormat = "";
		ListIterator iter;
		String nameString;
		StringWriter writer = new StringWriter();
		NoticeHandlerInterface handler;

		int nMsgLen;
		try {
			AlertTypeObject alType = AlertController.getDefaultController().getAlertType(notice.getType());
			handler = alType.getHandlerClass();
			// Upper bound for the formatted text; each user's pager length limit trims it further
			// below.
			nMsgLen = 1024;
		} catch (Exception ex) {
			DebugOutput.log(myDebug, 5, "Error getting paging text from handler " + ex);
			taskStatus.setStatus(MxJobState_t.Values.FAILED.getValue());
			taskStatus.setDetails(taskStatus.getDetails() + "|ERR_FORMATTING_TEXT" + "$" + "0" + "$" + "0");
			if (myDebug.check(5))
				ex.printStackTrace();
			return false;
		}

		try {
			// If formatting fails, the run is marked SOME_FAILURES and continues with whatever
			// text the writer holds.
			handler.getPagingText(notice, writer, nMsgLen, Locale.getDefault().getLanguage(), null);
		} catch (Exception ex) {
			DebugOutput.log(myDebug, 5, "Error getting paging text from handler " + ex);
			// record the failure and continue processing
			taskStatus.setStatus(MxJobState_t.Values.SOME_FAILURES.getValue());
			taskStatus.setDetails(taskStatus.getDetails() + "|ERR_FORMATTING_TEXT" + "$" + "0" + "$" + "0");
			if (myDebug.check(5))
				ex.printStackTrace();
		}

		String strOrgMsg = writer.toString();

		iter = taskParams.getPagingUsers().listIterator();
		while (iter.hasNext()) {
			String userGuid = (String) iter.next();

			//userGuid may be in GUID or user name format
			MxUser user = null;
			try {
				// A string in GUID format is looked up by GUID, falling back to a user-name lookup
				// on MxException. Any other string is looked up by name only. A failed name lookup
				// skips that user without recording anything.
				if (MxGUID.isValidFormat(userGuid)) {
					user = MxUserController.getDefaultController().getUser(new MxObjectID(new MxGUID(userGuid)));
					nameString = user.getNameString();
				} else {
					try {
						user = MxUserController.getDefaultController().getUser(new MxObjectID(new MxUserName(userGuid)));
						nameString = user.getNameString();
					} catch (Exception ee) {
						continue;
					}
				}
			} catch (MxException ex) {
				try {
					user = MxUserController.getDefaultController().getUser(new MxObjectID(new MxUserName(userGuid)));
					nameString = user.getNameString();
				} catch (Exception ee) {
					continue;
				}
			}

			DebugOutput.log(myDebug, 15, "Going to page user name: " + nameString);
			// Reached only if the controller returns null instead of throwing.
			if (user == null) {
				DebugOutput.log(myDebug, 5, "User for paging must have been deleted: " + nameString);
				taskStatus.setStatus(MxJobState_t.Values.SOME_FAILURES.getValue());
				taskStatus.setDetails(taskStatus.getDetails() + "|ERR_UNDEFINED_USER" + "$" + nameString + "$" + "0");
				continue;
			}
			try {
				phoneNumber = user.getPagerInfo().getPhoneNumber().trim();
				if (phoneNumber.equals("")) {
					DebugOutput.log(myDebug, 5, "no phone number to page user " + nameString);
					taskStatus.setStatus(MxJobState_t.Values.SOME_FAILURES.getValue());
					taskStatus.setDetails(taskStatus.getDetails() + "|ERR_MISSING_PHONE_NO" + "$" + nameString + "$" + "0");
					continue;
				}
				// Any exception while reading pager fields is recorded as a missing phone number
				// for this user.
				pinNumber = user.getPagerInfo().getPinNumber().trim();
				baudRate = user.getPagerInfo().getBaudRate().trim();
				dataFormat = user.getPagerInfo().getDataFormat().trim();
			} catch (Exception e) {
				DebugOutput.log(myDebug, 5, "no pager info to page user " + nameString);
				taskStatus.setStatus(MxJobState_t.Values.SOME_FAILURES.getValue());
				taskStatus.setDetails(taskStatus.getDetails() + "|ERR_MISSING_PHONE_NO" + "$" + nameString + "$" + "0");
				continue;
			}

			String strMsg = strOrgMsg;
			// Integer.decode accepts decimal, "0x" hex or leading-zero octal. A limit of 80 on a
			// 100-character text keeps substring(0, 79), which is 79 characters.
			nMsgLen = Integer.decode(user.getPagerInfo().getMsgLength()).intValue();
			if (strMsg.length() > nMsgLen) {
				strMsg = strMsg.substring(0, nMsgLen - 1);
			}

			CommandToolParameters params = null;
			try {
				params = new CommandToolParameters();
				// Argument order: phone, PIN, comm port (default COM1), baud rate, data format,
				// job ID, alert ID, message.
				params.addArgumentValue(phoneNumber);
				params.addArgumentValue(pinNumber);
				params.addArgumentValue(GlobalSettings.getProperty("CommPort", "COM1"));
				params.addArgumentValue(baudRate);
				params.addArgumentValue(dataFormat);
				params.addArgumentValue(job.getJobID());
				params.addArgumentValue(notice.getAlertId().toString());
				params.addArgumentValue(strMsg);
				myDebug.log(15, "paging params=" + params.toString());
			} catch (Exception e) {
				myDebug.exception(e);
				DebugOutput.log(myDebug, 15, "bad paging params: ");
			}

			try {
				Pager.getDefaultPager();
				Pager.sendPage(params);
			} catch (Exception e) {
				myDebug.exception(e);
				DebugOutput.log(myDebug, 5, "Failed to invoke Paging.exe : " + e);
				taskStatus.setStatus(MxJobState_t.Values.SOME_FAILURES.getValue());
				taskStatus.setDetails(taskStatus.getDetails() + "|ERR_PAGE_FAILED" + "$" + phoneNumber + "$" + pinNumber);
				// The first failed send ends the loop, so later users are not paged.
				return false;
			}
		}

		return true;
	}

	/**
	 * Builds a runnable task from the tool and gives it the tool's parameters and the CMS local
	 * host as target, linked to the alert. It authenticates through preview, then gives the task
	 * an empty schedule and a generated name before running it. The resulting job ID becomes the
	 * resource ID. Each failure stores the exception message as details and returns false.
	 */
	private boolean launchApp(MxAppLaunchTool myTool, AutomationTaskStatus taskStatus) {

		MxRunnableTask runTask = null;
		try {
			runTask = MxRunnableTaskFactory.getInstance(myTool);
		} catch (Throwable e) {
			myDebug.log(15, "MxRunnableTaskFactory.getInstance() failed");
			myDebug.exception(e);
			taskStatus.setDetails(e.getLocalizedMessage());
			return false;
		}
		if (runTask == null)
			return false;

		//set the appropriate parameters
		CommandToolParameters toolParams = new CommandToolParameters();
		toolParams.addArgumentValue(myTool.getAppParameters());
		runTask.setXDisplay(":0.0");
		runTask.setToolParameters(toolParams);

		//set the task's target
		//essentially configure the task parameters appropriately to launch the desired command
		try {
			runTask.addRawTarget(DiscoverTheCMSLocalHost.getTheXeDevice().getObjectID());
			runTask.addAlertId(notice.getAlertId());
		} catch (Exception ex) {
			myDebug.log(15, "add cms as target failed");
			myDebug.exception(ex);
			taskStatus.setDetails(ex.getLocalizedMessage());
			return false;
		}
		runTask.setCreatedBy(taskOwner.getNameString());

		//authorize, authenticate, and run

		try {
			// Preview must come before runTool. A failure here stops the launch before any name is
			// generated or any job is created.
			TaskController.getDefaultController().previewTask(coreTransaction, runTask); // authentication
		} catch (Throwable e) {
			myDebug.log(15, "auth failed");
			myDebug.exception(e);
			taskStatus.setDetails(e.getLocalizedMessage());
			return false;
		}

		ScheduleObject sched = new ScheduleObject();
		runTask.setSchedule(sched);
		runTask.setSourceTask(runTask);

		String myJobID;
		try {
			// Name is the trimmed task name cut to 15 characters, plus "_" and the suffix. For
			// example, "NightlyCheckTaskA" with suffix 3.0 becomes "NightlyCheckTas_3.0".
			StringBuffer sbTemp = new StringBuffer(task.getNameString().trim());
			if (sbTemp.length() > 15)
				sbTemp.setLength(15);
			sbTemp.append("_");
			sbTemp.append(nextAppLaunchTaskSuffix);
			runTask.setName(sbTemp.toString());
			// Incremented only after setName accepts the name, so a rejected name reuses the same
			// suffix next time.
			nextAppLaunchTaskSuffix++;

			myJobID = "";
		} catch (InvalidTaskNameException e) {
			myDebug.log(15, "bad name");
			myDebug.exception(e);
			taskStatus.setDetails(e.getLocalizedMessage());
			return false;
		}

		try {
			myJobID = TaskController.getDefaultController().runTool(coreTransaction, runTask); // authorization
			// Stored as the resource ID, which updateTaskStatus joins with newlines onto any
			// earlier value for this row.
			taskStatus.setResourceID(myJobID);
			return true;
		} catch (Throwable e) {
			myDebug.log(15, "launch failed");
			myDebug.exception(e);
			taskStatus.setDetails(e.getLocalizedMessage());
			return false;
		}

	}

}
