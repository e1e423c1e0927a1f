/*
 * Prints the details of one task, picked by name from a task list, to the command-line output. It
 * prints either as aligned "label : value" lines or, when the XML flag is set, as an XML document.
 * formatAndOutputList finds the task and prints its tool, query, owner, time filter, enable flags,
 * run times and a readable schedule description. Each text line is built in one shared static
 * buffer by buildOutputBuffer and printed at once. printTaskToolParamsToScreen then adds the tool
 * parameters as XML, and outputTaskObjectAsXML handles the XML path. Every visible label is looked
 * up in MSG_BUNDLE by key, with an English default supplied.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;
import com.hp.mx.utilities.xml.MxXMLTaskBinder;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Reads inherited state it never sets here: the requested task name, the XML flag, the output
 * writer and stream, the task, query and tool clients, the current user name and MSG_BUNDLE.
 */
public class MxTaskListDetailCLIExecutor extends MxTaskListCLIExecutor
{
  
  private static final String TRACER_NAME = "MxTaskListDetailCLIExecutor";
  /**
   * Each method brackets its work with DEBUG.enter and DEBUG.exit under its own METHOD_NAME, so
   * trace output shows where each call starts and ends.
   */
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
  
  //***************************************************************************
  //   Constants
  //***************************************************************************

  private static final String DEFAULT_TASK_NAME_HEADING = "TASK NAME";
  /**
   * These heading texts are not referenced by any method in this class.
   */
  private static final String DEFAULT_TOOL_HEADING = "TOOL";
  private static final String DEFAULT_LASTRUN_HEADING = "LAST RUN";
  private static final String DEFAULT_SCHEDULE_HEADING = "SCHEDULE";

  private static final String DEFAULT_NODE_EVENT_DRIVEN = "Node/Event Driven";
  private static final String DEFAULT_PERIODIC = "Periodic";
  private static final String DEFAULT_NEVER = "Never";
  private static final String DEFAULT_RUNNING = "Running";

  /**
   * The labels are padded with spaces and end in ": ", so that buildOutputBuffer can join a label
   * and a value directly and the values line up in a column.
   */
  private static final String DEFAULT_MXTASK_TASK_NAME =            "Task Name       : ";
  private static final String DEFAULT_MXTASK_TOOL_NAME =            "Tool Name       : ";
  private static final String DEFAULT_MXTASK_QUERY_NAME =           "Query Name     : ";
  private static final String DEFAULT_MXTASK_OWNER =                "Owner           : ";
  private static final String DEFAULT_MXTASK_TIMEFILTER =           "Time Filter     : ";
  private static final String DEFAULT_MXTASK_RUNATSTARTUP =         "Run At Startup  : ";
  private static final String DEFAULT_MXTASK_TASKENABLE =           "Task Enable     : ";
  private static final String DEFAULT_MXTASK_LAST_RUN =             "Last Run        : ";
  private static final String DEFAULT_MXTASK_LAST_MODIFIED =        "Last Modified   : ";
  private static final String DEFAULT_MXTASK_SCHEDULE =             "Schedule        : ";
  private static final String DEFAULT_MXTASK_TARGET =               "Target          : ";
  private static final String DEFAULT_MXTASK_NEXT_RUN2 =            "Next Run        : ";
  private static final String DEFAULT_MXTASK_OUTPUT_FILE =          "Output File     : ";
  private static final String DEFAULT_MXTASK_TOOL_PARAMETERS =      "Tool Parameters : ";
  private static final String DEFAULT_MXTASK_UNKNOWN =              "Unknown";
  private static final String DEFAULT_MXTASK_TASK_NOT_FOUND =        "Task not found";
  private static final String DEFAULT_MXTASK_CAN_NOT_SHOW_DETAILS = "Can not show task details";
  private static final String DEFAULT_MXTASK_NONE =                 "None";
  private static final String DEFAULT_MXTASK_ENABLED =              "Enabled";
  private static final String DEFAULT_MXTASK_DISABLED =             "Disabled";
  private static final String DEFAULT_MXTASK_EVENTSMEETCRITERIA =   "When new systems or events meet the list criteria";
  private static final String DEFAULT_MXTASK_EVENTSDONTMEETCRITERIA="When systems or events no longer meet the query criteria";
  private static final String DEFAULT_MXTASK_MANUALNOSCHEDULE =     "Manual (Not Scheduled)";
  private static final String DEFAULT_MXTASK_RUNNOW =               "Run Now";
  private static final String DEFAULT_MXTASK_RANONCE =              "Ran Once";
  private static final String DEFAULT_MXTASK_RUNONCE =              "Run Once";
  private static final String DEFAULT_MXTASK_EVERY =                "Every";
  private static final String DEFAULT_MXTASK_MINUTES =              "Minutes";
  private static final String DEFAULT_MXTASK_HOURS =                "Hours";
  private static final String DEFAULT_MXTASK_EVERYDAYAT =           "Every day at";
  private static final String DEFAULT_MXTASK_DAYSAT =               "Days at";
  private static final String DEFAULT_MXTASK_WEEKSON =              "Weeks on";
  private static final String DEFAULT_MXTASK_AT =                   "at";
  private static final String DEFAULT_MXTASK_MONTHSONDAY =          "Months on day";
  private static final String DEFAULT_MXTASK_NOSCHEDULESET =        "No Schedule set";
  private static final String DEFAULT_MXTASK_SUNDAY =               "Sunday";
  private static final String DEFAULT_MXTASK_MONDAY =               "Monday";
  private static final String DEFAULT_MXTASK_TUESDAY =              "Tuesday";
  private static final String DEFAULT_MXTASK_WEDNESDAY =            "Wednesday";
  private static final String DEFAULT_MXTASK_THURSDAY =             "Thursday";
  private static final String DEFAULT_MXTASK_FRIDAY =               "Friday";
  private static final String DEFAULT_MXTASK_SATURDAY =             "Saturday";
  /**
   * Patterns for SimpleDateFormat: a two-digit month/day/year plus 24-hour time for full
   * timestamps, and hours:minutes alone for the time-of-day part of schedule text.
   */
  private static final String MXTASK_DATE_TIME_FORMAT =             "MM/dd/yy - HH:mm:ss";
  private static final String MXTASK_TIME_HHMM_FORMAT =             "HH:mm";

