/*
 * Turns a task and/or job into the localized display strings for a task result view: task name and
 * link, tool name, targets, schedule, owner, next run and command. initTaskResultInfo stores the
 * task and job, reads the task's schedule, then runs the save steps in a fixed order, and the
 * getters only return the cached strings. saveToolType must run first, because it sets myTool,
 * myTool_i18n and myToolType, which the name, target, tool name and command steps read. Several
 * results are HTML fragments with javascript: links, so every name put into them goes through
 * escapeHtml, and JavaScript string arguments also go through escapeJsString.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.taskmanager.MxParamStringFacade;
import com.hp.mx.core.taskmanager.MxRunnableAppLaunchCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableAutomationTask;
import com.hp.mx.core.taskmanager.MxRunnableCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableMSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableSSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableTaskFactory;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.TimeFilter;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.portal.core.MxTool_i18n;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxGetHostName;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Holds one set of derived strings at a time; each initTaskResultInfo call recomputes them from
 * the new task and job, so one instance can be reused for several rows.
 */
public class MxTaskResultInfo {

	/**
	 * Debug channel used for enter and exit tracing in saveTarget, saveCommand and the command
	 * helpers.
	 */
	private final static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem(
			"MxTaskResult",
			"");

	/**
	 * Selectors for getTarget; TARGET_LIST, TARGET_DEFAULT and any unknown value all fall to the
	 * default branch and return myTargetList.
	 */
	public static final int TARGET_LIST				 = 0;
	public static final int NON_LINK_TARGET_LIST	 = 1;
	public static final int TARGET_NODES_WITH_LIST_ID= 2;
	public static final int TARGET_DEFAULT           = 3;

	/**
	 * Patterns chosen by createDateFormat from the user's AM/PM preference; 14:05 prints as "2:05
	 * PM" plus the zone name, or as "14:05" plus the zone name.
	 */
	private static final String AT_TIME_FORMAT_AMPM = "h:mm a z";
	private static final String AT_TIME_FORMAT_NO_AMPM = "H:mm z";

	private MxTaskAndJobResourceBundle myRB = null;
	private String myTaskName = "";
	private String myTaskNameLink = "";
	private String myToolName = "";
	private String myOwner = "";
	private String myCommand = "";

	private String myLastModified = "";
	private String myTargetList = "";
	private String myTargetNodes = "";
	private String myNonLinkTarget = "";
	private String mySchedule = "";
	private String myNextRun = "";

	/**
	 * Target names found by saveTarget when no query view applies; getTargetName reads them later
	 * to build a plain-text target.
	 */
	private List myNodes = new Vector();

	private MxJob myJobObject = null;
	private TaskObject myTaskObject = null;
	private MxRunnableTask myRunnableTask = null;
	private MxTool myTool = null;
	private MxTool_i18n myTool_i18n = null;
	/**
	 * Code set by saveTarget's instanceof chain in saveToolType: 1 to 5 for the five runnable task
	 * classes checked there, and 0 when none matches or no runnable task was found.
	 */
	private int myToolType = 0;
	private ScheduleObject myScheduleObject = null;

	private MxLoginBean myUser = null;
	private Locale myLocale = null;
	private TimeZone myTimeZone = null;

	private MxDateAndTime myDAT = null;

	/**
	 * Keeps the user as well, because saveTarget, getScheduleTimeFilterName, getTargetName and the
	 * job branch of saveToolType all call methods on myUser.
	 */
	public MxTaskResultInfo(MxLoginBean user) {
		this(user.getLocale(), user.getTimeZone());
		myUser = user;
	}

	/**
	 * The resource bundle and the date helper are both built for this locale and time zone; this
	 * constructor leaves myUser null.
	 */
	public MxTaskResultInfo(Locale locale, TimeZone timezone) {
		myLocale = locale;
		myTimeZone = timezone;
		myRB = new MxTaskAndJobResourceBundle(myLocale);
		myDAT = new MxDateAndTime(myLocale, myTimeZone);
	}

