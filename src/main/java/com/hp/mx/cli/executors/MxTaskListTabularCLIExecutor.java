package com.hp.mx.cli.executors;

import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * This class is part of the MX Command-Line Interface (CLI) application. This
 * class lists the scheduled tasks in tabular format.
 * 
 * @see MxTaskCLIExecutor
 */
public class MxTaskListTabularCLIExecutor extends MxTaskListCLIExecutor

{
    private static final String TRACER_NAME = "MxTaskListTabularCLIExecutor";

    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Message ID: <code>MXTASK_TASK_HEADING</code>. Default message:
     * <code>TASK NAME</code>
     */
    private static final String DEFAULT_TASK_NAME_HEADING = "TASK NAME";

    /**
     * Message ID: <code>MXTASK_TOOL_HEADING</code>. Default message:
     * <code>TOOL</code>
     */
    private static final String DEFAULT_TOOL_HEADING = "TOOL";

    /**
     * Message ID: <code>MXTASK_LASTRUN_HEADING</code>. Default message:
     * <code>LAST RUN</code>
     */
    private static final String DEFAULT_LASTRUN_HEADING = "LAST RUN";

    /**
     * Message ID: <code>MXTASK_SCHEDULE_HEADING</code>. Default message:
     * <code>SCHEDULE</code>
     */
    private static final String DEFAULT_SCHEDULE_HEADING = "SCHEDULE";

    /**
     * Message ID: <code>MXTASK_NODE_EVENT_DRIVEN_LABEL</code>. Default
     * message: <code>Node/Event Driven</code>
     */
    private static final String DEFAULT_NODE_EVENT_DRIVEN = "Node/Event Driven";

    /**
     * Message ID: <code>MXTASK_PERIODIC_LABEL</code>. Default message:
     * <code>Periodic</code>
     */
    private static final String DEFAULT_PERIODIC = "Periodic";

    /**
     * Message ID: <code>MXTASK_NEVER_LABEL</code>. Default message:
     * <code>Never</code>
     */
    private static final String DEFAULT_NEVER = "Never";

    /**
     * Message ID: <code>MXTASK_RUNNING_LABEL</code>. Default message:
     * <code>Running</code>
     */
    private static final String DEFAULT_RUNNING = "Running";

    /**
     * Message ID: <code>MXTASK_NOT_SCHEDULED_LABEL</code>. Default message:
     * <code>Not Scheduled</code>
     */
    private static final String DEFAULT_NOT_SCHEDULED = "Not Scheduled";

    /**
     * Message ID: <code>MXTASK_NEXT_RUN_LABEL</code>. Default message:
     * <code>Next Run</code>
     */
    private static final String DEFAULT_NEXT_RUN = "Next Run";

    /**
     * UI Heading for the Task Name field.
     */
    final String sTaskHeading = MSG_BUNDLE.getString("MXTASK_TASK_HEADING",
            DEFAULT_TASK_NAME_HEADING);

    /**
     * UI Heading for the Tool Name field.
     */
    final String sToolHeading = MSG_BUNDLE.getString("MXTASK_TOOL_HEADING",
            DEFAULT_TOOL_HEADING);

    /**
     * UI Heading for the Last Run field.
     */
    final String sLastRunHeading = MSG_BUNDLE.getString("MXTASK_LASTRUN_HEADING",
            DEFAULT_LASTRUN_HEADING);

    /**
     * UI Heading for the Schedule field.
     */
    final String sScheduleHeading = MSG_BUNDLE.getString("MXTASK_SCHEDULE_HEADING",
            DEFAULT_SCHEDULE_HEADING);

    final String smsgNodeEventDriven = MSG_BUNDLE.getString("MXTASK_NODE_EVENT_DRIVEN_LABEL",
            DEFAULT_NODE_EVENT_DRIVEN);

    final String smsgPeriodic = MSG_BUNDLE.getString("MXTASK_PERIODIC_LABEL", DEFAULT_PERIODIC);

    final String smsgNever = MSG_BUNDLE.getString("MXTASK_NEVER_LABEL", DEFAULT_NEVER);

    final String smsgRunning = MSG_BUNDLE.getString("MXTASK_RUNNING_LABEL", DEFAULT_RUNNING);

    final String smsgNextRun = MSG_BUNDLE.getString("MXTASK_NEXT_RUN_LABEL", DEFAULT_NEXT_RUN);

    final String smsgNotScheduled = MSG_BUNDLE.getString("MXTASK_NOT_SCHEDULED_LABEL",
            DEFAULT_NOT_SCHEDULED);

