package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.List;

import javax.servlet.jsp.JspWriter;

/**
 * This class contains the information which is rendered for the task list.
 * This information is composed of:
 * <ul>
 *  <li> A list of MxTaskDatas (MxTaskData contains a taskObject) contained
 *       inside of the java.util.List myItems
 *  <li> the member "mySelectedTask" which keeps track of the selected task.
 *  <li> mySelectedTaskResults which contains static information that
 *       is associated with the selected task such as the name, tool name,
 *       owner, next run....
 *  </ul>
 */
public class MxTaskList extends MxList
{
    private MxLoginBean   myUser                 = null;
    private MxTaskData    mySelectedTask         = null;
    private MxTaskResultInfo  mySelectedTaskResults = null;

    /**
     * Taken from the login bean once at construction; the existence check for the selected task
     * goes through this client.
     */
    private TaskClient    myTaskClient           = null;


    /**
     * Constructor
     */
    public MxTaskList(MxLoginBean user)
    {
        // Only the locale is passed up, so a null user fails here before any field is set.
        super(user.getLocale());

        myUser = user;
        myTaskClient = myUser.getTaskCtlr();


        // Object which will hold the static information stored
        // for a specific task.  This information will be rendered in
        // the region above the tasks.
        mySelectedTaskResults = new MxTaskResultInfo(myUser);
    }
    
/**
  * 
  * Get all the task data
  * @return List of tasks
  */
public List getAllTaskData(){
// Returns the live list rather than a copy, so callers that change it change this task list.
return myItems;
}

/**
     * Replace all the task data
     */
    public void setAllTaskData(List taskData)
    {
        // The given list is adopted as is; later add, update and remove calls act on it directly.
        myItems = taskData;
    }

/**
  * 
  * Is task selected?
  * @return true if a task is selected, else false
  */
public boolean isTaskSelected(){
boolean isSelectedTask = false;
if(mySelectedTask!=null){
isSelectedTask = true;
}
return isSelectedTask;
}

/**
     * This method will return the currently selected TaskData.  Please check
     * isTaskSelected() above to determine if the return value is null before
     * using this value.
     *
     * @return            A MxTaskData corresponding to the current selected task.
     * @see               #isTaskSelected()
     */
    public MxTaskData getSelectedTaskData()
    {
        return mySelectedTask;
    }


/**
  * 
  * Get the currently selected task object
  * @return TaskObject if object is selected, else null
  */
public TaskObject getSelectedTaskObject(){
return (mySelectedTask==null)? null:mySelectedTask.getTaskObject();
}


/**
 * Adds the task only if no entry already wraps an equal TaskObject, so adding the same task twice
 * keeps one row. The scan is linear in the list size.
 */
public void addTask(TaskObject taskObj){
boolean taskFound = false;
MxTaskData taskData = null;

// Determine if this task being added already exists within the tasklist.
for( int i = 0; i < myItems.size(); i++ ) {
taskData = (MxTaskData)myItems.get(i);
// Equality is decided by TaskObject.equals here, while the house matches tasks by name ignoring
// case; the two rules must agree or updates and removals miss.
if(taskData.getTaskObject().equals(taskObj)){
taskFound = true;
break;
}
}

if(!taskFound){
myItems.add(new MxTaskData(taskObj, myUser));
}
}

/**
  * 
  * Update task data
  * @param taskObj The task object which to expect
  */
public void updateTask(TaskObject taskObj){
MxTaskData taskData = null;

// Find the matching task within the tasklist.
for( int i = 0; i < myItems.size(); i++ ) {
taskData = (MxTaskData)myItems.get(i);

if(taskData.getTaskObject().equals(taskObj)){
taskData.updateTaskData(taskObj);
// The cached header details are rebuilt only when the updated entry is the selected one, so the
// region above the table tracks the selected task.
if(taskData.equals(mySelectedTask)){
mySelectedTaskResults.initTaskResultInfo(taskObj);}
break;
}
}
}

/**
  * 
  * Remove a task from the task list
  * @param taskObj The object to remove.
  */
public void removeTask(TaskObject taskObj){
MxTaskData taskData = null;

// Find the matching task within the tasklist.
for( int i = 0; i < myItems.size(); i++ ) {
taskData = (MxTaskData)myItems.get(i);

if(taskData.getTaskObject().equals(taskObj)){

// If the item being removed is the
// selected item, then also clear the selection.
if(taskData.equals(mySelectedTask)){
clearSelection();
}

// Only the first match is removed, because of the break below.
myItems.remove(taskData);
break;
}
}
}

/**
  * 
  * Clear all tasks from the task list
  */
public void clear(){
// need to clear the task list
myItems.clear();
// can't have a selected task if the list is clear
clearSelection();
}

/**
     * This method will be called if a selected is removed or if the list
     * is re-initalized.  The result of this method will set the selected
     * task to null and cause isTaskSelected to return false.
     */
    public void clearSelection()
    {
        // Only the reference is dropped; myIndex and the cached result info keep their old values
        // until the next successful selectTask.
        mySelectedTask = null;
    }

/**
     *  This method will check to make sure that the selected
     *  task still exists on the system.  If the task no longer
     *  exists then the return value of this method will be false.
     *
     *  @return  Returns true if the object still exists, else false
     */
    public boolean doesSelectedTaskStillExist()
    {
        // With no selection the answer is true, so callers treat an empty selection as still
        // valid.
        boolean ret = true;

        if(!isTaskSelected()){
            return ret;
        }

        // Any failure from the lookup, whether the task is gone or the call itself failed, is
        // reported as the task no longer existing.
        try{
            // attempt to retrieve the task with the specific task id
            myTaskClient.getTask(mySelectedTask.getTaskID());
        }catch (Throwable t){
            // if we get a failure, return false
            ret = false;
        }

        return ret;
    }