	/**
	 * Builds a new format on each call and sets the viewer's time zone on it, so schedule times
	 * show in that zone and not in the JVM default.
	 */
	private DateFormat createDateFormat() {
		DateFormat dateFormat = null;
		String format = AT_TIME_FORMAT_AMPM;
		if (!myDAT.getUseAMPM()) {

			format = AT_TIME_FORMAT_NO_AMPM;
		}

		dateFormat = new SimpleDateFormat(format, myLocale);
		dateFormat.setTimeZone(myTimeZone);
		return dateFormat;
	}

	/**
	 * Resets to "" first, so a call without a task leaves no value from an earlier init.
	 */
	private void saveLastModifiedDate() {
		myLastModified = "";
		if (myTaskObject == null) {
			return;
		}

		myDAT.setDate(myTaskObject.getModifiedTime());
		myLastModified = myDAT.getDateTimeStringSIMFormat();
	}

	/**
	 * Needs myTool_i18n from saveToolType. A task whose display name contains the run-now marker
	 * is shown under the tool's name with no link; a task whose tool is visible gets a link that
	 * opens it in the task view by object ID; otherwise the plain name is shown, or the tool name
	 * when the name is empty.
	 */
	private void saveTaskName() {
		myTaskName = "";
		myTaskNameLink = "";
		boolean runNow = false;
		if (myTaskObject != null) {
			try {
				myTaskName = myTaskObject.getDisplayName();
				// indexOf finds the marker anywhere in the name, not only as a prefix.
				if (myTaskName.indexOf("defRunNowTask") != -1) {
					myTaskName = myTool_i18n.getName();
					runNow = true;
				}
			} catch (Throwable e) {
				System.out.println("myTaskObject.getNameString() failed: " + e);
				e.printStackTrace();
			}
		} else {
			try {
				myTaskName = myTool_i18n.getName();
			} catch (Throwable e) {
				System.out.println("myTool_i18n.getName() failed: " + e);
				e.printStackTrace();
			}
		}
		if (runNow) {
			myTaskNameLink = escapeHtml(myTaskName);
		} else if (myTaskObject != null && myTool.getVisible()) {
			StringBuffer link = new StringBuffer(200);
			StringBuffer taskLink = new StringBuffer(300);
			link.append("javascript:MxPortalActionStart('VIEW_TASKS', 'select=");
			link.append(myTaskObject.getObjectID().toString());
			link.append("');");
			taskLink.append("<a href=\"");
			taskLink.append(link);
			taskLink.append("\">");
			taskLink.append(escapeHtml(myTaskName));
			taskLink.append("</a>");
			myTaskNameLink = taskLink.toString();
		} else if (!myTaskName.equals("")) {
			myTaskNameLink = escapeHtml(myTaskName);
		} else {
			myTaskName = myTool_i18n.getName();
			myTaskNameLink = escapeHtml(myTaskName);
		}
	}

	/**
	 * Replaces the five HTML-special characters and passes null through; for example A&"B" becomes
	 * A&amp;&quot;B&quot;.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&' : out.append("&amp;"); break;
			case '<' : out.append("&lt;"); break;
			case '>' : out.append("&gt;"); break;
			case '"' : out.append("&quot;"); break;
			case '\'' : out.append("&#39;"); break;
			default : out.append(c); break;
			}
		}
		return out.toString();
	}

	private static String escapeJsString(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\' : out.append("\\\\"); break;
			case '"' : out.append("\\\""); break;
			case '\'' : out.append("\\'"); break;
			case '\n' : out.append("\\n"); break;
			case '\r' : out.append("\\r"); break;
			case '%' : out.append("\\u0025"); break;
			case '<' : out.append("\\u003c"); break;
			case '>' : out.append("\\u003e"); break;
			default : out.append(c); break;
			}
		}
		return out.toString();
	}

	/**
	 * Reads myTool_i18n, so it must run after saveToolType.
	 */
	private void saveToolName() {
		myToolName = myTool_i18n.getName();
	}

