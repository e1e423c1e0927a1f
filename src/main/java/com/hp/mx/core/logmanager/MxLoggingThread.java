package com.hp.mx.core.logmanager;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.MissingResourceException;

/**
 * All state is static, so a second thread would share and overwrite the same file handles,
 * counters and timer.
 */
class MxLoggingThread extends Thread {



/**
 * Logging thread tracer name
 */
public static final String TRACER_NAME = "MxLoggingThread";

/**
 * Debug object
 */
private static MxTracer DEBUG = new MxTracer( TRACER_NAME );


/**
 * Log file path
 */
private static String ourLogFilePath;

/**
 * Name of the old log file
 */
private static String ourLogFileRollOverPath;

/**
 * Current log file
 */
private static File ourLogFile = null;

/**
 * Log file writer
 */
private static BufferedWriter ourLogFileOut = null;

/**
 * Max size of the log file
 */
private static int ourMaxLogFileSize;


/**
 * This is decimal, not binary. For example, a setting of 5 means 5,000,000 bytes.
 */
private static final int MEGA = 1000000;

/** Time before the thread checks the log file again if there are no log objects in the queue*/
private static final int SLEEP_TIME = 5000;

/**
 * Incremented when a logStart entry is encountered, decremented on a logEnd entry
 */ 
private static int ourTransactionCount = 0;

/**
 * Time after which the log file is rolled even with open transactions
 */
private static Calendar ourTimeOut = null;

static {
   DEBUG.setLevel(0);
}


/** * Constructor opens the log file for appending.
* @param mxLogFilePath path of the current log file
* @param mxLogFileRollOverPath path the log file is moved to when it is rolled
* @param mxMaxLogFileSize max size of the log file in megabytes
*/MxLoggingThread ( String mxLogFilePath, String mxLogFileRollOverPath, int mxMaxLogFileSize ) {
	     

   /* Store the log file path.
    * This is used by the file guards
    */ 
   ourLogFilePath = mxLogFilePath;
   ourLogFileRollOverPath = mxLogFileRollOverPath;

   
   /* Retrieve the max size of the log file */
   ourMaxLogFileSize = (mxMaxLogFileSize*MEGA);   
   DEBUG.log("Max log file size = " + ourMaxLogFileSize);      
      
   try {	 
      /* Get the log file.  Open the file      */      
      DEBUG.log("Opening the log file: " + ourLogFilePath);
      ourLogFile = new File(ourLogFilePath);
      // Opening with append true keeps earlier content. If opening fails, ourLogFileOut stays null
      // and later writes will throw.
      ourLogFileOut = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(ourLogFilePath,true),"UTF-8"));
   } catch (IOException e) {
      DEBUG.log("Could not open log file");
      DEBUG.exception(e);
   }

} // end MxLoggingThread constructor

/**
  * Method to set a timer object
  *
**/
private void setTimer() {
   DEBUG.enter("setTimer");

   // Set the Calendar object's time to 1 hour into the future
   ourTimeOut = Calendar.getInstance();
   // An overdue roll can happen at most one hour after the size limit is first exceeded while
   // transactions are open.
   ourTimeOut.add(Calendar.HOUR_OF_DAY, 1);
   DEBUG.log("Timer set");
   DEBUG.exit("setTimer");
}


