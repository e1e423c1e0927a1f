package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class is responsible for retrieving information from an MxJob
 * object, formatting the data as displayable strings, and caching that data
 *
 */
public class MxTaskInstanceResultInfo
   {
   // Debug info
   private static final DebugSubsystem myDebug =
      DebugOutput.getDebugSubsystem("MxTaskResult","Task Result Info");

	// members
	private MxTaskAndJobResourceBundle myRB = null;

   // Info to display
   private String myStatus = "";
   private String myID = "";
   private String myRunBy = "";
   private String myStartTime = "";
   private String myEndTime = "";
   private String myDuration = "";
   /**
    * The execution node stays "CMS", because no code here changes it.
    */
   private String myExecutionNode = "CMS";
   /**
    * "-1" is kept unless the tool type is "MSA" and a target status exists.
    */
   private String myExitCode = "-1";
   private MxJob myJob = null;   
   private MxJobIDUtil myJobIDUtil = new MxJobIDUtil();   
   private MxStatus myStatusStr = new MxStatus();
   private boolean myUseImages = true;
   private Locale myLocale = null;

   // Time and Date
   private TimeZone myTimeZone = null;
   private MxDateAndTime myDateAndTime = null;

	/**
	 * Constructor
	 * @param locale - the locale
	 * @param timeZone - the timezone
	 */
    public MxTaskInstanceResultInfo(Locale locale,
									TimeZone timeZone)
      {
      myLocale = locale;
	  myTimeZone = timeZone;
	  myDateAndTime = new MxDateAndTime(myLocale, myTimeZone);
      myRB = new MxTaskAndJobResourceBundle(myLocale);
      }


   /**
    * Formats the date and time
    * @param date the date to format
    * @return the date and time formatted as a string 
    */
   private String buildDateTimeString(Date date)
      {
      StringBuffer str = new StringBuffer();

      str.append(myDateAndTime.getFormattedDateString(date, 3));
	  str.append(" - ");
      str.append(myDateAndTime.getFormattedTimeStringWithTimeZone(date, 3, false));

      return str.toString();
      }


   /**
    * Sets images on/off option
    * @param on whether or not to display images
    */
   public void setUseImages(boolean on)
      {
      myUseImages = on;
      }


   /**
    * Retrieves and saves the task results info
    * @param job the job object to extract info from
    */
   public void initTaskInstanceResultInfo(MxJob job)
      {
      // A null job leaves all cached values as they were.
      if (job == null)
	 return;

      myJob = job;
   
      // Retrieve information
      saveStatus();
      saveID();
      saveRunBy();
      saveStartTime();
      saveEndTime();     
      saveDuration();

      // A null tool type throws NullPointerException here.
      if (myJob.getToolType().equals("MSA"))
		 saveExitCode();

      }


   /**
    * Returns the execution node 
    * @return the execution node
    */
   public String getExecutionNode()
      {
      return myExecutionNode;
      }

   /**
    * Retrieves and saves the exit code
    */
   private void saveExitCode()
      {
      MxTargetStatus[] status = null;
      myExitCode = "-1";

      try
	 {
	 // Define status
	 status = myJob.getTargetStatusArrayReadOnly();
	    
	 // If not defined - keep the default exit code
	 if (status.length == 0)
	    return;

	 // Get exit code
	 myExitCode = Integer.toString(status[0].getExitCode());
	 status = null;
	 }
      catch (Throwable e)
	 {	 
	 System.out.println(new StringBuffer().append
			    ("saveExitCode() failed: ").append
			    (e).toString());    
	 e.printStackTrace();    
	 }
      }


   /**
    * Returns exit code
    * @return the exit code
    */
   public String getExitCode()
      {
      return myExitCode;
      }

   
   /**
    * Retrieves and saves the status
    */
   private void saveStatus()
      {
      MxJobState_t tState = null;
	  String status = null;
   
      try
	 {
	 tState = myJob.getState();   
	 } 
      catch (Throwable e)
	 {	 
	 System.out.println(new StringBuffer().append
			    ("myJob.getState() failed: ").
			    append(e).toString());    
	 e.printStackTrace();    
	 }

	// This runs even when getState failed, in which case tState is null.
	myStatus = myStatusStr.getJobStatus(tState, myUseImages,
										myLocale);
      }


   /**
    * Returns the status
    * @return the status
    */
   public String getStatus()
      {
      return myStatus;
      }


   /**
    * Retrieves and saves the job ID
    */
   private void saveID()
      {
      myID = "";
   
      try
	 {
	 myID = myJobIDUtil.getBaseJobID(myJob.getJobID());
	 } 
      catch (Throwable e)
	 {	 
	 System.out.println(new StringBuffer().append
			    ("myJobIDUtil.getBaseJobID(myJob.getJobID()) failed: ").
			    append(e).toString());    
	 e.printStackTrace();    
	 }  
      }


   /**
    * Returns the job id
    * @return the job id
    */
   public String getID()
      {
      return myID;
      }


   /**
    * Retrieves and saves the run by information
    */
   private void saveRunBy()
      {
      myRunBy = "";
   
      try
	 {
	 myRunBy = myJob.getTaskRunBy();
	 } 
      catch (Throwable e)
	 {	 
	 System.out.println(new StringBuffer().append
			    ("myJob.getTaskRunBy() failed: ").
			    append(e).toString());    
	 e.printStackTrace();    
	 } 
      }


   /**
    * Returns the run by data
    * @return run by data
    */
   public String getRunBy()
      {
      return myRunBy;
      }


   /**
    * Retrieves and saves the start time
    */
   private void saveStartTime()
      {
      MxJobState_t tState = null;      

      myStartTime = "";

	  // Unlike the other save methods, exceptions from getState or getStartTime aren't caught here
	  // and pass up to the caller.
	  tState = myJob.getState();      

	  if(MxJobState_t.Values.PENDING.equals(tState))
	  {
		  myDebug.log(15, "job is PENDING - no start time to display");
		  return;
	  }

      long startTime = myJob.getStartTime();
		  
      // A start time of 0 means no start time, and it is shown as "not applicable".
      if (startTime == 0){
 		 myStartTime = myRB.getString("NOT_APPLICABLE");
		  return;
	  }

      // Put the start time and date of the job in myStartTime
	  myStartTime = buildDateTimeString(new Date(startTime));

      }


   /**
    * Returns the start date
    * @return start date
    */
   public String getStartTime()
      {
      return myStartTime;
      }
 
   /**
    * Returns true if job is cancelable, which is only true when the job is in
    * a PENDING or RUNNING status, and returns false for all other states.
    * When a job is cancelable, some information such as the end time and
    * duration does not make sense and therefore will not be processed.
    * @return true if the job is cancelable, false otherwise.
    */
   private boolean isJobCancelable()
      {
      MxJobState_t tState = null;      
      boolean cancelable = false;
   
      try
	 {
	 tState = myJob.getState();   
	 // Any failure is treated as not cancelable.
	 if (MxJobState_t.Values.PENDING.equals(tState) ||
	     MxJobState_t.Values.RUNNING.equals(tState))
	    cancelable = true;
	 } 
      catch (Throwable e)
	 {	 
	 System.out.println(new StringBuffer().append
			    ("myJob.getState() failed: ").
			    append(e).toString());    
	 e.printStackTrace();    
	 }
   
      return cancelable;
      }


   /**
    * Retrieves and Saves the end time data
    */
	private void saveEndTime()
		{
		myEndTime = "";
   
		// If the job is cancelable, don't calculate end time 
		if (isJobCancelable())
		{
		    myDebug.log(15, "job is CANCELABLE - no end time to display");
		    return;
		}
   
		// This call isn't guarded, so an exception here passes up to initTaskInstanceResultInfo.
		long endTime = myJob.getEndTime();

		if (endTime == 0){
			myEndTime = myRB.getString("NOT_APPLICABLE");
		} else {
			// Put the end time and date of the job in myEndTime
			myEndTime = buildDateTimeString(new Date(endTime));
		}
   	}

   /**
    * Returns the end time data
    * @return end time data
    */
   public String getEndTime()
      {
      return myEndTime;      
      }


  /**
   * Retrieves and saves the task duration 
   */
   private void saveDuration()
      {
      StringBuffer dur = new StringBuffer();
      myDuration = "";

      // If the job is cancelable, don't calculate duration 
      if (isJobCancelable())
	 return;

      try
	 {
	 long startTime = myJob.getStartTime();      
	 long endTime = myJob.getEndTime();

 	 if (startTime == 0 || endTime == 0){
		 myDuration = myRB.getString("NOT_APPLICABLE");
		 return;
	 }
   
	 // A duration of 500 ms gives "500 ms"; 3725000 ms gives 3725 s, which is 1 h, 2 min, 5 s,
	 // shown as "1 h, 2 min, 5 s" with the localized unit labels.
	 long duration = endTime - startTime;

         // If the duration is < 1 second, do not display in seconds
         if (duration < 1000)
            {
	    dur.append(duration);
	    dur.append(" ");  
	    dur.append(myRB.getString("SHORT_MILLISECOND"));
            }
	 else
	    {      
	    // An exact whole number of hours prints without any trailing separator, for example "2 h".
	    int sec = (int)(duration / 1000);
	    int hour = sec/3600;
	    int min = (sec%3600)/60;
	    int finalSec = (sec%3600)%60;
   
	    if (hour > 0)
               {
	       dur.append(hour);
	       dur.append(" ");  
	       dur.append(myRB.getString("SHORT_HOUR"));

	       if ((min > 0) || (finalSec > 0))
		  dur.append(", ");
               }
   
	    if (min > 0)
               {
	       dur.append(min);
	       dur.append(" ");  
	       dur.append(myRB.getString("SHORT_MINUTE"));
	    
	       if (finalSec > 0)
		  dur.append(", ");
               }
   
	    if (finalSec > 0)
               {
	       dur.append(finalSec);
	       dur.append(" ");  
	       dur.append(myRB.getString("SHORT_SECOND"));
               }
            }
	 } 
      catch (Throwable e)
	 {	 
	 System.out.println(new StringBuffer().append
			    ("MxTaskView.getTaskDuration error: ").
			    append(e).toString());    
	 e.printStackTrace();    
	 }
   
      // After an exception, whatever was built before the failure is kept, which may be "".
      myDuration = dur.toString();	  
      }
      
   /**
    * Returns the duration data
    * @return duration data
    */
   public String getDuration()
      {
      return myDuration;
      }

   } // MxTaskInstanceResultInfo
