package com.hp.mx.portal.discovery;

import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskFilter;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.tools.discovery.DiscoveryStatusDisplay;
import com.hp.mx.core.tools.discovery.IpDefaultRange;
import com.hp.mx.core.tools.discovery.components.ParseIpRanges;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

/** 
 * Helper class for Discovery UI 
 */
public class AutoDiscovery extends MxBean
{
    
    private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("AutoDiscoveryUI", 
        "This debug level is for the Auto Discovery UI");
    
    /** 
     * If set to true, then this is indicates that configuration has 
     * not been completed on discovery tool 
     */
    private boolean myFirstTime = false; 
    
    //----- MxMaster Controller/Client Variables ----- 
    private TaskClient          myTaskClient = null;
    private DiscoveryClient     myDiscoveryClient = null; 
    private MxToolClient        myToolClient = null; 
    private MxJobClient         myJobClient = null; 
    private MxJobIDUtil         myJobIDUtil = null; 

    //----- Display for the discovery schedule information  -----  
    private String myCurRunningJobIdStr = null; 
    private TaskObject  myDiscoveryTask = null; 
    private DiscoveryFilters myDiscFilterBean = null; 
    
    //----- Store locale and timeZone info used for date/time stuff -----  
    private Locale myLocale = null; 
    private TimeZone myTimeZone = null; 
    
    //----- All of the member variables used for the schedule -----  
    private boolean myTaskDisabled = false; 
    private int     myIntervalType = 4; 
    private int     myInterval = 1; 
    private int     myIntervalDOW = 1; 
    private int     myIntervalDOM = 1;
    private Calendar myIntervalTime = null; 
    private String myIntervalTimeStr = ""; 
    
    private long    myAddressCount = 0; 
    private int     myMaxAddressesToPing = 2000; 
    
    //----- Member variable used by the device range stuff -----  
    private String myInclStr  = null; 
    private String myExclStr = null; 
    
    //----- States for the checkboxes on the IPX, IP and Event Disc enabled -----  
    private boolean myIpxEnableState = false; 
    private boolean myIPPingSprayEnableState = true; 
    private boolean myDiscOnEventEnableState = false; 
    private boolean myDiscOnILOEnableState = false; 
    private boolean myDiscFilterEnableState = true; 
    
    /** 
     * AutoDiscovery class constructor 
     */
    public AutoDiscovery()
    {
        myJobIDUtil = new MxJobIDUtil(); 
    }
    
