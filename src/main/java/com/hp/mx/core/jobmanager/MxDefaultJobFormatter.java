/*
 * Formats the results of a job (its per-target status, stdout, stderr, exception text and copied
 * files) as portal HTML, printable HTML, plain CLI text or a short paging line. The HTML entry
 * point getHTML runs initialize, which loads the job, its tool, its runnable task and its targets
 * through getJobInformation, then builds and fills the target table and the tabs. Later JSP calls
 * such as selectTarget, selectTab, setPageNum, dumpSelectedOutput and
 * dumpTargetOutputPagingButtons read the state that initialize leaves behind. getFormattedText and
 * getPagingText skip the table and tabs and write text straight to the writer. The instance keeps
 * the selected target, its output line arrays and a shared MxTargetTableEntry between calls, so
 * one formatter serves one job view at a time, and loading a job with another ID resets that
 * state.
 */
package com.hp.mx.core.jobmanager;

import com.hp.mx.core.controllers.MxJobController;
import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.controllers.TaskController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.taskmanager.MxRunnableAppLaunchCommandTask;
import com.hp.mx.core.taskmanager.MxRunnableAutomationTask;
import com.hp.mx.core.taskmanager.MxRunnableMSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableSSACommandTask;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableTaskFactory;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.toolmanager.MxFileCopyPair;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTabs;
import com.hp.mx.html.core.MxTagModel;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.html.table.MxTableController;
import com.hp.mx.html.table.MxTableSortingModel;
import com.hp.mx.html.table.MxTableView;
import com.hp.mx.portal.taskandjob.MxJobList;
import com.hp.mx.portal.taskandjob.MxStatusIcons;
import com.hp.mx.portal.taskandjob.MxTargetTableEntry;
import com.hp.mx.portal.taskandjob.MxTaskAndJobResourceBundle;
import com.hp.mx.portal.taskandjob.MxTaskAndJobTableModel;
import com.hp.mx.portal.taskandjob.MxTaskAndJobTabsModel;
import com.hp.mx.portal.taskandjob.MxTaskInstanceResultInfo;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxGetHostName;

import java.io.Writer;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;
import javax.swing.table.AbstractTableModel;

/**
 * The layout is chosen by the runtime class of the job's runnable task. SSA, automation and
 * app-launch tasks get a per-target table with tabs, MSA tasks get a single result view, and
 * web-launch tasks get an iframe on the job's status URL.
 */
public class MxDefaultJobFormatter extends MxBaseJobFormatter {

  /**
   * Debug channel used for enter/exit tracing and for logging failed tool, task and resource
   * bundle lookups.
   */
  private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("DefaultJobFormatter", "Default Job Formatter");

  /**
   * Selectors passed to getOutputLength(int); any other value yields a length of 0.
   */
  public final static int STDOUT             = 0;
  public final static int STDERR             = 1;
  /**
   * Number of logical output lines per page in dumpSelectedOutput, also used by
   * dumpTargetOutputPagingButtons to count pages; extra rows created by wrapping do not count
   * toward it.
   */
  public final static int MAX_LINES_PER_PAGE = 500;
  public final static int TEXTAREA_ROWS      = 24;
  /**
   * Fixed wrap width for printable HTML output; the tab view and the CLI text use the tool's own
   * width instead.
   */
  public final static int TEXTAREA_COLUMNS   = 80;
  /**
   * Width sentinel meaning no wrapping; printDisplayString writes the line whole when it receives
   * this value.
   */
  public final static int TEXTAREA_NOWRAP    = -1;

  // Values for entries in states array
  private static final int NUM_TARGET_STATES  = 7;  // Size of states array
  /**
   * Indices into the counts array of getTaskSummary; each summary formatter reads the counts in
   * this order, failed first and pending last.
   */
  private static final int STATE_FAILED       = 0;
  private static final int STATE_KILLED       = 1;
  private static final int STATE_CANCELLED    = 2;
  private static final int STATE_COMPLETE     = 3;
  private static final int STATE_RUNNING      = 4;
  private static final int STATE_COPYING      = 5;
  private static final int STATE_PENDING      = 6;


  /**
   * True until the table and tabs are built for the current job. getJobInformation sets it back to
   * true when a job with another ID is loaded, which also clears the selected target and the
   * output lists.
   */
  private boolean                          myFirstTime              = true;
  /**
   * When true, dumpSSAJobFormat leaves out the fixed-height wrapping div and writes the iframes on
   * their own.
   */
  private boolean                          myReplace                = false;
  /**
   * Besides holding the user, a null value marks the first initialization, when the table entry
   * and the resource bundle are created for the locale.
   */
  private MxUser                           myUser                   = null;

  private Locale                           myLocale                 = null;
  private TimeZone                         myTimeZone               = null;
  /**
   * Selects the output style. 1 gives the HTML summary with icons and table images, 2 and 3 give
   * the plain-text summary (3 breaks it over indented lines), and 4 gives the compact paging
   * summary. getFormattedText forces 3 and getPagingText forces 4.
   */
  private int                              myMsgType                = 1;

  /**
   * Default controllers fetched in the constructor; they stay null if their lookup threw.
   */
  private MxJobController                  myJobController          = null;
  private MxToolController                 myToolController         = null;
  private TaskController                   myTaskController         = null;

  private MxJob                            myJob                    = null;
  /**
   * Target statuses of the current job, read from the job; null until a job is loaded.
   */
  private MxTargetStatus[]                 myTargets                = null;
  /**
   * Target whose output is loaded into myStdoutList and myStderrList; null when nothing is
   * selected.
   */
  private MxTargetStatus                   mySelectedTarget         = null;
  /**
   * Row of the previously selected target after the table is refilled, or -1 when that target is
   * not in the new list.
   */
  private int                              myIndexToSelect          = 0;

  private MxRunnableTask                   myRunnableTask           = null;
  /**
   * Job-level result info such as execution node, exit code, ID and status; created once and then
   * reinitialized for each job.
   */
  private MxTaskInstanceResultInfo         myJobInfo                = null;
  private MxTool                           myTool                   = null;
  /**
   * One entry reused for every target. formatTargetTableLine loads a target into it, and its
   * getters then describe only that last target, so callers must format a target before reading
   * it.
   */
  private MxTargetTableEntry               myTargetTableEntry       = null;
  /**
   * Total number of files the SSA task copies per target; 0 for every other task type.
   */
  private int                              myJobTargetFileCopyCount = 0;
  /**
   * Tool-specific bundle named by the tool's resourceFile attribute; output lines that match its
   * keys are translated through it.
   */
  private ResourceBundle                   myResBundle              = null;

  /**
   * The targets table's controller, model, selection model and view are wired together in the
   * constructor and exposed through getters.
   */
  private MxTableController                myJobTargetTableController = null;
  private MxTaskAndJobTableModel           myJobTargetsTableModel     = null;
  private MxDefaultTableSelectionModel     myJobTargetsSelectionModel = null;
  private MxTableView                      myJobTargetTableView       = null;
  /**
   * True for SSA, automation and app-launch tasks; it adds hdr=1 to the result page URLs.
   */
  private boolean                          myDisplayHeader            = false;
  /**
   * In the HTML path this is true only for SSA tasks that copy at least one file. It adds the
   * files-copied column, the FILESCOPIED tab and the files=1 URL parameter.
   */
  private boolean                          myDisplayFilesCopied       = false;

  /**
   * Tabs model built by buildTabs; its selection ID decides which output dumpSelectedOutput and
   * the paging buttons use.
   */
  private MxTaskAndJobTabsModel            myJobTargetsTabsModel      = null;
  private MxTabs                           myTabs                     = null;

  /**
   * Output lines of the selected target, reloaded by selectTarget and setMSASelect; both are null
   * when that target has no output.
   */
  private String[]                         myStdoutList              = null;
  private String[]                         myStderrList              = null;
  /**
   * Logical line count of the shown stream plus the extra rows that wrapping added;
   * dumpSelectedOutput resets it on each call.
   */
  private int                              myPrintStdoutRowCount      = 0;
  private int                              myPrintStderrRowCount      = 0;

  /**
   * Zero-based page of the stdout or stderr tab to show.
   */
  private int                              myPageNum                  = 0;

  private MxStatusIcons                    myStatusIcons              = new MxStatusIcons();
  /**
   * Localized labels and messages, created on the first initialize and recreated by the text entry
   * points for their locale.
   */
  private MxTaskAndJobResourceBundle       myRB                       = null;
  /**
   * Width of the longest label, as returned by MxJobList; CLI labels are padded to this width so
   * that their colons line up.
   */
  private int                              myMaxLength                = 0;
  /**
   * Appended as taskAndJobTimeStamp to every URL this class builds.
   */
  private String                           myTimeStamp                = null;

  /**
   * Wires one selection model, controller and view for the job targets table. The view reports
   * selection changes to the page's mySelectionChanged script and requests its content from the
   * targets table JSP.
   */
  public MxDefaultJobFormatter() {
    myJobTargetsSelectionModel = new MxDefaultTableSelectionModel();
    myJobTargetsSelectionModel.setSelectionMode(0);

    myJobTargetTableController = new MxTableController();
    myJobTargetTableController.setSelectionModel(myJobTargetsSelectionModel);

    myJobTargetTableView = new MxTableView();
    myJobTargetTableView.setId("ID_MY_TABLE");
    myJobTargetTableView.setOnSelectionChange("mySelectionChanged");
    myJobTargetTableView.setUrlHandler("/mxportal/taskandjob/jobTargetsTable.jsp");

    myJobTargetTableController.setTableView(myJobTargetTableView);
    myTabs = new MxTabs();

    // Any failure leaves the controllers null; each later use of them sits inside its own try
    // block, so a failure there is caught rather than propagated.
    try {
      myJobController    = MxJobController.getDefaultController();
      myToolController   = MxToolController.getDefaultController();
      myTaskController   = TaskController.getDefaultController();
    } catch (Throwable t) {}
  }

