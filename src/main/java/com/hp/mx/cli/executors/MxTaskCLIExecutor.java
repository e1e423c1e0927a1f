/*
 * Holds the shared state and setup for the mxtask command executors. Fields keep the option flags
 * and values parsed from the command line. Constants define the schedule keywords and day names,
 * the error code numbers and the lines of the extended help text. execute runs the inherited core
 * step, then gets the task, job, query and tool clients from the session client one after another
 * and stores them for subclass use. MxTaskListCLIExecutor calls this execute before it reads
 * myTaskClient.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;

/**
* mxtask Executor class
* 
*/

public abstract class MxTaskCLIExecutor extends MxCoreCLIExecutor implements MxJobState_t.Values,MxCLIMsgBundleKeys
{
  private static final String TRACER_NAME = "MxTaskCLIExecutor";
  /**
   * Traces from this class are tagged with its own name; the subclass declares its own private
   * DEBUG, so its entries log under its own name.
   */
  private static final MxTracer DEBUG = new MxTracer( TRACER_NAME );
  
  /**
   * Both formats are static and follow the default locale, so every executor instance shares them.
   * DATE_FORMAT renders the FULL date style with the LONG time style. DATE_INPUT_FORMAT uses the
   * SHORT style for both date and time.
   */
  protected static final DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance( DateFormat.FULL,DateFormat.LONG );
  protected static final DateFormat DATE_INPUT_FORMAT = DateFormat.getDateTimeInstance( DateFormat.SHORT,DateFormat.SHORT );
  
  /**
   * One message bundle instance is shared by every executor in the JVM.
   */
  protected static final MxCLIMsgBundle MSG_BUNDLE = new MxCLIMsgBundle();
  
  /**
   * These client fields stay null until execute has run. If one lookup fails, the clients fetched
   * before it remain set and those after it are not assigned.
   */
  protected TaskClient myTaskClient;
  protected MxJobClient myJobClient;
  protected MxQueryClient myQueryClient;
  protected MxToolClient myToolClient;
  
  protected Collection myTaskNames = new ArrayList();
  
  //arg components separators
  protected static final String MY_ARG_SEPARATOR_CHAR = "\\x2E";  //period char
  
  //gets
  protected boolean myDetailedFlag;
  /**
   * The list executor sets these from -lt, -ld and -lf. Its validate requires a task name whenever
   * the detailed or XML-file flag is set.
   */
  protected boolean myTabularFlag;
  protected boolean myListToXMLfileFlag;
  
  //sets & removes
  protected boolean myTasknameFlag;
  protected boolean myTaskOwnerFlag;
  protected boolean myTimeFilterNameFlag;
  protected boolean myCreateFromXMLfileFlag;
  /**
   * The value fields in this area are static, unlike the boolean flags beside them. Every executor
   * instance in the JVM shares one copy, which keeps the last value assigned by any instance. Each
   * value has a matching flag that records whether it was supplied.
   */
  protected static String myTaskname;
  protected static String myTaskOwner;
  protected static String myTimeFilterName;
  
  protected boolean myOutputToFileFlag;
  /**
   * The list executor fills this, together with myOutputToFileFlag, from the -f option value.
   */
  protected static String myOutputFilename;
  
  //create
  protected boolean myQuerynameFlag;
  protected static String myQueryname;
  protected static int myQueryID;
  protected boolean myToolnameFlag;
  protected static String myToolname;
  protected boolean myScheduleFlag;
  protected static String mySchedule;
  /**
   * Each ...UnknownError flag is paired with a static string field of matching name that holds the
   * unrecognized text.
   */
  protected boolean myScheduleUnknownParameterCharError;
  protected static String myScheduleUnknownParameterChar;
  protected boolean myTaskTypeFlag;
  protected static String myTaskType;
  protected boolean myTaskTypeUnknownError;
  protected static String myTaskTypeUnknown;
  protected boolean myScheduleIntervalFlag;
  protected static String myScheduleInterval;
  protected boolean myScheduleIntervalUnknownError;
  protected static String myScheduleIntervalUnknown;
  protected boolean mySchedulePeriodicFlag;
  protected static String mySchedulePeriodic;
  protected static int mySchedulePeriodicValue;
  protected boolean myScheduleTimeFlag;
  protected static String myScheduleTime;
  protected int myScheduleTimeHourValue;
  protected int myScheduleTimeMinuteValue;
  protected int myScheduleDateYearValue;
  protected int myScheduleDateMonthValue;
  protected int myScheduleDateDayValue;
  protected boolean myScheduleDayDateFlag;
  protected static String myScheduleDayDate;
  protected int myScheduleDayValue;
  /**
   * One flag exists per task type keyword and, further down, per interval keyword. They line up
   * one to one with the MY_SCHEDULE_TYPE_ and MY_SCHEDULE_INTERVAL_ constants below.
   */
  protected boolean myTaskTypeAddFlag; 
  protected boolean myTaskTypeRemoveFlag; 
  protected boolean myTaskTypeManualFlag; 
  protected boolean myTaskTypeScheduleFlag; 
  protected boolean myScheduleIntervalMinutesFlag; 
  protected boolean myScheduleIntervalHoursFlag; 
  protected boolean myScheduleIntervalDaysFlag; 
  protected boolean myScheduleIntervalWeeksFlag;
  protected boolean myScheduleIntervalMonthsFlag; 
  protected boolean myScheduleIntervalDailyFlag;
  protected boolean myScheduleIntervalRunOnceFlag;
  protected boolean myArgStringFlag;
  protected boolean myTasknameAbnormalFlag = false;
  protected static String myArgString; 
  protected boolean myInputFilenameFlag;
  protected static String myInputFilename;

