package com.hp.mx.core.logmanager;

import java.util.Vector;

/**
 * Because the backing Vector is static, every instance shares one queue, and constructing a new
 * instance replaces the queue for all existing ones.
 */
public class MxLogQueue {

/**
 * Data member containing the log queue
 */
private static Vector  myLogQueue;


/** * Constructor method.  Set the initial number of log objects the queue can hold */public MxLogQueue ( int queueSize ) {    
	myLogQueue = new Vector( queueSize );
}
	
	
////////////////////////////////////////////////	
////  Start object lifecycle methods
///////////////////////////////////////////////

/**
 * add an entry to the queue
 *  
 * @param  logEntry    An entry to add to the log queue
*/

public synchronized void enqueue (MxLog logEntry) {
	
	
	myLogQueue.addElement(logEntry);
	
}	// end enqueue 

/**
 * return an entry from the queue and remove it
 * 
 * @return MxLog an entry in the log queue, or null if the queue is empty
*/
public synchronized  MxLog deque() {
		
	/**
	 * Log data object being returned
	 */
	MxLog retLogObj; 
	
	
	if(0 < myLogQueue.size()) {		

		// Entries leave in insertion order, so the first element is always the oldest entry.
		retLogObj = (MxLog)myLogQueue.firstElement();		
		myLogQueue.removeElementAt(0);
	} else {
		retLogObj = null;
	}	
	

	return retLogObj;
		
}	// end deque

/**
 * return an entry from the queue but does not remove it
 * 
 * @return MxLog an entry in the log queue, or null if the queue is empty
*/
public synchronized  MxLog preview() {
		
	/**
	 * Log data object being returned
	 */
	MxLog retLogObj; 
		

	// An empty queue returns null rather than throwing, so callers must check for null.
	if(0 < myLogQueue.size()) {		

		retLogObj = (MxLog)myLogQueue.firstElement();		
	} else {
		retLogObj = null;
	}			

	return retLogObj;		
}	


/**
 * Gets the current size of the queue
 *  
 * @return current queue size
*/
public  synchronized  int getQueueSize() {
	
	/**
	 * queueSize is the current size of the queue
	 */
	int queueSize = 0;
		
	queueSize = myLogQueue.size();
			
	return queueSize;	
}	// end getQueueSize


}	// end class