  /**
   * Also rewrites the table view's URL handler so that table requests carry the stamp. buildTabs
   * copies the stamp into the tab URLs only when it first builds them, so this must be called
   * before initialize.
   */
  public void setTimeStamp(String timeStamp) {
    myTimeStamp = timeStamp;
    myJobTargetTableView.setUrlHandler("/mxportal/taskandjob/jobTargetsTable.jsp" + "?taskAndJobTimeStamp=" + myTimeStamp);
  }

  public MxTaskAndJobResourceBundle getRB() {
    return myRB;
  }

  public MxTabs getMxTabs() {
    return myTabs;
  }

  public void setReplace(boolean replace) {
    myReplace = replace;
  }

  public MxTableController getJobTargetTableController() {
    return myJobTargetTableController;
  }

  public MxTableView getJobTargetTableView() {
    return myJobTargetTableView;
  }

  public int getIndexToSelect() {
    return myIndexToSelect;
  }

  /**
   * Returns an empty string before any job is loaded.
   */
  public String getJobID() {
    String jobID = "";
    if (myJob != null) {
      jobID = myJob.getJobID();
    }
    return jobID;
  }

  /**
   * Only this field changes. selectTarget and populateJobTargetsTable read and set the selection
   * through it, and the table controller is not touched.
   */
  public void setJobTargetsSelectionModel(MxDefaultTableSelectionModel selectionModel) {
    myJobTargetsSelectionModel = selectionModel;
  }

  public AbstractTableModel getJobTargetsTableModel() {
    return myJobTargetsTableModel;
  }

  public MxTagModel getJobTargetsTabsModel() {
    return myJobTargetsTabsModel;
  }

  /**
   * Returns 0 before a job's targets are loaded.
   */
  public int getNumTargets() {
    return (myTargets == null) ? 0 : myTargets.length;
  }

  /**
   * Reads the tool's std-output-width attribute. For example, "132" wraps output at 132 columns,
   * while a missing or non-numeric value gives TEXTAREA_NOWRAP, so lines are never split. myTool
   * must be non-null.
   */
  private int getOutputWidthForTool() {
    int columnCount = TEXTAREA_NOWRAP;
    String columns = myTool.getClientAttribute("std-output-width");
    if (columns != null) {
      try {
        columnCount = Integer.parseInt(columns);
      } catch (NumberFormatException numberFormatException) {
        columnCount = TEXTAREA_NOWRAP;
      }
    }
    return columnCount;
  }

  public int getFileCopyCount() {
    return myJobTargetFileCopyCount;
  }

  // returns total file count if MxRunnableSSACommandTask tool
  private int getJobFileCopyCount() {
    // Reset first, so a non-SSA job or a failing getNumFiles leaves 0 rather than the previous
    // job's count. The SSA casts in the dump methods rely on a non-zero count implying an SSA
    // task.
    myJobTargetFileCopyCount = 0;
    if (myRunnableTask instanceof MxRunnableSSACommandTask) {
      try {
        myJobTargetFileCopyCount = ((MxRunnableSSACommandTask)myRunnableTask).getNumFiles();
      } catch (Throwable t) {
        System.out.println("myRunnableTask.getNumFiles() failed: " + t);
      }
    }
    return myJobTargetFileCopyCount;
  }

  /**
   * Reflects whichever target was last passed to formatTargetTableLine.
   */
  public String getSelectedTargetFileCopyCount() {
    return myTargetTableEntry.getFileCopyCount();
  }

  /**
   * Host name from MxGetHostName, shown as the source side of each copied file.
   */
  private String getCMSHostname() {
    MxGetHostName hostName = new MxGetHostName();
    return hostName.getHostname();
  }

  public void setPageNum(int pageNum) {
    myPageNum = pageNum;
  }

  /**
   * Writes the page counter and the first/prev/next/last buttons for the STDOUT or STDERR tab; it
   * writes nothing for other tabs or when the output fits on one page. The page count is the
   * number of lines divided by MAX_LINES_PER_PAGE, rounded up: 1201 lines give 2 full pages plus a
   * remainder, so 3 pages, numbered 0 to 2.
   */
  public void dumpTargetOutputPagingButtons(JspWriter out) {
    // lines not bytes
    int length = 0;
    String selectionID = myJobTargetsTabsModel.getMxTagSelectionId();
    if (selectionID.equalsIgnoreCase("STDOUT")) {
      length = getOutputLength(STDOUT);
    } else {
      if (selectionID.equalsIgnoreCase("STDERR")) {
        length = getOutputLength(STDERR);
      } else {
        return;
      }
    }
    int maxPages = length / MAX_LINES_PER_PAGE;
    if (length % MAX_LINES_PER_PAGE > 0) {
      maxPages++;
    }

    // A single page or empty output needs no buttons.
    if (maxPages <= 1) {
      return;
    }
    StringBuffer first = new StringBuffer(200);
    StringBuffer prev  = new StringBuffer(200);
    StringBuffer next  = new StringBuffer(200);
    StringBuffer last  = new StringBuffer(200);
    StringBuffer urlBuf = new StringBuffer(100);

    // Base URL shared by all four buttons; each button adds its own pageNum and reloads the frame
    // in place through location.replace.
    urlBuf.append("/mxportal");
    urlBuf.append("/taskandjob/targetResults.jsp" + "?tab=");
    urlBuf.append(getSelectedTab());

    urlBuf.append("&taskAndJobTimeStamp=");
    urlBuf.append(myTimeStamp);

    if (getDisplayHeader()) {
      urlBuf.append("&hdr=1");
    }
    if (getDisplayFilesCopied()) {
      urlBuf.append("&files=1");
    }


    // On the first page the First and Prev buttons are rendered disabled; on any other page they
    // are active and Prev points to the previous page.
    if (myPageNum == 0) {
      first.append( "<input disabled style='width:70' class='disabled-button' type='button' value='");
      first.append(myRB.getString("FIRST_BUTTON"));
      first.append("' onclick='document.location.replace(\"");
      first.append(urlBuf.toString());
      first.append("&pageNum=0");
      first.append("\")'>");

      prev.append( "<input disabled style='width:70' class='disabled-button' type='button' value='");
      prev.append(myRB.getString("PREV_BUTTON"));
      prev.append("' onclick='document.location.replace(\"");
      prev.append(urlBuf.toString());
      prev.append("&pageNum=");
      prev.append(myPageNum-1);
      prev.append("\")'>");
    } else {
      first.append( "<input style='width:70' class='action-button' type='button' value='");
      first.append(myRB.getString("FIRST_BUTTON"));
      first.append("' onclick='document.location.replace(\"");
      first.append(urlBuf.toString());
      first.append("&pageNum=0");
      first.append("\")'>");

      prev.append( "<input style='width:70' class='action-button' type='button' value='");
      prev.append(myRB.getString("PREV_BUTTON"));
      prev.append("' onclick='document.location.replace(\"");
      prev.append(urlBuf.toString());
      prev.append("&pageNum=");
      prev.append(myPageNum-1);
      prev.append("\")'>");
    }

    // On the last page Next and Last are disabled; Last always targets maxPages-1.
    if (myPageNum == (maxPages-1)) {
      next.append( "<input disabled style='width:70' class='disabled-button' type='button' value='");
      next.append(myRB.getString("NEXT_BUTTON"));
      next.append("' onclick='document.location.replace(\"");
      next.append(urlBuf.toString());
      next.append("&pageNum=");
      next.append(myPageNum+1);
      next.append("\")'>");

      last.append( "<input disabled style='width:70' class='disabled-button' type='button' value='");
      last.append(myRB.getString("LAST_BUTTON"));
      last.append("' onclick='document.location.replace(\"");
      last.append(urlBuf.toString());
      last.append("&pageNum=");
      last.append(maxPages-1);
      last.append("\")'>");
    } else {
      next.append( "<input style='width:70' class='action-button' type='button' value='");
      next.append(myRB.getString("NEXT_BUTTON"));
      next.append("' onclick='document.location.replace(\"");
      next.append(urlBuf.toString());
      next.append("&pageNum=");
      next.append(myPageNum+1);
      next.append("\")'>");

      last.append( "<input style='width:70' class='action-button' type='button' value='");
      last.append(myRB.getString("LAST_BUTTON"));
      last.append("' onclick='document.location.replace(\"");
      last.append(urlBuf.toString());
      last.append("&pageNum=");
      last.append(maxPages-1);
      last.append("\")'>");
    }

    // The shown page number is one-based, so page index 0 prints as 1 of maxPages.
    try {
      out.println("&nbsp;<b>");
      out.println(myRB.getString("PAGE"));
      out.println(" ");
      out.println(myPageNum+1);
      out.println(" ");
      out.println(myRB.getString("OF"));
      out.println(" ");
      out.println(maxPages);
      out.println("</b>&nbsp;");
      out.println(first.toString());
      out.println("&nbsp;");
      out.println(prev.toString());
      out.println("&nbsp;");
      out.println(next.toString());
      out.println("&nbsp;");
      out.println(last.toString());
      out.println("&nbsp;");
    } catch (Throwable t) {
      System.out.println("out.println(dumpTargetOutputPagingButtons) failed: " + t);
      t.getStackTrace();
    }
  }

  /**
   * "msa" prints the single MSA result; any other type goes to the per-target printer, where
   * "single" limits the output to the selected target.
   */
  public void dumpSelectedPrintOutput(JspWriter out, String type) {
    if (type.equalsIgnoreCase("msa")) {
      dumpMSAPrintOutput(out);
    } else {
      dumpSSAPrintOutput(out, type);
    }
  }

  /**
   * Text counterpart of dumpSelectedPrintOutput, taking the same type values.
   */
  private void dumpSelectedCLIOutput(Writer out, String type) {
    if (type.equalsIgnoreCase("msa")) {
      dumpMSACLIOutput(out);
    } else {
      dumpSSACLIOutput(out, type);
    }
  }

