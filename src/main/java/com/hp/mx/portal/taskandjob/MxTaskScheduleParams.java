package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.Calendar;
import java.util.Date;

/**
 * Class used to hold task scheduling parameters.
 */
public class MxTaskScheduleParams {
	
	/**
	 * Static and shared by every instance; only the enter/exit tracing of the setters goes through
	 * it.
	 */
	private static final DebugSubsystem myDebug = DebugOutput
	.getDebugSubsystem("MxTaskScheduleParams", "Task Schedule Params");

	private MxLoginBean myLoginBean=null;
	
	private String[] myMxParameterStrings = null;
	
	private String myTaskName = null;
	private String myFilterName = null;
	/**
	 * Starts at 5, the same code setScheduleType stores for "manual", so a task with no schedule
	 * type given stays manual.
	 */
	private int myScheduleType = 5;
	private boolean myIsRunOnce = false;
	private boolean myStartWithCMS = false;
	private boolean myRunNow = false;
	private boolean myTaskDisabled = false;
	private String myXWindowLoc = null;

	/**
	 * Starts at 1, the same value setIntervalType stores for option index 0.
	 */
	private int myIntervalType = 1;
	private int myInterval = 0;
	
	private boolean myUseRunUntilDateTime = false;
	private Calendar myRunUntilDateTime = null;

	private boolean myUseMaxRunCount = false;
	private int myMaxRunCount = 0;
	
	private int myIntervalDOW = 0;
	private int myIntervalDOM = 0;
	private Calendar myIntervalTime = null;

	private String myNewOwner = null;
	
	public MxTaskScheduleParams(MxLoginBean loginBean) {
		this.myLoginBean = loginBean;
	}
	
	/**
	 * Set the new owner
	 * 
	 * @param ownerName - manager relative id of the new owner.
	 */
	public void setNewOwner(String ownerName) {
		// A null or malformed id, a failed lookup or an unknown user all end in the catch, so the
		// owner becomes null rather than an error reaching the caller.
		MxUser user = null;
		try {
			user = this.myLoginBean.getUserCtlr().getUser(new MxObjectID(new MxGUID(ownerName)));
			this.myNewOwner = user.getNameString();
		} catch (Throwable t) {
			// cannot resolve the owner name so nullify it.
			this.myNewOwner = null;
		}
		
	}
	
	/**
	 * Return the name of the new owner.
	 * @return the resolved owner name, or null
	 */
	public String getNewOwner() { return this.myNewOwner; }
	
	/**
	 * Set the filter name
	 */
	public void setFilterName(String filterName) {
		// Trim off leading and trailing spaces.
		if ( filterName != null ) filterName = filterName.trim();
		
		this.myFilterName = filterName;
	}
	public String getFilterName() { return this.myFilterName; }
	
	/**
	 * Set the RunUntil date / time.
	 * @param dateStr String in format MM/dd/yyyy
	 * @param timeStr String in format xx:xx
	 * @param amStr String - AM or PM
	 * @return boolean
	 */
	public boolean setRunUntilDateTime(String dateStr, String timeStr,
									   String amStr) {
		// Each date or time setter builds its own MxDateAndTime from the login locale and time
		// zone, so the parsed result follows the user's settings.
		String METHOD_NAME = "setRunUntilDateTime()";
		myDebug.enter(METHOD_NAME);

		boolean success = false;
		MxDateAndTime mxDateAndTime = 
			new MxDateAndTime(this.myLoginBean.getLocale(), 
							  this.myLoginBean.getTimeZone());
		
		// Remove any spaces from the entry...
		if ( dateStr != null ) dateStr = stripSpaces(dateStr);
		if ( timeStr != null ) timeStr = stripSpaces(timeStr);
		
		// Check the date and time strings
		success = mxDateAndTime.checkDateTime(dateStr,timeStr,amStr);
		
		// On failure neither the flag nor the stored date changes, so an earlier valid run-until
		// value survives a bad entry.
		if (success) {
			this.myUseRunUntilDateTime = true;
			// The flag is set only here and never cleared, so once a valid run-until value is
			// accepted it stays in use for the life of this object.
			this.myRunUntilDateTime = Calendar.getInstance(this.myLoginBean.getLocale());
			this.myRunUntilDateTime.setTime(mxDateAndTime.getDate());
		}
		
		myDebug.exit(METHOD_NAME);
		return success;
		
	}

	/**
	 * Get the RunUntilTime.
	 * @return Calendar time
	 */
	public Calendar getRunUntilDateTime() {
		return this.myRunUntilDateTime;
	}
	
	/**
	 * @return boolean true if RunUntil date / time should be used.
	 */
	public boolean getUseRunUntilDateTime() { 
		return myUseRunUntilDateTime; 
	}

