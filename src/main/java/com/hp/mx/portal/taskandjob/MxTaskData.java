package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.List;
import java.util.Vector;

/**
 * Class which contains data associated with one task
 *
 */
public class MxTaskData
   {
      // Members  
      private MxJobClient myJobClient = null;
      private MxLoginBean myUser = null;
      private TaskObject myTask = null;
      private MxObjectID myTaskID = null;

      // List of jobs (MxObjectID objects) associated with the
      // task associated with this task data
      private List myJobIDs = new Vector();   
      private MxTaskTableEntry myTaskTableEntry = null;


      /**
       * Constructor
       * @param taskObj the associated task object.
       * @param user the logged in user.
       */
      public MxTaskData(TaskObject taskObj, MxLoginBean user)
         {
         // initialize must come first, since getJobIDs needs myTaskID and myJobClient and
         // formatting needs myTaskTableEntry.
         initialize(taskObj,user);

         // Note - jobs must be gotten first and updated before formatting
         // the task table line, which is based on the task object and
         // all its jobs
         getJobIDs();
         myTaskTableEntry.formatTaskTableLine(myTask,myJobIDs);
         }


      /**
       * Copy Constructor
       * @param taskData the input MxTaskData object to duplicate.
       */
      public MxTaskData(MxTaskData taskData)
         {
         initialize(taskData.myTask,taskData.myUser);

         // Copy other members
         myJobIDs = taskData.myJobIDs;
	 myTaskTableEntry.myTableEntry = taskData.myTaskTableEntry.
	                                 myTableEntry;
         }

	   
      /**
       * Tests the object for equality with another MxTaskData object.
       * The ID for both tasks must be the same for them to be equal.
       * @param o the input object to check against.
       * @return true if the tasks IDs are the same, false otherwise.
       */
      public boolean equals(Object o)
         {
         MxTaskData a = null;
   
         if ((o == null) || !(o instanceof MxTaskData))
            return false;
   
         a = (MxTaskData)o;
   
         // The null checks come first; a null myTaskID on the other object throws
         // NullPointerException.
         if (a.myTaskID.equals(myTaskID))
            return true;
         else
            return false;
         }
        

      /**
       * Initialize common data
       * @param taskObj the associated task object.
       * @param user the logged in user.
       */
      private void initialize(TaskObject taskObj, MxLoginBean user)
	     {
         myUser = user;      

         // Save input task object and its ID (which is used often when
         // getting the task table line and getting its associated job ID list)
         myTask = taskObj;
         // A null taskObj throws NullPointerException here.
         myTaskID = myTask.getObjectID();

         myJobClient = myUser.getJobCtlr();
         myTaskTableEntry = new MxTaskTableEntry(myUser);   
	     }

   
      /**
       * Gets the job IDs associated to the task object
       */
      private void getJobIDs()
         {
         if (myTaskID == null)
            return;

         try
            {
            myJobIDs = myJobClient.getJobIDListForTask(myTaskID);
            }
         catch (Throwable e)
            {
            // On failure the list becomes empty rather than keeping the stale list.
            myJobIDs = new Vector(); 
            }
         }


      /**
       * Gets the job ID list.
       * @return myJobIDs.
       */
      public List getJobIDList()
         {
         return myJobIDs;
         }


      /**
       * Refresh task data
       */
      public void refreshTaskData()
         {
         // Only the job ids are refreshed; the table line isn't formatted again, so it can lag
         // behind until updateTaskData is called.
         getJobIDs();
         }


      /**
       * Updates task data
       * @param taskObj the new task object to update from.
       */
      public void updateTaskData(TaskObject taskObj)
         {
         // Save input task object and its ID (which is used often when
         // getting the task table line and getting its associated job ID list)
         myTask = taskObj;
         myTaskID = myTask.getObjectID();

         // Note - jobs must be gotten first and updated before formatting
         // the task table line, which is based on the task object and
         // all its jobs
         getJobIDs();
         myTaskTableEntry.formatTaskTableLine(myTask,myJobIDs); 
         }


      /**
       * Gets the task table type entry list.
       * @return the table line list of data.
       */
      public List getTaskTableEntry()
         {
         return myTaskTableEntry.getTaskTableLine();
         }


      /**
       * Gets the task object.
       * @return myTask.
       */
      public TaskObject getTaskObject()
         {
         return myTask;
         }


      /**
       * Gets the task ID.
       * @return myTaskID.
       */
      public MxObjectID getTaskID()
         {
         return myTaskID;
         }

   } // MxTaskData