  /**
   * True only for MSA command tasks; getFormattedText uses it to pick the msa layout.
   */
  public boolean isTaskMSA() {
    return (myRunnableTask instanceof MxRunnableMSACommandTask);
  }

  /**
   * Writes a padded text report: the job summary line, then for each target its name, status, exit
   * code, optional file list, stdout, stderr and exception. Labels are padded to myMaxLength; for
   * example, with myMaxLength 14 a six-letter label gets 8 spaces before ": ". "single" reports
   * only mySelectedTarget and any other type reports every target. A write failure ends the whole
   * report.
   */
  private void dumpSSACLIOutput(Writer out, String type) {
    MxTargetStatus[] targetStatus = null;
    if (type.equalsIgnoreCase("single")) {
      targetStatus = new MxTargetStatus[1];
      targetStatus[0] = mySelectedTarget;
    } else {
      targetStatus = myTargets;
    }

    MxTargetOutput targetOutput = null;
    String[] stdout = null;
    String[] stderr = null;
    String    str = null;

    try {
      out.write("\n");
      str = myRB.getString("SUMMARY_STATUS");
      out.write(str);
      addCLISpaces(out, myMaxLength - str.length());
      out.write(": ");
      out.write(getTaskSummary());
      out.write("\n");

      for (int j = 0; j < targetStatus.length; j++) {
        stdout = null;
        stderr = null;
        targetOutput = targetStatus[j].getOutput();
        // Loads this target into the shared entry so that the name, status and exit code written
        // below belong to it.
        myTargetTableEntry.formatTargetTableLine(targetStatus[j], myDisplayFilesCopied, myJobTargetFileCopyCount);
        if (targetOutput != null) {
          stdout = targetOutput.getStdOut();
          stderr = targetOutput.getStdErr();
        }

        out.write("\n");
        str = myRB.getString("SYSTEM_NAME");
        out.write(str);
        addCLISpaces(out, myMaxLength - str.length());
        out.write(": ");
        out.write(myTargetTableEntry.getName());
        out.write("\n");

        str = myRB.getString("STATUS");
        out.write(str);
        addCLISpaces(out, myMaxLength - str.length());
        out.write(": ");
        out.write(myTargetTableEntry.getStatus());
        out.write("\n");

        str = myRB.getString("EXIT_CODE_LOWER");
        out.write(str);
        addCLISpaces(out, myMaxLength - str.length());
        out.write(": ");
        out.write(myTargetTableEntry.getExitCode());
        out.write("\n");

        // A non-zero count only comes from an SSA task, so the cast below holds.
        if (myJobTargetFileCopyCount > 0) {
          str = myRB.getString("FILES_COPIED_LOWER");
          out.write(str);
          addCLISpaces(out, myMaxLength - str.length());
          out.write(": ");
          out.write(Integer.toString(targetStatus[j].getFileCount()));
          out.write("/");
          out.write(Integer.toString(myJobTargetFileCopyCount));
          out.write("\n\n");

          MxRunnableSSACommandTask ssaTool = (MxRunnableSSACommandTask) myRunnableTask;
          // The same expanded file list is printed for every target, with this target's name as
          // the destination host.
          MxFileCopyPair[] files = ssaTool.getExpandedFiles();
          for (int k = 0; k < files.length; k++) {
            str = myRB.getString("SOURCE");
            out.write(str);
            addCLISpaces(out, myMaxLength - str.length());
            out.write(": ");
            out.write(getCMSHostname());
            out.write(":");
            out.write(files[k].getSourcePath());
            out.write("\n");
            str = myRB.getString("DESTINATION");
            out.write(str);
            addCLISpaces(out, myMaxLength - str.length());
            out.write(": ");
            out.write(myTargetTableEntry.getName());
            out.write(":");
            out.write(files[k].getDestinationPath());
            out.write("\n\n");
          }
          out.write("\n\n");
        }

        str = myRB.getString("STDOUT");
        out.write(str);
        addCLISpaces(out, myMaxLength - str.length());
        out.write(": ");
        // Null or empty output prints the NONE text; otherwise the lines follow a blank line and
        // are wrapped to the tool's width.
        int length = getOutputLength(stdout);
        if (length == 0) {
          out.write(myRB.getString("NONE"));
          out.write("\n");
        } else {
          out.write("\n\n");
          dumpStdStrings(stdout, out);
        }

        str = myRB.getString("STDERR");
        out.write(str);
        addCLISpaces(out, myMaxLength - str.length());
        out.write(": ");
        length = getOutputLength(stderr);
        if (length == 0) {
          out.write(myRB.getString("NONE"));
          out.write("\n");
        } else {
          out.write("\n\n");
          dumpStdStrings(stderr, out);
        }
        // Plain-text exception block, written only when the target has exception text.
        dumpExceptionInformation(out, targetStatus[j], false);
      }
    } catch (Throwable t) {
      System.out.println("out.write(cliOutput) failed: " + t);
      t.getStackTrace();
    }
  }

  /**
   * Printable HTML version of the text report: one ruled block per target, with names and paths
   * escaped and output lines wrapped at TEXTAREA_COLUMNS inside pre blocks. The try sits inside
   * the loop, so a write failure skips only the rest of that target.
   */
  private void dumpSSAPrintOutput(JspWriter out, String type) {
    MxTargetStatus[] targetStatus = null;
    if (type.equalsIgnoreCase("single")) {
      targetStatus = new MxTargetStatus[1];
      targetStatus[0] = mySelectedTarget;
    } else {
      targetStatus = myTargets;
    }

    MxTargetOutput targetOutput = null;
    String[] stdout = null;
    String[] stderr = null;
    String    str = null;
    for (int j = 0; j < targetStatus.length; j++) {
      stdout = null;
      stderr = null;
      targetOutput = targetStatus[j].getOutput();
      myTargetTableEntry.formatTargetTableLine(targetStatus[j], myDisplayFilesCopied, myJobTargetFileCopyCount);
      if (targetOutput != null) {
        stdout = targetOutput.getStdOut();
        stderr = targetOutput.getStdErr();
      }
      try {
        out.println("<hr>");
        out.println("<table cellpadding='1' cellspacing='0' border='0'>");
          out.println("<tr>");
            out.println("<td style='width:175'>&nbsp;&nbsp;&nbsp;" + myRB.getString("SYSTEM_NAME") + ":&nbsp;</td>");
            out.println("<td><b>" + toHTML(myTargetTableEntry.getName()) + "</b></td>");
          out.println("</tr>");
          out.println("<tr>");
            out.println("<td>&nbsp;&nbsp;&nbsp;" + myRB.getString("STATUS") + ":&nbsp;</td>");
            out.println("<td>" + myTargetTableEntry.getStatus() + "</td>");
          out.println("</tr>");
          out.println("<tr>");
            out.println("<td>&nbsp;&nbsp;&nbsp;" + myRB.getString("EXIT_CODE_LOWER") + ":</td>");
            out.println("<td>" + myTargetTableEntry.getExitCode() + "</td>");
          out.println("</tr>");

          if (myJobTargetFileCopyCount > 0) {
            out.println("<tr>");
              out.println("<td>&nbsp;&nbsp;&nbsp;<b>" + myRB.getString("FILES_COPIED_LOWER") + ":</b></td>");
              out.println("<td>" + targetStatus[j].getFileCount() + "/" + myJobTargetFileCopyCount + "</td>");
            out.println("</tr>");
            out.println("<tr>");
              out.println("<td><font size='1'>&nbsp;</font></td>");
            out.println("</tr>");
            MxRunnableSSACommandTask ssaTool = (MxRunnableSSACommandTask) myRunnableTask;
            MxFileCopyPair[] files = ssaTool.getExpandedFiles();
            for (int k = 0; k < files.length; k++) {
              out.println("<tr>");
                out.println("<td>&nbsp;&nbsp;&nbsp;" + myRB.getString("SOURCE") + ":</td>");
                out.println("<td>" + toHTML(getCMSHostname()) + ":" + toHTML(files[k].getSourcePath()) + "</td>");
              out.println("</tr>");
              out.println("<tr>");
                out.println("<td>&nbsp;&nbsp;&nbsp;" + myRB.getString("DESTINATION") + ":</td>");
                out.println("<td>" + toHTML(myTargetTableEntry.getName()) + ":" + toHTML(files[k].getDestinationPath()) + "</td>");
              out.println("</tr>");
              out.println("<tr>");
                out.println("<td><font size='1'>&nbsp;</font></td>");
              out.println("</tr>");
            }
            out.println("<tr>");
              out.println("<td><font size='1'>&nbsp;</font></td>");
            out.println("</tr>");
          }

          out.println("<tr>");
            out.println("<td valign='top' style='width:175'>&nbsp;&nbsp;&nbsp;<b>" + myRB.getString("STDOUT") + ":</b></td>");
            out.println("<td>");
            // length is declared here but reused after the table closes, to decide whether a pre
            // block follows.
            int length = getOutputLength(stdout);
            if (length == 0) {
              out.println(myRB.getString("NONE"));
            }
            out.println("</td>");
          out.println("</tr>");
        out.println("</table>");

        if (length > 0) {
          out.println("<pre>");
          for (int i = 0; i < stdout.length; i++) {
            str = stdout[i];
            str = getAnyResourceMapping(str);
            str = replaceTabsWithSpaces(str);
            printDisplayString(out, str, TEXTAREA_COLUMNS);
          }
          out.println("</pre>");
        }
        out.println("<table border='0' cellpadding='1' cellspacing='0'>");
          out.println("<tr>");
            out.println("<td valign='top' style='width:175'>&nbsp;&nbsp;&nbsp;<b>" + myRB.getString("STDERR") + ":</b></td>");
            out.println("<td>");
            // Exception details go into the stderr cell itself; NONE appears only when there is
            // neither stderr output nor an exception.
            boolean dumped = dumpExceptionInformation(out, targetStatus[j], true);
            length = getOutputLength(stderr);
            if ((length == 0) && (dumped == false)) {
              out.println(myRB.getString("NONE"));
            }
            out.println("</td>");
          out.println("</tr>");
        out.println("</table>");

        if (length > 0) {
          out.println("<pre>");
          for (int i = 0; i < stderr.length; i++) {
            str = stderr[i];
            str = getAnyResourceMapping(str);
            str = replaceTabsWithSpaces(str);
            printDisplayString(out, str, TEXTAREA_COLUMNS);
          }
          out.println("</pre>");
        }
      } catch (Throwable t) {
        System.out.println("out.println() failed: " + t);
        t.getStackTrace();
      }
    }
  }

