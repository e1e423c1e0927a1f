package com.hp.mx.utilities.xml;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.TaskClient;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.jdom.Element;

/**
 * <p>Provides a HPMX Enterprise Suite Framework specific implementation of the abstract class MxXMLObjectBinder.</p>
 *
 */
public class MxXMLTaskBinder extends MxXMLObjectBinder {

	/**************************** CONSTANTS **************************/

    private static final String TRACER_NAME = "MxXMLTaskBinder";

	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

 	/** Present the TIME attribute of the SCHEDULE to the user in this format. */
	private static final String MXTASK_TIME_HHMM_FORMAT = "HH:mm";

 	/** Present the DATE attribute of the SCHEDULE to the user in this format. */
	private static final String MXTASK_TIME_MMDDYY_FORMAT = "M/d/yy";


//	---------------------------------------
	// Static values used to build the XML format of the Task object.
	//

	/** DTD */
	static final String DTD_FILE_NAME               = "tasklist.dtd";
	/** Root element */
	static final String ROOT_ELEMENT_TAG            = "task-list";
	/** 'task' element */
	static final String TASK_ELEMENT_NAME           = "task";
	/** tool name sub-element */
	static final String TOOLNAME_ELEMENT_NAME       = "toolname";
	/** query name sub-element */
	static final String QUERYNAME_ELEMENT_NAME      = "queryname";
	/** Schedule info sub-element */
	static final String SCHEDULEINFO_ELEMENT_NAME   = "scheduleinfo";
	/** Tool parameters sub-element */
	static final String TOOLPARAMS_ELEMENT_NAME     = "toolparams";
	/** name attribute */
	static final String ATTRIBUTE_NAME              = "name";
	/** type attribute */
	static final String TYPE_ATTRIBUTE_NAME         = "type";
	/** owner attribute */
	static final String OWNER_ATTRIBUTE_NAME         = "owner";
	/** timefilter sub-element */
	static final String ELEMENT_TIMEFILTER          = "timefilter";

	// Run mode attribute and its values
	static final String ATTRIBUTE_RUNMODE           = "runmode";
	static final String ATTRIBUTE_VALUE_RUNNOW       = "runnow";
	static final String ATTRIBUTE_VALUE_RUNATSTARTUP = "runatstartup";
	// Time Filter DayOfWeek sub-elements/////////////////////////////////////
	static final String ELEMENT_MONDAY     = "mon";
 	static final String ELEMENT_TUESDAY    = "tue";
 	static final String ELEMENT_WEDNESDAY  = "wed";
 	static final String ELEMENT_THURSDAY   = "thu";
 	static final String ELEMENT_FRIDAY     = "fri";
 	static final String ELEMENT_SATURDAY   = "sat";
 	static final String ELEMENT_SUNDAY     = "sun";
 	// Task state attribute; literal "enabled" string
 	static final String STATE_ATTRIBUTE_NAME   = "state"; // enabled or unspecified
 	static final String ATTRIBUTE_VALUE_ENABLED = "enabled";
 	// Schedule Info sub-element attributes////////////////////
 	static final String INTERVAL_ATTRIBUTE_NAME = "interval";
 	static final String PERIODIC_ATTRIBUTE_NAME = "periodic";
 	static final String TIME_ATTRIBUTE_NAME     = "time";
 	static final String DAY_ATTRIBUTE_NAME      = "day";
 	static final String DATE_ATTRIBUTE_NAME     = "date";

	/***************************** MEMBERS ***************************/


    /** The MxQueryClient object */
    protected MxQueryClient myQueryClient   = null;

    /** The MxToolClient object */
    protected MxToolClient myToolClient     = null;

    /** The TaskClient object */
    protected TaskClient myTaskClient     = null;

    /** The current MxUser user name */
	protected String sCurrentUserName = "";


	// #########################################################################################
    	// INITIALIZATIONS
	// #########################################################################################


    /**
     * <p>Creates a task binder using the given clients and the current user name.</p>
     */
    public MxXMLTaskBinder(TaskClient taskClient, MxQueryClient queryClient, MxToolClient toolClient, String CurrentUserName) {

        // The super class provides the filename of the DTD and the root element tag name.

	super(DTD_FILE_NAME,ROOT_ELEMENT_TAG);

	this.myTaskClient = taskClient;
	this.myQueryClient = queryClient;
	this.myToolClient = toolClient;

	// The current MxUser user name
	this.sCurrentUserName = CurrentUserName;

    }

	// #########################################################################################
    	// INSTANCE METHODS
	// #########################################################################################


