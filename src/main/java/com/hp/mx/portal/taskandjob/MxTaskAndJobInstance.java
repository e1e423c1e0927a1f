package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.jobmanager.MxBaseJobFormatter;
import com.hp.mx.core.jobmanager.MxDefaultJobFormatter;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableTaskFactory;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.TimeFilter;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.toolmanager.MxAppLaunchTool;
import com.hp.mx.core.toolmanager.MxCommandTool;
import com.hp.mx.core.toolmanager.MxMSACommandTool;
import com.hp.mx.core.toolmanager.MxSSACommandTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.html.table.MxTableController;
import com.hp.mx.html.table.MxTableView;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;

import javax.servlet.jsp.JspWriter;

public class MxTaskAndJobInstance {

   //----------------------------
   // Static members.
   //----------------------------
   private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("TaskAndJobInstance", "");

   private static final int DATE_AND_TIME = 0;
   private static final int TIME_ONLY = 1;
   private static final int DOW_AND_TIME =2;
   private static final int DOM_AND_TIME =3;

   public static final int NO_EXPLICIT = 0;
   public static final int CANCEL = 1;
   public static final int CANCEL_KILL = 2;

   // Timer frequencies.
   public static final int ONE_EIGHTH_SECOND = 125;
   public static final int ONE_QUARTER_SECOND = 250;
   public static final int ONE_HALF_SECOND = 500;
   public static final int ONE_SECOND = 1000;
   public static final int ONE_MINUTE = 60000;

   // Duration for refresh timer after initialized.
   public static final int REFRESH_TIMER_INTERVAL = 10 * ONE_SECOND;     //TODO - make into preference
   public static final int TIMEOUT_TIMER_INTERVAL = 60 * ONE_SECOND;     //TODO - make into preference

   private static final int STOP_JOB_BUTTON_INDEX      = 0;
   private static final int DELETE_JOB_BUTTON_INDEX    = 1;
   private static final int NUM_JOB_BUTTONS            = 2;

   private static final int RUN_NOW_TASK_BUTTON_INDEX  = 0;
   private static final int EDIT_TASK_BUTTON_INDEX     = 1;
   private static final int DELETE_TASK_BUTTON_INDEX   = 2;
   private static final int NUM_ALL_TASKS_BUTTONS      = 3;

   private static final int JOB_LONG_FORMAT_JOBID_INDEX  = 0;

   private static final int JOB_SHORT_FORMAT_JOBID_INDEX  = 2;

   //----------------------------
   // Private members.
   //----------------------------
   private String                   myTimeStamp       = null;

   private TaskClient                 myTaskClient      = null;
   private MxToolClient                 myToolClient      = null;
   private MxJobClient                myJobClient       = null;
   private MxQueryClient                myQueryClient   = null;
   private MxJobIDUtil            myJobIDUtil       = null;

   private MxTableController        myTasksTableController      = null;
   private MxDefaultTableSelectionModel
                                    myTasksSelectionModel       = null;
   private MxTableView              myTasksTableView            = null;

   private MxTableController        myJobsTableController       = null;
   private MxDefaultTableSelectionModel
                                    myJobsSelectionModel        = null;
   private MxTableView              myJobsTableView             = null;

   private MxLoginBean                myUser            = null;
   private boolean                  myTaskListSelected  = true;

   private Timer                    myRefreshTimer      = null;
   private Timer                    myTimeoutTimer      = null;
   private long                     myLastRefreshTime   = 0L;
   private boolean                  myRecentActivity    = false;

   private MxTaskListHouse            myTaskListHouse     = null;
   private MxTaskList                 myTaskList          = null;
   private boolean[]                mySelectedTaskButtonStates = new boolean[NUM_ALL_TASKS_BUTTONS];

   private MxJobListHouse             myJobListHouse      = null;
   private MxJobList                  myJobList           = null;
   private boolean[]                mySelectedJobButtonStates = new boolean[NUM_JOB_BUTTONS];

   private MxBaseJobFormatter         myJobFormatter      = null;

   private MxTaskAndJobMessages       myMessages          = new MxTaskAndJobMessages();

   private boolean                  myTaskRefreshError  = false;
   private boolean                  myJobRefreshError   = false;
   private boolean                  myDisplayErrorMessage = false;

   private MxTaskAndJobResourceBundle myRB            = null;

   private Object                   mySyncObject      = new Object();

   //----------------------
   // Constructor.
   //----------------------
   public MxTaskAndJobInstance (MxLoginBean loginBean) {

      myUser = loginBean;

      // Create a default Job Formatter.  It may be replaced in future.
      myJobFormatter = new MxDefaultJobFormatter();

   }  // end "public MxTaskAndJobInstance (MxLoginBean)"

   //----------------------
   // Constructor.
   //----------------------
   public MxTaskAndJobInstance (String timeStamp) {

      // Save time stamp as it is a unique identifier of table context,
      // and it needs to be used in building the URL that is used for paging.
      myTimeStamp = timeStamp;

    // Build the tasks table controller.
    myTasksSelectionModel = new MxDefaultTableSelectionModel();
    myTasksSelectionModel.setSelectionMode(0);

    myTasksTableView      = new MxTableView();
    myTasksTableView.setId("ID_MY_TABLE");
    myTasksTableView.setOnSelectionChange("mySelectionChanged");
    myTasksTableView.setUrlHandler("/mxportal/taskandjob/allTasks.jsp?taskAndJobTimeStamp=" +  myTimeStamp);

    myTasksTableController = new MxTableController();
    myTasksTableController.setSelectionModel(myTasksSelectionModel);
    myTasksTableController.setTableView(myTasksTableView);

    // Build the jobs table controller.
    myJobsSelectionModel = new MxDefaultTableSelectionModel();
    myJobsSelectionModel.setSelectionMode(0);

    myJobsTableView      = new MxTableView();
    myJobsTableView.setId("ID_MY_TABLE");
    myJobsTableView.setOnSelectionChange("mySelectionChanged");
    myJobsTableView.setUrlHandler("/mxportal/taskandjob/allJobs.jsp?taskAndJobTimeStamp=" + myTimeStamp);

    myJobsTableController = new MxTableController();
    myJobsTableController.setSelectionModel(myJobsSelectionModel);
    myJobsTableController.setTableView(myJobsTableView);

   }  // end "public MxTaskAndJobInstance (String)"

