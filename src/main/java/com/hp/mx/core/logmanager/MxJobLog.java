/*
 * Models a job log entry: the base log plus the details of one tool run, such as the tool name,
 * targets, command line, exit code and captured output lines. Both constructors let the base
 * constructor fill its defaults, then mark the entry as a started, in-progress job. Callers fill
 * the job fields through setters as the run proceeds, and the failure cause is kept in the base
 * message field. The base toString calls getLocalizedMessage, which here renders each set field as
 * indented lines below the header record.
 */
package com.hp.mx.core.logmanager;

public class MxJobLog 
  extends MxLog
{
  private String myRunningToolName;

  private String[] myTargets;

  private String myExpandedCommandLine;

  /**
   * Holds -1 until an exit code is set; -1 also tells getLocalizedMessage to omit the exit code
   * line, so a real exit code of -1 is never printed.
   */
  private int myJobExitCode;

  /**
   * One element per output line; null means no output was captured, while an empty array prints
   * the localized empty marker.
   */
  private String[] myStdOut;
    
  private String[] myStdErr; 

  private String myRunAsUser;

  private String myXDisplayValue;

  private String myFilename;
  /**
   * Constructor - starts in progress and start 
   * @param userName 
   * @param typeName 
   * @param runningToolName 
   */
  public MxJobLog(String userName, String typeName, String runningToolName)
  {
    // The base constructor sets the timestamp, user name, type name, MX_SUMMARY level, message
    // NONE and an empty context; the setters below then replace its task result, action, category
    // and type with job values.
    super(userName, typeName);

    setLogResult(MxLogResult_t.MX_IN_PROGRESS);
    setLogAction(MxLogAction_t.MX_START);
    setLogCategory(MxLogCategory_t.MX_JOB);
    setLogType(MxLogType_t.MX_JOB);

    myRunningToolName = runningToolName;
    myTargets = null;
    myExpandedCommandLine = null;
    myStdOut = null;
    myStdErr = null;
    myJobExitCode = -1;
    myXDisplayValue = null;
    myFilename = null;
    myRunAsUser = null;
  }

  /**
   * Constructor whose type name is built as "jobID:nodename".
   * @param userName
   * @param jobID 
   * @param nodename
   * @param runningToolName
   */
  public MxJobLog(String userName, String jobID, String nodename, String runningToolName)
  {
    // The type name joins the two parts with a colon, e.g. job 42 on node alpha gives "42:alpha";
    // the colon also keeps it non-empty for the base constructor's assertion.
    super(userName, (new StringBuffer().append(jobID).append(":").append(nodename)).toString());

    setLogResult(MxLogResult_t.MX_IN_PROGRESS);
    setLogAction(MxLogAction_t.MX_START);
    // Unlike the three-argument constructor, this one raises the level from MX_SUMMARY to
    // MX_DETAIL.
    setLogLevel(MxLogLevel_t.MX_DETAIL);
    setLogCategory(MxLogCategory_t.MX_JOB);
    setLogType(MxLogType_t.MX_JOB);

    myRunningToolName = runningToolName;
    myTargets = null;
    myExpandedCommandLine = null;
    myStdOut = null;
    myStdErr = null;
    myJobExitCode = -1;
    myXDisplayValue = null;
    myFilename = null;
    myRunAsUser = null;
 }

  /**
   * 
   * @param runningToolName 
   */
  public void setRunningToolName(String runningToolName)
  {
    myRunningToolName = runningToolName;
  }

  /**
   * 
   * @return runningToolName
   */
  public String getRunningToolName()
  {
    return myRunningToolName;
  }

  /**
   * 
   * @param targets 
   */
  public void setTargets(String[] targets)
  {
    myTargets = targets;
  }

  /**
   * 
   * @return targets
   */
  public String[] getTargets()
  {
    return myTargets;
  }

  /**
   * 
   * @param expandedCommandLine
   */
  public void setExpandedCommandLine(String expandedCommandLine)
  {
    myExpandedCommandLine = expandedCommandLine;
  }

  /**
   * 
   * @return expandedCommandLine
   */
  public String getExpandedCommandLine()
  {
    return myExpandedCommandLine;
  }

  /**
   * 
   * @param jobExitCode 
   */
  public void setJobExitCode(int jobExitCode)
  {
    myJobExitCode = jobExitCode;
  }

  /**
   * 
   * @return jobExitCode
   */
  public int getJobExitCode()
  {
    return myJobExitCode;
  }

  /**
   * 
   * @param stdOut 
   */
  public void setStdOut(String[] stdOut)
  {
    myStdOut = stdOut;
  }

  /**
   * 
   * @return stdOut
   */
  public String[] getStdOut()
  {
    return myStdOut;
  }

  /**
   * 
   * @param stdErr 
   */
  public void setStdErr(String[] stdErr)
  {
    myStdErr = stdErr;
  }

  /**
   * 
   * @return stdErr
   */
  public String[] getStdErr()
  {
    return myStdErr;
  }

  /**
   *
   * @param failureCause
   */
  public void setFailureCause(String failureCause)
  {
    // The failure cause shares the base message field, so setMessage and this setter overwrite
    // each other; getLocalizedMessage later treats the value as a message-bundle key.
    setMessage(failureCause);
  }

  /**
   * 
   * @return failureCause
   */
  public String getFailureCause()
  {
    return getMessage();
  }

  /**
   * 
   * @param value
   */
  public void setXDisplayValue(String value)
  {
    myXDisplayValue = value;
  }

  /**
   * 
   * @return XDisplayValue
   */
  public String getXDisplayValue()
  {
    return myXDisplayValue;
  }

  /**
   * 
   * @param filename 
   */
  public void setFilename(String filename)
  {
    myFilename = filename;
  }

  /**
   * 
   * @return filename
   */
  public String getFilename()
  {
    return myFilename;
  }

  /**
   * 
   * @param runAsUser
   */
 public void setRunAsUser(String runAsUser)
  {
    myRunAsUser = runAsUser;
  } 
  
  /**
   * 
   * @return runAsUser
   */
  public String getRunAsUser()
  {
    return myRunAsUser;
  }

  /**
   * Clear the fields.
   */
  public void clear() 
  {
    // The base clear resets result, action, user name, type name, message and context, and sets
    // the timestamp to 0; category, type and level keep their current values after both clears.
    super.clear();
    myRunningToolName = null;
    myTargets = null;
    myExpandedCommandLine = null;
    myJobExitCode = -1;
    myStdOut = null;
    myStdErr = null;
    myXDisplayValue = null;
    myFilename = null;
    myRunAsUser = null;
    setMessage("NONE");
  }

  /**
   * Clone the fields.
   */
  public Object clone() 
  {
    MxJobLog newlog = null;
    // The base clone copies the base fields; the arrays set below are shared by reference, so
    // changing an element of targets, stdout or stderr in one log also changes it in the clone.
    newlog = (MxJobLog)super.clone();
    newlog.setRunningToolName(myRunningToolName);
    newlog.setTargets(myTargets);
    newlog.setExpandedCommandLine(myExpandedCommandLine);
    newlog.setStdOut(myStdOut);
    newlog.setStdErr(myStdErr);
    newlog.setJobExitCode(myJobExitCode);
    newlog.setXDisplayValue(myXDisplayValue);
    newlog.setFilename(myFilename);
    newlog.setRunAsUser(myRunAsUser);
    return newlog;
  }

  /**
   * <p> Convert to a localized message.  For the MxJobLog class, the string
   * message is optional, but if there is a failure message set, it will be 
   * converted from a message code to a localized message.</p>
   *
   * @returns a string representation of the log.
   */
  public String getLocalizedMessage()
  {
    // With assertions disabled, a null tool name is not stopped here and StringBuffer appends it
    // as the text null.
    assert myRunningToolName != null;
    assert myRunningToolName.length() > 0;

    // Load the strings used.
    MxLogBundle_t dummy1 = new MxLogBundle_t();
    // The bundle objects are constructed before any static toLocaleMessage lookup and are not
    // referenced afterwards.
    MxLogMsgBundle_t dummy2 = new MxLogMsgBundle_t();
    String TOOL_NAME = MxLogBundle_t.toLocaleMessage("Running.Tool");
    String CMD_LINE = MxLogBundle_t.toLocaleMessage("Expanded.Command.Line");
    String TARGETS = MxLogBundle_t.toLocaleMessage("Targets");
    String EXIT_CODE = MxLogBundle_t.toLocaleMessage("Exit.Code");
    String STDOUT = MxLogBundle_t.toLocaleMessage("Stdout");
    String STDERR = MxLogBundle_t.toLocaleMessage("Stderr");
    String RUN_USER = MxLogBundle_t.toLocaleMessage("Run.As.User.UID");
    String XDISPLAY = MxLogBundle_t.toLocaleMessage("DISPLAY.value");
    String FILENAME = MxLogBundle_t.toLocaleMessage("File.copied");

    String EMPTY = MxLogBundle_t.toLocaleMessage("empty");

    // Each labeled line is four spaces, label, this delimiter, value and the line separator; list
    // values go one per line, indented by eight spaces, below a label line that has no value.
    String FIELD_DELIMITER = MxLogBundle_t.toLocaleMessage("FIELD_DELIMITER");
    String INDENTION = "    ";

    String tool = getRunningToolName();
    String[] targets = getTargets();
    String line = getExpandedCommandLine();
    
    int code = getJobExitCode();
    String[] stdout = getStdOut();
    String[] stderr = getStdErr();
    String display = getXDisplayValue();
    String filename = getFilename();
    String runAsUser = getRunAsUser();

    int len;
    int i;

    // Start building the string.
    StringBuffer message = new StringBuffer();

    // The running tool name must be set.
    message.append(new StringBuffer().append("    ").append(TOOL_NAME).append(FIELD_DELIMITER).append(tool).append(NEWLINE).toString());

    // Command line, display and filename are skipped when null or empty, while runAsUser is
    // skipped only when null.
    if (null != line && line.length() > 0)
      message.append(new StringBuffer().append("    ").append(CMD_LINE).append(FIELD_DELIMITER).append(line).append(NEWLINE).toString());

    // An empty targets array prints only the header, with no items and no empty marker, unlike
    // stdout and stderr; targets {"a","b"} give the header and then two eight-space lines, a and
    // b.
    if (null != targets)
    {
      len = targets.length;
      message.append(new StringBuffer().append("    ").append(TARGETS).append(FIELD_DELIMITER).append(NEWLINE).toString());
      for (i = 0; i < len; i++)
      {
        message.append(new StringBuffer().append("        ").append(targets[i]).append(NEWLINE).toString());  
      }
    }
 
    if (code != -1)
    {
      message.append(new StringBuffer().append("    ").append(EXIT_CODE).append(FIELD_DELIMITER).append(code).append(NEWLINE).toString());
    }

    if (null != stdout)
    {
      len = stdout.length;
      message.append(new StringBuffer().append("    ").append(STDOUT).append(FIELD_DELIMITER).append(NEWLINE).toString());
      // Zero lines prints the localized empty marker under the header, so an empty capture reads
      // differently from a missing one.
      if (0 == len)
        message.append(new StringBuffer().append("        ").append(EMPTY).append(NEWLINE).toString());
      else
      {
        for (i = 0; i < len; i++)
        {
          message.append(new StringBuffer().append("        ").append(stdout[i]).append(NEWLINE).toString());
        }
      }
    }
    
    if (null != stderr)
    {
      len = stderr.length;
      message.append(new StringBuffer().append("    ").append(STDERR).append(FIELD_DELIMITER).append(NEWLINE).toString());
      if (0 == len)
        message.append(new StringBuffer().append("        ").append(EMPTY).append(NEWLINE).toString());
      else
      {
        for (i = 0; i < len; i++)
        {
          message.append(new StringBuffer().append("        ").append(stderr[i]).append(NEWLINE).toString());
        }
      }
    }
    
    if (null != display && display.length() > 0)
    {
      message.append(new StringBuffer().append("    ").append(XDISPLAY).append(FIELD_DELIMITER).append(display).append(NEWLINE).toString());
    }

    // An empty user name still prints the label with nothing after the delimiter.
    if (null != runAsUser)
    {
      message.append(new StringBuffer().append("    ").append(RUN_USER).append(FIELD_DELIMITER).append(runAsUser).append(NEWLINE).toString());
    }

    if (null != filename && filename.length() > 0)
    {
      message.append(new StringBuffer().append("    ").append(FILENAME).append(FIELD_DELIMITER).append(filename).append(NEWLINE).toString());  
    }

    String failureCause = getFailureCause();
    // NONE is the placeholder that the base constructors and clear store, so it is treated like no
    // cause.
    if (null != failureCause && failureCause.length() > 0 && !failureCause.equals("NONE")) 
    {
      // The stored cause is a key; its localized text is a MessageFormat pattern filled from the
      // context, e.g. a pattern "Failed on {0}" with context {"node1"} gives "Failed on node1".
      failureCause = MxLogMsgBundle_t.toLocaleMessage(getFailureCause());
        // An empty lookup result adds nothing, so no blank line is appended.
        if (failureCause.length() > 0)
        {
          String cause = toContextMessage (failureCause, getContext());
          message.append(cause);
          message.append(NEWLINE);
       }
    }

   return message.toString();
  }
}