	/**
	 * <p>This method converts a Task object to its XML representation.</p>
	 * @return The result of this invocation.
	 * @param object The object to be converted.
	 */
    protected Element createObjectElement(Object object) {

        final String METHOD_NAME = "createObjectElement(Object)";

	DEBUG.enter(METHOD_NAME);
	DEBUG.log("Converting a Scheduled Task object to XML format...");

	// ############
	// INSTANTIATE
	// ############

	boolean	bErrors = false;
	int	iQueryID = 0;
	int	iTaskType = 0;
	int	iIntervalType = 0;
	int	iIntervalNumber = 0;
	int	iExecutionDay = 0;
	int	iMatch = 0;
	int	iHoursBitMask = 0;
	boolean bFoundTimeFilter = false;

	String  sTaskName = "";
	String	sTaskOwner = "";
	String	sTimeFilterName = "";
	String	sNextTimeFilterName = "";
	String	sTimeFilterSubElement = "";
	String  sToolName = "";
	String  sQueryName = "";
	String	sTaskType = "";
	String	sIntervalType = "";
	String	sPeriodic = "";
	String	sExecutionDay = "";
	String	sExecutionDate = "";
	String	sNextRunHHMM   = "";
	String	sNextRunMMDDYY = "";
	String  sToolParameters = null;
	String  sToolSecureDataKeys = "";

	Query oQuery = null;
	MxTool oMxTool = null;
	MxToolName oMxToolName = null;
	ScheduleObject oScheduleObject = null;
	Calendar oCalendar = null;
	Date oDate = null;
	TimeFilter oTimeFilter = null;
	DateFormat oDateFormatHHMM = new SimpleDateFormat(
		MXTASK_TIME_HHMM_FORMAT);
	DateFormat oDateFormatMMDDYY = new SimpleDateFormat(
		MXTASK_TIME_MMDDYY_FORMAT);
	TimeZone tz = TimeZone.getDefault();

	// ###############################################################
	// CREATE THE TASK OBJECT
	// ###############################################################

	DEBUG.log("Creating a Task object.");

	TaskObject oTask = (TaskObject) object;

	// ###############################################################
	// <TASK>
	// ###############################################################

	DEBUG.log("Adding <task> element.");

	Element TaskElement = new Element(TASK_ELEMENT_NAME);

	// ##### Get task's name and make it the task element name attribute value.

	sTaskName = oTask.getNameString();

	// Add the name of the task as an attribute of the task element.

	DEBUG.log("Adding task 'name=' attribute: " + sTaskName);
	TaskElement.setAttribute(ATTRIBUTE_NAME, sTaskName);

	// ###############################################################
	// <TOOLNAME>
	// ###############################################################

	DEBUG.log("Adding <toolname> element.");

	Element ToolnameElement = new Element(TOOLNAME_ELEMENT_NAME);
	TaskElement.addContent(ToolnameElement);

	// ##### Get the MX tool for this task.

	oMxTool = oTask.getMxTool();

	// ##### Get the name of the MX tool and add its name to the XML content.

	sToolName = oMxTool.getNameString();

	DEBUG.log("Adding <toolname> content: " + sToolName);
	ToolnameElement.addContent(sToolName);

	// ###############################################################
	// <QUERYNAME>
	// ###############################################################

	DEBUG.log("Adding <queryname> element.");

	Element QuerynameElement = new Element(QUERYNAME_ELEMENT_NAME);
	TaskElement.addContent(QuerynameElement);

	try {
	    DEBUG.log("Attempting to get associated Query object.");

	    iQueryID = oTask.getQueryId();
	    oQuery = myQueryClient.getQuery(iQueryID);

	    DEBUG.log("Got Query object.");
	    sQueryName = oQuery.getName();
	    DEBUG.log("Got Query Name: " + sQueryName);
        }
	catch(Exception e) {
	    DEBUG.log("ERROR: Could not get Query object.");
	    bErrors = true;
	}

	DEBUG.log("Adding <queryname> content: " + sQueryName);
	QuerynameElement.addContent(sQueryName);

	// ######################################################################
	// <SCHEDULEINFO>   <SCHEDULE ELEMENT>   <SCHEDULE OBJECT>
	// ######################################################################

	DEBUG.log("Adding <scheduleinfo> element.");

	Element ScheduleInfoElement = new Element(SCHEDULEINFO_ELEMENT_NAME);
	TaskElement.addContent(ScheduleInfoElement);

	// Get Schedule object.

	DEBUG.log("Attempting to get associated Schedule object.");

	try {
	    oScheduleObject = oTask.getSchedule();
	    iTaskType = oScheduleObject.getScheduleType();
	    iIntervalNumber = oScheduleObject.getInterval();
	    iIntervalType = oScheduleObject.getIntervalType();
	    iExecutionDay = oScheduleObject.getExecutionDay();
	    DEBUG.log("Got Schedule object.");
	}
	catch(Exception e) {
	    DEBUG.log("ERROR: Could not get Schedule object.");
	    bErrors = true;
	}

	// ########################################################
	// 	<TASK> 'type' ATTRIBUTE
	//########################################################

	switch (iTaskType) {
	    case	1:
	    	sTaskType = "add";
		break;
	    case	2:
	    	sTaskType = "remove";
		break;
	    case	4:
	    	sTaskType = "schedule";
		break;
	    case	5:
	    	sTaskType = "manual";
		break;
	}

	// Found the Task type.

	DEBUG.log("Schedule object says Task Type= " + sTaskType);

	// Add Task Type as an ATTRIBUTE.

	DEBUG.log("Adding <scheduleinfo> 'type=' attribute: " + sTaskType);
	TaskElement.setAttribute(TYPE_ATTRIBUTE_NAME, sTaskType);

	// ########################################################
	// 	<TASK> 'owner' ATTRIBUTE
	//########################################################

	// Extract and add Task Owner as an ATTRIBUTE.

	sTaskOwner = oTask.getTaskOwner();
	DEBUG.log("Adding <task> 'owner=' attribute: " + sTaskOwner);
	TaskElement.setAttribute(OWNER_ATTRIBUTE_NAME, sTaskOwner);

	// ########################################################
	// 	<TASK> 'runmode' ATTRIBUTE
	//########################################################

	// Add ATTRIBUTE value: "runatstartup"
	if(oScheduleObject.getShouldRunOnStartup()) {
	    DEBUG.log("Adding <task> 'runmode=' attribute: runatstartup");
	    TaskElement.setAttribute(ATTRIBUTE_RUNMODE, ATTRIBUTE_VALUE_RUNATSTARTUP);
	}

	// ########################################################
	// 	<TASK> 'state' ATTRIBUTE
	//########################################################

	// Add ATTRIBUTE value: "enabled" (only if it's NOT disabled.)

	boolean bScheduleIsDisabled = oScheduleObject.getScheduleIsDisabled();

	if(!bScheduleIsDisabled) {
	    DEBUG.log("Adding <task> 'state=enabled' attribute.");
	    TaskElement.setAttribute(STATE_ATTRIBUTE_NAME,ATTRIBUTE_VALUE_ENABLED);
	}


	// ########################################################
	// 	<SCHEDULEINFO> 'interval' ATTRIBUTE
	// ########################################################

	// Add ATTRIBUTE value: "minutes" "hours" "days" "daily" "weeks" "months" "runonce" "ranonce"
	// Only scheduled tasks get this attribute.

	if(sTaskType.matches("schedule")) {
	    switch (iIntervalType) {
	    case	1:
		sIntervalType = "minutes";
		break;
	    case	2:
		sIntervalType = "hours";
		break;
	    case	3:
		sIntervalType = "days";
		break;
	    case	4:
		sIntervalType = "daily";
		break;
	    case	5:
		sIntervalType = "weeks";
		break;
	    case	6:
	    	sIntervalType = "months";
	    	break;
	    case	7:
		sIntervalType = "runonce";
	    	break;
	    case    8:
	    	sIntervalType = "ranonce";
	    	break;
	    }

	    DEBUG.log("Determined Interval Type attribute= " + sIntervalType);
	    DEBUG.log("Adding <scheduleinfo> 'interval=' attribute: " + sIntervalType);
	    ScheduleInfoElement.setAttribute(INTERVAL_ATTRIBUTE_NAME, sIntervalType);

	    // ###################################################
	    // <SCHEDULEINFO> 'periodic' ATTRIBUTE
	    // ###################################################


	    if(sIntervalType.matches("minutes") ||
		sIntervalType.matches("hours") ||
		sIntervalType.matches("days") ||
		sIntervalType.matches("weeks") ||
		sIntervalType.matches("months") ) {

		// Add ATTRIBUTE value: Interval number
		String sIntervalNumber = "" + iIntervalNumber;
		DEBUG.log("Determined Periodic attribute= " + iIntervalNumber);
		DEBUG.log("Adding <scheduleinfo> 'periodic=' attribute: "  + sIntervalNumber);
		ScheduleInfoElement.setAttribute(PERIODIC_ATTRIBUTE_NAME,sIntervalNumber);
	    }

	    // ###################################################
	    // <SCHEDULEINFO> TIME ATTRIBUTE
	    // ###################################################

	    if(sIntervalType.matches("days") ||
		sIntervalType.matches("weeks") ||
		sIntervalType.matches("months") ||
		sIntervalType.matches("daily")   ||
		sIntervalType.matches("runonce") ||
		sIntervalType.matches("ranonce")
	      ) {

		// Add ATTRIBUTE value: "time" in 24 hour, HH:MM format

		DEBUG.log("Creating Calendar object.");
		oCalendar = oTask.getNextValidExecutionDate();
		oDate = oCalendar.getTime();
		sNextRunHHMM = oDateFormatHHMM.format(oDate);
		DEBUG.log("Determined Time attribute= " +  sNextRunHHMM);
		DEBUG.log("Adding <scheduleinfo> 'time=' attribute: " + sNextRunHHMM);
		ScheduleInfoElement.setAttribute(TIME_ATTRIBUTE_NAME, sNextRunHHMM);
	    }

	    // ###################################################
	    // <SCHEDULEINFO> 'day' ATTRIBUTE
	    // ###################################################

	    if(sIntervalType.matches("weeks") ||
		sIntervalType.matches("months") ) {

		// Determine which day (string value) of the week the numeric value represents.

		if(sIntervalType.matches("weeks")) {

		    switch (iExecutionDay) {
			case	1: sExecutionDay = "sunday"; break;
			case	2: sExecutionDay = "monday"; break;
			case	3: sExecutionDay = "tuesday"; break;
			case	4: sExecutionDay = "wednesday"; break;
			case	5: sExecutionDay = "thursday"; break;
			case	6: sExecutionDay = "friday"; break;
			case	7: sExecutionDay = "saturday"; break;
		    }
		}
		if(sIntervalType.matches("months")) {
			sExecutionDay = "" + iExecutionDay;
		}

		// Add ATTRIBUTE value: sunday, monday... or day number
		DEBUG.log("Determined execution day attribute= " + sExecutionDay);
		DEBUG.log("Adding <scheduleinfo> 'day=' attribute: " + sExecutionDay);
		ScheduleInfoElement.setAttribute(DAY_ATTRIBUTE_NAME, sExecutionDay);
	    }

	    // ###################################################
	    // <SCHEDULEINFO> DATE ATTRIBUTE
	    // ###################################################

	    if(sIntervalType.matches("runonce") ||
		sIntervalType.matches("ranonce") ) {

		// Add ATTRIBUTE value: "date"

		DEBUG.log("Creating Calendar object.");
		oCalendar = oTask.getNextValidExecutionDate();
		oDate = oCalendar.getTime();
		sNextRunMMDDYY = oDateFormatMMDDYY.format(oDate);
		DEBUG.log("Determined Date attribute= " + sNextRunMMDDYY);
		DEBUG.log("Adding <scheduleinfo> 'date=' attribute: " + sNextRunMMDDYY);
		ScheduleInfoElement.setAttribute(DATE_ATTRIBUTE_NAME, sNextRunMMDDYY);
	    }
	}

	// ###############################################################
	// <TIMEFILTER>
	// ###############################################################

	DEBUG.log("Adding <timefilter> element to XML.");

	Element TimeFilterElement = new Element(ELEMENT_TIMEFILTER);
	TaskElement.addContent(TimeFilterElement);

	// Get the Time Filter name.

	sTimeFilterName = oScheduleObject.getTimeFilterName();

	if(sTimeFilterName.length() > 0) {

	    DEBUG.log("Adding: <timefilter> name=\"" + sTimeFilterName + "\"");

	    List TimeFilterList = null;
	    // ATTRIBUTE
	    TimeFilterElement.setAttribute(ATTRIBUTE_NAME,sTimeFilterName);

	    DEBUG.log("Getting Time Filter List from CMS.");
	    try {
		TimeFilterList = myTaskClient.getTimeFilterList();
		DEBUG.log("Got Time Filter List.");
		DEBUG.log("Searching for specified Time Filter: \"" + sTimeFilterName + "\"");
		Iterator iter = TimeFilterList.iterator();

		while(iter.hasNext()) {
		    try {
			oTimeFilter = (TimeFilter) iter.next();
			sNextTimeFilterName = oTimeFilter.getName();
			iMatch = sTimeFilterName.compareTo(sNextTimeFilterName);
			if(iMatch == 0) { // Found match.
			   bFoundTimeFilter = true;
			   DEBUG.log("Found Matching Time Filter in CMS: \"" + sNextTimeFilterName + "\"");
			   DEBUG.log("Getting Time Filter Data Mask for each day of the week...");
			   /**************************
			   MONDAY
			   **************************/
			   iHoursBitMask = oTimeFilter.getTimeMaskForDayOfWeek(Calendar.MONDAY, tz);
			   DEBUG.log("iHoursBitMask for Monday= " + iHoursBitMask);
			   sTimeFilterSubElement = convertHoursBitMaskToString(iHoursBitMask,null);
			   DEBUG.log("sTimeFilterSubElement for Monday= \"" + sTimeFilterSubElement + "\"");
			   Element MonElement = new Element(ELEMENT_MONDAY);
			   TimeFilterElement.addContent(MonElement);
			   MonElement.addContent(sTimeFilterSubElement);
			   /**************************
			   TUESDAY
			   **************************/
			   iHoursBitMask = oTimeFilter.getTimeMaskForDayOfWeek(Calendar.TUESDAY, tz);
			   DEBUG.log("iHoursBitMask for Tuesday= " + iHoursBitMask);
			   sTimeFilterSubElement = convertHoursBitMaskToString(iHoursBitMask,null);
			   DEBUG.log("sTimeFilterSubElement for Tuesday= \"" + sTimeFilterSubElement + "\"");
			   Element TueElement = new Element(ELEMENT_TUESDAY);
			   TimeFilterElement.addContent(TueElement);
			   TueElement.addContent(sTimeFilterSubElement);
			   /**************************
			   WEDNESDAY
			   **************************/
			   iHoursBitMask = oTimeFilter.getTimeMaskForDayOfWeek(Calendar.WEDNESDAY, tz);
			   DEBUG.log("iHoursBitMask for Wednesday= " + iHoursBitMask);
			   sTimeFilterSubElement = convertHoursBitMaskToString(iHoursBitMask,null);
			   DEBUG.log("sTimeFilterSubElement for Wednesday= \"" + sTimeFilterSubElement + "\"");
			   Element WedElement = new Element(ELEMENT_WEDNESDAY);
			   TimeFilterElement.addContent(WedElement);
			   WedElement.addContent(sTimeFilterSubElement);
			   /**************************
			   THURSDAY
			   **************************/
			   iHoursBitMask = oTimeFilter.getTimeMaskForDayOfWeek(Calendar.THURSDAY, tz);
			   DEBUG.log("iHoursBitMask for Thursday= " + iHoursBitMask);
			   sTimeFilterSubElement = convertHoursBitMaskToString(iHoursBitMask,null);
			   DEBUG.log("sTimeFilterSubElement for Thursday= \"" + sTimeFilterSubElement + "\"");
			   Element ThuElement = new Element(ELEMENT_THURSDAY);
			   TimeFilterElement.addContent(ThuElement);
			   ThuElement.addContent(sTimeFilterSubElement);
			   /**************************
			   FRIDAY
			   **************************/
			   iHoursBitMask = oTimeFilter.getTimeMaskForDayOfWeek(Calendar.FRIDAY, tz);
			   DEBUG.log("iHoursBitMask for Friday= " + iHoursBitMask);
			   sTimeFilterSubElement = convertHoursBitMaskToString(iHoursBitMask,null);
			   DEBUG.log("sTimeFilterSubElement for Friday= \"" + sTimeFilterSubElement + "\"");
			   Element FriElement = new Element(ELEMENT_FRIDAY);
			   TimeFilterElement.addContent(FriElement);
			   FriElement.addContent(sTimeFilterSubElement);
			   /**************************
			   SATURDAY
			   **************************/
			   iHoursBitMask = oTimeFilter.getTimeMaskForDayOfWeek(Calendar.SATURDAY, tz);
			   DEBUG.log("iHoursBitMask for Saturday= " + iHoursBitMask);
			   sTimeFilterSubElement = convertHoursBitMaskToString(iHoursBitMask,null);
			   DEBUG.log("sTimeFilterSubElement for Saturday= \"" + sTimeFilterSubElement + "\"");
			   Element SatElement = new Element(ELEMENT_SATURDAY);
			   TimeFilterElement.addContent(SatElement);
			   SatElement.addContent(sTimeFilterSubElement);
			   /**************************
			   SUNDAY
			   **************************/
			   iHoursBitMask = oTimeFilter.getTimeMaskForDayOfWeek(Calendar.SUNDAY, tz);
			   DEBUG.log("iHoursBitMask for Sunday= " + iHoursBitMask);
			   sTimeFilterSubElement = convertHoursBitMaskToString(iHoursBitMask,null);
			   DEBUG.log("sTimeFilterSubElement for Sunday= \"" + sTimeFilterSubElement + "\"");
			   Element SunElement = new Element(ELEMENT_SUNDAY);
			   TimeFilterElement.addContent(SunElement);
			   SunElement.addContent(sTimeFilterSubElement);

			}
		    }
		    catch (Exception e) {
			DEBUG.log("Error - Can not create Time Filter object.");
			// Continue with the next time filter.
		    }
		}
		if(!bFoundTimeFilter) {
		    DEBUG.log("Warning - Could not find specified Time Filter in CMS: \"" + sTimeFilterName + "\"");
		}
	    }
	    catch (Exception e) {
		  DEBUG.log("Error - Can not get Time Filter List.");
	    }
	}

	// ###############################################################
	// <TOOLPARAMS>
	// ###############################################################

	// The task's TaskUserParameters object, serialized to XML.

	DEBUG.log("Adding <toolparams> element.");

	Element ToolParamsElement = new Element(TOOLPARAMS_ELEMENT_NAME);
	TaskElement.addContent(ToolParamsElement);

	// Get the Tool parameters.

	try {
	    DEBUG.log("Get Tool parameters for Task: " + sTaskName);
	    sToolParameters = XeXmlHelper.javaObjectToXml(oTask.getToolParameters());
	    DEBUG.log("Got Tool parameters.");
	    DEBUG.log("Adding <toolparams> content.");
	    ToolParamsElement.addContent(sToolParameters);
	}
	catch (Exception e) {
	    // Exception - no parameters - just continue processing.
	    DEBUG.log("No Tool parameters assigned to this task: " + sTaskName);
	}

	if(bErrors) {
	    DEBUG.log("ERRORS were generated in this module!");
	}

	DEBUG.exit(METHOD_NAME);
	return(TaskElement);

	} // end createObjectElement(Object)