  /**
   * Pads by writing one space per unit. Zero or negative lengths write nothing, so a label longer
   * than myMaxLength is left unpadded rather than cut.
   */
  private void addCLISpaces(Writer out, int length) {
    try {
      for (int i = 0; i < length; i++) {
        out.write(" ");
      }
    } catch (Throwable t) {
      System.out.println("out.write() failed: " + t);
      t.getStackTrace();
    }
  }

  /**
   * Same padding, for summaries built in a buffer.
   */
  private void addCLISpaces(StringBuffer summary, int length) {
    for (int i = 0; i < length; i++) {
        summary.append(" ");
    }
  }


  /**
   * Text report for an MSA job, which has a single result. The execution node and exit code come
   * from the job info, and the output and exception come from the first target, so at least one
   * target is required.
   */
  private void dumpMSACLIOutput(Writer out) {
    MxTargetStatus    targetStatus = myTargets[0];
    MxTargetOutput    targetOutput = targetStatus.getOutput();
    String[]          stdout       = null;
    String[]          stderr       = null;
    String            str          = null;

    if (targetOutput != null) {
      stdout = targetOutput.getStdOut();
      stderr = targetOutput.getStdErr();
    }
    try {
      str = myRB.getString("TOOL_RAN_ON");
      out.write(str);
      addCLISpaces(out, myMaxLength - str.length());
      out.write(": ");
      out.write(myJobInfo.getExecutionNode());
      out.write("\n");

      str = myRB.getString("EXIT_CODE_LOWER");
      out.write(str);
      addCLISpaces(out, myMaxLength - str.length());
      out.write(": ");
      out.write(myJobInfo.getExitCode());
      out.write("\n");

      str = myRB.getString("STDOUT");
      out.write(str);
      addCLISpaces(out, myMaxLength - str.length());
      out.write(": ");
      int length = getOutputLength(stdout);
      if (length == 0) {
        out.write(myRB.getString("NONE"));
        out.write("\n");
      } else {
        out.write("\n\n");
        dumpStdStrings(stdout, out);
      }

      str = myRB.getString("STDERR");
      out.write(str);
      addCLISpaces(out, myMaxLength - str.length());
      out.write(": ");
      length = getOutputLength(stderr);
      if (length == 0) {
        out.write(myRB.getString("NONE"));
        out.write("\n");
      } else {
        out.write("\n\n");
        dumpStdStrings(stderr, out);
      }
      dumpExceptionInformation(out, targetStatus, false);
    } catch (Throwable t) {
      System.out.println("out.println() failed: " + t);
      t.getStackTrace();
    }
  }

  /**
   * Printable HTML MSA report; the stdout and stderr blocks go through dumpStdStrings, so they
   * wrap at TEXTAREA_COLUMNS.
   */
  private void dumpMSAPrintOutput(JspWriter out) {
    MxTargetStatus    targetStatus = myTargets[0];
    MxTargetOutput    targetOutput = targetStatus.getOutput();
    String[]          stdout       = null;
    String[]          stderr       = null;
    String            str          = null;

    if (targetOutput != null) {
      stdout = targetOutput.getStdOut();
      stderr = targetOutput.getStdErr();
    }

    try {
      out.println("<hr>");
      out.println("<table cellpadding='1' cellspacing='0' border='0'>");
        out.println("<tr>");
          out.println("<td style='width:175'>&nbsp;&nbsp;&nbsp;" + myRB.getString("TOOL_RAN_ON") + ":&nbsp;</td>");
          out.println("<td><b>" + toHTML(myJobInfo.getExecutionNode()) + "</b></td>");
        out.println("</tr>");
        out.println("<tr>");
          out.println("<td>&nbsp;&nbsp;&nbsp;" + myRB.getString("EXIT_CODE_LOWER") + ":&nbsp;</td>");
          out.println("<td>" + myJobInfo.getExitCode() + "</td>");
        out.println("</tr>");
        out.println("<tr>");
          out.println("<td valign='top'>&nbsp;&nbsp;&nbsp;<b>" + myRB.getString("STDOUT") + ":</b></td>");
          out.println("<td>");
          int length = getOutputLength(stdout);
          if (length == 0) {
            out.println(myRB.getString("NONE"));
          }
          out.println("</td>");
        out.println("</tr>");
      out.println("</table>");

      if (length > 0) {
        dumpStdStrings(stdout, out);
      }

      out.println("<table border='0' cellpadding='1' cellspacing='0'>");
        out.println("<tr>");
          out.println("<td valign='top' style='width:175'>&nbsp;&nbsp;&nbsp;<b>" + myRB.getString("STDERR") + ":</b></td>");
          out.println("<td>");
          // As in the SSA printer, exception details count as stderr content when deciding whether
          // to print NONE.
          boolean dumped = dumpExceptionInformation(out, targetStatus, true);
          length = getOutputLength(stderr);
          if ((length == 0) && (dumped == false)) {
            out.println(myRB.getString("NONE"));
          }
          out.println("</td>");
        out.println("</tr>");
      out.println("</table>");

      if (length > 0) {
        dumpStdStrings(stderr, out);
      }

    } catch (Throwable t) {
      System.out.println("out.println() failed: " + t);
      t.getStackTrace();
    }
  }

  /**
   * Writes the lines inside one pre block. Each line is mapped through the tool bundle, has its
   * tabs expanded and is wrapped at the fixed print width.
   */
  private void dumpStdStrings(String[] strs, JspWriter out) {
    String str = null;
    try {
      out.println("<pre>");
      for (int i = 0; i < strs.length; i++) {
        str = strs[i];
        str = getAnyResourceMapping(str);
        str = replaceTabsWithSpaces(str);
        printDisplayString(out, str, TEXTAREA_COLUMNS);
      }
      out.println("</pre>");
    } catch (Throwable t) {
      System.out.println("out.println() failed: " + t);
      t.getStackTrace();
    }
  }

  /**
   * Text version with no pre block; it wraps at the tool's configured width, so without a
   * std-output-width attribute each line is written whole.
   */
  private void dumpStdStrings(String[] strs, Writer out) {
    String str = null;
    try {
      for (int i = 0; i < strs.length; i++) {
        str = strs[i];
        str = getAnyResourceMapping(str);
        str = replaceTabsWithSpaces(str);
        printDisplayString(out, str, getOutputWidthForTool());
      }
    } catch (Throwable t) {
      System.out.println("out.println() failed: " + t);
      t.getStackTrace();
    }
  }

  public void dumpSelectedOutput(JspWriter out) {
    final String METHOD_NAME = "dumpSelectedOutput()";
    myDebug.enter(METHOD_NAME);
    String displayString = "";
    int length = 0;
    int startLine = myPageNum * MAX_LINES_PER_PAGE;
    int stopLine  = (myPageNum + 1) * MAX_LINES_PER_PAGE;

    String selectionID = myJobTargetsTabsModel.getMxTagSelectionId();
    // The list stops at the smaller of the source count and the target's copied-file count, so 5
    // sources with 3 files copied lists 3 pairs. The destination host is the selected target's
    // hostname.
    if (selectionID.equals("FILESCOPIED")) {
      try {
        String[] src = myJob.getFileCopySources();
        String[] dest = myJob.getFileCopyDestinations();
        int currentCopyFileCount = mySelectedTarget.getFileCount();
        for (int i = 0; i < src.length && i < currentCopyFileCount; i++) {
          out.println(myRB.getString("SOURCE") + "     : " + toHTML(getCMSHostname()) + ": " + toHTML(src[i]));
          out.println(myRB.getString("DESTINATION") + ": " + toHTML(mySelectedTarget.getHostname()) + ": " + toHTML(dest[i]));
        }
      } catch (Throwable t) {
        System.out.println("dumpSelectedOutput(FILESCOPIED) failed: " + t);
        t.printStackTrace();
      }
    } else {
      if (selectionID.equals("STDOUT")) {
        try {
          length = getOutputLength(STDOUT);
          setPrintStdoutRowCount(length);
          for (int i = startLine; ((i < length) && (i < stopLine)); i++) {
            displayString = myStdoutList[i];
            displayString = getAnyResourceMapping(displayString);
            displayString = replaceTabsWithSpaces(displayString);
            incPrintStdoutRowCount(printDisplayString(out, displayString, getOutputWidthForTool()));
          }
        } catch (Throwable t) {
          System.out.println("dumpSelectedOutput(STDOUT) failed: " + t);
          t.printStackTrace();
        }
      } else {
        // Any tab other than FILESCOPIED and STDOUT falls through to stderr, with the exception
        // text written above its lines. Because out is a JspWriter the text is escaped, but its
        // lines end with a newline rather than <br>.
        dumpExceptionInformation(out, mySelectedTarget, false);
        try {
          length = getOutputLength(STDERR);
          setPrintStderrRowCount(length);
          for (int i = startLine; ((i < length) && (i < stopLine)); i++) {
            displayString = myStderrList[i];
            displayString = getAnyResourceMapping(displayString);
            displayString = replaceTabsWithSpaces(displayString);
            incPrintStderrRowCount(printDisplayString(out, displayString, getOutputWidthForTool()));
          }
        } catch (Throwable t) {
          System.out.println("dumpSelectedOutput(STDERR) failed: " + t);
          t.printStackTrace();
        }
      }
    }
    myDebug.exit(METHOD_NAME);
  }