    /** 
     * Initialize the class... 
     * @param loginBean - current session's login bean
     * @param resourceBean - used for  i18n and translation
     */
    public void initialize(MxLoginBean loginBean, MxResourceBean resourceBean, HttpServletRequest request, DiscoveryFilters discFiltBean )
    {
        String METHOD_NAME = "initialize()"; 
        myDebug.enter(METHOD_NAME);
        
        super.initialize(loginBean, resourceBean);
        
        //Store locale and time zone for date and time stuff.... 
        myLocale = loginBean.getLocale(); 
        myTimeZone = loginBean.getTimeZone(); 
        myDiscFilterBean = discFiltBean; 
        
        /* Get the controllers/clients */ 
        try
        {
            /* Create the controllers to be used */ 
            if (myDiscoveryClient == null)
                myDiscoveryClient = loginBean.getDiscoveryCtlr(); 
            if (myTaskClient == null)
                myTaskClient = loginBean.getTaskCtlr(); 
            if (myToolClient == null)
                myToolClient = loginBean.getToolCtlr(); 
            if (myJobClient == null)
                myJobClient = loginBean.getJobCtlr(); 
        }
        catch(Throwable e)
        {
            myDebug.log(5, "Failed to get all Controllers/Clients: " + e);
            myDebug.exception(e);
        }
        
        //Get the discovery task from the task controller/client
        myDiscoveryTask = getDiscoveryTask(); 
        
        checkFirstRun(); 
        myMaxAddressesToPing = GlobalSettings.getPropertyAsInt("MaxPingCount", 2000); 
        
        // A POST carries the submitted form, whose setters have already filled these fields, so
        // only old errors are cleared here. Any other method reloads every field from the stored
        // schedule and global settings.
        if (request.getMethod().equals("POST"))
        {
            clearAllErrorMessages(); 
        }
        else  
        {
            // Get the discovery Schedule from the task manager 
            getDiscoverySchedule(); 
            
            myDiscFilterEnableState = myDiscFilterBean.getDiscFilterEnabledState(); 
            
            // Set the inclusion and exclusion strings from the global settings: 
            myDiscFilterEnableState = myDiscFilterBean.getDiscFilterEnabledState(); 
            
            IpDefaultRange defaultRangeObj = new IpDefaultRange(); 
            myInclStr = GlobalSettings.getProperty("inclusion_range_string", ""); 

            // The default inclusion range is written only on the first configuration, and only
            // when no range has been stored yet. A range the user stored earlier is kept.
            if (myFirstTime && (myInclStr.length() == 0))
            {
                myInclStr = defaultRangeObj.getDefaultRange(); 
                // make sure the inclusion string is set in the global settings.. 
                GlobalSettings.setProperty("inclusion_range_string", myInclStr); 
                
                // Mark this as configured now!
                GlobalSettings.setProperty("discoveryConfigured", "yes");
                
            }else if(myFirstTime)
            {
                // Mark this as configured even though there wasn't a change to the default range
                GlobalSettings.setProperty("discoveryConfigured", "yes");
            }
            
            myExclStr = GlobalSettings.getProperty("exclusion_range_string", ""); 
            
            //Set the checkbox and IPX enabled state: 
            String ipxCheckboxString = 
                GlobalSettings.getProperty("ipx_check_state", "NOT");             
            if (ipxCheckboxString.equalsIgnoreCase("NOT"))
                myIpxEnableState = false; 
            else
                myIpxEnableState = true;
            
            //Set the checkbox and IP Spray enabled state: 
            String ipCheckboxString = 
                GlobalSettings.getProperty("ip_check_state", "checked"); 
            if (ipCheckboxString.equalsIgnoreCase("NOT"))
                myIPPingSprayEnableState = false; 
            else
                myIPPingSprayEnableState = true;    
            
            //Set the checkbox and Discover on Event state: 
            String eventDisc = 
                GlobalSettings.getProperty("snmpTrapDisc_enabled_state", "NOT"); 
            if (eventDisc.equalsIgnoreCase("NOT"))
                myDiscOnEventEnableState = false; 
            else
                myDiscOnEventEnableState = true;

            //Set the checkbox and Discover on ILO Events state: 
            String iloDisc = 
                GlobalSettings.getProperty("iloDisc_enabled_state", "NOT"); 
            if (iloDisc.equalsIgnoreCase("checked"))
                myDiscOnILOEnableState = true; 
            else
                myDiscOnILOEnableState = false;
            
        }
        
        // only do it if we don't need configuration... 
        if (myFirstTime == false)
        {
            // Compute the total address count
            computeTotalPingCount(getIpInclusionRangeStr(), getIpExclusionRangeStr());
        }
        myDebug.exit(METHOD_NAME); 
    }
    
    /**
     * Returns true if the discovery task exists
     */ 
    public boolean doesDiscoveryTaskExist()
    {
        boolean rVal = true; 
        if (getDiscoveryTask() == null)
            rVal = false; 
        return rVal; 
    }
    
    /**
     * This will return the out of the box Discovery task from the 
     * task controller 
     */
    public TaskObject getDiscoveryTask()
    {
        String METHOD_NAME = "getDiscoveryTask()"; 
        myDebug.enter(METHOD_NAME); 
        
        TaskObject  task = null;
        
        /* Query each task to find the task with the discovery tool */
        try 
        {   
            TaskFilter filt = new TaskFilter(); 
            
            MxObjectID discToolObjId = new MxObjectID(new MxToolName("System Automatic Discovery"));
            MxTool discoveryTool = myToolClient.getTool(discToolObjId); 
            filt.addToolToFilter(discoveryTool);
            
            List taskWithDiscovery = myTaskClient.getTaskList(filt); 
            // A task is returned only when exactly one task uses the discovery tool. Zero or
            // several matches both yield null and log the count.
            if (taskWithDiscovery.size() == 1)
            {
                task = (TaskObject) taskWithDiscovery.get(0); 
            }
            else
            {
                myDebug.log(1, "Error on the get discovery task more than one, " + 
                        taskWithDiscovery.size());
            }
        }
        catch (Throwable ex)
        {
            myDebug.log(1, "myTaskController.getTaskList() failed " + ex);
            myDebug.exception(ex);
        }
        myDebug.exit(METHOD_NAME); 
        return task; 
    }
    