	/**
	 * Set the IntervalDOM attribute.
	 * @param intervalDOM string representation of the day of month.
	 */
	public void setIntervalDOM(String intervalDOM) {
		if ( intervalDOM != null ) intervalDOM = intervalDOM.trim();
		// A blank or non-numeric string throws NumberFormatException to the caller; only null
		// leaves the old value.
		if ( intervalDOM != null ) this.myIntervalDOM = (Integer.parseInt(intervalDOM));
	}
	public int getIntervalDOM() { return this.myIntervalDOM; }
	
	/**
	 * Set the IntervalDOW attribute.
	 * @param intervalDOW string representation of day of week (0 = Sunday - 6 = Saturday)
	 */
	public void setIntervalDOW(String intervalDOW) {
		if ( intervalDOW != null ) intervalDOW = intervalDOW.trim();
		// Same parsing rule as setIntervalDOM; the range 0 to 6 is not checked here.
		if ( intervalDOW != null ) this.myIntervalDOW = (Integer.parseInt(intervalDOW));;
	}
	public int getIntervalDOW() { return this.myIntervalDOW; }
	
	/**
	 * Get the Interval Date Time
	 * @return Calendar
	 */
	public Calendar getIntervalDateTime() {
		return this.getIntervalTime();
	}

	/**
	 * Set the IntervalTime attribute.
	 * @param dateStr String 
	 * @param timeStr String hh:mm
	 * @param amStr String AM or PM.
	 * @return boolean
	 */
	public boolean setIntervalTime(String dateStr, String timeStr, String amStr) {
		// Takes a date, time and AM/PM; the two-argument overload below takes a time only and
		// reads the checked date through getCheckDate.
		String METHOD_NAME = "setIntervalTime(3)";
		myDebug.enter(METHOD_NAME);

		boolean success = false;
		MxDateAndTime mxDateAndTime = 
			new MxDateAndTime(this.myLoginBean.getLocale(),
							  this.myLoginBean.getTimeZone());
		
		// Remove any spaces
		if ( dateStr != null ) dateStr = stripSpaces(dateStr); 
		if ( timeStr != null ) timeStr = stripSpaces(timeStr);
		
		// Check the values.
		success = mxDateAndTime.checkDateTime(dateStr, timeStr, amStr);

		if (success) {
			this.myIntervalTime = 
				Calendar.getInstance(this.myLoginBean.getLocale());
			this.myIntervalTime.setTime(mxDateAndTime.getDate());
		}
		
		myDebug.exit(METHOD_NAME);
		return success;
	}

	/**
	 * Method to confirm if a time is expired. 
	 * @param time
	 * @return true if time has - false if it hasn't.
	 */
	public boolean isTimeExpired(Date time) {
		// A null time never counts as expired.
		if ( time == null )  return false;
		
		//get the current time
		Date timeNow = new Date();
		
		return (timeNow.after(time));
	}
	/**
	 * Set the IntervalTime attribute.
	 * @param timeStr String 
	 * @param amStr String AM or PM.
	 * @return boolean
	 */
	public boolean setIntervalTime(String timeStr, String amStr) {
		String METHOD_NAME = "setIntervalTime(2)";
		myDebug.enter(METHOD_NAME);

		boolean success = false;
		MxDateAndTime mxDateAndTime = 
			new MxDateAndTime(this.myLoginBean.getLocale(), 
							  this.myLoginBean.getTimeZone());
		
		// Remove any spaces
		if ( timeStr != null ) timeStr = stripSpaces(timeStr);
		
		// Check the values.
		success = mxDateAndTime.checkTime(timeStr, amStr);
		if ( success ) {
			this.myIntervalTime = Calendar.getInstance(this.myLoginBean.getLocale());
			// Uses getCheckDate where the three-argument version uses getDate, since no date
			// string is supplied here.
			this.myIntervalTime.setTime(mxDateAndTime.getCheckDate());
		}

		myDebug.exit(METHOD_NAME);
		return success;
	}
	public Calendar getIntervalTime() { return this.myIntervalTime; }
	
	/**
	 * Set the MaxRunCount value.
	 * @param maxRuns
	 * @return boolean;
	 */
	public boolean setMaxRunCount(String maxRuns) {
		String METHOD_NAME = "setMaxRunCount()";
		myDebug.enter(METHOD_NAME);
		
		boolean success = true;
		
		if ( maxRuns != null ) maxRuns = stripSpaces(maxRuns);
		
		try {
			// A null string or a non-number lands in the catch and returns false, and the flag
			// stays unchanged then.
			this.myMaxRunCount = Integer.parseInt(maxRuns);
			// The flag and count are set before the range check, so "0" or "-3" returns false yet
			// leaves myUseMaxRunCount true with that count stored.
			this.myUseMaxRunCount = true;
		} catch (Throwable t) {
			success = false;
		}
		
		if ( success && this.myMaxRunCount <= 0 ) success = false;
		
		myDebug.exit(METHOD_NAME);
		return success;
	}
	/**
	 * @return number of times to run.
	 */
	public int getMaxRunCount() { return this.myMaxRunCount; }
	