  /**
   * Initial capacity of the shared buffer only; StringBuffer grows past it when a long value such
   * as a schedule description is appended.
   */
  private static final int DFLT_OUT_BUFFER_SIZE =   300;

  //***************************************************************************
  //   Class Members
  //***************************************************************************

  private static StringBuffer sbOutBuffer = new StringBuffer(DFLT_OUT_BUFFER_SIZE);

  /**
   * Resolved once per instance when it is built: each call passes a bundle key plus the English
   * default defined above, so a missing key still yields readable text.
   */
  final String smsgNodeEventDriven =       MSG_BUNDLE.getString("MXTASK_NODE_EVENT_DRIVEN_LABEL",  DEFAULT_NODE_EVENT_DRIVEN);
  final String smsgPeriodic =              MSG_BUNDLE.getString("MXTASK_PERIODIC_LABEL", DEFAULT_PERIODIC);
  final String smsgNever =                 MSG_BUNDLE.getString("MXTASK_NEVER_LABEL", DEFAULT_NEVER);
  final String smsgRunning =               MSG_BUNDLE.getString("MXTASK_RUNNING_LABEL", DEFAULT_RUNNING);
  
  final String smsgNextRun =                     MSG_BUNDLE.getString("MXTASK_NEXT_RUN2_LABEL", DEFAULT_MXTASK_NEXT_RUN2);
  final String smsgTaskName =                    MSG_BUNDLE.getString("MXTASK_TASK_NAME_LABEL", DEFAULT_MXTASK_TASK_NAME);
  final String smsgToolName =                    MSG_BUNDLE.getString("MXTASK_TOOL_NAME_LABEL", DEFAULT_MXTASK_TOOL_NAME);
  final String smsgQueryName =                   MSG_BUNDLE.getString("MXTASK_QUERY_NAME_LABEL", DEFAULT_MXTASK_QUERY_NAME);
  final String smsgOwner =                       MSG_BUNDLE.getString("MXTASK_OWNER_LABEL", DEFAULT_MXTASK_OWNER);
  final String smsgTimeFilter =                  MSG_BUNDLE.getString("MXTASK_TIMEFILTER_LABEL", DEFAULT_MXTASK_TIMEFILTER);
  final String smsgRunAtStartup =                MSG_BUNDLE.getString("MXTASK_RUNATSTARTUP_LABEL", DEFAULT_MXTASK_RUNATSTARTUP);
  final String smsgTaskEnable =                  MSG_BUNDLE.getString("MXTASK_TASKENABLE_LABEL", DEFAULT_MXTASK_TASKENABLE);
  final String smsgLastRun =                     MSG_BUNDLE.getString("MXTASK_LAST_RUN_LABEL", DEFAULT_MXTASK_LAST_RUN);
  final String smsgLastModified =                MSG_BUNDLE.getString("MXTASK_LAST_MODIFIED_LABEL", DEFAULT_MXTASK_LAST_MODIFIED);
  final String smsgSchedule =                    MSG_BUNDLE.getString("MXTASK_SCHEDULE_LABEL", DEFAULT_MXTASK_SCHEDULE);
  final String smsgTarget =                      MSG_BUNDLE.getString("MXTASK_TARGET_LABEL", DEFAULT_MXTASK_TARGET);
  final String smsgOutputFile =                  MSG_BUNDLE.getString("MXTASK_OUTPUT_FILE_LABEL", DEFAULT_MXTASK_OUTPUT_FILE);
  final String smsgUnknown =                     MSG_BUNDLE.getString("MXTASK_UNKNOWN_LABEL", DEFAULT_MXTASK_UNKNOWN);
  final String smsgTaskNotFound =                MSG_BUNDLE.getString("MXTASK_TASK_NOT_FOUND_LABEL", DEFAULT_MXTASK_TASK_NOT_FOUND);

