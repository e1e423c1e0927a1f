package com.hp.mx.core.logmanager;

/**
 * Callers hand log entries to a session, which may send them on asynchronously.
 */
public interface MxLogSessionClient {
	/** 
	* Method to add an entry to the shared queue.
	* 
	* @param entry to be added to queue
	*/
	public void addLogEntry (MxLog entry);
	
	/** 
	* Method to change the number of retry attempts for the thread to enqueue the entry
	* 
	* @param num integer for number of attempts to enqueue
	*/
	public void setRetryNum (int num);
	
	/**
	 * Returns the maximum number of retries to enqueue an entry before trying a later entry.
	 * 
	 * @return maximum number of retries
	 */

	public int getRetryNum();
		
	/** 
	* Normal shutdown of the log management thread 
	* 
	*/
	
	public void finishLogThread ();
	
	/** 
	* Abort the log management thread. Use only in exit clauses or catch statements of threads 
	* 
	*/
	
	public void shutdownLogThread ();
	
	/** 
	* Method to signal the start of a log transaction
	* 
	*/
	public void startLogTransaction();
	
	/** 
	* Method to signal that the log transaction has ended
	* 
	*/
	public void endLogTransaction();
	}