  //arg string separators
  //   schedule commands
  protected static final String SCHEDULE_OPTION_TYPE=  "t";
  /**
   * These are the letters that begin each dot-separated scheduleInfo component: type t, interval
   * i, periodic p, time m, and day or date d. The help text shows them capitalized. In
   * Tschedule.Idays.P7.M1:00 the P7 component carries periodic value 7 and M1:00 carries the time.
   */
  protected static final String SCHEDULE_OPTION_INTERVAL= "i";
  protected static final String SCHEDULE_OPTION_PERIODIC= "p";
  protected static final String SCHEDULE_OPTION_TIME=  "m";
  protected static final String SCHEDULE_OPTION_DAY= "d";
  
  /**
   * These are the keywords accepted after the type and interval letters. Per the help text, daily
   * takes only a time, and runonce takes a time plus a date in its D component.
   */
  protected static final String MY_SCHEDULE_TYPE_ADD= "add";
  protected static final String MY_SCHEDULE_TYPE_REMOVE= "remove";
  protected static final String MY_SCHEDULE_TYPE_MANUAL= "manual";
  protected static final String MY_SCHEDULE_TYPE_SCHEDULE= "schedule";
  protected static final String MY_SCHEDULE_INTERVAL_MINUTES= "minutes";
  protected static final String MY_SCHEDULE_INTERVAL_HOURS= "hours";
  protected static final String MY_SCHEDULE_INTERVAL_DAYS= "days";
  protected static final String MY_SCHEDULE_INTERVAL_WEEKS= "weeks";
  protected static final String MY_SCHEDULE_INTERVAL_MONTHS= "months";
  protected static final String MY_SCHEDULE_INTERVAL_DAILY= "daily";
  protected static final String MY_SCHEDULE_INTERVAL_RUNONCE= "runonce";

  //     days of week strings
  protected static final String MY_DAY_SUNDAY= "sunday";
  /**
   * These are the weekday names accepted as the D value when the interval is weeks. Per the help
   * text, D is instead a day number from 1 to 31 for months and an mm/dd/yy date for runonce.
   */
  protected static final String MY_DAY_MONDAY= "monday";
  protected static final String MY_DAY_TUESDAY= "tuesday";
  protected static final String MY_DAY_WEDNESDAY= "wednesday";
  protected static final String MY_DAY_THURSDAY= "thursday";
  protected static final String MY_DAY_FRIDAY= "friday";
  protected static final String MY_DAY_SATURDAY= "saturday";
  
  //   Error codes
  protected static final int MY_ERRCODE_NO_ERROR= 0;
  /**
   * Zero means no error. Codes 1 to 5 report an invalid option, argument, option value, schedule
   * parameter or schedule parameter value. Codes 6 to 9 report the same categories as missing,
   * except argument.
   */
  protected static final int MY_ERRCODE_INVALID_OPTION=  1;
  protected static final int MY_ERRCODE_INVALID_ARGUMENT= 2;
  protected static final int MY_ERRCODE_INVALID_OPTION_VALUE= 3;
  protected static final int MY_ERRCODE_INVALID_SCHEDULE_OPTION_PARAMETER= 4;
  protected static final int MY_ERRCODE_INVALID_SCHEDULE_OPTION_PARAMETER_VALUE= 5;
  protected static final int MY_ERRCODE_MISSING_OPTION= 6;
  protected static final int MY_ERRCODE_MISSING_OPTION_VALUE= 7;
  protected static final int MY_ERRCODE_MISSING_SCHEDULE_OPTION_PARAMETER= 8;
  protected static final int MY_ERRCODE_MISSING_SCHEDULE_OPTION_PARAMETER_VALUE= 9;
  
  protected boolean myUsageHelpFlag;
  
