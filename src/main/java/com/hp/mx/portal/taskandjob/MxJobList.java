package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.taskmanager.MxRunnableAppLaunchCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableAutomationTask;
import com.hp.mx.core.taskmanager.MxRunnableMSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableSSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableTaskFactory;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.InvalidCharCheck;

import java.io.Writer;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
 * This class manages the list of MxJobs.
 *
 */
public class MxJobList extends MxList {

  /**
   * This is used for dumping information
   */
  private int		    myJobFormat		= 0;  /* job format of the list */

  private MxLoginBean	    myLoginBean		= null; /* the login bean */

  private Locale	    myLocale		= null;  /* the locale */

  private TimeZone	    myTimeZone		= null;	/* the user's time zone */

  private MxJobIDUtil       myJobIDUtil             = new MxJobIDUtil();

  private MxJobClient	    myJobClient		= null;	/* the job client */

  private TaskClient	    myTaskClient	= null;	/* the task client */

  private MxJobData	    mySelectedJob	= null;	/* the current job */

  private MxTaskInstanceResultInfo mySelectedJobResultInfo  = null;  /* the result information from the job */

  private MxTaskResultInfo mySelectedTaskResultInfo = null; /* the task information for the task that ran */

  /**
   * The constructor
   * @param jobFormat	The job format for dumping information
   * @param loginBean	The login bean
   */
  public MxJobList( int jobFormat, MxLoginBean loginBean  ) {
    super(loginBean.getLocale());

    myLoginBean = loginBean;
    myLocale  = myLoginBean.getLocale();
    myTimeZone= myLoginBean.getTimeZone();

    myJobFormat = jobFormat;   /* save in data */

    myJobClient = myLoginBean.getJobCtlr();
    myTaskClient = myLoginBean.getTaskCtlr();

    // The format decides which result objects exist. Format 0 has only job instance info, formats
    // 1 to 3 also have task info, and format 3 turns off images for plain text output. Any other
    // format creates neither, so selectJob and the dump methods would have no result objects to
    // fill.
    switch( myJobFormat ) {
    case 0:   /* these are displaying information for one job */
      mySelectedJobResultInfo = new MxTaskInstanceResultInfo( myLocale, myTimeZone );
      break;
    case 1:
    case 2:
      mySelectedJobResultInfo = new MxTaskInstanceResultInfo( myLocale, myTimeZone );
      mySelectedTaskResultInfo = new MxTaskResultInfo( myLoginBean );
      break;
    case 3:     /* in the CLI mode */
      mySelectedJobResultInfo = new MxTaskInstanceResultInfo( myLocale, myTimeZone );
      mySelectedJobResultInfo.setUseImages( false );                    /* no images to display */
      mySelectedTaskResultInfo = new MxTaskResultInfo( myLoginBean );
      break;
    default:
      break;
    }
  }

  /**
   * This builds a single-job CLI-format list with no login bean. The given job is placed at index
   * 0 and selected right away, so the result infos are filled without calling selectJob.
   */
  public MxJobList( Locale locale, TimeZone timezone, MxJob job, TaskObject parentTask ) {
    super(locale);
    myLocale  = locale;
    myTimeZone= timezone;
    myJobFormat = 3;

    mySelectedJobResultInfo  = new MxTaskInstanceResultInfo( myLocale, myTimeZone );
    mySelectedJobResultInfo.setUseImages( false );                    /* no images to display */
    // This form is built from locale and time zone, because there is no login bean to pass.
    mySelectedTaskResultInfo = new MxTaskResultInfo( myLocale, myTimeZone );

    MxJobData jobData = new MxJobData( job );

    myItems.add( jobData );        /* add the job to the list */

    mySelectedJob = jobData;      /* select the new job */
    myIndex = 0;                         /* its index is 0 */

    mySelectedJobResultInfo.initTaskInstanceResultInfo( job );

    /* get the task information */
    mySelectedTaskResultInfo.initTaskResultInfo( parentTask, job );
  }