    /**
     * Set all of the member variables for the schedule 
     */
    private void getDiscoverySchedule()
    {
        String METHOD_NAME = "getDiscoverySchedule()"; 
        myDebug.enter(METHOD_NAME); 
        
        // Get the discovery task's schedule to set the various data 
        // for the scheduler stuff...
        if (myDiscoveryTask != null)
        {
            ScheduleObject discoverySchedule = myDiscoveryTask.getSchedule();
            // Get the interval 
            myInterval = discoverySchedule.getInterval(); 
            // Get the interval type
            myIntervalType = discoverySchedule.getIntervalType(); 
            // Get the execution time
            myIntervalTime = discoverySchedule.getTimeShouldRunAt();
            // Get the execution day (day of month)
            // default to 1 if it is out of range
            myIntervalDOM = discoverySchedule.getExecutionDay(); 
            myTaskDisabled = discoverySchedule.getScheduleIsDisabled(); 
            
            // The day of month is kept within 1..31 and falls back to 1, for example a stored 0
            // becomes 1.
            if (myIntervalDOM < 1 || myIntervalDOM > 31) 
                myIntervalDOM = 1; 
            
            // Get the execution day (for weekly job)
            myIntervalDOW = discoverySchedule.getExecutionDay(); 
            if (myIntervalDOW < 1 || myIntervalDOW > 7) // should never happen 
                myIntervalDOW = 2; 
            
            // "hh:mm" is a 12-hour clock, so 23:30 shows as "11:30". The AM/PM half comes
            // separately from getIsAmChecked and getIsPmChecked.
            if (myIntervalTime != null)
            {
                // Get the time in a string.. 
                SimpleDateFormat format = 
                    new SimpleDateFormat("hh:mm", myLocale); 
                format.setTimeZone(myTimeZone); 
                myIntervalTimeStr = format.format(myIntervalTime.getTime()); 
            }
            else
            {
                // Default time string
                myIntervalTimeStr = "11:00";
            }
        }else 
        {
            myDebug.log(1, "Error on the no discovery task  ");
        }
        myDebug.exit(METHOD_NAME); 
    }
    
    /**
     * Determines if we need to setup this page or not 
     */
    public void checkFirstRun()
    {
        // The flag becomes true whenever "discoveryConfigured" is anything other than exactly
        // "yes", including when it is missing.
        myFirstTime = false; 
        if (GlobalSettings.getProperty( "discoveryConfigured", "" ).equals("yes"))
        {
            myFirstTime = false; 
        }
        else
        {
            myFirstTime = true; 
        }
    }
    
    /**
     * Validate everything... 
     */
    public void validateAll()
    {
        // This checks the range only and adds an error. The value itself is left unchanged.
        if (myIntervalDOM < 1 || myIntervalDOM > 31) 
            addErrorMessage(myResourceBean.get("error.DOMrange"));
        
        // recompute the total count (since the IP range has changed or something like that)
        computeTotalPingCount(getIpInclusionRangeStr(), getIpExclusionRangeStr());
        
        if (getAddressCount() == 0)
            addErrorMessage(myResourceBean.get("discConfig.errInclRangeSameAsExclusion")); 

    }
    
    /**
     * Store everything... 
     */
    public void storeData()
    {
        String METHOD_NAME = "storeData()"; 
        myDebug.enter(METHOD_NAME);
        
        // When errors exist, nothing is persisted: no settings, no schedule and no filter state.
        if (hasErrorMessages())
        {
            myDebug.log(5, "Have errors " + getErrorMessageList()); 
            myDebug.enter(METHOD_NAME); 
            return; 
        }
        
        // Set whether the discovery filter global definitions are enabled or not
        myDiscFilterBean.setDiscFilterEnabledState(myDiscFilterEnableState);
        
        // Set the global settings for the inclusion and exclusion stuff 
        myInclStr = stripCarReturnAndSpace(myInclStr); 
        GlobalSettings.setProperty("inclusion_range_string", myInclStr); 
        myExclStr = stripCarReturnAndSpace(myExclStr); 
        GlobalSettings.setProperty("exclusion_range_string", myExclStr); 
        
        // Set the ipx checkbox global settings: 
        if (myIpxEnableState)
            GlobalSettings.setProperty("ipx_check_state", "checked");
        else
            GlobalSettings.setProperty("ipx_check_state", "NOT"); 
        
        // Set the ip ping checkbox global settings: 
        if (myIPPingSprayEnableState)
            GlobalSettings.setProperty("ip_check_state", "checked");
        else
            GlobalSettings.setProperty("ip_check_state", "NOT");
        
        // Set up the schedule for discovery, and then save it 
        // out to the task object in the task controller
        ScheduleObject curSchedule = myDiscoveryTask.getSchedule();

        curSchedule.setIntervalType(myIntervalType);
        curSchedule.setInterval(myInterval); 
        curSchedule.setTimeShouldRunAt(getIntervalTime()); 
        curSchedule.setScheduleIsDisabled(myTaskDisabled);
        // Only interval type 6 stores a day of month and only type 5 a day of week. Other types
        // leave the execution day as it was.
        if (myIntervalType == 6)
            curSchedule.setExecutionDay(myIntervalDOM); 
        else if (myIntervalType == 5)
            curSchedule.setExecutionDay(myIntervalDOW); 
        
        
        // Save off the SNMP event discovery checkbox global settings
        if (myDiscOnEventEnableState)
            GlobalSettings.setProperty("snmpTrapDisc_enabled_state", "checked");
        else
            GlobalSettings.setProperty("snmpTrapDisc_enabled_state", "NOT");        
        
        // Save off the ILO Event discovery checkbox global settings
        if (myDiscOnILOEnableState)
            GlobalSettings.setProperty("iloDisc_enabled_state", "checked");
        else
            GlobalSettings.setProperty("iloDisc_enabled_state", "NOT");
        
        // Store the new schedule info out 
        try
        {
            // A failure here is only logged. The global settings written above stay changed even
            // though the schedule was not saved.
            myTaskClient.modifyScheduledTask(myDiscoveryTask);
        }
        catch(Exception ex)
        {
            myDebug.exception(ex);
        }
        // Recompute the address count
        computeTotalPingCount(getIpInclusionRangeStr(), getIpExclusionRangeStr());
        // Reset the discovery controller's global settings
        DiscoveryController.resetGlobalSettings();  
        
        myDebug.exit(METHOD_NAME);
  
    }
    