	// saves the job target string and the task target string
	private void saveTarget() {
		final String METHOD_NAME = "saveTarget()";
		myDebug.enter(METHOD_NAME);

		// Both link strings start empty; an empty myTargetList after the query step is what sends
		// control to the node-list branch.
		myTargetList = "";
		myTargetNodes = "";
		View view = null;

		// Used for the job target nodes
		MxNodeString nodeString = null;

		// Targets from the task's query, if any
		if (myTaskObject != null) {
			try {
				// A task targets a saved query by ID; when the view exists, the target becomes a
				// link that calls displayQueryListSystemNames with that ID, and myNonLinkTarget
				// keeps the bare view name.
				int id = myTaskObject.getQueryId();
				view = View.getView(id);
				if (view != null) {
					StringBuffer buf = new StringBuffer(300);
					myNonLinkTarget = view.getDisplayName(myUser.getLocale());
					buf.append("<a href='javascript:displayQueryListSystemNames(");
					buf.append(id);
					buf.append(")'>");
					buf.append(escapeHtml(myNonLinkTarget));
					buf.append("</a>");
					myTargetList = buf.toString();
				}
			} catch (Throwable e) {
				System.out.println("View Target failed: " + e);
				e.printStackTrace();
			}
		}

		// A new list on each call, so nodes from a previous init do not carry over when no job is
		// set.
		myNodes = new Vector();

		// Otherwise use the job's target hostnames
		if (myTargetList.equals("")) {
			if (myJobObject != null) {
				// Web-launch jobs (type 5) give target names directly; the other types take host
				// names from the per-target status records.
				if (myToolType == 5) {
					myNodes = getWLATargets();
				} else {
					myNodes = getJobTargets();
				}
			}

			// The same node list is rendered twice: first with markup for myTargetList and
			// myTargetNodes, then with setPlainText(true) for myNonLinkTarget.
			nodeString = new MxNodeString();
			nodeString.setSafeQuotes(false);
			myTargetList = nodeString.saveSelectedNodesString(
					myNodes,
					2,
					null);

			// With no query both the list and the nodes selector return the same rendered string.
			myTargetNodes = myTargetList;

			// Now create a plain text string
			nodeString.setPlainText(true);
			myNonLinkTarget = nodeString.saveSelectedNodesString(
					myNodes,
					2,
					null);
		} else if (myJobObject != null) {
			// With both a query and a job, myTargetList keeps the query link, while myTargetNodes
			// becomes a link that calls displayJobListSystemNames with the job ID and shows the
			// view name.
			StringBuffer buf = new StringBuffer(300);
			myNonLinkTarget = view.getDisplayName(myUser.getLocale());
			buf.append("<a href='javascript:displayJobListSystemNames(\"");
			buf.append(myJobObject.getJobID());
			buf.append("\")'>");
			buf.append(escapeHtml(myNonLinkTarget));
			buf.append("</a>");
			myTargetNodes = buf.toString();
		}

		myDebug.exit(METHOD_NAME);
	}

	/**
	 * Copies the job's target names in array order.
	 */
	private List getWLATargets() {
		List nodes = new Vector();
		String[] names = myJobObject.getTargetNames();
		for (int i = 0; i < names.length; i++) {
			nodes.add(names[i]);
		}
		return nodes;
	}

	/**
	 * One host name per target status entry, in array order.
	 */
	private List getJobTargets() {
		List nodes = new Vector();
		MxTargetStatus[] status = myJobObject.getTargetStatusArrayReadOnly();
		for (int i = 0; i < status.length; i++) {
			nodes.add(status[i].getHostname());
		}
		return nodes;
	}