	// T A S K

	// #########################################################################################
    	// This method converts the information in the child element of the XML document to a
	// Task object.
	//
    	// #########################################################################################

    protected Object unmarshalObject(Element objectElement)
		throws MxException {

	final String METHOD_NAME = "unmarshalObject(Element)";

	DEBUG.enter(METHOD_NAME);
	DEBUG.log("Converting a Scheduled Task in XML format to a Task object...");

	// ############
	// INSTANTIATE
	// ############

	boolean bErrors = false;

	int iIndexColon             = 0;
	int iTaskType               = 0;
	int iScheduleIntervalType   = 0;
	int iSchedulePeriodic       = 0;
	int iScheduleDay            = 0;
	int iScheduleTimeHour       = 0;
	int iScheduleTimeMinute     = 0;
	int iScheduleDateMonth      = 0;
	int iScheduleDateDay        = 0;
	int iScheduleDateYear       = 0;
	int iQueryID                = 0;
	int iDaylightSavingsTime    = 0;

	String sTaskName           = "";
	String sTaskType           = "";
	String sTaskOwner          = "";
	String sRunMode            = "";
	String sTimeFilterName     = "";
	String sToolName           = "";
	String sQueryName          = "";
	String sToolParams         = "";

	String sScheduleIntervalType = "";
	String sSchedulePeriodic     = "";
	String sScheduleTime         = "";
	String sScheduleTimeHour     = "";
	String sScheduleTimeMinute   = "";
	String sScheduleDay          = "";
	String sScheduleDate         = "";

	String sTmpString            = "";
	String sTaskState            = "";
	int    iTaskState            = 0;

	Query oQuery                  = null;
	TaskObject oTask              = null;
	MxTool oTool 	              = null;
	ScheduleObject oSchedule      = null;
	Calendar oCalendar            = null;
	Object oRawUserParams         = null;
	TaskUserParameters oTaskUserParams = null;
	Integer    oQueryID           = new Integer(0);


	// #####################################
	// ##                                 ##
	// ## CREATE THE TaskObject OBJECT    ##
	// ##                                 ##
	// #####################################

	DEBUG.log("Creating a Task object.");

	oTask = new TaskObject();


	// ##########################################
	// <TASK> 'name' ATTRIBUTE TAG
	// ##########################################

	// Get the value of the 'name' attribute.
	// Example of 'name' attribute:  name="scheduled2_7"

	sTaskName = objectElement.getAttributeValue(ATTRIBUTE_NAME);
	DEBUG.log("Extracted Task Name: " + sTaskName);

	// ##########################################
	// <TASK> 'type' ATTRIBUTE TAG
	// ##########################################

	// Add Task Type: add, remove, schedule, manual
	// Example of 'type' attribute:  type="schedule"

	sTaskType = objectElement.getAttributeValue(TYPE_ATTRIBUTE_NAME);
	DEBUG.log("Extracted Task Type: " + sTaskType);

	// ##########################################
	// <TASK> 'owner' ATTRIBUTE TAG
	// ##########################################

	// Get the value of the 'owner' attribute.

	sTaskOwner = objectElement.getAttributeValue(OWNER_ATTRIBUTE_NAME);
	if(sTaskOwner != null) {
	    DEBUG.log("Extracted Task Owner: " + sTaskOwner);
	}
	else {
	    DEBUG.log("Note: Task Owner not specified in the XML");
	}

	// ##########################################
	// <TASK> 'runmode' ATTRIBUTE TAG
	// ##########################################

	// Add ATTRIBUTE value: "runatstartup", 'runnow'
	// Example of 'runmode' attribute:  runmode="runatstartup"

	sRunMode = objectElement.getAttributeValue(ATTRIBUTE_RUNMODE);
	if(sRunMode != null) {
	    DEBUG.log("Extracted Run Mode: " + sRunMode);
	}
	else {
	    DEBUG.log("Note: Run Mode not specified in the XML");
	}

	// ##########################################
	// <TASK> 'state' ATTRIBUTE TAG
	// ##########################################

	// 'state' is enabled or disabled

	sTaskState = objectElement.getAttributeValue(STATE_ATTRIBUTE_NAME);

	// If the ATTRIBUTE is not specified, then the default state is 'disabled'.

	if(sTaskState == null) {
	    DEBUG.log("Task State not specified in the XML - Default state is DISABLED");
	    iTaskState = 0;
	}
	else if(sTaskState.length() > 0) {
	    DEBUG.log("Extracted Task State: " + sTaskState);

	    if(sTaskState.compareToIgnoreCase(ATTRIBUTE_VALUE_ENABLED) == 0) {
	    	iTaskState = 1; // Enabled
	    }
	    else {
	    	iTaskState = 0; // Disabled
	    }
	}
	else {
	    iTaskState = 0; // Default is Disabled
	}

	// ##########################################
	// <TASK> <TIMEFILTER> NODE
	// ##########################################

	// Time Filter node is optional

	DEBUG.log("Checking if a time filter specified: ");
	Element elementTimeFilter = objectElement.getChild(ELEMENT_TIMEFILTER);

	if(elementTimeFilter != null) {
	    sTimeFilterName = elementTimeFilter.getAttributeValue("name");
	    if(sTimeFilterName != null)
	        DEBUG.log("Extracted Time Filter Name: " + sTimeFilterName);
	}

	// ##############################################
	// <TASK> <TOOLNAME> NODE (element) AND TOOL NAME
	// ##########################################

	Element toolNameElement = objectElement.getChild(TOOLNAME_ELEMENT_NAME);
        sToolName = toolNameElement.getText();
        DEBUG.log("Extracted Tool Name: " + sToolName);

	// ###############################################################################
	// <TASK> <QUERYNAME> NODE (element) AND NAME
	// NOTE:  This is the name of the Query, not the query ID.
	// ###############################################################################

	Element queryNameElement = objectElement.getChild(QUERYNAME_ELEMENT_NAME);

	sQueryName = queryNameElement.getText();
	DEBUG.log("Extracted Query Name: " + sQueryName);

	// ##################################################################
	// <TASK> <SCHEDULEINFO> NODE (element) AND SUB-NODE ATTRIBUTES
	// ##################################################################

	Element scheduleElement = objectElement.getChild(SCHEDULEINFO_ELEMENT_NAME);

	// INTERVAL attribute ///////////////////////////////////////////////////////////////
	// Example: interval="daily"

	sScheduleIntervalType = scheduleElement.getAttributeValue(INTERVAL_ATTRIBUTE_NAME);
	DEBUG.log("Extracted Schedule Interval: " + sScheduleIntervalType);

	// PERIODIC attribute /////////////////////////////////////////////////////////////////
	// Example: periodic="5"

	sSchedulePeriodic = scheduleElement.getAttributeValue(PERIODIC_ATTRIBUTE_NAME);
	DEBUG.log("Extracted Schedule Periodic: " + sSchedulePeriodic);

	// DAY attribute //////////////////////////////////////////////////////////////////////////////
	// Example:   day="friday"    day="20"
	// if interval="weeks" then string day of week,
	// if interval="months" then numeric day of month.

	sScheduleDay = scheduleElement.getAttributeValue(DAY_ATTRIBUTE_NAME);
	DEBUG.log("Extracted Schedule Day: " + sScheduleDay);

	// DATE attribute /////////////////////////////////////////////////////////////////////////////
	// Example: date="8/7/00"  //Mon Aug 07 2000

	sScheduleDate = scheduleElement.getAttributeValue(DATE_ATTRIBUTE_NAME);
	DEBUG.log("Extracted Schedule Date: " + sScheduleDate);

	// TIME attribute /////////////////////////////////////////////////////////////////////////////
	// Example:  time="18:30"  // 6:30 PM

	sScheduleTime = scheduleElement.getAttributeValue(TIME_ATTRIBUTE_NAME);
	DEBUG.log("Extracted Schedule Time: " + sScheduleTime);

	// ##################################################################
	// <TASK> <TOOLPARAMS> NODE (element) AND PARAMETERS as DATA
	// ##################################################################

	// These parameters are a TaskUserParameters object serialized to XML.

	Element toolParamsElement = objectElement.getChild(TOOLPARAMS_ELEMENT_NAME);

       	sToolParams = toolParamsElement.getText();
       	DEBUG.log("Extracted Tool Params: " + sToolParams);


	// ###################################################################################
     	// VALIDATE VALUES AND CONVERT STRINGS TO INTEGERS
	// ###################################################################################

     	// Periodic value      /////////////////////////////////////////////////////////////////

	try {
	    if(sSchedulePeriodic != null &&
		sSchedulePeriodic.length() != 0) {

	    	iSchedulePeriodic = Integer.parseInt(sSchedulePeriodic);
	    }
	}
	catch (Exception e) {
	    DEBUG.log("ERROR: Could not convert Periodic string to Integer.");
	    bErrors = true;
	}

	 // SKIP REMAINING SECTION IF PREVIOUS ERRORS

	 if(!bErrors) {

	    // Day value          /////////////////////////////////////////////////////////////////
	    // if interval="weeks" then it will be a string day of week,
	    // if interval="months" then it will be a numeric day of month, just
	    // convert from String to Integer.

	     if( (sScheduleDay != null) &&
	    	(sScheduleDay.length() != 0)) {
			if(sScheduleIntervalType.equalsIgnoreCase("weeks")) {
			    DEBUG.log("Schedule Interval Type= weeks");
			    // Is it a valid day of week?
			    if(sScheduleDay.equalsIgnoreCase("sunday"))            { iScheduleDay = 1; }
			    else if(sScheduleDay.equalsIgnoreCase("monday"))       { iScheduleDay = 2; }
			    else if(sScheduleDay.equalsIgnoreCase("tuesday"))      { iScheduleDay = 3; }
			    else if(sScheduleDay.equalsIgnoreCase("wednesday"))    { iScheduleDay = 4; }
			    else if(sScheduleDay.equalsIgnoreCase("thursday"))     { iScheduleDay = 5; }
			    else if(sScheduleDay.equalsIgnoreCase("friday"))       { iScheduleDay = 6; }
			    else if(sScheduleDay.equalsIgnoreCase("saturday"))     { iScheduleDay = 7; }
			    else {
			    	DEBUG.log("ERROR: Day string value is not 'sunday', 'monday', etc.");
			        bErrors = true;
			    }
			}
			else if(sScheduleIntervalType.equalsIgnoreCase("months")) {
			    DEBUG.log("Schedule Interval Type= months");
			    // Is it a valid Numeric value?
			    try {
				iScheduleDay = Integer.parseInt(sScheduleDay);
			    }
			    catch (Exception e) {
				DEBUG.log("ERROR: Could not convert Day string to integer.");
				bErrors = true;
			    }
			}
		}

		if(!bErrors) {

		    // Time value           ////////////////////////////////////////////////////////////////////
    		    // Values are in 24 hour format: HH:MM

		    if( (sScheduleTime != null) &&
			(sScheduleTime.length() != 0)) {

			iIndexColon = sScheduleTime.indexOf(':');

			// Get Hour

			try {
			    sTmpString = sScheduleTime.substring(0,iIndexColon);
			    iScheduleTimeHour = Integer.parseInt(sTmpString);
			}
			catch (Exception e) {
			    DEBUG.log("ERROR: Could not convert Hour string to integer.");
			    bErrors = true;
	                }

			// Get Minute portion of the time string

			try {
			    sTmpString = sScheduleTime.substring(iIndexColon+1);
			    iScheduleTimeMinute = Integer.parseInt(sTmpString);
     			}
			catch (Exception e) {
			    DEBUG.log("ERROR: Could not convert Minute string to integer.");
			    bErrors = true;
        		}
		    }

		    if(!bErrors) {

			// Date value          ///////////////////////////////////////////////////////////////
			// MM/DD/YY

			if( (sScheduleDate != null) &&
    	    		    (sScheduleDate.length() != 0)) {

			    DEBUG.log("Extracting Date Values from: \"" + sScheduleDate + "\"");

			    Integer oValue = new Integer(0);
			    int iIndexOf1stSlash = sScheduleDate.indexOf('/',0);
			    int iIndexOf2ndSlash = sScheduleDate.indexOf('/',iIndexOf1stSlash+1);
			    int iLength = sScheduleDate.length();

			    String sTmp = null;

			    // Month Portion

			    sTmp = sScheduleDate.substring(0,iIndexOf1stSlash);
			    try {
				iScheduleDateMonth = Integer.parseInt(sTmp);
				DEBUG.log("Month Value = " + iScheduleDateMonth);
				iScheduleDateMonth--;
			    }
			    catch (Exception e) {
				DEBUG.log("ERROR: Could not convert Month string to integer.");
				bErrors = true;
			    }

			    // Day Portion

			    sTmp = sScheduleDate.substring(iIndexOf1stSlash+1,iIndexOf2ndSlash);
			    try {
				iScheduleDateDay = Integer.parseInt(sTmp);
				DEBUG.log("  Day Value = " + iScheduleDateDay);
			    }
			    catch (Exception e) {
				DEBUG.log("ERROR: Could not convert Day string to integer.");
				bErrors = true;
			    }

			    // Year Portion

			    sTmp = sScheduleDate.substring(iIndexOf2ndSlash+1,iLength);
			    try {
				iScheduleDateYear = Integer.parseInt(sTmp);
				// Years below 2000 are taken as two-digit years in the 2000s.
				if(iScheduleDateYear < 2000) {
				    iScheduleDateYear += 2000;
				}
				DEBUG.log(" Year Value = " + iScheduleDateYear);
			    }
			    catch (Exception e) {
				DEBUG.log("ERROR: Could not convert Year string to integer.");
				bErrors = true;
			    }
			}

			if(!bErrors) {

			    // QUERY NAME BECOMES QUERY ID ///////////////////////////////////////////////////////
			    // We must get the Query ID using the Query name.

			    try {
				DEBUG.log("Attempting to get specified Query via remote Query client: " + sQueryName);
				Query myQuery = myQueryClient.getQuery(sQueryName);
				iQueryID = myQuery.getID();
				DEBUG.log("Got Query ID (" + iQueryID + ")");
		            }
			    catch(Exception e) {
				DEBUG.log("ERROR: Could not get query ID - QueryName= " + sQueryName);
				bErrors = true;
			    }

			    if(!bErrors) {
				if(sTaskType.equalsIgnoreCase("add")) {
				    iTaskType = 1;
				}
				else if(sTaskType.equalsIgnoreCase("remove")) {
				    iTaskType = 2;
				}
				else if(sTaskType.equalsIgnoreCase("manual")) {
				    iTaskType = 5;
				}
				else if(sTaskType.equalsIgnoreCase("schedule")) {
				    iTaskType = 4;
				    if(sScheduleIntervalType.equalsIgnoreCase("minutes")) {
				        iScheduleIntervalType = 1;
				    }
				    else if(sScheduleIntervalType.equalsIgnoreCase("hours")) {
				        iScheduleIntervalType = 2;
				    }
				    else if(sScheduleIntervalType.equalsIgnoreCase("days")) {
				        iScheduleIntervalType = 3;
				    }
				    else if(sScheduleIntervalType.equalsIgnoreCase("weeks")) {
				        iScheduleIntervalType = 5;
				    }
				    else if(sScheduleIntervalType.equalsIgnoreCase("months")) {
				        iScheduleIntervalType = 6;
				    }
				    else if(sScheduleIntervalType.equalsIgnoreCase("daily")) {
				        iScheduleIntervalType = 4;
				    }
				    else if(sScheduleIntervalType.equalsIgnoreCase("runonce")) {
				        iScheduleIntervalType = 7;
				    }
				    else if(sScheduleIntervalType.equalsIgnoreCase("ranonce")) {
				        iScheduleIntervalType = 8;
				    }
				    DEBUG.log("iTaskType= " + iTaskType);
				    DEBUG.log("iScheduleIntervalType= " + iScheduleIntervalType);
				}

				// Create MxTool object
				// TOOL NAME BECOMES TOOL OBJECT //////////////////////////////////////////////////////////////

				DEBUG.log("Attempting to get Tool via remote Tool client: " + sToolName);

				try {
				    oTool = myToolClient.getTool(new MxObjectID(new MxToolName(sToolName)));
				    DEBUG.log("Got Tool Object");
				}
				catch(Throwable e) {
				    DEBUG.log("ERROR: Could not get Tool object - ToolName= " + sToolName);
				    bErrors = true;
				}

				if(!bErrors) {

				    // Create a Schedule object and set these tool properties.

				    try {
					oSchedule = new ScheduleObject();
					oSchedule.setScheduleType(iTaskType);
					oSchedule.setShouldRunOnStartup(false); // Default=false=no
					if(iTaskState == 1) { // enabled.
						DEBUG.log("Setting Task state to: ENAABLED");
						oSchedule.setScheduleIsDisabled(false);
					}
					else {
						DEBUG.log("Setting Task state to: DISABLED");
						oSchedule.setScheduleIsDisabled(true);
					}

					// CREATE A CALENDAR OBJECT

					oCalendar = Calendar.getInstance();

					// If the default time zone uses daylight savings then add an hour to time values.

					TimeZone tz = TimeZone.getDefault();
					iDaylightSavingsTime = tz.getDSTSavings();
					if(iDaylightSavingsTime > 0) {
					    // Daylight Savings Time - Add 1 hour to the hour value.
					    iScheduleTimeHour++;
					    if( (iTaskType == 4) &&  // Schedule Task
						(iScheduleIntervalType == 7) ) { // "Run Once" task
						iScheduleTimeHour--;
					    }
					    if(iScheduleTimeHour > 24) {
						iScheduleTimeHour = 24;
					    }
					    DEBUG.log("Daylight Savings Time has been detected: Adjusted Hour value= " + iScheduleTimeHour);
					}
					else {
					    // Standard Time - No adjustment required.
					    DEBUG.log("Daylight Savings Time has NOT been detected: Hour value= " + iScheduleTimeHour);
					}

				    }
				    catch (Exception e) {
					DEBUG.log("ERROR: Could not get Schedule or Calendar object.");
					bErrors = true;
				    }

				    // ADD SCHEDULE PROPERTIES TO THE TOOL
				    if(!bErrors) {
					switch(iTaskType) {

					    case    1: // ADD_TASK
					    	break;
					    case    2: // REMOVE_TASK
					    	break;
					    case    4: // SCHEDULE_TASK
					    	oSchedule.setIntervalType(iScheduleIntervalType);
					    	DEBUG.log("Setting Interval Type - " + iScheduleIntervalType);
					        switch (iScheduleIntervalType) {
					    	    case    1: // minutes
					    		// Set the ScheduleObject properties.
					    		// Set period value
					    		DEBUG.log("Detected Interval Type is: Minutes");
					    		oSchedule.setInterval(iSchedulePeriodic);
					    		break;
					    	    case    2: // hours
					    		// Set the ScheduleObject properties.
					    		// Set period value
					    		DEBUG.log("Detected Interval Type is: Hours");
					    		oSchedule.setInterval(iSchedulePeriodic);
					    		break;
					    	    case    3: // days
							// Set the ScheduleObject properties.
							// Set period value
							// Set time should run, hh:mm)
							DEBUG.log("Detected Interval Type is: Days");
							oSchedule.setInterval(iSchedulePeriodic);
							oCalendar.set(Calendar.HOUR_OF_DAY, iScheduleTimeHour);
							oCalendar.set(Calendar.MINUTE, iScheduleTimeMinute);
							oCalendar.set(Calendar.SECOND, 0);
							oSchedule.setTimeShouldRunAt(oCalendar);
							break;
					    	    case    4: // daily
					    		// Set the ScheduleObject properties.
					    		// Set period value
					    		// Set the time that the task should run.
					    		DEBUG.log("Detected Interval Type is: Daily");
					    		oCalendar.set(Calendar.HOUR_OF_DAY, iScheduleTimeHour);
					    		oCalendar.set(Calendar.MINUTE,      iScheduleTimeMinute);
					    		oCalendar.set(Calendar.SECOND,      0);
					    		oSchedule.setInterval(1);
					    		oSchedule.setTimeShouldRunAt(oCalendar);
							break;
					    	    case    5: // weeks
							// Set the ScheduleObject properties.
							// Set period value
							// Set day of the week (SUNDAY, MONDAY...)
							// Set the time that the task should run.
							DEBUG.log("Detected Interval Type is: Weekly");
							oSchedule.setInterval(iSchedulePeriodic);
							oSchedule.setExecutionDay(iScheduleDay);
							if(iScheduleTimeHour <= 12) {
							    oCalendar.set(Calendar.AM_PM, 0);
							}
							else {
							    oCalendar.set(Calendar.AM_PM, 1);
							}
							// Set the hour last so that it takes precedence over AM_PM.
							oCalendar.set(Calendar.HOUR_OF_DAY, iScheduleTimeHour);
							oCalendar.set(Calendar.MINUTE, iScheduleTimeMinute);
							oCalendar.set(Calendar.SECOND, 0);
							oSchedule.setTimeShouldRunAt(oCalendar);
							break;
					    	    case    6: // months
							// Set the ScheduleObject properties.
							// Set period value
							// Set time that the task should run.
							// Set day of the month (1-31)
							DEBUG.log("Detected Interval Type is: Months");
							oSchedule.setInterval(iSchedulePeriodic);
							oCalendar.set(Calendar.HOUR_OF_DAY, iScheduleTimeHour);
							oCalendar.set(Calendar.MINUTE,      iScheduleTimeMinute);
							oCalendar.set(Calendar.SECOND,      0);
							oCalendar.set(Calendar.DAY_OF_MONTH,iScheduleDay);
							oSchedule.setExecutionDay(iScheduleDay);
							oSchedule.setTimeShouldRunAt(oCalendar);
							break;
					    	    case    7: // runonce
							// Set the ScheduleObject properties.
							// Specific date and time
							// Set period value
							DEBUG.log("Detected Interval Type is: Runonce");
							oSchedule.setInterval(iSchedulePeriodic);
							// Set time that the task should run.
							oCalendar.set(Calendar.HOUR_OF_DAY,iScheduleTimeHour);
							oCalendar.set(Calendar.MINUTE,     iScheduleTimeMinute);
							oCalendar.set(Calendar.SECOND,     0);
							// Set day, month, and year that the task should run.
							oCalendar.set(Calendar.YEAR,         iScheduleDateYear);
							oCalendar.set(Calendar.MONTH,        iScheduleDateMonth);
							oCalendar.set(Calendar.DAY_OF_MONTH, iScheduleDateDay);
							oSchedule.setTimeAndDateShouldRunAt(oCalendar);
							break;
					    	    case    8: // ranonce
							// Set the ScheduleObject properties.
							// Specific date and time
							// Set period value
							DEBUG.log("Detected Interval Type is: Ranonce");
							oSchedule.setInterval(iSchedulePeriodic);
							// Set time that the task should run.
							oCalendar.set(Calendar.HOUR_OF_DAY,iScheduleTimeHour);
							oCalendar.set(Calendar.MINUTE,     iScheduleTimeMinute);
							oCalendar.set(Calendar.SECOND,     0);
							// Set day, month, and year that the task should run.
							oCalendar.set(Calendar.YEAR,         iScheduleDateYear);
							oCalendar.set(Calendar.MONTH,        iScheduleDateMonth);
							oCalendar.set(Calendar.DAY_OF_MONTH, iScheduleDateDay);
							oSchedule.setTimeAndDateShouldRunAt(oCalendar);
							break;

					        } // end inner switch
					    case    5: // MANUAL_TASK
					    	break;
				        } // end outer switch

					if( (sToolParams == null) ||
					    (sToolParams.length() == 0) )  {
					    // No attempt to extract Tool params when null or empty.
					}

					else { // Tool Parameters involve additional formating and will
					       // not be initialized if previous (schedule) error.

				    	    // Tool Params should be organized as a TaskUserParameter object.
					    // This will involve an object conversion from XML to Java.

					    DEBUG.log("Attempting to Convert Tool param string to TaskUserParameter object.");

					    try {
						DEBUG.log("Attempting to init RawUserParams object.");
						oRawUserParams = XeXmlHelper.XmlTojavaObject(sToolParams);
						// Got the new object but must now cast it to the correct object type.
						DEBUG.log("Checking if RawUserParams instanceof TaskUserParameters?");
				    		if(oRawUserParams instanceof TaskUserParameters) {
				    			DEBUG.log("Attempting to init TaskUserParams object.");
							oTaskUserParams = (TaskUserParameters) oRawUserParams;
						} else {
							DEBUG.log("ERROR: Could not create TaskUserParameter Object.");
							bErrors = true;
						}
					    }
                			    catch (Exception e) {
							DEBUG.log("ERROR: Could not create TaskUserParameter Object.");
							bErrors = true;
                			    }
                        		}

	                		// CREATE TASK OBJECT /////////////////////////////////////////////////////

					if(!bErrors) {

					    try {

						DEBUG.log("Initializing task object now.");
						DEBUG.log("Setting Task name - " + sTaskName);
						oTask.setName(sTaskName);
						DEBUG.log("Setting Task Query object ID.");
						oTask.setQueryId(iQueryID);
						DEBUG.log("Setting Task Schedule object.");
						oTask.setSchedule(oSchedule);
						DEBUG.log("Setting Task Tool object.");
						oTask.setMxTool(oTool);

						// Set Tool Parameters if available.

						if( (sToolParams == null) ||
						    (sToolParams.length() == 0) ) {
							DEBUG.log("Setting Task Tool Parameters to null.");
							oTask.setToolParameters(null);
						}
						else {
							DEBUG.log("Setting Task Tool Parameters object.");
							oTask.setToolParameters(oTaskUserParams);
						}

						// Task owner
						if(sTaskOwner != null) {
						    // Task owner was specified
						    DEBUG.log("Setting Task Owner as specified - " + sTaskOwner);
						    oTask.setTaskOwner(sTaskOwner);
						}
						else { // Task owner was not specified, set to "current user"
				      		    DEBUG.log("Setting Task Owner as current user: " + sCurrentUserName);
				      		    oTask.setTaskOwner(sCurrentUserName);
				      		}

						// Time Filter //////////////////

						if(sTimeFilterName != null) {
						    DEBUG.log("Setting Time Filter as specified - " + sTimeFilterName);
						    oSchedule.setTimeFilterName(sTimeFilterName);
						    oSchedule.setIsTimeFilterEnabled(true);
						}

						// Run Mode ///////////////////////

						if(sRunMode != null) { // String value
							// Run at Startup
							if(sRunMode.equalsIgnoreCase(ATTRIBUTE_VALUE_RUNATSTARTUP)) {
								DEBUG.log("Setting the task schedule RunOnStartup flag to TRUE");
								oSchedule.setShouldRunOnStartup(true); // default is FALSE=no
							}
							// Run Now
							if(sRunMode.equalsIgnoreCase(ATTRIBUTE_VALUE_RUNNOW)) {
								DEBUG.log("Setting the task schedule RunNow flag to TRUE");
								oSchedule.setExecuteNow(true);
							}
						}

						DEBUG.log("A Task object has been initialized and added to the Task List.");
					    }
					    catch (Exception e) {
						DEBUG.log("ERROR: Could not Create a Task object (" + sTaskName + "): " + e);
						e.printStackTrace();
						bErrors = true;
					    }
    					}
			 	    }
			        }
		        }
	    	    }
     		}
 	    }
        }


	// ##################################################
	// INDICATE IF ANY ERRORS OCCURED.
	// ##################################################

	// If there were errors, then prefix the Task name with a marker.

	if(bErrors) {
	    DEBUG.log("ERRORS were generated in this module! (MxXMLTaskBinder.java)");
		String s = "XX1";
	    	s += sTaskName;
			oTask.setName(s);
	}

	DEBUG.exit(METHOD_NAME);

        return oTask;
    }