  final String smsgToolParameters =              MSG_BUNDLE.getString("MXTASK_TOOL_PARAMETERS_LABEL",DEFAULT_MXTASK_TOOL_PARAMETERS);
  final String smsgNone =                        MSG_BUNDLE.getString("MXTASK_NONE_LABEL", DEFAULT_MXTASK_NONE);
  final String smsgCanNotShowTaskDetails =       MSG_BUNDLE.getString("MXTASK_CAN_NOT_SHOW_DETAILS_LABEL", DEFAULT_MXTASK_CAN_NOT_SHOW_DETAILS);
  final String smsgENABLED =                     MSG_BUNDLE.getString("MXTASK_ENABLED_LABEL", DEFAULT_MXTASK_ENABLED);
  final String smsgDISABLED =                    MSG_BUNDLE.getString("MXTASK_DISABLED_LABEL", DEFAULT_MXTASK_DISABLED);
 
  final String smsgEVENTSMEETCRITERIA =          MSG_BUNDLE.getString("MXTASK_EVENTSMEETCRITERIA_LABEL", DEFAULT_MXTASK_EVENTSMEETCRITERIA);
  final String smsgEVENTSDONTMEETCRITERIA =      MSG_BUNDLE.getString("MXTASK_EVENTSDONTMEETCRITERIA_LABEL", DEFAULT_MXTASK_EVENTSDONTMEETCRITERIA);
  final String smsgMANUALNOSCHEDULE =            MSG_BUNDLE.getString("MXTASK_MANUALNOSCHEDULE_LABEL", DEFAULT_MXTASK_MANUALNOSCHEDULE);
  final String smsgRUNNOW =                      MSG_BUNDLE.getString("MXTASK_RUNNOW_LABEL", DEFAULT_MXTASK_RUNNOW);
  final String smsgRANONCE =                     MSG_BUNDLE.getString("MXTASK_RANONCE_LABEL", DEFAULT_MXTASK_RANONCE);
  final String smsgRUNONCE =                     MSG_BUNDLE.getString("MXTASK_RUNONCE_LABEL", DEFAULT_MXTASK_RUNONCE);
  final String smsgEVERY =                       MSG_BUNDLE.getString("MXTASK_EVERY_LABEL", DEFAULT_MXTASK_EVERY);
  final String smsgMINUTES =                     MSG_BUNDLE.getString("MXTASK_MINUTES_LABEL", DEFAULT_MXTASK_MINUTES);
  final String smsgHOURS =                       MSG_BUNDLE.getString("MXTASK_HOURS_LABEL", DEFAULT_MXTASK_HOURS);
  final String smsgEVERYDAYAT =                  MSG_BUNDLE.getString("MXTASK_EVERYDAYAT_LABEL", DEFAULT_MXTASK_EVERYDAYAT);
  final String smsgDAYSAT =                      MSG_BUNDLE.getString("MXTASK_DAYSAT_LABEL", DEFAULT_MXTASK_DAYSAT);

  final String smsgWEEKSON =                     MSG_BUNDLE.getString("MXTASK_WEEKSON_LABEL", DEFAULT_MXTASK_WEEKSON);
  final String smsgAT =                          MSG_BUNDLE.getString("MXTASK_AT_LABEL", DEFAULT_MXTASK_AT);
  final String smsgMONTHSONDAY =                 MSG_BUNDLE.getString("MXTASK_MONTHSONDAY_LABEL", DEFAULT_MXTASK_MONTHSONDAY);
  final String smsgNOSCHEDULESET =               MSG_BUNDLE.getString("MXTASK_NOSCHEDULESET_LABEL", DEFAULT_MXTASK_NOSCHEDULESET);
  final String smsgSUNDAY =                      MSG_BUNDLE.getString("MXTASK_SUNDAY_LABEL", DEFAULT_MXTASK_SUNDAY);
  final String smsgMONDAY =                      MSG_BUNDLE.getString("MXTASK_MONDAY_LABEL", DEFAULT_MXTASK_MONDAY);
  final String smsgTUESDAY =                     MSG_BUNDLE.getString("MXTASK_TUESDAY_LABEL", DEFAULT_MXTASK_TUESDAY);
  final String smsgWEDNESDAY =                   MSG_BUNDLE.getString("MXTASK_WEDNESDAY_LABEL", DEFAULT_MXTASK_WEDNESDAY);
  final String smsgTHURSDAY =                    MSG_BUNDLE.getString("MXTASK_THURSDAY_LABEL", DEFAULT_MXTASK_THURSDAY);
  final String smsgFRIDAY =                      MSG_BUNDLE.getString("MXTASK_FRIDAY_LABEL", DEFAULT_MXTASK_FRIDAY);
  final String smsgSATURDAY =                    MSG_BUNDLE.getString("MXTASK_SATURDAY_LABEL", DEFAULT_MXTASK_SATURDAY);


