package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolmanager.MxTool;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

/**
 * The object definition for a task.
 * 
 * - Carries all the configuration information about a defined task object<BR> 
 */
public class TaskObject extends MxObject implements Serializable, Cloneable
{
	private  ScheduleObject     mySchedule;
    private  int                myQueryId;
    private  TaskUserParameters myToolParameters;
    private  MxObjectID         myCreatorUserId;
    private  String             myTaskOwner;
    private  MxTool             myMxTool;
    private  Calendar           myLastRunTime = null;
    /**
     * The epoch copy is kept in step with the Calendar; 0 stands for "never run".
     */
    private  long               myLastRunTimeEpoch = 0L;
    private  int                myRunCount = 0;
    private  boolean            mySystemDefinedFlag = false;
    /**
     * The locale defaults to the JVM default at construction time, not the locale of any user.
     */
    private  Locale             myTaskLocale = Locale.getDefault();
    /**
     * Starts empty rather than null so clone can copy it, but setDisplayName may still set null.
     */
    private  String             myDisplayableName = "";

    /**
     * Set Task Locale.
     * 
     * @param theLocale the locale of the task
     */
    public void setTaskLocale(Locale theLocale)
    {
        myTaskLocale = theLocale;
    }
    /**
     * Get Task Locale.
     * 
     * @return Locale
     */
    public Locale getTaskLocale()
    {
        return myTaskLocale;
    }

    /**
     * Gets the tool that this object will use
     * 
     * @return MxTool myMxTool
     */
    public MxTool getMxTool(){
        return myMxTool;
    }
    
    /**
     * Set the tool that the TaskObject will use
     * 
     * @param newTool the tool to use
     */
    public void setMxTool(MxTool newTool){
        myMxTool = newTool;
    }
    /**
     * Get the schedule for this object.
     * 
     * @return ScheduleObject
     */
    public ScheduleObject getSchedule(){
        return this.mySchedule;
    }

    /**
     * Set the schedule for this object.
     * 
     * @param theSchedule
     */
    public void setSchedule(ScheduleObject theSchedule) {
        mySchedule = theSchedule;
    }

    /**
     * Get the class identifier for this class
     * used in a numeric fashion
     *
     * @return int
     */
    public int getClassID()
    {
        // Fixed numeric class identifier for TaskObject; changing it changes how stored task
        // objects are told apart by class ID.
        return 10;
    }

    /**
     * Get the string class name for this object
     *
     * @return String
     */
    public String getClassIndexId()
    {
        return "TaskObject";
    }


    /**
     * Get the last time a task was run
     * 
     * @return Calendar object containing the date/time of the last task run 
     */
    public Calendar getLastRunTime() {
        return myLastRunTime;
    }
    
    /**
     * Set the last time a task was run
     * 
     * @param lastRunTime LastRunTime Calendar Object
     */
    protected void setLastRunTime(Calendar lastRunTime) {
        this.myLastRunTime = lastRunTime;
        // A null Calendar clears the run time and resets the epoch to 0 so both fields agree.
        if (myLastRunTime != null)
        {
            myLastRunTimeEpoch = myLastRunTime.getTimeInMillis();
        }
        else
        {
            myLastRunTimeEpoch = 0L;
        }
    }

    /**
     * Get Task Parameters
     * 
     * @return TaskUserParameters
     */
    public TaskUserParameters getToolParameters() {
        return this.myToolParameters;
    }
        
    /**
     * Set Task Parameters
     * 
     * @param taskUserParameters the task parameters
     */
    public void setToolParameters(
        TaskUserParameters taskUserParameters
    ) {
        this.myToolParameters = taskUserParameters;
    }

    /**
     * Get Task Owner
     * 
     * @return String
     */
    public String getTaskOwner() {
        return this.myTaskOwner;
    }
        
    /**
     * Set Task Owner
     * 
     * @param theUserId the task owner
     */
    public void setTaskOwner(String theUserId) {
        this.myTaskOwner = theUserId;
    }
        
    /**
     * Get Run Count
     * 
     * @return int
     */
    public int getRunCount() {
        return this.myRunCount;
    }
        