  /**
   * Writes the exception class and text under padded labels when the target has exception text,
   * and returns whether it wrote them. Escaping happens when html is set or out is a JspWriter,
   * but only html switches the line ends to <br>. A failing write leaves the result false.
   */
  private boolean dumpExceptionInformation(Writer out, MxTargetStatus target, boolean html) {
    boolean dumped = false;
    String exText = null;
    String str = null;
    boolean markup = html || (out instanceof JspWriter);
    try {
      exText = target.getExceptionText();
      if (exText != null) {
        str = myRB.getString("EXCEPTION_CLASS");
        out.write(str);
        addCLISpaces(out, myMaxLength - str.length());
        out.write(": ");
        String exClass = target.getExceptionClass();
        out.write(markup ? toHTML(exClass) : exClass);
        if (html == true) {
          out.write("<br>");
        } else {
          out.write("\n");
        }
        str = myRB.getString("EXCEPTION");
        out.write(str);
        addCLISpaces(out, myMaxLength - str.length());
        out.write(": ");
        out.write(markup ? toHTML(exText) : exText);
        if (html == true) {
          out.write("<br>");
        } else {
          out.write("\n");
        }
        dumped = true;
      }
    } catch (Throwable t) {}
    return dumped;
  }

  /**
   * Line count of the selected target's STDOUT or STDERR; any other value gives 0.
   */
  private int getOutputLength(int outputType) {
    int length = 0;
    switch (outputType) {
      case STDOUT: length = getOutputLength(myStdoutList); break;
      case STDERR: length = getOutputLength(myStderrList); break;
    }
    return length;
  }

  private int getOutputLength(String[] output) {
    return (output == null) ? 0 : output.length;
  }

  /**
   * Escapes through InvalidCharCheck; null passes through as null rather than failing.
   */
  private String toHTML(String text) {
    return (text == null) ? null : new InvalidCharCheck().transformHTML(text);
  }

  /**
   * Splits a line into chunks of columnWidth, escapes each for HTML and returns how many extra
   * rows the wrapping added. A 200-character line at width 80 prints 80, then 80, then 40
   * characters and returns 2. Each remainder is trimmed, so continuation rows lose their leading
   * spaces; NOWRAP or short lines print once and return 0.
   */
  private int printDisplayString(JspWriter out, String line, int columnWidth) {
    int rowInc = 0;
    String thisLine = "";
    String tempLine = "";
    InvalidCharCheck invalCharCheck = new InvalidCharCheck ();

    try {
      if (columnWidth != TEXTAREA_NOWRAP && line.length() > columnWidth) {
        while (line.length() > columnWidth) {
          thisLine = line.substring(0, columnWidth);
          tempLine = line.substring(columnWidth, line.length()).trim();
          rowInc++;
          out.println(invalCharCheck.transformHTML(thisLine));
          line = tempLine;
        }
        out.println(invalCharCheck.transformHTML(line));
      } else {
        out.println(invalCharCheck.transformHTML(line));
      }
    } catch (Throwable t) {
      System.out.println("out.println() failed: " + t);
      t.printStackTrace();
    }
    return rowInc;
  }

  /**
   * Same wrapping for plain text, writing a newline after each chunk and doing no escaping.
   */
  private int printDisplayString(Writer out, String line, int columnWidth) {
    int rowInc = 0;
    String thisLine = "";
    String tempLine = "";

    try {
      if (columnWidth != TEXTAREA_NOWRAP && line.length() > columnWidth) {
        while (line.length() > columnWidth) {
          thisLine = line.substring(0, columnWidth);
          tempLine = line.substring(columnWidth, line.length()).trim();
          rowInc++;
          out.write(thisLine);
          out.write("\n");
          line = tempLine;
        }
        out.write(line);
        out.write("\n");
      } else {
        out.write(line);
        out.write("\n");
      }
    } catch (Throwable t) {
      System.out.println("out.write() failed: " + t);
      t.printStackTrace();
    }
    return rowInc;
  }

  /**
   * replace tabs with 4 spaces.
   */
  private String replaceTabsWithSpaces(String displayString) {
    // Each tab becomes exactly four spaces whatever its column, so "ab\tc" becomes "ab    c".
    String newString = "";
    char   thisChar;
    int    length = displayString.length();
    for (int i=0; i < length; i++) {
      thisChar = displayString.charAt(i);
      if (thisChar == '\t') {
        newString = newString + "    ";
      } else {
        newString = newString + thisChar;
      }
    }
    return newString;
  }

  /**
   * Treats the whole line as a key into the tool's bundle and returns the translation if one
   * exists. A missing key, or no bundle at all, throws inside the try, and the line is returned
   * unchanged.
   */
  private String getAnyResourceMapping(String displayString) {
    String newString = null;
    try {
      newString = myResBundle.getString(displayString);
      if (newString != null) {
        displayString = newString;
      }
    } catch (Exception ex) {}
    return displayString;
  }

  private void setPrintStdoutRowCount(int rowCount) {
    myPrintStdoutRowCount = rowCount;
  }

  private void setPrintStderrRowCount(int rowCount) {
    myPrintStderrRowCount = rowCount;
  }

  /**
   * Adds the extra rows that printDisplayString reported for one wrapped line.
   */
  private void incPrintStdoutRowCount(int incCount) {
    myPrintStdoutRowCount += incCount;
  }

  private void incPrintStderrRowCount(int incCount) {
    myPrintStderrRowCount += incCount;
  }

  /**
   * Builds the column model for the targets table: name, status, exit code, files copied (only
   * when myDisplayFilesCopied is set), then stdout and stderr. Rows from formatTargetTableLine
   * must use the same flag so their columns match. The table starts sorted ascending on the name
   * column.
   */
  private void buildTable() {
    List cols = new Vector();
    cols.add(myRB.getString("TARGET_NAME"));
    cols.add(myRB.getString("STATUS"));
    cols.add(myRB.getString("EXIT_CODE"));
    if (myDisplayFilesCopied) {
      cols.add(myRB.getString("FILES_COPIED"));
    }
    cols.add(myRB.getString("STDOUT"));
    cols.add(myRB.getString("STDERR"));

    myJobTargetsTableModel = new MxTaskAndJobTableModel(cols);
    myJobTargetTableController.setTableModelWithSorting(myJobTargetsTableModel);
    MxTableSortingModel sortingModel = myJobTargetTableController.getSortingModelOrNull();
    sortingModel.sortTable(0, true);
  }

  /**
   * Builds the result tabs in the order STDOUT, optional FILESCOPIED, STDERR. Each links to the
   * target results JSP with the tab name, the timestamp and the hdr and files flags, and STDOUT is
   * selected. It runs once per job, so the URLs keep the timestamp and flags current at that
   * moment.
   */
  private void buildTabs() {
    List tabs = new Vector();
    String url = null;
    MxDefaultTag tag = null;

    url = "/mxportal/taskandjob/targetResults.jsp?tab=STDOUT&taskAndJobTimeStamp=" + myTimeStamp;
    if (myDisplayHeader) {
      url = url + "&hdr=1";
    }
    if (myDisplayFilesCopied) {
      url = url + "&files=1";
    }
    tag = new MxDefaultTag("STDOUT", myRB.getString("STDOUT"), url);
    tabs.add(tag);

    if (myDisplayFilesCopied) {
      // The files tab always carries files=1, since it exists only when files are shown.
      url = "/mxportal/taskandjob/targetResults.jsp?tab=FILESCOPIED&files=1&taskAndJobTimeStamp=" + myTimeStamp;
      if (myDisplayHeader) {
        url = url + "&hdr=1";
      }

      tag = new MxDefaultTag("FILESCOPIED", myRB.getString("FILES_COPIED"), url);
      tabs.add(tag);
    }

    url = "/mxportal/taskandjob/targetResults.jsp?tab=STDERR&taskAndJobTimeStamp=" + myTimeStamp;
    if (myDisplayHeader) {
      url = url + "&hdr=1";
    }
    if (myDisplayFilesCopied) {
      url = url + "&files=1";
    }
    tag = new MxDefaultTag("STDERR", myRB.getString("STDERR"), url);
    tabs.add(tag);

    myJobTargetsTabsModel = new MxTaskAndJobTabsModel(tabs);
    myJobTargetsTabsModel.setMxTagSelectionId("STDOUT");
    myTabs.setTagModel(myJobTargetsTabsModel);
  }

  /**
   * Returns an empty string if no entry exists yet; otherwise it returns the name of the last
   * target formatted into the shared entry.
   */
  public String getSelectedTargetName() {
    String selectedTargetName = "";
    try {
      selectedTargetName = myTargetTableEntry.getName();
    } catch (Throwable t) {}
    return selectedTargetName;
  }

  public String getSelectedTargetExitCode() {
    return myTargetTableEntry.getExitCode();
  }

  public String getSelectedTargetStatus() {
    return myTargetTableEntry.getStatus();
  }

  /**
   * Refills the table with one row per target and restores the previous selection by hostname,
   * ignoring case. When several rows match, the last one wins; with no match, row 0 is selected
   * through setSelectedIndexShim. Images are shown only for msgType 1.
   */
  private void populateJobTargetsTable() {
    final String METHOD_NAME = "populateJobTargetsTable()";
    myDebug.enter(METHOD_NAME);
    // -1 means the earlier selected target was not found among this job's targets.
    myIndexToSelect = -1;
    myJobTargetsTableModel.clearData();
    myTargetTableEntry.showImages(myMsgType == 1);
    try {
      for (int i = 0; i < myTargets.length; i++) {
        MxTargetStatus targetStatus = myTargets[i];
        List tableLine = myTargetTableEntry.formatTargetTableLine(targetStatus, myDisplayFilesCopied, myJobTargetFileCopyCount);
        myJobTargetsTableModel.addRow(tableLine);
        if ((mySelectedTarget != null) && (targetStatus.getHostname().equalsIgnoreCase(mySelectedTarget.getHostname()))) {
          myIndexToSelect = i;
        }
      }
      myJobTargetsTableModel.fireTableDataChanged();
    } catch (Throwable t) {
      System.out.println("failed to populate Job Targets MxTable: " + t);
      t.printStackTrace();
    }

    if (myIndexToSelect != -1) {
      myJobTargetsSelectionModel.setSelectedIndex(myIndexToSelect, true);
    } else {
      myJobTargetsSelectionModel.setSelectedIndexShim(0, true);
    }

    myDebug.exit(METHOD_NAME);
  }