  //***************************************************************************
  //   Find the user-specified task in the list and print its details.
  //***************************************************************************

  protected void formatAndOutputList(List taskList) throws MxException, RemoteException
  {
    // Searches the list for the task named by myTaskname and prints its fields one line at a time.
    // Tool parameters are printed last, and only if the search and every step before them
    // succeeded.
    String METHOD_NAME = "formatAndOutputList(List)";
    DEBUG.enter(METHOD_NAME);

    DEBUG.log("Listing detailed information for specific task.");

    // Stays false only when the task was found and no exception escaped the printing steps; it
    // decides whether tool parameters are printed at the end.
    boolean bErrors =                    false;
    int iLength =                        0;
    int iScheduleType =                  0;
    int iIntervalType =                  0;
    int iIntervalNumber =                0;
    int iExecutionDay =                  0;
    int iQueryID =                       0;
    int iRunCount =                      0;
    long lLastModified =                 0;
    boolean bFoundMatchingTaskname =     false;
    String sTaskName =                   "";
    String sToolName =                   "";
    String sQueryName =                  "";
    String sTaskOwner =                  "";
    String sLastRun =                    "";
    String sScheduleType =               "";
    String sNextRun =                    "";
    String sNextRunHHMM =                "";
    String sTarget =                     "";
    String sLastModified =               "";
    String sTimeFilterName =             "";

    TaskObject oTask =                   null;
    TaskName oTaskName =                 null;
    MxTool oMxTool =                     null;
    MxToolName oMxToolName =             null;
    Calendar oCalendar =                 null;
    Date oDate =                         null;
    ScheduleObject oScheduleObject =     null;
    // The formatters are created per call, so no SimpleDateFormat instance is shared between
    // calls. Both format in the JVM's default time zone.
    DateFormat oDateFormat =             new SimpleDateFormat ( MXTASK_DATE_TIME_FORMAT );
    DateFormat oDateFormatHHMM =         new SimpleDateFormat ( MXTASK_TIME_HHMM_FORMAT );
    
    Query oQuery =                       null;

    try
    {
        
      // Loop through task list and find task matching user-specified task
      
      DEBUG.log("Searching for user-specified task in tasklist:" + sTaskName);

     
      // Linear scan. After a match the loop breaks, so oTask holds the matching task; without a
      // match oTask ends up as the last element, but bFoundMatchingTaskname stays false and guards
      // every later use.
      for (int ndx = 0 ; ndx < taskList.size(); ndx++)
      {
        oTask = (TaskObject) taskList.get(ndx);

        sTaskName = oTask.getNameString();

        // The comparison ignores case, so a request for "nightly" matches a task named "Nightly".
        // When several names differ only by case, the first one in list order wins.
        if ( sTaskName.equalsIgnoreCase(myTaskname) )
        {
          bFoundMatchingTaskname = true;
          break;
        }
      }
      
      if (bFoundMatchingTaskname)
      {
        DEBUG.log("Found user-specified task in tasklist: " + sTaskName);
        
        // In XML mode the whole task is written by outputTaskObjectAsXML and the method returns
        // here, so none of the text lines and no tool parameters are printed.
        if ( myListToXMLfileFlag )
        {
          outputTaskObjectAsXML(oTask);
          return;
        }

        
        DEBUG.log("Getting Task Schedule object...");
        // The schedule object feeds the time filter, run-at-startup, enabled and schedule lines
        // below, so it is fetched before any of them.
        oScheduleObject =  oTask.getSchedule();    

        // Build then print right away: the next buildOutputBuffer call overwrites the shared
        // buffer, so each println must come before the next build.
        buildOutputBuffer( smsgTaskName,
                           sTaskName );
        myOutPrintWriter.println(sbOutBuffer.toString());
        DEBUG.log("Printing: " + sbOutBuffer.toString());

        oMxTool = oTask.getMxTool();
        sToolName = oMxTool.getNameString();

        buildOutputBuffer( smsgToolName,
                           sToolName );
        myOutPrintWriter.println(sbOutBuffer.toString());
        DEBUG.log("Printing: " + sbOutBuffer.toString());


        iQueryID = oTask.getQueryId();
        // The task stores only a query id, so the query name is looked up through the query
        // client. A failure there, or a null query, ends in the catch block below and skips the
        // remaining lines.
        oQuery = myQueryClient.getQuery( iQueryID );
        sQueryName = oQuery.getName();
        
        buildOutputBuffer( smsgQueryName,
                           sQueryName );
        myOutPrintWriter.println(sbOutBuffer.toString());
        DEBUG.log("Printing: " + sbOutBuffer.toString());
        
        sTaskOwner = oTask.getTaskOwner();
        buildOutputBuffer( smsgOwner,
                           sTaskOwner );

        myOutPrintWriter.println(sbOutBuffer.toString());
        DEBUG.log("Printing: " + sbOutBuffer.toString());

        sTimeFilterName = oScheduleObject.getTimeFilterName();
        
        DEBUG.log("Printing time filter name to screen.");

        // A null or empty filter name prints the label followed by the None text instead of a
        // blank value.
        if ((sTimeFilterName != null) && (sTimeFilterName.length() > 0) )
        {
          buildOutputBuffer( smsgTimeFilter,
                             sTimeFilterName );
          myOutPrintWriter.println(sbOutBuffer.toString());          
        }
        else
        {
          DEBUG.log("NOTE: No time filter exists for specified task.");
          myOutPrintWriter.println(smsgTimeFilter + smsgNone);
        }

        DEBUG.log("Printing: " + sbOutBuffer.toString());
        
        DEBUG.log("Printing RunAtStartup enable/disable status to screen.");
        // The startup flag is printed with the localized Enabled/Disabled labels.
        if (oScheduleObject.getShouldRunOnStartup() )
        {
          buildOutputBuffer( smsgRunAtStartup,
                             smsgENABLED );
          myOutPrintWriter.println(sbOutBuffer.toString());
        }
        else
        {
          buildOutputBuffer( smsgRunAtStartup,
                             smsgDISABLED );
          myOutPrintWriter.println(sbOutBuffer.toString());
        }

        DEBUG.log("Printing: " + sbOutBuffer.toString());

        DEBUG.log("Printing Task enable/disable status to screen.");
        // The flag means disabled when true, so its sense is the reverse of the printed "Task
        // Enable" label.
        if (oScheduleObject.getScheduleIsDisabled() )
        {
          buildOutputBuffer( smsgTaskEnable,
                             "Disabled" );
          myOutPrintWriter.println(sbOutBuffer.toString());
        }
        else
        {
          buildOutputBuffer( smsgTaskEnable, 
                             "Enabled" );
          myOutPrintWriter.println(sbOutBuffer.toString());
        }

        DEBUG.log("Printing: " + sbOutBuffer.toString());

        iRunCount = oTask.getRunCount();

        // A run count of zero means the task has not run yet; the Never text is shown and the
        // last-run calendar is not read.
        if ( iRunCount > 0 )
        {
          oCalendar = oTask.getLastRunTime();
          oDate = oCalendar.getTime();

          // Formatted with the full pattern, for example a run at 2:05:09 PM prints as the
          // two-digit month, day and year, then " - 14:05:09".
          sLastRun = oDateFormat.format(oDate);
        }
        else
        {
          sLastRun = smsgNever;
        }

        buildOutputBuffer( smsgLastRun,
                           sLastRun );
        myOutPrintWriter.println(sbOutBuffer.toString());
        DEBUG.log("Printing: " + sbOutBuffer.toString());
        
        DEBUG.log("Getting Task Schedule information...");
        // These four values drive both the next-run line and the schedule description built in the
        // switch further down.
        iScheduleType =          oScheduleObject.getScheduleType();
        iIntervalNumber =        oScheduleObject.getInterval(); 
        iIntervalType =          oScheduleObject.getIntervalType();
        iExecutionDay =          oScheduleObject.getExecutionDay();

        DEBUG.log("  Actual Schedule Type is: " + iScheduleType);
        DEBUG.log("Actual Interval Number is: " + iIntervalNumber);
        DEBUG.log("  Actual Interval Type is: " + iIntervalType);
        DEBUG.log("  Actual Execution Day is: " + iExecutionDay);

        // Only scheduled tasks have a next run time
        if (iScheduleType == 4 )
        {
          // Only schedule type 4 (the SCHEDULE type in the switch below) has a computed next run.
          // The HH:mm form is kept for the interval texts, which are also built only for type 4,
          // so sNextRunHHMM is never empty where it is used.
          oCalendar = oTask.getNextValidExecutionDate();
          oDate = oCalendar.getTime();

          sNextRun = oDateFormat.format(oDate);
          sNextRunHHMM = oDateFormatHHMM.format(oDate);
        }
        else
        {
          // Every non-scheduled type, including manual, run-now and no-schedule, shows the
          // node/event-driven text as its next run.
          sNextRun = smsgNodeEventDriven;
        }

        buildOutputBuffer( smsgNextRun,
                           sNextRun );
        myOutPrintWriter.println(sbOutBuffer.toString());
        DEBUG.log("Printing: " + sbOutBuffer.toString());

        try
        {
          // Wrapped in its own try so that a failure reading or formatting the modified time
          // prints Unknown for this line and does not abort the remaining output. The value is
          // taken as milliseconds since the epoch.
          lLastModified = oTask.getModifiedTime();
          
          oDate = new Date(lLastModified);
          
          sLastModified = oDateFormat.format(oDate);
        }
        catch (Exception e)
        {
          sLastModified = smsgUnknown;
        }
        
        buildOutputBuffer( smsgLastModified,
                           sLastModified );
        myOutPrintWriter.println(sbOutBuffer.toString());
        DEBUG.log("Printing: " + sbOutBuffer.toString());
        
        // Now print out schedule type
        switch ( iScheduleType )
        {
          // Schedule type codes as handled here: 0 no schedule, 1 added to list criteria, 2
          // removed from list criteria, 3 run now, 4 scheduled, 5 manual; any other value prints
          // Unknown.
          case 3:
            DEBUG.log("Task Type Is: RUN NOW");
            sScheduleType = smsgRUNNOW;
          break;
  
          case 4:
            DEBUG.log("Task Type Is: SCHEDULE");

            // For scheduled tasks, the interval type selects the wording: 1 minutes, 2 hours, 3
            // days, 4 daily, 5 weekly, 6 monthly, 7 run once and 8 ran once.
            switch (iIntervalType)
            {

              case 1:
              
                DEBUG.log("Interval Type Is: MINUTES");

                // With interval number 15 and default labels this yields "Periodic (Every 15
                // Minutes)".
                sScheduleType = smsgPeriodic + " (" +
                                smsgEVERY + " " +
                                iIntervalNumber + " " +
                                smsgMINUTES + ")";
              break;
              
              case 2:
              
                DEBUG.log("Interval Type Is: HOURS");

                // With interval number 6 this yields "Periodic (Every 6 Hours)".
                sScheduleType = smsgPeriodic + " (" +
                                smsgEVERY +
                                " " +
                                iIntervalNumber +
                                " " +
                                smsgHOURS +
                                ")";           
              break;

              case 3:

                DEBUG.log("Interval Type Is: DAYS");

                // The time of day comes from the next run date; every 2 days with next run at
                // 14:30 yields "Periodic (Every 2 Days at 14:30)".
                sScheduleType = smsgPeriodic + " (" +
                                smsgEVERY + " " +
                                iIntervalNumber + " " +
                                smsgDAYSAT + " " +
                                sNextRunHHMM + ")";
              break;
              
              case 4:
              
                DEBUG.log("Interval Type Is: DAILY");

                // The interval number is not shown; with next run at 06:00 this yields "Periodic
                // (Every day at 06:00)".
                sScheduleType = smsgPeriodic + " (" +
                                smsgEVERYDAYAT + " " + 
                                sNextRunHHMM + ")";
              break;
              
              case 5:
              
                DEBUG.log("Interval Type Is: WEEKLY");

                String sExecutionDay = null;
        
                // Execution day is matched against the Calendar weekday constants, 1 for Sunday
                // through 7 for Saturday. Any other value leaves sExecutionDay null, and string
                // concatenation then prints it as "null".
                switch (iExecutionDay)
                {
                  case Calendar.SUNDAY:
                    sExecutionDay = smsgSUNDAY;
                  break;
                  
                  case Calendar.MONDAY:
                    sExecutionDay = smsgMONDAY;
                  break;
                  
                  case Calendar.TUESDAY:
                    sExecutionDay = smsgTUESDAY;
                  break;
                  
                  case Calendar.WEDNESDAY:
                    sExecutionDay = smsgWEDNESDAY;
                  break;
                  
                  case Calendar.THURSDAY:
                    sExecutionDay = smsgTHURSDAY;
                  break;
                  
                  case Calendar.FRIDAY:
                    sExecutionDay = smsgFRIDAY;
                  break;
                  
                  case Calendar.SATURDAY:
                    sExecutionDay = smsgSATURDAY;
                  break;
              }

              // Every 1 week with execution day Calendar.MONDAY (2) and next run at 09:00 yields
              // "Periodic (Every 1 Weeks on Monday at 09:00)".
              sScheduleType = smsgPeriodic + " (" +
                              smsgEVERY + 
                              " " + 
                              iIntervalNumber + 
                              " " +
                              smsgWEEKSON + 
                              " " + 
                              sExecutionDay +  
                              " " + 
                              smsgAT +  
                              " " + 
                              sNextRunHHMM + ")";
              break;
              
              case 6:
              
                DEBUG.log("Interval Type Is: MONTHLY");

                // Here the execution day is printed as a day-of-month number, not a weekday: every
                // 1 month on day 15 with next run at 08:00 yields "Periodic (Every 1 Months on day
                // 15 at 08:00)".
                sScheduleType = smsgPeriodic + " (" +
                                smsgEVERY + " " +
                                iIntervalNumber + " " +
                                smsgMONTHSONDAY + " " +
                                iExecutionDay + " " + 
                                smsgAT + " " +
                                sNextRunHHMM + ")";
              break;
              
              case 7:
              
                DEBUG.log("Interval Type Is: Periodic (RUN AT TIME)");

                // Run-once and ran-once texts ignore the interval number and the time of day.
                sScheduleType = smsgPeriodic + " (" +
                                smsgRUNONCE + ")";
              break;
              
              case 8:
              
                DEBUG.log("Interval Type Is: Periodic (RAN AT TIME)");

                sScheduleType = smsgPeriodic + " (" +
                                smsgRANONCE + ")";
              break;
              
              // An unlisted interval type leaves sScheduleType as the empty string, so the
              // Schedule line shows only its label.
              default:
              break;
            }
          
          break;
  
          case 5:

             DEBUG.log("Task Type Is: MANUAL");
             sScheduleType = smsgMANUALNOSCHEDULE;
          break;
          
          case 2:

            DEBUG.log("Task Type Is: REMOVE");
            // Remove-type tasks run when systems or events stop matching the query, shown as the
            // node/event-driven text plus that condition in parentheses.
            sScheduleType = smsgNodeEventDriven +
                            " (" +
                            smsgEVENTSDONTMEETCRITERIA +
                            ")";
          break;
          
          case 1:

             DEBUG.log("Task Type Is: ADD");
             // Add-type tasks run when new systems or events match the list criteria.
             sScheduleType = smsgNodeEventDriven +
                             " (" +
                             smsgEVENTSMEETCRITERIA +
                             ")";
          break;
                    
          case 0:

             DEBUG.log("Task Type Is: NO SCHEDULE SET");

             sScheduleType = smsgNOSCHEDULESET;
          break;
          
          default:

             DEBUG.log("Task Type Is: UNKNOWN");

             sScheduleType = smsgUnknown;
          break;
        }       
        
        // The schedule line is printed last among the text fields, after the next-run and
        // last-modified lines.
        buildOutputBuffer( smsgSchedule,
                           sScheduleType );

        myOutPrintWriter.println(sbOutBuffer.toString());

        DEBUG.log("Printing: " + sbOutBuffer.toString());


        iQueryID = oTask.getQueryId();
        

      } // end if task name equals user-specified task name
      
      else
      {                 
        DEBUG.log("Could not find user-specified task in tasklist.");
        // Prints one combined message to the user's output, and bErrors stops the tool parameters
        // from being printed for a task that was not found.
        myOutPrintWriter.println(smsgCanNotShowTaskDetails + " - " + smsgTaskNotFound);

        bErrors = true;
      }
    }
    catch ( Exception e )
    {
      // Any exception from the lookup or printing steps, including remote failures from the
      // clients, is traced. Its message goes to System.out rather than to myOutPrintWriter, and
      // the lines already printed stay as they are.
      DEBUG.exception(e);

      System.out.println(e.getLocalizedMessage());
      
      bErrors = true;
    }

    if ( !bErrors )
    {
      // Runs only after all the detail lines above were printed without error, so the parameters
      // always come after the schedule line.
      printTaskToolParamsToScreen(oTask);
    }
    
    DEBUG.exit(METHOD_NAME);

  } // method formatAndOutputList

