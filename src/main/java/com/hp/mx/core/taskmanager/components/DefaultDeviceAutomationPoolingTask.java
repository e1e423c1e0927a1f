/*
 * Base for automation tasks that hand per-node work to a fixed pool of threads and reusable worker
 * objects, with the thread count, worker factory and logger supplied by subclasses. start fills a
 * queue with worker objects and sizes the thread cache. A caller pops a worker and passes it to
 * startThread, which gives the cache this object as its callback; threadCompletedRun then pushes
 * the worker back. At construction end the task polls until no cache threads are busy before the
 * parent records the final job state.
 */
package com.hp.mx.core.taskmanager.components;

import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.utilities.ThreadCache;
import com.hp.mx.core.utilities.ThreadCacheCallback;
import com.hp.mx.utilities.DebugSubsystem;
import com.objectspace.jgl.Queue;

public abstract class DefaultDeviceAutomationPoolingTask extends DefaultDeviceAutomationTask implements ThreadCacheCallback {

	public static final int DEFAULT_MIN_THREADS = 2;

	private Queue myWorkerQueue;

	private ThreadCache myWorkerThreadCache;

	// ----------------------------------------------------------------
	
	public void start() {
		super.start();
		myWorkerQueue = new Queue();		
		myWorkerThreadCache = new ThreadCache("Construction Cache for " +  this.ComponentName());

		int threadCount = this.getPrefferedThreadCount();
		
		// Build worker quee that has one more then the max cache will have
		for (int x = 0; x < threadCount+1; x++) {
			myWorkerQueue.add(getWorkerClassObject());
		}
		
		myWorkerThreadCache.setCachesize(threadCount);
		myWorkerThreadCache.setMinCacheSize(DEFAULT_MIN_THREADS);
		// Growth is off, so the cache is held to the preferred thread count rather than expanding
		// under load.
		myWorkerThreadCache.setGrowAsNeeded(false);
		// 1 hr timeout
		myWorkerThreadCache.setIdleTimeout(3600000);
		myWorkerThreadCache.initialize();
	}
	
	public abstract int getPrefferedThreadCount();
	
	public abstract Runnable getWorkerClassObject();
	
	public abstract DebugSubsystem getDebugLogger();
	
	public void stop() {
		// The cache is shut down before the parent removes the construction listeners.
		myWorkerThreadCache.shutDown();
		myWorkerThreadCache = null;
		super.stop();
	}
	

	// ====== ConstructionStateListener methods ====================
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hp.mx.core.automation.ConstructionStateListener#constructionStarting(com.hp.mx.core.automation.ConstructionStateEvent)
	 */
	public void constructionStarting(ConstructionStateEvent cse) {
		super.constructionStarting(cse);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.hp.mx.core.automation.ConstructionStateListener#constructionCompleted(com.hp.mx.core.automation.ConstructionStateEvent)
	 */
	public void constructionCompleted(ConstructionStateEvent cse) {
		// Blocks the completing thread until all workers are idle; an interrupted sleep is ignored
		// and the loop just checks again.
		while (myWorkerThreadCache.getThreadsInUse() > 0) {
			this.getDebugLogger().fine("Waiting for task " +this.ComponentName()+" threads to complete... " + myWorkerThreadCache.getThreadsInUse());
			try {
				// sleep 1.5 secs
				Thread.sleep(1500);				
			} catch (Exception ex) {
				
			}
		}
		// Runs only after the workers stop, because the parent then writes the final job state and
		// clears the job fields the workers may still be using.
		super.constructionCompleted(cse);
	}

	public String ComponentName() {
		return this.getClass().getName();
	}

	
	/**
	 * Delineate the actuall work to be done to a node by the worker getting
	 * ready to start work on it
	 */
	public void startThread(Runnable aWorker) {
		myWorkerThreadCache.getThread(aWorker, true, this, 600L);
	}

	public void threadCompletedRun(Runnable theWorker) {
		this.pushWorkerObject(theWorker);
	}

	protected ThreadCache getWorkerThreadCache() {
		return myWorkerThreadCache;
	}

	/**
	 * Synchronized together with pushWorkerObject, so pops and returns from different threads do
	 * not interleave on the queue.
	 */
	public synchronized Runnable popWorkerObject() {
		if (myWorkerQueue.isEmpty()) {
			this.getDebugLogger().severe("WARNING, got underflow on objects for thread pool - did a object not get returned?");
			// An empty queue gets a fresh worker instead of failing, so the pool of worker objects
			// grows by one.
			myWorkerQueue.add(this.getWorkerClassObject());
		}
		return (Runnable) myWorkerQueue.pop();
	}

	public synchronized void pushWorkerObject(Runnable worker) {
		myWorkerQueue.add(worker);
	}

	public String getDetailHtml(boolean checkIfImplemented) {
		StringBuffer myText;
		if (checkIfImplemented)
			return "";

		else { // dynamic content
			myText = new StringBuffer(200);
			myText.append("<br>The number of threads running is ");
			myText.append(myWorkerThreadCache.getThreadsInUse());
			myText.append("<br><br>");
			return myText.toString();
		}
	}

}