   /**
    * Initialize the task and job private members required to support the all
    * tasks view.
    */
   public void initializeAllTasks(
      MxLoginBean loginBean,
      String taskToSelect
   ) {
      String METHOD_NAME = "initializeAllTasks()";

      myDebug.enter(METHOD_NAME);

      // Kill the timer threads if they are up.
      killTimers();

      // Clear the errors.
      clearRefreshError();

      // Initialize the remaining private members required to support the
      // Fmx Instructions.
      initialize(loginBean);

      // This will be the current view.
      myTaskListSelected = true;

      // Do a full retrieve of the tasks for specified instance.  We will manage this in
      // myTaskList and fill the table.
    synchronized (mySyncObject) {

      // The task house and the job house are rebuilt inside mySyncObject so the timer's
      // refreshData() never sees a half-built pair of lists.
      myTaskListHouse.initialize(myTasksTableController, myTasksSelectionModel, myUser, taskToSelect);
      myTaskListHouse.start();
      myTaskList = myTaskListHouse.getUpdate(myTasksTableController, myTasksSelectionModel);

      // Do a full retrieve of the jobs for specified instance.  We will manage this in
      // myJobList and fill the table.
      myJobList  = myJobListHouse.initialize(myJobsTableController, myJobsSelectionModel, myUser, 0, null, null);
    }
      // Restart the refresh timer.
      checkTimers();

      myDebug.exit(METHOD_NAME);
   }   //end initializeAllTasks()

   /**
    * Initialize the task and job private members required to support the all
    * jobs view.
    */
   public void initializeAllJobs(
      MxLoginBean loginBean,
      String jobToSelect
   ) {
      String METHOD_NAME = "initializeAllJobs()";

      myDebug.enter(METHOD_NAME);

      // Kill the timer threads if they are up.
      killTimers();

      // Clear the errors.
      clearRefreshError();

      // Initialize the remaining private members required to support the
      // job formatter.
      initialize(loginBean);

      // Set to the all jobs view.
      myTaskListSelected = false;

      // Do a full retrieve of the type of jobs for specified instance.  We will
      // manage this in myJobList and fill the table.
    synchronized (mySyncObject) {

      myTaskList = null;
      // Job format 1 is the all jobs view; selectJob() tests for that format when picking a
      // formatter.
      myJobListHouse.initialize(myJobsTableController, myJobsSelectionModel, myUser, 1, null, jobToSelect);
       // Only start the job list house when no job is to be selected.
    if ( jobToSelect == null )
          myJobListHouse.start();
    myJobList  = myJobListHouse.getUpdate(myJobsTableController, myJobsSelectionModel);
    }
      // Restart timer thread.
      checkTimers();

      myDebug.exit(METHOD_NAME);

   }   //end initializeAllJobs()

   private void killTimers()
   {
      if ( myRefreshTimer != null )
      {
         myRefreshTimer.cancel();
         myRefreshTimer = null;
      }
      if ( myTimeoutTimer != null )
      {
         myTimeoutTimer.cancel();
         myTimeoutTimer = null;
      }
   }  //end killTimers()

   public void clearRefreshError() {
      myTaskRefreshError = false;
      myJobRefreshError = false;
      myDisplayErrorMessage = false;
   }

   //--------------------------------------------------------------------------------
   // Initialize the private members required to support this object.  If no private
   // members are set, then all task and job data will be initialized.
   // The passed in Mx user is only used for this initialization.
   //--------------------------------------------------------------------------------
   private void initialize(MxLoginBean loginBean) {
      String METHOD_NAME = "initialize()";

      myDebug.enter(METHOD_NAME);

      // Initialize the private members required to support this object if
      // it hasn't been done yet.
    if ( myUser == null )
      {
         myUser = loginBean;
       myRB = new MxTaskAndJobResourceBundle(myUser.getLocale());
       myTaskListHouse = new MxTaskListHouse(myUser.getLocale());
       myJobListHouse  = new MxJobListHouse(myUser.getLocale());
       myTaskClient   = myUser.getTaskCtlr();
       myToolClient   = myUser.getToolCtlr();
       myJobClient    = myUser.getJobCtlr();
       myQueryClient = myUser.getQueryClient();
      }

      myDebug.exit(METHOD_NAME);

   }  //end initialize(MxLoginBean)

   public void checkTimers()
   {
      // Marks activity before the null check, so the idle timer spares the timers even when they
      // are already running.
      myRecentActivity = true;
      if ( myRefreshTimer == null )
         initTimers();
   }

   private void initTimers()
   {
      if ( myRefreshTimer == null )
      {
         myRefreshTimer = new Timer();
         myRefreshTimer.schedule(new MxTimerTaskRefreshData(this), REFRESH_TIMER_INTERVAL, REFRESH_TIMER_INTERVAL );
      }
      if ( myTimeoutTimer == null )
      {
         myTimeoutTimer = new Timer();
         myTimeoutTimer.schedule(new MxTimerTaskCheckIdle(this), TIMEOUT_TIMER_INTERVAL, TIMEOUT_TIMER_INTERVAL);
      }
   }  // end initTimers()

   //--------------------------------------------------------
   // Method called by timer task to kill timers if idle
   // sufficiently long.
   //--------------------------------------------------------
   protected void checkIdle()
   {
      String METHOD_NAME = "checkIdle";

      myDebug.enter(METHOD_NAME);

      // If we have had some recent activity then we will clear the
      // flag and keep the timers.
      if ( myRecentActivity == true )
      {
         myRecentActivity = false;
      }
      else
         killTimers();

      myDebug.exit(METHOD_NAME);

   }  //end checkIdle()

   //--------------------------------------------------------
   // Method called by timer task to refresh task and job
   // lists.
   //--------------------------------------------------------
   protected void refreshData()
   {
      String METHOD_NAME = "refreshData()";

      myDebug.enter(METHOD_NAME);

      // This may be being run while not logged on, so only refresh if
      // we are logged on.
      if ( (myUser != null) && (myUser.isLoggedIn()) ) {

         // Chase our tail.  We want to update the list of job table once every timer
         // iteration, but as we are changing pages in an update which gets initiated
         // by the timer iteration, we will bypass this if its been to soon since the
         // last update.
          if (System.currentTimeMillis() - myLastRefreshTime <= (REFRESH_TIMER_INTERVAL/3))
          {
          myDebug.log (15, "task and job refresh bypassed, chasing tail..");

             myDebug.exit(METHOD_NAME);
            return;
         }

       // We must synchronize the refresh of this data and the selection
       // of an item in the displayed table.  The item cannot be selected
       // while the data is being refreshed.
       synchronized (mySyncObject) {

      if ( myTaskListSelected == true )
         {
         refreshTasksInfo();
      }
         else
      {
         refreshJobsInfo();
      }}

         // Set the last refresh time so we can chase our tail.
         myLastRefreshTime = System.currentTimeMillis();
      }

      myDebug.exit(METHOD_NAME);

   }  //end refreshData()

