package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.portal.core.MxTool_i18n;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Class to handle task list table entry.
 */
public class MxTaskTableEntry extends MxTableEntry {

	
    ////////////DEBUG SUPPORT SECTION////////////
	private final static DebugSubsystem myDebug = DebugOutput
	.getDebugSubsystem("MxTaskTableEntry", "");

    ////////////END OF DEBUG SUPPORT SECTION////////////
	
	/**
	 * Number of years ahead at which the next run is shown as never.
	 */
	public final static int TASK_MAX_YEAR_GAP = 3;
	
	/**
	 * Set per call to formatTaskTableLine; the private getters read it, so they are only valid
	 * after that call.
	 */
	protected TaskObject myTaskObject = null;	// The task to get data about
	protected List myJobIDs = null;			// JobIDs associated with the task

	/** true if one of the task's jobs is running. */
	protected boolean myTaskIsRunning = false;
	
	/**
	 * List to contain the output for table entries. It is indexed as follows
	 * (the same order that should be used for sorting):
	 *   0 = Name (String)
	 *   1 = Tool name (String)
	 *   2 = Last run (String)
	 *   3 = Schedule (String) 
	 *   
	 */
	protected List myTableEntry = null;
	
	/**
	 * Final values to be placed into the table entry vector. 
	 */
	protected String myTaskName = null;
	protected String myTaskToolName = null;
	protected String myTaskLastRun = null;
	protected String myTaskSchedule = null;
	
	
	/**
	 * The caller supplies the login bean, which sets the locale used for tool names; the login
	 * time zone is used for next-run dates.
	 */
	public MxTaskTableEntry(MxLoginBean loginBean) {
		super(loginBean);
	}
	
	/**
	 * Format the table line entry based on the task. 
	 * 
	 * @param taskObj
	 * @param jobIDs		List of JobIDs related to the Task
	 * @return List of strings 
	 */
	public synchronized List formatTaskTableLine(TaskObject taskObj, List jobIDs) {
		String METHOD_NAME = "formatTaskTableLine()";
		myDebug.enter(METHOD_NAME);
		
		// The job list is set even when taskObj is null, in which case an empty row is returned.
		myJobIDs = jobIDs;
		this.myTableEntry = new Vector();
		
		if ( taskObj != null ) { 
			this.myTaskObject = taskObj;

			// Order matters: getTaskName fills myTaskName, which the later columns use as their
			// sorting tie-breaker, and getTaskLastRun sets myTaskIsRunning, which getTaskSchedule
			// reads.
			this.myTableEntry.add(getTaskName());
			this.myTableEntry.add(getTaskToolName());
			this.myTableEntry.add(getTaskLastRun());
			this.myTableEntry.add(getTaskSchedule());
		}

		myDebug.exit(METHOD_NAME);
		return this.myTableEntry;
	}
	
	/**
	 * Get the last formatted table line.
	 * @return List of strings 
	 */
	synchronized public List getTaskTableLine() {
		return this.myTableEntry;
	}
	