  /**
   * Determines if the selected job still exists by checking its state in the server.
   *
   * @return true if the selected job still exists, false otherwise
   */
  public boolean doesSelectedJobStillExist() {

    /* if no job is selected, treat it as still existing */
    boolean ret = true;
    // Only MxInvalidJobIDException marks the job as gone. Any other failure is logged and the job
    // is still reported as existing, so a server error never removes it.
    if( mySelectedJob == null ) {
      return ret;
    }

    /* ask for the job state, this should fail if job has expired */
    try {
      myJobClient.getJobState(mySelectedJob.getJobID());
    }
    catch( MxInvalidJobIDException ex ) {
      ret = false;
    }
    catch (Throwable e) {
      System.out.println("myJobClient.getJob() failed: "+e);
      e.printStackTrace();
    }

    /* return the result */
    return ret;
  }

  /**
   * Gets the job format for this class
   * @return the job format associated with this class
   */
  public int getJobFormat() {
    return myJobFormat;
  }

  /**
   * Set's the all of the job's data
   * @param jobData The new list of job data
   */
  public void setAllJobData( List jobData ) {
    // The given list becomes the backing list itself, so later changes through either reference
    // affect both.
    myItems = jobData;
  }

  /**
   * Gets the all of the job's data
   * @return the job data collected by this class
   */
  public List getAllJobData() {
    return myItems;
  }

  /**
   *  Removes the selected job from the array
   */
  public void removeSelectedJob() {
    try {
      // The row is removed by myIndex, and a row out of range is ignored. mySelectedJob is not
      // cleared, so the selection can still point at the removed job.
      myItems.remove( myIndex );
    } catch (Throwable e) {
    }
  }


  /**
   *Determines if the currently selected job is running
   *
   *@return true if the job is running or pending, false otherwise
   */
  public boolean isSelectedJobRunning() {
    boolean running = false;

    if( mySelectedJob != null ) {
      // PENDING counts as running, so a job that has been queued but not started reports true.
      MxJobState_t tState = mySelectedJob.getJob().getState();
      if( MxJobState_t.Values.PENDING.equals( tState ) || MxJobState_t.Values.RUNNING.equals( tState ) ) {
	running = true;
      }
    }

    return running;
  }

  /**
   * Determines if a job is currently selected
   * @return true if the selection is valid, false otherwise
   */
  public boolean isJobSelected() {
    return (mySelectedJob!=null);
  }

  /**
   * Clears the job selection currently.
   */
  public void clearSelection() {
    mySelectedJob = null;
  }

  /**
   * Gets the currently selected job data (if any)
   * @return the currently selected job data
   */
  public MxJobData getSelectedJobData() {
    return mySelectedJob;
  }

  /**
   * Returns the job object for the given job
   * @return a reference to the job object
   */
  public MxJob getSelectedJobObject() {
    MxJob job = null;
    if( mySelectedJob != null ) {
      job = mySelectedJob.getJob();
    }
    return job;
  }

  /**
   * Selects the job at the given row
   *
   * @param row The row to select
   *
   * @return true if the job was selected, false otherwise
   */
  public boolean selectJob( int row ) {
    boolean success = true;

    /* get the job at the current index, if this fails, then set to null and return false */
    try {
      // A row out of range, or a failure while refreshing the job, clears the selection and
      // returns false. myIndex keeps its previous value in that case.
      mySelectedJob = (MxJobData) myItems.get( row );
      mySelectedJob.updateJob();            /* make sure job is up to date */
    }
    catch (Throwable e) {
      mySelectedJob = null;
      success = false;
      clearSelection();
    }

    if( success ) {
      // myIndex is moved only after the job was fetched and refreshed, so it always matches a
      // successful selection.
      myIndex = row;

      /* parse the job to get the information for the job */
      mySelectedJobResultInfo.initTaskInstanceResultInfo( mySelectedJob.getJob() );

      /* get the task information for the task that ran the job */
      if( myJobFormat==1 ||
	  myJobFormat==2 ||
	  myJobFormat==3 ) {
	mySelectedTaskResultInfo.initTaskResultInfo( getSelectedJobParentTask(), mySelectedJob.getJob() );
      }
    }

    return success;
  }

  /**
   * Returns the task that the job is associated with, the job must be selected before calling else
   * null is returned.
   *
   * @return the task object, null if no task found
   */
  public TaskObject getSelectedJobParentTask() {
    TaskObject taskObj = null;

    if( mySelectedJob != null  ) {
      try {
	// Lookup failures are swallowed, and the method returns null as if no task existed.
	taskObj = myTaskClient.getTask( mySelectedJob.getJob().getTaskID() );
      }
      catch (Throwable e) {
      }
    }

    return taskObj;
  }


