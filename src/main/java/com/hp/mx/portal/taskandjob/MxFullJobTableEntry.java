/*
 * Builds one six-cell row for the full job table: base job ID, launching task, status with percent
 * complete, run-by user, start time and end time. formatJobTableLine fetches the job and sets the
 * shared fields myJob, myJobID and myBaseJobID, which every cell helper then reads, so the helpers
 * only make sense after that fetch has succeeded. Most cells are wrapped by getUniqueSortingTag
 * keyed on the base job ID. The launching-task cell becomes an HTML link to the task view when the
 * task's tool is visible.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.portal.core.MxTool_i18n;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
* A full job display one line entry.
*/

public class MxFullJobTableEntry extends MxBasicJobTableEntry
{
   private TaskClient myTaskClient = null;

   public MxFullJobTableEntry(MxLoginBean loginBean)
   {
      super(loginBean);
      // Task client used only by getJobLaunchingTask to resolve the job's task ID.
      myTaskClient = myLoginBean.getTaskCtlr();
   }

   public List formatJobTableLine(String jobID)
   {
      myTableEntry = new Vector();

      if (jobID != null)
      {
         myJobID = jobID;

         myBaseJobID = getBaseJobID(myJobID);

         // An invalid ID clears all three fields, so the row stays empty; other failures are only
         // logged, and the row is built if myJob is non-null.
         try
         {
            myJob = myJobClient.getJobSmall(myJobID);
         }
         catch (MxInvalidJobIDException ex)
         {
            myJob = null;
            myJobID = null;
            myBaseJobID = null;
         }
         catch (Throwable e)
         {
            System.out.println("myJobClient.getJob() failed: " + e);
            e.printStackTrace();
         }
         if (myJob != null)
         {
            // Cell order is the column order of the full table and differs from the basic row (end
            // time, status, ID, blank).
            myTableEntry.add(myBaseJobID);
            myTableEntry.add(getJobLaunchingTask());
            myTableEntry.add(getJobStatus(true));
            myTableEntry.add(getJobRunBy());
            myTableEntry.add(getJobStartTime());
            myTableEntry.add(getJobEndTime());
         }
      }
      return (myTableEntry);
   }

   private String getJobStartTime()
   {
      String jobStartTime = "";
      MxJobState_t tState = null;

      try
      {
         tState = myJobClient.getJobState(myJobID);

         // Pending jobs have not started, so their cell is an empty string with no sorting tag.
         if (MxJobState_t.Values.PENDING.equals(tState))
         {
            return (jobStartTime);
         }
      }
      catch (MxInvalidJobIDException ex)
      {
         //Do nothing.  Leave state at NULL
      }
      catch (Throwable e)
      {
         System.out.println("myJobClient.getJobState() failed: " + e);
         e.printStackTrace();
      }

      // tState stays null when the state lookup threw, and the cell is then left empty.
      if (tState != null)
      {
         long startTime = myJob.getStartTime();

         // A start time of zero is shown as the localized NOT_APPLICABLE text instead of a date.
         if (startTime == 0)
         {
            jobStartTime = myRB.getString("NOT_APPLICABLE");
         }
         else
         {
            jobStartTime = buildDateTimeString(new Date(startTime));
         }

         jobStartTime = getUniqueSortingTag(jobStartTime, myBaseJobID.toString(), null);
      }
      return (jobStartTime);
   }

   private String getJobRunBy()
   {
      String jobRunBy = getUniqueSortingTag(myJob.getTaskRunBy(), myBaseJobID.toString(), null);

      return (jobRunBy);
   }

   private String getToolName()
   {
      // Any failure while resolving or localizing the tool yields an empty name rather than an
      // exception.
      String jobToolName = "";

      try
      {
         String toolName = myJob.getToolName();
         MxToolName mxToolName = new MxToolName(toolName);
         MxObjectID mxToolID = new MxObjectID(mxToolName);
         MxTool tool = myLoginBean.getToolCtlr().getTool(mxToolID);

         MxTool_i18n tool_i18n = new MxTool_i18n(tool, myLoginBean.getLocale());

         jobToolName = tool_i18n.getName();
      }
      catch (Throwable e)
      {
      }
      return (jobToolName);
   }

   private String getJobLaunchingTask()
   {
      TaskObject taskObj = null;
      MxObjectID taskID = myJob.getTaskID();
      String launchingTask = null;

      if (taskID != null)
      {
         try
         {
            taskObj = myTaskClient.getTask(taskID);
         }
         catch (UndefinedTaskException ex)
         {
            //Do nothing.  Leave task at NULL
         }
         catch (Throwable e)
         {
            System.out.println("myTaskClient.getTask() failed: " + e);
            e.printStackTrace();
         }
      }
      // With no task ID, or when the task lookup fails, the job's tool name is used instead.
      if (taskObj == null)
      {
         launchingTask = getToolName();
      }
      else
      {
         launchingTask = taskObj.getDisplayName();
      }

      // Display names containing defRunNowTask are replaced by the localized tool name and get no
      // link.
      if (launchingTask.indexOf("defRunNowTask") != -1)
      {
         // Run-now tasks are shown by their tool name
         launchingTask = getToolName();
         launchingTask = getUniqueSortingTag(launchingTask, myBaseJobID.toString(), null);
      }
      else if ((taskObj != null) && (taskObj.getMxTool().getVisible() == true))
      {
         // The link text is escaped, but the task object ID in the JavaScript URL is inserted as
         // is.
         StringBuffer link = new StringBuffer(75);
         StringBuffer taskLink = new StringBuffer(100);

         link.append("javascript:MxPortalActionStart('VIEW_TASKS','select=");
         link.append(taskObj.getObjectID().toString());
         link.append("');");

         taskLink.append("<a href=\"");
         taskLink.append(link);
         taskLink.append("\">");
         taskLink.append(escapeHtml(launchingTask));
         taskLink.append("</a>");

         // Use myBaseJobID to ensure uniqueness and launchingTask as the
         // name used for sorting!
         launchingTask = getUniqueSortingTag(taskLink.toString(), myBaseJobID.toString(), launchingTask);
      }
      else
      {
         // Tasks whose tool is not visible, and tool-name fallbacks, are shown as escaped plain
         // text without a link.
         launchingTask = getUniqueSortingTag(escapeHtml(launchingTask), myBaseJobID.toString(), null);
      }

      return (launchingTask);
   }

   private static String escapeHtml(String text)
   {
      if (text == null)
      {
         return (text);
      }
      // Replaces the five HTML-special characters with entities, e.g. A&B<1 becomes A&amp;B&lt;1;
      // null is returned unchanged.
      StringBuffer buf = new StringBuffer(text.length() + 16);
      for (int i = 0; i < text.length(); i++)
      {
         char ch = text.charAt(i);
         switch (ch)
         {
            case '&': buf.append("&amp;"); break;
            case '<': buf.append("&lt;"); break;
            case '>': buf.append("&gt;"); break;
            case '"': buf.append("&quot;"); break;
            case '\'': buf.append("&#39;"); break;
            default: buf.append(ch);
         }
      }
      return (buf.toString());
   }
}