  /**
   * The column set and the tabs depend on myDisplayFilesCopied, so they are rebuilt only for a new
   * job; the rows are refilled on every call.
   */
  private void setTableAndTabModels() {
    final String METHOD_NAME = "setTableAndTabModels()";
    myDebug.enter(METHOD_NAME);
    if (myFirstTime) {
      buildTable();
      buildTabs();
      myFirstTime = false;
    }
    populateJobTargetsTable();
    myDebug.exit(METHOD_NAME);
  }

  /**
   * Failures are only logged; calling this before the tabs model is built also ends up in the
   * catch.
   */
  public void selectTab(String tab) {
    try {
      myJobTargetsTabsModel.setMxTagSelectionId(tab);
    } catch (Throwable t) {
      System.out.println("myJobTargetsTabsModel.setMxTagSelectionId() failed: " + t);
      t.printStackTrace();
    }
  }

  /**
   * Returns an empty string when the tabs model is not built or the lookup fails.
   */
  public String getSelectedTab() {
    String selectedTab = "";
    try {
      selectedTab = myJobTargetsTabsModel.getMxTagSelectionId();
    } catch (Throwable t) {}
    return selectedTab;
  }

  /**
   * Prefers the tool of the job's parent task; if that task cannot be found, it looks the tool up
   * by the job's stored tool name. Both lookups swallow failures, so the result may be null.
   */
  private MxTool getMxToolFromJob() {
    TaskObject taskObj = null;
    MxTool tool = null;
    try {
      taskObj = myTaskController.getTask(myJob.getTaskID(), Locale.getDefault());
    } catch (Throwable t) {}
    if (taskObj == null) {
      try {
        String      toolName    = myJob.getToolName();
        MxToolName  mxToolName  = new MxToolName(toolName);
        MxObjectID  mxToolID    = new MxObjectID(mxToolName);
        tool = myToolController.getTool(mxToolID);
      } catch (Throwable t) {}
    } else {
      tool = taskObj.getMxTool();
    }
    return tool;
  }

  /**
   * Loads the job and everything derived from it into the fields: result info, tool, runnable
   * task, tool bundle, file copy count and target statuses. A job whose ID differs from the loaded
   * one sets myFirstTime, which clears the selection and output lists here and makes
   * setTableAndTabModels rebuild the table and tabs.
   */
  private void getJobInformation(MxJob theJob) {
    final String METHOD_NAME = "getJobInformation()";
    myDebug.enter(METHOD_NAME);

    // IDs are compared ignoring case, so reloading the same job keeps its selection.
    if (myJob != null && !(myJob.getJobID().equalsIgnoreCase(theJob.getJobID())) ) {
      myFirstTime = true;
    }
    myJob = theJob;
    if (myFirstTime) {
      mySelectedTarget = null;
      myStderrList     = null;
      myStdoutList     = null;
    }
    // Created with the locale and time zone of the first call; later calls only reinitialize it
    // with the new job.
    if (myJobInfo == null) {
      myJobInfo = new MxTaskInstanceResultInfo(myLocale, myTimeZone);
    }
    myJobInfo.initTaskInstanceResultInfo(myJob);

    try {
      myTool = getMxToolFromJob();

      // A task stored on the job wins; the factory builds one from the tool only when the job has
      // none.
      myRunnableTask = myJob.getRunnableTask();
      if (myRunnableTask == null) {
        myRunnableTask = MxRunnableTaskFactory.getInstance(myTool);
      }
      String resFileName = myTool.getClientAttribute("resourceFile");
      if (resFileName != null) {
        try {
          myResBundle = ResourceBundle.getBundle(resFileName, myLocale);
        } catch (Throwable t) {
          myDebug.log(1, "get resource file failed: "+resFileName);
          myDebug.exception(t);
        }
      }
    } catch (Throwable t) {
      myDebug.log(1, "MxRunnableTaskFactory() failed: " + t);
      myDebug.exception(t);
    }

    // Must run after myRunnableTask is set, since the count depends on the task's type.
    getJobFileCopyCount();

    try {
      // On failure myTargets keeps its previous value, which is null for a fresh formatter.
      myTargets = myJob.getTargetStatusArrayReadOnly();
    } catch (Throwable t) {
      System.out.println("MxJob.getTargetStatusArray() failed: " + t);
      t.printStackTrace();
    }

    myDebug.exit(METHOD_NAME);
  }

  /**
   * Prepares the HTML state for a job. It sets the locale, time zone and message type, creates the
   * table entry and bundle on first use, loads the job, then sets the header and files flags
   * before building and filling the table. The flags must be set before setTableAndTabModels,
   * because buildTable and buildTabs read them. Returns false only for a null job.
   */
  private boolean initialize(MxJob theJob, Locale locale, TimeZone tz, MxUser user, int msgType) {
    myMsgType = msgType;
    myLocale   = locale;
    myTimeZone = tz;

    if (theJob == null) {
      return false;
    }

    if (myUser == null) {
      myUser = user;
      myTargetTableEntry = new MxTargetTableEntry(myLocale);
      myRB = new MxTaskAndJobResourceBundle(myLocale);
    }

    getJobInformation(theJob);

    myDisplayHeader      = myRunnableTask instanceof MxRunnableSSACommandTask ||
                           myRunnableTask instanceof MxRunnableAutomationTask ||
                           myRunnableTask instanceof MxRunnableAppLaunchCommandTask;
    myDisplayFilesCopied = (myRunnableTask instanceof MxRunnableSSACommandTask) && myJobTargetFileCopyCount > 0;
    setTableAndTabModels();
    return true;
  }

  /**
   * Fetches the job by ID in a transaction for the user, then runs the main initialize. A failed
   * lookup, an unknown ID or a null user returns false. msgType must be a decimal string, since
   * parseInt throws otherwise.
   */
  public boolean initialize(String jobID, Locale locale, TimeZone tz, MxUser user, String msgType) {
    MxJob theJob = null;
    try {
      theJob = myJobController.getJob(new MxCoreTransaction(user.getObjectID()), jobID);
    } catch (Throwable t) {
      System.out.println("failed to get theJob : " + t);
    }

    if (theJob == null) {
      return false;
    }

    return this.initialize(theJob, locale, tz, user, Integer.parseInt(msgType));
  }

  /**
   * Initializes the state, then writes the layout that fits the runnable task's class. The classes
   * are tested in the order SSA, MSA, app launch, automation, web launch and the first match wins;
   * any other task gets the UNKNOWN_TOOL_TYPE message.
   */
  private void dumpHTMLJobResults(MxJob theJob, Writer out, Locale locale, TimeZone tz, MxUser user, int msgType) {
    final String METHOD_NAME = "dumpHTMLJobResults()";
    myDebug.enter(METHOD_NAME);
    if (!initialize(theJob, locale, tz, user, msgType)) {
      return;
    }

    if (myRunnableTask instanceof MxRunnableSSACommandTask) {
      dumpSSAJobFormat(out);
    } else {
      if (myRunnableTask instanceof MxRunnableMSACommandTask) {
        dumpMSAJobFormat(out);
      } else {
        if (myRunnableTask instanceof MxRunnableAppLaunchCommandTask) {
          dumpAppLaunchJobFormat(out);
        } else {
          if (myRunnableTask instanceof MxRunnableAutomationTask) {
            dumpAutomationJobFormat(out);
          } else {
            if (myRunnableTask instanceof MxRunnableWebLaunchTask) {
              dumpWebLaunchJobFormat(out);
            } else {
              try {
                out.write(myRB.getString("UNKNOWN_TOOL_TYPE"));
              } catch (Throwable t) {
                System.out.println("out.write() failed: " + t);
                t.printStackTrace();
              }
            }
          }
        }
      }
    }
    myDebug.exit(METHOD_NAME);
  }

  /**
   * Falls back to the blank page when the job's status URL is null or empty.
   */
  private String getWLAStatusURL() {
    String url = "/mxportal/home/MxBlank.html";
    String statusURL = myJob.getStatusURL();
    if (statusURL != null && !statusURL.equals("")) {
      url = statusURL;
    }
    return url;
  }

  /**
   * A web-launch job shows only an iframe that loads the job's status URL.
   */
  private void dumpWebLaunchJobFormat(Writer out) {
    final String METHOD_NAME = "dumpWebLaunchJobFormat()";
    myDebug.enter(METHOD_NAME);

    StringBuffer html = new StringBuffer(200);
    html.append("<br>");
    html.append("<iframe id='results' name='results' style='position:relative; visibility:visible; width:100%; height:750' ");
    html.append("scrolling='no' marginwidth='0' frameborder='0' src='");
    html.append(getWLAStatusURL());
    html.append("'>");
    html.append("</iframe>");
    try {
      out.write(html.toString());
    } catch (Throwable t) {
      System.out.println("out.write() failed: " + t);
      t.printStackTrace();
    }
    myDebug.exit(METHOD_NAME);
  }

  /**
   * Automation and app-launch jobs share the SSA frame layout.
   */
  private void dumpAutomationJobFormat(Writer out) {
    dumpSSAJobFormat(out);
  }

  private void dumpAppLaunchJobFormat(Writer out) {
    dumpSSAJobFormat(out);
  }

  /**
   * MSA jobs have one result, so when targets exist the first one becomes the selection and its
   * output lists are loaded. With no targets, only the selection index is set.
   */
  public void setMSASelect() {
    MxTargetOutput output = null;
    if (myTargets.length != 0) {
      mySelectedTarget = myTargets[0];
      output = mySelectedTarget.getOutput();
      if (output != null) {
        myStderrList = output.getStdErr();
        myStdoutList = output.getStdOut();
      }
    }
    myJobTargetsSelectionModel.setSelectedIndexShim(0, true);
  }