  /**
   * Each array element is one help line, and an element holding a single space stands for a blank
   * line. The scheduleInfo grammar and the -c examples in the text use the option letters,
   * keywords and day names defined above, so text and constants must change together.
   */
  protected static final String[] extendedUsageHelp = 
  {
  "Usage for MXTASK:",
  " ",
  "  List all scheduled tasks in tabular format:",
  "    mxtask -lt",
  " ",
  "  List details for specified scheduled task:",
  "    mxtask -ld taskname",
  " ",
  "  List parameters for specified task in XML format:",
  "    mxtask -lf taskname [-b encoding]",
  "    mxtask -lf taskname [-b encoding] > XMLoutfilename",
  "      where:",
  "        encoding= an optional option that allows the user to specify a character",
  "        encoding for the XML file.  The value for the character encoding must be",
  "        a valid character encoding string.  If no encoding is specified, the system",
  "        attempts to write the file in the encoding currently defined for the given",
  "        system.  The list of valid character encoding strings are maintained at the",
  "        following web site:",
  "          http://www.iana.org/assignments/character-sets",
  "        Encoding examples: UTF-8, windows-1252, Shift_JIS, etc.",
  "      note:",
  "        The mxtask '-lf' command may be used to output task XML data to a specified",
  "        external file by using the redirection symbol '>' as shown above. The XML file",
  "        may be manually edited and modified, and then used as input to the mxtask -cf",
  "        command to create a new task.",
  " ",
  "  Execute specified task:",
  "    mxtask -e taskname",
  " ",
  "  Remove specified task:",
  "    mxtask -r taskname",
  " ",
  "  Change task ownership:",
  "    mxtask -o taskname taskowner",
  "      where:",
  "        taskname=  name of valid task",
  "        taskowner= new owner string (e.g. \"MachineName\\User1\")",
  " ",
  "  Create new scheduled task from cmdline params:",
  "    mxtask -c taskname -q queryname -w scheduleInfo -t toolname [-A toolparams | -f toolparamfile] [-o taskowner] [-i timefilter]",
  "      where:",
  "        taskname=      name of new task to create",
  "        queryname=     name of an existing query to associate with this task",
  "        toolname=      name of an existing tool to associate with this task",
  "        toolparams=    any additional parameter data required for specified tool is",
  "                       specified directly on the command line as XML data.  Note that",
  "                       any/all double quote chars embedded within the entire tool param",
  "                       XML string must be preceded with backslash escape char '\\', and",
  "                       the entire tool param string enclosed in double quote chars.",
  "        -or-",
  "        toolparamfile= any additional parameter data required for specified tool is",
  "                       stored in specified external XML file.  The tool param data stored",
  "                       within the file must be in the same exact XML format as is stored in",
  "                       the Systems Insight Manager database.",
  "        taskowner=     string representing owner of task - format: MachineName/UserName",
  "        timefilter=    string representing name of valid time filter. Any additional time",
  "                       filter data can not be specified on the command line. Complete time",
  "                       filter data for a task can only be specified via task XML file.",
  "        scheduleInfo=  parameterized string containing all required schedule information",
  "          where:",
  "            scheduleInfo= Ttypetask[.Iintervaltype.Pperiod.Dday|date.Mtime]",
  "            typetask=     add | remove | manual | schedule",
  "              where:",
  "                add=      When new systems or events meet the list criteria",
  "                remove=   When new systems or events no longer meet the list criteria",
  "                manual=   Not scheduled - must run manually",
  "                schedule= Task is scheduled to run at specified interval of minutes, hours, days, etc.",
  "            intervaltype= minutes | hours | days | weeks | months | daily | runonce",
  "            periodic=     a numerical interval value",
  "            day=          (if intervaltype=weeks) sunday | monday | tuesday | wednesday | thursday | friday | saturday",
  "            day=          (if intervaltype=months) 1-31",
  "            date=         (if intervaltype=runonce) mm/dd/yy",
  "            time=         HH:MM (24hr time format for Hours:Minutes)",
  " ",
  "  Create new scheduled task from specified Task XML file:",
  "    mxtask -cf XMLfilename",
  "          where:",
  "            XMLfilename= name of external file containing task data in task XML format",
  " ",
  "          Example Task XML file format (may contain multiple <task> blocks):",
  " ",
  "            <?xml version=\"1.0\" encoding=\"UTF-8\"?>",
  "            <task-list>",
  "              <task name=\"task name here\" type=\"add|remove|manual|schedule\" owner=\"Machine\\User\" runmode=\"runnow|runatstartup\">",
  "                <toolname>tool name here</toolname>",
  "                <queryname>query name here</queryname>",
  "                <scheduleinfo interval=\"minutes\" periodic=\"30\" />",
  "            or  <scheduleinfo interval=\"hours\" periodic=\"12\" />",
  "            or  <scheduleinfo interval=\"days\" periodic=\"7\" time=\"1:00\" />",
  "            or  <scheduleinfo interval=\"weeks\" periodic=\"2\" time=\"1:00\" day=\"monday\" />",
  "            or  <scheduleinfo interval=\"months\" periodic=\"1\" time=\"1:00\" day=\"15\" />",
  "            or  <scheduleinfo interval=\"daily\" time=\"1:00\" />",
  "            or  <scheduleinfo interval=\"runonce\" time=\"1:00\" date=\"mm/dd/yy\" />",
  "                <timefilter></timefilter>",
  "            or  <timefilter />",
  "            or  <timefilter name=\"time filter name here\" />",
  "            or  <timefilter name=\"time filter name here\" >",
  "                  <mon>n,n,n</mon>",
  "                  <tue>n</tue>",
  "                  <wed>n-n</wed>",
  "                  <thu>n,n,nn-nn</thu>",
  "                  <fri>nn-nn</fri>",
  "                  <sat></sat>",
  "                  <sun>n,n,n</sun>",
  "                </timefilter>",
  "                (where n or nn represents a 24 hour time in a day: 0-23)",
  "                (0=12:00AM-12:59AM, 1=1:00AM-1:59AM, etc.)",
  "                <toolparams></toolparams>",
  "            or  <toolparams>",
  "                  Note that any XML tool parameter data stored within the task",
  "                  XML file here must have all greater-than and less-than characters",
  "                  replaced with the corresponding entity references symbols as",
  "                  follows: &lt and &gt.",
  "                </toolparams>",
  "              </task>",
  "            </task-list>",
  " ",
  "  Note: Any cmdline args that contain spaces must be enclosed in double quotes.",
  " ",
  "  Examples for creating a task with mxtask via the command line:",
  "    mxtask -c taskname -t toolname -q queryname -w Tadd",
  "    mxtask -c taskname -t toolname -q queryname -w Tadd [-f xmltoolparmfile]",
  "    mxtask -c taskname -t toolname -q queryname -w Tremove [-f xmltoolparmfile]",
  "    mxtask -c taskname -t toolname -q queryname -w Tmanual [-A \"toolparms\"]",
  "    mxtask -c taskname -t toolname -q queryname -w Tschedule.Iminutes.P30 [-f xmltoolparmfile]",
  "    mxtask -c taskname -t toolname -q queryname -w Tschedule.Ihours.P12 [-f xmltoolparmfile]",
  "    mxtask -c taskname -t toolname -q queryname -w Tschedule.Idays.P7.M1:00 [-f xmltoolparmfile]",
  "    mxtask -c taskname -t toolname -q queryname -w Tschedule.Iweeks.P2.Dsunday.M02:30 [-f xmltoolparmfile]",
  "    mxtask -c taskname -t toolname -q queryname -w Tschedule.Imonths.P1.D15.M18:00 [-f xmltoolparmfile]",
  "    mxtask -c taskname -t toolname -q queryname -w Tschedule.Idaily.M5:00 [-f xmltoolparmfile]",
  "    mxtask -c taskname -t toolname -q queryname -w Tschedule.Irunonce.Dmm/dd/yy.M5:00 [-f xmltoolparmfile]",
  "    mxtask -c \"task name\" -t \"tool name\" -q \"query name\" -w Tmanual -o \"MachineName/UserName\" [-f \"xml toolparm file\"]",
  "    mxtask -c taskname -t toolname -q queryname -w Tadd -i \"time filter name\"",
  "    mxtask -cf TaskXMLFilename",
  };
  