   //---------------------------
   // Refresh all tasks view.
   //---------------------------
   private void refreshTasksInfo()
   {
      String METHOD_NAME = "refreshTasksInfo";

      myDebug.enter(METHOD_NAME);

      // If we have not had a refresh error, and a task was previously selected
      // and it no longer exists, then generate the error.
      if (    (myTaskRefreshError == false)
           && (myTaskList.isTaskSelected() == true)
           && (myTaskList.doesSelectedTaskStillExist() == false) )
      {
         // Read before clearSelection(), which drops the selected task object.
         String taskName = myTaskList.getSelectedTaskObject().getNameString();

         // Generate a message to the user.
         myMessages.setMessageType(3);
         StringBuffer msg = new StringBuffer();
         msg.append(myRB.getString("SEL_TASK_DELETED_1"));
         msg.append(" '");
         msg.append(taskName);
         msg.append("' ");
         msg.append(myRB.getString("SEL_TASK_DELETED_2"));
         myMessages.setMessage(msg.toString());
         myTaskRefreshError = true;

         // Clears the old selection and moves the table row up before the update, so getUpdate()
         // picks the neighbouring task.
         myTaskList.clearSelection();
         selectPreviousTableRow(myTasksSelectionModel);
         myTaskListHouse.update();
         myTaskList = myTaskListHouse.getUpdate(myTasksTableController, myTasksSelectionModel);
      }
      else {

         // Refresh the task list data.
         myTaskListHouse.update();
         myTaskList = myTaskListHouse.getUpdate(myTasksTableController, myTasksSelectionModel);

         // If a task was selected then refresh the job list data.
         if (myTaskList.isTaskSelected() == true) {

            // If we have not had a job refresh error, and a job is selected, and
            // the job has disappeared then generate an error.
            if (    (myJobRefreshError == false)
                 && (myJobList.isJobSelected() == true)
                 && (myJobList.doesSelectedJobStillExist() == false) ) {
        myJobRefreshError = true;

        // Only display an error message if logging was turned on.
        if ( myJobList.getSelectedJobObject().isLogEnabled() == true )
        {
           // Generate a message to the user.
           myDisplayErrorMessage = true;
           myMessages.setMessageType(3);
           StringBuffer msg = new StringBuffer();
           msg.append(myRB.getString("SEL_JOB_DELETED_1"));
           msg.append(" '");
           // In the per-task jobs table the job id sits in column 2
           // (JOB_SHORT_FORMAT_JOBID_INDEX); the all jobs view uses column 0.
           msg.append((myJobList.getSelectedJobData().getJobTableEntry().get(JOB_SHORT_FORMAT_JOBID_INDEX)).toString());
           msg.append("' ");
           msg.append(myRB.getString("SEL_JOB_DELETED_2"));
           myMessages.setMessage(msg.toString());
        }

        // Recreate the job data list and retrieve the new information.
        // If we removed the last job from the list then we have to formulate
                // our data from scratch.
                if(myJobListHouse.getTotalNumJobs() == 0)
         {
          myJobList = myJobListHouse.initialize(myJobsTableController,
                                                myJobsSelectionModel,
                                                myUser,
                                                    myJobListHouse.getJobFormat(),
                                                    myJobListHouse.getTaskData(),
                                                    null);
          myJobListHouse.start();
         }
                else
                {
                   selectPreviousTableRow(myJobsSelectionModel);
                   myJobListHouse.update();
                   myJobList = myJobListHouse.getUpdate(myJobsTableController, myJobsSelectionModel);
                }

                // Cleared in both branches so the vanished job is not reported again through the
                // selection.
                myJobList.clearSelection();
            } else {
         myJobListHouse.update();
         myJobList = myJobListHouse.getUpdate(myJobsTableController, myJobsSelectionModel);
            }
         }
      }

      myDebug.exit(METHOD_NAME);

   }  //end refreshTasksInfo()

   // iterate selection indices to select a different table row on victim delete.
   private void selectPreviousTableRow(MxDefaultTableSelectionModel tableModel)
   {
      // Returns a row index one above the current first selection, so after a deleted row the
      // selection moves up rather than vanishing. Example: selected row 4 gives row 3 selected.
      int[] indices = tableModel.getSelectedIndicesShim();
      int selectedIndex = 0 ;

      if (indices.length > 0 )
          selectedIndex = indices[0] - 1 ;

      // Row 0 or no selection yields -1 or 0 here; -1 is turned into row 1, the row that slides
      // into the deleted row's place. An empty selection gives index 0 and stays at 0.
      if(selectedIndex < 0)
             selectedIndex = 1 ;
      tableModel.setSelectedIndexShim(selectedIndex, true);
    }

   //---------------------------
   // Refresh all jobs view.
   //---------------------------
   private void refreshJobsInfo()
   {
      String METHOD_NAME = "refreshJobsInfo";

      myDebug.enter(METHOD_NAME);

      // If we have not had a job refresh error, and a job is selected, and
      // the job has disappeared then generate an error.
      if (    (myJobRefreshError == false)
           && (myJobList.isJobSelected() == true)
           && (myJobList.doesSelectedJobStillExist() == false) ) {
     myJobRefreshError = true;

     // Only display an error message if logging was turned on.
     if ( myJobList.getSelectedJobObject().isLogEnabled() == true )
     {
        // Generate a message to the user.
        myDisplayErrorMessage = true;
        myMessages.setMessageType(3);
        StringBuffer msg = new StringBuffer();
        msg.append(myRB.getString("SEL_JOB_DELETED_1"));
        msg.append(" '");
        // The all jobs table uses the long format, with the job id in column 0.
        msg.append((myJobList.getSelectedJobData().getJobTableEntry().get(JOB_LONG_FORMAT_JOBID_INDEX)).toString());
        msg.append("' ");
        msg.append(myRB.getString("SEL_JOB_DELETED_2"));
        myMessages.setMessage(msg.toString());
     }

     // Recreate the job data list and retrieve the new information.
     // If we removed the last job from the list then we have to formulate
             // our data from scratch.
             if(myJobListHouse.getTotalNumJobs() == 0)
      {
       myJobList = myJobListHouse.initialize(myJobsTableController,
                                             myJobsSelectionModel,
                                              myUser,
                                                 myJobListHouse.getJobFormat(),
                                                 myJobListHouse.getTaskData(),
                                                 null);
       myJobListHouse.start();
      }
             else
             {
                selectPreviousTableRow(myJobsSelectionModel);
                myJobListHouse.update();
       myJobList = myJobListHouse.getUpdate(myJobsTableController, myJobsSelectionModel);
             }

             myJobList.clearSelection();
         } else {
      myJobListHouse.update();
      myJobList = myJobListHouse.getUpdate(myJobsTableController, myJobsSelectionModel);
         }

      myDebug.exit(METHOD_NAME);

   }  //end refreshJobsInfo()

   //--------------------------------------
   // Method to return state flag.
   //--------------------------------------
   public boolean isTaskListShowing ()
   {
      return myTaskListSelected;
   }  //end isTaskListShowing()

   //--------------------------------------
   // Method to return messages to client.
   //--------------------------------------
   public MxTaskAndJobMessages getMessages ()
   {
      return myMessages;
   }  //end getMessages()