  /**
   * Writes the execution node and exit code, then an iframe of the results page for the chosen
   * tab. The tab is reset to STDOUT and the target selected; only then is STDERR chosen, when
   * stdout is empty or an exception exists, because the iframe URL carries the selected tab.
   */
  private void dumpMSAJobFormat(Writer out) {
    StringBuffer html = new StringBuffer(500);
    StringBuffer url  = new StringBuffer(200);

    // start on the STDOUT tab
    selectTab("STDOUT");

    // select the MSA target and load its output
    setMSASelect();

    // if there's data for StdErr, then select the StdErr tab
    if (checkForStdErrTabSelect()) {
      selectTab("STDERR");
    }

    html.append("<table cellpadding='0' cellspacing='0' border='0' style='width:100%'>");
      html.append("<tr>");
        html.append("<td style='width:15%' nowrap><b>");
          html.append(myRB.getString("TOOL_RAN_ON"));
        html.append(":&nbsp;</b></td>");
        html.append("<td style='width:35%' nowrap>");
          html.append(toHTML(myJobInfo.getExecutionNode()));
        html.append("</td>");
        html.append("<td style='width:15%' nowrap><b>&nbsp;");
          html.append(myRB.getString("EXIT_CODE_LOWER"));
        html.append(":&nbsp;</b></td>");
        html.append("<td style='width:35%' nowrap>");
          html.append(myJobInfo.getExitCode());
        html.append("</td>");
      html.append("</tr>");
    html.append("</table>");

    url.append("/mxportal");
    // if we don't have a Selected Target, just display a blank page
    if (mySelectedTarget == null) {
      url.append("/home/MxBlank.html");
    } else {
      url.append("/taskandjob/targetResults.jsp");
      url.append("?tab=");
      url.append(getSelectedTab());
      if (getDisplayHeader()) {
        url.append("&hdr=1");
      }
      if (getDisplayFilesCopied()) {
        url.append("&files=1");
      }

      // Unlike the tab URLs built in buildTabs, this URL also carries jobID and msgType.
      url.append("&jobID=");
      url.append(myJob.getJobID());

      url.append("&msgType=");
      url.append(myMsgType);

      url.append("&taskAndJobTimeStamp=");
      url.append(myTimeStamp);
    }

    html.append("<iframe id='table' name='table' style='position:relative; visibility:visible; width:100%; height:750' ");
    html.append("scrolling='no' marginwidth='0' frameborder='0' src='");
    html.append(url.toString());
    html.append("'>");
    html.append("</iframe>");

    try {
      out.write(html.toString());
    } catch (Throwable t) {
      System.out.println("myWriter.write() failed: " + t);
      t.printStackTrace();
    }
  }

  /**
   * Writes the SSA page shell: a visible iframe that loads the targets table for this job, a
   * visible results iframe that starts blank, and three hidden iframes named DPI, selectTarget and
   * printReport. The outer fixed-height div is written only when myReplace is false.
   */
  private void dumpSSAJobFormat(Writer out) {
    StringBuffer html = new StringBuffer(500);
    StringBuffer url = new StringBuffer(200);

    url.append("/mxportal");
    url.append("/taskandjob/jobTargetsTable.jsp" + "?jobID=");
    url.append(myJob.getJobID());
    url.append("&msgType=");
    url.append(myMsgType);
    url.append("&taskAndJobTimeStamp=");
    url.append(myTimeStamp);

    if (!myReplace) {
        html.append("<div style='width:100%; height:900'>");
    }

    // add Iframe for JobTargetTable.
    html.append("<iframe id='table' name='table' style='position:relative; visibility:visible; width:100%; height:300' \n");
    html.append("scrolling='no' marginwidth='0' frameborder='0' src='");
    html.append(url.toString());
    html.append("'>\n");
    html.append("</iframe>\n");

    // add Iframe for targetResults table.
    html.append("<iframe id='targetResults' name='targetResults' style='position:relative; visibility:visible; width:100%; height:300' \n");
    html.append("scrolling='no' marginwidth='0' frameborder='0' src='");
    html.append("/mxportal");
    html.append("/home/MxBlank.html");
    html.append("'>\n");
    html.append("</iframe>\n");

    html.append("<iframe id='DPI' name='DPI' style='position:relative; visibility:hidden; width:0; height:0' \n");
    html.append("scrolling='no' marginwidth='0' frameborder='0' src='");
    html.append("/mxportal");
    html.append("/taskandjob/DPI.html'>\n");
    html.append("</iframe>\n");

    html.append("<iframe id='selectTarget' name='selectTarget' style='position:relative; visibility:hidden; width:0; height:0' \n");
    html.append("scrolling='no' marginwidth='0' frameborder='0' src='");
    html.append("/mxportal");
    html.append("/home/MxBlank.html'>\n");
    html.append("</iframe>\n");

    html.append("<iframe id='printReport' name='printReport' style='position:relative; visibility:hidden; width:0; height:0' \n");
    html.append("scrolling='no' marginwidth='0' frameborder='0' src='");
    html.append("/mxportal");
    html.append("/home/MxBlank.html'>\n");
    html.append("</iframe>\n");

    if (!myReplace) {
      html.append("</div>");
    }

    try {
      out.write(html.toString());
    } catch (Throwable t) {
      System.out.println("myWriter.write(dumpSSAJobFormat) failed: " + t);
      t.printStackTrace();
    }
  }

  /**
   * Selects each row whose hostname equals targetName exactly (case matters here, unlike in
   * populateJobTargetsTable), then loads the selection. With no match, the existing selection
   * stays.
   */
  public void selectTarget(String targetName) {
    if (myTargets == null || myTargets.length == 0) {
      return;
    }

    for (int i = 0; i < myTargets.length; i++) {
      if (myTargets[i].getHostname().equals(targetName)) {
        myJobTargetsSelectionModel.setSelectedIndex(i, true);
      }
    }
    selectTarget();
  }

  /**
   * Loads the target of the first selected row: formats it into the shared entry, loads its stdout
   * and stderr, and chooses the STDOUT tab, or STDERR when checkForStdErrTabSelect says so.
   * Without a selection model the first target is used. Returns true only when these steps finish;
   * any exception gives false.
   */
  public boolean selectTarget() {
    final String METHOD_NAME = "selectTarget()";
    myDebug.enter(METHOD_NAME);
    mySelectedTarget = null;
    boolean success = false;
    if (myTargets != null && myTargets.length != 0) {
      // Cleared first, so a target without output leaves both lists null rather than showing the
      // previous target's lines.
      myStderrList = null;
      myStdoutList = null;
      try {
        if (myJobTargetsSelectionModel == null) {
          mySelectedTarget = myTargets[0];
        } else {
          int[] indices = myJobTargetsSelectionModel.getSelectedIndices();
          if (indices[0] != -1) {
            mySelectedTarget = myTargets[indices[0]];
          }
        }
        // get the selected TargetTable entry
        myTargetTableEntry.formatTargetTableLine(mySelectedTarget, myDisplayFilesCopied, myJobTargetFileCopyCount);
        selectTab("STDOUT");
        MxTargetOutput output = mySelectedTarget.getOutput();
        if (output != null) {
          myStdoutList = output.getStdOut();
          myStderrList = output.getStdErr();
          if (checkForStdErrTabSelect()) {
            selectTab("STDERR");
          }
        }
        success = true;
      } catch (Throwable t) {
        System.out.println("selectTarget() failed: " + t);
        t.printStackTrace();
      }
    }
    myDebug.exit(METHOD_NAME);
    return success;
  }

  /**
   * True when stdout is missing or empty and stderr has lines, or when the selected target has
   * exception text, which is shown on the stderr tab.
   */
  private boolean checkForStdErrTabSelect() {
    return (((myStdoutList == null) || (myStdoutList.length == 0)) && (myStderrList != null) && (myStderrList.length > 0)) ||
      (mySelectedTarget != null) && (mySelectedTarget.getExceptionText() != null);
  }

  public boolean getDisplayFilesCopied() {
    return myDisplayFilesCopied;
  }

  public boolean getDisplayHeader() {
    return myDisplayHeader;
  }

  /**
   * Counts targets per state and renders the counts in the style set by myMsgType: 1 gives HTML
   * with icons, 2 or 3 plain text, 4 the compact form. For example, two complete targets and one
   * failed target give a count of 1 at FAILED, 2 at COMPLETE and 0 elsewhere. States outside the
   * seven listed are not counted, and any other msgType returns null.
   */
  public String getTaskSummary() {
    int[] states = new int[NUM_TARGET_STATES];

    for (int i = 0; i < myTargets.length; i++) {
      MxTargetState_t tState = myTargets[i].getState();
      if (MxTargetState_t.FAILED.equals(tState)) {
        states[STATE_FAILED]++;
      } else if (MxTargetState_t.KILLED.equals(tState)) {
        states[STATE_KILLED]++;
      } else if (MxTargetState_t.CANCELLED.equals(tState)) {
        states[STATE_CANCELLED]++;
      } else if (MxTargetState_t.COMPLETE.equals(tState)) {
        states[STATE_COMPLETE]++;
      } else if (MxTargetState_t.RUNNING.equals(tState)) {
        states[STATE_RUNNING]++;
      } else if (MxTargetState_t.COPYING.equals(tState)) {
        states[STATE_COPYING]++;
      } else if (MxTargetState_t.PENDING.equals(tState)) {
        states[STATE_PENDING]++;
      }
    }

    String summary = null;

    if (myMsgType == 1) {
      summary = displayBrowserLinksSummary(states);
    } else {
      if (myMsgType == 2 || myMsgType == 3) {
        summary = displayFullLinksSummary(states);
      } else {
        if (myMsgType == 4)  {
          summary = displayPagerSummary(states);
        }
      }
    }
    return summary;
  }