  /**
   * Returns the task type for the selected task's job
   *
   * @return the task type, 0 if unknown
   */
  public int getSelectedJobParentTaskType() {

    TaskObject taskObj = getSelectedJobParentTask();
    MxRunnableTask task = null;
    int taskType = 0;

    // The codes returned are 1 MSA command, 2 SSA command, 3 app launch command, 4 automation, 5
    // web launch, and 0 for no task, an unmatched class or a factory failure. The SSA check comes
    // first, so an object matching both SSA and MSA gives 2.
    if( taskObj == null )
      return taskType;

    try {
      task = MxRunnableTaskFactory.getInstance( taskObj );
      if( task instanceof MxRunnableSSACommandTask ) {
	taskType = 2;
      }
      else if( task instanceof MxRunnableMSACommandTask ) {
	taskType = 1;
      }
      else if( task instanceof MxRunnableAppLaunchCommandTask ) {
	taskType = 3;
      }
      else if( task instanceof MxRunnableAutomationTask ) {
	taskType = 4;
      }
      else if( task instanceof MxRunnableWebLaunchTask ) {
	taskType = 5;
      }
    }
    catch (Throwable e) {
      System.out.println("MxRunnableTaskFactory.getInstance() failed: "+e);
      e.printStackTrace();
    }

    return taskType;
  }

  /**
   * Dumps the information contained for the selected job.  The types of job results
   * are dependant on the job format of this list.
   *
   * @param out The JSP writer to write to
   */
  public void dumpSelectedJobResultInfo( JspWriter out ) {
    // Format 3 is written only through the Writer overload, so nothing is output here for it.
    switch( myJobFormat ) {
    case 0:
      dumpBasicJobResultInfo( out );
      break;
    case 1:
      dumpFullJobResultInfo( out );
      break;
    case 2:
      dumpPrintJobResultInfo( out );
      break;
    default:
      break;
    }
  }

  /**
   * Dumps the information contained for the selected job.  The types of job results
   * are dependant on the job format of this list.  The HTML formatting is ripped out
   * leaving pure text.
   *
   * @param out The Writer to write to
   * @return The maximum length of a label, 0 if nothing was written
   */
  public int dumpSelectedJobResultInfo( Writer out, String type ) {
    int maxLength = 0;
    // Only format 3 produces text. Other formats write nothing and return 0.
    switch( myJobFormat ) {
    case 3:
      maxLength = dumpCLIJobResultInfo( out, type );
      break;
    default:
      break;
    }
    return maxLength;
  }

  /**
   * Adds spaces to the CLI output to pad the labels
   */
  private void addCLISpaces( Writer out, int length ) {
    try {
      for( int i=0; i<length; i++ ) {
	out.write( " " );
      }
    }
    catch (Throwable e) {
      System.out.println("out.write() failed: "+e);
      e.printStackTrace();
    }
  }

  /**
   * Adds a label for the CLI information
   */
  private void dumpCLILabel( Writer out, String label, int maxLength ) {
    try {
      out.write( label );
      // When a label is longer than maxLength the count is negative, the loop never runs, and the
      // label is written with no padding.
      addCLISpaces(out,maxLength-label.length() );
      out.write( ": " );
    }
    catch (Throwable e) {
      System.out.println("out.write() failed: "+e);
      e.printStackTrace();
    }
  }