	public static String convertHoursBitMaskToString (int iHoursBitMask, String sDayFlag) {

	    String sReturnString = new String();
	    StringBuffer sb = new StringBuffer();

	    int[] iHoursBitMaskArray = new int[24];
	    String[] sHoursBitMaskArray = new String[24];
	    boolean bDayFlag = false;

	    sReturnString = "";

	    if( (sDayFlag != null) && (sDayFlag.length()>0) ) {
		bDayFlag = true;
	    }

	    iHoursBitMaskArray[0] = 1;
      	    sHoursBitMaskArray[0] = "0";

	    for(int i=1; i<24; i++) {
		// Build the integer array of hours bit values.
		iHoursBitMaskArray[i] = iHoursBitMaskArray[i-1] * 2;
		// Build the string array of hours values.
		sHoursBitMaskArray[i] = "" + i;
	    }

	    // Test the passed in bit mask against the array of hours values.

	    for(int i=0; i<24; i++) {
		if((iHoursBitMaskArray[i] & iHoursBitMask) > 0) {
		    sb.append(",");
		    sb.append(sHoursBitMaskArray[i]);
		}
	    }

	    // Trim any leading commas.

	    if(sb.length() > 0) {
		if(sb.charAt(0) == ',') {
		    sReturnString = sb.substring(1);
		}
		else {
		    sReturnString = sb.toString();
		}
	    }
	    // Wrap the hours string in the day element if one was given.
	    if(bDayFlag) {
	        sb.delete(0,sb.length());
	        sb.append("<" + sDayFlag + ">");         // opening tag

	        sb.append(sReturnString);                // hours list

	        sb.append("</" + sDayFlag + ">");        // closing tag
	        sReturnString = sb.toString();
	    }

	    return sReturnString;
	}



} // end MxXMLTaskBinder
