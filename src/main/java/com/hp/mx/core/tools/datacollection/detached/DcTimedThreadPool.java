package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.exception.DcTimedThreadPoolException;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Tracks up to totalSlots CollectionInitiator threads with the seconds each has been in its slot.
 * A slot holding null is open. Slot bookkeeping is unsynchronized, so all calls are expected from
 * a single monitoring thread.
 */
public class DcTimedThreadPool extends Thread {

    CollectionInitiator[] threadPool      = null;
    int[] currentTimes     = null;
    int totalSlots       = 0;

    private int numOpenSlots = 0;
    private static Category log = Category.getInstance(DcTimedThreadPool.class.getName());

    private int nodeTimeout = 0;
    private int numThreads = 0;
    private boolean testVirtualNodes = false;

    private static final int THREAD_DONE           = 1;
    private static final int THREAD_RUNNING        = 0;
    private static final int MILLISECONDS_IN_SECOND = 1000;
    
    
    // default values
    private static final int DEFAULT_NUM_NODE_THREADS = 5;
    private static final int DEFAULT_NODE_TIMEOUT = 900;
    private static final int DEFAULT_SLEEP_TIME = 3;

    int sleepTime = 3;
    int status = 2;
    boolean notDone =false;
    int nextNodeIndex = 0;
    int currentTime = 0;
    int numNodes = 50;
    int loopIteration = 0;
    Thread currentThread = null;
    DcTimedThreadPool pool = null;
    CollectionInitiator[] cInitiators = null;
    public static DebugSubsystem dbg = DcGlobals.dcDebug; 

    /** This pool keeps track of the CollectionInitiator threads and how long each of them
     *  has been alive.
     */
    public DcTimedThreadPool(int numSlots) throws DcTimedThreadPoolException {
	String methodName = "TimedThreadPool()";
	log.debug(methodName + ": Entering");

	if (numSlots < 1) {
	    log.debug(methodName + ": invalid number of thread slots: " + numSlots);
	    throw new DcTimedThreadPoolException(methodName + ": the TimedThreadPool must be initialized with >= 1 slots."
						   + " The amount given was: " + numSlots);
	}

	// threadPool and currentTimes share an index. currentTimes[i] is only meaningful while
	// threadPool[i] is non-null.
	threadPool = new CollectionInitiator[numSlots];
	currentTimes  = new int[numSlots];
	totalSlots    = numSlots;
	numOpenSlots  = numSlots;
	log.debug(methodName + ": created new pool with " + numSlots + " thread slots");
	log.debug(methodName + ": Exiting");
    }
    