    /** Expected format of valid dates and times */
    private static final String MXTASK_DATE_TIME_FORMAT = "MM/dd/yy - HH:mm:ss";

    /**
     * The max output buffer size can be increased when additional columns are
     * added to the tabular output.
     */
    private static final int MAX_OUT_BUFFER_SIZE = 300;

    /**
     * Writes the given scheduled tasks to <i>myOutPrintWriter</i> as a table
     * with task name, tool, last run and schedule columns.
     * 
     * @param taskList
     *            The scheduled task objects to list.
     * @throws MxException
     * @throws RemoteException
     */
    protected void formatAndOutputList(List taskList) throws MxException,
            RemoteException {

        // Trace name matches the method signature so enter/exit entries pair up in the trace log.
        final String METHOD_NAME = "formatAndOutputList(List)";
        DEBUG.enter(METHOD_NAME);
        DEBUG.log("Listing scheduled tasks in tabular format.");

        // These are the initial headings
        // These character widths will increase to fit the contents.
        int maxTaskNameWidth = sTaskHeading.length();
        // Each width starts at its heading length, so a column is never narrower than its heading,
        // even for an empty task list.
        int maxToolNameWidth = sToolHeading.length();

        int maxLastRunWidth = sLastRunHeading.length();

        int maxScheduleWidth = sScheduleHeading.length();

        // Lists to hold task values prior to output.
        List listTaskName = new ArrayList();
        // These four lists are parallel: index i in each belongs to the same task. Every pass of
        // the loop below must add exactly one entry to each list, or the rows printed later mix
        // values from different tasks.
        List listToolName = new ArrayList();
        List listLastRun = new ArrayList();
        List listSchedule = new ArrayList();

        // Beef up the output buffer to match or exceed the width of the
        // console.
        StringBuffer sbOutBuffer = new StringBuffer(MAX_OUT_BUFFER_SIZE);

        int iLength = 0;
        int iScheduleType = 0;

        // Calendar and Date are reused for both the last run time and the next run time of each
        // task.
        Calendar oCalendar = null;
        Date oDate = null;

        ScheduleObject oScheduleObject = null;
        TaskObject oTaskObject = null;
        TaskName oTaskName = null;
        MxTool oMxTool = null;
        MxToolName oMxToolName = null;

        // Initialize date_time formatter to the expected format.
        DateFormat oDateFormat = new SimpleDateFormat(MXTASK_DATE_TIME_FORMAT);

        // One schedule buffer is reused for every task and cleared at the top of each pass.
        StringBuffer sbSchedule = new StringBuffer();

        try {

            Iterator iter = taskList.iterator();
            DEBUG.log("Cruising through scheduled task list.");

            // First pass: collect the text of every cell and grow the column widths, so that tab
            // stops can be fixed before any row is printed.
            while (iter.hasNext()) {
                DEBUG.log("Getting next task object.");
                oTaskObject = (TaskObject) iter.next();

                oTaskName = oTaskObject.getName();
                String sTaskName = oTaskName.toString();
                listTaskName.add(sTaskName);

                maxTaskNameWidth = Math.max(maxTaskNameWidth, sTaskName.length());
                DEBUG.log("Got next task: ".concat(sTaskName));
                oMxTool = oTaskObject.getMxTool();
                oMxToolName = oMxTool.getName();
                String sToolName = oMxToolName.toString();
                listToolName.add(sToolName);

                maxToolNameWidth = Math.max(maxToolNameWidth, sToolName.length());
                // If the task has run at least once,
                // use the date when the task was last run.
                int iRunCount = oTaskObject.getRunCount();
                String sLastRun;
                // A last run time is read only when the run count is positive; a task that has
                // never run shows the "Never" label instead.
                if (iRunCount > 0) {
                    oCalendar = oTaskObject.getLastRunTime();
                    oDate = oCalendar.getTime();
                    // The formatted date is always 19 characters, for example "03/07/09 -
                    // 14:05:00".
                    sLastRun = oDateFormat.format(oDate);
                    listLastRun.add(sLastRun);
                } else {
                    sLastRun = smsgNever;
                    listLastRun.add(sLastRun);
                }

                maxLastRunWidth = Math.max(maxLastRunWidth, sLastRun.length());

                oScheduleObject = oTaskObject.getSchedule();
                iScheduleType = oScheduleObject.getScheduleType();
                // Clearing the buffer drops the previous task's schedule text so it is not carried
                // into this row.
                sbSchedule.setLength(0);
                // Schedule types 1 and 2 are node/event driven, 4 is
                // periodic and 5 is not scheduled.
                switch (iScheduleType) {
                // Types 1 and 2 print the same label.
                case 1:
                    sbSchedule.append(smsgNodeEventDriven);
                    break;
                case 2:
                    sbSchedule.append(smsgNodeEventDriven);
                    break;
                case 4:
                    sbSchedule.append(smsgPeriodic);

                    // If the schedule type is Periodic,
                    // append the Next Run time
                    oCalendar = oTaskObject.getNextValidExecutionDate();
                    oDate = oCalendar.getTime();
                    String sNextRun = oDateFormat.format(oDate);
                    sbSchedule.append(" - ");
                    sbSchedule.append(smsgNextRun);
                    sbSchedule.append(": ").append(sNextRun);
                    break;
                case 5:
                    sbSchedule.append(smsgNotScheduled);
                    break;
                // Any other schedule type leaves the buffer empty, so that task's schedule cell is
                // blank.
                default:

                }

                // The buffer's current text is added, so clearing it for the next task does not
                // change this entry.
                listSchedule.add(sbSchedule.toString());
                // Check to see if this is the largest schedule to date.
                maxScheduleWidth = Math.max(maxScheduleWidth, sbSchedule.length());

            } // end - while iterator has next

            // Prepare the output buffer.
            for (int ndx = 0; ndx < MAX_OUT_BUFFER_SIZE; ndx++) {
                // The buffer is filled with spaces so that the replace calls below land at fixed
                // offsets, and the gaps between columns stay blank.
                sbOutBuffer.append(' ');
            } // end for - create blank buffer

            int iTabstopTaskName = 0;
            // Add a space char after taskname width
            int iTabstopToolName = maxTaskNameWidth + 1;
            int iTabstopLastRun = maxTaskNameWidth + maxToolNameWidth + 2;
            // One space char after each of the three preceding columns.
            int iTabstopSchedule = maxTaskNameWidth + maxToolNameWidth + maxLastRunWidth + 3;

            sbOutBuffer.replace(iTabstopTaskName, iTabstopTaskName + sTaskHeading.length(),
                    sTaskHeading);
            sbOutBuffer.replace(iTabstopToolName, iTabstopToolName + sToolHeading.length(),
                    sToolHeading);
            sbOutBuffer.replace(iTabstopLastRun, iTabstopLastRun + sLastRunHeading.length(),
                    sLastRunHeading);
            sbOutBuffer.replace(iTabstopSchedule, iTabstopSchedule + sScheduleHeading.length(),
                    sScheduleHeading);

            // Truncating after the last heading drops the trailing padding, so no line ends in
            // blanks.
            iLength = iTabstopSchedule + sScheduleHeading.length();
            sbOutBuffer.setLength(iLength);
            myOutPrintWriter.println(sbOutBuffer.toString());

            int iTaskListSize = taskList.size();
            // Second pass: rows print in list order, under the header line printed above.
            for (int i = 0; i < iTaskListSize; i++) {
                // The previous row truncated the buffer; restoring the full length and refilling
                // it with spaces clears the old row's text before new cells are written.
                sbOutBuffer.setLength(MAX_OUT_BUFFER_SIZE);
                for (int ndx = 0; ndx < MAX_OUT_BUFFER_SIZE; ndx++) {
                    sbOutBuffer.setCharAt(ndx, ' ');
                }

                String sTaskName = listTaskName.get(i).toString();
                String sToolName = listToolName.get(i).toString();
                String sLastRun = listLastRun.get(i).toString();
                String sSchedule = listSchedule.get(i).toString();

                sbOutBuffer.replace(iTabstopTaskName, iTabstopTaskName + sTaskName.length(),
                        sTaskName);
                sbOutBuffer.replace(iTabstopToolName, iTabstopToolName + sToolName.length(),
                        sToolName);
                sbOutBuffer.replace(iTabstopLastRun, iTabstopLastRun + sLastRun.length(), sLastRun);
                sbOutBuffer.replace(iTabstopSchedule, iTabstopSchedule + sSchedule.length(),
                        sSchedule);

                // As with the header, the line ends at the end of the schedule text.
                iLength = iTabstopSchedule + sSchedule.length();
                sbOutBuffer.setLength(iLength);
                DEBUG.log("Printing task data for: ".concat(sTaskName));
                myOutPrintWriter.println(sbOutBuffer.toString());
            }

        } catch (Exception e) {
            DEBUG.exception(e);
            // Failures are logged, and their message goes to standard output rather than to
            // myOutPrintWriter. The method then returns normally, so the caller sees no exception.
            System.out.println(e.getLocalizedMessage());
        }

        DEBUG.exit(METHOD_NAME);
    }

} // end class - MxTaskListTabularCLIExecutor