  /**
   * Dumps the CLI job result information
   *
   * @param out The writer to write to
   *
   * @return The maximum length of a label
   */
  private int dumpCLIJobResultInfo( Writer out, String type  ) {
    // The list holds every CLI label, including the msa and non-msa rows printed elsewhere, so the
    // padding width covers all of them. Only the first eleven entries are printed below.
    List strings = buildCLIStringList(type);                /* get the list of strings to play with */
    // Labels are padded to one column past the longest label. If the longest label has 10
    // characters, maxLength is 11, and a 2-character label gets 9 spaces before ": ". The value is
    // returned so the caller can align its own lines to the same width.
    int maxLength = getLongestCLIString(strings)+1;  /* get the max length */

    int i=0;
    try {
      // The labels are read by position, so each write here must stay in the same order as the
      // first eleven adds in buildCLIStringList. Reordering either place pairs labels with the
      // wrong values.
      dumpCLILabel( out, (String)strings.get(i++), maxLength );
      out.write( mySelectedTaskResultInfo.getTaskName() );
      out.write( "\n" );

      dumpCLILabel( out, (String)strings.get(i++), maxLength );
      out.write( mySelectedJobResultInfo.getID() );
      out.write( "\n" );

      dumpCLILabel( out, (String)strings.get(i++), maxLength );
      out.write( mySelectedTaskResultInfo.getToolName() );
      out.write( "\n" );

      dumpCLILabel( out, (String)strings.get(i++), maxLength );
      out.write( mySelectedJobResultInfo.getStatus() );
      out.write( "\n" );

      dumpCLILabel( out, (String)strings.get(i++), maxLength );
      out.write( mySelectedTaskResultInfo.getOwner() );
      out.write( "\n" );

      dumpCLILabel( out, (String)strings.get(i++), maxLength );
      out.write( mySelectedJobResultInfo.getRunBy() );
      out.write( "\n" );

      dumpCLILabel( out, (String)strings.get(i++), maxLength );
      out.write( mySelectedJobResultInfo.getStartTime() );
      out.write( "\n" );

      dumpCLILabel( out, (String)strings.get(i++), maxLength );
      out.write( mySelectedJobResultInfo.getEndTime() );
      out.write( "\n" );

      dumpCLILabel( out, (String)strings.get(i++), maxLength );
      out.write( mySelectedJobResultInfo.getDuration() );
      out.write( "\n" );
      dumpCLILabel( out, (String)strings.get(i++), maxLength );
      out.write( mySelectedTaskResultInfo.getTargetName() );
      out.write( "\n" );
      dumpCLILabel( out, (String)strings.get(i++), maxLength );
      out.write( mySelectedTaskResultInfo.getCommand() );
      out.write( "\n" );
    }
    catch (Throwable e) {
      System.out.println("out.write() failed: "+e);
      e.printStackTrace();
    }

    return maxLength;
  }

  /**
   * Gets the longest string from the given list
   * @return the length of the longest string
   */
  private int getLongestCLIString( List strings ) {
    int length = 0;
    for( int i=0; i<strings.size(); i++ ) {
      int len = ((String)strings.get(i)).length();
      if( len > length ) {
	length = len;
      }
    }
    return length;
  }

  /**
   * Builds a vector of all of the CLI output labels (needed to figure out how much padding)
   *
   * @return a list of CLI parameters
   */
  private List buildCLIStringList( String type ) {
    Vector strings = new Vector();

    strings.add( myRB.getString("TASK_NAME") );
    strings.add( myRB.getString("ID") );
    strings.add( myRB.getString("TOOL") );
    strings.add( myRB.getString("STATUS") );
    strings.add( myRB.getString("OWNER") );
    strings.add( myRB.getString("RUN_BY_LOWER") );
    strings.add( myRB.getString("START_TIME_LOWER") );
    strings.add( myRB.getString("END_TIME_LOWER") );
    strings.add( myRB.getString("DURATION") );
    strings.add( myRB.getString("TARGET") );
    strings.add( myRB.getString("COMMAND") );

    /* check the type of CLI */
    if( type.equalsIgnoreCase( "msa" ) ) {
      strings.add( myRB.getString("TOOL_RAN_ON") );
      strings.add( myRB.getString("EXIT_CODE_LOWER") );
    }
    else {
      strings.add( myRB.getString("SYSTEM_NAME") );
      strings.add( myRB.getString("STATUS") );
      strings.add( myRB.getString("EXIT_CODE_LOWER") );
      strings.add( myRB.getString("SUMMARY_STATUS") );
      strings.add( myRB.getString("FILES_COPIED_LOWER") );
      strings.add( myRB.getString("SOURCE"));
      strings.add( myRB.getString("DESTINATION"));
    }

    strings.add( myRB.getString("STDOUT"));
    strings.add( myRB.getString("STDERR"));
    strings.add( myRB.getString("EXCEPTION_CLASS"));
    strings.add( myRB.getString("EXCEPTION"));

    return strings;
  }