	/**
	 * Get the task name.
	 * @return String
	 */
	private String getTaskName() {
		this.myTaskName = this.myTaskObject.getDisplayName();
		return this.myTaskName;
	}
	/**
	 * Get the task Tool description.
	 * @return String Tool Description
	 */
	private String getTaskToolName() {
		String myTaskToolName = "";
		MxTool_i18n taskTool = null;
		try {
			taskTool = 
				new MxTool_i18n(this.myTaskObject.getMxTool(), 
								(this.myLoginBean.getLocale()));
			myTaskToolName = taskTool.getName();
			
		} catch (Throwable t) {
			
			// A failed tool lookup leaves an empty tool name, which is still tagged for sorting.
			System.out.println("getTaskToolName() failed: " + t);
			t.printStackTrace();
		}
		myTaskToolName = 
			getUniqueSortingTag(myTaskToolName, this.myTaskName, null);
		return myTaskToolName;

	}
	/**
	 * Get a formatted string of the last run time of the task.  
	 * If the task is running, the % completion should be returned instead.
	 * 
	 * @return String
	 */
	private String getTaskLastRun() {
		this.myTaskLastRun = "";
		this.myTaskIsRunning = false;
		Calendar time = null;
		MxJob job = null;
		
		/**
		 * Use the first running job of the task, if any.
		 */
		
		if ( this.myJobIDs != null ) {
			int i = 0;
			while ( i < this.myJobIDs.size() ) {
	
				// Stops at the first running job, whether or not it could be fetched; an unknown
				// job id leaves job null and falls back to the last-run time.
				if (isJobRunning(this.myJobIDs.get(i).toString())) {
					this.myTaskIsRunning = true;
					// try to get the job and set the flag.
					try {
						job = this.myJobClient.getJobSmall(this.myJobIDs.get(i).toString());
						break;
					} catch (MxInvalidJobIDException e1) {
						job = null;
						break;
					} catch (Throwable t) {
						System.out.println("myJobClient.getJob() failed: " + t);
						t.printStackTrace();
						break;
					}
				}
				i++;
			}
		}
		
		if ( job != null ) {
			// Task is running - get the appropriate string and append.
			this.myTaskLastRun = this.myRB.getString("RUNNING") +
							 ": " + job.getPercentComplete() + "%";
			this.myTaskLastRun = getUniqueSortingTag(this.myTaskLastRun, 
														this.myTaskName, 
														null);
			return this.myTaskLastRun;
		}

		
		try {
			time = this.myTaskObject.getLastRunTime();
		}
		catch (Throwable t) {
			System.out.println("task.getListRunTime() failed: " + t);
			t.printStackTrace();
		}
		
		// A time of zero millis means the task has never run.
		if (time == null || time.getTimeInMillis() == 0) {
			this.myTaskLastRun = this.myRB.getString("NEVER");
		} else {
			// Build the displayable date/time stamp.
			this.myTaskLastRun = buildDateTimeString(time.getTime());
		}

		this.myTaskLastRun = getUniqueSortingTag(this.myTaskLastRun, 
												 this.myTaskName, 
												 null);
		return this.myTaskLastRun;
	}
	
