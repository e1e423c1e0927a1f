/*
 * Backs the pages that list event-action tasks, the jobs each task ran, and the per-alert results
 * of one job. It fills table models row by row and writes localized alerts and HTML fragments to a
 * JspWriter. Calls must follow an order: initBean sets the login and resource bundle, refreshTasks
 * loads tasksList, and refreshJobs(iRow) picks a task row from that list and loads jobsList.
 * refreshJobResults(iRow) picks a job row and loads resultsList, which dumpResultDetails and
 * getJobSummaryStatus then read. Every row index given to a later call must refer to the lists
 * from the most recent refresh.
 */
package com.hp.mx.portal.actiononevents;

import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.jobmanager.MxDefaultJobFormatter;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.taskmanager.AutomationTaskStatus;
import com.hp.mx.core.taskmanager.InvalidTaskNameException;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.toolmanager.MxInvalidToolNameException;
import com.hp.mx.core.tools.actiononevents.ActionOnEventsTaskParameters;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.List;
import java.util.ListIterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
 * The three lists are kept between calls so that later requests can index rows loaded by an
 * earlier refresh. Nothing in this class guards them against concurrent use.
 */
public class ActionOnEventsManageBean {

	/**
	 * Base name of the bundle, which is resolved against the login's locale in getResBundles.
	 */
	private final static String AONE_RES_FILE = "com.hp.mx.portal.res.ActionOnEventsUI";
	/**
	 * Stays null until getResBundles runs; getResString turns the resulting exception into
	 * placeholder text.
	 */
	private ResourceBundle resBundle = null;

	protected static final DebugSubsystem myDebug = DebugOutput.
			getDebugSubsystem("ActionOnEvents");

	/**
	 * Set by initBean. Controller, user, locale and time-zone lookups all go through it, so
	 * initBean must run before most other methods.
	 */
	private MxLoginBean loginBean;
	private ActionOnEventsTaskParameters taskParams;

// request types
	public static final String REQUEST_TYPE_NEW = "new";
	/**
	 * String values that pages can use to identify the kind of request being handled.
	 */
	public static final String REQUEST_TYPE_EDIT = "edit";
	public static final String REQUEST_TYPE_DELETE = "delete";
	public static final String REQUEST_TYPE_MANAGE = "manage";
	public static final String REQUEST_TYPE_ENABLE_DISABLE = "enable-disable";

	/**
	 * Filled by refreshTasks; element i backs row i of the task table and is what getTaskName(i)
	 * reads.
	 */
	protected List tasksList = new Vector();
	/**
	 * Filled by refreshJobs for one task; element i backs row i of the jobs table.
	 */
	protected List jobsList = new Vector();
	/**
	 * Filled by refreshJobResults for one job; read by dumpResultDetails and getJobSummaryStatus.
	 */
	protected List resultsList = new Vector();

