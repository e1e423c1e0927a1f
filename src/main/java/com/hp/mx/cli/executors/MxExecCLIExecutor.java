package com.hp.mx.cli.executors;

import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.taskmanager.MxRunnableSSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.toolmanager.MxFileCopyPair;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Base class for exec-style commands. It connects the session through the superclass, then obtains
 * the task, job, query and node clients, and formats job and target results as labelled text.
 */
public abstract class MxExecCLIExecutor
extends MxCoreCLIExecutor
implements MxJobState_t.Values, MxCLIMsgBundleKeys {

    private static final String TRACER_NAME = "MxExecCLIExecutor";
    private static final MxTracer DEBUG     = new MxTracer(TRACER_NAME);


    // date and time
    protected static final DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance(DateFormat.FULL,
                                                                                   DateFormat.LONG);
    /**
     * Neither DateFormat is thread-safe, and both are shared static instances, so concurrent use
     * across threads needs outside synchronization.
     */
    protected static final DateFormat DATE_INPUT_FORMAT =
                    DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);


    // constant strings 
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private static final String JOB_ID_LABEL          = "Job ID           : ";
    private static final String TASK_NAME_LABEL       = "Task Name        : ";
    private static final String JOB_STATE_LABEL       = "Job State        : ";
    private static final String USER_NAME_LABEL       = "User Name        : ";
    private static final String RUNAS_USER_LABEL      = "Execute As User  : ";
    private static final String TOOL_NAME_LABEL       = "Tool Name        : ";
    private static final String START_TIME_LABEL      = "Start Time       : ";
    private static final String END_TIME_LABEL        = "End Time         : ";
    private static final String ELAPSED_TIME_LABEL    = "Elapsed Time     : ";
    private static final String NODE_LABEL            = "Node             : ";
    private static final String STATUS_LABEL          = "Status           : ";
    private static final String EXIT_CODE_LABEL       = "Exit Code        : ";
    private static final String STDOUT_LABEL          = "STDOUT           : ";
    private static final String STDERR_LABEL          = "STDERR           : ";
    private static final String EXCEPTION_LABEL       = "EXCEPTION        : ";
    private static final String EXCEPTION_CLASS_LABEL = "EXCEPTION CLASS  : ";
    private static final String NO_STDOUT_LABEL       = " <No output> ";
    private static final String HOUR_LABEL            = " hour";
    private static final String HOURS_LABEL           = " hours";
    private static final String MINUTE_LABEL          = " minute";
    private static final String MINUTES_LABEL         = " minutes";
    private static final String SECOND_LABEL          = " second";
    private static final String SECONDS_LABEL         = " seconds";
    private static final String MILLISECOND_LABEL     = " millisecond";
    private static final String MILLISECONDS_LABEL    = " milliseconds";
    private static final String FILES_COPIED_LABEL    = "Files copied     : ";
    private static final String SOURCE_FILE_LABEL     = "Source           : ";
    private static final String DEST_FILE_LABEL       = "Destination      : ";
    private static final String NONE_LABEL            = "<none>";

    /**
     * Each label is looked up by key, and the English constant above is the fallback when the key
     * is absent.
     */
    protected static final MxCLIMsgBundle MSG_BUNDLE  = new MxCLIMsgBundle();


    /**
     * A client object for task-based commands
     */
    protected TaskClient    myTaskClient;

    /**
     * A client object for job-based commands
     */
    protected MxJobClient     myJobClient;

    /**
     * The node client for this object.
     */
    protected MxNodeClient myNodeClient;

    /**
     * The collection of job names
     */
    protected Collection<String> myJobNames = new ArrayList<String>();

    /**
     * The MxQueryClient for this object.
     */
    protected MxQueryClient myQueryClient;

    /**
     * The collection of task names
     */
    protected Collection<String> myTaskNames = new ArrayList<String>();


    /**
     * A flag to determine whether we are listing jobs or full task names
     */
    protected boolean myJobFlag;


    /**
     * Should print headers?
     */
    protected boolean mySuppressHeaders;


    /**
     * The date to which results should be constrained
     */
    protected java.util.Date myJobsSince;


    /**
     * Returns a text label for no task.
     */
    protected final String myTaskNoneLabel =
                             MSG_BUNDLE.getString("MXEXEC_NONE_LABEL", NONE_LABEL);

    /**
     * Connects the session and obtains the task, job, query and node clients.
     *
     *
     * @exception  MxException             base class of all exceptions thrown
     *                                     by this method.
     *
     * @see com.hp.mx.exceptions.MxException
     */
    public void execute()
    throws MxException {

        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
                
        // try to make a session connection.  Can throw.
        super.execute();
                    
        // All four clients come from the connection made by super.execute(), so this block must
        // run after it. The first MxException aborts, leaving any clients not yet reached unset.
        try {
            myTaskClient  = getSessionClient().getTaskClient();
            myJobClient   = getSessionClient().getJobClient();
            myQueryClient = getSessionClient().getQueryClient();
            myNodeClient  = getSessionClient().getNodeClient();
        } catch (MxException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * This method formats the task job for easier display by the output object.
     *
     * @param   job               the job to format
     *                            
     * @return formatted job.
     * @see                       com.hp.mx.core.jobmanager.MxJob
     */
    protected String formatJobStatus(MxJob job) {

        // This name differs from the method name, so trace output for this method appears under
        // "formatTaskStatus".
        final String METHOD_NAME = "formatTaskStatus(MxJob)";
        DEBUG.enter(METHOD_NAME);

        // labels
        String taskNameLabel = 
                    MSG_BUNDLE.getString("MXEXEC_TASK_NAME_LABEL", TASK_NAME_LABEL);
        String jobIDLabel = 
                    MSG_BUNDLE.getString("MXEXEC_JOB_ID_LABEL", JOB_ID_LABEL);
        String jobStateLabel = 
                    MSG_BUNDLE.getString("MXEXEC_JOB_STATE_LABEL", JOB_STATE_LABEL);
        String userNameLabel =
                    MSG_BUNDLE.getString("MXEXEC_USER_NAME_LABEL", USER_NAME_LABEL);
        String runAsUserLabel = 
                    MSG_BUNDLE.getString("MXEXEC_RUNAS_USER_LABEL", RUNAS_USER_LABEL);
        String toolNameLabel = 
                    MSG_BUNDLE.getString("MXEXEC_TOOL_NAME_LABEL", TOOL_NAME_LABEL);
        String startTimeLabel = 
                    MSG_BUNDLE.getString("MXEXEC_START_TIME_LABEL", START_TIME_LABEL);
        String endTimeLabel =
                    MSG_BUNDLE.getString("MXEXEC_END_TIME_LABEL", END_TIME_LABEL);
        String elapsedTimeLabel = 
                    MSG_BUNDLE.getString("MXEXEC_ELAPSED_TIME_LABEL", ELAPSED_TIME_LABEL);

        String userName = null;
        String runAsUser = null;

        StringBuffer outBuffer = new StringBuffer();
        
        String state = null;
        String toolName = null;

        String taskName = myTaskNoneLabel;
        MxObjectName name = job.getTaskID().getObjectName();
        if(name != null) {
            taskName = name.toString();
        }
        
        String jobID = job.getJobID();
        
        
        state    = job.getState().toString();
        toolName = job.getToolName().toString();
        userName   = job.getTaskRunBy();
        runAsUser  = job.getExecuteAsUser();
        
        outBuffer.append(taskNameLabel);
        outBuffer.append(taskName);
        outBuffer.append(LINE_SEPARATOR);

        outBuffer.append(jobIDLabel);
        // Only the base job ID is shown, not the full ID returned by getJobID().
        outBuffer.append(MxJobIDUtil.getBaseJobID(jobID));
        outBuffer.append(LINE_SEPARATOR);
            
        outBuffer.append(toolNameLabel);
        outBuffer.append(toolName); 
        outBuffer.append(LINE_SEPARATOR);
            
        outBuffer.append(jobStateLabel); 
        outBuffer.append(state);     
        outBuffer.append(LINE_SEPARATOR);
            
        outBuffer.append(userNameLabel); 
        // This value is not null-checked, so a job with no run-by user prints the literal text
        // "null". The same applies to the run-as user below.
        outBuffer.append(userName);  
        outBuffer.append(LINE_SEPARATOR);
            
        outBuffer.append(runAsUserLabel);
        outBuffer.append(runAsUser);
        outBuffer.append(LINE_SEPARATOR);
            
        // get the start and end times and format them
        Date start = new Date(job.getStartTime());
        // The end time is formatted for every job, but it is appended only when the state is
        // terminal.
        Date end   = new Date(job.getEndTime());
        
        String startString = DATE_FORMAT.format(start);
        String endString = DATE_FORMAT.format(end);
            
        outBuffer.append(startTimeLabel);
        outBuffer.append(startString);
        outBuffer.append(LINE_SEPARATOR);
            
        // if the job is final, dump the end time, and elapsed time
        if (job.getState().isTerminal()){
                
            outBuffer.append(endTimeLabel); 
            outBuffer.append(endString);
            outBuffer.append(LINE_SEPARATOR);
                
            // compute elapsed time
            long elapsedTime = job.getEndTime() - job.getStartTime();
            
            // format it and toss it in!
            String formattedDeltaTime = formatDeltaTime(elapsedTime);
                
            // No LINE_SEPARATOR follows the elapsed time, and a non-terminal job ends after the
            // start-time line, so the result has no trailing separator in the elapsed-time case.
            outBuffer.append(elapsedTimeLabel); 
            outBuffer.append(formattedDeltaTime);
        }
        
        String outString = outBuffer.toString();
        DEBUG.exit(METHOD_NAME);    
        return outString;
    }

    
    /**
     * This method formats a target status object for easier display by
     * the output object.  If the target has failed, the exception class
     * and exception text are appended.
     *
     * @param  targetStatus               The <i>mxcms</i> target status
     *                                    object to be processed.
     *
     * @param  runnableTool               The runnable tool object associated
     *                                    with this target status.  This is
     *                                    needed for file copy information.
     *
     * @return formatted status string.
     *
     * @see com.hp.mx.dtf.MxTargetStatus
     * @exception  MxException            on failure
     */
    protected String formatTargetStatus(MxTargetStatus  targetStatus,
					MxRunnableTask  runnableTool)
    throws MxException {

        final String METHOD_NAME = "formatTargetStatus(MxTargetStatus)";
        DEBUG.enter(METHOD_NAME);

        // labels
        String nodeLabel = 
                    MSG_BUNDLE.getString("MXEXEC_NODE_LABEL", NODE_LABEL);
        String statusLabel =
                    MSG_BUNDLE.getString("MXEXEC_STATUS_LABEL", STATUS_LABEL);
        String exitCodeLabel =
                    MSG_BUNDLE.getString("MXEXEC_EXIT_CODE_LABEL", EXIT_CODE_LABEL);
        String filesCopiedLabel =
                    MSG_BUNDLE.getString("MXEXEC_FILES_COPIED_LABEL", FILES_COPIED_LABEL);
        String sourceFileLabel =
                    MSG_BUNDLE.getString("MXEXEC_SOURCE_FILE_LABEL", SOURCE_FILE_LABEL);
        String destFileLabel =
                    MSG_BUNDLE.getString("MXEXEC_DEST_FILE_LABEL", DEST_FILE_LABEL);
        String stdoutLabel =
                    MSG_BUNDLE.getString("MXEXEC_STDOUT_LABEL", STDOUT_LABEL);
        String noOutputLabel =
                    MSG_BUNDLE.getString("MXEXEC_NO_STDOUT_LABEL", NO_STDOUT_LABEL);
        String stderrLabel =
                    MSG_BUNDLE.getString("MXEXEC_STDERR_LABEL", STDERR_LABEL);
        String exceptionLabel =
                    MSG_BUNDLE.getString("MXEXEC_EXCEPTION_LABEL", EXCEPTION_LABEL);
        String exceptionClassLabel =
                    MSG_BUNDLE.getString("MXEXEC_EXCEPT_CLASS_LABEL", EXCEPTION_CLASS_LABEL);


        StringBuffer outBuffer = new StringBuffer();

        String nodeName  = targetStatus.getHostname();
        MxTargetState_t nodeState = targetStatus.getState();
        int exitCode = targetStatus.getExitCode();
    
        DEBUG.log("Got target node: " + nodeName);

        outBuffer.append(nodeLabel);
        outBuffer.append(nodeName);
        outBuffer.append(LINE_SEPARATOR);

        outBuffer.append(statusLabel);
        outBuffer.append(nodeState.toString());
        outBuffer.append(LINE_SEPARATOR);

        outBuffer.append(exitCodeLabel);
        outBuffer.append(exitCode);
        outBuffer.append(LINE_SEPARATOR);

        // File-copy lines appear only for SSA command tasks that list at least one file. A null
        // runnableTool fails the instanceof test and skips this block.
        if (runnableTool instanceof MxRunnableSSACommandTask) {

            // Retrieve the number of files actually copied.
            MxRunnableSSACommandTask runnableCommandTool = 
                (MxRunnableSSACommandTask) runnableTool;
            int possibleFileCount = runnableCommandTool.getNumFiles();
            int actualFileCount = targetStatus.getFileCount();

            if (possibleFileCount > 0) {

                // Report number of files copied.
                outBuffer.append(filesCopiedLabel);
                // Shown as actual/possible. For example, 2 of 3 expanded files copied prints
                // "2/3".
                outBuffer.append(actualFileCount);
                outBuffer.append("/");
                outBuffer.append(possibleFileCount);
                outBuffer.append(LINE_SEPARATOR);

                // get the hostname of the CMS
                String cmsName  = MxGetHostName.getHostname();

                // Retrieve the list of possible files copied to nodes.
                MxFileCopyPair [] pairList =
                    runnableCommandTool.getExpandedFiles();

                for (int i=0; i<pairList.length; i++) {
                
                    // Add in source and destination file names
                    outBuffer.append(sourceFileLabel);
                    // Sources live on the host running this code, and destinations on the target
                    // node, hence the two different hostnames.
                    outBuffer.append(cmsName);
                    outBuffer.append(":");
                    outBuffer.append(pairList[i].getSourcePath());
                    outBuffer.append(LINE_SEPARATOR);

                    outBuffer.append(destFileLabel);
                    outBuffer.append(nodeName);
                    outBuffer.append(":");
                    outBuffer.append(pairList[i].getDestinationPath());
                    outBuffer.append(LINE_SEPARATOR);
                }
            }
        }

        // report stdout and stderr
        MxTargetOutput out = targetStatus.getOutput();
    
        if (out != null) {
            String[] stdOut = out.getStdOut();
            // A null or empty stdout still prints the label followed by "<No output>". Stderr, by
            // contrast, is omitted entirely when empty.
            if ((null != stdOut) && (0 != stdOut.length)) {

                outBuffer.append(stdoutLabel);
                // The separator comes before each line, so the label stands on its own line and no
                // separator trails the last stdout line until the one below.
                for (int j = 0; j < stdOut.length; j++) {
                    outBuffer.append(LINE_SEPARATOR);
                    outBuffer.append(stdOut[j]);
                }

            } else {
                outBuffer.append(stdoutLabel);
                outBuffer.append(LINE_SEPARATOR);
                outBuffer.append(noOutputLabel);
            }
            outBuffer.append(LINE_SEPARATOR);

            String[] stdErr = out.getStdErr();

            if ((stdErr != null) && stdErr.length > 0){
                
                outBuffer.append(stderrLabel);
                for (int j=0; j<stdErr.length; j++) {
                    outBuffer.append(LINE_SEPARATOR);
                    outBuffer.append(stdErr[j]);
                }
                outBuffer.append(LINE_SEPARATOR);
            } // end if std[X]
        }

        if (nodeState.equals(MxTargetState_t.FAILED)) {
            String message = targetStatus.getExceptionText();
            String exClass = targetStatus.getExceptionClass();
            // Exception details are printed only when both the class and the text are present. A
            // FAILED target with either one missing shows no exception section.
            if ((exClass != null) && (message != null)) {
                outBuffer.append(exceptionClassLabel);
                outBuffer.append(LINE_SEPARATOR);
                outBuffer.append(exClass);
                outBuffer.append(LINE_SEPARATOR);
                outBuffer.append(exceptionLabel);
                outBuffer.append(LINE_SEPARATOR);
                outBuffer.append(message);
            }
        }
            
        String outString = outBuffer.toString();
        DEBUG.exit(METHOD_NAME);
        return outString;
    }


    /**
     * This method formats a <b>long</b> delta time value which is the number
     * of milliseconds between the start time and end time of a task
     * or a job.
     *
     * @param  deltaTime                 the number of milliseconds between
     *                                   the starting and ending time.
     *
     * @return formatted elapsed time in hours, minutes, seconds and
     *         milliseconds.
     */
    protected String formatDeltaTime(long deltaTime) {

        final String METHOD_NAME = "formatDeltaTime(long)";
        DEBUG.enter(METHOD_NAME);

        // negative deltas are not supported
        assert(deltaTime >= 0);

        DEBUG.log("Delta time = " + deltaTime + " milliseconds.");

        // conversion factors
        final int MILLIS_IN_A_SECOND=1000;
        final int MILLIS_IN_A_MINUTE=60000;
        final int MILLIS_IN_AN_HOUR=3600000;

        // We need strings to represent hours, minutes and seconds.
        String hourLabel = 
                    MSG_BUNDLE.getString("MXEXEC_HOUR_LABEL", HOUR_LABEL);
        String hoursLabel = 
                    MSG_BUNDLE.getString("MXEXEC_HOURS_LABEL", HOURS_LABEL);
        String minuteLabel = 
                    MSG_BUNDLE.getString("MXEXEC_MINUTE_LABEL", MINUTE_LABEL);
        String minutesLabel = 
                    MSG_BUNDLE.getString("MXEXEC_MINUTES_LABEL", MINUTES_LABEL);
        String secondLabel = 
                    MSG_BUNDLE.getString("MXEXEC_SECOND_LABEL", SECOND_LABEL);
        String secondsLabel = 
                    MSG_BUNDLE.getString("MXEXEC_SECONDS_LABEL", SECONDS_LABEL);
        String millisecondLabel = 
                    MSG_BUNDLE.getString("MXEXEC_MILLISECOND_LABEL", MILLISECOND_LABEL);
        String millisecondsLabel = 
                    MSG_BUNDLE.getString("MXEXEC_MILLISECONDS_LABEL", MILLISECONDS_LABEL);

        StringBuffer timeBuffer = new StringBuffer();

        boolean lessThanASecond = false;

        // A delta up to and including 1000 ms is shown only in milliseconds. For example, 1000
        // prints " 1000 milliseconds" and 0 prints " 0 milliseconds".
        if (deltaTime <= MILLIS_IN_A_SECOND) {
            lessThanASecond = true;
        } else {
            // get hours and subtract from the delta
            long hours = deltaTime / MILLIS_IN_AN_HOUR;
            if (hours > 0) {
                timeBuffer.append(hours);
                if (hours == 1) {
                    timeBuffer.append(hourLabel);
                } else {
                    timeBuffer.append(hoursLabel);
                }
                deltaTime -= (hours * MILLIS_IN_AN_HOUR);
            }
        
            // get minutes and subtract from the delta
            long minutes = deltaTime / MILLIS_IN_A_MINUTE;
            if (minutes > 0) {
                // A space goes before a unit only when an earlier unit was printed. This keeps "2
                // minutes 5 seconds" from starting with a blank.
                if (hours > 0) {
                    timeBuffer.append(" ");
                }
                timeBuffer.append(minutes);
                if (minutes == 1) {
                    timeBuffer.append(minuteLabel);
                } else {
                    timeBuffer.append(minutesLabel);
                }
                deltaTime -= (minutes * MILLIS_IN_A_MINUTE);
            }

            // get seconds and subtract from the delta
            long seconds = deltaTime / MILLIS_IN_A_SECOND;
            if (seconds > 0) {
                if (hours > 0 || minutes > 0) {
                    timeBuffer.append(" ");
                }
                timeBuffer.append(seconds);
                if (seconds == 1) {
                    timeBuffer.append(secondLabel);
                } else {
                    timeBuffer.append(secondsLabel);
                }
                deltaTime -= (seconds * MILLIS_IN_A_SECOND);
            }
        }
        // milliseconds
        if (deltaTime > 0 || lessThanASecond) {
            // The millisecond part always starts with a space, even when it is the first part
            // printed. For example, 500 yields " 500 milliseconds".
            timeBuffer.append(" ");
            timeBuffer.append(deltaTime);
            // Singular labels are chosen only for exactly 1, so 0 milliseconds uses the plural
            // form.
            if (deltaTime == 1) {
                timeBuffer.append(millisecondLabel);
            } else {
                timeBuffer.append(millisecondsLabel);
            }
        }

        DEBUG.exit(METHOD_NAME);
        return new String(timeBuffer);
    }


    /**
     * This method simply prints a target status object: standard output
     * goes to the output writer, standard error to the error writer.  If
     * the target has failed, the exception class and exception text are
     * printed to the error writer.
     *
     * The important difference between outputTargetStatus() and
     * formatTargetStatus() is that this method does not add any
     * additional data like labels or file copy information.
     *
     * @param  targetStatus               The <i>mxcms</i> target status
     *                                    object to be processed.
     *
     * @see com.hp.mx.dtf.MxTargetStatus
     */
    protected void outputTargetStatus(MxTargetStatus targetStatus) {

        final String METHOD_NAME = "outputTargetStatus(MxTargetStatus)";
        DEBUG.enter(METHOD_NAME);

        MxTargetOutput out = targetStatus.getOutput();
    
        if (out != null) {
            // Do standard output.
            String[] stdOut = out.getStdOut();
            // Raw lines are printed without labels and without a "no output" notice. An empty or
            // null stdout prints nothing.
            if (stdOut != null) {
                for (int j = 0; j < stdOut.length; j++) {
                    myOutPrintWriter.println(stdOut[j]);
                }
            }
            // Do standard error.
            String[] stdErr = out.getStdErr();
            if (stdErr != null) {
                for (int j=0; j<stdErr.length; j++) {
                    myErrPrintWriter.println(stdErr[j]);
                }
            }
        }

        // handle failures
        MxTargetState_t nodeState = targetStatus.getState();

        if (nodeState.equals(MxTargetState_t.FAILED)) {
            String message = targetStatus.getExceptionText();
            String exClass = targetStatus.getExceptionClass();
            // As in formatTargetStatus, exception details are printed only when both the class and
            // the text are non-null.
            if ((exClass != null) && (message != null)) {
                myErrPrintWriter.println(exClass);
                myErrPrintWriter.println(message);
            }
        }
        DEBUG.exit(METHOD_NAME);
    }


} // end of public abstract class MxExecCLIExecutor
