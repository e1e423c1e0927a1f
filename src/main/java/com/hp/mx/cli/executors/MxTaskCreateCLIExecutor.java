/*
 * Implements the task-create command: it records option values, checks them, then builds scheduled
 * tasks through the task, query and tool clients inherited from MxTaskCLIExecutor.
 * assignArgumentValue is given one option at a time and sets fields and flags, splitting the -w
 * schedule string into task-type, interval, period, time and day parts. validate then checks those
 * flags, turns schedule text into numbers and throws one exception chosen by an error code.
 * execute either prints help, loads time filters and tasks from an XML file, or assembles one task
 * from the option values, reading the numbers validate filled in. Failures while building are
 * caught and reported as text lines on myOutPrintWriter rather than thrown.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxInvalidScheduleOptionParameterException;
import com.hp.mx.cli.exceptions.MxInvalidScheduleOptionParameterValueException;
import com.hp.mx.cli.exceptions.MxInvalidSyntaxException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionValueException;
import com.hp.mx.cli.exceptions.MxMissingScheduleOptionParameterException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.TimeFilter;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLTaskBinder;
import com.hp.mx.utilities.xml.MxXMLTaskTimeFilterBinder;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class MxTaskCreateCLIExecutor
    extends MxTaskCLIExecutor
{
	/**
	 * Tracer name; DEBUG writes enter, exit and progress lines in every method here except
	 * dumpDebugInfo.
	 */
	private final static String TRACER_NAME = "MxTaskCreateCLIExecutor";
	private final static MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Fallback English texts, used when the message bundle has no entry for the matching key in
     * the fields below.
     */
    private final static String DEFAULT_CREATING_TASK_NOW_LABEL         = "Creating task now";
    private final static String DEFAULT_MXTASK_TASK_HAS_BEEN_CREATED    = "Task has been created";
    private final static String DEFAULT_MXTASK_COULD_NOT_CREATE_TASK    = "Could not create Task";
    private final static String DEFAULT_MXTASK_QUERY_NAME_MAY_BE_INVALID = "Query name may be invalid";
    private final static String DEFAULT_MXTASK_TOOL_NAME_MAY_BE_INVALID = "Tool name may be invalid";
    private final static String DEFAULT_RUNNING_TASK_NOW                = "Running task now";

    /**
     * User-facing messages, looked up from MSG_BUNDLE once per instance when it is constructed,
     * each falling back to its default text above; the creating, created and could-not-create
     * lines frame the outcome of every build attempt.
     */
    final String smsgCreatingTaskNow		   = MSG_BUNDLE.getString("MXTASK_CREATING_TASK_NOW_LABEL",        DEFAULT_CREATING_TASK_NOW_LABEL);
    final String smsgTaskHasBeenCreated       = MSG_BUNDLE.getString("MXTASK_TASK_HAS_BEEN_CREATED_LABEL",    DEFAULT_MXTASK_TASK_HAS_BEEN_CREATED);
    final String smsgCouldNotCreateTask	   = MSG_BUNDLE.getString("MXTASK_COULD_NOT_CREATE_TASK_LABEL",    DEFAULT_MXTASK_COULD_NOT_CREATE_TASK);
    final String smsgQueryNameMayBeInvalid    = MSG_BUNDLE.getString("MXTASK_QUERY_NAME_MAY_BE_INVALID_LABEL",DEFAULT_MXTASK_QUERY_NAME_MAY_BE_INVALID);
    final String smsgToolNameMayBeInvalid	   = MSG_BUNDLE.getString("MXTASK_TOOL_NAME_MAY_BE_INVALID_LABEL", DEFAULT_MXTASK_TOOL_NAME_MAY_BE_INVALID);
    final String smsgRunningTaskNow           = MSG_BUNDLE.getString("MXTASK_RUNNING_TASK_NOW_LABEL",         DEFAULT_RUNNING_TASK_NOW);

	/**
	 * Tool fetched by name through the tool client during a command-line build and placed into the
	 * new TaskObject.
	 */
	private MxTool			        	myTool				 = null;
	private TaskUserParameters      myTaskUserParameters = null;
	/**
	 * ID the task client returns for the most recently added task, used straight away to read that
	 * task back and set its owner.
	 */
	private MxObjectID              myTaskID             = null;


    /**
     * Option letter for extended usage help; assignArgumentValue matches it in its switch and sets
     * myUsageHelpFlag.
     */
    public static final char OPTION_HELP       = 'h';


	/**
	 * The superclass step runs first, then exactly one of three paths is taken: help wins over
	 * everything, -cf selects the XML path, and anything else builds a single task from the option
	 * values.
	 */
	public void execute()
		throws MxException
	{
		final String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);
        DEBUG.log("Attempting to Create specified task: " + myTaskname);

		super.execute();

		if (myUsageHelpFlag)
		{
			DEBUG.log("Create task object providing support for '-h' option.");
			DEBUG.log("Extended usage help requested via '-h' ... dumping usage now.");

			printExtendedUsageHelp();

		}
        else
			if (myCreateFromXMLfileFlag)
			{
				DEBUG.log("Calling: createTaskFromXMLfile()");

				createTaskFromXMLfile();

			}
			else
			{
				DEBUG.log("Calling: createTaskFromCmdlineArgs()");

				createTaskFromCmdlineArgs();

			}

		DEBUG.exit(METHOD_NAME);

    }


	/**
	 * Builds one task in five stages: resolve the query name to an ID, fetch the tool, build the
	 * schedule, optionally load tool parameters from a file or -A string, then add the task and
	 * set its owner. bErrors gates each stage, so the first failure skips every later stage, and
	 * the method always ends by printing either the created or the could-not-create line; these
	 * failures are caught and reported, not thrown.
	 */
	private void createTaskFromCmdlineArgs()
		throws MxException
	{
		final String METHOD_NAME = "createTaskFromCmdlineArgs()";
		DEBUG.enter(METHOD_NAME);

        boolean                 bErrors                  = false;
        int                     iDaylightSavingsTime     = 0;
        StringBuffer            sbMsgBuffer              = new StringBuffer();
        Object                  oRawUserParams           = null;
        TaskUserParameters      oTaskUserParams          = null;
        TaskObject              oTask                    = null;
        ScheduleObject          oSchedule                = null;
        Calendar                oCalendar                = null;

        // Codes derived from the flags set by -w: task type 1 add, 2 remove, 4 schedule, 5 manual;
        // interval 1 minutes through 7 run-once. 0 means no matching flag was set.
        int iTaskType     = getTaskType();
        int iIntervalType = getIntervalType();

        sbMsgBuffer.setLength(0);
        sbMsgBuffer.append(smsgCreatingTaskNow); sbMsgBuffer.append(": \""); sbMsgBuffer.append(myTaskname); sbMsgBuffer.append("\"");
        myOutPrintWriter.println(sbMsgBuffer.toString());

        DEBUG.log("Attempting to get specified Query via remote Query client: " + myQueryname);

        // Any exception from the lookup counts as a bad query name, and a null query ends here too
        // through the getID call; myQueryID is assigned only when both calls return.
        try
        {
            Query myQuery = myQueryClient.getQuery(myQueryname);
            myQueryID = myQuery.getID();

        }
        catch (Exception Ex)
        {
            DEBUG.log("ERROR: Could not get query ID - QueryName=" + myQueryname);
            myOutPrintWriter.println(smsgQueryNameMayBeInvalid + " - \"" + myQueryname + "\"");
            bErrors = true;

        }

        if (!bErrors)
        {
            DEBUG.log("Attempting to get Tool via remote Tool client: " + myToolname);
            // Throwable rather than Exception is caught, so even an Error raised while resolving
            // the tool name is reported as a bad tool name.
            try
            {
                myTool = myToolClient.getTool(new MxObjectID(new MxToolName(myToolname)));

            }
            catch (Throwable Ex)
            {
                DEBUG.log("ERROR: Could not get Tool - ToolName=" + myToolname);
                myOutPrintWriter.println(smsgToolNameMayBeInvalid + " - \"" + myToolname + "\"");
                bErrors = true;

            }

            if (!bErrors)
            {

                // Every schedule starts enabled and not run at startup; its type is the task-type
                // code, and only type 4 goes on to get an interval and a run time below.
                oSchedule = new ScheduleObject();
                oSchedule.setScheduleType(iTaskType);
                oSchedule.setShouldRunOnStartup(false);
                oSchedule.setScheduleIsDisabled(false);

                // A -i time filter name is attached and switched on; without -i the schedule keeps
                // whatever time filter settings a new ScheduleObject has.
                if (myTimeFilterNameFlag)
                {
                    oSchedule.setTimeFilterName(myTimeFilterName);
                    oSchedule.setIsTimeFilterEnabled(true);

                }

                // Starts from the current date and time; each case below overwrites only the
                // fields it needs, so for days, daily, weeks and months the date part stays
                // today's.
                oCalendar = Calendar.getInstance();

                // Shift the hour by one when the default time zone observes daylight saving time,
                // except for run-once schedules.
                TimeZone tz = TimeZone.getDefault();
                // getDSTSavings is positive whenever the zone uses daylight saving at all, whether
                // or not it is in effect now. Example: an -m time of 08:30 becomes 09:30 for a
                // daily schedule, while for run-once the increment and decrement cancel and 08:30
                // stays.
                iDaylightSavingsTime = tz.getDSTSavings();
                if (iDaylightSavingsTime > 0)
                {
                    myScheduleTimeHourValue++;
                    if (iTaskType == 4 &&
                        iIntervalType == 7)
                    {
                        myScheduleTimeHourValue--;

                    }
                    // Caps the shifted hour at 24, so 23 becomes 24 and 24 stays 24; with the
                    // default lenient Calendar an HOUR_OF_DAY of 24 lands on midnight at the start
                    // of the next day.
                    if (myScheduleTimeHourValue > 24)
                        myScheduleTimeHourValue = 24;

                    DEBUG.log("Daylight Savings Time has been detected: Adjusted Hour= " + myScheduleTimeHourValue);

                }

                // Only schedule tasks (type 4) get interval and time settings; add, remove and
                // manual types leave the schedule with just its type and flags.
                switch (iTaskType)
                {
				case 4:
                         oSchedule.setIntervalType(iIntervalType);

                         switch (iIntervalType)
                         {
							// Minute and hour intervals carry only the -p count, e.g. p15 gives
							// interval 15; no time of day is set, so the calendar goes unused.
							case 1:
								 oSchedule.setInterval(mySchedulePeriodicValue);

                                 break;

							case 2:
								 oSchedule.setInterval(mySchedulePeriodicValue);

                                 break;

							// Every N days at the -m time: the interval is the -p count and the
							// start is today at the given hour and minute with seconds zeroed.
							case 3:
								 oSchedule.setInterval(mySchedulePeriodicValue);

                                 oCalendar.set(Calendar.HOUR_OF_DAY, myScheduleTimeHourValue);
                                 oCalendar.set(Calendar.MINUTE, myScheduleTimeMinuteValue);
                                 oCalendar.set(Calendar.SECOND, 0);
                                 oSchedule.setTimeShouldRunAt(oCalendar);

                                 break;

							// Daily is fixed to an interval of 1, which is why validate does not
							// ask for a -p value for this interval.
							case 4:
                                 oCalendar.set(Calendar.HOUR_OF_DAY, myScheduleTimeHourValue);
                                 oCalendar.set(Calendar.MINUTE, myScheduleTimeMinuteValue);
                                 oCalendar.set(Calendar.SECOND, 0);
                                 oSchedule.setInterval(1);
                                 oSchedule.setTimeShouldRunAt(oCalendar);

                                 break;

							// Weekly: the execution day is the weekday number validate derived
							// from the -d name, 1 for sunday through 7 for saturday, and the
							// interval is the -p count.
							case 5:
								 oSchedule.setInterval(mySchedulePeriodicValue);
								 oSchedule.setExecutionDay(myScheduleDayValue);
								 oCalendar.set(Calendar.HOUR_OF_DAY, myScheduleTimeHourValue);
								 if (myScheduleTimeHourValue <= 12)
									 oCalendar.set(Calendar.AM_PM, Calendar.AM);
								 else
									 oCalendar.set(Calendar.AM_PM, Calendar.PM);
								 oCalendar.set(Calendar.MINUTE, myScheduleTimeMinuteValue);
								 oCalendar.set(Calendar.SECOND, 0);
								 oSchedule.setTimeShouldRunAt(oCalendar);

								 break;

							// Monthly: the -d number is both the execution day and the calendar's
							// day of month, so d15 with p2 gives execution day 15 and interval 2
							// at the -m time.
							case 6:
								 oSchedule.setInterval(mySchedulePeriodicValue);
								 oCalendar.set(Calendar.HOUR_OF_DAY, myScheduleTimeHourValue);
								 oCalendar.set(Calendar.MINUTE, myScheduleTimeMinuteValue);
								 oCalendar.set(Calendar.SECOND, 0);
								 oCalendar.set(Calendar.DAY_OF_MONTH, myScheduleDayValue);
								 oSchedule.setExecutionDay(myScheduleDayValue);
								 oSchedule.setTimeShouldRunAt(oCalendar);

								 break;

							// Run-once: year, month and day come from the -d value parsed in
							// validate, where the month was already made zero-based as
							// Calendar.MONTH expects; the interval is 0.
							case 7:
								 oCalendar.set(Calendar.YEAR,         myScheduleDateYearValue);
								 oCalendar.set(Calendar.MONTH,        myScheduleDateMonthValue);
								 oCalendar.set(Calendar.DAY_OF_MONTH, myScheduleDateDayValue);
								 oCalendar.set(Calendar.HOUR_OF_DAY,  myScheduleTimeHourValue);
								 oCalendar.set(Calendar.MINUTE, myScheduleTimeMinuteValue);
								 oCalendar.set(Calendar.SECOND, 0);

								 oSchedule.setInterval(0);
								 // Unlike the other cases, the schedule is handed the full date as
								 // well as the time of day.
								 oSchedule.setTimeAndDateShouldRunAt(oCalendar);

								 break;
						}

						break;

					case 1:

						break;

					case 2:

						break;

					case 5:
						;
						break;
                }

				// Tool parameters may come from a file (-f) or an inline string (-A); each must
				// deserialize to TaskUserParameters. When both are given, the -A result is read
				// second and replaces the file result.
				StringBuffer sbFileBuffer = null;
				if (myInputFilenameFlag)
                {
					DEBUG.log("Tool Params specified on cmdline via -f option - Input file= " + myInputFilename);

                    try
                    {
						int iChar = 0;

                        sbFileBuffer = new StringBuffer();

                        DEBUG.log("Opening file for input.");
                        // Reads the whole file one char at a time, using the platform default
                        // charset, until read returns -1.
                        Reader myFileReader = new FileReader(myInputFilename);

                        DEBUG.log("Reading file contents." + myInputFilename);
                        do {
                            iChar = myFileReader.read();
                            if (iChar != -1)
                                sbFileBuffer.append((char)iChar);

						} while (iChar != -1);

                        DEBUG.log("Closing file...");
                        myFileReader.close();
					}
					catch (FileNotFoundException FNFE)
					{
						DEBUG.log("ERROR: File (" + myInputFilename + ") not found.");
                        bErrors = true;

					}
                    catch (Exception Ex)
                    {
                        DEBUG.log("ERROR: Could not read input file.");
                        bErrors = true;

                    }

                    if (!bErrors)
                    {
                        DEBUG.log("Creating TaskUserParameter Object from XML data...");
                        try
                        {
                            // Deserializes the file text; a result of any other type is treated
                            // the same as a parse failure.
                            oRawUserParams = XeXmlHelper.XmlTojavaObject(sbFileBuffer.toString());
                            if (oRawUserParams instanceof TaskUserParameters)
                            {
                                oTaskUserParams = (TaskUserParameters)oRawUserParams;

                            }
                            else
                            {
                                DEBUG.log("ERROR: Could not create TaskUserParameter Object.");
                                bErrors = true;

                            }
                        }
                        catch (Exception Ex)
                        {
                            DEBUG.log("ERROR: Could not create RawUserParams Object.");
                            bErrors = true;

                        }

                    }

                }

                if (myArgStringFlag)
                {
                    DEBUG.log("Tool Params specified directly on cmdline via -A option.");
                    DEBUG.log("Attempting to Convert Tool param string to TaskUserParameter object.");

                    try
                    {
                        DEBUG.log("Attempting to init RawUserParams object.");
                        // The -A value is taken as XML text directly and gets the same type check
                        // as the file path.
                        oRawUserParams = XeXmlHelper.XmlTojavaObject(myArgString);

                        DEBUG.log("Checking if RawUserParams instanceof TaskUserParameters?");
                        if (oRawUserParams instanceof TaskUserParameters)
                        {
                            DEBUG.log("Attempting to init TaskUserParams object.");
                            oTaskUserParams = (TaskUserParameters)oRawUserParams;
                        }
                        else
                        {
                            DEBUG.log("ERROR: Could not create TaskUserParameter Object.");
                            bErrors = true;
                        }

                    }
                    catch (Exception Ex)
                    {
                        DEBUG.log("ERROR: Could not create TaskUserParameter Object.");
                        bErrors = true;

                    }

                }

                if (!bErrors)
                {
                    try
                    {
                        DEBUG.log("Creating task object now.");
                        // Reached only when the query, tool and any parameter stages all
                        // succeeded, so myQueryID, myTool and oSchedule are all set.
                        oTask = new TaskObject();

                        DEBUG.log("Initializing task object data.");

                        DEBUG.log("Setting Task name.");
                        oTask.setName(myTaskname);

                        DEBUG.log("Setting Task Query object ID.");
                        oTask.setQueryId(myQueryID);

                        DEBUG.log("Setting Task Schedule object.");
                        oTask.setSchedule(oSchedule);

                        DEBUG.log("Setting Task Tool object.");
                        oTask.setMxTool(myTool);

                        // Tool parameters are null only when neither -f nor -A was given; if
                        // either was given and failed, bErrors would have kept this block from
                        // running, so oTaskUserParams is set here.
                        if (!myInputFilenameFlag && !myArgStringFlag)
                        {
                            DEBUG.log("Setting Task Tool Parameters to null.");
                            oTask.setToolParameters(null);

                        }
                        else
                        {
                            DEBUG.log("Setting Task Tool Parameters object.");
                            oTask.setToolParameters(oTaskUserParams);

                        }

                        DEBUG.log("Setting Task current user name: " + myCurrentUserName);
                        // The owner is set on the object before the add as well as on the stored
                        // copy afterwards.
                        oTask.setTaskOwner(myCurrentUserName);

                        DEBUG.log("Creating a new scheduled task via Task Client: " + myTaskname);

                        // addScheduledTask returns the new task's ID, which is needed to read the
                        // stored task back below.
                        myTaskID = myTaskClient.addScheduledTask(oTask);

                        DEBUG.log("Success - New scheduled task has been created: " + myTaskname);

                        // After the add, the stored task is fetched and saved again with its owner
                        // set: the -o value when given, otherwise the current user. Both branches
                        // repeat the same fetch, set-owner and modify sequence.
                        if (myTaskOwnerFlag)
                        {
                            DEBUG.log("Modifying task object now - Setting Task Owner to: " + myTaskOwner);
                            oTask = myTaskClient.getTask(myTaskID);
                            oTask.setTaskOwner(myTaskOwner);
                            myTaskClient.modifyScheduledTask(oTask);
					}
					else
					{
                            DEBUG.log("Modifying task object now - Setting Task Owner to: " + myCurrentUserName);
                            oTask = myTaskClient.getTask(myTaskID);
                            oTask.setTaskOwner(myCurrentUserName);
                            myTaskClient.modifyScheduledTask(oTask);

                        }

                    }
                    catch (Exception Ex)
                    {
                        // Any client failure ends here, including the owner update after a
                        // successful add, so a task added before a later call failed is still
                        // reported as could-not-create.
                        DEBUG.log("ERROR: Could not Create/Add task (" + myTaskname + "): " + Ex);
                        Ex.printStackTrace();
                        bErrors = true;

                    }

                }

            }

        }

        // One outcome line per run, chosen by the shared bErrors flag.
        if (!bErrors)
        {
            DEBUG.log("Success - New scheduled task has been created: " + myTaskname);
            myOutPrintWriter.println(smsgTaskHasBeenCreated + " - \"" + myTaskname + "\"");
		}
        else
        {
            DEBUG.log("ERROR: Could not create task.");
            myOutPrintWriter.println(smsgCouldNotCreateTask + " - \"" + myTaskname + "\"");

        }

		DEBUG.exit(METHOD_NAME);

	}


	/**
	 * Reads the XML input twice: first through a time-filter binder to create or update time
	 * filters, then through a task binder that yields tasks to add. Each filter and each task is
	 * handled in its own try, so one failure is reported and the loop goes on, except for a task
	 * marked as unbuildable, which ends the method.
	 */
	private void createTaskFromXMLfile()
			throws MxException
	{
		final String METHOD_NAME = "createTaskFromXMLfileData()";
		DEBUG.enter(METHOD_NAME);

		TaskObject        oTask                  = null;
		boolean           bExecuteNowFlag        = false;
		ScheduleObject    oSchedule              = null;
		TimeFilter        oTimeFilter            = null;
		String            sTimeFilterName        = "";
		boolean           bMustCreateOrModifyTimeFilter = false;

		DEBUG.log("Creating MxXMLTaskTimeFilterBinder Object");
		// This binder is given the current user name; the entries it yields are cast to TimeFilter
		// in the loop below.
		MxXMLTaskTimeFilterBinder TaskTimeFilterBinder = new MxXMLTaskTimeFilterBinder(myCurrentUserName);

		DEBUG.log("Calling: getObjectListFromXMLFile(TaskTimeFilterBinder)");
        List taskTimeFilterObjectList = getObjectListFromXMLFile(TaskTimeFilterBinder);
		DEBUG.log("Returned: getObjectListFromXMLFile()");

		Iterator iter = taskTimeFilterObjectList.iterator();
		while (iter.hasNext())
		{
			// Reset for each filter so a marked filter does not carry the flag over to the next
			// one.
			bMustCreateOrModifyTimeFilter = false;

			try
			{
				oTimeFilter = (TimeFilter) iter.next();

				// A leading "x1x" marks a time filter that must be created or updated
				sTimeFilterName = oTimeFilter.getName();
				if (sTimeFilterName.startsWith("x1x"))
				{
					bMustCreateOrModifyTimeFilter = true;

					// The three-char marker is stripped and the bare name stored back on the
					// filter before it goes to the task client, e.g. x1xNightly is sent as
					// Nightly.
					String s = sTimeFilterName.substring(3);
					sTimeFilterName = s;

					oTimeFilter.setName(sTimeFilterName);

				}

				if (bMustCreateOrModifyTimeFilter)
				{
					try
					{
						DEBUG.log("Attempting to Create new Time Filter: " + sTimeFilterName);

						// Create is tried first; any exception from it leads to a modify attempt
						// with the same filter object, and only when both fail is an error line
						// printed.
						myTaskClient.addTimeFilter(oTimeFilter);

						myOutPrintWriter.println("Time Filter (\"" + sTimeFilterName + "\") has been created.");
					}
					catch (Exception e)
					{
						try
						{
							DEBUG.log("Could not Create new Time Filter: " + sTimeFilterName);
							DEBUG.log("Attempting to Modify existing Time Filter: " + sTimeFilterName);

							myTaskClient.modifyTimeFilter(oTimeFilter);

							myOutPrintWriter.println("Time Filter (\"" + sTimeFilterName + "\") has been updated.");
						}
						catch (Exception Ex)
						{
							DEBUG.log("ERROR: Could not Add or Modify Time Filter: " + sTimeFilterName);

							myOutPrintWriter.println("ERROR: Could not Add or Modify Time Filter: " + " - \"" + sTimeFilterName + "\"");

						}

					}

				}
				else
				{
					// Filters without the marker are neither created nor modified.
					DEBUG.log("NOT Creating new Time Filter - No timefilter data found in XML.");

				}

			}
			catch (Exception Ex)
			{
				// Covers failures outside the add/modify pair, such as a list entry that is not a
				// TimeFilter or a filter whose name is null.
				DEBUG.log("ERROR: Could not Create/Add Time Filter: " + sTimeFilterName);
				myOutPrintWriter.println("ERROR: Could not Create/Add Time Filter: " + " - \"" + sTimeFilterName + "\"");

				Ex.printStackTrace();

			}

		}

        try
        {
            // The task binder reads the same file through a reader set again here after the
            // time-filter pass.
            setXMLFileReader(myInputFilename);
        }
        catch (Exception Ex)
        {
            DEBUG.log("Error from setXMLFileReader() - Could not find file: " + myInputFilename);
            System.out.println("Error - Could not find file: " + myInputFilename);
            DEBUG.exception(Ex);
            DEBUG.exit(METHOD_NAME);

        }

        DEBUG.log("Creating MxXMLTaskBinder Object");
        // The task binder is given the task, query and tool clients and the current user; its
        // entries are cast to TaskObject in the loop below.
        MxXMLTaskBinder TaskBinder = new MxXMLTaskBinder(myTaskClient,
														 myQueryClient,
														 myToolClient,
														 myCurrentUserName);

        DEBUG.log("Calling: getObjectListFromXMLFile(TaskBinder)");
        List taskObjectList = getObjectListFromXMLFile(TaskBinder);
        DEBUG.log("Returned: getObjectListFromXMLFile()");

		String sTaskName  = "";
		String sTaskOwner = "";
        Iterator iter1 = taskObjectList.iterator();
        while (iter1.hasNext())
        {
            try
            {
				oTask = (TaskObject) iter1.next();

				sTaskName = oTask.getNameString();

				// A leading "XX" marks a task that could not be built from the XML data
				if (sTaskName.startsWith("XX"))
				{
					String s = sTaskName.substring(3);
					sTaskName = s;

					DEBUG.log("ERROR: Could not Create/Add task - \"" + sTaskName + "\"");
                    myOutPrintWriter.println(smsgCouldNotCreateTask + " - \"" + sTaskName + "\"");

					// Returning here means no task listed after the marked one in the file is
					// processed.
					DEBUG.exit(METHOD_NAME);

					return;

				}

                oSchedule = oTask.getSchedule();

                // The run-now request is saved and cleared before the add, so the stored schedule
                // has it off and the run is started explicitly below once the task exists.
                bExecuteNowFlag = oSchedule.getExecuteNow();

                oSchedule.setExecuteNow(false);

				// The owner from the XML is kept aside and applied again to the copy read back
				// after the add, then saved with modifyScheduledTask.
				sTaskOwner = oTask.getTaskOwner();

                DEBUG.log("Creating task object now - Task Name= " + sTaskName);
                myTaskID = myTaskClient.addScheduledTask(oTask);

                DEBUG.log("Modifying task object now - Setting Task Owner to: " + sTaskOwner);
                oTask = myTaskClient.getTask(myTaskID);
                oTask.setTaskOwner(sTaskOwner);
                myTaskClient.modifyScheduledTask(oTask);

                DEBUG.log("Success - New scheduled task (" + sTaskName + ") has been created.");
                myOutPrintWriter.println(smsgTaskHasBeenCreated + " - \"" + sTaskName + "\"");

				DEBUG.log("Checking if this Task was specified to Run Now.");
                // Runs the just-created task once through the task client, using the ID of the
                // copy fetched after the add.
                if (bExecuteNowFlag)
                {
					StringBuffer sbMsgBuffer = new StringBuffer();

					DEBUG.log("Attempting to Run Task Now!");

					sbMsgBuffer.setLength(0);
					sbMsgBuffer.append(smsgRunningTaskNow); sbMsgBuffer.append(": \""); sbMsgBuffer.append(sTaskName); sbMsgBuffer.append("\"");
					myOutPrintWriter.println(sbMsgBuffer.toString());

                    myTaskClient.manuallyRunTask(oTask.getObjectID());

                    DEBUG.log("Task has been started.");

                }

            }
            catch (Exception Ex)
            {
                // A failure for one task prints the generic could-not-create line without a name
                // and moves on to the next task; a task added before the failure stays added.
                DEBUG.log("ERROR: Could not Create/Add task");
                myOutPrintWriter.println(smsgCouldNotCreateTask);
                Ex.printStackTrace();

            }

        }

		DEBUG.exit(METHOD_NAME);

	}



    /**
     * Maps the task-type flags set by -w to a code: add 1, remove 2, manual 5, schedule 4, else 0.
     * Flags are tested in that order, so if one -w string named several types, the first in this
     * order wins.
     */
    private int getTaskType()
    {
        final String METHOD_NAME = "getTaskType()";
        DEBUG.enter(METHOD_NAME);

        int iTaskType = 0;

        if (myTaskTypeAddFlag)
            iTaskType = 1;
        else
            if (myTaskTypeRemoveFlag)
                iTaskType = 2;
            else
                if (myTaskTypeManualFlag)
                    iTaskType = 5;
                else
                    if (myTaskTypeScheduleFlag)
                        iTaskType = 4;

		DEBUG.exit(METHOD_NAME);

		return iTaskType;

	}


    /**
     * Maps interval flags to codes: minutes 1, hours 2, days 3, weeks 5, months 6, daily 4,
     * run-once 7, else 0. These codes pick the cases in createTaskFromCmdlineArgs, and tests run
     * in this order, so minutes wins if one -w string named several intervals.
     */
    private int getIntervalType()
    {
        final String METHOD_NAME = "getIntervalType()";
        DEBUG.enter(METHOD_NAME);

        int iIntervalType = 0;

        if (myScheduleIntervalMinutesFlag)
            iIntervalType = 1;
        else
		if (myScheduleIntervalHoursFlag)
            iIntervalType = 2;
        else
		if (myScheduleIntervalDaysFlag)
            iIntervalType = 3;
        else
		if (myScheduleIntervalWeeksFlag)
            iIntervalType = 5;
        else
		if (myScheduleIntervalMonthsFlag)
            iIntervalType = 6;
        else
		if (myScheduleIntervalDailyFlag)
            iIntervalType = 4;
        else
		if (myScheduleIntervalRunOnceFlag)
            iIntervalType = 7;

        DEBUG.exit(METHOD_NAME);

        return iIntervalType;

    }


    /**
     * Checks the recorded options and converts schedule text to numbers, storing them in the
     * fields the command-line build reads. It collects one error code plus detail text and throws
     * at the end: 4 unknown schedule part, 5 bad value, 6 missing option, 7 missing option value,
     * 9 missing schedule part. Help skips all checks.
     */
    public void validate()
        throws MxException
    {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

		Integer cmdlineErrorCode   = new Integer(0);
		String  cmdlineErrorData   = "";

        if (myUsageHelpFlag)
		{
            DEBUG.log("Extended usage help requested - No further validation performed.");
            DEBUG.exit(METHOD_NAME);
            return;

        }

        // Set when -c was followed directly by -q, -t or -w, meaning no task name was given;
        // clearing myTasknameFlag makes the missing-option checks below report -c.
        if (myTasknameAbnormalFlag) {
            myTasknameFlag = false;

		}

        DEBUG.log("Performing detailed validation of cmdline parsing results.");

		// Errors recorded while -w was parsed come first: an unknown part letter gives code 4, and
		// an unknown task type or interval gives code 5 with the bad word; the remaining checks
		// run only while no code is set.
		if (myScheduleUnknownParameterCharError)
        {
            cmdlineErrorCode = new Integer(4);
            cmdlineErrorData = myScheduleUnknownParameterChar;

		}

        if (cmdlineErrorCode.intValue() == 0 &&
            myTaskTypeUnknownError)
		{
            cmdlineErrorCode = new Integer(5);
            cmdlineErrorData = myTaskTypeUnknown;

        }

        if (cmdlineErrorCode.intValue() == 0 &&
            myScheduleIntervalUnknownError)
        {
			cmdlineErrorCode = new Integer(5);
            cmdlineErrorData = myScheduleIntervalUnknown;

        }

        if (cmdlineErrorCode.intValue() == 0)
        {
            // The command-line path needs a task name, query, tool and a known task type; when any
            // is missing, the else branches either check the -cf path or report the first missing
            // option.
            if (myTasknameFlag && myQuerynameFlag && myToolnameFlag && myTaskTypeFlag)
			{
                // A schedule task must name an interval; the detail text lists the accepted words.
                if (cmdlineErrorCode.intValue() == 0 &&
					myTaskTypeScheduleFlag &&
                    !myScheduleIntervalFlag)
				{
                    cmdlineErrorCode = new Integer(9);
					cmdlineErrorData = ".I<minutes|hours|days|weeks|months|daily|runonce>";

				}

                if (cmdlineErrorCode.intValue() == 0)
                {
                    // Periodic intervals need a numeric -p count: p15 gives
                    // mySchedulePeriodicValue 15, while p1x gives code 5 with detail .P<1x>. Daily
                    // and run-once need no count.
                    if (myScheduleIntervalMinutesFlag ||
                        myScheduleIntervalHoursFlag ||
                        myScheduleIntervalDaysFlag ||
                        myScheduleIntervalWeeksFlag ||
                        myScheduleIntervalMonthsFlag)
					{
                        if (mySchedulePeriodicFlag)
						{
							Integer ii = new Integer(0);
                            try {

                                mySchedulePeriodicValue = Integer.parseInt(mySchedulePeriodic);

                            }
                            catch (Exception Ex)
							{
                                cmdlineErrorCode  = new Integer(5);
                                cmdlineErrorData = ".P<" + mySchedulePeriodic + ">";

                            }

                        }
                        else
						{
							cmdlineErrorCode  = new Integer(9);
							cmdlineErrorData = ".P<number>";

						}

                    }

                }

                // Days, weeks, months, daily and run-once need an -m time; a time whose hour or
                // minute failed to parse also lands here, since that cleared myScheduleTimeFlag.
                // This check and the -d check below do not test for an earlier code, so they
                // replace one set above.
                if ((myScheduleIntervalDaysFlag ||
					 myScheduleIntervalWeeksFlag ||
                     myScheduleIntervalMonthsFlag ||
                     myScheduleIntervalDailyFlag ||
                     myScheduleIntervalRunOnceFlag)
                    && !myScheduleTimeFlag)
                {
					cmdlineErrorCode = new Integer(9);
					cmdlineErrorData = ".M<HH:MM>";

                }

                // Weeks, months and run-once need a -d value; the detail text is chosen to match
                // the interval.
                if ((myScheduleIntervalWeeksFlag || myScheduleIntervalMonthsFlag || myScheduleIntervalRunOnceFlag)
                    && !myScheduleDayDateFlag)
                {
                    cmdlineErrorCode = new Integer(9);

                    if (myScheduleIntervalWeeksFlag)
                        cmdlineErrorData = ".D<sunday|monday|tuesday|wednesday|thursday|friday|saturday>";

                    if (myScheduleIntervalMonthsFlag)
                        cmdlineErrorData = ".D<1-31>";

					if (myScheduleIntervalRunOnceFlag)
						cmdlineErrorData = ".D<yyyy/mm/dd>";

                }
                else
				{
                    // Day names must match exactly in lower case, which -w lowercasing provides;
                    // they map to 1 for sunday through 7 for saturday, the same numbering as
                    // Calendar's DAY_OF_WEEK constants.
                    if (myScheduleIntervalWeeksFlag)
                    {
                        int iSunday    = myScheduleDayDate.compareTo("sunday");
                        int iMonday    = myScheduleDayDate.compareTo("monday");
                        int iTuesday   = myScheduleDayDate.compareTo("tuesday");
                        int iWednesday = myScheduleDayDate.compareTo("wednesday");
                        int iThursday  = myScheduleDayDate.compareTo("thursday");
                        int iFriday    = myScheduleDayDate.compareTo("friday");
                        int iSaturday  = myScheduleDayDate.compareTo("saturday");

                        if (iSunday!=0 &&
                            iMonday!=0 &&
                            iTuesday!=0 &&
                            iWednesday!=0 &&
                            iThursday!=0 &&
                            iFriday!=0 &&
                            iSaturday!=0)
                        {
                            cmdlineErrorCode = new Integer(5);
                            cmdlineErrorData = ".D<" + myScheduleDayDate + ">";
                        }
                        else
						{
							if (iSunday==0)
								myScheduleDayValue = 1;
							else
								if (iMonday==0)
									myScheduleDayValue = 2;
								else
									if (iTuesday==0)
										myScheduleDayValue = 3;
									else
										if (iWednesday==0)
											myScheduleDayValue = 4;
										else
											if (iThursday==0)
												myScheduleDayValue = 5;
											else
												if (iFriday==0)
													myScheduleDayValue = 6;
												else
													if (iSaturday==0)
														myScheduleDayValue = 7;

                        }

                    }

                    // The monthly -d value is parsed as the day number: d15 gives 15, while text
                    // such as dmid gives code 5.
                    if (myScheduleIntervalMonthsFlag)
                    {
						Integer ii = new Integer(0);
                        try {
                            myScheduleDayValue = Integer.parseInt(myScheduleDayDate);

                        }
                        catch (Exception Ex)
						{
                            cmdlineErrorCode = new Integer(5);
                            cmdlineErrorData = ".D<" + myScheduleDayDate + ">";

                        }

                    }

					// Run-once text is split at its first two slashes: the first field is read as
					// the month and decremented to Calendar's zero-based form, so 3 is stored as
					// 2; the second field is the day and the rest is the year.
					if (myScheduleIntervalRunOnceFlag)
					{
						int iIndexOf1stSlash;
						int iIndexOf2ndSlash;
						int iLength;

						DEBUG.log("Parsing/Extracting Date Values from: \"" + myScheduleDayDate + "\"");
						Integer ii = new Integer(0);
						iIndexOf1stSlash = myScheduleDayDate.indexOf('/',0);
						iIndexOf2ndSlash = myScheduleDayDate.indexOf('/',iIndexOf1stSlash+1);
						iLength          = myScheduleDayDate.length();

						DEBUG.log("iIndexOf1stSlash = " + iIndexOf1stSlash);
						DEBUG.log("iIndexOf2ndSlash = " + iIndexOf2ndSlash);
						DEBUG.log("         iLength = " + iLength);

						String sTmp = myScheduleDayDate.substring(0,iIndexOf1stSlash);
						try {
							myScheduleDateMonthValue = Integer.parseInt(sTmp);
							DEBUG.log("Month Value = " + myScheduleDateMonthValue);
							myScheduleDateMonthValue--;
						}
						catch (Exception Ex)
						{
							cmdlineErrorCode = new Integer(5);
							cmdlineErrorData = ".D<" + myScheduleDayDate + ">";

						}

						sTmp = myScheduleDayDate.substring(iIndexOf1stSlash+1,iIndexOf2ndSlash);
						try {
							myScheduleDateDayValue = Integer.parseInt(sTmp);
							DEBUG.log("  Day Value = " + myScheduleDateDayValue);
						}
						catch (Exception Ex)
						{
							cmdlineErrorCode = new Integer(5);
							cmdlineErrorData = ".D<" + myScheduleDayDate + ">";

						}

						sTmp = myScheduleDayDate.substring(iIndexOf2ndSlash+1,iLength);
						try {
							myScheduleDateYearValue = Integer.parseInt(sTmp);

							// Years below 2000 have 2000 added, so two-digit years are read as
							// years from 2000 on.
							if (myScheduleDateYearValue < 2000)
								myScheduleDateYearValue += 2000;

							DEBUG.log(" Year Value = " + myScheduleDateYearValue);
						}
						catch (Exception Ex)
						{
							cmdlineErrorCode = new Integer(5);
							cmdlineErrorData = ".D<" + myScheduleDayDate + ">";

						}

					}

                }

            }
            else
            if (myCreateFromXMLfileFlag)
            {
                // -cf without a file name reports a missing value for the cf option.
                if (!myInputFilenameFlag)
                {
                    cmdlineErrorCode = new Integer(7);
					cmdlineErrorData = "cf " + "XMLfilename";

                }

            }
            else
            {
                // Reports only the first missing one, in the order -c, -q, -t, -w; a missing task
                // or query name gives code 7, while a missing tool or task type gives code 6.
                if (!myTasknameFlag)
                {
                    cmdlineErrorCode = new Integer(7);
					cmdlineErrorData = String.valueOf('c');
                }
				else
                if (!myQuerynameFlag)
                {
                    cmdlineErrorCode = new Integer(7);
					cmdlineErrorData = String.valueOf('q');
				}
				else
                if (!myToolnameFlag)
                {
                    cmdlineErrorCode = new Integer(6);
					cmdlineErrorData = String.valueOf('t');
                }
				else
                if (!myTaskTypeFlag)
                {
                    cmdlineErrorCode = new Integer(6);
					cmdlineErrorData = String.valueOf('w');
                }

            }

        }

		DEBUG.log("       myScheduleDayValue= " + myScheduleDayValue);
		DEBUG.log("  myScheduleTimeHourValue= " + myScheduleTimeHourValue);
		DEBUG.log("myScheduleTimeMinuteValue= " + myScheduleTimeMinuteValue);
		DEBUG.log("Checking for any errors detected during validation phase.");
        // Turns the collected code into its exception with the detail text as the argument,
        // logging it first; code 0 returns normally and an unmatched code throws
        // MxUnexpectedOptionException.
        switch (cmdlineErrorCode.intValue())
        {
        case 0: DEBUG.log("No errors detected during validation phase.");
                DEBUG.exit(METHOD_NAME); return;
		case 1: MxInvalidOptionException moe1 = new MxInvalidOptionException(cmdlineErrorData);
                DEBUG.exception(moe1);
                DEBUG.exit(METHOD_NAME); throw moe1;
		case 2: MxInvalidSyntaxException moe5 = new MxInvalidArgumentException(cmdlineErrorData);
				DEBUG.exception(moe5);
				DEBUG.exit(METHOD_NAME); throw moe5;
        case 3: MxInvalidOptionException moe2 = new MxInvalidOptionException(cmdlineErrorData);
                DEBUG.exception(moe2);
                DEBUG.exit(METHOD_NAME); throw moe2;
		case 4: MxInvalidSyntaxException moe6 = new MxInvalidScheduleOptionParameterException(cmdlineErrorData);
                DEBUG.exception(moe6);
                DEBUG.exit(METHOD_NAME); throw moe6;
        case 5: MxInvalidSyntaxException moe8 = new MxInvalidScheduleOptionParameterValueException(cmdlineErrorData);
                DEBUG.exception(moe8);
                DEBUG.exit(METHOD_NAME); throw moe8;
        case 6: MxMissingOptionException moe3 = new MxMissingOptionException(cmdlineErrorData);
                DEBUG.exception(moe3);
                DEBUG.exit(METHOD_NAME); throw moe3;
		case 7: MxMissingOptionValueException moe4 = new MxMissingOptionValueException(cmdlineErrorData);
                DEBUG.exception(moe4);
                DEBUG.exit(METHOD_NAME); throw moe4;
        case 8: MxInvalidSyntaxException moe7 = new MxMissingScheduleOptionParameterException(cmdlineErrorData);
                DEBUG.exception(moe7);
                DEBUG.exit(METHOD_NAME); throw moe7;
        case 9: MxInvalidSyntaxException moe9 = new MxMissingScheduleOptionParameterException(cmdlineErrorData);
                DEBUG.exception(moe9);
                DEBUG.exit(METHOD_NAME); throw moe9;
        default:
                MxUnexpectedOptionException moe10 = new MxUnexpectedOptionException("");
                DEBUG.exception(moe10);
                DEBUG.exit(METHOD_NAME); throw moe10;

        }

    }


	/**
	 * Called once per option letter with its value; it only records values and flags, leaving
	 * checks to validate. A letter not listed throws MxInvalidOptionException right away.
	 */
	public void assignArgumentValue(int option, String value)
		throws MxException
	{
		final String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);

        switch(option)
        {
		case  'c':
              // A value of exactly f turns on XML mode; no task name is recorded for it.
              if (value.equals("f"))
              {
                  myCreateFromXMLfileFlag = true;
                  DEBUG.log("Create Task from XML file (-cf) specified on cmdline.");

                  break;
              }

              // After "-cf" the next value is the XML file name
              if (myCreateFromXMLfileFlag)
              {
                  myInputFilename = value;
                  myInputFilenameFlag = true;
                  DEBUG.log("XML Filename extracted off cmdline: " + myInputFilename);

                  try
                  {
                      DEBUG.log("Calling: setXMLFileReader()");
                      // The reader is set as soon as the name is known; if that fails, an error
                      // goes to standard output but both flags stay set, so validate still sees a
                      // file name.
                      setXMLFileReader(myInputFilename);

                      break;
                  }
                  catch (Exception Ex)
                  {
                      DEBUG.log("Error from setXMLFileReader() - Could not find file: " + myInputFilename);
                      System.out.println("Error - Could not find file: " + myInputFilename);
                      DEBUG.exception(Ex);
                      DEBUG.exit(METHOD_NAME);

                      break;
                  }
              }

              // If the value is itself one of these option strings, -c had no name of its own; the
              // flag lets validate clear myTasknameFlag.
              if (value.equals("-q") || value.equals("-t") || value.equals("-w")) {

                  myTasknameAbnormalFlag = true;

              }
			  else
			  {
				  // Any other value becomes the task name; a later -c replaces it.
				  myTaskname             = value;
				  myTasknameFlag         = true;
				  DEBUG.log("Taskname extracted off cmdline: "                       + myTaskname);

			  }

			  break;

        case  OPTION_HELP:

              // Help takes no value; once set, validate skips its checks and execute prints help
              // instead of building.
              myUsageHelpFlag = true;
              DEBUG.log("Extended usage help requested.");

              break;

		case  'A':
              // -A carries tool parameters as XML text, deserialized only when the task is built.
              myArgString = value;
              myArgStringFlag = true;

              DEBUG.log("Tool Arguments extracted off cmdline: " + myArgString);

              break;

        case  'f':
              // -f names the tool-parameter file for the command-line path; it shares
              // myInputFilename and its flag with -cf.
              myInputFilename = value;
              myInputFilenameFlag = true;

              DEBUG.log("Input Filename extracted off cmdline: " + myInputFilename);

              break;

        case  'i':
              // -i names a time filter to attach to the schedule and enable.
              myTimeFilterName = value;
              myTimeFilterNameFlag = true;

              DEBUG.log("Time Filter Name extracted off cmdline: " + myTimeFilterName);

              break;

        case  'o':
              // -o gives the owner applied to the stored task after it is added, in place of the
              // current user.
              myTaskOwner = value;
              myTaskOwnerFlag = true;

              DEBUG.log("Task Owner extracted off cmdline: " + myTaskOwner);

              break;

		case  'q':
              myQueryname = value;
              myQuerynameFlag = true;

              DEBUG.log("Queryname extracted off cmdline: "                   + myQueryname);

              break;

		case  't':
              myToolname = value;
              myToolnameFlag = true;

              DEBUG.log("Toolname extracted off cmdline: "                   + myToolname);

              break;

        case  'w':
              // The schedule string is lowercased before parsing, which is why part letters and
              // day names below are compared in lower case.
              mySchedule = value.toLowerCase();

              DEBUG.log("Schedule option extracted off cmdline: "                   + mySchedule);

              // The type, interval, period, time and day flags and both unknown-word errors are
              // cleared so a repeated -w replaces an earlier one rather than merging with it.
              myTaskTypeFlag            = false;

              myTaskTypeAddFlag         = false;
              myTaskTypeRemoveFlag      = false;
              myTaskTypeManualFlag      = false;
              myTaskTypeScheduleFlag    = false;


              myScheduleIntervalFlag              = false;
              myScheduleIntervalMinutesFlag   = false;
              myScheduleIntervalHoursFlag     = false;
              myScheduleIntervalDaysFlag      = false;
              myScheduleIntervalWeeksFlag     = false;
              myScheduleIntervalMonthsFlag    = false;
              myScheduleIntervalDailyFlag     = false;
              myScheduleIntervalRunOnceFlag   = false;

              mySchedulePeriodicFlag             = false;

              myScheduleTimeFlag                 = false;

              myScheduleDayDateFlag              = false;

              myTaskTypeUnknownError             = false;
              myScheduleIntervalUnknownError     = false;

              // The array made here is replaced by the split result, whose length is the number of
              // parts; tschedule.idays.p2.m08:30 splits into four parts.
              String[] saScheduleArgs = new String[5];

              // Schedule parameters are separated by '.'
              saScheduleArgs = mySchedule.split("\\x2E");

              // Only the first five parts are read; each is told apart by its first letter: t task
              // type, i interval, p period, m time, d day or date, and anything else is an unknown
              // part whose first letter is kept for the error.
              for (int iNdx=0 ; iNdx<5 ; iNdx++)
              {
                  try {
                      if (saScheduleArgs[iNdx]!=null) {
                          if (saScheduleArgs[iNdx].startsWith("t")) {

                              myTaskType = saScheduleArgs[iNdx].substring(1);

                              if (myTaskType.equalsIgnoreCase("add")) {
                                  myTaskTypeFlag      = true;
                                  myTaskTypeAddFlag   = true;
                              }
                              else
                                  if (myTaskType.equalsIgnoreCase("remove")) {
                                      myTaskTypeFlag      = true;
                                      myTaskTypeRemoveFlag= true;
                                  }
                                  else
                                      if (myTaskType.equalsIgnoreCase("manual")) {
                                          myTaskTypeFlag      = true;
                                          myTaskTypeManualFlag= true;
                                      }
                                      else
                                          if (myTaskType.equalsIgnoreCase("schedule")) {
                                              myTaskTypeFlag          = true;
                                              myTaskTypeScheduleFlag  = true;
                                          }
                                          else {
                                              myTaskTypeUnknownError  = true;
                                              myTaskTypeUnknown       = myTaskType;
                                          }

                          }
                          else
                              if (saScheduleArgs[iNdx].startsWith("i")) {

                                  myScheduleInterval = saScheduleArgs[iNdx].substring(1);

                                  if (myScheduleInterval.equalsIgnoreCase("minutes")) {
                                      myScheduleIntervalFlag = true;
                                      myScheduleIntervalMinutesFlag = true;
                                  }
                                  else
                                      if (myScheduleInterval.equalsIgnoreCase("hours")) {
                                          myScheduleIntervalFlag = true;
                                          myScheduleIntervalHoursFlag = true;
                                      }
                                      else
                                          if (myScheduleInterval.equalsIgnoreCase("days")) {
                                              myScheduleIntervalFlag = true;
                                              myScheduleIntervalDaysFlag = true;
                                          }
                                          else
                                              if (myScheduleInterval.equalsIgnoreCase("weeks")) {
                                                  myScheduleIntervalFlag = true;
                                                  myScheduleIntervalWeeksFlag = true;
                                              }
                                              else
                                                  if (myScheduleInterval.equalsIgnoreCase("months")) {
                                                      myScheduleIntervalFlag = true;
                                                      myScheduleIntervalMonthsFlag = true;
                                                  }
                                                  else
                                                      if (myScheduleInterval.equalsIgnoreCase("daily")) {
                                                          myScheduleIntervalFlag = true;
                                                          myScheduleIntervalDailyFlag = true;
                                                      }
                                                      else
                                                          if (myScheduleInterval.equalsIgnoreCase("runonce")) {
                                                              myScheduleIntervalFlag = true;
                                                              myScheduleIntervalRunOnceFlag = true;
                                                          }
                                                          else {
                                                              myScheduleIntervalUnknownError  = true;
                                                              myScheduleIntervalUnknown       = myScheduleInterval;
                                                          }

                              }
                              else
                                  if (saScheduleArgs[iNdx].startsWith("p")) {

                                      mySchedulePeriodic = saScheduleArgs[iNdx].substring(1);
                                      mySchedulePeriodicFlag = true;

                                  }
                                  else
                                      if (saScheduleArgs[iNdx].startsWith("m")) {

                                          // The time is split at the first colon, so m08:30 gives
                                          // hour 8 and minute 30. A part that fails to parse
                                          // clears myScheduleTimeFlag; without a colon the hour
                                          // parse fails and the minute is read from the whole
                                          // text.
                                          myScheduleTime = saScheduleArgs[iNdx].substring(1);
                                          myScheduleTimeFlag = true;
                                          Integer ii = new Integer(0);
                                          int iIndexColon = myScheduleTime.indexOf(':');
                                          try {
                                              String sTmpString = myScheduleTime.substring(0,iIndexColon);
                                              myScheduleTimeHourValue = Integer.parseInt(sTmpString);
                                          }
                                          catch (Exception Ex)
                                              {
                                                  DEBUG.log("ERROR: Could not convert Hour value to integer.");
                                                  myScheduleTimeFlag = false;
                                              }
                                          try {
                                              String sTmpString = myScheduleTime.substring(iIndexColon+1);
                                              myScheduleTimeMinuteValue = Integer.parseInt(sTmpString);
                                          }
                                          catch (Exception Ex)
                                              {
                                                  DEBUG.log("ERROR: Could not convert Minute value to integer.");
                                                  myScheduleTimeFlag = false;
                                              }

                                      }
                                      else
                                          if (saScheduleArgs[iNdx].startsWith("d")) {

                                              myScheduleDayDate = saScheduleArgs[iNdx].substring(1);
                                              myScheduleDayDateFlag = true;

                                          }
                                          else {

                                              myScheduleUnknownParameterCharError = true;
                                              myScheduleUnknownParameterChar = saScheduleArgs[iNdx].substring(0,1);

                                          }

                      }

                  }
                  catch (Exception Ex) {
                      // fewer than five schedule parameters were given
                  }

              }

              break;

		// Unknown option letters fail at once, with the letter itself passed to the exception.
		default: DEBUG.log("ERROR: Found invalid option on cmdline.");

                 MxInvalidOptionException ioe = new MxInvalidOptionException((char)option);
                 DEBUG.exception(ioe);
                 DEBUG.exit(METHOD_NAME); throw ioe;

         }

	DEBUG.exit(METHOD_NAME);

	}


	/**
	 * Prints each line of the inherited extendedUsageHelp array to standard output, not to
	 * myOutPrintWriter.
	 */
	protected void printExtendedUsageHelp()
	{
		final String METHOD_NAME = "printExtendedUsageHelp()";
		DEBUG.enter(METHOD_NAME);

        int           messageLength = extendedUsageHelp.length;

		for (int i=0; i < messageLength; i++)
		{
			System.out.println(extendedUsageHelp[i]);

		}

		DEBUG.exit(METHOD_NAME);

	}

	/**
	 * Prints the raw parse state and derived codes to standard output for troubleshooting;
	 * getTaskType and getIntervalType recompute the codes from the current flags, and the period
	 * and day values are only filled in once validate has run.
	 */
	protected void dumpDebugInfo()
	{
		System.out.println("                myScheduleFlag= " +                   myScheduleFlag               );
		System.out.println("                    mySchedule= " +                   mySchedule                   );
		System.out.println(""                                                                                  );
		System.out.println("                myTasknameFlag= " +                   myTasknameFlag               );
		System.out.println("                    myTaskname= " +                   myTaskname                   );
		System.out.println(""                                                                                  );
		System.out.println("               myQuerynameFlag= " +                   myQuerynameFlag               );
		System.out.println("                   myQueryname= " +                   myQueryname                  );
		System.out.println(""                                                                                  );
		System.out.println("                myToolnameFlag= " +                   myToolnameFlag               );
		System.out.println("                    myToolname= " +                   myToolname                   );
		System.out.println(""                                                                                  );
		System.out.println("               myArgStringFlag= " +                   myArgStringFlag               );
		System.out.println("                   myArgString= " +                   myArgString                   );
		System.out.println(""                                                                                  );
		System.out.println("           myInputFilenameFlag= " +                   myInputFilenameFlag               );
		System.out.println("               myInputFilename= " +                   myInputFilename                   );
		System.out.println(""                                                                                  );
		System.out.println("                myTaskTypeFlag= " +                   myTaskTypeFlag               );
		System.out.println("                    myTaskType= " +                   myTaskType                   );
		System.out.println(""                                                                                  );
		System.out.println("           myInputFilenameFlag= " +                   myInputFilenameFlag               );
		System.out.println("       myCreateFromXMLfileFlag= " +                   myCreateFromXMLfileFlag               );
		System.out.println("               myInputFilename= " +                   myInputFilename                   );
		System.out.println(""                                                                                  );
		System.out.println("             myTaskTypeAddFlag= " +                   myTaskTypeAddFlag               );
		System.out.println("          myTaskTypeRemoveFlag= " +                   myTaskTypeRemoveFlag            );
		System.out.println("          myTaskTypeManualFlag= " +                   myTaskTypeManualFlag            );
		System.out.println("        myTaskTypeScheduleFlag= " +                   myTaskTypeScheduleFlag          );
		System.out.println("        myTaskTypeUnknownError= " +                   myTaskTypeUnknownError          );
		System.out.println(""                                                                                  );
		System.out.println("        myScheduleIntervalFlag= " +                   myScheduleIntervalFlag         );
		System.out.println("            myScheduleInterval= " +                   myScheduleInterval             );
		System.out.println(""                                                                                  );
		System.out.println(" myScheduleIntervalMinutesFlag= " +                   myScheduleIntervalMinutesFlag    );
		System.out.println("   myScheduleIntervalHoursFlag= " +                   myScheduleIntervalHoursFlag      );
		System.out.println("    myScheduleIntervalDaysFlag= " +                   myScheduleIntervalDaysFlag       );
		System.out.println("   myScheduleIntervalWeeksFlag= " +                   myScheduleIntervalWeeksFlag      );
		System.out.println("  myScheduleIntervalMonthsFlag= " +                   myScheduleIntervalMonthsFlag     );
		System.out.println("   myScheduleIntervalDailyFlag= " +                   myScheduleIntervalDailyFlag      );
		System.out.println("myScheduleIntervalUnknownError= " +                   myScheduleIntervalUnknownError   );
		System.out.println(""                                                                                  );
		System.out.println("        mySchedulePeriodicFlag= " +                   mySchedulePeriodicFlag               );
		System.out.println("            mySchedulePeriodic= " +                   mySchedulePeriodic                   );
		System.out.println(""                                                                                      );
		System.out.println("            myScheduleTimeFlag= " +                   myScheduleTimeFlag               );
		System.out.println("                myScheduleTime= " +                   myScheduleTime                   );
		System.out.println(""                                                                                      );
		System.out.println("         myScheduleDayDateFlag= " +                   myScheduleDayDateFlag               );
		System.out.println("                 myScheduleDayDate= " +               myScheduleDayDate                   );
		System.out.println(""                                                                                      );
		System.out.println("                    Task Type= " + getTaskType()                   );
		System.out.println("                Interval Type= " + getIntervalType()               );
		System.out.println("                     Periodic= " + mySchedulePeriodicValue               );
		System.out.println("                    Day Value= " + myScheduleDayValue               );
		System.out.println("-----------------------------------------------------"               );
		System.out.println("    Task Type= " + getTaskType()                   );
		System.out.println("Interval Type= " + getIntervalType()               );
		System.out.println("     Periodic= " + mySchedulePeriodicValue               );
		System.out.println("    Day Value= " + myScheduleDayValue               );
		System.out.println("   Hour Value= " + myScheduleTimeHourValue               );
		System.out.println(" Minute Value= " + myScheduleTimeMinuteValue               );
		System.out.println("   Query Name= " + myQueryname                   );
		System.out.println("     Query ID= " + myQueryID                     );
        System.out.println("    Tool Name= " + myToolname                    );
        System.out.println("    User Name= " + myCurrentUserName             );

	}

}