    // isTaskRunning: method to determine if selected job is running
    private boolean isTaskRunning()
    {
        // A task counts as running when any of its jobs is pending or running.
        String jobID = getCurrentDiscoveryJobId();
        if (jobID != null)
        {
            return true;            
        }
        return false;
    }

    // getExeNowButtonState: check for running jobs and disable the run button if so
    public boolean getExeNowButtonState()
    {
        return !isTaskRunning();
    }
        
    // stopTaskJob: method to stop the task
    public boolean stopTaskJob(boolean killJob)
    {
     
        String METHOD_NAME = "stopTaskJob()";
        myDebug.enter(METHOD_NAME);
        
        boolean success = true;
        
        try
        {
            myDebug.log(10, "cancelJob - " +
                    getCurrentDiscoveryJobId());
            
            // The job id is looked up again for the call. If no job is active, null is passed.
            myJobClient.cancelJob(getCurrentDiscoveryJobId(), killJob);
            
        }
        catch(Throwable ex)
        {
            myDebug.log(15, "*************************** myJobClient.cancelJob() " +
                    getCurrentDiscoveryJobId() + " failed: " + ex); 
            myDebug.exception(ex);
            success = false;
        }
        
        myDebug.exit(METHOD_NAME);
        return success;        
    }
    
    
    // runTaskNow: run the discovery task now and remember its job ID
    public boolean runTaskNow()
    {
        String METHOD_NAME = "runTaskNow()";
        myDebug.enter(METHOD_NAME);
        
        boolean success = true;
        try
        {
            // The returned id is cached so that later checks can skip listing every job of the
            // task.
            myCurRunningJobIdStr = myTaskClient.manuallyRunTask(myDiscoveryTask.getObjectID());
            // Get the job ID from the task Controller...

            getCurrentDiscoveryJobId();
        }
        catch(Throwable ex)
        {
            myDebug.exception(ex);
            success = false;
            myDebug.log(15, "failed to run task " + ex);
        }
        
        myDebug.exit(METHOD_NAME);
        return success;
    }
    
    private String getJobRunBy(String jobID)
    {
        String jobRunBy = "";
        MxJob job = null;

        try
        {
            job = myJobClient.getJob(jobID);
        }
        catch(Throwable ex)
        {
            myDebug.log(15, "myJobClient.getJob() failed: " + ex);
            myDebug.exception(ex);
        }

        if (job != null)
        {
            try
            {
                jobRunBy = job.getExecuteAsUser();
            }
            catch(Throwable ex)
            {
                myDebug.log(15, "job.getExecuteAsUser() failed: " + ex);
                myDebug.exception(ex);
            }   
        }
        return jobRunBy;
    }
    
    private String getJobRunBy(List jobList, int rowNum)
    {
     // A null list yields null rather than an empty string.
     if(jobList == null)
        return (null);

     return (getJobRunBy((String)jobList.get(rowNum)));
    }

    public boolean isSelectedTaskJobCancelable()
    {
        return(isJobCancelable(getCurrentDiscoveryJobId()));
    }