  /**
   * The inherited execute step runs first, and only then are the four clients requested from
   * getSessionClient. Each client is assigned before the next one is asked for, so a failure part
   * way leaves a partial set.
   */
  public void execute() throws MxException
  {
    String  METHOD_NAME= "execute()";
    DEBUG.enter( METHOD_NAME );
    
    super.execute();

    try
    {
      // The order is task, job, query, then tool. A failure on any of them skips the rest and
      // lands in the catch below.
      DEBUG.log( "Attempting Connection to remote Task Client." );
      myTaskClient= getSessionClient().getTaskClient();
      
      DEBUG.log( "Attempting Connection to remote Job Client." );
      myJobClient= getSessionClient().getJobClient();
      
      DEBUG.log( "Attempting Connection to remote Query Client." );
      myQueryClient= getSessionClient().getQueryClient();
      
      DEBUG.log( "Attempting Connection to remote Tool Client." );
      myToolClient= getSessionClient().getToolClient();
    }
    catch( MxException ex )
    {
      DEBUG.log( "*** ERROR - Could not connect to one of the remote Clients ***" );
      DEBUG.exception( ex );
      // The trace exit is written before the rethrow so that enter and exit entries stay paired on
      // the failure path too. The same MxException is passed on unchanged.
      DEBUG.exit( METHOD_NAME );
      throw ex;
    }
   
    DEBUG.exit( METHOD_NAME );
  }
}
