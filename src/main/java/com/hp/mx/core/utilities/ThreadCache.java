package com.hp.mx.core.utilities;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.IntervalTimer;
import com.objectspace.jgl.DList;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Pool of CachedThread workers in one ThreadGroup. Idle workers sit on freelist and busy ones on
 * inUseList, and threadcount covers both. It registers with IntervalTimer so idle and overlong
 * threads get checked every minute.
 */
public class ThreadCache  implements com.hp.mx.core.utilities.TimerListener   {
    private static final int GET_THREAD_COUNT = 1;
    private static final int INCREMENT_THREAD_COUNT = 2;
    private static final int DECREMENT_THREAD_COUNT = 3;
    /**
     * Sentinel meaning no per-call run limit was given, so getThread falls back to
     * defaultMaxRunTime.
     */
    public static final int NO_MAX_RUN_TIME = -1;
    
    private static final int DEFAULT_CACHESIZE = 5;

    protected boolean inited = false;
    protected ThreadGroup group = null;
    protected int cachesize = DEFAULT_CACHESIZE;
    protected int threadcount = 0;
    protected int threadid = 0;

    /**
     * Floor for idle trimming: timerTriggered stops killing idle threads once threadcount is no
     * greater than this. It is also the number of threads started by initialize.
     */
    protected int idlethreads = 1;
    protected boolean growasneeded = false;
    protected long defaultMaxRunTime = NO_MAX_RUN_TIME;
    
    protected DList freelist = new DList();
    protected DList inUseList = new DList();
    /**
     * Milliseconds a free thread may sit idle before timerTriggered may kill it.
     */
    protected int idletimeout = 5000;
    protected int threadpriority = Thread.NORM_PRIORITY;

    /* used to keep track of whether or not we have been shut down */
    boolean isShutDown = false;

    public static DebugSubsystem threadDebug = null;
    static {
        threadDebug = DebugOutput.getDebugSubsystem("Threads");
    }

    public ThreadCache(ThreadGroup group) {
        this.group = group;
        // Registering here means the timer holds a reference to this cache until shutDown removes
        // it.
        IntervalTimer.addTimerListener(this);
    }
	    
    public ThreadCache(String name) {
        this(new ThreadGroup(new String(name.trim())));
    }
    
    public ThreadCache(ThreadGroup parent, String name) {
        this(new ThreadGroup(parent, new String(name.trim())));
    }

    /**
     * Must run before getThread, which throws until inited is set. It starts idlethreads workers,
     * so set the sizes first.
     */
    public synchronized void initialize() {
        CachedThread t;
        String parentThread       = Thread.currentThread().getName();
        boolean showDebug = threadDebug.check(15);
        // Debug output is kept only when level 15 is on or the caller's thread name starts with
        // "Runnable2".
        if (!threadDebug.check(15) && !parentThread.startsWith("Runnable2")) {
        	showDebug = false;
        }
 
        for (int i=0; i<idlethreads; i++) {
            t = createThread();
            freelist.pushFront(t);
            t.start();
            if(showDebug) {
            	DebugOutput.log(threadDebug, 15, 
            			"ThreadCache: initialize:  New free thread: "+ t.getName() + ", parent= "+parentThread);
            }
        }
        inited = true;
    }

    // called by threads when they are done with their assigned task
	final synchronized void iAmDone(CachedThread t) {
	    inUseList.remove(t);
	}

    // called by threads when are done with their assigned task and attempting
    // to put themselves back on the free list
	final synchronized boolean iAmFree(CachedThread t) {
	    // did we get in here after the thread cache was shutdown
	    // if so we can not do this or we can get multiple threads in the same CachedThread
	    if (isShutDown || accessThreadCount(GET_THREAD_COUNT) > cachesize) {
	        accessThreadCount(DECREMENT_THREAD_COUNT);
	        return false;
	    }
	    if (accessThreadCount(GET_THREAD_COUNT) <= cachesize) {
	        freelist.pushFront(t);
	        // Wakes callers blocked in allocateThread's wait() so they can take this thread.
	        notifyAll();
	        return true;
	    }
	    return false;
	}
	
    /**
     * Make sure we shut down
     **/
    public void finalize() throws Throwable {
        super.finalize();
        shutDown();
    }
    
    /**
     * @return The total number of thread managed by this ThreadCache.
     */
    public int getTotalThreads() {
        return accessThreadCount(GET_THREAD_COUNT);
    }
    
    /**
     * @return The number of cached threads that are currently in use.
     */
    public int getThreadsInUse() {
    	return inUseList.size();	
    }
    