    public boolean isJobCancelable(String jobID)
    {
        boolean cancelable = false;
        
        try
        {
          MxJobState_t tState = myJobClient.getJobState(jobID);
          // Only pending and running jobs are cancelable. A failed state lookup counts as not
          // cancelable.
          if(MxJobState_t.Values.PENDING.equals(tState) || MxJobState_t.Values.RUNNING.equals(tState))
              cancelable = true;
        }
        catch(Throwable ex)
        {
            myDebug.log(5, "myJobClient.getJobState() failed: " + ex);
            myDebug.exception(ex);
        }

        return(cancelable);
     }
    //The getLastRunTime method gets the last time the task was ran
    public String getLastRunTime() {
        // The task is fetched again on every call so the last run time is current. This replaces
        // the cached task.
        myDiscoveryTask = getDiscoveryTask();
        return(getTaskLastRun(myDiscoveryTask));
    }
    //The getJobStartTime method gets the job start time for the given job
    private String getJobStartTime(String jobID)
    {
        String jobStartTime = "";
        MxJob job = null;
        
        //Verify that the JobState isn't pending thought this is probably a rare case
        try { MxJobState_t tState = myJobClient.getJobState(jobID);
            // A pending job has no start time, so an empty string is returned. A failed state
            // lookup also returns empty.
            if(MxJobState_t.Values.PENDING.equals(tState))
            return(jobStartTime);
        }catch(Throwable ex)
        {
            myDebug.log(5, "myJobClient.getJobState() failed: " + ex);
            myDebug.exception(ex);
            return(jobStartTime);
        }
       //Try the MxJob retrieval
        try
        {
            job = myJobClient.getJob(jobID);
        }
        catch(Throwable ex)
        {
            myDebug.log(5, "myJobClient.getJob() failed: " + ex);
            myDebug.exception(ex);
        }
        if (job != null)
        {
            MxDateAndTime dtFormat = 
                new MxDateAndTime(myLocale, myTimeZone); 
            jobStartTime = 
                dtFormat.getDateTimeStringSIMFormat(new Date(job.getStartTime()), myTimeZone);
        }
        return jobStartTime;
    }

    //The getJobEndTime method gets the job end time
    private String getJobEndTime(String jobID)
    {
        String jobEndTime = "";
        MxJob job = null;

        // A job that is still pending or running has no end time yet, so the result stays empty.
        if(isJobCancelable(jobID))
            return(jobEndTime);

        //Try the MxJob retrieval
        try
        {
            job = myJobClient.getJob(jobID);
        }
        catch(Throwable ex)
        {
            myDebug.log(5, "myJobClient.getJob() failed: " + ex);
            myDebug.exception(ex);
        }
        if (job != null)
        {
            MxDateAndTime dtFormat = 
                new MxDateAndTime(myLocale, myTimeZone); 
                jobEndTime = dtFormat.getDateTimeStringSIMFormat(new Date(job.getEndTime()), myTimeZone);
        }
        return jobEndTime;
    }
    
    private String getJobEndTime(List jobList, int rowNum)
    {
     if(jobList == null)
        return (null);

     return (getJobEndTime((String)jobList.get(rowNum)));
    }

    private boolean userHasPrivilege(MxUser user, MxSubjectPrivilege priv)
    {
        return user.hasPrivilege(priv);
    }

    /**
     * The cached id is reused only while its job stays pending or running. Otherwise the task's
     * job list is scanned again.
     */
    private String getCurrentDiscoveryJobId()
    {
        //Avoid the round trips to the Job Manager unless we have to
        if(myCurRunningJobIdStr != null)
        {
            if(isJobCancelable(myCurRunningJobIdStr))
            {
                return(myCurRunningJobIdStr);
            }
            else
                myCurRunningJobIdStr = null;
        }
        
        // Get the list of job ID's for the discovery task
        // Use the MxJobClient to find the running discovery task: 
        List jobs = null;
        try
        {
            jobs = myJobClient.getJobIDListForTask(myDiscoveryTask.getObjectID()); 
        }
        catch(Throwable ex)
        {
            myDebug.log(5, "myJobClient.getJobIDListForTask()  failed: " + ex);
            myDebug.exception(ex);
        }
        // Now get the job from the MXJobClient... 
        MxJob job = null;
        if (jobs != null)
        {
            for (int i=0;i<jobs.size();i++)
            {
                // The first pending or running job found is cached and returned. Null means none
                // is active.
                if(isJobCancelable(jobs.get(i).toString()))
                {
                    myCurRunningJobIdStr = jobs.get(i).toString();
                    return(myCurRunningJobIdStr);
                }
            }
        }
        return null;
    }
    