	/**
	 * Text longer than this is cut to its first 32 characters plus "...". For example, a
	 * 40-character name shows 32 characters and the ellipsis, and the full text goes in the
	 * tooltip.
	 */
	private int MAX_COL_WIDTH = 35;

//---------------------------------------------------------
	public void getResBundles(MxLoginBean loginBean)
	{
		// The bundle is loaded only once, so a later change of the login's locale does not affect
		// this bean.
		if (resBundle == null) {
			resBundle = ResourceBundle.getBundle(AONE_RES_FILE, loginBean.getLocale());
		}
	}

//---------------------------------------------------------
	public String getResString(String ident) {

		String str = null;
		try {
			// A null bundle (NullPointerException) and a missing key (MissingResourceException)
			// are both caught. The caller gets a visible marker naming the key instead of an
			// exception.
			str = resBundle.getString(ident);
		} catch (Exception e) {
			str = "string not found: " + ident;
		}
		return str;

	}
//----------------------------------------------------------
	public void printResString(String ident, JspWriter out) {
		String str = getResString(ident);
		try {
			out.print(str);
		} catch (Throwable e) {
			// A failed write is only logged at level 20; the page continues without the text.
			myDebug.exception(e);
			myDebug.log(20, "" + this.getClass().getName()
							+ ".printResString error: " + e);
		}
	}
//-----------------------------------------------------------
	public void initBean (JspWriter out, MxLoginBean loginBean) {
		// Must run before the list and refresh methods, which all dereference loginBean.
		this.loginBean = loginBean;
		getResBundles(loginBean);
	}

/*
 ** get jobs of a task
 **/
	public List getJobsList(JspWriter out, String taskName)
	{
		// Each checked failure from the client becomes a localized alert plus an empty list, so
		// callers can iterate without a null check. A NullPointerException, such as from a
		// loginBean never set by initBean, gives an empty list with no alert.
		try {
			return ActionOnEventsClient.getJobsList (
					loginBean.getTaskCtlr(),
					loginBean.getJobCtlr(),
					loginBean.getMxUser(),
					taskName);
		} catch (NullPointerException ex) {
			return new Vector();
		} catch (MxInvalidToolNameException ex) {
			alert(out, getResString("ERR_INVALID_TOOL"));
			return new Vector();
		}
		catch (MxObjectPersistenceException ex) {
			alert(out, getResString("ERR_READ_TASK"));
			return new Vector();
		}
		catch (MxFailedAuthenticationException ex) {
			alert(out, getResString("ERR_AUTH_FAILED"));
			return new Vector();
		}
		catch (NotBoundException ex) {
			alert(out, getResString("ERR_RMI_BIND"));
			return new Vector();
		}
		catch (RemoteException ex) {
			alert(out, getResString("ERR_RMI"));
			return new Vector();
		}
		catch (MxInvalidTransactionException ex) {
			// An invalid transaction is reported to the user with the same message as a failed
			// authentication.
			alert(out, getResString("ERR_AUTH_FAILED"));
			return new Vector();
		}
		catch (UndefinedTaskException ex) {
			alert(out, getResString("ERR_UNDEFINED_TASK"));
			return new Vector();
		}
		catch (InvalidTaskNameException ex) {
			alert(out, getResString("ERR_INVALID_TASK"));
			return new Vector();
		}
		catch (MxInvalidJobIDException ex) {
			alert(out, getResString("ERR_INVALID_JOB"));
			return new Vector();
		}

	}

//---------------------------------------------------------
	public List getJobResultsList(String jobID)
	{
		// Unlike the other lookups, this call maps no exceptions; whatever the client returns or
		// throws reaches the caller.
		return ActionOnEventsClient.getJobResultsList(loginBean.getMxUser(), jobID);
	}
//---------------------------------------------------------
	public List getActionOnEventsTaskList(JspWriter out)
	{
		try {
			// On failure this method shows an alert and returns null, not an empty list.
			return ActionOnEventsClient.
					getActionOnEventsTaskList(loginBean.getTaskCtlr(), loginBean.getMxUser());
		} catch (MxInvalidTransactionException ex1) {
			alert(out, getResString("ERR_AUTH_FAILED"));
			return null;
		} catch (MxInvalidToolNameException ex1) {
			alert(out, getResString("ERR_INVALID_TOOL"));
			return null;
		} catch (MxObjectPersistenceException ex) {
			alert(out, getResString("ERR_READ_TASK"));
			return null;
		} catch (MxFailedAuthenticationException ex) {
			alert(out, getResString("ERR_AUTH_FAILED"));
			return null;
		} catch (NotBoundException ex) {
			alert(out, getResString("ERR_RMI_BIND"));
			return null;
		} catch (RemoteException ex) {
			alert(out, getResString("ERR_RMI"));
			return null;
		}

	}

//---------------------------------------------------------
	public void getColumnNames (ActionOnEventsTableModel tableModel)
	{
		// Column order must match the cells refreshTasks adds: name, page, email, app launch,
		// forward, assign, clear, log, last run.
		tableModel.myCols.clear();
		tableModel.myCols.add(getResString("HEADER_LABEL_TASK_NAME"));
		// The page column exists only on Windows, and refreshTasks tests the same condition so the
		// cells stay aligned.
		if (MxCMS.isWindows()) {
			tableModel.myCols.add(getResString("HEADER_LABEL_PAGE"));
		}
		tableModel.myCols.add(getResString("HEADER_LABEL_EMAIL"));
		tableModel.myCols.add(getResString("HEADER_LABEL_APP_LAUNCH"));
		tableModel.myCols.add(getResString("HEADER_LABEL_FORWARD"));
		tableModel.myCols.add(getResString("HEADER_LABEL_ASSIGN"));
		tableModel.myCols.add(getResString("HEADER_LABEL_CLEAR"));
		tableModel.myCols.add(getResString("HEADER_LABEL_LOG"));
		tableModel.myCols.add(getResString("HEADER_LABEL_LAST_RUN"));
	}
//---------------------------------------------------------
	public void getJobsTableColumnNames (ActionOnEventsTableModel tableModel)
	{
		// These five headers match the five cells refreshJobs adds per job, in the same order.
		tableModel.myCols.clear();
		tableModel.myCols.add(getResString("HEADER_LABEL_JOB_ID"));
		tableModel.myCols.add(getResString("HEADER_LABEL_JOB_STATUS"));
		tableModel.myCols.add(getResString("HEADER_LABEL_RUN_BY"));
		tableModel.myCols.add(getResString("HEADER_LABEL_START_TIME"));
		tableModel.myCols.add(getResString("HEADER_LABEL_END_TIME"));
	}
//---------------------------------------------------------
	public void getJobResultsTableColumnNames (ActionOnEventsTableModel tableModel)
	{
		// These five headers match the cells refreshJobResults adds: system, alert type, alert
		// description, action, status.
		tableModel.myCols.clear();
		tableModel.myCols.add(getResString("HEADER_LABEL_SYSTEM"));
		tableModel.myCols.add(getResString("HEADER_LABEL_ALERT_TYPE"));
		tableModel.myCols.add(getResString("HEADER_LABEL_ALERT_DESC"));
		tableModel.myCols.add(getResString("HEADER_LABEL_ACTION"));
		tableModel.myCols.add(getResString("HEADER_LABEL_ACTION_STATUS"));
	}
//---------------------------------------------------------
	public void refreshTasks(JspWriter out, ActionOnEventsTableModel tableModel)
	{
		// Replaces tasksList, so every later row index into the task table refers to this fresh
		// list.
		tasksList = getActionOnEventsTaskList(out);

		ListIterator li = tasksList.listIterator();
		// One centered check-mark image fragment, reused for every action that a task has enabled.
		String strImgSelected = "<html><div align='center'><IMG src='" +
			getResString("ACTION_IS_SELECTED_IMG_URL") +
			"' width='15px' height='15px'></div></html>";

		// The old rows are cleared and the view is notified before the new rows are added, so no
		// stale rows stay on display.
		tableModel.clearData();
		tableModel.fireTableDataChanged();
		int i=0;

		while (li.hasNext()) {
			Vector rowData = new Vector();
			TaskObject task = (TaskObject) li.next();
			ActionOnEventsTaskParameters taskParams =
				(ActionOnEventsTaskParameters) task.getToolParameters();

			String taskName = task.getNameString();
			if (taskName.length() > MAX_COL_WIDTH ) {
				// Both the tooltip and the visible text are escaped because the cell is rendered
				// as markup.
				taskName = "<html><div title='" + escapeHtml(taskName) +"'>" +
					escapeHtml(taskName.substring(0, MAX_COL_WIDTH - 3)) + "..." +
					"</div></html>";
			}
			else {
				taskName = "<html><div title='" + escapeHtml(taskName) +"'>" +
					escapeHtml(taskName) + "</div></html>";
			}
			rowData.add(taskName);

			if (MxCMS.isWindows()) {
				// The page cell is added only under the same Windows test as its header.
				if (taskParams.isSendPage()) rowData.add(strImgSelected);
				else rowData.add("");
			}

			// Each enabled action gets the check mark; a disabled action gets an empty string so
			// the column count stays fixed.
			if (taskParams.isSendMail()) rowData.add(strImgSelected);
			else rowData.add("");

			if (taskParams.isLaunchApp()) rowData.add(strImgSelected);
			else rowData.add("");

			if (taskParams.isForwardTrap()) rowData.add(strImgSelected);
			else rowData.add("");

			if (taskParams.isAssignEvent()) rowData.add(strImgSelected);
			else rowData.add("");

			if (taskParams.isClearEvent()) rowData.add(strImgSelected);
			else rowData.add("");

			if (taskParams.isLogEvent()) rowData.add(strImgSelected);
			else rowData.add("");

			// For the last-run cell, a disabled schedule takes precedence over any time, and a
			// last-run time of 0 millis means the task never ran. Any throwable, such as a missing
			// schedule or run time, also yields the never-ran label.
			try {
				if (task.getSchedule().getScheduleIsDisabled()) {
					rowData.add(getResString("LBL_TASK_DISABLED"));
				}
				else if (0 == task.getLastRunTime().getTimeInMillis()) {
					rowData.add(getResString("NEVER_RAN_LABEL"));
				}
				else {
					rowData.add(DateFormat.getDateTimeInstance(
								 DateFormat.SHORT, DateFormat.SHORT, loginBean.getLocale())
											.format(task.getLastRunTime().getTime()));
				}
			}
			catch (java.lang.Throwable t) {
				rowData.add(getResString("NEVER_RAN_LABEL"));
			}

			tableModel.addRow(rowData);
			// Each row is announced with its own index, which equals its position because the
			// table was cleared first.
			tableModel.fireTableRowsInserted(i,i);
			i++;
		}

	}
//------------------------------------------------------------------------
	private static String escapeHtml(String s)
	{
		// A null value becomes an empty string, so callers can escape values that may be missing
		// without checking them first.
		if (s == null) {
			return "";
		}
		// Escapes the five characters that matter both in element text and in quoted attributes.
		// The single quote matters here because the title attributes in this class are delimited
		// with single quotes.
		StringBuffer sb = new StringBuffer(s.length());
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
//------------------------------------------------------------------------
	private String getStatusIconUrl(int status)
	{
		// Maps a job-state integer to its icon resource key; any value matching none of the eight
		// states gets the unknown icon.
		if (MxJobState_t.Values.CANCELLED.getValue() == status) {
			return getResString("STATUS_CANCELLED_URL");
		}
		else if (MxJobState_t.Values.COMPLETE.getValue() == status) {
			return getResString("STATUS_COMPLETE_URL");
		}
		else if (MxJobState_t.Values.FAILED.getValue() == status) {
			return getResString("STATUS_FAILED_URL");
		}
		else if (MxJobState_t.Values.INVALID.getValue() == status) {
			return getResString("STATUS_INVALID_URL");
		}
		else if (MxJobState_t.Values.LAUNCHED.getValue() == status) {
			return getResString("STATUS_LAUNCHED_URL");
		}
		else if (MxJobState_t.Values.PENDING.getValue() == status) {
			return getResString("STATUS_PENDING_URL");
		}
		else if (MxJobState_t.Values.RUNNING.getValue() == status) {
			return getResString("STATUS_RUNNING_URL");
		}
		else if (MxJobState_t.Values.SOME_FAILURES.getValue() == status) {
			return getResString("STATUS_SOME_FAILURES_URL");
		}
		return getResString("STATUS_UNKNOWN_URL");
	}
//------------------------------------------------------------------------
	private String getStatusIconLabel(int status)
	{
		// Uses the same state mapping as getStatusIconUrl, so an icon and its label always agree
		// for a given value.
		if (MxJobState_t.Values.CANCELLED.getValue() == status) {
			return getResString("STATUS_CANCELLED_LABEL");
		}
		else if (MxJobState_t.Values.COMPLETE.getValue() == status) {
			return getResString("STATUS_COMPLETE_LABEL");
		}
		else if (MxJobState_t.Values.FAILED.getValue() == status) {
			return getResString("STATUS_FAILED_LABEL");
		}
		else if (MxJobState_t.Values.INVALID.getValue() == status) {
			return getResString("STATUS_INVALID_LABEL");
		}
		else if (MxJobState_t.Values.LAUNCHED.getValue() == status) {
			return getResString("STATUS_LAUNCHED_LABEL");
		}
		else if (MxJobState_t.Values.PENDING.getValue() == status) {
			return getResString("STATUS_PENDING_LABEL");
		}
		else if (MxJobState_t.Values.RUNNING.getValue() == status) {
			return getResString("STATUS_RUNNING_LABEL");
		}
		else if (MxJobState_t.Values.SOME_FAILURES.getValue() == status) {
			return getResString("STATUS_SOME_FAILURES_LABEL");
		}
		return getResString("STATUS_UNKNOWN_LABEL");
	}
//------------------------------------------------------------------------
	private String getStatusIconUrl(MxJobState_t state)
	{
		// Unwraps the state object so both overloads share one mapping.
		return getStatusIconUrl(state.getValue());
	}
//------------------------------------------------------------------------
	private String getStatusIconLabel(MxJobState_t state)
	{
		return getStatusIconLabel(state.getValue());
	}
//---------------------------------------
	public void refreshJobs(JspWriter out, int iRow, ActionOnEventsTableModel tableModel)
	{
		// iRow is a task-table row; getTaskName reads tasksList, so refreshTasks must have run in
		// this bean.
		jobsList = getJobsList(out, getTaskName(iRow));
		ListIterator li = jobsList.listIterator();
		TaskObject task = (TaskObject) tasksList.get(iRow);

		tableModel.clearData();
		tableModel.fireTableDataChanged();
		int i=0;

		while (li.hasNext()) {
			Vector rowData = new Vector();
			MxJob job = (MxJob) li.next();

			// The first cell holds the base job ID as an Integer, not as a string.
			rowData.add(new Integer(MxJobIDUtil.getBaseJobID(job.getJobID())));

			rowData.add ("<html><img width=11px height=11px src='" +
							getStatusIconUrl(job.getStateValue()) +
							"'> " +
							getStatusIconLabel(job.getStateValue()) +
							"</html>");

			rowData.add(job.getExecuteAsUser());

			// A start time of 0 means the job has not started, so the cell is left blank instead
			// of showing the epoch.
			if (0 != job.getStartTime()) {
				rowData.add(DateFormat.getDateTimeInstance(
							 DateFormat.SHORT, DateFormat.SHORT, loginBean.getLocale())
									.format(new java.util.Date(job.getStartTime())));
			}
			else {
				rowData.add("");
			}

			// An end time of 0 likewise leaves the end cell blank, for example while the job is
			// still running.
			if (0 != job.getEndTime()) {
				rowData.add(DateFormat.getDateTimeInstance(
							 DateFormat.SHORT, DateFormat.SHORT, loginBean.getLocale())
									.format(new java.util.Date(job.getEndTime())));
			}
			else {
				rowData.add("");
			}

			tableModel.addRow(rowData);
			tableModel.fireTableRowsInserted(i,i);
			i++;
		}
	}
//------------------------------------------------------------------------
	private String getActionName(int action)
	{
		// Maps the subtype codes of AutomationTaskStatus to action names. dumpResultDetails relies
		// on the same codes: 3 is application launch and 1 is page. Codes outside 1 to 8 give an
		// empty cell.
		if (action == 1) {
			return getResString("ACTION_PAGE");
		}
		else if (action == 2) {
			return getResString("ACTION_EMAIL");
		}
		else if (action == 3) {
			return getResString("ACTION_APPLAUNCH");
		}
		else if (action == 5) {
			return getResString("ACTION_ASSIGN");
		}
		else if (action == 4) {
			return getResString("ACTION_FORWARD");
		}
		else if (action == 7) {
			return getResString("ACTION_LOG");
		}
		else if (action == 6) {
			return getResString("ACTION_CLEAR");
		}
		else if (action == 8) {
			return getResString("ACTION_DISABLEDNODE");
		}
		else {
			return "";
		}
	}

//-------------------------------------------------------------------------
	public void dumpResultDetails(JspWriter out, int iRow)
	{
		try
		{
			// iRow indexes resultsList as loaded by the last refreshJobResults.
			AutomationTaskStatus as = (AutomationTaskStatus)
				resultsList.get(iRow);
			// application launch action
			if (as.getSubTypeID() == 3) {
				// For a failed application launch, only the stored details text is written and the
				// job lookup is skipped.
				if (as.getStatus() == MxJobState_t.Values.FAILED.getValue()) {
					out.write (escapeHtml(as.getDetails()));
					return;
				}
				try {
					MxDefaultJobFormatter jf = new MxDefaultJobFormatter();
					// For this action, the resource ID holds the ID of the job that launched the
					// application; it is trimmed before lookup.
					String jobid = as.getResourceID().trim();
					MxJob appLaunchJob = loginBean.getJobCtlr().
						getJob(jobid);

					// If the job has no exception text, the formatter writes its full HTML;
					// otherwise a standalone exception page is written.
					if (null == appLaunchJob.getExceptionText()) {
						jf.getHTML(appLaunchJob, out,
							   loginBean.getLocale(), loginBean.getTimeZone(),
							   loginBean.getMxUser(), 1);
					}
					else {
						dumpJobExceptionText(appLaunchJob, out);
					}
				}
				catch (java.lang.Throwable t) {
					// Any failure while looking up or formatting the job is logged, and the user
					// sees the no-details message instead.
					DebugOutput.log(myDebug, 10,
									"failed to get job details");
					out.write (getResString("HTML_NO_DETAILS"));
				}
			}
			// page action
			else if (as.getSubTypeID() == 1) {
				// Page details hold messages separated by '|', each made of tokens separated by
				// '$'. For example, "K$a$b$K2$c" gives two lines: K with arguments (K,a,b) and K2
				// with (K2,c,""), because the inner loop takes up to three tokens at a time.
				StringTokenizer st = new StringTokenizer(as.getDetails(), "|");
				// Details with no tokens, including an empty string, show the no-details message.
				if (!st.hasMoreElements()) {
					out.write (getResString("HTML_NO_DETAILS"));
				}

				while (st.hasMoreElements()) {
					String tok = (String) st.nextElement();
					//each page message of the device will be delimitted by '|'
					//its resource key and arguments are delimitted by '$'
					StringTokenizer st2 = new StringTokenizer(tok, "$");
					while (st2.hasMoreElements()){
						String[] msg = {"","",""};
						if (st2.hasMoreElements())
							msg[0] = (String)st2.nextElement();
						if (st2.hasMoreElements())
							msg[1] = (String)st2.nextElement();
						if (st2.hasMoreElements())
							msg[2] = (String)st2.nextElement();
						//now dump the formatted message
						Object[] args = {escapeHtml(msg[0]), escapeHtml(msg[1]), escapeHtml(msg[2])};
						// The first token is used as the resource key. An unknown key falls back
						// to the "string not found" text, which is then used as the pattern.
						out.write(MessageFormat.format(getResString(msg[0]), args));
						out.write("<BR>");
					}

				}
			}
			else {
				// For all other actions, the details are treated as lines separated by newlines;
				// each line is escaped and followed by a break. Blank details show the no-details
				// message.
				if (as.getDetails().trim().equals("")) {
					out.write (getResString("HTML_NO_DETAILS"));
				}
				else {
				   //the multiple detail messages will be delimitted by '\n'
					StringTokenizer st = new StringTokenizer(as.getDetails(), "\n");
					while (st.hasMoreElements()) {
						out.write (escapeHtml((String) st.nextElement()));
						out.write ("<BR>");
					}
				}
			}
		}
		catch (Exception e) {
			// Any exception, including a bad row index or an unexpected element type, is logged.
			// Output already written stays in place.
			myDebug.exception(e);
			DebugOutput.log(myDebug, 10,
						"dump result details failed");
		}
	}

//-------------------------------------------------------------------------
	private void dumpJobExceptionText (MxJob job, JspWriter out)
	{
		try {
			// Writes a complete HTML document with its own head and title, not a fragment.
			out.write ("<html>");
			out.write ("<head>");
			out.write ("<meta http-equiv='content-type' content='text/html; charset=UTF-8'>");
			out.write ("<title>");
			out.write (getResString("TXT_JOB_EXCEPTION"));
			out.write ("</title>");
			out.write ("</head>");
			out.write ("<body>");
			out.write ("<br>");
			out.write ("<table border='0' cellpadding='0' cellspacing='0' style='width:100%'>");
			out.write ("<tr>");
				String etxt = job.getExceptionText();
				// Null exception text is treated like blank text and shows the no-details cell.
				if (etxt == null) {
					etxt = "";
				}
				if (etxt.trim().equals("")) {
					out.write ("<td nowrap>");
					out.write (getResString("HTML_NO_DETAILS"));
					out.write ("</td>");
					out.write ("<td>");
					out.write ("&nbsp;");
					out.write ("</td>");
				}
				else {
					out.write ("<td nowrap>");
					out.write ("<b>" + getResString("TXT_FAILURE_EXCEPTION") + "</b>&nbsp;");
					out.write ("</td>");
					out.write ("<td nowrap style='width:100%'>");
					// The exception text is escaped before it is placed in the cell.
					out.write (escapeHtml(etxt));  //exception text
					out.write ("</td>");
				}
			out.write ("</tr>");
			out.write ("</table>");
			out.write ("</body>");
			out.write ("</html>");
		}
		catch (java.lang.Throwable e)
		{
			myDebug.exception(e);
			myDebug.log(10,
						"out.write() failed: " + e);
			e.getStackTrace();
		}
	}
//---------------------------------------------------------
	public void refreshJobResults(int iRow, ActionOnEventsTableModel tableModel)
	{
		// iRow is a jobs-table row from the last refreshJobs.
		MxJob job = (MxJob) jobsList.get(iRow);
		// Results are reloaded only when the job's tool name equals the literal checked here. For
		// any other job, the previous resultsList is shown again.
		if (job.getToolName().equals("Action on Events")) {
			resultsList = getJobResultsList(job.getJobID());
		}

		ListIterator li = resultsList.listIterator();

		tableModel.clearData();
		tableModel.fireTableDataChanged();

		int i=0;
		AlertController theAlertController = null;

		try {
			// If the alert controller cannot be obtained, the method returns after clearing the
			// table, leaving it empty.
			theAlertController = AlertController.getDefaultController();
		}
		catch (Exception ex) {
			myDebug.exception(ex);
			myDebug.log(10,
						"failed to get app launch job details");
			return;
		}

		while (li.hasNext()) {
			Vector rowData = new Vector();
			AutomationTaskStatus as = (AutomationTaskStatus) li.next();

			String system = "";
			String alertType = "";
			String alertDesc = "";

			try {
				int noticeId = as.getNoticeID();
				// A notice ID of 0 means no alert is linked: the system becomes the local CMS host
				// name and both alert cells stay blank.
				if (noticeId != 0) {
					try {
						// A failed system lookup is caught separately, so the alert type and
						// description are still attempted.
						system = theAlertController.
								getAlert(noticeId).getDevice().getDeviceName();
					}
					catch (Exception e) {
						system = getResString("TXT_SYSTEM_NOT_FOUND");
						myDebug.exception(e);
						myDebug.log(10,
									"failed to get system name");
					}

					// getAlert is called again for each field. If either call throws, the outer
					// catch adds the not-found label and two blanks instead, so every row still
					// gets exactly three cells here.
					alertType = theAlertController.
							getAlert(noticeId).getAlertTypeObj().getAlertCategory().trim();

					alertDesc = theAlertController.
							getAlert(noticeId).getAlertTypeObj().getShortDescription().trim();

					if (alertType.length() > MAX_COL_WIDTH ) {
						alertType = "<html><div title='" + escapeHtml(alertType) +"'>" +
							escapeHtml(alertType.substring(0, MAX_COL_WIDTH - 3)) + "..." +
							"</div></html>";
					}
					else {
						alertType = "<html><div title='" + escapeHtml(alertType) +"'>" +
							escapeHtml(alertType) + "</div></html>";
					}

					if (alertDesc.length() > MAX_COL_WIDTH ) {
						alertDesc = "<html><div title='" + escapeHtml(alertDesc) +"'>" +
							escapeHtml(alertDesc.substring(0, MAX_COL_WIDTH - 3)) + "..." +
							"</div></html>";
					}
					else {
						alertDesc = "<html><div title='" + escapeHtml(alertDesc) +"'>" +
							escapeHtml(alertDesc) + "</div></html>";
					}
				}
				else {
					system = DiscoverTheCMSLocalHost.getTheXeLocalHostName();
				}
				rowData.add(system);
				rowData.add(alertType);
				rowData.add(alertDesc);
			}
			catch (Exception ex) {
				rowData.add(getResString("TXT_ALERT_NOT_FOUND"));
				rowData.add("");
				rowData.add("");
			}

			// The action name and status icon complete the five cells expected by
			// getJobResultsTableColumnNames.
			rowData.add(getActionName(as.getSubTypeID()));

			rowData.add ("<html><img width=11px height=11px src='" +
							getStatusIconUrl(as.getStatus()) +
							"'> " +
							getStatusIconLabel(as.getStatus()) +
							"</html>");

			tableModel.addRow(rowData);
			tableModel.fireTableRowsInserted(i,i);
			i++;
		}
	}
//------------------------------------------------------------------------
	public String getJobStartTime(int iRow)
	{
		MxJob job = (MxJob) jobsList.get(iRow);
		if (0 != job.getStartTime()) {
			// A start time of 0 returns an empty string, matching the blank cell in refreshJobs.
			return DateFormat.getDateTimeInstance(
							 DateFormat.SHORT, DateFormat.SHORT, loginBean.getLocale())
									.format(new java.util.Date(job.getStartTime()));
		}
		return "";
	}
//------------------------------------------------------------------------
	public String getJobEndTime(int iRow)
	{
		// An end time of 0 likewise returns an empty string.
		MxJob job = (MxJob) jobsList.get(iRow);
		if (0 != job.getEndTime()) {
			return DateFormat.getDateTimeInstance(
							 DateFormat.SHORT, DateFormat.SHORT, loginBean.getLocale())
									.format(new java.util.Date(job.getEndTime()));
		}
		return "";
	}
//------------------------------------------------------------------------
	public String getJobID(int iRow)
	{
		// Returns the full job ID, not the base ID that the jobs table displays.
		MxJob job = (MxJob) jobsList.get(iRow);
		return job.getJobID();
	}
//------------------------------------------------------------------------
	public String getJobRunBy(int iRow)
	{
		MxJob job = (MxJob) jobsList.get(iRow);
		return job.getTaskRunBy();
	}
//------------------------------------------------------------------------
	public String getJobDuration(int iRow)
	{
		// A duration is given only when the end time is after the start time, in whole seconds by
		// integer division. For example, a start of 1000 ms and an end of 62500 ms give 61500 ms,
		// shown as "61s".
		MxJob job = (MxJob) jobsList.get(iRow);
		long d1 = job.getStartTime();
		long d2 = job.getEndTime();
		if (d2 > d1) {
			long duration = d2 - d1;
			return Math.abs(duration/1000) + "s";
		}
		return "";
	}
//------------------------------------------------------------------------
	public String getJobSummaryStatus(int iRow)
	{
		// Counts the statuses in resultsList, which holds the results loaded by the last
		// refreshJobResults.
		int countCancelled = 0;
		int countCompleted = 0;
		int countFailed = 0;
		int countInvalid = 0;
		int countLaunched = 0;
		int countPending = 0;
		int countRunning = 0;
		int countSomeFailures = 0;
		int countUnknown = 0;

		ListIterator iter = resultsList.listIterator();

		while(iter.hasNext()) {
			AutomationTaskStatus as = (AutomationTaskStatus) iter.next();
			if (MxJobState_t.Values.CANCELLED.getValue() == as.getStatus()) {
				countCancelled++;
			}
			else if (MxJobState_t.Values.COMPLETE.getValue() == as.getStatus()) {
				countCompleted++;
			}
			else if (MxJobState_t.Values.FAILED.getValue() == as.getStatus()) {
				countFailed++;
			}
			else if (MxJobState_t.Values.INVALID.getValue() == as.getStatus()) {
				countInvalid++;
			}
			else if (MxJobState_t.Values.LAUNCHED.getValue() == as.getStatus()) {
				countLaunched++;
			}
			else if (MxJobState_t.Values.PENDING.getValue() == as.getStatus()) {
				countPending++;
			}
			else if (MxJobState_t.Values.RUNNING.getValue() == as.getStatus()) {
				countRunning++;
			}
			else if (MxJobState_t.Values.SOME_FAILURES.getValue() == as.getStatus()) {
				countSomeFailures++;
			}
			else {
				countUnknown++;
			}
		}
		// Each nonzero count is written in a fixed order as the count, an icon and a label. For
		// example, 2 complete and 1 failed give "<html>2&nbsp;<img…>&nbsp;" plus the complete
		// label and "&nbsp;", then the same for 1 failed. An empty list yields "<html></html>".
		String imgBeg = "&nbsp;<img width=11px height=11px src='";
		String imgEnd = "'>&nbsp;";

		String url = "<html>";

		if (0 != countCancelled) {
			url +=  countCancelled +
				imgBeg + getStatusIconUrl(MxJobState_t.Values.CANCELLED) + imgEnd +
				getResString("STATUS_CANCELLED_LABEL") + "&nbsp;";
		}
		if (0 != countCompleted) {
			url +=  countCompleted +
				imgBeg + getStatusIconUrl(MxJobState_t.Values.COMPLETE) + imgEnd +
				getResString("STATUS_COMPLETE_LABEL") + "&nbsp;";
		}
		if (0 != countFailed) {
			url +=  countFailed +
				imgBeg + getStatusIconUrl(MxJobState_t.Values.FAILED) + imgEnd +
				getResString("STATUS_FAILED_LABEL") + "&nbsp;";
		}
		if (0 != countInvalid) {
			url +=  countInvalid +
				imgBeg + getStatusIconUrl(MxJobState_t.Values.INVALID) + imgEnd +
				getResString("STATUS_INVALID_LABEL") + "&nbsp;";
		}
		if (0 != countLaunched) {
			url +=  countLaunched +
				imgBeg + getStatusIconUrl(MxJobState_t.Values.LAUNCHED) + imgEnd +
				getResString("STATUS_LAUNCHED_LABEL") + "&nbsp;";
		}
		if (0 != countPending) {
			url +=  countPending +
				imgBeg + getStatusIconUrl(MxJobState_t.Values.PENDING) + imgEnd +
				getResString("STATUS_PENDING_LABEL") + "&nbsp;";
		}
		if (0 != countRunning) {
			url +=  countRunning +
				imgBeg + getStatusIconUrl(MxJobState_t.Values.RUNNING) + imgEnd +
				getResString("STATUS_RUNNING_LABEL") + "&nbsp;";
		}
		if (0 != countSomeFailures) {
			url +=  countSomeFailures +
				imgBeg + getStatusIconUrl(MxJobState_t.Values.SOME_FAILURES) + imgEnd +
				getResString("STATUS_SOME_FAILURES_LABEL") + "&nbsp;";
		}
		if (0 != countUnknown) {
			// The unknown segment, always last, reads its icon key directly and gets no trailing
			// space.
			url +=  countUnknown +
				imgBeg + getResString("STATUS_UNKNOWN_URL") + imgEnd +
				getResString("STATUS_UNKNOWN_LABEL");
		}
		url += "</html>";
		return url;
	}
//------------------------------------------------------------------------
	public String getJobStatus(int iRow)
	{
		// Builds the same icon-and-label markup as the status cell in refreshJobs, using the
		// state-object overloads.
		MxJob job = (MxJob) jobsList.get(iRow);
		return "<html><img width=11px height=11px src='" +
							getStatusIconUrl(job.getState()) +
							"'> " +
							getStatusIconLabel(job.getState()) +
							"</html>";
	}
//------------------------------------------------------------------------
	public String getTaskName(int iRow)
	{
		// iRow indexes tasksList from the last refreshTasks.
		TaskObject task = (TaskObject) tasksList.get(iRow);
		return task.getName().toString();
	}
//------------------------------------------------------------------------
	public String getTaskOwner(int iRow)
	{
		TaskObject task = (TaskObject) tasksList.get(iRow);
		return task.getTaskOwner();
	}
//------------------------------------------------------------------------
	public String getTaskModifiedTime(int iRow)
	{
		TaskObject task = (TaskObject) tasksList.get(iRow);
		// A modified time of 0 shows the never-ran label instead of a date.
		long dt = task.getModifiedTime();
		if (0 != dt) {
			return DateFormat.getDateTimeInstance(
							 DateFormat.SHORT, DateFormat.SHORT, loginBean.getLocale())
									.format(new java.util.Date(dt));
		}
		return getResString("NEVER_RAN_LABEL");
	}
//-----------------------------------------------------------
	public boolean deleteActionOnEventsTask(int iRow, JspWriter out) {

		// The task is deleted by the name found at this row of tasksList.
		String taskName = getTaskName(iRow);

		try {
			String result =
				ActionOnEventsClient.deleteActionOnEventsTask(
					loginBean.getTaskCtlr(), taskName, loginBean.getMxUser());
			// The client returns blank text on success. Any other text is used as a resource key
			// for the alert, and any throwable shows the generic delete error.
			if (result.trim().equals("")) {
				return true;
			}
			alert(out, getResString(result));
			return false;
		}
		catch (Throwable t) {
			alert(out, getResString("ERR_TASK_DELETE"));
			return false;
		}

	}
//-----------------------------------------------------------
	public boolean enableDisableActionOnEventsTask(int iRow, JspWriter out) {

		// The task is looked up by name from tasksList. The result follows the same contract as
		// delete: blank text means success, anything else is a message key.
		String taskName = getTaskName(iRow);
		try {
			String result =
				ActionOnEventsClient.enableDisableActionOnEventsTask(loginBean.getTaskCtlr(), taskName, loginBean.getMxUser());
			if (result.trim().equals("")) {
				return true;
			}
			alert(out, getResString(result));
			return false;
		}
		catch (Throwable t) {
			alert(out, getResString("ERR_TASK_ENABLE_DISABLE"));
			return false;
		}
	}

//-----------------------------------------------------------
	public boolean showDoc(JspWriter out, String url) {

		// Writes a script that sends the browser to url. The method returns false only when
		// writing to out fails.
		try {
			out.print("<script>" +
					"window.navigate('" +
					url +
					"');</script>");
		}
		catch (Exception e) {
			return false;
		}
		return true;
	}
//-----------------------------------------------------------
	public boolean replaceLocation(JspWriter out, String url) {

		// location.replace swaps out the current history entry, so the back button does not return
		// to this page.
		try {
			out.print("<script>" +
					"location.replace('" +
					url +
					"');</script>");
		}
		catch (Exception e) {
			return false;
		}
		return true;
	}
//-----------------------------------------------------------
	public boolean alert(JspWriter out, String message) {

		// All error reporting in this class goes through here, with the message placed inside a
		// single-quoted JavaScript string. The returned flag only reports whether writing
		// succeeded.
		try {
			out.print("<script>" +
					"alert('" +
					message +
					"');</script>");
		}
		catch (Exception e) {
			return false;
		}
		return true;
	}

}
