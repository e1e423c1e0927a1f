package com.hp.mx.core.protocol.snmp.mibmgr;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class MibLogFile  {
	private boolean invokedStandalone = false;
	boolean logfileEnabled = false;
  BufferedWriter logfile = null;
  String logfileName;
  String dirPath;

  /**
   * returns a FileWriter opened by getting the logdir and then
   * concatenating the filename to it. An existing file is deleted first.
   */
  private FileWriter getFile(String filename) throws IOException {
    File myFile = new File(getLogDir() + filename);
    if (myFile.exists()) {
      myFile.delete();
      myFile = new File(getLogDir() + filename);
    }
    // The writer truncates the file anyway, so the earlier delete only matters for a file that
    // cannot be overwritten in place.
    return (new FileWriter(getLogDir()+filename));
  }
 
  /**
   * returns a String representing the path to the log directory
   */
  private String getLogDir() {
    String path;
    int    index;
    
    path = System.getProperty("user.dir").replace(File.separatorChar, '\\');
    
    // assumes that we are in dev or runtime directory and go there
    // or we assume that the rule for building full names for paths
    // is OK.
    
    if((index = path.indexOf("com\\hp\\mx\\core\\protocol")) < 0) {
      // Outside the source tree, the log directory is "log" under the working directory; the path
      // always ends in a separator, so callers append a bare file name.
      path = path + "\\log\\";
    } else {
      // Inside the source tree, "log" sits beside the "com" directory; the substring keeps the
      // trailing backslash that comes before "com".
      path = path.substring(0,index) + "log\\";
    }
    return(path.replace('\\', File.separatorChar));
  }
 
  /**
   * opens a file writer for a file specified by logfile
   */
  private void openLogfile(String log) {
    try {
      logfile  = new BufferedWriter(getFile(log));
    } catch (IOException e) {
      // On failure logfile stays null, so later writes and the close do nothing.
      System.out.println("Ex in Log: " + e.toString());
    } 
  }

	/**
	 * Opens the given log file in the log directory.
	 */
	public MibLogFile(String logfile) {
		openLogfile(logfile);
	}
  
  /**
   * writes a string to the logFile with a new line character at the end
   */
  public void writeLogEntry(String entry) {
    try {
      // A null entry or an unopened file is skipped without writing anything, not even the line
      // break.
      if (logfile != null && entry != null) {
        logfile.write(entry, 0, entry.length());
        logfile.newLine();
      } 
    } catch (IOException writeEx) {} 
  }

  /**
   * closes the logfile if it was open.
   */
  public void closeLogfile() {
    try {
      if (logfile != null) {
        logfile.flush();
        // Setting logfile to null afterwards makes a second close a no-op, and writes made after
        // closing are dropped.
        logfile.close();
        logfile = null;
      }
    } catch (IOException e) { }
  }

	/**
	 * Standalone test: writes two lines to a log file.
	 */
	public static void main(String[] args)
    {
      
      String logfile = "Compile.txt";
      MibLogFile mibLogFile = new MibLogFile(logfile);
      
      mibLogFile.writeLogEntry("First line");
      mibLogFile.writeLogEntry("Second line");
      
      mibLogFile.closeLogfile();
      
      mibLogFile.invokedStandalone = true;
    } 
  
}