	/**
	 * Schedule type 1 and 2 give fixed labels, type 4 gives periodic text chosen by interval type,
	 * type 5 gives NOT_SCHEDULED, and any other type leaves the text empty. For interval type 2
	 * with an interval of 3 the result is EVERY, 3, HOURS joined by spaces, such as "Every 3
	 * hours".
	 */
	private void saveSchedule() {
		DateFormat format = null;
		StringBuffer buf = new StringBuffer(300);

		mySchedule = "";

		if (myScheduleObject == null) { // Unscheduled task
			return;
		}

		switch (myScheduleObject.getScheduleType()) {
		case 1 :
			buf.append(myRB.getString("LIST_ADD"));
			break;
		case 2 :
			buf.append(myRB.getString("LIST_REMOVE"));
			break;
		case 4 :
			int intervals = myScheduleObject.getInterval();
			switch (myScheduleObject.getIntervalType()) {
			case 1 :
				buf.append(myRB.getString("EVERY"));
				buf.append(" ");
				buf.append(intervals);
				buf.append(" ");
				buf.append(myRB.getString("MINUTES"));
				break;
			case 2 :
				buf.append(myRB.getString("EVERY"));
				buf.append(" ");
				buf.append(intervals);
				buf.append(" ");
				buf.append(myRB.getString("HOURS"));
				break;
			case 3 :
			case 4 :
				// Interval types 3 and 4 share the same "every N days at" text with the
				// time-of-day.
				format = createDateFormat();
				buf.append(myRB.getString("EVERY"));
				buf.append(" ");
				buf.append(intervals);
				buf.append(" ");
				buf.append(myRB.getString("DAYS_AT"));
				buf.append(" ");
				buf.append(
						format.format(myScheduleObject.getTimeShouldRunAt().getTime()));
				break;
			case 5 :
				format = createDateFormat();
				buf.append(myRB.getString("EVERY"));
				buf.append(" ");
				buf.append(intervals);
				buf.append(" ");
				buf.append(myRB.getString("WEEKS_ON"));
				buf.append(" ");
				// Weekly text names the day through getDOWString, while the monthly case appends
				// the raw day number.
				buf.append(getDOWString(myScheduleObject.getExecutionDay()));
				buf.append(" ");
				buf.append(myRB.getString("AT"));
				buf.append(" ");
				buf.append(
						format.format(myScheduleObject.getTimeShouldRunAt().getTime()));
				break;
			case 6 :
				format = createDateFormat();
				buf.append(myRB.getString("EVERY"));
				buf.append(" ");
				buf.append(intervals);
				buf.append(" ");
				buf.append(myRB.getString("MONTHS_ON"));
				buf.append(" ");
				buf.append(myScheduleObject.getExecutionDay());
				buf.append(" ");
				buf.append(myRB.getString("AT"));
				buf.append(" ");
				buf.append(
						format.format(myScheduleObject.getTimeShouldRunAt().getTime()));
				break;
			case 7 :
			case 8 :
				// Types 7 and 8 print a single full date and time through myDAT instead of a
				// repeating pattern.
				myDAT.setDate(myScheduleObject.getTimeShouldRunAt().getTime());
				buf.append(myRB.getString("RUN_ONCE_ON"));
				buf.append(" ");
				buf.append(myDAT.getDateTimeStringSIMFormat());
				break;
			default :
				break;
			}
			break;
		case 5 :
			buf.append(myRB.getString("NOT_SCHEDULED"));
			break;
		default :
			break;
		}

		// Check if Time Filter is enabled and append name
		if (myScheduleObject.getIsTimeFilterEnabled()) {
			String timeFilterName = getScheduleTimeFilterName();
			buf.append(" (");
			buf.append("<a href='javascript:displayPopupTimeFilter(\"");
			buf.append(escapeHtml(escapeJsString(timeFilterName)));
			buf.append("\")'>");
			buf.append(escapeHtml(timeFilterName));
			buf.append("</a>");
			buf.append(")");

		}
		mySchedule = buf.toString();
	}