  //***************************************************************************
  //   Prints the tool parameters of the specified task.
  //***************************************************************************
  
  protected void printTaskToolParamsToScreen(TaskObject oTask) 
  {
    // Prints the task's tool parameters as XML under their label. Failures while serializing are
    // only traced, and if no XML text was produced the label is printed with None.
    String METHOD_NAME = "printTaskToolParamsToScreen()";
    DEBUG.enter(METHOD_NAME);
    String sTaskName = "";
    String sToolParameters = null;
    String sToolSecureDataKeys = "";

    sTaskName = oTask.getNameString();
    
    // first, get tool parameters
    
    try
    {
      DEBUG.log("Get Tool parameters for Task: " + sTaskName );

      // Stays null when serialization throws, and that null is what selects the None branch below.
      sToolParameters = XeXmlHelper.javaObjectToXml(oTask.getToolParameters());

      DEBUG.log("Got Tool parameters.");
    }
    catch (Exception e)
    {
      DEBUG.log("ERROR: Could not get Tool parameters for task: " + sTaskName );
    }

    // second, get tool secure parameters
    
    try
    {
      DEBUG.log( "Get Tool SecureDataKeys for Task: " + sTaskName );

      // Kept in a separate try so that a failure here does not discard the parameter XML already
      // produced above.
      sToolSecureDataKeys = XeXmlHelper.javaSecureObjectToXml(oTask.getToolParameters());

      DEBUG.log("Got Tool SecureDataKeys.");
    }
    catch (Exception e)
    {
      DEBUG.log("ERROR: Could not get Tool SecureDataKeys for task: " + sTaskName );
    }
    

    if (sToolParameters != null)
    {
      DEBUG.log("Printing task tool parameters to screen.");
      
      try
      {
        // The label is followed by a newline, so the XML starts on its own line under "Tool
        // Parameters : ".
        myOutPrintWriter.println(smsgToolParameters + "\n" + sToolParameters);
      }
      catch (Exception e)
      {
        DEBUG.log("ERROR: Could not print to screen");
      }
    }
    else
    {     
      DEBUG.log("NOTE: No tool parameters exist for specified task.");
      
      // Label and None are joined on one line, for example "Tool Parameters : None".
      myOutPrintWriter.println(smsgToolParameters +
                               smsgNone );
    }

  }  // end of method printTaskToolParamsToScreen
        
