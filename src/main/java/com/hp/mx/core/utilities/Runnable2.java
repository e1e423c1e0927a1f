/*
 * Lazily builds one shared ThreadCache pool for running Runnable tasks: constructing any
 * Runnable2, or calling runThis, creates it once under the static initialization flag. runThis
 * hands a task to that pool, and shutDown stops the pool and clears both statics so a later call
 * builds a new one. Each instance can also hold the Thread it runs on.
 */
package com.hp.mx.core.utilities;

import com.hp.mx.utilities.XEInfo;

public abstract class Runnable2 implements Runnable {
	public static ThreadCache runnables = null;

	Thread myThread;
	public static boolean initialization = false;

	static private void init(){		
		// The flag is read and set without locking, so two first callers racing here could each
		// build a pool.
		if (!initialization) {			
			runnables = new ThreadCache("Runnable2 pool"); 
			if(XEInfo.isOnServer()){
				runnables.setCachesize(48);
				runnables.setMinCacheSize(5);				
			} else {
				runnables.setCachesize(1);
				runnables.setMinCacheSize(1);				
			}
			runnables.setGrowAsNeeded(true);
			runnables.setIdleTimeout(5000);
			
			runnables.initialize();

			Runnable2.initialization = true;
			System.out.println("Runnable2.Initialize()");
		}
	}

	public Runnable2 () {
		init();
	}

	public void setThread(Thread thread) {
		myThread = thread;
	}

	public Thread getThread() {
		return myThread;
	}

	public String getThreadName () {
		// Returns the concrete subclass's class name, not the name of the held thread.
		return this.getClass().getName();
	}

	public void clearThread() {
		myThread = null;
	}

	public void setPriority (int newPriority) throws IllegalArgumentException, SecurityException, NullPointerException {
		// Throws NullPointerException until setThread supplies a thread, and again after
		// clearThread.
		myThread.setPriority(newPriority);
	}

	public static void runThis(Runnable toRun) {
		if (!Runnable2.initialization)
			init();
		runnables.getThread(toRun,true);
	}
	public static void shutDown() {
		System.out.println("Runnable2.shutDown() is called");
		if(Runnable2.initialization) {
			System.out.println("Runnable2.shutDown()");
			Runnable2.runnables.shutDown();
			Runnable2.initialization = false;
			Runnable2.runnables = null;
		}
	}
	public static ThreadCache getRunnable2ThreadCache(){
		Runnable2.initialization = false;
		boolean isInitialized = true;
		if(!isInitialized){
			init();
		}
		return runnables;
	}
}