	/**
	 * Matches the schedule's filter name case-insensitively against the user's time filter list
	 * and returns that filter's display name. Returns null when the name is null or empty, when
	 * nothing matches, or when the lookup throws.
	 */
	private String getScheduleTimeFilterName() {
		String timeFilterName = myScheduleObject.getTimeFilterName();
		String timeFilterDisplayName = null;

		if (timeFilterName == null || timeFilterName.equals("")) {
			return timeFilterDisplayName;
		}

		try {
			List timeFilters = myUser.getTaskCtlr().getTimeFilterList();
			for (int i = 0; i < timeFilters.size(); i++) {
				TimeFilter tf = (TimeFilter) timeFilters.get(i);
				if (tf.getName().equalsIgnoreCase(timeFilterName)) {
					timeFilterDisplayName = tf.getDisplayName(); 
					break;
				}
			}
		} catch (Throwable e) {}
		return timeFilterDisplayName;
	}

	/**
	 * 1 is Sunday through 7 is Saturday, the same numbering as Calendar.SUNDAY to
	 * Calendar.SATURDAY; any other value gives "".
	 */
	private String getDOWString(int DOW) {
		switch (DOW) {
		case 1 :
			return myRB.getString("SUNDAY");
		case 2 :
			return myRB.getString("MONDAY");
		case 3 :
			return myRB.getString("TUESDAY");
		case 4 :
			return myRB.getString("WEDNESDAY");
		case 5 :
			return myRB.getString("THURSDAY");
		case 6 :
			return myRB.getString("FRIDAY");
		case 7 :
			return myRB.getString("SATURDAY");
		default :
			return "";
		}
	}

	/**
	 * Starts at NOT_APPLICABLE, and that value stays if reading the owner throws, for example when
	 * there is no task object.
	 */
	private void saveOwner() {
		myOwner = myRB.getString("NOT_APPLICABLE");
		try {
			myOwner = myTaskObject.getTaskOwner();
		} catch (Throwable e) {}
	}

	/**
	 * Starts at NOT_APPLICABLE. A disabled schedule shows bold TASK_DISABLED. Only type 4
	 * schedules get a date: interval type 8 keeps NOT_APPLICABLE, type 7 always shows the next
	 * date, and other intervals show it only while checkPeriodicLimits passes.
	 */
	private void saveNextRun() {
		myNextRun = myRB.getString("NOT_APPLICABLE");

		if (myScheduleObject == null || myTaskObject == null) {
			return;
		}

		int schedType = myScheduleObject.getScheduleType();
		int schedInterval = myScheduleObject.getIntervalType();
		if (myScheduleObject.getScheduleIsDisabled()) {
			myNextRun = "<b>" + myRB.getString("TASK_DISABLED") + "</b>";
			return;
		} else if (schedType == 4) {
			if (schedInterval == 8) {
				return;
			} else if (schedInterval == 7) {
				myNextRun = getScheduleNextRun(myTaskObject);
			} else if (checkPeriodicLimits(myScheduleObject)) {
				myNextRun = getScheduleNextRun(myTaskObject);
			}
		}

	} // end saveNextRun

	/**
	 * Check if a PERIODIC task has met it's limits...end time or max count
	 * 
	 * @param sched
	 *            schedule object
	 * @return boolean false if the limits have expired
	 */
	private boolean checkPeriodicLimits(ScheduleObject sched) {
		// The zone of this calendar does not affect the result, because only epoch milliseconds
		// are compared.
		Calendar rightNowCal = Calendar.getInstance(TimeZone.getDefault());

		// Check the max count
		if (sched.getMaxRunCount() != 0
				&& sched.getMaxRunCount() <= myTaskObject.getRunCount()) {
			return false;
		}

		// Check the end date
		if (sched.getWhenToStop() != null && sched.getWhenToStop().getTimeInMillis() > 0
				&& sched.getWhenToStop().getTimeInMillis() < rightNowCal
						.getTimeInMillis()) {
			return false;
		}
		return true;
	}
	private String getScheduleNextRun(TaskObject aTask) {
		// Both years come from a calendar in the viewer's zone, so the year boundary matches what
		// the viewer sees.
		Calendar cal = Calendar.getInstance(myTimeZone, myLocale);
		int thisYear = cal.get(Calendar.YEAR);
		cal.setTime(aTask.getNextValidExecutionDate().getTime());
		int taskYear = cal.get(Calendar.YEAR);

		// If task will not run in near future (3 years) then don't display the date
		if ((taskYear - thisYear) >= 3) {
			return myRB.getString("NEVER");
		} else {
			myDAT.setDate(aTask.getNextValidExecutionDate().getTime());
			return myDAT.getDateTimeStringSIMFormat();
		}
	}