  //***************************************************************************
  //   Create an XML representation of this task by marshalling.
  //***************************************************************************

  protected void outputTaskObjectAsXML(TaskObject oTask) throws MxXMLFileProcessingException
  {
    // Wraps the single task in a list and hands it to convertAndWriteObjectListToXMLFile with a
    // binder. A processing exception from that call is traced and rethrown to the caller; other
    // problems are only traced.
    String METHOD_NAME = "outputTaskObjectAsXML()";
    DEBUG.enter(METHOD_NAME);
    boolean bErrors = false;

    DEBUG.log("Creating MxXMLTaskBinder Object");
    
    // The binder gets the task, query and tool clients plus the current user name for use while
    // converting the task to XML.
    MxXMLTaskBinder binder = new MxXMLTaskBinder(myTaskClient,
                                                 myQueryClient,
                                                 myToolClient,
                                                 myCurrentUserName);

    DEBUG.log("Creating LinkedList of Task objects.");

    LinkedList tasklist = new LinkedList();

    try
    {

      DEBUG.log("Adding Task object to LinkedList.");

      // A one-element list is built because the writer takes a list of objects, not a single task.
      tasklist.add(oTask);   
    }
    catch (Exception e)
    {

      DEBUG.log("Could not add Task object to LinkedList.");

      bErrors =  true;
    }
    
    if (!bErrors)
    {
      try
      {
        DEBUG.log("Calling: convertAndWriteObjectListToXMLFile()");

        // Output goes to myOutPrintStream, not to the myOutPrintWriter used by the text lines.
        convertAndWriteObjectListToXMLFile(tasklist, 
                                           myOutPrintStream, 
                                           binder);
      }
      catch (MxXMLFileProcessingException e)
      {
        DEBUG.log("Error from: convertAndWriteObjectListToXMLFile()");

        DEBUG.exception( e );

        DEBUG.exit(METHOD_NAME);
        // DEBUG.exit is logged before the rethrow so the trace still shows this method ending.
        throw e;
      }
    }

    if (bErrors)
    {
      DEBUG.log("Errors in buildTaskXmlFile()");
    }

    DEBUG.exit(METHOD_NAME);
  }


  //***************************************************************************
  //   Private Methods
  //***************************************************************************
  private void buildOutputBuffer(String sName, String sValue)
  {
    // Puts "label + value" into the single static buffer shared by every instance, replacing
    // whatever it held. Both arguments must be non-null: a null value reaches sValue.length() and
    // throws NullPointerException. Because the buffer is shared, build and print must happen back
    // to back on one thread.
    String METHOD_NAME = "buildOutputBuffer()";
    DEBUG.enter(METHOD_NAME);  
    
    DEBUG.log("Building output buffer: " + 
             "sName=" + sName + 
             " sValue=" + sValue);

    // Clearing the length first keeps the previous line's text out of this one while reusing the
    // buffer's capacity.
    sbOutBuffer.setLength( 0 );
    sbOutBuffer.append( sName );
    sbOutBuffer.append( sValue );
    // Sets the length to label plus value, for example 18 + 7 = 25 for "Task Name       : " and
    // "Nightly", which is exactly what the two appends produced.
    sbOutBuffer.setLength( sName.length() + sValue.length() );

    DEBUG.exit( METHOD_NAME );
  }
}