   //--------------------------------------
   // Method to set messages to client.
   //--------------------------------------
   public void setMessages (
      MxTaskAndJobMessages messages
   )
   {
      myMessages = messages;
   }  //end setMessages(...)

   //--------------------------------------
   // Method to get number of jobs.
   //--------------------------------------
   public int getNumJobs ()
   {
      return myJobList.numJobs();
   }  //end getNumJobs()

   public int getTotalNumJobs()
   {
          return myJobListHouse.getTotalNumJobs() ;
   }

   //--------------------------------------
   // Method to get number of tasks.
   //--------------------------------------
   public int getNumTasks ()
   {
      return myTaskList.numTasks();
   }  //end getNumTasks()

   public int getTotalNumTasks()
   {
           return myTaskListHouse.getTotalNumTasks() ;
   }
   //-----------------------------------------------------------------
   // Method to return the table Controller for the tasks table view.
   //-----------------------------------------------------------------
   public MxTableController getTasksTableController() {
      return myTasksTableController;
   }  //end getTasksTableController()

   //-----------------------------------------------------------------
   // Method to return the table view of the tasks table.
   //-----------------------------------------------------------------
   public MxTableView getTasksTableView() {
      return myTasksTableView;
   }  //end getTasksTableView()

   //-----------------------------------------------------------------
   // Method to return the table controller for the jobs table view.
   //-----------------------------------------------------------------
   public MxTableController getJobsTableController() {
      return myJobsTableController;
   }  //end getJobsTableController()

   //-----------------------------------------------------------------
   // Method to return the table view of the jobs table.
   //-----------------------------------------------------------------
   public MxTableView getJobsTableView() {
      return myJobsTableView;
   }  //end getJobsTableView()

   //-----------------------------------------------------------------
   // Method to return the resource bundle for any localized strings.
   //-----------------------------------------------------------------
   public MxTaskAndJobResourceBundle getRB () {
      return myRB;
   }  //end getRB()

   //-----------------------------------------------------------------
   // Method to set the job formatter of the current task specified
   // by its full qualified ID of package name and class name.
   //-----------------------------------------------------------------
   private void getToolJobFormatter(String jobFormatter) {
      // Cleared first so any failure to load or cast the named class falls back to the default
      // formatter below.
      myJobFormatter = null;

      if ( (jobFormatter != null) && (!jobFormatter.equals("")) ) {
     try {
       // The name must be a fully qualified class with a public no-arg constructor that extends
       // MxBaseJobFormatter; any failure, including ClassCastException, is caught and printed.
       Class t = Class.forName(jobFormatter);
       myJobFormatter = (MxBaseJobFormatter) t.newInstance();
     } catch (Throwable e) {
       System.out.println("getToolJobFormatter() failed: " + e);
       e.printStackTrace();
     }
      }

      // No formatter available, use the default.
      if (myJobFormatter == null) {
     myJobFormatter = new MxDefaultJobFormatter();
      }

   }  //end getToolJobFormatter()

   //-----------------------------------------------------------------
   // Method to return the state of the task buttons.
   //-----------------------------------------------------------------
   public boolean []  getButtonStateForSelectedTask()
   {
      // The shared array is reset to all false on every call, so callers holding the returned
      // array see the new states.
      boolean enable = false;
      // Set all buttons as disabled.
      for (int i=0; i< NUM_ALL_TASKS_BUTTONS; i++) {
         mySelectedTaskButtonStates[i] = enable;
      }

      if (myTaskList.isTaskSelected() == true) {

         //----------------------------------------------------------
         // Run Now Button.
         //----------------------------------------------------------
         // Allow run now if the selected task is not running, not disabled
         // and not criteria driven.
         enable =     (myTaskList.isSelectedTaskRunning() == false)
                   && (myTaskList.isSelectedTaskDisabled() == false)
               && (myTaskList.isSelectedTaskCriteriaDriven() == false);
         mySelectedTaskButtonStates[RUN_NOW_TASK_BUTTON_INDEX] = enable;

         //----------------------------------------------------------
         // Edit Task Button.
         //----------------------------------------------------------
         // Allow task edit if the selected task was created by the current user
         // or has task modification privilege.
         enable =     (myTaskList.isSelectedTaskOwnedByUser() == true)
                   || (myUser.getMxUser().hasPrivilege(MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE));
         mySelectedTaskButtonStates[EDIT_TASK_BUTTON_INDEX] = enable;

         //----------------------------------------------------------
         // Delete Task Button.
         //----------------------------------------------------------
         // Allow task delete if the selected task was defined by the operating environment.
         enable =    (myTaskList.isSelectedTaskSystemDefined() == true);

     mySelectedTaskButtonStates[DELETE_TASK_BUTTON_INDEX] = enable;

      }

      return mySelectedTaskButtonStates;

   }  //end getButtonStateForSelectedTask()

   //-----------------------------------------------------------------
   // Method to return the state of the job buttons.
   //-----------------------------------------------------------------
   public boolean []  getButtonStateForSelectedJob()
   {
      // Set all buttons as disabled.
      for (int i=0; i< NUM_JOB_BUTTONS; i++) {
         mySelectedJobButtonStates[i] = false;
      }

      if (myJobList.isJobSelected() == true) {

         //----------------------------------------------------------
         // Stop Job Button.
         //----------------------------------------------------------
         boolean selectedJobRunning = myJobList.isSelectedJobRunning();
         mySelectedJobButtonStates[STOP_JOB_BUTTON_INDEX] = selectedJobRunning;

         //----------------------------------------------------------
         // Delete Job Button
         //----------------------------------------------------------
        mySelectedJobButtonStates[DELETE_JOB_BUTTON_INDEX] = true;
      }

      return mySelectedJobButtonStates;

   }  //end getButtonStateForSelectedJob()

   //--------------------------------------------------------------
   // Method called when a task selection change occurs in client.
   //--------------------------------------------------------------
   public synchronized boolean selectTask (String taskID)
   {
      boolean success = false;

      // Find the task id that is being selected.
      MxObjectID taskToSelect = new MxObjectID(new MxGUID(taskID));
      List tasks = myTaskList.getAllTaskData();
      for (int i=0; i < tasks.size(); i++) {
         MxTaskData data = (MxTaskData) tasks.get(i);
         if (taskToSelect.equals(data.getTaskID())) {
            myTaskList.selectTask(i);
            success = true;
            break;
         }
      }

      return success;

   }