    /**
     * Loops every sleepTime seconds until all numNodes initiators have been started and none in
     * the pool is alive. It then joins and cleans up every entry of cInitiators. It reads pool,
     * nodeTimeout, numNodes and cInitiators, so those must be set before calling.
     */
    public String monitorCollection() {
        String methodName = "monitorCollection";
        while (this.notDone) { // so, while we still aren't done... (not done means that there are more threads still running)
            
            this.loopIteration++;
            try {
        	// An interrupt only cuts the sleep short, yet the full sleepTime is still counted as
        	// elapsed below.
        	Thread.sleep(this.sleepTime*MILLISECONDS_IN_SECOND);
            } catch (InterruptedException e) {
        	dbg.log(10, "monitorCollection: Woken up from sleep for some reason: "+ e);
            }
            
            this.currentTime += this.sleepTime;
            // Ages every occupied slot. For example, a 900-second timeout with a 3-second sleep
            // flags a thread on the 301st pass, once its count reaches 903.
            pool.addSecondsPassed(this.sleepTime);
            
            // Frees finished slots before the timeout scan, so threads that have already ended are
            // not reported as timed out.
            pool.checkThreadsDone();
            
            Vector timedOutThreads = pool.checkForTimedOutThreads(this.nodeTimeout);
            for (int i = 0; i < timedOutThreads.size(); i++) {
                
                CollectionInitiator cInitiators = (CollectionInitiator)timedOutThreads.elementAt(i);
                dbg.log(10, "monitorCollection: collector Initiator has timed out: "+ cInitiators.getNodeName());

                // Hopefully the clean up does everything that I need
                cInitiators.cleanup(true);

                // cleanup(true) may not end the thread, so liveness is checked again before
                // escalating.
                if (cInitiators.isAlive()) {
                    // The clean up did not end the thread, so stop it and,
                    // if that fails too, take it off management
                    dbg.log(10, "monitorCollection: Thread not Dead Yet!!! " + cInitiators.toString() + ", for node: " + cInitiators.getNodeName());
                    dbg.log(10, "Calling the stopThread() method on it");

                    // Thread.stop() is asynchronous and may not take effect, hence the second
                    // isAlive check.
                    cInitiators.stop();
                    dbg.log(10, "monitorCollection: Is the thread alive after the stop() for " + cInitiators.getNodeName() + ": "+cInitiators.isAlive());
                    if (cInitiators.isAlive()) {
                        dbg.log(10, "monitorCollection: removing unstoppable thread from pool: " + cInitiators.toString() + ", for node: " + cInitiators.getNodeName());
                        // Drops the slot without touching numOpenSlots, so an open count lost here
                        // is never given back.
                        pool.removeThreadByName(cInitiators.getNodeName());
                    }
                }
            }
            
            // If we're done with starting all of the node threads and the pool has 0 running threads
            if ((this.nextNodeIndex >= this.numNodes) && (pool.numRunningThreads() == 0)) {
                this.notDone = false;
            }
        }
        
        // Join up the remaining threads, they should be done by now
        for (int i = 0; i < this.numNodes; i++) {
            try {
                // Each join waits at most sleepTime seconds. A stuck thread therefore delays
                // shutdown by that much per node instead of blocking forever.
                this.cInitiators[i].join(this.sleepTime * MILLISECONDS_IN_SECOND);   		
            } catch (InterruptedException e) {
                dbg.log(10, "monitorCollection: join interrupted: " + e);
            } 
        }
        
        // In case there was an InterruptedExecption, do some checking
        for (int i = 0; i < this.numNodes; i++) {
            // Threads still alive after the bounded join get the forced cleanup. Finished ones get
            // the normal cleanup.
            if (this.cInitiators[i].isAlive()) {
                dbg.log(10, "monitorCollection: thread is still alive!: "+this.cInitiators[i].toString() + ", for node: " + this.cInitiators[i].getNodeName());
                dbg.log(10, "monitorCollection forced cleanup for node: " + this.cInitiators[i].getNodeName());
                this.cInitiators[i].cleanup(true);
            } else {
                this.cInitiators[i].cleanup(false);
            }
        }

        
        // debugging information
        dbg.log(10, "monitorCollection: Threads alive after the end of the while loop:");
        int count = 0;
        
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < this.cInitiators.length; i++) {
                if (this.cInitiators[i].isAlive()) {
            		list.append(this.cInitiators[i].toString() + "  ");
            		count++;
        	}
        }
            
	
        if (count == 0) {
            dbg.log(10, "  None - great, no threads left over.");
    	} else {
    	    dbg.log(10, list.toString());
    	}
    	