    private String getTaskLastRun(TaskObject taskObj)
    {
        String taskLastRun = ""; 
        
        List jobs = null;
        try
        {
            jobs = myJobClient.getJobIDListForTask(taskObj.getObjectID()); 
        }
        catch(Throwable ex)
        {
            myDebug.log(5, "myJobClient.getJobIDListForTask()   failed: " + ex);
            myDebug.exception(ex);
        }
        // Now get the job from the MXJobClient... 
        MxJob job = null;
        if (jobs != null)
        {
            // The loop stops at the first active job, so at most one job is fetched.
            for (int i=0;(i<jobs.size() && job == null);i++)
            {
                if(isJobCancelable(jobs.get(i).toString()))
                {
                    try
                    {
                        job = myJobClient.getJob((String)jobs.get(i));
                    }
                    catch(Throwable ex)
                    {
                        myDebug.log(5, "myJobClient.getJob()   failed: " + ex);
                        myDebug.exception(ex);
                    }
                }
            }
        }
        // While a job is active, progress is shown instead of the last run time, for example
        // "running 40%" followed by the ping and processed counts.
        if(job != null)
        {
            StringBuffer sb = new StringBuffer(); 
            sb.append(myResourceBean.getString("running")); 
            sb.append(" "); 
            sb.append(job.getPercentComplete()); 
            sb.append("%"); 
            sb.append(myResourceBean.getString("pingsattempted")); 
            sb.append(DiscoveryStatusDisplay.getPingedDeviceCount()); 
            sb.append(myResourceBean.getString("processed")); 
            sb.append(DiscoveryStatusDisplay.getProcessedDeviceCount());
            taskLastRun = sb.toString();

            return taskLastRun; 
        }

        Calendar time = null;
        try
        {
            time = taskObj.getLastRunTime(); 
        }
        catch(Throwable ex)
        {
            myDebug.log(5, "task.getListRunTime() failed: " + ex);
            myDebug.exception(ex);
        }
        // A missing time or a time of 0 milliseconds is treated as never run.
        if(time == null || time.getTimeInMillis() == 0)
            taskLastRun = myResourceBean.getString("lastrunnever"); 
        else
        {
            MxDateAndTime dtFormat = 
                new MxDateAndTime(myLocale, myTimeZone); 
            taskLastRun =
                dtFormat.getDateTimeStringSIMFormat(time.getTime(), myTimeZone);

        }
        return taskLastRun; 
    }
    
    private String getTaskSchedule(TaskObject taskObj)
    {
        String taskSchedule = null;
        String taskNextRun = ""; 
        
        ScheduleObject sched = null;
        
        try
        {
            sched = taskObj.getSchedule();
        }
        catch(Throwable ex)
        {
            myDebug.log(5, "task.getSchedule() failed: " + ex);
            myDebug.exception(ex);

            return taskNextRun;
        }
        
        // A next run time is computed only for schedule type 4, and not for interval types 7 or 8.
        // Every other case leaves it empty.
        switch (sched.getScheduleType())
        {
        case 4:
            // check interval... 
            switch(sched.getIntervalType())
            {
            case 7:  // fall thru
            case 8:
                break;
            default:
                // Compute the next run time
                taskNextRun = getScheduleNextRun(taskObj); 
            }
            break;
        default:
            break;
        } 
        // A disabled schedule always shows the disabled text, whatever the next run time is.
        if (sched.getScheduleIsDisabled())
            taskSchedule = myResourceBean.getString("taskdisable"); 
        else
            taskSchedule = taskNextRun; 
        
        return taskSchedule; 
    }
    
    public String IPPingEnabledCBStr()
    {
        if (myIPPingSprayEnableState == false)
            return ""; 
        else
            return "checked"; 
    }
    
    public void setIPPingEnabledState(String cbFormVal)
    {
        // Browsers leave unchecked boxes out of the form, so any non-null value, even an empty
        // one, means checked.
        if (cbFormVal != null)
            myIPPingSprayEnableState = true; 
        else
            myIPPingSprayEnableState = false; 
    }
    
    
    public String IPXEnabledCBStr()
    {
        if (myIpxEnableState == false)
            return ""; 
        else
            return "checked"; 
    }
    
    public void setIPXEnabledState(String cbFormVal)
    {
        if (cbFormVal != null)
            myIpxEnableState = true; 
        else
            myIpxEnableState = false; 
    }
    
    public String EventDiscEnabledCBStr()
    {
        if (myDiscOnEventEnableState == false)
            return ""; 
        else
            return "checked"; 
    }
    
    public void setEventDiscEnabledState(String cbFormVal)
    {
        if (cbFormVal != null)
            myDiscOnEventEnableState = true; 
        else
            myDiscOnEventEnableState = false; 
    }

    public String ILODiscEnabledCBStr()
    {
        if (myDiscOnILOEnableState == false)
            return ""; 
        else
            return "checked"; 
    }

    public void setILODiscEnabledState(String cbFormVal)
    {
        if (cbFormVal != null)
            myDiscOnILOEnableState = true; 
        else
            myDiscOnILOEnableState = false; 
    }
    
    /**
     * strips all carriage returns from the string, if any 
     */
    private String stripCarReturnAndSpace(String s)
    {
        StringBuilder endString = new StringBuilder(); 
        int size = s.length();
        
        // Null input throws at length() above. Blank input returns "". Otherwise only '\r' is
        // removed and spaces are kept, so "a\r\nb" becomes "a\nb".
        if (s.trim().length() == 0)
            return ""; 
        
        for(int i=0;i<size;i++)
        {
            char c = s.charAt(i); 
            // skip the carriage return and do not append it if found...
            if (c == '\r')
                continue; 
            else
                endString.append(c); 
        }
        return endString.toString();
    }
    