	/**
	 * With a task, the runnable and the tool come from the task. Without one, the tool is looked
	 * up by the job's tool name through the user's tool controller, and the runnable is made from
	 * that tool. Failures are printed, and myRunnableTask stays null, which leaves myToolType at
	 * 0.
	 */
	private void saveToolType() {
		myRunnableTask = null;
		myToolType = 0;

		if (myTaskObject != null) {
			try {
				myRunnableTask = MxRunnableTaskFactory.getInstance(myTaskObject);
				myTool = myTaskObject.getMxTool();
				myTool_i18n = new MxTool_i18n(myTool, myLocale);
			} catch (Throwable e) {
				System.out.println(
						"MxRunnableTaskFactory.getInstance() failed: " + e);
				e.printStackTrace();
			}
		} else {
			try {
				String toolName = myJobObject.getToolName();
				MxToolName mxToolName = new MxToolName(toolName);
				MxObjectID mxToolID = new MxObjectID(mxToolName);
				myTool = myUser.getToolCtlr().getTool(mxToolID);
				myTool_i18n = new MxTool_i18n(myTool, myLocale);
				myRunnableTask = MxRunnableTaskFactory.getInstance(myTool);
			} catch (Throwable e) {
				System.out.println("myJobObject.getRunnableTask() failed: " + e);
				e.printStackTrace();
			}
		}

		// A runnable task of any class not checked here keeps type 0, so saveCommand leaves the
		// command at NOT_APPLICABLE.
		if (myRunnableTask != null) {
			if (myRunnableTask instanceof MxRunnableMSACommandTask) {
				myToolType = 1;
			} else if (myRunnableTask instanceof MxRunnableSSACommandTask) {
				myToolType = 2;
			} else if (myRunnableTask instanceof MxRunnableAppLaunchCommandTask) {
				myToolType = 3;
			} else if (myRunnableTask instanceof MxRunnableAutomationTask) {
				myToolType = 4;
			} else if (myRunnableTask instanceof MxRunnableWebLaunchTask) {
				myToolType = 5;
			}
		}
	} //saveToolType()

	/**
	 * Returns the local host name, which is used when the command line's parameters are expanded.
	 */
	private String getCMSHostname() {
		new MxGetHostName();
		return MxGetHostName.getHostname();
	}

	private String getCommandToolCommand() {
		final String METHOD_NAME = "getCommnadToolCommand()";
		myDebug.enter(METHOD_NAME);

		// A job already carries its final command line. Without a job, the cast relies on
		// saveCommand calling this only for types 1 to 3, and the task's parameter strings are
		// expanded with the local host name before the command line is read; if that throws, the
		// command stays null.
		String command = null;
		if (myJobObject != null) {
			command = myJobObject.getCommandLine();
		} else {
			MxRunnableCommandTask task = (MxRunnableCommandTask) myRunnableTask;
			MxParamStringFacade facade =
					new MxParamStringFacade(myRunnableTask, getCMSHostname());
			try {
				task.expandStrings(facade);
				command = task.getCommandLine();
			} catch (Throwable e) {}
		}

		// Null and empty results both fall back to NOT_APPLICABLE.
		if (command == null || command.equals("")) {
			command = myRB.getString("NOT_APPLICABLE");
		}

		myDebug.exit(METHOD_NAME);
		return command;
	}

	private String getWebLaunchToolCommand() {
		final String METHOD_NAME = "getWebLaunchToolCommand()";
		myDebug.enter(METHOD_NAME);

		// A web-launch tool's "command" is the job's main URL; this reads myJobObject directly.
		String command = myJobObject.getMainURL();
		if (command == null || command.equals("")) {
			command = myRB.getString("NOT_APPLICABLE");
		}

		myDebug.exit(METHOD_NAME);
		return command;
	}