  /**
   * Writes out the print job result information
   * @param out The JSP writer to write to
   */
  private void dumpPrintJobResultInfo( JspWriter out ) {
    // The 3000-character capacity is only an initial size. The buffer grows when the output is
    // longer.
    StringBuffer buf = new StringBuffer( 3000 );    /* buffer to contain the result */

    buf.append("<table border='0' cellpadding='1' cellspacing='0' width='700'>" );
    buf.append("<tr>");
    buf.append("<td align='right'>");
    buf.append("<a href='javascript:print()'>");
    buf.append(myRB.getString("PRINT"));
    buf.append("</a>");
    buf.append("</td>");
    buf.append("</tr>");

    buf.append("<tr>" );
    buf.append("<td>&nbsp;&nbsp;");
    buf.append("<font class='subwindow-header'>" );
    buf.append( myRB.getString("ID"));
    buf.append(":&nbsp;");
    buf.append( mySelectedJobResultInfo.getID());
    buf.append("</font>" );
    buf.append("</td>" );
    buf.append("</tr>" );

    buf.append("</table>" );
    buf.append("<br>" );

    buf.append("<table border='0' cellpadding='1' cellspacing='0'>" );
    buf.append("<tr>" );

    buf.append("<td style='width:15%' nowrap>");
    buf.append( myRB.getString("STATUS"));
    buf.append(":&nbsp;</td>" );
    buf.append("<td style='width:35%' nowrap>");
    buf.append( mySelectedJobResultInfo.getStatus());
    buf.append("</td>" );
    buf.append("<td style='width:15%' nowrap>&nbsp;");
    buf.append( myRB.getString("START_TIME_LOWER"));
    buf.append(":&nbsp;</td>" );

    buf.append("<td style='width:35%' nowrap>" );
    buf.append( mySelectedJobResultInfo.getStartTime());
    buf.append("</td>" );
    buf.append("</tr>" );

    buf.append("<tr>" );
    buf.append("<td nowrap>" );
    buf.append( myRB.getString("TASK_NAME"));
    buf.append(":&nbsp;</td>" );
    buf.append("<td nowrap>" );
    buf.append( MxHtmlUtil.encodeHtmlEntities( mySelectedTaskResultInfo.getTaskName()));
    buf.append("</td>" );
    buf.append("<td nowrap>&nbsp;");
    buf.append( myRB.getString("END_TIME_LOWER"));
    buf.append(":&nbsp;</td>" );
    buf.append("<td nowrap>" );
    buf.append( mySelectedJobResultInfo.getEndTime());
    buf.append("</td>" );
    buf.append("</tr>" );

    buf.append("<tr>" );
    buf.append("<td nowrap>" );
    buf.append( myRB.getString("TOOL"));
    buf.append(":&nbsp;</td>" );
    buf.append("<td nowrap>" );
    buf.append( MxHtmlUtil.encodeHtmlEntities( mySelectedTaskResultInfo.getToolName()));
    buf.append("</td>" );
    buf.append("<td nowrap>&nbsp;");
    buf.append( myRB.getString("DURATION"));
    buf.append(":&nbsp;</td>" );
    buf.append("<td nowrap>" );
    buf.append( mySelectedJobResultInfo.getDuration());
    buf.append("</td>" );
    buf.append("</tr>" );

    buf.append("<tr>" );
    buf.append("<td nowrap>" );
    buf.append( myRB.getString("OWNER"));
    buf.append(":&nbsp;</td>" );
    buf.append("<td nowrap>" );
    buf.append( MxHtmlUtil.encodeHtmlEntities( mySelectedTaskResultInfo.getOwner()));
    buf.append("</td>" );
    buf.append("<td nowrap>&nbsp;");
    buf.append( myRB.getString("TARGET"));
    buf.append(":&nbsp;</td>" );
    buf.append("<td nowrap>" );
    buf.append( mySelectedTaskResultInfo.getNonLinkTarget());
    buf.append("</td>" );
    buf.append("</tr>" );

    buf.append("<tr>" );
    buf.append("<td nowrap>" );
    buf.append( myRB.getString("RUN_BY_LOWER"));
    buf.append(":&nbsp;</td>" );
    buf.append("<td nowrap>" );
    buf.append( MxHtmlUtil.encodeHtmlEntities( mySelectedJobResultInfo.getRunBy()));
    buf.append("</td>" );
    buf.append("</tr>" );

    buf.append("<tr>");
    buf.append("<td nowrap>");
    buf.append(myRB.getString("COMMAND"));
    buf.append(":&nbsp;</td>");
    buf.append("<td colspan='3'>");
    // Command text goes through transformHTML, while names go through encodeHtmlEntities before
    // being placed in the markup.
    buf.append(InvalidCharCheck.transformHTML(mySelectedTaskResultInfo.getCommand()));
    buf.append("</td>");
    buf.append("</tr>");

    buf.append("</table>" );

    /* dump to the client */
    try {
      out.println( buf.toString() );
    }
    catch (Throwable e) {
      System.out.println("out.println() failed: "+e);
      e.printStackTrace();
    }
  }

