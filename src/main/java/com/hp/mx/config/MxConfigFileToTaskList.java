package com.hp.mx.config;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Converts a file containing a list of classes into a task list of MxConfigurableTask
 * instances.
 *
 */
public class MxConfigFileToTaskList extends MxConfigTaskListBuilder {
  /** debugging support
   */
  private static final MxTracer DEBUG
    = new MxTracer(MxConfigFileToTaskList.class);

  /**
   * The initializer reads DEFAULT_FILE, which is declared further down and is still null at this
   * point, so myFile starts as null until setFile is called.
   */
  private File myFile = DEFAULT_FILE;

  /** The task list file name
   */
  public static final String DEFAULT_FILENAME = "initconfig.properties";

  /** The pathname to use if none is specified
   */
  public static final File DEFAULT_PATH
    = MxPathProperty.getExpandedPath("CONFIG");

  /** The default task list file
   */
  public static final File DEFAULT_FILE = new File(DEFAULT_PATH, DEFAULT_FILENAME);

  /** Separator between class name and level
   */
  public static final String EQUALS = "[:= ]";

  /** Comment
   */
  public static final String COMMENT1 = "#";

  /** Comment
   */
  public static final String COMMENT2 = "//";

  /** Parses the file and creates a task list
   */
  public void buildTaskList() throws MxConfigException{
    final String METHOD_NAME = "buildTaskList()";
    DEBUG.enter(METHOD_NAME);
    DEBUG.log("Input file is : " + myFile);
    // Process the file.
    FileReader  fread = null;
    BufferedReader buf = null;
    try {
      fread = new FileReader (myFile);
      buf = new BufferedReader(fread);
      String line = null;
      while ((line= buf.readLine()) != null) {
        DEBUG.log("Parsing line: " + line);
        // Just in case its a comment!!!
        if (line.trim().startsWith (COMMENT1) ||
            line.trim().startsWith (COMMENT2) ||
            line.trim().equals("")
            ) {
          DEBUG.log ("Comment.");
          continue;
        }
        // The delimiter is a single ':', '=' or space.
        String[] token = line.split(EQUALS, 2);
        String className = token[0];
        // Get the configuration level
        int configLevel = 4; // used for config
        if (2 == token.length) {
          try {
            configLevel = Integer.parseInt(token[1]);
          } catch (Exception number_format) {
            // Ignore a malformed level and use the default.
            configLevel = 4; // used for config
          }
        }
        DEBUG.log("Class name : " + className);
        DEBUG.log("Task level : " + configLevel);
        // Now build the task and add it to the list.
        Class clazz = Class.forName(className);
        // create a new instance and set it's level.
        MxConfigurableTask task = (MxConfigurableTask)clazz.newInstance();
        task.setLevel(configLevel);
        // Writes directly to the field, so setTaskList or getTaskList must have supplied a list
        // first, or this throws a NullPointerException.
        myTaskList.add(task);
        DEBUG.log("Added the task");
      }
    } catch (ClassNotFoundException class_err) {
      DEBUG.exception(class_err);
      DEBUG.exit(METHOD_NAME);
      throw new MxConfigException(class_err.getLocalizedMessage());
    } catch (Exception ohno) {
      DEBUG.exception(ohno);
      DEBUG.exit(METHOD_NAME);
      throw new MxConfigException(ohno);
    }
    finally {
      try {
        // Closing the BufferedReader also closes fread; the second close is redundant but
        // harmless.
        if (null != buf) buf.close();
        if (null != fread) fread.close();
      } catch (IOException ignore_me) {
        DEBUG.log("IGNORED exception:");
        DEBUG.exception(ignore_me);
      }
    }
    DEBUG.exit(METHOD_NAME);
  }

  /** Sets the input file
   */
  public void setFile (File file) {
    myFile = file;
  }

  /** Sets the input file
   */
  public void setFile (String file) {
    myFile = new File (file);
  }

  /** Returns the input file
   */
  public File getFile () {
    return myFile;
  }

}