   //--------------------------------------------------------------
   // Method called when a task selection change occurs in client.
   //--------------------------------------------------------------
   public boolean selectTask ()
   {

      String METHOD_NAME = "selectTask()";

      myDebug.enter(METHOD_NAME);

      boolean success = false;

      // Reset the formatter since we are no longer looking at jobs
      // for the currently selected task.
      myJobFormatter = null;

    // Guard against the task list being updated while we change the job list view.
    synchronized (mySyncObject) {

      if (myTaskList.numTasks() > 0) {
         // Select the requested task.
         int indices[] =       myTasksSelectionModel.getSelectedIndices();

       if ( indices.length > 0 )
          if (myTaskList.selectTask(indices[0]))
           {
             // Get the selected task data.
             MxTaskData taskData = myTaskList.getSelectedTaskData();

           // Get the job data associated with this task.
           myJobListHouse.initialize(myJobsTableController,
                                     myJobsSelectionModel,
                           myUser,
                                     0,
                                    taskData,
                           null);
           myJobListHouse.start() ;

           myJobList = myJobListHouse.getUpdate(myJobsTableController,
                                                myJobsSelectionModel);

           // Retrieve the associated tool's job formatter if there is one.
           getToolJobFormatter(myTaskList.getSelectedTaskObject().getMxTool().getDisplayHandler());

           // Successfully changed state of myTaskList and job list.
           success = true;
           }
     }
     else
     {
        // Since we've removed our last one, we need to clear the selection.
           myTaskList.clearSelection();
        }
    } // End synchronized

      myDebug.exit(METHOD_NAME);

      return success;

   }  //end selectTask()

   //--------------------------------------------------------------
   // Method called when a job selection change occurs in client.
   //--------------------------------------------------------------
   public boolean selectJob ()
   {

      String METHOD_NAME = "selectJob()";

      myDebug.enter(METHOD_NAME);

      boolean success = false;

    // Guard against the job list being updated while we are getting
    // a handle on it to view its output.
    synchronized (mySyncObject) {

      if (myJobList.numJobs() > 0) {
         // Select the requested job.
         int indices[] =       myJobsSelectionModel.getSelectedIndices();

       if ( indices.length > 0 )
          if (myJobList.selectJob(indices[0]))
           {
            // If we are viewing the all jobs table view then let us set the
            // formatter based on the tool associated with this job.
            if ( myJobList.getJobFormat() == 1 )
            {
               MxTool tool = getSelectedJobMxTool();
               if (tool != null)
                  getToolJobFormatter(tool.getDisplayHandler());
            }

                  // Successfully changed state of the job list.
                  success = true;
               }
           }
      else
      {
         myJobList.clearSelection();
      }

    } // End synchronized


      myDebug.exit(METHOD_NAME);

      return success;

   }  //end selectJob()

   //-------------------------------------------
   // Return the tool associated with a job.
   //-------------------------------------------
   private MxTool getSelectedJobMxTool ()
   {
      MxJob jobObj = myJobList.getSelectedJobObject();
      TaskObject taskObj = myJobList.getSelectedJobParentTask();

      MxTool tool = null;

      // Jobs with no parent task look their tool up by name; any lookup failure leaves the tool
      // null.
      if (taskObj == null) {

     try {
       String toolName = jobObj.getToolName();
       MxToolName mxToolName = new MxToolName(toolName);
       MxObjectID mxToolID = new MxObjectID(mxToolName);
       tool = myToolClient.getTool(mxToolID);
     } catch (Throwable e) { }

      } else {
         tool = taskObj.getMxTool();
      }

      return tool;

   } // end getSelectedJobMxTool()

   //--------------------------------------------------------------
   // Return errors noted on last refresh of task and job lists.
   //--------------------------------------------------------------
   public boolean getTaskRefreshError() {
      return myTaskRefreshError;
   }  //end getTaskRefreshError()

   public boolean getJobRefreshError() {
      return myJobRefreshError;
   }  //end getJobRefreshError()

   public boolean getDisplayError() {
   return myDisplayErrorMessage;
   }  //end getDisplayError()

   //--------------------------------------------------------------
   // Dump instance task result info to browser.
   //--------------------------------------------------------------

   public void dumpTaskInstanceResultInfo(JspWriter out) {
     myJobList.dumpSelectedJobResultInfo(out);
   }

   //--------------------------------------------------------------
   // Dump task result info to browser.
   //--------------------------------------------------------------
   public void dumpTaskResultInfo(JspWriter out) {
     myTaskList.dumpSelectedTaskResultInfo(out);
   }

   //--------------------------------------------------------------
   // Method to cancel the selected job, or stop.
   //--------------------------------------------------------------
   public boolean stopJob (boolean killJob)
   {
      String METHOD_NAME = "stopJob()";

      myDebug.enter(METHOD_NAME);

      boolean success = true;

      // Stop the job.
      try {
     // Runs outside mySyncObject, so the timer may refresh the job list at the same time.
     myJobClient.cancelJob(myJobList.getSelectedJobData().getJobID(), killJob);
      } catch (Throwable e) {
         e.printStackTrace();
         success = false;
         myMessages.setMessageType(3);
         myMessages.setMessage(e.getLocalizedMessage());
      }

      // Refresh the job list if the job was stopped.
      if (success) {

     // Refresh the lists to reflect the job's new state.
     myJobListHouse.update();
     myJobList = myJobListHouse.getUpdate(myJobsTableController, myJobsSelectionModel);
      }

      myDebug.exit(METHOD_NAME);

      return success;

   }  //end stopJob()

   //--------------------------------------------------------------
   // Method to delete the selected job.
   //--------------------------------------------------------------
   public boolean deleteJob ()
   {
      String METHOD_NAME = "deleteJob()";

      myDebug.enter(METHOD_NAME);

      boolean success = true;

      // Delete the job.
      String jobID = myJobList.getSelectedJobObject().getJobID();
      try {
         myJobClient.deleteJob(jobID);
      } catch (MxInvalidJobIDException ex) {
         success = false;
         myMessages.setMessageType(3);
         myMessages.setMessage(ex.getLocalizedMessage());
      } catch (Throwable e) {
         System.out.println("deleteJob() threw exception --> " + e.getClass());
         success = false;
         myMessages.setMessageType(3);
         // Some exceptions carry no message, so the class name is shown instead of null.
         myMessages.setMessage(e.getLocalizedMessage() == null ? e.getClass().toString() : e.getLocalizedMessage());
      }

      // Update lists if the deletion was successful.
      if (success) {

         // Synchronize this with joblist change when refreshing.
         synchronized(mySyncObject) {

        // Deselect the job so we can get info from the server about all jobs.
            myJobList.clearSelection();

        // If we removed the last job from the list then we have to formulate
        // our data from scratch.
        if(myJobListHouse.getTotalNumJobs() == 0)
        {
           myJobList = myJobListHouse.initialize(myJobsTableController,
                                                 myJobsSelectionModel,
                  myUser,
                                     myJobListHouse.getJobFormat(),
                                     myJobListHouse.getTaskData(),
                                     null);
           myJobListHouse.start();
        }
        else
        {
           selectPreviousTableRow(myJobsSelectionModel);
           myJobListHouse.update();
           myJobList = myJobListHouse.getUpdate(myJobsTableController, myJobsSelectionModel);
        }

         } // End synchronized
      }

      myDebug.exit(METHOD_NAME);

      return success;

   }  //end deleteJob()