  /**
   * Writes out the full job result information
   * @param out The JSP writer to write to
   */
  private void dumpFullJobResultInfo( JspWriter out ) {
    StringBuffer buf = new StringBuffer( 3000 );    /* buffer to contain the result */
    InvalidCharCheck ic = new InvalidCharCheck();

    buf.append("<table border='0' cellpadding='1' cellspacing='0' style='width:100%'>" );

    buf.append("<tr>");
    buf.append("<td style='width:15%' nowrap><b>");
    buf.append(myRB.getString("STATUS"));
    buf.append(":&nbsp;</b></td>");
    buf.append("<td style='width:35%' nowrap>");
    buf.append(mySelectedJobResultInfo.getStatus());
    buf.append("</td>");
    buf.append("<td style='width:15%' nowrap><b>&nbsp;");
    buf.append(myRB.getString("TARGET"));
    buf.append(":&nbsp;</b></td>");
    buf.append("<td style='width:35%' nowrap>");

    /* do some logic to determine what type of name to display */
    int toolType = getSelectedJobParentTaskType();
    // Types 1 and 3, or a job with no target status entries, show the target in form 1. All other
    // jobs show form 2.
    if( toolType==1 ||	    /* MSA Tool */
	toolType==3 ||		    /* Launch Tool */
	mySelectedJob.getJob().getTargetStatusArray().length==0 ) { /* has no target */
      buf.append( mySelectedTaskResultInfo.getTarget( 1 ) );
    }
    else {
      buf.append( mySelectedTaskResultInfo.getTarget( 2 ) );
    }
    buf.append("</td>");
    buf.append("</tr>");

    buf.append("<tr>");
    buf.append("<td nowrap><b>");
    buf.append(myRB.getString("ID"));
    buf.append(":&nbsp;</b></td>");
    buf.append("<td nowrap>");
    buf.append(mySelectedJobResultInfo.getID());
    buf.append("</td>");
    buf.append("<td nowrap><b>&nbsp;");
    buf.append(myRB.getString("RUN_BY_LOWER"));
    buf.append(":&nbsp;</b></td>");
    buf.append("<td nowrap>");
    buf.append( MxHtmlUtil.encodeHtmlEntities( mySelectedJobResultInfo.getRunBy() ) );
    buf.append("</td>");
    buf.append("</tr>");

    buf.append("<tr>");
    buf.append("<td nowrap><b>");
    buf.append(myRB.getString("TASK_NAME"));
    buf.append(":&nbsp;</b></td>");
    buf.append("<td nowrap>");
    buf.append( mySelectedTaskResultInfo.getTaskNameLink() );
    buf.append("</td>");
    buf.append("<td nowrap><b>&nbsp;");
    buf.append(myRB.getString("START_TIME_LOWER"));
    buf.append(":&nbsp;</b></td>");
    buf.append("<td nowrap>");
    buf.append(mySelectedJobResultInfo.getStartTime());
    buf.append("</td>");
    buf.append("</tr>");

    buf.append("<tr>");
    buf.append("<td nowrap><b>");
    buf.append(myRB.getString("TOOL"));
    buf.append(":&nbsp;</b></td>");
    buf.append("<td nowrap>");
    buf.append( MxHtmlUtil.encodeHtmlEntities( mySelectedTaskResultInfo.getToolName() ) );
    buf.append("</td>");
    buf.append("<td nowrap><b>&nbsp;");
    buf.append(myRB.getString("END_TIME_LOWER"));
    buf.append(":&nbsp;</b></td>");
    buf.append("<td nowrap>");
    buf.append(mySelectedJobResultInfo.getEndTime());
    buf.append("</td>");
    buf.append("</tr>");

    buf.append("<tr>");
    buf.append("<td nowrap><b>");
    buf.append(myRB.getString("OWNER"));
    buf.append(":&nbsp;</b></td>");
    buf.append("<td nowrap>");
    buf.append( MxHtmlUtil.encodeHtmlEntities( mySelectedTaskResultInfo.getOwner() ) );
    buf.append("</td>");
    buf.append("<td nowrap><b>&nbsp;");
    buf.append(myRB.getString("DURATION"));
    buf.append(":&nbsp;</b></td>");
    buf.append("<td nowrap>");
    buf.append(mySelectedJobResultInfo.getDuration());
    buf.append("</td>");
    buf.append("</tr>");

    buf.append("<tr>");
    buf.append("<td nowrap><b>");
    buf.append(myRB.getString("COMMAND"));
    buf.append(":&nbsp;</b></td>");
    buf.append("<td colspan='3'>");
    buf.append( ic.transformHTML( mySelectedTaskResultInfo.getCommand() ) );
    buf.append("</td>");
    buf.append("</tr>");

    buf.append("</table>" );

    /* dump to the client */
    try {
      out.println( buf.toString() );
    }
    catch (Throwable e) {
      System.out.println("out.println() failed: "+e);
      e.printStackTrace();
    }
  }