/**
  * Method to process a singe log object
  *
**/
private void processLogObject(MxLog logObject) {
   DEBUG.enter("processLogObject");

   // Categories are compared by name rather than by identity, so copies of the constants still
   // match.
   if(MxLogCategory_t.MX_START_COUNT.toString().equals(logObject.getLogCategory().toString())) {
      ourTransactionCount++;
      DEBUG.log("startLog found, ourTransactionCount = " + ourTransactionCount);
   }
   /* If we find an endLog then decrement ourTransactionCount.
    * Check to see if ourTransactionCount == 0.  If it is then
    * it is the smallest allowable value at this time.  If there
    * is an endLog and ourTransactionCount == 0 then there is an
    * error because there has been more endLog's than startLog's.
    */
   else if (MxLogCategory_t.MX_END_COUNT.toString().equals(logObject.getLogCategory().toString())) {
      ourTransactionCount--;
      DEBUG.log("endLog found, ourTransactionCount = " + ourTransactionCount);
      if(ourTransactionCount < 0)  {
        /* There were more endLog's then startLog's.  This is an error but we do
            * not want the full logger to fail so reset the transction count to 0 and
            * log an error.  Turn debug on and check the log for a message as to why
            * the transaction count is wrong.
            */
         DEBUG.log("ERROR: Too many endLog entries found.");
         ourTransactionCount = 0;
      }
   }
   else { /* Found a writable log object */
      DEBUG.log("Writable log object found");
      
      try {
         // Write the log object to the log file
         ourLogFileOut.write(logObject.toString());
         ourLogFileOut.flush();
      } catch (IOException e) {
         DEBUG.exception(e);     
      }
	  catch (MissingResourceException e) {
	  	///handle resource exemption
	  	DEBUG.exception(e);
	  }
	  catch (NullPointerException e) {
		/** toString() throws null pointer exemption when a string is null, check for individual components in debug
		or write using a stream
		**/
		DEBUG.exception(e);
		DEBUG.log("LogObject = \nT: " + logObject.getTimeStamp() + "\n" + "C: " + logObject.getLogCategory() + "\n" + "A: " + logObject.getLogAction() + "\n" + "T: " + logObject.getLogType() + "\n" + "N: " +logObject.getTypeName() + "\n" + "R: " + logObject.getLogResult() + "\n" + "L: " + logObject.getLogLevel() + "\n" );
	  }
   }
   
   DEBUG.exit("processLogObject");
}

/**
  * Method to roll the log file
  *
**/
private void rollLogFile() {
   // Pointer to the old log file
   File oldFile = null;

   // Name of the old file
   String oldFileName = null;
   
   /* Begin rolling the log file */
   DEBUG.enter("rollLogFile");
   try {
      // Close the current log file
      DEBUG.log("Closing the current log file"); 
      // The writer must be closed before the file is renamed or copied.
      ourLogFileOut.close();
      
      oldFile = new File(ourLogFileRollOverPath);
      
      // If the old log file exists, delete it
      if (oldFile.exists()) {
         oldFile.delete();
      }
      
      // Rename the current log file to the old log file name      
      DEBUG.log("Renaming the current file");
      // If the rename fails, the content is copied instead. The source is not truncated, so the
      // reopened file, opened in append mode, still holds the old data.
      boolean bRet = ourLogFile.renameTo(oldFile);
      if(!bRet) {
         
         try {
             
         DataInputStream din = new DataInputStream(new FileInputStream(ourLogFile));
         DataOutputStream dout = new DataOutputStream(new FileOutputStream(oldFile));

         // This assumes available() reports the whole file size for a local file.
         byte b[] = new byte[din.available()];

         din.readFully(b);

         dout.write(b);

         din.close();
         dout.close();

         } catch (Exception e) {
            e.printStackTrace();
         }
         
      }
      
      // Open a new log file
      DEBUG.log("Reopening the current file");
      ourLogFileOut = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(ourLogFilePath,true),"UTF-8"));
      
      // Clear the setTimer object
      DEBUG.log("Clearing timer");
      // Clearing the calendar resets the timer, so isSet is false until setTimer runs again.
      ourTimeOut.clear();
      
      // Reset the transaction count            
      DEBUG.log("Reseting ourTransactionCount");
      ourTransactionCount = 0;
      
   }catch (IOException e) {
      DEBUG.exception(e);
   }

   DEBUG.exit("rollLogFile");

} // end rollLogFile method


/**
  * Method to flush the log queue.  Forces the log queue to be written to a file.
  *
**/
private void flushLogQueue() {

  // Size of the log queue
  int queueSize = 0;

  // Log object being retrieved
  MxLog logObj = null;

  DEBUG.enter("flushLogQueue");

  /* Once this method is entered the shutdown flag has been set and
  * will not allow any more log objects to be placed on the queue.
  * So what is on the queue is what we need to process.
  */
  DEBUG.log("Any new log requests will be ignored");  
  
  /* Get the current size of the queue.  New log requests coming in
  * will be ignored and the queue should not increase beyond this
  * value.
  */
  queueSize = MxLogManager.getQueueSize();
  DEBUG.log(" Current queue size = " + queueSize);
  
  /* If the queue size is not 0 then start taking each log object out
  * of the queue and processing it...
  */
  if(queueSize != 0) {
    // Exactly the size read at entry is processed. Anything added afterwards is left on the queue.
    for (int i = 1; i <= queueSize; i++) {
      // Take one of the objects off the queue
      logObj = MxLogManager.deque();
      processLogObject(logObj);
    }
  }
  
  /* At this point there are no more entries and no more to
  * be processed.
  */ 
  // Clear the setTimer object      
  DEBUG.log("Clearing timer");
  ourTimeOut.clear();
  
  // Reset the transaction count      
  DEBUG.log("Reseting ourTransactionCount");
  ourTransactionCount = 0;

  DEBUG.exit("flushLogQueue");
}// end flushLogQueue method