   //--------------------------------------------------------------
   // Method to delete the selected task if it can be deleted.
   //--------------------------------------------------------------
   public boolean deleteTask ()
   {
      String METHOD_NAME = "deleteTask()";

      myDebug.enter(METHOD_NAME);

      boolean success = true;

    // Delete the task.
    MxObjectID taskID = myTaskList.getSelectedTaskObject().getObjectID();

    // Retrieve the Query Id associated with TB Task
    int qID = 0;
      try
      {
    // The query id is read before deleting, as the task record it comes from is gone afterwards.
    qID = myTaskClient.getTask(taskID).getQueryId();
    myTaskClient.deleteTask(taskID);
    }
    catch (UndefinedTaskException ex)
      {
    // An undefined task is ignored.
      }
      catch (Throwable e)
    {
       success = false;
       myMessages.setMessageType(3);
       myMessages.setMessage(e.getLocalizedMessage());
    }

    // Runs whether or not the delete succeeded; a failed removal of the query is ignored.
    MxListToSystemNames names = new MxListToSystemNames(myUser, qID);

    // Remove Query associated with TaskWizard Tasks
    if(names.isTaskWizardQuery())
    {
       try
       {
      myQueryClient.removeQuery(qID, myUser.getLocale());
        }
    catch(Throwable e){ /*do nothing if it fails*/}
    }

    if (success) {
    // Synchronize this with task list change when refreshing.
        synchronized(mySyncObject) {

            // Deselect the task so we can get info from the server about all tasks.
            myTaskList.clearSelection();

            // If we removed the last task from the list then we have to formulate
      // our data from scratch.
      if(myTaskListHouse.getTotalNumTasks() == 0)
      {
             myTaskList = myTaskListHouse.initialize(myTasksTableController,
                                                     myTasksSelectionModel,
                     myUser,
                                                         null);
         myTaskListHouse.start();
      }
      else
      {
         selectPreviousTableRow(myTasksSelectionModel);
             myTaskListHouse.update();
             myTaskList = myTaskListHouse.getUpdate(myTasksTableController, myTasksSelectionModel);
      }
        } // End synchronized
      }

      myDebug.exit(METHOD_NAME);

      return success;

   }  //end deleteTask()

   //--------------------------------------------------------------
   // Checks whether the task may be run, by previewing its tool
   // for the current user or the named user.
   //--------------------------------------------------------------
   private boolean authorizeTask( TaskObject taskObj, String user )
   {
      boolean success = true;
      MxRunnableTask runnable = null;

      // Skip authorization step if task is system defined.
      if (taskObj.getIsSystemDefined() == true)
         return success;

      try {
         runnable = MxRunnableTaskFactory.getInstance(taskObj);
      }
      catch(Throwable e) {
         success = false;
      }

      if (success) {
         try {
        // A null user previews the tool as the current user; otherwise as the named user. Any
        // exception means not allowed.
        if (user == null) {
           myTaskClient.previewTool(runnable);
        } else {
           MxUserName userName = new MxUserName(user);
           myTaskClient.previewToolForUser(runnable, userName);
        }
         }
         catch(Throwable e) {
            success = false;
         }
      }

      return success;

   }  //end authorizeTask()

   //--------------------------------------------------------------
   // Method to run the selected task.
   //--------------------------------------------------------------
   public boolean runTaskNow()
   {
      String METHOD_NAME = "runTaskNow()";

      myDebug.enter(METHOD_NAME);

      boolean success = false;

      // Check if the user has permission to run the task.
      TaskObject taskObj = myTaskList.getSelectedTaskObject();

      if (authorizeTask( taskObj, null ) == false) {
         myMessages.setMessageType(3);
     myMessages.setMessage(myRB.getString("NO_AUTH_ERROR_1"));
         // Returns before the debug exit call on this path.
         return success;
      }

      try {
     myTaskClient.manuallyRunTask(myTaskList.getSelectedTaskData().getTaskID());
     success = true;
      } catch (Throwable e) {
     System.out.println("myTaskController.manuallyRunTask() failed: " + e);
     e.printStackTrace();
     myMessages.setMessageType(3);
     myMessages.setMessage(e.getLocalizedMessage());
      }

      // Update the task using a new model because a new job is running and
      // we want to reflect that.
      if (success) {

         synchronized(mySyncObject) {
          // Refresh the lists to reflect the new job.
          myTaskListHouse.update();
          myTaskList = myTaskListHouse.getUpdate(myTasksTableController, myTasksSelectionModel);
          myJobListHouse.update();
          myJobList = myJobListHouse.getUpdate(myJobsTableController, myJobsSelectionModel);
         } // End synchronized
      }

      myDebug.exit(METHOD_NAME);

      return success;

   }  //end runTaskNow()

   //-----------------------------------------------------------------
   // Method to return the job formatter of the current task.
   //-----------------------------------------------------------------
   public MxBaseJobFormatter getJobFormatter() {
      return myJobFormatter;
   }

   //-----------------------------------------------------------------
   // Method to dump content from the selected job formatter.
   //-----------------------------------------------------------------
   public void dumpJobFormatter(JspWriter out) {
      MxJob  theJob = myJobList.getSelectedJobObject();

      if (theJob == null) {
         return;
      }

      // Check for log exceptions first, then job formatter.
      if ( (theJob.getExceptionText() != null) &&
           (!theJob.getExceptionText().equalsIgnoreCase("")) ) {
     dumpJobExceptionText(theJob, out);
      } else {

    if (myJobFormatter == null) {
       return;
    }

    // The default formatter gets this object's time stamp so links it builds point back to the
    // same table context.
    if (myJobFormatter instanceof MxDefaultJobFormatter) {
       MxDefaultJobFormatter jf = (MxDefaultJobFormatter) myJobFormatter;
       jf.setReplace(true);
       jf.setTimeStamp(myTimeStamp);
    }

    myJobFormatter.getHTML(theJob,
                           out,
                     myUser.getLocale(),
                                   myUser.getTimeZone(),
                               myUser.getMxUser(),
                               1);

      }
   }  //end dumpJobFormatter()