  /**
   * Writes out the basic job result information for this job.
   * @param out The JSP writer to write to
   */
  private void dumpBasicJobResultInfo( JspWriter out ) {
    StringBuffer buf = new StringBuffer( 3000 );    /* buffer to contain the result */

    buf.append("<table border='0' cellpadding='1' cellspacing='0' style='width:100%'>" );

    buf.append("<tr>");
    buf.append("<td style='width:15%' nowrap><b>");
    buf.append(myRB.getString("STATUS"));
    buf.append(":&nbsp;</b></td>");
    buf.append("<td style='width:35%' nowrap>");
    buf.append(mySelectedJobResultInfo.getStatus());
    buf.append("</td>");
    buf.append("<td style='width:15%' nowrap><b>&nbsp;");
    buf.append(myRB.getString("START_TIME_LOWER"));
    buf.append(":&nbsp;</b></td>");
    buf.append("<td style='width:35%' nowrap>");
    buf.append(mySelectedJobResultInfo.getStartTime());
    buf.append("</td>");
    buf.append("</tr>");

    buf.append("<tr>");
    buf.append("<td nowrap><b>");
    buf.append(myRB.getString("ID"));
    buf.append(":&nbsp;</b></td>");
    buf.append("<td nowrap>");
    buf.append(mySelectedJobResultInfo.getID());
    buf.append("</td>");
    buf.append("<td nowrap><b>&nbsp;");
    buf.append(myRB.getString("END_TIME_LOWER"));
    buf.append(":&nbsp;</b></td>");
    buf.append("<td nowrap>");
    buf.append(mySelectedJobResultInfo.getEndTime());
    buf.append("</td>");
    buf.append("</tr>");

    buf.append("<tr>");
    buf.append("<td nowrap><b>");
    buf.append(myRB.getString("RUN_BY_LOWER"));
    buf.append(":&nbsp;</b></td>");
    buf.append("<td nowrap>");
    buf.append( MxHtmlUtil.encodeHtmlEntities( mySelectedJobResultInfo.getRunBy()));
    buf.append("</td>");
    buf.append("<td nowrap><b>&nbsp;");
    buf.append(myRB.getString("DURATION"));
    buf.append(":&nbsp;</b></td>");
    buf.append("<td nowrap>");
    buf.append(mySelectedJobResultInfo.getDuration());
    buf.append("</td>");
    buf.append("</tr>");

    buf.append("</table>" );

    /* dump to the client */
    try {
      out.println( buf.toString() );
    }
    catch (Throwable e) {
      System.out.println("out.println() failed: "+e);
      e.printStackTrace();
    }
  }

  /*
   * ----------------------------------
   * METHODS FOR JOB MONITORING
   * ----------------------------------
   */