public void run() throws ThreadDeath {
   
   // A reference to the log object data from the queue
   MxLog logObj = null;
   
   // Used to get the current log file size
   long currentLogFileSize = 0;
    

   DEBUG.enter("run");

   /* Create a calendar object that is initially set to the current
    * system date and time.  The Calendar object ourTimeOut is used
    * to check if a transaction has not been completed within a pre-selected
    * amount of time.  This will prevent the logs from growing large before
    * they are rolled.
   **/
   ourTimeOut = Calendar.getInstance();

   // Clear the setTimer object      
   DEBUG.log("Clearing timer");
   // The calendar is cleared, so no timeout is pending at start.
   ourTimeOut.clear();

   // Dequeues the queue and writes entries to the log file
   while(!MxLogManager.shutdownLoggingThread) {
      logObj = null;
      // Get the next log object from the queue
      logObj = MxLogManager.deque();
         
      if (logObj != null) {
         DEBUG.log("Found one");
         processLogObject(logObj);

         // Check the log file size

         currentLogFileSize = ourLogFile.length();
         DEBUG.log("Current log file size = " + currentLogFileSize);
         // Check if the max log file size has been reached
         if (currentLogFileSize >= ourMaxLogFileSize) {
           // Check if all opened transactions have been closed
            DEBUG.log("Log file size is greater than limit");
            DEBUG.log("ourTransactionCount = " + ourTransactionCount);
            // Rolling only at zero open transactions keeps a start and its end in the same file.
            if (0 >= ourTransactionCount) {
               // Roll the log file
               rollLogFile();
               // After a roll, the loop goes straight to the next entry without the checks below.
               continue;
            }
            else {// 0 < ourTransactionCount
               DEBUG.log("Checking if timer is set");
               // A timer that is already set is never moved, so the hour counts from when the size
               // limit was first exceeded.
               if(ourTimeOut.isSet(Calendar.HOUR_OF_DAY)) {
                  DEBUG.log("Timer has been set");
                  Calendar currentTime = Calendar.getInstance();
                  if (currentTime.after(ourTimeOut)) {
                     // Time out has occurred
                     DEBUG.log("Time out has occurred");
                     rollLogFile();
                  }
               }
               else { // !(ourTimeOut.isSet())
                  /* At this point we have determined that the log file is greater than the
                   * max size.  Haven't reached a zero transaction count and ourTimeOut has
                   * not been set so set the time out.
                  */
                  setTimer();
               }
            }// 0 < ourTransactionCount
         }
      }
      else { // logObj = null because there was nothing on the queue

         try {
            sleep(SLEEP_TIME);
            // The timeout is also checked while idle, so an overdue roll happens even with no new
            // entries.
            if (ourTimeOut.isSet(Calendar.HOUR_OF_DAY)) {
               Calendar currentTime = Calendar.getInstance();
               if (currentTime.after(ourTimeOut)) {
                  rollLogFile();
               }
            }
         } // end try
         catch (InterruptedException e) {
            // Do nothing
         	DEBUG.exception(e);
         }
      } // end else
   } // end while

   DEBUG.log("shutdownLoggingThread = " + MxLogManager.shutdownLoggingThread);

   // This drains what remains, then the file is closed.
   flushLogQueue();  
   
   try {
   	     
      // Close the log file
      DEBUG.log("Closing the current log file");
      ourLogFileOut.close();
      
   } // end try
   catch(IOException e) {
   	  DEBUG.exception(e);
   }

   DEBUG.exit("run");

} // end run


}