	/**
	 * Get a formatted string describing the next scheduled run time of the task.  If the 
	 * task is running or set not be scheduled return the appropriate String.
	 * 
	 * @return formatted schedule value
	 */
	private String getTaskSchedule() {
		String METHOD_NAME = "getTaskSchedule()";
		myDebug.enter(METHOD_NAME);
		String taskSchedule = "";
		StringBuffer finalTaskSchedule = new StringBuffer();
		StringBuffer taskNextRun = new StringBuffer();
		ScheduleObject sched = null;
		boolean displayNextRun = true;

		try {
			sched = this.myTaskObject.getSchedule();
		} catch (Throwable t) {
			System.out.println("task.getSchedule() failed: " + t);
			t.printStackTrace();
		}

		// With no schedule, myTaskSchedule keeps whatever value an earlier call left.
		if ( sched != null ) {
			switch (sched.getScheduleType()) {
			case 1:
			case 2:
				// event driven schedules
				taskSchedule = myRB.getString("EVENT_DRIVEN");
				break;
			case 0:
			case 5:
				// unscheduled or manual
				taskSchedule = myRB.getString("NOT_SCHEDULED");
				break;
			case 4:
				// looping schedule: run once or periodic
		    	switch ( sched.getIntervalType() ) {
		    	case 7:
					taskSchedule = myRB.getString("RUN_ONCE");
					taskNextRun.append(" ");
					taskNextRun.append(myRB.getString("SCHED_LOWER_ON"));
					taskNextRun.append(" ");
	
					// If this is a scheduled task, add next run time 
					// to schedule string.
					taskNextRun.append( getScheduleNextRun(this.myTaskObject) );
		    		break;
		    	// Type 8 shows as still run-once while one of its jobs runs, based on the flag
		    	// getTaskLastRun set.
		    	case 8:
		    		// Run Once that has already run
		    		if ( myTaskIsRunning ) {
						taskSchedule = myRB.getString("RUN_ONCE");
		    		} else {
						taskSchedule = myRB.getString("RUN_ONCE_RAN");
		    		}
		    		break;
		    		
		    	// All other intervals indicate periodic
		    	default:
					taskSchedule = myRB.getString("PERIODIC");
					taskNextRun.append(" - ");
					taskNextRun.append(myRB.getString("NEXT_RUN"));
					taskNextRun.append(": ");
	
					// If this is a scheduled task, add next run time 
					// to schedule string.
					taskNextRun.append( getScheduleNextRun(this.myTaskObject) );

					// Hides the next-run part once the run count or stop time limit is reached.
					displayNextRun = checkPeriodicLimits(sched);
		    	}
				break;
			default:
				break;
			}

			// A disabled schedule shows the disabled label plus the type and never a next-run
			// time.
			if ( sched.getScheduleIsDisabled() ) {
				finalTaskSchedule.append("<b>");
				finalTaskSchedule.append(myRB.getString("TASK_DISABLED"));
				finalTaskSchedule.append("</b> - ");
				finalTaskSchedule.append(taskSchedule);
			} else {
				finalTaskSchedule.append(taskSchedule);
				if ( displayNextRun ) { finalTaskSchedule.append(taskNextRun); }
			}
			
			this.myTaskSchedule = getUniqueSortingTag(finalTaskSchedule.toString(), 
					                                 this.myTaskName, 
					                                 null);
		}
		
		myDebug.exit(METHOD_NAME);
		return this.myTaskSchedule;
	}
	
	/**
	 * Checks to see if the limits for a periodic task have been met to enable or
	 * disable the Next Run column.
	 * @param sched
	 * @return boolean
	 */
	private boolean checkPeriodicLimits(ScheduleObject sched) {
		
		// Set Calendar to default system timezone.
		Calendar rightNowCal = Calendar.getInstance(TimeZone.getDefault());
		
		// A max run count of 0 means no limit.
		if (sched.getMaxRunCount() != 0 &&
			sched.getMaxRunCount() <= this.myTaskObject.getRunCount()) {
			return false;
		}
		// A stop time of zero or less means no stop time.
		if (sched.getWhenToStop() != null && 
			sched.getWhenToStop().getTimeInMillis() > 0 &&
			sched.getWhenToStop().getTimeInMillis() < 
			rightNowCal.getTimeInMillis()) {
			return false;
		}

		return true;
	}
	
	/**
	 * @param aTask - task to get a formatted next schedule value 
	 *                from
	 * @return Formatted String
	 */
	private String getScheduleNextRun(TaskObject aTask) {
		String METHOD_NAME = "getScheduleNextRun()";
		myDebug.enter(METHOD_NAME);

		String nextRun = "";
		if ( aTask != null ) {
			Calendar cal = 
				Calendar.getInstance(this.myLoginBean.getTimeZone(), 
									 this.myLoginBean.getLocale());
			int thisYear = cal.get(Calendar.YEAR);
			cal.setTime(aTask.getNextValidExecutionDate().getTime());
			int taskYear = cal.get(Calendar.YEAR);
			// Compares calendar years only: with a gap of 3, a task due in 2 years and 11 months
			// shows a date, one due 3 years and 1 day ahead in a later calendar year shows never.
			if ((taskYear - thisYear) >= TASK_MAX_YEAR_GAP) {
				nextRun = this.myRB.getString("NEVER");
			}
			else {
				// Fetched again and used directly, so the formatted date is the task's own value
				// rather than the login-zone calendar.
				cal = aTask.getNextValidExecutionDate();
				nextRun = buildDateTimeString(cal.getTime());
			}
		}

		myDebug.exit(METHOD_NAME);
		return nextRun;
	}


}