	/**
	 * Check to see if the MaxRunCount should be used.
	 * @return boolean
	 */
	public boolean getUseMaxRunCount() {
		return this.myUseMaxRunCount;
	}
	
	/**
	 * Set the interval
	 * @param interval
	 */
	public void setInterval(String interval) {
		String METHOD_NAME = "setInterval()";
		myDebug.enter(METHOD_NAME);
		
		if ( interval != null ) interval = stripSpaces(interval);
		
		if ( interval != null ) { 
			// Unlike setMaxRunCount, a non-numeric value throws here instead of returning false.
			this.myInterval = (Integer.parseInt(interval));
		}
		
		myDebug.exit(METHOD_NAME);
		
	}
	
	/**
	 * Removes only plain spaces; tabs and other whitespace stay, so "1 2" becomes "12".
	 */
	private String stripSpaces(String value) {
		// Replace as many spaces as are found with "" and return the stripped value.
		String newValue = value.replaceAll(" ","");
		return newValue;
	}
	
	public int getInterval() { return this.myInterval; }
	
	public void setIntervalType(String intervalType) {
		String METHOD_NAME = "setIntervalType()";
		myDebug.enter(METHOD_NAME);
		
		if ( intervalType != null ) {
			// A non-numeric index throws NumberFormatException.
			int type = Integer.parseInt(intervalType.trim());
			// Map the selected option index to the schedule interval type;
			// unknown indexes leave the current type unchanged.
			switch ( type ) {
			case 0:
				 this.myIntervalType = 1; break;
			case 1:
				 this.myIntervalType = 2; break;
			case 2:
				 this.myIntervalType = 3; break;
			// Index 3 maps to 5, so type 4 is never chosen here; for example index 4 gives 6.
			case 3:
				 this.myIntervalType = 5; break;
			case 4:
				 this.myIntervalType = 6; break;
			case 5:
				 this.myIntervalType = 7; break;
			default:
				 break;
			}
		}
		
		myDebug.exit(METHOD_NAME);
		
	}
	public int getIntervalType() { return this.myIntervalType; }
	
	/**
	 * Set the Mx parameter strings.
	 * @param parmStrings string array.
	 */
	public void setMxParameterStrings(String[] parmStrings) {
		this.myMxParameterStrings = parmStrings;
	}
	public String[] getMxParameterStrings() { 
		return this.myMxParameterStrings;  
	}
	
	/**
	 * Set the task name.
	 * @param name String
	 */
	public void setTaskName(String name) {
		// Throws NullPointerException on null, unlike the other setters.
		this.myTaskName = name.trim();
	}
	public String getTaskName() { return this.myTaskName; }
	
	public boolean getIsRunOnce() { return this.myIsRunOnce; }
	
	public void setScheduleType(String scheduleType) {
		String METHOD_NAME = "setScheduleType()";
		myDebug.enter(METHOD_NAME);
		
		// Reset first so an unknown or null type clears run-once but keeps the earlier schedule
		// type.
		this.myIsRunOnce = false;
		if ( scheduleType != null ) {
			if ( scheduleType.equalsIgnoreCase("periodical") ) {
				this.myScheduleType = 4;
			} else if ( scheduleType.equalsIgnoreCase("once") ) {
				this.myIsRunOnce = true;
				this.myScheduleType = 4;
			} else if ( scheduleType.equalsIgnoreCase("meetCriteria") ) {
				this.myScheduleType = 1;
			} else if ( scheduleType.equalsIgnoreCase("notMeetCriteria") ) {
				this.myScheduleType = 2;
			} else if ( scheduleType.equalsIgnoreCase("manual") ) {
				this.myScheduleType = 5;
			}
		}
		
		myDebug.exit(METHOD_NAME);
		
	}
	public int getScheduleType() { return this.myScheduleType; }
	
	public void setStartWithCMS(boolean startWithCMS) { 
		this.myStartWithCMS = startWithCMS; 
	}
	public boolean getStartWithCMS() { return this.myStartWithCMS; }
	
	public void setRunNow(boolean runNow) { 
		this.myRunNow = runNow; 
	}
	public boolean getRunNow() { 
		return this.myRunNow; 
	}
	
	public void setTaskDisabled(boolean taskDisabled) { 
		this.myTaskDisabled = taskDisabled; 
	}
	public boolean getTaskDisabled() { return this.myTaskDisabled; }
	
	public boolean setXWindowLoc(String xWindowLoc) {
		// Null is accepted without change, so an earlier location is kept.
		if ( xWindowLoc == null ) return true;
		xWindowLoc = xWindowLoc.trim();
		InvalidCharCheck checkChar = new InvalidCharCheck();
		// A string that fails the character check is rejected and the old value is kept.
		if (!checkChar.checkString(xWindowLoc) ) return false;
		
		this.myXWindowLoc = xWindowLoc;
		return true;
	}
	public String getXWindowLoc() { return this.myXWindowLoc; }
}
