package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.List;

/**
* Class which acts as a data source for display pages on the myJob steering page.
* This class acts as a data repository for myJob data that might need to be retrieved
* as part of a data refresh function or operation to be performed on this myJob
*/

public class MxJobData
{
   /**
    * Only BASIC and FULL build a table entry; PRINT and CLI leave myJobTableEntry null, so
    * getJobTableEntry and updateJobData would fail for them.
    */
   public static final int JOB_FORMAT_BASIC = 0;
   public static final int JOB_FORMAT_FULL = 1;
   public static final int JOB_FORMAT_PRINT = 2;
   public static final int JOB_FORMAT_CLI = 3;

   private int myJobFormat = JOB_FORMAT_BASIC;
   private MxJobClient myJobClient = null;
   private MxLoginBean myUser = null;
   private MxJob myJob = null;
   private String myJobID = null;

   private MxBasicJobTableEntry myJobTableEntry = null;

   /**
    * @param jobFormat The data format to be used internally for storing the job data
    * @param jobID The job ID  token / string which identifies this myJob
    * @param user The user's login bean in order to get the user's locale
    */
   public MxJobData(int jobFormat, String jobID, MxLoginBean user)
            throws MxInvalidJobIDException
   {
      // Order matters: initialize sets the job client used by getMxJob, and the table line is
      // formatted only after the job is confirmed to exist.
      initialize(jobFormat, jobID, user);
      getMxJob();
      formatTableLine();
   }

   /**
    * Copy constructor
    */
   public MxJobData(MxJobData jobData)
   {
      // Builds a fresh table entry and then shares the source's row list rather than copying it.
      initialize(jobData.myJobFormat, jobData.myJobID,
               jobData.myUser);
      myJob = jobData.myJob;

      myJobTableEntry.myTableEntry =
               jobData.myJobTableEntry.myTableEntry;
   }

   /**
    * CLI specific constructor.
    *
    * @param job The MxJob object whose data is held
    */
   public MxJobData(MxJob job)
   {
      // The CLI form has no user, client or table entry, so only getJob and getJobID are usable.
      myJobFormat = JOB_FORMAT_CLI;
      myJob = job;
      myJobID = myJob.getJobID();
   }

   private void initialize(int jobFormat, String jobID, MxLoginBean user)
   {
      myJobFormat = jobFormat;
      myUser = user;
      // Throws NullPointerException when jobID is null.
      myJobID = new String(jobID);

      myJobClient = myUser.getJobCtlr();

      switch (jobFormat)
      {
         case JOB_FORMAT_BASIC:
         {
            myJobTableEntry = new MxBasicJobTableEntry(myUser);
            break;
         }
         case JOB_FORMAT_FULL:
         {
            myJobTableEntry = new MxFullJobTableEntry(myUser);
            break;
         }
      }
   }

   private void formatTableLine()
   {
      switch (myJobFormat)
      {
         case JOB_FORMAT_BASIC:
         {
            myJobTableEntry.formatJobTableLine(myJobID);
            break;
         }
         case JOB_FORMAT_FULL:
         {
            ((MxFullJobTableEntry) myJobTableEntry).formatJobTableLine(myJobID);
            break;
         }
      }
   }

   private void getMxJob() throws MxInvalidJobIDException
   {
      MxJob job = null;

      try
      {
         // Any failure is reported as MxInvalidJobIDException, so callers treat every lookup error
         // as an unknown job.
         job = myJobClient.getJobSmall(myJobID);
         myJob = job;
      }
      catch (MxInvalidJobIDException ex)
      {
         throw ex;
      }
      catch (Throwable e)
      {
         /**
          * myJobClient.getJobSmall(myJobID) throws
          * "Throwable" when it can't find the job.
          * Convert to MxInvalidJobIDException.
          */
         throw new MxInvalidJobIDException(myJobID);
      }
   }

   public MxJob getJob()
   {
      return (myJob);
   }

   /**
    * Method used for updating the <b>currently encapsulated</b>
    * myJob data
    */
   public void updateJobData() throws MxInvalidJobIDException
   {
      // Rebuilds the row from the server; it does not refresh myJob, which updateJob does.
      formatTableLine();
   }

   public void updateJob() throws MxInvalidJobIDException
   {
      getMxJob();
   }

   public List getJobTableEntry()
   {
      return (myJobTableEntry.getJobTableLine());
   }

   public String getJobID()
   {
      return (myJobID);
   }
}