  /**
   * Each count is preceded by an icon image from MxStatusIcons and followed by its localized
   * label, all separated by non-breaking spaces.
   */
  private String displayBrowserLinksSummary(int[] states) {
    StringBuffer summary = new StringBuffer(500);
    summary.append("<img src='");
    summary.append(myStatusIcons.getIcon(0, 11));
    summary.append("'>&nbsp;");
    summary.append(states[STATE_FAILED]);
    summary.append("&nbsp;");
    summary.append(myRB.getString("STATUS_FAILED"));
    summary.append("&nbsp;");

    summary.append("<img src='");
    summary.append(myStatusIcons.getIcon(1, 11));
    summary.append("'>&nbsp;");
    summary.append(states[STATE_KILLED]);
    summary.append("&nbsp;");
    summary.append(myRB.getString("STATUS_KILLED"));
    summary.append("&nbsp;");

    summary.append("<img src='");
    summary.append(myStatusIcons.getIcon(2, 11));
    summary.append("'>&nbsp;");
    summary.append(states[STATE_CANCELLED]);
    summary.append("&nbsp;");
    summary.append(myRB.getString("STATUS_CANCELLED"));
    summary.append("&nbsp;");

    summary.append("<img src='");
    summary.append(myStatusIcons.getIcon(6, 11));
    summary.append("'>&nbsp;");
    summary.append(states[STATE_COMPLETE]);
    summary.append("&nbsp;");
    summary.append(myRB.getString("STATUS_COMPLETE"));
    summary.append("&nbsp;");

    summary.append("<img src='");
    summary.append(myStatusIcons.getIcon(6, 11));
    summary.append("'>&nbsp;");
    summary.append(states[STATE_RUNNING]);
    summary.append("&nbsp;");
    summary.append(myRB.getString("STATUS_RUNNING"));
    summary.append("&nbsp;");

    summary.append("<img src='");
    summary.append(myStatusIcons.getIcon(6, 11));
    summary.append("'>&nbsp;");
    summary.append(states[STATE_COPYING]);
    summary.append("&nbsp;");
    summary.append(myRB.getString("STATUS_COPYING"));
    summary.append("&nbsp;");

    summary.append("<img src='");
    summary.append(myStatusIcons.getIcon(4, 11));
    summary.append("'>&nbsp;");
    summary.append(states[STATE_PENDING]);
    summary.append("&nbsp;");
    summary.append(myRB.getString("STATUS_PENDING"));
    summary.append("&nbsp;");
    return summary.toString();
  }

  /**
   * Plain-text counts separated by two spaces. For msgType 3 it breaks the line after the
   * cancelled and copying counts and indents by myMaxLength+2, so the next lines start under the
   * value that follows the padded label and ": ".
   */
  private String displayFullLinksSummary(int[] states) {
    StringBuffer summary = new StringBuffer(200);
    summary.append(states[STATE_FAILED]);
    summary.append(" ");
    summary.append(myRB.getString("STATUS_FAILED"));
    summary.append("  ");
    summary.append(states[STATE_KILLED]);
    summary.append(" ");
    summary.append(myRB.getString("STATUS_KILLED"));
    summary.append("  ");
    summary.append(states[STATE_CANCELLED]);
    summary.append(" ");
    summary.append(myRB.getString("STATUS_CANCELLED"));
    summary.append("  ");
    if (myMsgType == 3) {
      summary.append("\n");
      addCLISpaces(summary, myMaxLength+2);
    }
    summary.append(states[STATE_COMPLETE]);
    summary.append(" ");
    summary.append(myRB.getString("STATUS_COMPLETE"));
    summary.append("  ");
    summary.append(states[STATE_RUNNING]);
    summary.append(" ");
    summary.append(myRB.getString("STATUS_RUNNING"));
    summary.append("  ");
    summary.append(states[STATE_COPYING]);
    summary.append(" ");
    summary.append(myRB.getString("STATUS_COPYING"));
    summary.append("  ");
    if (myMsgType == 3) {
      summary.append("\n");
      addCLISpaces(summary, myMaxLength+2);
    }
    summary.append(states[STATE_PENDING]);
    summary.append(" ");
    summary.append(myRB.getString("STATUS_PENDING"));
    return summary.toString();
  }

  /**
   * Single-spaced one-line form used for the length-limited paging text.
   */
  private String displayPagerSummary(int[] states) {
    StringBuffer summary = new StringBuffer(200);
    summary.append(states[STATE_FAILED]);
    summary.append(" ");
    summary.append(myRB.getString("STATUS_FAILED"));
    summary.append(" ");
    summary.append(states[STATE_KILLED]);
    summary.append(" ");
    summary.append(myRB.getString("STATUS_KILLED"));
    summary.append(" ");
    summary.append(states[STATE_CANCELLED]);
    summary.append(" ");
    summary.append(myRB.getString("STATUS_CANCELLED"));
    summary.append(" ");
    summary.append(states[STATE_COMPLETE]);
    summary.append(" ");
    summary.append(myRB.getString("STATUS_COMPLETE"));
    summary.append(" ");
    summary.append(states[STATE_RUNNING]);
    summary.append(" ");
    summary.append(myRB.getString("STATUS_RUNNING"));
    summary.append(" ");
    summary.append(states[STATE_COPYING]);
    summary.append(" ");
    summary.append(myRB.getString("STATUS_COPYING"));
    summary.append(" ");
    summary.append(states[STATE_PENDING]);
    summary.append(" ");
    summary.append(myRB.getString("STATUS_PENDING"));
    return summary.toString();
  }

  /**
   * Writes the base class's output first and then the job results layout.
   */
  public void getHTML(MxJob theJob, Writer out, Locale locale, TimeZone tz, MxUser user, int msgType) {
    final String METHOD_NAME = "getHTML()";
    myDebug.enter(METHOD_NAME);
    super.getHTML(theJob, out, locale, tz, user, msgType);
    dumpHTMLJobResults(theJob, out, locale, tz, user, msgType);
    myDebug.exit(METHOD_NAME);
  }

  /**
   * Writes the plain-text report: the base class text, then the job result info from MxJobList,
   * whose return value sets the label width, then the per-target or MSA output. It forces msgType
   * 3 and skips the table and tabs entirely. The resource bundle is recreated for the given locale
   * on each call.
   */
  public void getFormattedText(MxJob theJob, Writer out, Locale locale, TimeZone tz, MxUser user) {
    final String METHOD_NAME = "getFormattedText()";
    myDebug.enter(METHOD_NAME);
    myRB = new MxTaskAndJobResourceBundle(locale);
    super.getFormattedText(theJob, out, locale, tz, user);
    if (theJob == null) {
      return;
    }
    myMsgType = 3;
    myLocale   = locale;
    myTimeZone = tz;

    if (myUser == null) {
      myTargetTableEntry = new MxTargetTableEntry(myLocale);
      myTargetTableEntry.showImages(false);
      myUser = user;
    }
    getJobInformation(theJob);
    // Here every SSA task shows files, even with a zero count; the output methods still check the
    // count before listing files.
    myDisplayFilesCopied    = myRunnableTask instanceof MxRunnableSSACommandTask;

    MxJobList jobList = new MxJobList(myLocale, myTimeZone, theJob, this.getJobParentTask(theJob));
    String type = "multi";
    if (isTaskMSA()) {
      type = "msa";
    }
    // myMaxLength must be set before the output is dumped, since every padded label uses it.
    myMaxLength = jobList.dumpSelectedJobResultInfo(out, type);
    dumpSelectedCLIOutput(out, type);
    myDebug.exit(METHOD_NAME);
  }

  /**
   * Returns null for a null job or a failed lookup.
   */
  private TaskObject getJobParentTask(MxJob job) {
    TaskObject taskObj = null;
    if (job != null) {
      try {
        taskObj = myTaskController.getTask(job.getTaskID(), Locale.getDefault());
      } catch (Throwable t) {}
    }
    return taskObj;
  }

  /**
   * Writes one line with the job ID, task name, status and state counts, cut to maxLength
   * characters; with maxLength 160, only the first 160 characters of a longer line are written. It
   * forces msgType 4 so that getTaskSummary uses the compact form.
   */
  public void getPagingText(MxJob theJob, Writer out, int maxLength, Locale locale, TimeZone tz, MxUser user) {
    final String METHOD_NAME = "getPagingText()";
    myDebug.enter(METHOD_NAME);
    myRB = new MxTaskAndJobResourceBundle(locale);
    super.getPagingText(theJob, out, maxLength, locale, tz, user);
    if (theJob == null) {
      return;
    }
    myUser = user;
    myLocale   = locale;
    myTimeZone = tz;
    myMsgType = 4;
    getJobInformation(theJob);
    // getJobInformation already initialized the info; it is initialized again after images are
    // turned off.
    myJobInfo.setUseImages(false);
    myJobInfo.initTaskInstanceResultInfo(theJob);

    StringBuffer buffer = new StringBuffer(200);
    buffer.append(myRB.getString("ID"));
    buffer.append(":");
    buffer.append(myJobInfo.getID());
    buffer.append(" ");
    buffer.append(myRB.getString("TASK"));
    buffer.append(":");
    TaskObject obj = getJobParentTask(theJob);
    // A parent task that cannot be found prints the TASK_DELETED message in place of its name.
    if (obj == null) {
      buffer.append(myRB.getString("TASK_DELETED"));
    } else {
      buffer.append(obj.getNameString());
    }
    buffer.append(" ");
    buffer.append("STATUS");
    buffer.append(":");
    buffer.append(myJobInfo.getStatus());
    buffer.append(" ");
    buffer.append(myRB.getString("SUMMARY"));
    buffer.append(":");
    buffer.append(this.getTaskSummary());

    String output = null;
    if (maxLength < buffer.length()) {
      output = buffer.substring(0, maxLength);
    } else {
      output = buffer.toString();
    }

    try {
      out.write(output);
    } catch (Throwable t) {
      System.out.println("out.write() failed: " + t);
      t.printStackTrace();
    }
    myDebug.exit(METHOD_NAME);
  }

}
