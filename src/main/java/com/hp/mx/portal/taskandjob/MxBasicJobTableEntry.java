package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
* A job quick display one line entry.  This is the table
* entry that appears on job display pages.
*
* To adhere to HTML coding standards and keep all HTML code
* out of the JSP pages, all table information is required to be returned
* by these classes as a vector (or aggregate) which represents a row in
* the table. It is expected that the cells in the row will be iterated over
* and written accordingly.
*
* Clients of this class will call the formatJobTableLine(String jobID)
* method for each job that it wants to displays. Then after the call returns,
* they will get the list of return data and then process it however
* is appropriate.
*
* This data is returned in the form of a List
*/

public class MxBasicJobTableEntry extends MxTableEntry
{
   protected MxJobIDUtil myJobIDUtil = new MxJobIDUtil();

   protected MxJob myJob = null;
   protected String myJobID = null;
   protected Integer myBaseJobID = null;
   // Synonymous (at this point anyway) with tr
   // as each element in the List is a <td><td>
   // cell
   protected List myTableEntry = null;
   protected MxStatus myStatus = new MxStatus();
   protected boolean myUseImages = true;

   public MxBasicJobTableEntry(MxLoginBean loginBean)
   {
      super(loginBean);
      myStatus.surroundInHtmlTags(false);
   }

   public void setUseImages(boolean on)
   {
      myUseImages = on;
   }

   /**
    * Builds the table row for the given job. The row is empty when
    * the job cannot be found.
    *
    * @param jobID The encoded jobID string that should represent the myJob
    *              that should be acted upon
    * @return The list of cells that represents this myJob
    */
   public List formatJobTableLine(String jobID)
   {
      myTableEntry = new Vector();

      // A null ID returns an empty row rather than throwing.
      if (jobID != null)
      {
         myJobID = jobID;

         // Computed before the lookup, so the base ID parse can throw for a malformed ID even when
         // the job exists.
         myBaseJobID = getBaseJobID(myJobID);

         // Any lookup failure clears the job fields so the row stays empty and later getters see
         // no stale job.
         try
         {
            myJob = myJobClient.getJobSmall(jobID);
         }
         catch (Throwable e)
         {
            myJob = null;
            myJobID = null;
            myBaseJobID = null;
         }
         if (myJob != null)
         {
            myTableEntry.add(getJobEndTime());
            myTableEntry.add(getJobStatus(false));
            myTableEntry.add(myBaseJobID);
            myTableEntry.add("");
         }
      }
      return (myTableEntry);
   }

   public List getJobTableLine()
   {
      return (myTableEntry);
   }

   protected Integer getBaseJobID(String jobID)
   {
      Integer i = new Integer(MxJobIDUtil.getBaseJobID(jobID));

      return (i);
   }

   protected String getJobStatus(boolean displayPercentComplete)
   {
      MxJobState_t tState = null;
      String status = "";

      try
      {
         tState = myJobClient.getJobState(myJobID);

         // Percent complete is shown only when asked for and the job is still running; otherwise
         // the shared status formatter is used.
         if (displayPercentComplete && isJobRunning(myJobID))
         {
            MxJob job = myJobClient.getJobSmall(myJobID);
            StringBuffer buf = new StringBuffer(50);
            buf.append(myRB.getString("RUNNING"));
            buf.append(": ");
            buf.append(job.getPercentComplete());
            buf.append("%");

            status = buf.toString();
         }
         else
         {
            status = myStatus.getJobStatus(tState, myUseImages, myLoginBean.getLocale());
         }
      }
      catch (MxInvalidJobIDException ex)
      {
         //Do nothing.  Leave state at NULL
      }
      catch (Throwable e)
      {
         System.out.println("getJobState() failed: " + e);
         e.printStackTrace();
      }

      // Requires myBaseJobID to be set; the raw state name is passed as the sort key when known.
      status = getUniqueSortingTag(status, myBaseJobID.toString(), (tState == null) ? null : tState.toString());

      return (status);
   }

   protected String getJobEndTime()
   {
      String jobEndTime = "";

      // Running jobs get an empty end time with no sorting tag.
      if (!isJobRunning(myJobID))
      {
         long endTime = myJob.getEndTime();
         // An end time of 0 is shown as not applicable instead of the 1970 epoch date.
         if (endTime == 0)
         {
            jobEndTime = myRB.getString("NOT_APPLICABLE");
         }
         else
         {
            jobEndTime = buildDateTimeString(new Date(endTime));
         }
         jobEndTime = getUniqueSortingTag(jobEndTime, myBaseJobID.toString(), null);
      }
      return (jobEndTime);
   }
}