   //-----------------------------------------------------------------
   // Method to dump log exception text that pre-empted any expected
   // output from the job formatter.
   //-----------------------------------------------------------------
   private void dumpJobExceptionText(
      MxJob   job,
      JspWriter        out
   ) {
      StringBuffer buf = new StringBuffer();

      buf.append("<html>");
      buf.append("<head>");
      buf.append("<meta http-equiv='content-type' content='text/html; charset=UTF-8'>");
      buf.append("</head>");
      buf.append("<body>");
      buf.append("<br>");
      buf.append("<table border='0' cellpadding='0' cellspacing='0' style='width:100%'>");
      buf.append("<tr>");
      buf.append("<td nowrap>");
      buf.append("<b>");
      buf.append(myRB.getString("FAILURE_EXCEPTION"));
      buf.append(":</b>&nbsp;");
      buf.append("</td>");
      buf.append("<td nowrap style='width:100%'>");
      // Exception text is escaped, since it comes from the job and would otherwise be read as
      // markup.
      buf.append(htmlEncode(job.getExceptionText()));
      buf.append("</td>");
      buf.append("</tr>");
      buf.append("</table>");
      buf.append("</body>");
      buf.append("</html>");

      try {
     out.println(buf.toString());
      } catch (Throwable e) {
         System.out.println("out.println() failed: " + e);
     e.printStackTrace();
      }

   }  //end dumpJobExceptionText()

   //-----------------------------------------------------------------
   // Encodes plain text for inclusion in HTML content.
   //-----------------------------------------------------------------
   private static String htmlEncode(String text) {
      if (text == null) {
         return "";
      }
      StringBuffer sb = new StringBuffer(text.length());
      for (int i = 0; i < text.length(); i++) {
         char c = text.charAt(i);
         switch (c) {
            // '&' must map first in meaning so that entities written by later cases are not
            // escaped twice; since each char is mapped once, output is never re-scanned.
            case '&':  sb.append("&amp;");  break;
            case '<':  sb.append("&lt;");   break;
            case '>':  sb.append("&gt;");   break;
            case '"':  sb.append("&quot;"); break;
            case '\'': sb.append("&#39;");  break;
            default:   sb.append(c);        break;
         }
      }
      return sb.toString();
   }  //end htmlEncode()

   //-------------------------------------------------------------
   // Accessor methods for the task/job lists.
   //-------------------------------------------------------------
   public boolean isSelectedJobRunning() {
      return myJobList.isSelectedJobRunning();
   }

   // --------------------------------------------------
   // returns true if the selected job's tool is an MSA, SSA or app launch
   // command tool and its command type is X Windows.
   // --------------------------------------------------
   public boolean isSelectedJobXWindows ()
   {
      boolean isXWindow = false;

      if (myJobList.isJobSelected() == false)
         return isXWindow;

      MxJob theJob = myJobList.getSelectedJobObject();
      String toolName = theJob.getToolName();
      MxTool tool = null;

        try {
                MxToolName mxToolName = new MxToolName(toolName);
                MxObjectID mxToolID = new MxObjectID(mxToolName);
                tool = myToolClient.getTool(mxToolID);
            } catch (Throwable e) { }
    if (tool != null &&
        ((tool instanceof MxMSACommandTool) ||
         (tool instanceof MxSSACommandTool) ||
         (tool instanceof MxAppLaunchTool))) {
      MxCommandTool cmdTool = (MxCommandTool) tool;
          // Only MSA, SSA and app launch tools are checked, and only the exact lower-case type
          // "x-window" counts.
          isXWindow = "x-window".equals(cmdTool.getCommandType());
    }

      return isXWindow;
   }
   public boolean isSelectedTaskRunning() {
      return myTaskList.isSelectedTaskRunning();
   }

   public String getSelectedTaskName() {
      TaskObject taskObj = myTaskList.getSelectedTaskObject();

      return (taskObj == null) ? "" : taskObj.getNameString() ;
   }

   public String getSelectedTaskToolID() {
      return myTaskList.getSelectedTaskObject().getMxTool().getGUID().toString();
   }

   public synchronized String getSelectedTaskMxParams() {

        // Result unused; InvalidCharCheck.bsEscape() below is called statically.
        new InvalidCharCheck();
        TaskObject taskObj = myTaskList.getSelectedTaskObject();

        if (taskObj == null) return null;

        TaskUserParameters paramObj = taskObj.getToolParameters();

        if (paramObj == null) return null;

        // Assumes the tool parameters are command tool parameters; any other type throws
        // ClassCastException.
        CommandToolParameters toolParams = (CommandToolParameters) paramObj;

        List args = toolParams.getArgumentValues();
        StringBuffer urlParams = new StringBuffer();

        // Parameters are numbered from 0, e.g. two arguments "a" and "b\"c" give
        // "&PARAM_0=a&PARAM_1=" followed by the escaped second value, then "&end=1".
        for (int i=0; i<args.size(); i++) {
      urlParams.append("&PARAM_");
      urlParams.append(i);
      urlParams.append("=");

      String temp = InvalidCharCheck.bsEscape((String)args.get(i));

      // Escape double quotes with a backslash.
      StringBuffer tempBuf = new StringBuffer();

        for (int j=0;j<temp.length();j++)
        {
            // Each double quote gets a backslash in front of it, after bsEscape has run, so a
            // quote becomes \".
            if ( temp.charAt(j) == '"' )
                tempBuf.append("\\");

            tempBuf.append(temp.charAt(j));
        }
      urlParams.append(tempBuf);
        }

        urlParams.append("&end=1");

        return urlParams.toString();

   }

   public synchronized String getSelectedTaskScheduleOptions() {

    StringBuffer     urlParams = new StringBuffer(200);
        TaskObject    taskObj  = myTaskList.getSelectedTaskObject() ;
        ScheduleObject schedObj = taskObj.getSchedule();

        urlParams.append(getScheduleType(schedObj));
        urlParams.append(getCheckBoxOptions(schedObj));
        return urlParams.toString();
   }

   public synchronized String getSelectedTaskScheduleTimeFilter() {

    ScheduleObject sched = myTaskList.getSelectedTaskObject().getSchedule();
        String tf = null;

        if(sched.getIsTimeFilterEnabled() == true)
        {
            tf =  getFilterName(sched);
        }
        return tf;
   }

   private String getCheckBoxOptions(ScheduleObject schedObj)
   {
     StringBuffer  urlParams = new StringBuffer();

     if(schedObj.getShouldRunOnStartup())
     {
        urlParams.append("&runOnStartup=");
         urlParams.append("1");
     }

     if(schedObj.getScheduleIsDisabled())
     {
        urlParams.append("&disableTask=");
         urlParams.append("1");
     }

     return urlParams.toString();

   }

   // Returns the TimeFilter Display Name
   private String getFilterName(ScheduleObject schedObj)
   {
     String filterName = schedObj.getTimeFilterName();
     String filterDisplayName = null;

      if((filterName != null) && !filterName.equals(""))
      {
         try
         {
            List timeFilters =  myUser.getTaskCtlr().getTimeFilterList();
            for(int i=0; i< timeFilters.size(); i++)
            {
               TimeFilter tf =  (TimeFilter) timeFilters.get(i);
               if(tf.getName().equalsIgnoreCase(filterName))
               {
                  filterDisplayName = tf.getDisplayName();
                  break;
               }
            }
         }catch(Throwable e) {}
      }
      return filterDisplayName;
   }