	private void saveCommand() {
		final String METHOD_NAME = "saveCommand()";
		myDebug.enter(METHOD_NAME);

		// NOT_APPLICABLE is the result for hidden command lines, for types 0 and 4, and for failed
		// lookups.
		myCommand = myRB.getString("NOT_APPLICABLE");

		if (myTool != null) {
			// The tool's show-cmdline client attribute, when it equals "false" in any letter case,
			// hides the command.
			String attr = myTool.getClientAttribute("show-cmdline");
			if (attr != null && attr.equalsIgnoreCase("false")) {
				return;
			}
		}

		switch (myToolType) {
		case 1 :
		case 2 :
		case 3 :
			myCommand = getCommandToolCommand();
			break;
		case 5 :
			myCommand = getWebLaunchToolCommand();
			break;
		default :
			break;
		}

		myDebug.exit(METHOD_NAME);
	}

	public TaskObject getTaskObject() {
		return myTaskObject;
	}

	/**
	 * Sets the job before delegating; the one-argument overload never changes myJobObject, so a
	 * job from an earlier call stays in effect there.
	 */
	public void initTaskResultInfo(TaskObject taskObj, MxJob jobObj) {
		myJobObject = jobObj;
		initTaskResultInfo(taskObj);
	}

	public void initTaskResultInfo(TaskObject taskObj) {
		// Reset here so a task that is null, or whose schedule lookup throws, is treated as
		// unscheduled.
		myScheduleObject = null;
		myTaskObject = taskObj;
		if (myTaskObject != null) {
			try {
				myScheduleObject = myTaskObject.getSchedule();
			} catch (Throwable e) {
				System.out.println("myTaskObject.getSchedule() failed: " + e);
				e.printStackTrace();
			}

		}

		// This order is required: saveToolType sets the tool fields and type that the later steps
		// read, and saveTarget fills myNodes for getTargetName.
		saveToolType();
		saveLastModifiedDate();
		saveTaskName();
		saveTarget();
		saveToolName();
		saveSchedule();
		saveOwner();
		saveNextRun();
		saveCommand();
	}

	public String getLastModified() {
		return myLastModified;
	}

	public String getTaskName() {
		return myTaskName;
	}

	public String getTaskNameLink() {
		return myTaskNameLink;
	}

	public String getToolName() {
		return myToolName;
	}

	/**
	 * Returns the plain text for NON_LINK_TARGET_LIST, the job-link or node string for
	 * TARGET_NODES_WITH_LIST_ID, and the main target list for anything else.
	 */
	public String getTarget(int listType) {
		String ret = myTargetList;

		switch (listType) {
		case NON_LINK_TARGET_LIST :
			ret = myNonLinkTarget;
			break;
		case TARGET_NODES_WITH_LIST_ID :
			ret = myTargetNodes;
			break;
		default:
			break;
		}

		return ret;
	}

	public String getNonLinkTarget() {
		return myNonLinkTarget;
	}

	/**
	* Returns the target name. If a query is not specified, the list of
	* nodes selected by the user is used to generate the target name.
	*/
	public String getTargetName() {
		// Recomputed on each call rather than cached, and needs a task object. The query view name
		// is used when there is one; otherwise the nodes saved by the last saveTarget are rendered
		// as plain text.
		View view = View.getView(myTaskObject.getQueryId());
		String target;

		target = "";
		if (view != null) {
			target = view.getDisplayName(myUser.getLocale());
		}

		if (target.equalsIgnoreCase("")) {
			// List of nodes is only valid if a query is not specified.
			MxNodeString nodeString = new MxNodeString();
			nodeString.setPlainText(true);
			target = nodeString.saveSelectedNodesString(
					myNodes,
					3,
					null);
		}

		return target;
	}

	public String getSchedule() {
		return mySchedule;
	}

	public String getOwner() {
		return myOwner;
	}

	public String getNextRun() {
		return myNextRun;
	}

	public String getCommand() {
		return myCommand;
	}

} //MxTaskResultInfo