    /**
     * Checks the IP address range string to make sure that everything 
     * in the range is valid 
     */
    public void validateIpRange(String rangeStr, boolean isInclude)
    {
        // Strip out the carriage return
        rangeStr = stripCarReturnAndSpace(rangeStr);
        
        String errMsg = null; 
        //  Validate the string here...
        ParseIpRanges parse = new ParseIpRanges(myLocale); 
        // Whether file input is accepted in ranges comes from a global setting, which defaults to
        // enabled.
        String IPListEnable = GlobalSettings.getProperty("IP_range_file_list_enabled", "checked"); 
        parse.setFileInputEnabled(IPListEnable.equalsIgnoreCase("checked")); 
        // An empty range is not parsed and never adds an error.
        if (rangeStr != null && rangeStr.length() > 0)
        {
            // The ranges are separated by ';'. The error text names both the parse error and the
            // range that failed.
            if (parse.add( rangeStr, ';' ) == false)
            {
                errMsg = parse.getErrorMessageString() + " : " + parse.getErrorRangeString(); 
            
                if (isInclude)
                    addErrorMessage(myResourceBean.get("discConfig.errIncRangeParse") + 
                        ": " + errMsg);
                else 
                    addErrorMessage(myResourceBean.get("discConfig.errExcRangeParse") + 
                        ": " + errMsg);
            }
        }
        // make sure the not long lived variable is set to null...
        parse.removeAllItems(); 
        parse = null; 
    }
    
    private void computeTotalPingCount(String include, String exclude)
    {
        // Send the separated list to the ip range module and get back the total 
        // number of addresses back using the ip range object
        ParseIpRanges parse = new ParseIpRanges(myLocale); 
        
        
        // The count is the included addresses minus the excluded ones. For example, 256 included
        // with 16 of them excluded gives 240.
        parse.add(stripCarReturnAndSpace(include), ';'); 
        parse.delete(stripCarReturnAndSpace(exclude), ';'); 
        myAddressCount = parse.getTotalAddressCount(); 
        // make sure the not long lived variable is set to null...
        parse =  null; 
    }
    
    ///////////////////////////////////
    //     Discovery Config Page     //
    ///////////////////////////////////
    
    public long getAddressCount()
    {
        return myAddressCount; 
    }
    
    public long getMaxAddressCount()
    {
        return myMaxAddressesToPing; 
    }
    
    public String getIpInclusionRangeStr()
    {
        return myInclStr; 
    }
    
    public void setIpInclusionRangeStr(String inclStr)
    {
        // A null inclusion value is ignored and the previous string is kept, unlike the exclusion
        // setter, which always assigns.
        if (inclStr != null)
        {
            myInclStr = inclStr; 
            validateIpRange(myInclStr, true); 
        }
    }
    
    public String getIpExclusionRangeStr()
    {
        return myExclStr; 
    }
    
    public void setIpExclusionRangeStr(String exclString)
    {
        myExclStr = exclString; 
        validateIpRange(myExclStr, false); 
    }
        
    ///////////////////////////////////
    //      Discovery Advanced       //
    ///////////////////////////////////

    
    public String getScheduleNextRun()
    {
        return getTaskSchedule(myDiscoveryTask); 
    }
    
    private String getScheduleNextRun(TaskObject aTask)
    {
        // A null task yields "" instead of a date.
        if (aTask == null)
            return ""; 
        MxDateAndTime dtFormat = 
            new MxDateAndTime(myLocale, myTimeZone); 
        return dtFormat.getDateTimeStringSIMFormat(
            aTask.getNextValidExecutionDate().getTime(), myTimeZone); 

    }

    public void setInterval(String interval)
    {
        String METHOD_NAME = "setInterval()"; 
        myDebug.enter(METHOD_NAME);
        // Integer.parseInt throws NumberFormatException on non-numeric text. Null leaves the old
        // value unchanged.
        if (interval != null)
            myInterval = Integer.parseInt(interval); 
        myDebug.log(10, "myInterval = " + myInterval); 
        myDebug.exit(METHOD_NAME);
    }
    
    public int getInterval()
    {
        return myInterval;  
    }
    
    public void setIntervalType(String intervalType)
    {
        String METHOD_NAME = "setIntervalType()"; 
        myDebug.enter(METHOD_NAME);
        if (intervalType != null)
            myIntervalType = Integer.parseInt(intervalType); 
        myDebug.log(10, "myIntervalType = " + myIntervalType); 
        myDebug.exit(METHOD_NAME);
    }
    
    public int getIntervalType()
    {
        return myIntervalType; 
    }
    

    public String getIsIntervalTypeSelected(int curComboVal)
    {
        if (curComboVal == myIntervalType)
            return "selected"; 
        else
            return ""; 
    }
    
