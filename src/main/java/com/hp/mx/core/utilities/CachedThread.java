package com.hp.mx.core.utilities;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
* A thread that the {@link ThreadCache} can cache.
*/
class CachedThread extends Thread
{   // the runnable we doing the run on
    Runnable runner                  = null;                     
    ThreadCache cache                = null;    
    long maxRunTime                  = -1;  //seconds
    long maxRunTimeMilli             = -1;  //milliSeconds
    long startTime                   = 0;
    Runnable theRunningThread        = null;
    long lastIdle;
    private ThreadCacheCallback cbClass = null;
    public  static DebugSubsystem threadDebug = null;

    static 
    {
        threadDebug = DebugOutput.getDebugSubsystem("Threads");
    }

    /** 
    * Constructs a new CacheThread that is initially alive.
    */
    CachedThread(ThreadCache c, int id) 
    {
        // Joins the cache's thread group so its name and group come from the cache; the id makes
        // names unique, e.g. group "Pool" with id 3 gives "Pool:3".
        super(c.getThreadGroup(), "CachedThread");
        setName(c.getThreadGroup().getName() +":" +id);
        cache = c;
        setPriority(cache.getThreadPriority());
        // Daemon so idle cached threads never keep the JVM from exiting.
        setDaemon(true);
    }

    public synchronized void start()
    {        
        // Alive must be true before super.start so run does not fall straight out of its loop.
        alive = true;
        super.start();
        // Set after super.start, so wakeup sees started and does not start a thread twice.
        started = true;      
    }     

    /**
    * Asks the cached thread to kill itself.
    */
    protected synchronized void kill()
    {
        alive = false;
        // Wakes waitForRunner so it sees alive false and returns null.
        notifyAll();
    }
    
    protected synchronized void killAttachedThread() 
    {
        if (theRunningThread != null) 
        {
            try 
            {
                DebugOutput.log(threadDebug,1,"Trying to interupt thread " + currentThread().getName()+ " Max run time is " + maxRunTime );
                // Thread.stop throws ThreadDeath asynchronously in this thread while the runnable
                // runs; run catches it as a Throwable, so the cached thread survives.
                stop(); 
            } 
            catch (Exception ex) {System.out.println("Kill exception " + ex);}
        }
    }
    
    protected long getLastIdle()
    {
        return lastIdle;
    }
    protected long getMaxRunTime() 
    {
        return maxRunTime;
    }
    
    protected void setMaxRunTime(long runTime) 
    {
        maxRunTime = runTime;
        // Cached in milliseconds for shouldKillSinceRanToLong, e.g. 30 seconds becomes 30000. A
        // value of -1 gives -1000, but the -1 check there comes first.
        maxRunTimeMilli = maxRunTime * 1000;
        if(threadDebug.check(10))
        {
            DebugOutput.log(threadDebug,10, "ThreadCache:  max runtime for" + currentThread().getName() + " set to " + maxRunTime + " sec ");
        }       
    }
    
    
    public boolean shouldKillSinceRanToLong() 
    {
        // -1 means no limit; startTime 0 means nothing is running.
        if (maxRunTime == -1 ||  startTime == 0) 
        {
            return false;
        } else
        {
            long now  = System.currentTimeMillis();
            if (now > ( startTime + maxRunTimeMilli )) 
            {
                DebugOutput.log(threadDebug,3, "ThreadCache: ran too long! " + currentThread().getName()+ " Time " + maxRunTime);
                return true;
            }
            return false;
        }
    }
	