        dbg.log(10, "After running all of the cInitiators");
        // The returned value is a fixed marker and carries no result.
        return "X";
    }

    
    /** Built so that a private member of this class cannot just be wheeled about willy-nilly.
     */
    public boolean hasOpenSlot() {
	// Reclaims finished slots first, so a slot whose thread has ended counts as open here.
	boolean slotsOpen = false;
	
	// Do some checking and then return whether we still have open slots
	checkThreadsDone();
	if (numOpenSlots > 0) {
	    slotsOpen = true;  
	}
	       
	return slotsOpen;
    }

    /** This method returns the slots of all of the threads that have finished running to the thread pool
     *   so that they can be used in the future.
     */
    public void checkThreadsDone() {
	String methodName = "checkThreadsDone";

	// Each dead thread frees its slot and adds one to numOpenSlots. A slot already cleared by
	// removeThreadByName is null, so it is skipped and not counted.
	for (int i = 0; i < totalSlots; i++) {

	    // if the thread is not alive, *clean up* the pool slot, meaning that it re-establishes it as a
	    // new, open slot
	    if (threadPool[i] != null && !threadPool[i].isAlive()) {
		log.debug(methodName + ": Freeing up slot: " + i + ".  This thread has completed: " + threadPool[i].toString() + ", for node: " + threadPool[i].getNodeName());
		threadPool[i] = null;
		numOpenSlots++;
	    }
	    
	}
    }

    /**
     * adds a thread to the thread pool so that we can keep track of how long the thread is alive for.
     * @param newThread
     * @throws DcTimedThreadPoolException
     */
    public void addThread(CollectionInitiator newThread) throws DcTimedThreadPoolException {
	String methodName = "addThread";
	
	// assume that this is going to fail first
	int openSlot = -1;

	log.debug(methodName + ": Entering");

	// Find the first open slot
	for (int i = 0; i < totalSlots; i++) {
	    // Picks the lowest-indexed null slot. This search does not consult numOpenSlots, so the
	    // two can disagree.
	    if (threadPool[i] == null) {
		openSlot = i;
		log.debug(methodName + ": the first open slot is: " + i);
		break;
	    }
	}
	
	// Make sure there are slots... throw exception otherwise
	if (openSlot == -1) {
	    log.debug(methodName + ": No slots available for new thread");
	    throw new DcTimedThreadPoolException(methodName + ": no slots are currently open");
	}
	
	threadPool[openSlot] = newThread;
	// Resets the age counter so the new thread's timeout starts from zero.
	currentTimes[openSlot] = 0;
	
	numOpenSlots--;

	log.debug("Starting thread: " + newThread.toString() + ", for node: " + newThread.getNodeName());
	// The thread is started only after it is registered, so its age is counted from the start.
	threadPool[openSlot].start();
	log.debug(methodName + ": Exiting");

	return;
    }

    /** add to the total number of seconds that the threads have been alive
     * @param addedSeconds - number of seconds to add to the overall time
     */
    public void addSecondsPassed(int addedSeconds) {
	    
	for (int i = 0; i < totalSlots; i++) {
	    
	    if (threadPool[i] != null) {
		currentTimes[i] += addedSeconds;
	    }
    	}
    }

    public Vector checkForTimedOutThreads(int timeoutValue) {
	Vector threads = new Vector();
	String methodName = "checkForTimedOutThreads";

	for (int i = 0; i < totalSlots; i++) {
	    // Strictly greater: a thread whose age equals timeoutValue has not timed out yet.
	    if (threadPool[i] != null && currentTimes[i] > timeoutValue) {
		log.debug(methodName + ": this thread has timed out: " + threadPool[i].toString() + ", for node: " + threadPool[i].getNodeName());
		threads.addElement(threadPool[i]);
	    }
	}

	return threads;
    }


    /** the node name is used to identify which thread should be removed from the pool.  the thread  
     *  is not being told to do anything, it is just being marked as being stopped.
     *  TODO: should the thread be checked for its status?  i don't know, if the thread is still running
     *  in reality with this interface, it will still continue until the JVM is killed
     */
    public void removeThreadByName(String nodeName) {
	String methodName = "removeThreadByName";
	boolean nodeNameFound = false;

	log.debug(methodName + ": Entering");

	// Null or blank names are ignored. Otherwise only the first slot whose node name matches is
	// cleared.
	if (nodeName == null || nodeName.trim().equals("")) {
	    log.debug(methodName + ": empty nodeName passed in, returning");
	    return;
	}

	for (int i = 0; i < totalSlots; i++) {
	    if (threadPool[i] != null && threadPool[i].getNodeName().equals(nodeName)) {
		log.debug(methodName + ": removing thread at index: " + i);
		threadPool[i] = null;
		nodeNameFound = true;
		break;
	    }
	}
    
	if (!nodeNameFound) {
	    log.debug(methodName + ": could not find the thread with nodename: " + nodeName + ".  No threads were removed from the pool.");
	}
    
	log.debug(methodName + ": Exiting");
	return;
    }

    /**
    * @return the number of threads currently running/alive in the thread pool
    */
    public int numRunningThreads() {
	String methodName = "numRunningThreads";
	int numThreads    = 0;
	
	for (int i = 0; i < totalSlots; i++) {
	    
	    if (threadPool[i] != null && threadPool[i].isAlive()) {
		numThreads++;
	    }
	    
	}

	log.debug(methodName + ": number of running threads: " + numThreads);
	return numThreads;
    }
}
