package com.hp.mx.core.daemon;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 *
 *  A session ID allocator.  Unique SessionIDs are assured. Persists the next
 *  session ID to a file which is read upon startup, so that the value of the
 *  session ID can be confirmed. It assumes that it lives in one application.
 */
public class MxSessionIDAllocator
{
  // the tracers
  private static final String TRACER_NAME = "MxSessionIDAllocator";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  // the session ID file that will hold the current session ID value
  private static final String SESSION_ID_FILE = ".sessionID";

  // the last session ID that was returned. -1 means the value has not been
  // read from the session ID file yet.
  private static long ourLastSessionIDValue = -1;
  
  // a random access file to remember the last session.. allows proper
  // starting/stopping of the server daemon to ensure good session IDs.
  private static RandomAccessFile ourSessionIDFile;
  

  /**
   * Obtain the next available Session ID.
   *
   * @return a unique Session ID
   */
  public static long retrieveNextSessionID() 
  {
    final String METHOD_NAME = "retrieveNextSessionID()";
    DEBUG.enter(METHOD_NAME);
    // The assert keeps the increment below from reaching Long.MAX_VALUE; it only runs when
    // assertions are enabled.
    assert ourLastSessionIDValue < Long.MAX_VALUE-1;
    
    // If this is the first access of this class, we need to get the last
    // known/used value.
    if (-1 == ourLastSessionIDValue)
      initialize();
    
    // update the last session ID value and return, but first update the
    // session ID file
    ourLastSessionIDValue++;
    
    // The new value is written before it is returned, so a restart reads a value at least as large
    // as any ID already handed out.
    save();
    
    DEBUG.log("Next session ID: " + ourLastSessionIDValue);

    DEBUG.exit(METHOD_NAME);
    return ourLastSessionIDValue;
  }

  /**
   * Grab the last known value of the Session ID in the persistent file,
   * otherwise set the Session ID to 0 and create a new file to store the
   * new increments.
   */
  private static synchronized void initialize()
  {
    final String METHOD_NAME = "initialize()";
    DEBUG.enter(METHOD_NAME);

	String sesionIdFileName ;
	
	try
	{
		MxPathProperty props = MxPathProperty.getInstance();
		String dirPath =  props.expand("%MX_BASE_DIR%/%MX_BASE_ETC_DIR%");
    
		// Adds a separator only when the configured directory lacks one, so the path never has a
		// doubled or missing separator.
		if(dirPath.endsWith(java.io.File.separator))
			sesionIdFileName =  dirPath + SESSION_ID_FILE ;
		else
			sesionIdFileName =  dirPath + File.separator + SESSION_ID_FILE ;
	}
	catch(Exception e)
	{
		// Any failure reading the property, including a null directory, falls back to a fixed path
		// under the root directory.
		sesionIdFileName = File.separator  + "etc" +
		   File.separator + "opt" +
		   File.separator + "mx" +
		   File.separator + SESSION_ID_FILE ;
	}
    
    try
    {
      // we had better have already written the session ID value to the file
      ourSessionIDFile = new RandomAccessFile(sesionIdFileName, "rw");
      try
      {
        // The file holds one modified-UTF string written by save(); an empty or malformed file
        // throws and lands in the catch below.
        String lastValue = ourSessionIDFile.readUTF();
        ourLastSessionIDValue = Long.parseLong(lastValue);
      }
      catch(Exception e)
      {      
        // file ID not correctly formatted? or file empty?  We'll just write
        // the number we have
        ourLastSessionIDValue = 0;
        // Resets to 0 and rewrites the file; IDs start again from 1 after a corrupt or empty file.
        save();
      }
    }
    catch (IOException e)
    {
      DEBUG.log("Caught an IOException accessing the session ID file: " +
                e.getMessage());
      // With no file, IDs are kept only in memory and save() does nothing, so IDs restart after
      // each run.
      ourLastSessionIDValue = 0;
      ourSessionIDFile = null;
    }
    catch (Exception e)
    {
      DEBUG.log("Caught an Exception other than an IOException: " +
                e.getMessage());
      // Only fails when assertions are enabled; otherwise ourLastSessionIDValue may still be -1
      // and initialize() runs again on the next call.
      assert false;
    }

    DEBUG.exit(METHOD_NAME);
  }


  /**
   *  Write the latest sessionID to disk. If it doesn't and the system doesn't
   * shutdown normally, it will cause havoc. (or havoc will occur on restart if
   * delayed writing is hit.)
   */
  private static void save()
  {
    final String METHOD_NAME = "save()";
    DEBUG.enter(METHOD_NAME);

    if (null != ourSessionIDFile)
    {
      try
      {
        // Always overwrites from offset 0; a shorter string leaves the old trailing bytes, which
        // readUTF ignores because of the length prefix.
        ourSessionIDFile.seek(0);
        ourSessionIDFile.writeUTF(String.valueOf(ourLastSessionIDValue));
      }
      catch (IOException e)
      {
        // A failed write resets the counter to 0, so the next ID handed out is 1 even if larger
        // IDs were issued before.
        ourLastSessionIDValue = 0;
      }
    }

    DEBUG.exit(METHOD_NAME);    
  }  
}
