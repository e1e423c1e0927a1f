package com.hp.mx.config;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * An ordered list of MxConfigurableTask objects.
 * This list also maintains the current and preferred configuration levels.
 *
 */
public class MxConfigTaskList implements Serializable {

  /** The debug tracer */
  private static final MxTracer DEBUG = new MxTracer(MxConfigTaskList.class);

  /** Default configuration level
   */
  public static final int DEFAULT_CONFIG_LEVEL = 8;

  /** Default unconfiguration level
   */
  public static final int DEFAULT_UNCONFIG_LEVEL = 0;

  /** The default logger name
   */
  public static final String DEFAULT_LOGGER = "InitConfig";

  /** The log file name
   */
  public static final String DEFAULT_FILENAME = "initconfig.log";

  /** The pathname to use if none is specified
   */
  public static final File DEFAULT_PATH
    = MxPathProperty.getExpandedPath("LOG");

  /** The default log file
   */
  public static final File DEFAULT_FILE = new File(DEFAULT_PATH, DEFAULT_FILENAME);

  /** The logger name
   */
  public static final String LOGGERNAME = "InitConfig";

  /** Logger to write messages to
   */
  private MxLogger myLogger = MxLogger.getLogger(LOGGERNAME);

  /** Current level
   */
  private int myLevel = -1; // undefined //

  /** force operations?
   */
  private boolean myForce = false;

  /** the list of all tasks
   */
  private List myTasks = new ArrayList(10);

  /** initialize
   */
  public MxConfigTaskList () {
    myLogger.setFile(DEFAULT_FILE);
  }

  /** Returns the logger
   */
  public MxLogger getLog () {
    return myLogger;
  }

  /** Returns the level
   */
  public int getLevel () {
    return myLevel;
  }

  /** Sets the level
   */
  public void setLevel (int level) {
    final String METHOD_NAME = "setLevel(int)";
    DEBUG.enter(METHOD_NAME);
    myLevel = level;
    DEBUG.log("Level : " + myLevel);
    DEBUG.exit(METHOD_NAME);
  }

  /** Returns the force state
   */
  public boolean isForce () {
    return myForce;
  }

  /** Sets the force state
   */
  public void setForce (boolean force) {
    myForce = force;
  }

  /** Returns the tasks
   */
  public List getAllTasks () {
    return myTasks;
  }
  /** Returns the list containing only Configuration tasks
   */
  public List getConfigTasksForLevel () {
    final String METHOD_NAME = "getConfigTasksForLevel";
    DEBUG.enter(METHOD_NAME);
    // Check if upgrading through all the levels.
    int level = myLevel;
    // With the default level 8, every task at level 8 or below runs, in list order.
    if (level < 0) level = DEFAULT_CONFIG_LEVEL;
    // Sort through all of the tasks and find the proper ones.
    // Presumes that the order of tasks is correct for
    // upgrade.
    int maxSize = myTasks.size();
    ArrayList filteredTasks = new ArrayList(maxSize);
    ListIterator iter = myTasks.listIterator();
    MxConfigurableTask task;
    while (iter.hasNext()) {
      task = (MxConfigurableTask)iter.next();
      DEBUG.log ("Compare Level: " + task.getDescription());
      int taskLevel = task.getLevel();
      DEBUG.log ("Config: " + level);
      DEBUG.log ("Task  : " + taskLevel);
      if (taskLevel <= level) {
        DEBUG.log("Keeping");
        filteredTasks.add (task);
      }
      else {
        DEBUG.log("Skipping");
      }
    }
    DEBUG.exit(METHOD_NAME);
    return filteredTasks;
  }
  /** Returns the list containing only Unconfiguration tasks
   */
  public List getUnconfigTasksForLevel () {
    final String METHOD_NAME = "getUnconfigTasksForLevel";
    DEBUG.enter(METHOD_NAME);
    // Check if downgrading through all the levels.
    int level = myLevel;
    // With the default level 0, every task above level 0 is selected for unconfiguration, in list
    // order.
    if (level < 0) level = DEFAULT_UNCONFIG_LEVEL;
    // Sort through all of the tasks and find the proper ones.
    int maxSize = myTasks.size();
    ArrayList filteredTasks = new ArrayList(maxSize);
    ListIterator iter = myTasks.listIterator();
    MxConfigurableTask task;
    while (iter.hasNext()) {
      task = (MxConfigurableTask)iter.next();
      DEBUG.log ("Compare Level: " + task.getDescription());
      int taskLevel = task.getLevel();
      DEBUG.log ("Config: " + level);
      DEBUG.log ("Task  : " + taskLevel);
      if (taskLevel > level) {
        DEBUG.log("Keeping");
        filteredTasks.add (task);
      }
      else {
        DEBUG.log("Skipping");
      }
    }
    DEBUG.exit(METHOD_NAME);
    return filteredTasks;
  }

  /** Sets the tasklist
   */
  public void setTasks (List tasks) {
    final String METHOD_NAME = "setTasks(List)";
    DEBUG.enter(METHOD_NAME);
    // The caller's list is adopted without copying, so later changes to it show up here; every
    // element must be an MxConfigurableTask or the cast below fails.
    myTasks = tasks;
    // Set the Log for each task.
    ListIterator iter = myTasks.listIterator();
    MxConfigurableTask task;
    while (iter.hasNext()) {
      task = (MxConfigurableTask)iter.next ();
      // Each task shares this list's logger, so all task output goes to the single log file.
      task.setLog (myLogger);
    }
    DEBUG.exit(METHOD_NAME);
  }

  /** Adds a task
   */
  public void add (MxConfigurableTask task) {
    final String METHOD_NAME = "add(task)";
    DEBUG.enter(METHOD_NAME);
    // Only enforced when assertions are enabled; otherwise a null task fails on setLog.
    assert (task != null);
    task.setLog(myLogger);
    myTasks.add(task);
    DEBUG.exit(METHOD_NAME);
  }

  /** Puts us in a readable format.
   */
  public String toString () {
    StringBuffer buf = new StringBuffer();
    buf.append("\n");
    buf.append("level = ");
    buf.append(myLevel);
    buf.append("\n");
    buf.append("force = ");
    buf.append(myForce);
    buf.append("\n");
    buf.append("tasks = ");
    buf.append(myTasks);
    buf.append("\n");
    return buf.toString();
  }
}