   public String getIntervalDateAndTime(ScheduleObject schedObj, int format)
   {
      Calendar cal = schedObj.getTimeShouldRunAt();
      StringBuffer url = new StringBuffer("");

      // Convert the string to Date and format to Locale sensitive string.
      Date date = cal.getTime();
      DateFormat dateFormat =  SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT,
                               SimpleDateFormat.SHORT,myUser.getLocale());

      dateFormat.setTimeZone(myUser.getTimeZone());

      String dateString = dateFormat.format(date);
      // Relies on SHORT date and time being separated by spaces: tokens are date, time and, in
      // 12-hour locales, an AM/PM marker. E.g. "3/5/10 2:30 PM" gives date "3/5/10", time "2:30",
      // marker "PM". A locale with no space in its output makes tokens[1] throw.
      String[] tokens = dateString.split(" ");

      if( format == DATE_AND_TIME)
      {
         // TIME_ONLY adds no date or day, only the time and marker below.
         url.append("&intervalDate=" + tokens[0]);
      }
      if(format == DOW_AND_TIME)
      {
         url.append("&intervalDOW=" + schedObj.getExecutionDay());
      }
      if(format == DOM_AND_TIME)
      {
         url.append("&intervalDOM=" + schedObj.getExecutionDay());
      }

      url.append("&intervalTime=" + tokens[1]);

      if( tokens.length == 3)
      {

         // Any third token other than "am" in any case is sent as PM.
         if(tokens[2].equalsIgnoreCase("am"))
         {
            url.append("&intervalAM=AM");
         }
         else
         {
            url.append("&intervalAM=PM");
         }
      }

      return url.toString();
   }

   //Run Until date and Until Time
   public String getRunUntilDateAndTime(ScheduleObject schedObj)
   {
      Calendar cal = schedObj.getWhenToStop();
      if(cal == null) return "";

      // A stop time of 0 ms counts as no end date, like null.
      if(cal.getTimeInMillis() == 0) return "";
      StringBuffer url = new StringBuffer("");

      Date date = cal.getTime();
      DateFormat dateFormat =  SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT,
                               SimpleDateFormat.SHORT,myUser.getLocale());

      dateFormat.setTimeZone(myUser.getTimeZone());

      String dateString = dateFormat.format(date);
      String[] tokens = dateString.split(" ");

      url.append("&runUntilDate=" + tokens[0]);
      url.append("&runUntilTime=" + tokens[1]);

      if( tokens.length == 3)
      {
         if(tokens[2].equalsIgnoreCase("am"))
         {
            url.append("&runUntilAM=AM");
         }
         else
         {
            url.append("&runUntilAM=PM");
         }
      }
      return url.toString();
   }

   private String getScheduleType(ScheduleObject schedObj)
   {
      // Schedule types: 1 meet criteria, 2 not meet criteria, 4 periodical,
      // anything else is manual.

      StringBuffer schedType = new StringBuffer();
      switch(schedObj.getScheduleType())
      {
         case 1:
            schedType.append("&scheduleType=meetCriteria");
            break;
         case 2:
            schedType.append("&scheduleType=notMeetCriteria");
            break;
         case 4:
            int intervalType = schedObj.getIntervalType();
            // Interval types 7 and 8 are both sent as a one-off run with form interval type 5 and
            // a full date and time.
            if(intervalType == 8 ||
                  intervalType == 7)
            {
               schedType.append("&scheduleType=once");
               schedType.append("&intervalType=5");
               schedType.append(getIntervalDateAndTime(schedObj, DATE_AND_TIME));
            }
            else
            {
               schedType.append("&scheduleType=periodical");
               schedType.append(getSchedInterval(schedObj));
               // Maps the schedule interval type 1 to 6 to form interval types 0 to 4; 3 and 4
               // both map to 2. Unlisted types add no interval type but still get interval, end
               // date and run count.
               switch(intervalType)
               {
                  case 1:
                     schedType.append("&intervalType=0");
                     break;
                  case 2:
                     schedType.append("&intervalType=1");
                     break;
                  case 3:
                  case 4:
                     schedType.append("&intervalType=2");
                     schedType.append(getIntervalDateAndTime(schedObj, TIME_ONLY));
                     break;
                  case 5:
                      schedType.append("&intervalType=3");
                      schedType.append(getIntervalDateAndTime(schedObj, DOW_AND_TIME));
                     break;
                  case 6:
                      schedType.append("&intervalType=4");
                      schedType.append(getIntervalDateAndTime(schedObj, DOM_AND_TIME));
                     break;
               }

               schedType.append(getRunUntilDateAndTime(schedObj));

               // A max run count of 0 is left out of the parameters.
               if(schedObj.getMaxRunCount() != 0)
               {
                  schedType.append("&maxRuns="+ schedObj.getMaxRunCount());
               }
            }
            break;
         default:
            schedType.append("&scheduleType=manual");
            break;
      }
      return schedType.toString();
   }

   public String getSchedInterval(ScheduleObject schedObj) {
      return ("&interval=" + String.valueOf(schedObj.getInterval()));
   }

   public String getSelectedTaskID() {
      TaskObject taskObj = myTaskList.getSelectedTaskObject();

      return (taskObj == null) ? ""
                            : taskObj.getObjectID().toString() ;
   }

   //--------------------------------------
   // Method to get the selected task object.
   //--------------------------------------
   protected TaskObject getSelectedTaskObject()
   {
      return myTaskList.getSelectedTaskObject();
   }  //end getSelectedTaskObject()


   public int getSelectedJobParentTaskCanBeKilled()
   {
    TaskObject taskObj = myJobList.getSelectedJobParentTask();
    MxTool tool = taskObj.getMxTool();
    int killStatus = NO_EXPLICIT;
    // No attribute gives NO_EXPLICIT, "true" in any case gives CANCEL_KILL, any other value gives
    // CANCEL. Throws if the selected job has no parent task.
    String explicit = tool.getClientAttribute("can-be-killed");

    if ( explicit != null )
    {
        if (explicit.equalsIgnoreCase("true"))
            killStatus = CANCEL_KILL;
        else
            killStatus = CANCEL;
    }
    return killStatus;

   }  //end getSelectedJobParentTaskCanBeKilled()

   public int getSelectedJobParentTaskType()
   {
   return myJobList.getSelectedJobParentTaskType();
   }  //end getSelectedJobParentTaskType()

   public String getSelectedJobID ()
   {
      MxJobData jobData = myJobList.getSelectedJobData();
      // Returns the base id from MxJobIDUtil, not the full id stored with the job.
      return (jobData == null) ? null : MxJobIDUtil.getBaseJobID(jobData.getJobID());
   }

}  //end class MxTaskAndJobInstance
