package com.hp.mx.portal.taskandjob;

import com.hp.mx.portal.ui.MxInstanceRepository;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * MxTaskAndJob keeps a list of MxTaskAndJobInstance objects with 1) an
 * identifier used to lookup the instance and 2) an Object (the instance itself).
 *
 * @see MxTaskAndJobInstance
 */
public class MxTaskAndJob extends MxInstanceRepository
   {
   // Debug info
   private static final DebugSubsystem myDebug =
      DebugOutput.getDebugSubsystem("TaskAndJob","");

   // The help id for the All Tasks page
   private static final String ALL_TASKS_HELP_ID =
      "manageTasks_allScheduledTaskPage";

   // The help id for the All Jobs page
   private static final String ALL_JOBS_HELP_ID =
      "manageTasks_scheduled_viewResults";

   // The identifier used to lookup an MxTaskAndJobInstance object
   // which has the default formatters for task and job table entries
   public static final String DEFAULT_FORMATTER = "defaultFormatter";

   // Messages
   private MxTaskAndJobMessages myMessages = new MxTaskAndJobMessages();


   /**
    * Returns the help id for the All Tasks page.
    * @return the help id.
    */
   public String getAllTasksHelpID()
      {
      return ALL_TASKS_HELP_ID;
      }


   /**
    * Returns the help id for the All Jobs page.
    * @return the help id.
    */
   public String getAllJobsHelpID()
      {
      return ALL_JOBS_HELP_ID;
      }


   /**
    * Returns the message object
    * @return the message object.
    */
   public MxTaskAndJobMessages getMessages()
      {
      return myMessages;
      }

   /**
    * Initializes the data necessary for the All Tasks page
    * @param loginBean the user information (user name, roles, etc.)
    * @param taskToSelect the current task name (before going into the
    * individual tasks pages). When coming back, the table entry regarding this
    * task will be reselected.
    * @param timeStamp used as an identifier to lookup an MxTaskAndJobInstance
    * object
    * @return an MxTaskAndJobInstance object. 
    */   
   public MxTaskAndJobInstance initializeAllTasks(MxLoginBean loginBean,
						  String taskToSelect,
						  String timeStamp)
      {
      String METHOD_NAME = "initializeAllTasks()";
      myDebug.enter(METHOD_NAME);

      // The timeStamp is both the id of the instance and the key it is stored under, so a repeated
      // timeStamp replaces the earlier instance.
      MxTaskAndJobInstance inst = new MxTaskAndJobInstance(timeStamp);    
      inst.initializeAllTasks(loginBean, taskToSelect);
      putInstance(inst,timeStamp);

      myDebug.exit(METHOD_NAME);
      return inst;
      }


   /**
    * Initializes the data necessary for the All Jobs page
    * @param loginBean the user information (user name, roles, etc.)
    * @param jobToSelect the current job name (before going into the
    * individual job page). When coming back, the table entry regarding this
    * job will be reselected.
    * @param timeStamp used as an identifier to lookup an MxTaskAndJobInstance
    * object
    * @return an MxTaskAndJobInstance object.    
    */   
   public MxTaskAndJobInstance initializeAllJobs(MxLoginBean loginBean,
						 String jobToSelect,
						 String timeStamp)
      {
      String METHOD_NAME = "initializeAllJobs()";
      myDebug.enter(METHOD_NAME);

      MxTaskAndJobInstance inst = new MxTaskAndJobInstance(timeStamp);    
      inst.initializeAllJobs(loginBean, jobToSelect);
      putInstance(inst,timeStamp);
 
      myDebug.exit(METHOD_NAME);
      return inst;
      }


   /**
    * Initializes the data necessary for the DEFAULT_FORMATTER id.
    * @param loginBean the user information (user name, roles, etc.)
    * @return an MxTaskAndJobInstance object.    
    */   
   public MxTaskAndJobInstance initializeDefaultFormatter(MxLoginBean loginBean)
      {
      String METHOD_NAME = "initializeDefaultFormatter()";
      myDebug.enter(METHOD_NAME);

      // The default formatter is created once and then reused, and any loginBean passed on a later
      // call is ignored.
      MxTaskAndJobInstance inst = (MxTaskAndJobInstance)getInstance(DEFAULT_FORMATTER);    

      if (inst==null)
	 {
	 // This constructor takes the loginBean and not a timeStamp, unlike the instances for the
	 // pages.
	 inst = new MxTaskAndJobInstance(loginBean);
	 putInstance(inst, DEFAULT_FORMATTER);
	 }
 
      myDebug.exit(METHOD_NAME);
      return inst;
      }

   } // MxTaskAndJob