    /**
     * @return The current list of cached threads that are in use.
     */
    public Vector getThreadsInUseList() {
    	Vector v = new Vector(10);
    	CachedThread ct;
    	Runnable aThread;
    	Enumeration e = inUseList.elements();
        while (e.hasMoreElements()) {
        	ct = (CachedThread)e.nextElement();
        	aThread = ct.getAssociatedRunnable();
        	if (aThread != null) {
        		v.addElement(aThread);
        	}
        }
    	return v;	
    }

    /**
     * Kills free threads and busy ones alike. Busy threads are also woken so they leave any wait.
     * Setting isShutDown first makes later iAmFree calls refuse to requeue.
     */
    public synchronized void shutDown() {
        isShutDown = true;
        Enumeration e = freelist.elements();
        CachedThread ct;
        IntervalTimer.removeTimerListener(this);
        while (e.hasMoreElements()) {
            ct = (CachedThread) e.nextElement();
            ct.kill();
        }
        freelist.clear();
        e = inUseList.elements();
        while (e.hasMoreElements()) {
            ct = (CachedThread) e.nextElement();
            ct.kill();
           //have to notify the thread so it can get out of wait
            ct.killAttachedThread();
        }
        inUseList.clear();
        DebugOutput.log(threadDebug, 1, "ThreadCache: shutdown thread "+this);
    }

    /**
     * Only counts and builds the thread; callers must start it.
     */
    private synchronized CachedThread createThread() {
        accessThreadCount(INCREMENT_THREAD_COUNT);
        threadid++;
        return new CachedThread(this, threadid);
    }

    /**
     * Returns a thread from the cache. If no threads are available and the cache can
     * grow, then adds a new thread to the cache. It waits if the flag is set, 
     * and the number of threads are equal to cachesize and no new threads can be created.
     */
    protected synchronized CachedThread allocateThread(boolean waitp) {
        CachedThread t = null;
        boolean newThread = false;
        String parentThread     = Thread.currentThread().getName();
        boolean showDebug = DebugOutput.debugEnabled;

        if (!threadDebug.check(15) && !parentThread.startsWith("Runnable2")) {
            showDebug = false;
        }
        if (showDebug) {
            DebugOutput.log(threadDebug, 10,                 	 "ThreadCache: allocateThread:       parent= "      
                    + parentThread + ", threadcount= "
                    + accessThreadCount(GET_THREAD_COUNT) + "/" + cachesize
                    + ", grow= "
                    + growasneeded);
        }

        while (true) {
            if (freelist.size() != 0) {
                // Free threads are pushed to the front and popped from the back, so the thread
                // that has been free longest is reused first.
                t = (CachedThread)freelist.popBack();
                break;
            } 
            if ((accessThreadCount(GET_THREAD_COUNT) >= cachesize) && !growasneeded ) {
                if (waitp) {
                    if (showDebug) {
                        DebugOutput.log(threadDebug, 10,                            
                                "ThreadCache: allocateThread: calling wait(): threadcount= "
                                + accessThreadCount(GET_THREAD_COUNT) + "/" + cachesize
                                + ", grow= "
                                + growasneeded);
                    }
                    // Interrupts are swallowed; the loop simply checks the free list again.
                    try { wait(); } catch (InterruptedException ex) { }
                } else {
                    return(null);
                }
            } else {
                try {
                    t = createThread();
                } catch (OutOfMemoryError memex) {
                    threadDebug.log(1,"Out of memory on get thread, try to wait and do this again");
                    try { Thread.sleep(1000);} catch (InterruptedException intex) {}
                    continue;
                }
                newThread = true;
                t.start();
                break;
            }
        }
        if (showDebug) {
            DebugOutput.log(threadDebug, 10,                    
                 "ThreadCache: allocateThread: Got thread" + (newThread?"+ : " : "- : ")
                + t.getName() + ", parent= " + parentThread);
        }
        inUseList.add(t);
        return(t);
    }