    /**
     * Set the current task to be the task at the specified row in the table.
     * If the method returns true, then this row existed.
     *
     * @param   row     The row to select.
     */
    public boolean selectTask(int row)
    {
        boolean success = true;

        try{
            // An out-of-range row, including a negative one, throws here and is turned into a
            // false result with the selection cleared.
            mySelectedTask = (MxTaskData)myItems.get(row);
        }catch(Throwable t){
            mySelectedTask = null;
            success = false;
            clearSelection();
        }

        // myIndex and the result info are changed only on success, so a failed selection leaves
        // the last index in place.
        if(success){
            // Set the index which was just cached above.
            myIndex = row;

            // Now that the selected object has been set, re-initalize it's information
            mySelectedTaskResults.initTaskResultInfo(mySelectedTask.getTaskObject());
        }

        return success;

    }

    /**
     * This method will determine if the selected task is running or not.
     * The logic will be determined based upon a hueristic.  If the string
     * returned includes the "%" character, then the task is running.
     *
     * Before using this method ensure that a task is selected by calling
     * isTaskSelected()
     *
     * @see       isTaskSelected()
     */
    public boolean isSelectedTaskRunning()
    {
        // With no selection this returns true, so a caller that skips isTaskSelected() sees the
        // task as running.
        boolean taskRunning = true;

        if(!isTaskSelected()){
            return taskRunning;
        }

        List tableEntry = mySelectedTask.getTaskTableEntry();
        // Column 2 of the table entry is the last-run text; a "%" in it, as in a progress value
        // like "40%", marks the task as running.
        String lastRun = tableEntry.get(2).toString();

        if(lastRun.indexOf("%") == -1){
            taskRunning = false;
        }

        return taskRunning;

    }

    /**
     * This method will determine if the selected task is disabled or not.
     * If the task is which is currently selected is disabled, then this method
     * will return true, else false
     *
     * Before using this method ensure that a task is selected by calling
     * isTaskSelected()
     *
     * @see       isTaskSelected()
     */
    public boolean isSelectedTaskDisabled()
    {
        boolean isTaskDisabled = false;

        if(!isTaskSelected()){
            return isTaskDisabled;
        }

        // Assumes every selected task has a schedule; a null schedule would throw here.
        isTaskDisabled = mySelectedTask.getTaskObject().getSchedule().getScheduleIsDisabled();

        return isTaskDisabled;
    }


