package com.hp.mx.config;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Wraps a pair of log4j loggers. One writes to a file and accepts every level. The other writes to
 * the console and filters by its own level.
 */
public class MxLogger {
  //  Constants ========================================================
  private static final MxTracer DEBUG = 
    new MxTracer(MxLogger.mxLoggerClass == null ? (MxLogger.mxLoggerClass = classForName("com.hp.mx.config.MxLogger"))
                : MxLogger.mxLoggerClass);

  //  Instance Variables  ==============================================
  private Logger myLoggerStdout;
  private Logger myLoggerFile;
  private File myFile;

  private static final Layout FILELAYOUT;
  private static final Layout STDLAYOUT;

  static {
    FILELAYOUT = new PatternLayout();
    STDLAYOUT = new PatternLayout();
  }


  //  Contructor  ======================================================
  /**
   * Creates a new MxLogger with the given name.
   */
  public static MxLogger getLogger(String name) {
    MxLogger retLog= new MxLogger(name);
    return retLog;
  }

  /**
   * Sets up a file logger under the given name and a console logger
   * under the name with ".stdout" appended.
   */
  private MxLogger(String name) {
      
    // log4j returns one shared Logger per name. Creating a second MxLogger with the same name
    // therefore resets the appenders and levels of the first.
    myLoggerFile = Logger.getLogger(name);
    // With additivity off, messages never reach the root logger's appenders, so the only output is
    // what this class attaches.
    myLoggerFile.setAdditivity(false);
    myLoggerFile.removeAllAppenders();
    // No appender is attached until setFile is called, so file output is dropped until then.
    myLoggerFile.setLevel(MxLevel.ALL.getLevel());
    
    String loggerStdout = name + ".stdout";
    myLoggerStdout = Logger.getLogger(loggerStdout);
    myLoggerStdout.setAdditivity(false);
    myLoggerStdout.removeAllAppenders();
    // The console shows only TITLE by default. TITLE maps to FATAL, so ERROR, WARN and INFO stay
    // hidden until setStdOutLevel lowers the level.
    myLoggerStdout.setLevel(MxLevel.TITLE.getLevel());
    Appender stdoutAppender = new ConsoleAppender(STDLAYOUT, ConsoleAppender.SYSTEM_OUT);
    myLoggerStdout.addAppender(stdoutAppender);
  }
  



  public void log(MxLevel level, Object message) {
    // The tracer gets every message whatever its level. A null message throws NullPointerException
    // here.
    DEBUG.log(message.toString());
    myLoggerStdout.log(level.getLevel(), message);
    myLoggerFile.log(level.getLevel(), message);
  }
  
  public void title(Object message) {
    log(MxLevel.TITLE,message);
  }
  
  public void task(Object message, int n) {
    // For example, task("Copy files", 2) logs "  2. Copy files".
    log(MxLevel.TITLE, "  " + n + ". " + message);
  }
  
  public void event(Object message) {
    log(MxLevel.TITLE, "    - " + message);
  }
  
  public void error(Object message) {
    log(MxLevel.ERROR, message);
  }
  
  public void warn(Object message) {
    log(MxLevel.WARN, message);
  }
  
  public void info(Object message) {
    log(MxLevel.INFO, message);
  }
  
  
  public void setStdOutLevel(MxLevel level) {
    myLoggerStdout.setLevel(level.getLevel());
  }
  
  public void setFile(File file) {
    myFile = file;
    Appender fileAppender = null;
    try {
      // The final argument true opens the file in append mode, so existing content is kept.
      fileAppender = new RollingFileAppender(FILELAYOUT, file.getAbsolutePath(), true);
    } catch (IOException e) {
      warn(e);
    }
    // Any earlier file appender is replaced, so only one file receives output at a time.
    myLoggerFile.removeAllAppenders();
    myLoggerFile.addAppender(fileAppender);
  }

  public File getFile() {
    return myFile;
  }
  
    

  /**
   * The bundle is set only on the console logger; the file logger is left unchanged.
   */
  public void setResourceBundle(ResourceBundle aBundle) {
    myLoggerStdout.setResourceBundle(aBundle);
  }
  
  //  Public Static Inner Class  ========================================

  /**
   * Defines the log levels of the Mx classes as well as techniques
   * to return the Java logging level.
   */
  public static final class MxLevel {

    private Level myLevel;

    /**
     * This is no logging level. 
     */
    public static final MxLevel OFF = new MxLevel(Level.OFF);
    
    /**
     * This contains message relevant to the user doing the action, plus errors.
     */
    public static final MxLevel TITLE = new MxLevel(Level.FATAL);

    /**
     * This level is for errors that have occured.
     */
    public static final MxLevel ERROR = new MxLevel(Level.ERROR);

    /**
     * This level is for unexceptional situations that need some
     * attention.
     */
    public static final MxLevel WARN = new MxLevel(Level.WARN);

    /**
     * This is the general purpose level for informational messages.
     */
    public static final MxLevel INFO = new MxLevel(Level.INFO);

    /**
     * This gives the debugger all the detail it wants to see.
     */
    public static final MxLevel DEBUG = new MxLevel(Level.DEBUG);
    
    /**
     * This turns on all logging levels.
     */
    public static final MxLevel ALL = new MxLevel(Level.ALL);
    
    // Constructor

    private MxLevel(Level aLevel) {
      super();
      myLevel = aLevel;
    }

    public Level getLevel() {
      return myLevel;
    }
      
  }
  
  
  
  
  
  
    /**
     * Loads the named class, turning a missing class into a
     * NoClassDefFoundError.
     */
     static Class classForName(String s) {
        Class class1;
        try {
            class1 = Class.forName(s);
        }
        catch(ClassNotFoundException x) {
            // initCause returns Throwable, which is why the cast back to NoClassDefFoundError is
            // needed.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
        }
        return class1;
    }
    
    /**
     * Cached class object for MxLogger.
     */
     static Class mxLoggerClass;

}
