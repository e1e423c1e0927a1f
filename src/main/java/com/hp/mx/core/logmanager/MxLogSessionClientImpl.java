package com.hp.mx.core.logmanager;

import com.hp.mx.utilities.MxLogProperty;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.rmi.RemoteException;

/**
 * Entries either go straight to the remote log manager (thread disabled) or are queued and drained
 * by a LogThread.
 */
public class MxLogSessionClientImpl  implements MxLogSessionClient{

// Define the debug object

    private static final MxTracer DEBUG = new MxTracer( MxLogSessionClientImpl.ownClassCache == null ? MxLogSessionClientImpl.ownClassCache = classForName("com.hp.mx.core.logmanager.MxLogSessionClientImpl") : MxLogSessionClientImpl.ownClassCache );


// static constants 
	public static final int DEFAULT_RETRY_NUM = 3;
	public static final int DEFAULT_RETRY_WAIT_TIME = 1000;

	static {
		// Level 0 is set once when the class loads and applies to every instance.
		MxLogSessionClientImpl.DEBUG.setLevel( 0 );
	}

/**
 * Object containing logQueue Vector and max queue size operations
 */ 
private MxLogQueue myLogQueue;

/**
 * Max number of attempts to enqueue
 */
private int myRetryNum;

/**
 * Current queue size
 */
private int myQueueSize;

/**
 * Queue management thread 
 */
private LogThread myLogThread;

/**
 * Boolean to abort thread
 */
private volatile boolean myShutdownLogThread = false;

/**
 * Boolean to disable thread and force the server to log directly
 */
private boolean myLogThreadDisabled = false; 

//*******************************************************************

	
/**
 * Handle to Remote Log Manager interface
 */
private static MxLogManagerIfc myLogManager = null;


/** 
* MxLogSessionClientImpl constructor using the default number of retries.
* The queue size is read from the MX_LOG_QUEUESIZE property.
*/
public MxLogSessionClientImpl () { 

	// The retry count defaults to 3, and a background thread is always created.
	this ( MxLogSessionClientImpl.DEFAULT_RETRY_NUM ); 

}	// end empty constructor

/** 
* MxLogSessionClientImpl constructor; starts the background log thread.
* The queue size is read from the MX_LOG_QUEUESIZE property.
*/

public MxLogSessionClientImpl (int num) {
		
	MxLogSessionClientImpl.DEBUG.enter( "MxLogSessionClientImpl" );
		
	setRetryNum(num);
	
	createLogThread();
	
	MxLogSessionClientImpl.DEBUG.exit("MxLogSessionClientImpl");
	
}	// end constructor

/** 
* MxLogSessionClientImpl constructor.
* The queue size is read from the MX_LOG_QUEUESIZE property.
* 
* @param createThread if this parameter is true a thread will be created, otherwise logging will not be asynchronous
* @param num the number of times an attempt is made to enqueue an entry before giving up
*/


public MxLogSessionClientImpl (boolean createThread, int num) {
		
	setRetryNum(num);
	
	// When no thread is created, myLogQueue stays null, so every path that locks it must first
	// check myLogThreadDisabled.
	if(createThread)
 	   createLogThread();
 	else 
 	   myLogThreadDisabled = true;
			
}	// end constructor
	

////////////////////////////////////////////////	
////  Start attribute access methods
///////////////////////////////////////////////

public void setRetryNum ( int retryNum ) {

	// At least one attempt is always made; for example, 0 or -5 becomes 1.
	if ( retryNum < 1 ) {

		retryNum = 1;

	}
	
	myRetryNum = retryNum;	
	
}	// end set RetryNum methhod
	
	
public int getRetryNum() {
 	
  return myRetryNum; 
  	
}	// end getRetryNum method

////////////////////////////////////////////////	
////  Start object lifecycle methods
///////////////////////////////////////////////

/**
 * Interface method exposed for adding entries to shared queue
 * 
 * @param entry is a log entry for this session to put in queue
 */


public void addLogEntry (MxLog entry) {
	
	MxLogSessionClientImpl.DEBUG.enter("addLogEntry");
		
	// In direct mode the caller blocks for up to myRetryNum attempts, sleeping 1000 ms between
	// them, and a failed entry is dropped silently.
	if(myLogThreadDisabled) {
		try {
		   logTheEntry(entry);
		 }
		 catch ( InterruptedException ie ) {
		 
		 	
		 }
	} else			
	synchronized(myLogQueue) {
		myLogQueue.enqueue(entry);
		// This wakes the LogThread waiting on the same monitor in run().
		myLogQueue.notifyAll();
		
	}

	MxLogSessionClientImpl.DEBUG.exit("addLogEntry");

}	// end addLogEntry


/** 
* Notifies the log management thread that a transaction is started
*/	

public void startLogTransaction() {
	
	try {
		alertLogTransaction(true);
	}
	catch(InterruptedException ie) {
		//just ignore
	}
	
}	// end startLogTransaction

public void endLogTransaction() {
	
	try { 	
		alertLogTransaction(false);
	}
	catch (InterruptedException ie) {
	 //just ignore
	}
	
}	// end endLogTransaction

public void finishLogThread () {

		// The flag is set under the queue lock so that a LogThread in wait() sees it as soon as it
		// is notified.
		if(null != myLogThread) {
		  synchronized(myLogQueue) {
		 	 myShutdownLogThread = true;
		 	 myLogQueue.notifyAll();
		  }	 
		  // Entries stay queued until each one is logged. The flush stops after myRetryNum
		  // consecutive failures.
		  flushTheQueue(false);
		  try {
		 	 // The wait is capped at one second, so shutdown does not hang on a stuck thread.
		 	 myLogThread.join(1000);
		  }
		  catch (InterruptedException ie) {
		  
		  }
		} // end if

}	// end finishLogThread method


public void shutdownLogThread () {

		if(null != myLogThread) {
		  // interrupt() breaks the thread out of wait() or sleep(). The forced flush then removes
		  // each entry before trying to send it.
		  myShutdownLogThread = true;
		  myLogThread.interrupt();
		  flushTheQueue(true);
  
		  try {
		 	 myLogThread.join(1000);
		  }
		  catch (InterruptedException ie) {
		  
		  }
		} // end if

}	// end shutdownLogThread method



////////////////////////////////////////////////	
//// Start private methods
//////////////////////////////////////////////


private void createLogThread() {
	
	MxLogSessionClientImpl.DEBUG.enter("createLogThread");
			
	// The queue must exist before the thread starts, because run() locks myLogQueue straight away.
	myQueueSize = determineQueueSize();	
	
	myLogQueue = new MxLogQueue(myQueueSize);

	myLogThread = new LogThread();
	myLogThread.setName("MxLogSessionThread");
	myLogThread.start();
	MxLogSessionClientImpl.DEBUG.exit("createLogThread");
	
}


private MxLogManagerIfc getLogManager()  {
 MxLogSessionClientImpl.DEBUG.enter("getLogManager");

 // The handle is static, so one successful lookup is shared by every instance until
 // resetLogManager clears it.
 if(null == myLogManager) {
  try {
   myLogManager = (MxLogManagerIfc)MxRMIUtil.getIfc("logRMI");  
  } 
  catch (Exception e) { // that's okay, we're only using Exception because the failure could result from many reasons, rather than a single condition that might be avoidable
    MxLogSessionClientImpl.DEBUG.exception(e);
    myLogManager = null;  
  }
 }
 
 MxLogSessionClientImpl.DEBUG.exit("getLogManager");
 return myLogManager;
  
}	// end getLogManager


private void resetLogManager(boolean sleep) throws InterruptedException {
 MxLogSessionClientImpl.DEBUG.enter("resetLogManager");
	
 // Clearing the handle makes the next getLogManager() look up the remote interface again.
 myLogManager = null;
		
 if (sleep) {		 
  try {
   Thread.sleep( MxLogSessionClientImpl.DEFAULT_RETRY_WAIT_TIME );
  } 
  catch ( InterruptedException ie ) {
   MxLogSessionClientImpl.DEBUG.exception( ie );
   MxLogSessionClientImpl.DEBUG.exit("resetLogManager");
   throw ie;
  }
 }
 
 MxLogSessionClientImpl.DEBUG.exit("resetLogManager");
 
}  	// end resetLogManager



private boolean logTheEntry(MxLog entry) throws InterruptedException {
	
    MxLogSessionClientImpl.DEBUG.enter("logTheEntry");
    boolean result = false;
    // Each call gets myRetryNum attempts. For example, with 3 attempts there are at most 2 sleeps
    // of 1000 ms, since the last failure does not sleep.
    int numTries = myRetryNum;
    
    while(numTries > 0) {
    	
        MxLogManagerIfc logMgr = getLogManager();    	
        
        if(null != logMgr) {
        	try {
        		// This goes through the static field rather than logMgr, so a concurrent reset can
        		// make it null.
        		myLogManager.logIt(entry);
        		result = true;
        		break;
        	}
        	catch (RemoteException re) {
        		MxLogSessionClientImpl.DEBUG.exception(re);
        	}
        }
        
        MxLogSessionClientImpl.DEBUG.log("Error in connection to Remote Logging Interface");
		--numTries;
		
		try {
		  
		  resetLogManager(numTries > 0);
		} 
		catch (InterruptedException ie) {
		  MxLogSessionClientImpl.DEBUG.exception(ie);
		  MxLogSessionClientImpl.DEBUG.exit("logTheEntry");
		  throw ie;
		}
        	   
    } // end while
    
    MxLogSessionClientImpl.DEBUG.exit("logTheEntry");
    
    
    return result;
   
} //end logTheEntry



private void flushTheQueue(boolean forced) {
		
	MxLogSessionClientImpl.DEBUG.enter("flushTheQueue");

	synchronized(myLogQueue) {	
	  // The retry budget refills after every success, so only consecutive failures can end the
	  // flush.
	  int numTries = myRetryNum;
	  MxLog entry = null;
          
          while(myLogQueue.getQueueSize() > 0 && numTries > 0) {
          	 
          	
            if(forced) {
              entry = myLogQueue.deque();
            }
            else {
        	   // An unforced flush sends an entry before removing it, so an entry that fails stays
        	   // queued.
        	   entry = myLogQueue.preview();	
            }
         
            try {
            	  
              if (logTheEntry(entry)) {           // if successfully logged
              	numTries = myRetryNum;
                if (!forced) {                     // forced means it's an interrupt and the queue needs to be flushed with extreme predjudice
          	 //discard it
          	  myLogQueue.deque();
                }
              } else {                         // there was a temporary failure, cycle through loop again 
              	--numTries;
              }
            } // end try
            catch(InterruptedException ie) {
              MxLogSessionClientImpl.DEBUG.exception(ie);
              break;
            } 
	  } // end while
	  
	  // This wakes any thread waiting on the queue once the flush is done.
	  myLogQueue.notifyAll();
		
	} // end sync block
	
	MxLogSessionClientImpl.DEBUG.exit("flushTheQueue");
		
} // end flushTheQueue

private boolean alertLogTransaction(boolean begin) throws InterruptedException {
	
	MxLogSessionClientImpl.DEBUG.enter("alertLogTransaction");
	boolean result = false;		
	MxLog tmpLogObj;
	
	if(begin) {
		// These marker entries let the receiver count open transactions.
		tmpLogObj = new MxLog(MxLogCategory_t.MX_START_COUNT);
		
	} else {
		
		tmpLogObj = new MxLog(MxLogCategory_t.MX_END_COUNT);
	}
	
	tmpLogObj.setTimeStamp();
	
	if(myLogThreadDisabled) {
	  result = logTheEntry(tmpLogObj);	  
	}
	
	else {
	
	  synchronized(myLogQueue) {
        	
	    myLogQueue.enqueue(tmpLogObj);					
	    myLogQueue.notifyAll();
	    result = true;			
        }
    }
	MxLogSessionClientImpl.DEBUG.exit("alertLogTransaction");
	return result;
	
}	// end alertLogTransaction

/**
 * Falls back to 300 when the property is missing or not an integer.
 */
private int determineQueueSize () {
	
	MxLogSessionClientImpl.DEBUG.enter("determineQueueSize");
	
	/** 
	* Log queue size
	*/
	int queueSize = 0;
	
	/** 
	* Default queue size
	*/
	final String DEFAULT_QUEUE_SIZE = "300";
	
	/**
	 * Object containing the log properties
	 */ 
	MxLogProperty logProps = new MxLogProperty();    
	assert null != logProps;				
		
	String value;
	
	try { 
		value = logProps.getProperty("MX_LOG_QUEUESIZE");
	}
	catch(MxUndefinedPropertyException e) {
		//that's fine
		MxLogSessionClientImpl.DEBUG.exception(e);
		value = DEFAULT_QUEUE_SIZE;
	}
			
    
	try {
		queueSize = Integer.parseInt(value);
	} catch (NumberFormatException e) {
		MxLogSessionClientImpl.DEBUG.log("Could not read queue size, using default value");
		MxLogSessionClientImpl.DEBUG.exception(e); 
		queueSize = Integer.parseInt(DEFAULT_QUEUE_SIZE);
	}

	MxLogSessionClientImpl.DEBUG.exit("getQueueSize");
			
	return queueSize;	
	
	} // end determineQueueSize

////////////////////////////////////////////////////
/////  Log Management Thread
///////////////////////////////////////////////////

class LogThread extends Thread  {

	
public void run() {	
		
	MxLogSessionClientImpl.DEBUG.enter("run");
// Takes entries from the queue and sends them to the remote log manager
boolean retriesFailed = false;
	
	try {
// Wait while the queue is empty
		while(!myShutdownLogThread) {
			MxLog entry = null;
			
			synchronized(myLogQueue) {	
					
				// Waiting is skipped once retriesFailed is set, so the loop can re-check the
				// connection instead of blocking.
				while(myLogQueue.getQueueSize() == 0 && !retriesFailed && !myShutdownLogThread){				
				
					myLogQueue.wait(); 															
					retriesFailed = false; 
				}            		            		            		            
			
				if(myShutdownLogThread) {
					MxLogSessionClientImpl.DEBUG.log (Thread.currentThread().getName() + ": " + "Abort thread.");			
					break;
				}	
						
				// The entry is only peeked and is removed after a successful send, so a failed
				// send leaves it at the head.
				entry = myLogQueue.preview();
				
			} // end sync block
			
			if( null != entry) {
			  MxLogSessionClientImpl.DEBUG.log("Found an entry, attempting to remotely enqueue");
			
			  if(logTheEntry(entry)) {
				MxLogSessionClientImpl.DEBUG.log("Successfully remotely enqueued the entry!");
				retriesFailed = false;
				synchronized (myLogQueue) {
				 entry = myLogQueue.deque();
				}
			  } else {
				retriesFailed = true;
				
				  try {
					  // This adds to the sleeps already done inside logTheEntry before the loop
					  // tries again.
					  Thread.sleep(MxLogSessionClientImpl.DEFAULT_RETRY_WAIT_TIME);
				  } catch (InterruptedException ex) {}
			   
			  }	 // end if entry logged
			  
			} else {
			
			  if(retriesFailed) {
					try { 
						Thread.sleep(MxLogSessionClientImpl.DEFAULT_RETRY_WAIT_TIME);							
							
			    			if(null != getLogManager()) {
			    				retriesFailed = false;						
			    			}		      
									
					} catch(InterruptedException ex) {
								
					} // end catch		
				} // end if
		
			}
				
		} // end while
	} // end try
	catch (InterruptedException ie) {
	 // thread is being killed
	 MxLogSessionClientImpl.DEBUG.exception(ie); 
	 // This re-asserts the interrupt on the thread object that the instance holds.
	 myLogThread.interrupt();
	}
	
	MxLogSessionClientImpl.DEBUG.exit("run");
} // end run method
	
} // end thread class

// Cached class object used to name the tracer
static Class ownClassCache;

static Class classForName(String className) {
    try {
	return Class.forName(className);
    } catch (ClassNotFoundException notFound) {
	// A missing class becomes an Error, because it is thrown from a static initializer.
	throw (NoClassDefFoundError) (new NoClassDefFoundError().initCause(notFound));
    }
}

}