  /**
   * Adds the specified job to the list
   *
   * @param jobID the job id (see the MxJobIDUtil class)
   */
  public void addJob( String jobID ) {
    // The short ID is expanded to the full job ID before the job data is built.
    String realJobID = myJobIDUtil.getFullJobID(jobID);
    MxJobData jobData = null;

    /* add the job */
    try {
      // The job data is built before the duplicate check. Any failure while building it, or while
      // scanning, is swallowed and the list is left unchanged.
      jobData = new MxJobData(myJobFormat, realJobID, myLoginBean );

      /* search the list of jobs and find out if it already exists, if it does, just return */
      for (int i = 0; i < myItems.size(); i++) {
        MxJobData data = (MxJobData) myItems.get(i);
        if (data.getJobID().equalsIgnoreCase(jobID)) {
          return;
        }
      }

      // The new job is appended at the end, so existing row indexes, including myIndex, stay
      // valid.
      myItems.add(jobData);                  /* add the job to the list */
    }
    catch (Throwable e) {
    }
  }

  /**
   * Updates the data for the selected job
   * @return the selected job
   */
  public MxJobData updateSelectedJob() {
    // With no selection there is nothing to refresh, and null is returned.
    if (mySelectedJob == null) {
      return null;
    }

    try {
      // A failed refresh is ignored, and the result infos are rebuilt from whatever job data is
      // held.
      mySelectedJob.updateJobData();    /* update job data */
    } catch (Throwable e) {
    }

    /* parse the job to get the information for the job */
    mySelectedJobResultInfo.initTaskInstanceResultInfo(mySelectedJob.
        getJob());

    /* get the task information for the task that ran the job */
    if( myJobFormat==1 ||
        myJobFormat==2 ) {
      mySelectedTaskResultInfo.initTaskResultInfo(getSelectedJobParentTask(),
          mySelectedJob.getJob());
    }

    return mySelectedJob;
  }

  /**
   * Updates the specified job's data
   *
   * @param jobID The job id to update (if not in the list, it will be added)
   * @return the updated job data, null if the job was not in the list
   */
  public MxJobData updateJob( String jobID ) {
    MxJobData jobData = null;

    /* search the list of jobs for the one with the given id */
    for( int i=0; i<myItems.size(); i++ ) {
      // jobData is reset to null after each mismatch, so it is non-null after the loop only when
      // an ID matched, ignoring case.
      jobData = (MxJobData)myItems.get(i);
      if( jobData.getJobID().equalsIgnoreCase(jobID) ) {
	break;
      }
      jobData = null;
    }

    /* if the job was not found, just add it */
    if( jobData == null ) {
      // A job that is not yet listed is added, but null is still returned for this call.
      addJob(jobID);
    }
    else {
      try {
	jobData.updateJobData();    /* update job data */
      }
      catch (Throwable e) {
      }

      /* check if the job was selected and if so update it */
      if( isJobSelected() && jobData.getJobID().equals( mySelectedJob.getJobID() ) ) {
	/* parse the job to get the information for the job */
	mySelectedJobResultInfo.initTaskInstanceResultInfo( jobData.getJob() );

	/* get the task information for the task that ran the job */
	if( myJobFormat==1 ||
	    myJobFormat==2 ) {
	  mySelectedTaskResultInfo.initTaskResultInfo( getSelectedJobParentTask(), mySelectedJob.getJob() );
	}
      }
    }
    return jobData;
  }

  /**
   *  Removes the specified job from the list(if it exists in the list)
   *
   *  @param jobID the job ID to remove
   *
   */
  public void removeJob( String jobID ) {
    for( int i=0; i<myItems.size(); i++ ) {
      MxJobData jobData = (MxJobData)myItems.get(i);
      if( jobData.getJobID().equalsIgnoreCase(jobID) ) {
        // Only the first match, ignoring case, is removed. myIndex and the selection are not
        // adjusted, so a later index-based call can point at a different row.
        myItems.remove(i);                             /* remove job from list */
        return;
      }
    }
  }

  /**
   * Clears the list of jobs
   */
  public void clear() {
    myItems.clear();
    // The selection is cleared together with the items, so no selected job refers to a removed
    // row. myIndex is left unchanged.
    clearSelection();
  }

  /*
   * Gets the number of jobs in the list
   * @return the number of jobs
   */
  public int numJobs() {
    return myItems.size();
  }

}