    /**
     * This method will determine if the selected task is criteria driven
     * as opposed to being scheduled.  Schedule types 1 and 2 are treated
     * as criteria driven.
     *
     * Before using this method ensure that a task is selected by calling
     * isTaskSelected()
     *
     * @see       isTaskSelected()
     */
    public boolean isSelectedTaskCriteriaDriven()
    {
        if(!isTaskSelected()){
            return false;
        }

        boolean isTaskCriteriaDriven = false;

        ScheduleObject schedObj = mySelectedTask.getTaskObject().getSchedule();
        // Only schedule types 1 and 2 count; every other type is treated as scheduled.
        if(schedObj.getScheduleType() == 1 ||
           schedObj.getScheduleType() == 2){
            isTaskCriteriaDriven = true;
        }

        return isTaskCriteriaDriven;
    }

/**
  * 
  * Returns true if the owner of the task is the user
  * @return true if owner owns the task
  */
public boolean isSelectedTaskOwnedByUser() {
if(!isTaskSelected()){
return false;
}

boolean isTaskOwner = true;

TaskObject taskObj = mySelectedTask.getTaskObject();

// Compares the owner with the user's name string exactly, so a difference in case means not owned.
// A null owner would throw.
if(!taskObj.getTaskOwner().equals(myUser.getMxUser().getNameString())){
isTaskOwner = false;

}


return isTaskOwner;

}


/**
  * 
  * Checks whether the selected task may be deleted
  * @return false if no task is selected or the selected task is system defined, else true
  */
public boolean isSelectedTaskSystemDefined(){
// Despite the name, true means the task may be deleted: false with no selection or for a system
// defined task.
if(!isTaskSelected()){
return false;
}
boolean taskDeletable = true;
TaskObject taskObj = mySelectedTask.getTaskObject();



if(taskObj!=null && taskObj.getIsSystemDefined())
{
taskDeletable = false;
}

return taskDeletable;
}

/**
  * 
  * Write the details of the selected task as an HTML table
  * @param out The writer to render to
  */
public void dumpSelectedTaskResultInfo(JspWriter out)
{
// Sized up front for the whole table so the buffer seldom has to grow.
StringBuffer buf = new StringBuffer(3000);
InvalidCharCheck   iCC = new InvalidCharCheck();// Ensure char safety

buf.append("<table border='0' cellpadding='1' cellspacing='0' style='width:100%'>");


           
           
         buf.append("<tr>");
         
         
         buf.append("<td nowrap>&nbsp;</td>");
         buf.append("<td nowrap>&nbsp;</td>");
         
         // last modified
         buf.append("<td nowrap><b>&nbsp;");
         buf.append(myRB.getString("LAST_MODIFIED"));
         buf.append(":&nbsp;</b></td>");
         buf.append("<td nowrap>");
         // Written without entity encoding, unlike the name, tool and owner fields.
         buf.append(mySelectedTaskResults.getLastModified());
         buf.append("</td>");
         
         buf.append("</tr>");


        
        
         // Task name
         buf.append("<tr>");

         buf.append("<td style='width:15%' nowrap><b>");
         buf.append(myRB.getString("TASK_NAME"));
         buf.append(":&nbsp;</b></td>");
         
          buf.append("<td style='width:35%' nowrap>");
         buf.append(MxHtmlUtil.encodeHtmlEntities(mySelectedTaskResults.getTaskName()));
         buf.append("</td>");
         
         
         buf.append("<td style='width:15%' nowrap><b>&nbsp;");
         buf.append(myRB.getString("TARGET"));
         buf.append(":&nbsp;</b></td>");
         
         buf.append("<td style='width:35%' nowrap>");
         // The argument 3 is passed to getTarget as it stands.
         buf.append(mySelectedTaskResults.getTarget(3));
         buf.append("</td>");
         buf.append("</tr>");
         
         
         //  Tool
         buf.append("<tr>");

           buf.append("<td nowrap><b>");
         buf.append(myRB.getString("TOOL"));
         buf.append(":&nbsp;</b></b></td>");
         
         buf.append("<td nowrap>");
         buf.append(MxHtmlUtil.encodeHtmlEntities(mySelectedTaskResults.getToolName()));
         buf.append("</td>");
         
         
            buf.append("<td nowrap><b>&nbsp;");
         buf.append(myRB.getString("SCHEDULE"));
         buf.append(":&nbsp;</b></td>");
   
         buf.append("<td nowrap>");
         buf.append(mySelectedTaskResults.getSchedule());
         buf.append("</td>");
         
         buf.append("</tr>");
         
         
         
         buf.append("<tr>");

         buf.append("<td nowrap><b>");
         buf.append(myRB.getString("OWNER"));
         buf.append(":&nbsp;</b></td>");
         
          buf.append("<td nowrap>");
         buf.append(MxHtmlUtil.encodeHtmlEntities(mySelectedTaskResults.getOwner()));
         buf.append("</td>");
         
          buf.append("<td nowrap><b>&nbsp;");
         buf.append(myRB.getString("NEXT_RUN_LOWER"));
         buf.append(":&nbsp;</b></td>");
         
         buf.append("<td nowrap>");
         buf.append(mySelectedTaskResults.getNextRun());
         buf.append("</td>");

         buf.append("</tr>");
         
         buf.append("<tr>");

         buf.append("<td nowrap><b>");
         buf.append(myRB.getString("COMMAND"));
         buf.append(":&nbsp;</b></td>");
         
         buf.append("<td colspan='3'>");
         // The command goes through InvalidCharCheck rather than MxHtmlUtil, unlike the other
         // free-text fields.
         buf.append(iCC.transformHTML(mySelectedTaskResults.getCommand()));
         buf.append("</td>");

         buf.append("</tr>");


    
    
    buf.append("</table>");

    // Write failures are printed and swallowed, so the page goes on rendering without the table.
    try
        {
        out.println( buf.toString() );
        }
        catch(Throwable t)
        {
        System.out.println("out.println() failed: "+t);
        t.printStackTrace();
        }

        }




    public int numTasks()
    {
        return myItems.size();
    }

}