    /**
    * Runs the cached thread. When you call "start" on the cached thread, this is the method
    * that gets called.
    */
    public void run() 
    {	
        // once, we become active then we have to go until something quits us.  Basically,
        // we are like of a server thread we hang around forever.
        while ( alive ) 
        {           		
            // have to have a runnable to execute
            // so set up a loop inside waiting for the runnable
            // if someone quit us while we waiting it be null also.
           
            // cache it	
            theRunningThread =  waitForRunner();
            if (theRunningThread != null) 
            {             
                if (theRunningThread instanceof Runnable2) 
                {
                    Runnable2 r = (Runnable2)theRunningThread;
                    // Sets the runnable's thread before it is renamed and run, so the runnable can
                    // reach its thread.
                    r.setThread(this);
                    // name the thread after the runnable
                    currentThread().setName(r.getThreadName());
                }               
                // note the class for debug purposes
                String className = theRunningThread.getClass().getName();
                // and the thread we run on
                String threadToRun = currentThread().getName();
                // Start and return messages appear only when debug is on and either level 10 is
                // enabled or the thread name starts with "Runnable2".
                boolean showDebug = DebugOutput.debugEnabled;
                // see if we log the start and return
                if ( !threadDebug.check(10) && !threadToRun.startsWith("Runnable2") )
                    showDebug = false;				
                // show what we starting
                if (showDebug && threadDebug.check(10) )
                    DebugOutput.log(threadDebug, 10,  "ThreadCache: run():          Thread Start: " + currentThread().getName()+ ", Class= " + className);				

                // do the run, we don't let the delegated runnable thrown anything outside of us
                // in this case, we are at a core level where we never event want to see a NPE or CCE or 
                // something that is stupid anyhow.
                try 
                {
                    // Set just before run so the run-time limit counts only this runnable.
                    startTime = System.currentTimeMillis();
                    theRunningThread.run();
				} 
                catch (Throwable e) 
                {
                    DebugOutput.log(threadDebug, 5, "ThreadCache: run(): Exception " + e + " on  " + className);
                    // process the exception.
                    if (threadDebug.check(5))
                		e.printStackTrace();	
				}
					
                // once we get past here then we are idle again.	
                if (showDebug && threadDebug.check(10))
                    DebugOutput.log(threadDebug, 10,		
                       	"ThreadCache: run():         Thread Return: " + threadToRun + ", Class= " + className);		
                // Marks the moment the thread became idle; taken before the callback and cache
                // bookkeeping.
                lastIdle = System.currentTimeMillis();	

                if(cbClass != null) 
                {
                    try 
                    {
                        // Callback failures are logged and ignored so they cannot end the cached
                        // thread.
                        cbClass.threadCompletedRun(theRunningThread);	
                    }
                    catch(Throwable Ex)
                    {
                        DebugOutput.log(threadDebug, 2, "ThreadCache: run(): exception on thread callback" + Ex);	
                    }
                }				
					
                // say we done with this thread.
                cache.iAmDone(this);				
				
                // check the cache and see if we should say alive
                alive = cache.iAmFree(this);		
			    				
                // reset the runnable2 thread if that's what this is
                if (theRunningThread instanceof Runnable2) 
                {
                    Runnable2 r = (Runnable2)theRunningThread;
                    r.clearThread();
                }	

                // Per-run state is cleared so the next runnable starts with no time limit until
                // one is set.
                theRunningThread = null;
                // reset the thread session vars
                maxRunTime  = -1;
                startTime = 0;			
            }   

            // the cache thinks we should go, quit
            // note there a race where we get behind here
            // and someone else is actually assumed we alive
            // to hand a new worker down to, they wake us
            // and add the worker
            if (!alive)
                break;
        }

        // Cleared on exit so a later wakeup restarts this thread instead of handing work to a dead
        // one.
        started = false;  	
    }
    
    /*
    * set the calllback
    */
    public void setCbClass(ThreadCacheCallback cbClass) 
    {
        this.cbClass = cbClass;
    }
        

    /**
    * Ask a cached thread to wake up and do work
    * message
    */
    synchronized boolean wakeup (Runnable r) 
    {
        // wakeup is synchronized with waitForRunner, so the runner hand-off and notifyAll are
        // atomic.
        if (threadDebug.check(30))
            DebugOutput.log(threadDebug, 30, "ThreadCache: wakeup() - started is " + started);
        // if not started yet then start us
        if (!started) 
        {
            // clear any pending runner
            runner = null;		
            // A thread that has ended is revived here by start before the runnable is handed over.
            alive = true;
            start();
        }
        // cache our runner
        runner = r;    
        // notify anyone waiting (to become the runner)
        notifyAll();
        if (threadDebug.check(30))
            DebugOutput.log(threadDebug, 40, "ThreadCache: wakeup: Calling notifyAll()");
        // Always reports success.
        return true;
    }
    

    /**
    * Get the runnable that is assigned to this thread that we know of to ourselves
    * @return a runnable that w belong to or null
    */
    public Runnable getAssociatedRunnable() 
    {
        // Returns null once the thread has been told to die, even if a runnable is still
        // finishing.
        if (alive) 
        {
            return  theRunningThread;
        }
        return null;
    }	
	
    /**
    * Sleep until we are called again to be awakened.
    * we can only be awoken when alive
    */
    synchronized Runnable waitForRunner() 
    {
        while (alive) 
        {			
            // have we been called up to be run
            if (runner != null) 
            {
                // Taking and clearing runner under the monitor means each runnable is handed out
                // once only.
                Runnable torun = runner;	
                // sign that we busy
                runner = null;
                return torun;
            }
            try 
            {
                // note we need to be wakened.
                wait();
            } 
            catch (InterruptedException ex) 
            {}
        } 
        // Reached only after kill or iAmFree set alive false.
        return null;
    }

    // whether the thread keeps serving runnables
    boolean alive = true;
    boolean terminated = false;
    // the flag that says we have started.
    boolean started = false;
}