    public void setTaskDisabled(String disabled)
    {
        // This value comes from an "enabled" checkbox, so a missing form value means the schedule
        // is disabled.
        if (disabled == null)
            myTaskDisabled = true; 
        else
            myTaskDisabled = false;
        myDebug.log(10, "TaskDisabled = " + myTaskDisabled);
    }
    
    public boolean getTaskDisabled()
    {
        return myTaskDisabled;  
    }
    
    public String getTaskCheckStr()
    {
        // "checked" is returned while the schedule is enabled, which is the inverse of
        // myTaskDisabled.
        if (myTaskDisabled == true)
            return ""; 
        else
            return "checked"; 
    }
    
    public void setIntervalDOM(String dom)
    {
        if (dom != null)
            myIntervalDOM = Integer.parseInt(dom); 
        myDebug.log(10, "IntervalDOM = " + myIntervalDOM); 
    }
    
    public int getIntervalDOM()
    {
        return myIntervalDOM; 
    }
    
    public void setIntervalDOW(String dow)
    {
        if (dow != null)
            myIntervalDOW = Integer.parseInt(dow); 
        myDebug.log(10, "IntervalDOW = " + myIntervalDOW); 
    }
    
    public int getIntervalDOW()
    {
        return myIntervalDOW; 
    }

    public String getIntervalDOWSelStr(int dow)
    {
        String domSel = ""; 
        if (myIntervalDOW == dow)
            domSel = "selected"; 
        return domSel; 
    }
    
    public Calendar getIntervalDateTime()
    {
        return getIntervalTime(); 
    }
    
    /**
     * Get the AM checkstring if the Am is checked 
     */
    public String getIsAmChecked()
    {
        String amStr = ""; 
        
        // With no time set, AM is selected.
        if (myIntervalTime != null)
        {
            // get the Am or PM strings 
            SimpleDateFormat format = 
                new SimpleDateFormat("a", myLocale); 
            format.setTimeZone(myTimeZone); 
            String intervalAmTimeStr = 
                format.format(myIntervalTime.getTime()); 
            
            // The literal "AM" is compared against the locale's own marker text. In a locale with
            // different markers, this never matches.
            if (intervalAmTimeStr.equals("AM"))
                amStr = "selected"; 
        }
        else
        {
            // default to am if it is null
            amStr = "selected"; 
        }
        return amStr; 
    }
    /**
     * Get the PM checkstring if the PM is checked 
     */    
    public String getIsPmChecked()
    {
        String pmStr = ""; 
        if (myIntervalTime != null)
        {
            // get the Am or PM strings 
            SimpleDateFormat format = 
                new SimpleDateFormat("a", myLocale); 
            format.setTimeZone(myTimeZone); 
            String intervalAmTimeStr = 
                format.format(myIntervalTime.getTime()); 
            
            if (intervalAmTimeStr.equals("PM"))
                pmStr = "selected"; 
        }
        else
        {
            // also selected if it is null
            pmStr = "selected"; 
        }
        return pmStr; 
    }
    
    /**
     * Set the interval time 
     */
    public void setIntervalTime(String time, String am)
    {
        String METHOD_NAME = "setIntervalTime(2)"; 
        myDebug.enter(METHOD_NAME);
        // The string is stored before it is checked, so an invalid entry still redisplays what the
        // user typed.
        myIntervalTimeStr = time; 

        MxDateAndTime dateAndTime = 
            new MxDateAndTime(myLocale, myTimeZone); 
        boolean success = dateAndTime.checkTime(time, am);
        
        myDebug.log(10, "Time str is " + time + " am val " + am); 
        // On failure, myIntervalTime keeps its previous value and an error is added, which blocks
        // storeData.
        if (success)
        {
    
            // The calendar uses the user's time zone, so the chosen hour is meant in that zone.
            myIntervalTime = Calendar.getInstance(myTimeZone);
            myIntervalTime.setTime(dateAndTime.getCheckDate());
            myDebug.exit(METHOD_NAME);
    
        }
        else
        {
            // Set the error bean here
            addErrorMessage(myResourceBean.get("error.invalidTime"));
        }
    }
    
    /**
     * Get the interval time (not a string though)
     */
    public Calendar getIntervalTime()
    {
        return myIntervalTime;
    }

    public String getIntervalTimeStr()
    {
        return myIntervalTimeStr;
    }

    /**
     * Returns the checkbox string for the discovery filters enable state 
     */
    public String getDiscFilterEnableStateStr()
    {
        if(myDiscFilterEnableState)
            return "checked";
        else
            return "";
    }
    
    /**
     * Sets the enable state of the discovery filters from the checkbox value 
     */
    public void setDiscFilterEnableStateStr(String cbVal)
    {
        // A missing form value means the box was unchecked.
        if(cbVal==null)
            myDiscFilterEnableState = false; 
        else
            myDiscFilterEnableState = true; 
    }
    
} // end the AutoDiscovery class