    /**
     * Set Run Count
     * 
     * @param theRunCount the run count
     */
    protected void setRunCount(int theRunCount) {
        // Not synchronized, unlike incrRunCount, so a concurrent set and increment may interleave.
        this.myRunCount = theRunCount;
    }

    /**
     * Increment the Run Count
     */
    protected synchronized void incrRunCount() {
        // Synchronized on this task so concurrent runs do not lose an increment.
        myRunCount++;
    }
    
    /**
     * Getter method for the query ID field
     */
    public int getQueryId(){
        return myQueryId;
    }

	/**
     * Setter method for the query ID field
     */
    public void setQueryId(int myQueryId){
        this.myQueryId = myQueryId;
    }

    /**
     * Set whether or not this is a system defined task
     */
     public void setIsSystemDefined(boolean theFlag)
     {
    	mySystemDefinedFlag = theFlag;
     }

     /**
      * @return true if this is a system define task
      * and should not be alterable
      */
     public boolean getIsSystemDefined()
     {
        return mySystemDefinedFlag;
     }
  
     /**
     * Get the task name
     *
     * @return TaskName
     * @see com.hp.mx.core.taskmanager.TaskName
     */
    public TaskName getName() { 
        // The cast assumes the object name was set through setName; a different MxObjectName type
        // would fail here with ClassCastException.
        return (TaskName) super.getObjectName(); 
    }
    
    /**
     * Get the displayable task name
     *
     * @return String
     */
    public String getDisplayName() { 
    	// Both null and empty fall back to the task name, so an empty display name can never be
    	// shown.
    	if(myDisplayableName != null && myDisplayableName.length() > 0){
    		return myDisplayableName; 
    	}
    	else{
    		return this.getName().toString(); 
    	}
    } 

    /**
     * Set the displayable task name
     *
     * @param theName the displayable name
     */
    protected void setDisplayName(String theName)
    { 
    	myDisplayableName = theName; 
    }

    /**
     * Set the task name
     * 
     * @param theName the task name
     * @see com.hp.mx.core.taskmanager.TaskName
     */
    public void setName(TaskName theName) { super.setObjectName(theName); }

    /**
     * Set the task name. 
     * 
     * @param theName string to use for task name
     * @throws InvalidTaskNameException Throws an InvalidTaskNameException if the 
     * method detects a syntax error in the name. 
     */
    public void setName(String theName) throws InvalidTaskNameException {
        // Goes through the TaskName constructor so the string is trimmed and validated before
        // being stored.
        TaskName aNewName = new TaskName(theName);
        setName(aNewName);
    }

    /**
     * Returns the next date in which the TaskObject will run.
     *
     * @return Calendar
     */
    public Calendar getNextValidExecutionDate()
    {
        // The next date depends on how many runs have already happened; a task with no schedule
        // throws NullPointerException here.
        return mySchedule.getNextValidExecutionDate(myRunCount);
    }

    /**
     * Implements the clone method for this class.
     * 
     * @see java.lang.Object#clone
     */
    public Object clone() {
        // super.clone copies every field by reference first; the lines below replace the ones that
        // need their own copy.
        TaskObject taskObject = (TaskObject)super.clone();

        // The schedule is deep copied so changing the clone's schedule does not alter the
        // original; this assumes a schedule is set.
        taskObject.mySchedule = (ScheduleObject)this.mySchedule.clone();
        if (myToolParameters != null)
        { 
            // Parameters are copied only when present; a null stays null from the shallow copy.
            taskObject.myToolParameters = (TaskUserParameters)myToolParameters.clone();
        }
        // Creator ID, tool and last run time remain shared with the original, so changing them in
        // place affects both objects.
        taskObject.myCreatorUserId = this.myCreatorUserId;
        taskObject.myMxTool = this.myMxTool;
        taskObject.myLastRunTime = this.myLastRunTime;
        taskObject.myQueryId = this.myQueryId;
        taskObject.myLastRunTime = this.myLastRunTime;
        taskObject.myRunCount = this.myRunCount;
        taskObject.mySystemDefinedFlag = this.mySystemDefinedFlag;
        // Throws NullPointerException if the display name was set to null.
        taskObject.myDisplayableName = new String(this.myDisplayableName);

        return taskObject;
    }
}