    /**
     * ThreadCache.getThread waits until a thread is available, if waitp is set
     * and the number of threads are equal to cachesize and no new threads 
     * can be created (as determined by growasneeded).
     *
     * It returns true if successful and false otherwise.
     * 
     * This version allows the caller to set up a maximum allowed runtime
     * for the thread.
     */
    public boolean getThread(Runnable thread, boolean waitp, ThreadCacheCallback cbClass, long maxRunTime) {
        if (!inited) {
            throw new RuntimeException("Uninitialized thread cache");
        }

        CachedThread t;
        // Retries with another thread when wakeup refuses the runnable, for instance a thread that
        // is already exiting.
        do {
            t = allocateThread(waitp);
            if (t==null) {
                return(false);
            }
            DebugOutput.log(threadDebug, 40, "ThreadCache: calling wakeup() cbclass is "+cbClass);
            t.setCbClass(cbClass);
            if (maxRunTime != NO_MAX_RUN_TIME) {  // it was set directly for this call
            	t.setMaxRunTime(maxRunTime);
            } else {
            	t.setMaxRunTime(defaultMaxRunTime);
            }
            // Runnable2 tasks rename the worker, so thread names follow the task.
            if (thread instanceof Runnable2) {
                Runnable2 byItem = (Runnable2)thread;
                t.setName(byItem.getThreadName());
            }
        } while (!t.wakeup(thread));
        return(true);
    }
    
    /**
     * ThreadCache.getThread waits until a thread is available, if waitp is set
     * and the number of threads are equal to cachesize and no new threads 
     * can be created (as determined by growasneeded).
     *
     * It returns true if successful and false otherwise.
     */
    public boolean getThread(Runnable thread, boolean waitp, ThreadCacheCallback cbClass) {
    	return(getThread(thread, waitp, cbClass, NO_MAX_RUN_TIME));
    }

    /**
     * ThreadCache.getThread waits until a thread is available, if waitp is set
     * and the number of threads are equal to cachesize and no new threads 
     * can be created (as determined by growasneeded).
     *
     * It returns true if successful and false otherwise.
     */
    public boolean getThread(Runnable thread, boolean waitp) {
    	return(getThread(thread, waitp, null, NO_MAX_RUN_TIME));
    }

    /**
     * @return a reference to the ThreadGroup object associated with this cache.
     */
    public ThreadGroup getThreadGroup() {
        return this.group;
    }

    /**
     * With update true, idlethreads becomes half the size, rounded down; for example, 9 gives 4.
     */
    public synchronized void setCachesize(int cachesize, boolean update) {
        this.cachesize = cachesize;
        if (update) {
        	idlethreads = cachesize >> 1; 
        }
    }

    public void setCachesize(int cachesize) {
        setCachesize(cachesize, false);
    }

    public void setMinCacheSize(int min) {
        idlethreads = min;
    }

    public void setGrowAsNeeded(boolean onoff) {
        growasneeded = onoff;
    }

    public void setThreadPriority(int priority) {
        threadpriority = priority;
    }

    public int getThreadPriority() {
        return threadpriority;
    }

    public synchronized void setIdleTimeout(int idletimeout) {
        this.idletimeout = idletimeout;
    }

    /////////TimerListener interface methods/////////////
    /**
     * Timer callbacks will happen every 60 seconds.
     */
    public int getInterval() { return (60); } 
    
    /**
     * Timer callback executed on behalf of getInterval.
     */
    public synchronized void timerTriggered(TimerEvent te) {
        long current = System.currentTimeMillis();
        Enumeration e = freelist.elements();
        Vector removeList = new Vector();
        Object o;


        // Stops killing once the count is down to idlethreads. Victims are gathered first and
        // removed after the loop, because the free list is being enumerated.
        while (e.hasMoreElements() && accessThreadCount(GET_THREAD_COUNT) > idlethreads) {
            CachedThread ct = (CachedThread) e.nextElement();
            // Elapsed milliseconds cast to int. A gap above about 24 days would overflow.
            int diff = (int)(current - ct.getLastIdle());
            if ((diff > idletimeout)) {
                removeList.addElement(ct);
                accessThreadCount(DECREMENT_THREAD_COUNT);
                ct.kill();
            }
        }

        e = removeList.elements();
        while (e.hasMoreElements()) {
            o = e.nextElement();
            freelist.remove(o);
        }
        CachedThread ct;
        e = inUseList.elements();
        while (e.hasMoreElements()) {
            ct = (CachedThread) e.nextElement();
            // Only logs here; any killing is up to shouldKillSinceRanToLong.
            if (ct.shouldKillSinceRanToLong()) {
            	DebugOutput.log(threadDebug, 1, "ThreadCache:ran too long "+ group.getName());
           }
        }
    }

    /**
     * Single synchronized point for every change to threadcount. The selector is 1 for read, 2 for
     * increment and 3 for decrement, and it returns the value after the change.
     */
    private synchronized int accessThreadCount(int selector) {

		if (selector == INCREMENT_THREAD_COUNT) {
			threadcount++;
		}
		else if (selector == DECREMENT_THREAD_COUNT) {
			threadcount--;
		}
        return threadcount;

	}      

}//end of ThreadCache class
