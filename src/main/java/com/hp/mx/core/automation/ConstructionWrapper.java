/*
 * Loads a construction script from an XML file into an XMLConstruction delegate, registers the
 * wrapper in a static table keyed by its store name, and runs the construction on a pooled thread
 * whenever events arrive. Events reach the current listener's eventOccurred, which calls addEvent
 * to queue them in MyQueue and then needToRun to obtain a thread from the shared ThreadCache. That
 * thread's run loop pops one event per pass with dispatchNextEvent, walks the construction's
 * locations until none is left, and repeats while events remain. The cleanupSequencer semaphore
 * orders needToRun, the end of run and clearThread, so a new thread starts only after the previous
 * one has been cleared. The listener objects form a small state machine in which every add or
 * remove call returns the listener that replaces the current one.
 */
package com.hp.mx.core.automation;

import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.core.utilities.Semaphore;
import com.hp.mx.core.utilities.ThreadCache;
import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.IntervalTimer;
import com.hp.mx.utilities.MxPathProperty;
import com.objectspace.jgl.Deque;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
 *  This outer-level class is the "wrapper" for the Construction class.
 *  It's a Thread and also contains Construction state, as well as Event
 *  interfaces and other interfaces for the ConstructionStorage class.  It 
 *  uses a lot of Inner Classes to implement some of the interface that
 *  AutomationService objects (components) use, and also delegates to
 *  an object of class XMLConstruction.
 *
 *  @Assumed : The XMLConstruction class implements the Construction 
 *  interface.
 *  @see Construction
 *  @see ConstructionStorage
 *  @see XMLConstruction
 *  
 */



public class ConstructionWrapper extends Runnable2 
{
    /**
     *  The default life of a Construction is 10 idle minutes, or 600,000 milliseconds
     */
    public static int KILL_AGE = 10* 60 * 1000;
    
    /**
     *  the max number of error entries to remember if a Construction blows up
     */
    public static int MAX_ERRORS = 40;
    
    /**
     *  The memory store for all the ConstructionWrappers in the system
     */
    private static Hashtable allWrappers;
    
    /**
     *  Timer event built over all the wrappers
     */
    private static TimerEvent timerEvt;
    
    /**
     *  Callback for the Construction death timeout
     */
    private static ConstructionKiller killer;

    /**
     * The thread resources for this construction
     */
    private static ThreadCache localPool;
    
    /**
     * Current location of where we are for error messages
     */
    private String myDbgLocationStr = "";



    /**
     * Number of errors recorded
     */
    private int errorCount = 0;



    /**
     *  constants for how to store event data internally
     */
    public static final int  FIFO = 0;
    public static final int  LIFO = 1;
    
    /**
     * This is used to determine the order of processing the Event Queue
     * Default is FIFO, valid values are FIFO and LIFO
     */
    public static int queueType = FIFO;
    /**
     * Holds the raw setting text that the static initializer reads, kept so it can be inspected
     * later.
     */
    public static String queueString = "";
    
    /**
     *  static initializer that sets up allWrappers
     */
    static 
    {
        queueString = GlobalSettings.getProperty("ConstructionQueue", "FIFO");
        // Only the text LIFO, compared without regard to case, selects LIFO; any other value,
        // including a value with stray spaces, falls back to FIFO.
        queueType = queueString.equalsIgnoreCase("LIFO") ? LIFO : FIFO;
        System.out.println("Initializing construction thread cache - " + ((queueType == FIFO) ? "FIFO" : "LIFO"));
        allWrappers = new Hashtable(50);
        // Built after allWrappers exists, so the TimerEvent is handed the same table that
        // addWrapper later fills.
        timerEvt = new TimerEvent(allWrappers);
        killer   = new ConstructionKiller();
        
        // setup access to thread resources.  For now, cachesize is 50, and the
        // min cachesize is 5.
        
        localPool = new ThreadCache("Local Constructions");
        localPool.setCachesize(50);
        localPool.setMinCacheSize(5);
        localPool.setGrowAsNeeded(false);
        localPool.setIdleTimeout(5000);
        // initialize is called only after all of the pool settings above have been applied.
        localPool.initialize();
        
    }

    /**
     *  An event queue for storing events that should be dispatched
     *  to this construction.  This should be SYNCRONIZED
     */
    private MyQueue eventsInBound;

    /**
     *  The actual delegate to construction
     */
    XMLConstruction myConstruction;
    
    /**
     *  true if this construction has been sucessfully parsed.
     */
    boolean isLoaded;
    
    /**
     *  event listener for this construction
     */
    baseEventListener eventListener;
    
    /**
     *  the name of this construction
     */
    String constructionName;

    /**
     *  the max ever for the input qqueue size
     */
    private int maxQueueSize;

    /**
     *  how long was processing the longest input event
     */
    private int longestRun;

    /**
     *  how many times has this been run
     */
    private int runCount;

    /**
     *  how much has the elapsed time been gone for all runs
     */
    private int elapsedTime;   

    /**
     *  Last time this construction was run
     */
    private long lastTimeRun = 0;  

    /**
     *  when the current run started
     */
    private long startRunTime = 0;  

    // used to see if we have a pending abort request.
    private boolean interuptAttempted = false;
    
    // Following are used to tie between the thread handler and the run method
    boolean         isRunning   = false;
    /**
     * Starts true so that the very first needToRun can start a thread without an earlier
     * clearThread having run.
     */
    boolean         hasCleanedUp = true;
    /**
     * Set when a run is requested while the previous thread has not yet been cleared; clearThread
     * drops it if cleanup had not happened.
     */
    boolean         wantedToRun = false;
    /**
     * Waited on and released by needToRun, by the end of run and by clearThread; when run exits it
     * keeps the semaphore, and clearThread's finally releases it.
     */
    private Semaphore   cleanupSequencer;
    
    
    
    
    /**
     *  History of error messages from an exception
     */
    public Deque  errors = new Deque();
    
    /**
     *  Location of where we are for error messages
     */
    public Construction.Location currentLocation;
    
    
    /**
     *  Loads the named construction script and registers this wrapper.
     */
    public ConstructionWrapper(String constName, String listFileName)
    {
    	super();
        elapsedTime = 0;
        runCount    = 0;
        longestRun  = 0;
        lastTimeRun = 0;
        // Created before the script is loaded, so needToRun and clearThread can use it even when
        // loading fails.
        cleanupSequencer = new Semaphore(0, 1);
         
        constructionName    = constName;
        maxQueueSize        = 0;
        // Every wrapper uses the class-wide queueType, which is read once when the class is
        // initialized.
        eventsInBound       = new MyQueue( queueType);
        // The initial base listener only logs and drops events until addEventSink swaps in a real
        // listener.
        eventListener       = new baseEventListener(this);
        

        // load the construction in
        try
        {                
            if (DebugOutput.debugEnabled)
            {
                DebugOutput.log(ConstructionStorage.automationEngine, 
                        5, "Loading construction " + constructionName);
            }	    	
            // The script is resolved as the construction name plus .xml under the CONSTRUCTION
            // path; for example, the name Discovery becomes Discovery.xml.
            File con = MxPathProperty.getExpandedFilePath("CONSTRUCTION", constName + ".xml");
            FileInputStream conis = new FileInputStream(con);
            myConstruction = new XMLConstruction();
            ((XMLConstruction)myConstruction).readScript(conis);
            // The list file name is stored under the key store, and addWrapper reads it back to
            // choose the allWrappers bucket.
            myConstruction.addInfo("store", listFileName);
            // The flag is set before initialize and addWrapper run, so a throw from either of them
            // leaves isLoaded true.
            isLoaded = true;
            myConstruction.initialize(InterconnectEngine.maEngine, this);
            // Registration happens only after initialize has returned normally.
            addWrapper();
            conis.close();
        }
	    catch (Throwable e)
	    {
            // catch an exception which indicated a component linked to the
            // construction does not exist in the component DLL.
            
            System.out.println("******************************************************************");
            System.out.println("*    ERROR !                                                     *");
            System.out.println("* \007                                                 *");
            // Every Throwable, including linkage errors from missing component classes, is caught
            // here, so construction of the object never fails even when the script cannot be used.
            System.out.println("*    Unable to load " + constName +": " + e);
            System.out.println("*    verify component still exists as a component, and is compiled      *");
            System.out.println("*                                                                *");
            System.out.println("******************************************************************");
		    e.printStackTrace();
	    }
    }
    
    
    public final boolean amIRunning()
    {
        // Set true by needToRun before a thread is requested, and cleared when run exits or by
        // clearThread.
        return isRunning;
    }
    
    
    /**
     * Override the ThreadCache's request to clean up
     */
    
    public void clearThread()
    {
        // Called when the pool takes back the thread. It marks cleanup as done, records a Thread
        // stopped error if the run had not finished, and always releases the sequencer that run
        // kept on exit.
        try
        {
            // A pending run request is forgotten only if cleanup had not happened when it was
            // made.
            if (wantedToRun)
            {
                if (!hasCleanedUp)
                {
                    DebugOutput.log(ConstructionStorage.automationEngine, 
                        10, "wanted to run, but not cleaned " + constructionName);
                    wantedToRun = false;
                }
            }
            // Set before the parent cleanup, so a needToRun waiting on the sequencer sees true
            // once the finally releases it.
            hasCleanedUp = true;
            super.clearThread();
            // isRunning still being true means the thread was taken back before run reached its
            // own exit.
            if (isRunning)
            {
                DebugOutput.log(ConstructionStorage.automationEngine, 
                        1, "Thread was running during clean " + constructionName);
                isRunning = false;
                addError("Thread stopped");
            }

        }
        catch (Throwable e)
        {
            // Any failure is swallowed, but the finally still releases the sequencer.
            return;
        }
        finally
        {
            // This release balances the wait that run kept when it broke out; without it, the next
            // needToRun would wait on the sequencer with nothing left to release it.
            cleanupSequencer.releaseSemaphore(1);
        }


    }
    /**
     * Allocate a thread to run this construction unless it is already
     * running or still cleaning up.
     */
    public final void needToRun()
    {
        // Only decides whether the after-wait message is logged.
        boolean tmpFlag = false;
        
        // An unloaded wrapper is marked loaded again by reload before the checks below.
        if (!isLoaded)
        {
            reload();
        }
            
        // When a run is already in progress nothing is done here, because the running loop goes on
        // to pop the event that addEvent just queued.
        if ( isLoaded && !isRunning)
        {
            try
            {
                // NOT ONLY do we want to ensure that we don't run
                // if cleanning up, but we need to know that cleanup has completed
                // before trying to start it up again
                
                if ( cleanupSequencer.getCurrentLocks() == 1)
                {
                    if (ConstructionStorage.automationEngine.check(5))
                    {
                        DebugOutput.log(ConstructionStorage.automationEngine, 
                            5, "Waiting for cleanup on " + constructionName);
                    }
                    tmpFlag = true;
                }
                // Blocks until the end of run or clearThread releases the sequencer, so the state
                // of hasCleanedUp read next is settled.
                cleanupSequencer.waitForSingleObject();             
                
                 
                if (tmpFlag && ConstructionStorage.automationEngine.check(10))
                {
                    DebugOutput.log(ConstructionStorage.automationEngine, 
                        10, "Going to run " + constructionName + " after wait");
                }
                    
                    
                // False here means an earlier thread was started and has not yet been cleared by
                // clearThread, so the request is only recorded in wantedToRun.
                if (hasCleanedUp)
                {
                    if (ConstructionStorage.automationEngine.check(5))
                    {
                        DebugOutput.log(ConstructionStorage.automationEngine, 
                            5, "Going to run " + constructionName +
                                " Cleanup state " + hasCleanedUp);
                    }
                    // Both flags are set before the thread is requested, so a concurrent addEvent
                    // that gets past the checks finds hasCleanedUp false and only sets
                    // wantedToRun.
                    isRunning = true;
                    hasCleanedUp = false;
                    myDbgLocationStr = "Allocating thread";
                    // get a thread to run on to run this.
                    if (!localPool.getThread(this, true))
                    {
                        myDbgLocationStr = "Thread get error";
                        if (ConstructionStorage.automationEngine.check(1))
                        {
                            DebugOutput.log(ConstructionStorage.automationEngine, 
                                1, "Error getting thread to run " + constructionName);
                        }
                    }
                    else
                    {
                        // This does not mean it started running !!!!
                        myDbgLocationStr = "Done with thread";
                    }
                }
                else
                {
                    if (!hasCleanedUp)
                    {
                        // Remembers that a run was requested while cleanup was pending;
                        // clearThread resets the flag in that case.
                        wantedToRun = true;
                        if (ConstructionStorage.automationEngine.check(10))
                        {
                            DebugOutput.log(ConstructionStorage.automationEngine, 
                                10, "need to run " + constructionName + " But Cleanup state " + hasCleanedUp );
                        }
                    }

                
                }
            }
            catch (Throwable e)
            {
                // Failures are swallowed here; the finally still releases the sequencer.
                return;
            }
            finally
            {   
                if (ConstructionStorage.automationEngine.check(10))
                {
                    DebugOutput.log(ConstructionStorage.automationEngine, 
                        15, "Finished getting thread... " + constructionName );
                }
                // Pairs with the wait above, so the sequencer is held only while deciding whether
                // to start a thread, not for the whole run.
                cleanupSequencer.releaseSemaphore( 1);
            }
        }
    }
    
    /**
     * Override the "run" (abstract class) to get some work done
     */
    public final void run()
    {
        // Runs on a pooled thread. Each pass dispatches at most one queued event, walks the
        // construction from its start location until no location is left, then records timing and
        // errors; the loop ends only when the queue is found empty while the sequencer is held.
        OutputState state = null;
        
        boolean exception = false;
        
        long start = 0;
        if (ConstructionStorage.automationEngine.check(10))
        {
            DebugOutput.log(ConstructionStorage.automationEngine, 
                10, "Running construction wrapper for " + constructionName );
        }
        try 
        {
            myDbgLocationStr = "Setup";
            state = new OutputState();
            // A priority value that setPriority rejects with IllegalArgumentException falls back
            // to Thread.NORM_PRIORITY.
            setPriority( myConstruction.getPriority());
        }
        catch (IllegalArgumentException iae)
        {
            setPriority(Thread.NORM_PRIORITY);
        }
        catch (java.lang.SecurityException se)
        {
        // Eat the security exception, setPriority() is not allowed here.
        }
        catch (Exception e)
        {
            // Any other setup failure is recorded in the error history, and the run still goes on
            // into the loop.
            addError(e.toString()); 
            StringWriter excErr = new StringWriter();
            PrintWriter excOut = new PrintWriter(excErr);
            e.printStackTrace(excOut);
            addError(excErr.toString());
            
        }

        // The loop has no condition; its only exit is the break in the finally block below.
        do
        {
            try 
            {
                myDbgLocationStr = "Starting";
                // Reset on each pass, so finishedRun reports failures of the current pass only.
                exception = false;

                if (ConstructionStorage.automationEngine.check(5))
                {
                    DebugOutput.log(ConstructionStorage.automationEngine, 
                        5, "Starting run of Construction:"+ constructionName);
                }
                start = System.currentTimeMillis(); 
                // The start time is published so that getTimeStarted shows when the current pass
                // began.
                setTimeStarted( start);
                // Each pass starts from the construction's start location, so every event walks
                // the construction from the beginning.
                currentLocation = myConstruction.getStartLocation();
                // With an empty queue nothing is dispatched, yet the pass still walks the
                // construction.
                dispatchNextEvent();
                // Counts passes, including passes in which no event was dispatched.
                upRunCount();

                try
                {
                    // A failure in prepareToRun marks the pass as failed and is recorded, but the
                    // walk below still runs.
                    myConstruction.prepareToRun();
                }
                catch (Throwable t)
                {
                    DebugOutput.log(ConstructionStorage.automationEngine, 
                        5, "PrepareToRun Construction exception:"+constructionName + " " + t);
                    exception = true;
                    StringWriter traceErr = new StringWriter();
                    PrintWriter traceOut = new PrintWriter(traceErr);
                    t.printStackTrace(traceOut);

                    addError(traceErr.toString());
                }
                
                // Each step returns the next location; a null location ends the walk for this
                // pass.
                while (currentLocation != null)
                {
                    
                    // Checked before each step, so an abort from ForceExceptionToThread takes
                    // effect at the next step boundary and the thrown exception lands in the outer
                    // catch.
                    if (getThread().isInterrupted() || interuptAttempted)
                    {
                        throw new InterruptedException("Construction marked as interupted");
                    }
                    myDbgLocationStr = "Running: " + currentLocation.getComponentName();
                    // Collects error strings that a step reports without throwing.
                    Vector errInfo = new Vector(1);
                    try
                    {
                        currentLocation = currentLocation.WhereTo(state, errInfo);
                    }
                    catch (Throwable t)
                    {
                        DebugOutput.log(ConstructionStorage.automationEngine, 
                            5, "Construction exception:" + constructionName + " " + t);
                        exception = true;

                        StringWriter traceErr = new StringWriter();
                        PrintWriter traceOut = new PrintWriter(traceErr);
                        t.printStackTrace(traceOut);
                        addError(traceErr.toString());
                    }
                    // Each reported string marks the pass as failed and is added to the history,
                    // newest first.
                    if (errInfo.size() > 0)
                    {
                        Enumeration eErrors = errInfo.elements();
                        while (eErrors.hasMoreElements())
                        {
                            String errText = (String)eErrors.nextElement();
                            if (ConstructionStorage.automationEngine.check(5))
                            {
                                DebugOutput.log(ConstructionStorage.automationEngine, 
                                    5, "Construction exception:" + constructionName + " " + errText);
                            }
                            exception = true;
                            addError(errText);            
                        }
                    }
                }
            }
            catch (Throwable t)
            {
                // Any failure escaping the walk, including the interrupt signal, ends this pass;
                // the finally still does the bookkeeping.
                DebugOutput.log(ConstructionStorage.automationEngine, 
                    5, "Construction exception:" + constructionName + " " + t);
                exception = true;

                StringWriter traceErr = new StringWriter();
                PrintWriter traceOut = new PrintWriter(traceErr);
                t.printStackTrace(traceOut);
                addError(traceErr.toString());
            } 
            finally 
            {
                // Cleared at the end of each pass, so an abort stops only the pass in progress and
                // the loop goes on to any events still queued.
                interuptAttempted = false;
                try 
                {
                    myDbgLocationStr = "Ending";
                    long end = System.currentTimeMillis();
                    // For example, a start of 1000 and an end of 61500 give 60500 ms, which is
                    // above 60000 and so is logged as a long run.
                    int currentRun = (int)(end-start);
                    // Adds the time to the running total and updates longestRun when this pass is
                    // the longest so far.
                    addElapsed( currentRun);
                    // The end time stored here is what age compares against KILL_AGE.
                    setLastTimeRun( end);
                    
                    if (ConstructionStorage.automationEngine.check(15))
                    {
                        DebugOutput.log(ConstructionStorage.automationEngine, 
                            15, "Finished running Construction:"+ constructionName +
                                " Qsize left " + getEventsLeft());
                    }
                    if (currentRun > 60000)
                    {
                        ConstructionStorage.automationEngine.log(10, "    +++ Construction '" + constructionName + "' took " + 
                            currentRun + " milliseconds.");
                    }
                    try
                    {
                        // Receives true if prepareToRun, any step or any reported error failed
                        // during this pass.
                        myConstruction.finishedRun(exception);
                    }
                    catch (Throwable e)
                    {
                        addError(e.toString());
                        StringWriter finishErr = new StringWriter();
                        PrintWriter finishOut = new PrintWriter(finishErr);
                        e.printStackTrace(finishOut);
                        addError(finishErr.toString());
                        DebugOutput.log(ConstructionStorage.automationEngine, 
                            1, "FinishedRun construction exception for "+constructionName + " " + e);
                    }
                    myDbgLocationStr = "Finished, left=" + getEventsLeft();
                    
                    // The quick check avoids taking the sequencer while events remain; the check
                    // is repeated after the wait because addEvent can push an event between the
                    // two checks.
                    if (getEventsLeft()== 0)
                    {
                        if ( cleanupSequencer.getCurrentLocks() == 1)
                        {
                            DebugOutput.log(ConstructionStorage.automationEngine, 
                                15, "Will wait for lock during run for " + 
                                    constructionName + " running " + isRunning);
                        }
                        cleanupSequencer.waitForSingleObject();
                        if (getEventsLeft() == 0)
                        {
                            // the lock stays held here; clearThread releases it
                            break;
                        }
                        // More events arrived during the wait, so the sequencer is released and
                        // the loop runs another pass on this same thread.
                        cleanupSequencer.releaseSemaphore(1);
                        DebugOutput.log(ConstructionStorage.automationEngine, 
                            5, "After Will wait for lock during run for " + 
                                constructionName + " more events arrived");
                    }
                }
                catch (Throwable e) 
                {
                    // Bookkeeping failures are recorded, and the loop continues with another pass.
                    addError(e.toString());
                    StringWriter endErr = new StringWriter();
                    PrintWriter endOut = new PrintWriter(endErr);
                    e.printStackTrace(endOut);
                    addError(endErr.toString());
                    DebugOutput.log(ConstructionStorage.automationEngine, 
                        1, "Construction exception for "+constructionName + " " + e);
                }
                
                
            }
            myDbgLocationStr = "Resetting";
            if (state!=null)
            {
                // Resets the output path to true before the next pass; the break path skips this
                // step.
                state.reset();
            }
        }
        while (true);
        
        myDbgLocationStr = "No more events ";

        // Cleared while the sequencer is still held, so an event arriving now makes needToRun wait
        // until clearThread releases it, then start a new thread.
        isRunning = false;
        
        DebugOutput.log(ConstructionStorage.automationEngine, 
            10, "Done running construction wrapper for " + constructionName );
        

    }
    
    
    
    /**
     * Sets the abort flag and interrupts the thread. The walk in run notices at its next step, or
     * sooner if a step is blocked in an interruptible wait, and the pass then ends through the
     * outer catch.
     */
    public void ForceExceptionToThread()
    {
        if (getThread() != null)
        {           
            System.out.println("Trying to interupt construction " + getConstructionName());
            interuptAttempted = true;
            getThread().interrupt();
            
            System.out.println("Done  interupt thread ");
            
        }
        
    }
    
    /**
     * Tracks whether a construction is on its true or false output path.
     */
    public class OutputState
    {
         /**
          * True selects the true output path; reset restores it to true before each pass.
          */
         boolean state = true;

        public final void truePath()
        {
            state = true;
        }
        public final void falsePath()
        {
            state = false;
        }
        public final boolean getState()
        {
            return state;
        }
        public final void reset()
        {
            state = true;
        }

    }
    
    /**
     * Records an error in the history, keeping at most MAX_ERRORS entries.
     *
     * @param error - string indicating the error
     */
    protected void addError(String error)
    {
        // Counts every error ever recorded, while the deque keeps only the newest MAX_ERRORS;
        // after 45 errors the count is 45 but only 40 entries remain.
        errorCount++;
        
        Date date = new Date();
        // Each entry carries its timestamp and the location string at the time it was recorded,
        // and is placed at the front so the newest comes first.
        errors.pushFront ( new StringBuffer().append("Date logged: ").append( date).append( "\n").
            append("Debug location: ").append(getLocationStr()).append( "\n").
            append( error).toString());
        // Dropping from the back removes the oldest entry, so the history is capped at MAX_ERRORS.
        if (errors.size() > MAX_ERRORS)
        {
            errors.popBack();
        }
    }
    
    public int getErrorCount()
    {
        return errorCount;
    }
    /**
     * Check to see if we have an entry in the error history
     *
     * @return boolean         -   true if exists, otherwise false
     */
    public boolean hasErrors()
    {
        return (errors.size() > 0);
    }
    
    /**
     * Return all the errors as an HTML string for presentation.
     *
     * @return String         -  a delimted string sequence
     */
    public String getErrors()
    {
        // Entries are emitted newest first, because addError pushes each one to the front.
        StringBuffer work = new StringBuffer();
        Enumeration e = errors.elements();
        while(e.hasMoreElements())
        {
           String o = (String)e.nextElement();
            work.append("<hr><p>");
            work.append(o);
            work.append("</p>");
        }
        return work.toString();
    }
    
    /**
     * Gets the location of where in the current construction.
     *
     * @return the location
     */
    public String getLocationStr()
    {
        // Outside a walk there is no location, so the wrapper's own stage text such as Setup or
        // Ending is reported instead.
        if (currentLocation == null)
        {
            return "ConstructionWrapper:" + myDbgLocationStr;
        }
        if (currentLocation.myComponent != null)
        {
            // Yields the component name with its call count, for example Poller calls=3.
            return (currentLocation.myComponent.ComponentName() + " calls=" + 
                    currentLocation.myComponent.getCallCount());
        }
        return currentLocation.toString();
    }
    
    /**
     * Gets the debug info of the component at the current location.
     *
     * @return the debug info, or an empty string
     */
    public String GetDebugInfo()
    {
        // Returns an empty string when no walk is in progress or when the location has no
        // component.
        if (currentLocation == null)
        {
            return "";
        }
        if (currentLocation.myComponent != null)
        {
            return currentLocation.myComponent.GetDebugInfo();
        }
        return "";
    }
    
    
    /**
     * Add this ConstructionWrapper to the allWrappers static collection
     */
    protected void addWrapper()
    {
        // The key is the list file name passed to the constructor; when it is absent, the default
        // name is used.
        Object info = myConstruction.getInfo("store");
        if (info == null)
        {
            info = new String("construction.list");
        }
        // Each key maps to a Vector of wrappers, which is created when the first wrapper for that
        // key arrives.
        Vector clist = (Vector)allWrappers.get(info);
        if (clist == null)
        {
            clist = new Vector(5,5);
            allWrappers.put (info, clist);
        }
        // Nothing checks for duplicates, so calling this twice lists the same wrapper twice.
        clist.addElement(this);
    }
    
    
    /**
     *  Unloads the construction once it has been idle longer than KILL_AGE.
     */
    public void age()
    {
        // Idle unloading is skipped for a wrapper that is not loaded, has no delegate, or is
        // running.
        if (!isLoaded)
        {
            return;
        }
        if (myConstruction == null)
        {
            return;
        }
        if (isRunning)
        {
            return;
        }
        
        long currentTime = System.currentTimeMillis();
        // For example, a run that ended at 1,000,000 ms is unloaded by a call at 1,600,001 ms,
        // since 600,001 exceeds KILL_AGE; a construction that has never run has lastTimeRun 0 and
        // is unloaded on the first call.
        long diff = currentTime - lastTimeRun;
        if (diff > KILL_AGE)
        {
            unload();
        }
    }
    
    public static Hashtable getAllConstructions()
    {
        // Returns the live static table itself, the same one that addWrapper fills.
        return allWrappers;
    }

    /**
     *  get the internal Construction
     */
    public final Construction getConstruction()
    {
        return(myConstruction);
    }
    
    /**
     *  get the name of the construction
     */
    public final String getConstructionName()
    {
        return(constructionName);
    }
    
    /**
     *  get whether this construction is loaded
     */
    public final boolean getIsLoaded()
    {
        return(isLoaded);
    }
    
    /**
     *  any event comes into the ConstructionWrapper, it goes in this queue.
     */
    public final void addEvent( AutomationEvent ae)
    {
        // The event is queued before needToRun is called, so a run already in progress finds it
        // when it checks the queue at the end of its pass.
        eventsInBound.push( ae);
        needToRun();
    }
    
    /**
     *  Dispatch the next event, which is popped off our queue.
     *  Order of pop depends on the queue type.
     */
    public final void dispatchNextEvent()
            throws java.io.EOFException
    {
        // Pops one event and, when the construction allows it, folds later queued events into it
        // before dispatching.
        int eSize = eventsInBound.size();
        
        if (eSize == 0)
        {
             return;
        }
        // The size is sampled before the pop, so it includes the event about to be dispatched.
        if (eSize > maxQueueSize) 
        {
            maxQueueSize = eSize;
        }
        // pop always takes the head; with LIFO, push places new events at the head, so the newest
        // event is taken first.
        AutomationEvent ae = (AutomationEvent)eventsInBound.pop();
        AutomationEvent currentEvent = ae;
        
        // test that the current object extends ConstructionEventMerge
        // if so, scan the queue for events that are mergeable.
        try
        {
            boolean allowMutipleEvents = myConstruction.getCanCombineEvents();
            // Merging applies only when the construction permits it, other events are waiting, and
            // the popped event is a GenericEvent with non-null data.
            if ( allowMutipleEvents && eventsInBound.size() > 0  && currentEvent instanceof GenericEvent)
            {
                GenericEvent ge = (GenericEvent)currentEvent;
                
                if (ge.getData() != null)
                {
                    DebugOutput.log(ConstructionStorage.automationEngine, 
                            5, "Combine construction data items allowed, " + 
                            "event data type is " + ge.getData().getClass().getName());
                    Object data = ge.getData();
                    if (data instanceof ConstructionEventMerge)
                    {
                        // Each remaining queued event's data is offered to the popped event's
                        // data; mergeData returning true means the data was absorbed.
                        ConstructionEventMerge srcObj = (ConstructionEventMerge)data;
                        
                         // get an iterator of all the same queue events
                        Enumeration evs = eventsInBound.elements();
                        // Matched events are collected first and removed in a second loop, so the
                        // queue is not changed while its enumeration is being walked.
                        Vector remList = new Vector(eventsInBound.size());
                        while (evs.hasMoreElements())
                        {
                           GenericEvent geToMerge = (GenericEvent) evs.nextElement();
                           Object dataToMerge = geToMerge.getData();
                           if (srcObj.mergeData( dataToMerge) == true)
                           {
                                // use the vector just to help avoid a syncronization issue
                                remList.addElement( geToMerge);
                            }
                        }
                        evs = remList.elements();
                        while (evs.hasMoreElements())
                        {
                           GenericEvent geToMerge = (GenericEvent) evs.nextElement();
                           // Removes each absorbed event so it is not dispatched again later.
                           eventsInBound.removeElement( geToMerge);
                        }
                        // okay we've scanned the event queue for ones we can merge.
                    }
                }            
            }
        }
        catch (Exception ex)
        {
            // A merge failure, such as a queued event that is not a GenericEvent, is printed, and
            // the popped event is still dispatched.
            ex.printStackTrace();
        }
        
        // The current listener forwards the event to its component adapter; the base listener only
        // logs.
        eventListener.dispatchEvent(ae);
    }
    

    /**
     *  get how long this construction takes to run at it's longest
     */
    public final int getLongestRun()
    {
        return( longestRun);
    }
    
    /**
     *  how many times has this construction been run
     */
    public final int getRunCount()
    {
        return( runCount);
    }
   
    /**
     *  count one more run
     */
    public final void upRunCount()
    {
        runCount++;
    }
    /**
     *  add the time of a run, tracking the longest one
     */
    public final void addElapsed( int more)
    {
        elapsedTime += more;
        if (more > longestRun)
        {
            longestRun = more;
        }
    }
    /**
     *  total time spent in all runs
     */
    public final int getElapsed()
    {
        return( elapsedTime);
    }
    
    /**
     * When was this construction run last
     */
    public final void setLastTimeRun( long l)
    {
        lastTimeRun = l;
    }
    
    /**
     * When was this construction run last
     */
    public final long getLastTimeRun()
    {
        return( lastTimeRun);
    }
    
    /**
     * When the current run started
     */
    public final void setTimeStarted( long l)
    {
        startRunTime = l;
    } 
    /**
     * When the current run started
     */
    public final long getTimeStarted()
    {
        return( startRunTime);
    } 
    
    /**
     * Get the largest size the input queue has reached
     */
    public final int getMaxQueueSize()
    {
        // Also considers the current size, because dispatchNextEvent samples only at pop time;
        // with 7 events queued during a run and a recorded maximum of 3, this returns 7.
        if (getQueueSize() > maxQueueSize)
        {
            maxQueueSize = getQueueSize();
        }
        return maxQueueSize;
    }
            
    /**
     * Get the current size of the input queue
     */
    public final int getEventsLeft()
    {
        return eventsInBound.size();
    }
            
    /**
     * Get the current size of the input queue
     */
    public final int getQueueSize()
    {
        return eventsInBound.size();
    }
    
    
    /**
     * called to let this know that a construction load failed, and that it can 
     * be thrown out and reparsed.
     */
    public final void unloadFully()
    {
        myConstruction.unloadFully();
    }
    
    /**
     * called to let this know that the entire construction is being unloaded
     */
    public final synchronized void unload()
    {
        if (DebugOutput.debugEnabled)
        {
            DebugOutput.log(ConstructionStorage.automationEngine, 
                5, "Unloading construction " + constructionName);
        }
        // The delegate is unloaded before the listener's components are dropped.
        myConstruction.unload();
        try {
            eventListener.unloadComponent();
            // The delegate reference is cleared only once the listener has unloaded without an
            // exception.
            isLoaded = false;
            myConstruction = null;
        }
        catch (Exception e) {
            System.out.println("Unable to unload " + constructionName + ": " + e);
            // When the listener fails to unload, the wrapper stays marked as loaded.
            isLoaded = true;
        }
    }
        
    /**
     * called to let this know that the entire construction is being reloaded
     */
    public final synchronized void reload()
    {
        if (DebugOutput.debugEnabled)
        {
            DebugOutput.log(ConstructionStorage.automationEngine, 
                5, "Reloading construction " + constructionName);
        }
        try {
            isLoaded = true;
        }
        catch (Exception e) {
            System.out.println("Unable to reload " + constructionName + ": " + e);
        }
    }
     
    /**
     * add an event listener for a specific Construction
     */
    public final synchronized void addEventSink(ManagementAutomatableAdapter ae, int eventId)
    {
        // While loaded, the listener returned by the call replaces the current one; while
        // unloaded, the current listener is only reattached to the new adapter by component id.
        if (isLoaded)
        {
            eventListener = eventListener.addEventSink(ae, eventId);
        }
        else {
            eventListener.reconnectComponent(ae);
        }
    }

    /**
     * add an event listener for a specific Construction
     */
    public final synchronized void addEventSink(ManagementAutomatableAdapter ae, String category)
    {
        if (isLoaded)
        {
            eventListener = eventListener.addEventSink(ae, category);
        }
        else {
            eventListener.reconnectComponent(ae);
        }
    }

    /**
     * remove an event listener for a specific Construction
     */
    public final synchronized void removeEventSink(ManagementAutomatableAdapter ae, int eventId)
    {
        // The returned listener may be simpler than the current one, for example a base listener
        // once the last sink is removed.
        eventListener = eventListener.removeEventSink(ae, eventId);
    }

    /**
     * remove an event listener for a specific Construction
     */
    public final synchronized void removeEventSink(ManagementAutomatableAdapter ae, String category)
    {
        eventListener = eventListener.removeEventSink(ae, category);
    }

    
    
    /**
     * start a timer for a specific Construction
     */
    public final synchronized void startTimer(int interval)
    {
        // Starts the interval timer without an immediate first run.
        eventListener.setInterval(interval, false);
    }

    /**
     * start a timer for a specific Construction
     */
    public final synchronized void startTimer(int interval, boolean runOnStartup)
    {
        eventListener.setInterval(interval, runOnStartup);
    }

    /**
     * stop a timer for a specific Construction
     */
    public final synchronized void stopTimer()
    {
        eventListener.stopTimer();
    }

    
    
    /**
     * The listener state with no event sinks: it logs and drops events, and its add methods return
     * a specialized listener. It also owns the interval-timer logic, which the subclasses inherit.
     */
    public class baseEventListener implements AutomationListener, TimerListener
    {
        ConstructionWrapper construction;
        private int interval;
        /**
         * Tracks whether this listener has been added to IntervalTimer, so it is added only once.
         */
        private boolean started;
        public baseEventListener(ConstructionWrapper c)
        {
            construction = c;
            started = false; // no timer registered
        }
    
        public int getInterval()
        {
            return( interval);
        }
        
        public void stopTimer()
        {
            if (started) 
            {
                IntervalTimer.removeTimerListener(this);
            }
        }
        
        public void setInterval(int i, boolean runOnStartup)
        {
            interval = i;
            // A positive interval registers the listener once; an interval of 0 on a started
            // listener stops the timer.
            if (!started && interval > 0)
            {
                IntervalTimer.addTimerListener(this);
                started = true;
            }
            if (interval == 0 && started) 
            {
                stopTimer();
            }
            // make sure that we run it once when it is loaded
            if (runOnStartup)
            {
                // Fires at once through timerTriggered and eventOccurred; whether that queues a
                // run depends on the eventOccurred of the listener's own class.
                timerTriggered(new TimerEvent("this"));
            }
        }
        
        public void timerTriggered(TimerEvent e)
        {
            eventOccurred(e);
        }
        
        public baseEventListener addEventSink (ManagementAutomatableAdapter ae, int eventId)
        {	
            // The first id-based sink produces a oneEventListener that registers itself with the
            // engine.
            return new oneEventListener(construction, ae, eventId, true);
        }

        public baseEventListener addEventSink (ManagementAutomatableAdapter ae, String category)
        {	
            // this is only a category event listener
            return new oneCategoryEventListener(construction, ae, category, true);
        }

        public baseEventListener removeEventSink (ManagementAutomatableAdapter ae, int eventId)
        {	
            // this listener has not had any events registered yet
            return(this);
        }
    
        public baseEventListener removeEventSink (ManagementAutomatableAdapter ae, String category)
        {	
            // this listener has not had any events registered yet
            return(this);
        }
    
    
        public void eventOccurred(AutomationEvent ae)
        {
            if (DebugOutput.debugEnabled)
            {
                DebugOutput.log(ConstructionStorage.automationEngine, 
                    1,  "Error:  no handler for events on this construction"
                        + constructionName);
            }
        }
    
        public void dispatchEvent(AutomationEvent ae)
        {
            if (DebugOutput.debugEnabled)
            {
                DebugOutput.log(ConstructionStorage.automationEngine, 
                    1,  "Error:  no handler for events on this construction"
                        + constructionName);
            }
        }
        
        public void unloadComponent()
        {
        }
        
        public boolean reconnectComponent(ManagementAutomatableAdapter ae)
        {
            return false;
        }
    
    }
    
    /**
     * Class:       oneEventListener
     *
     * Usage:       listens on the event fired by one Component, and forwards on to a Construction to run
     */ 
    protected class oneEventListener extends baseEventListener
    {
        ManagementAutomatableAdapter listener;
        int eventIdRegistered, componentId;
    
        /**
         * Registers with the engine for the id before it stores the adapter.
         */
        public oneEventListener(ConstructionWrapper c, ManagementAutomatableAdapter ae, int eventId, boolean register)
        {
            super(c);
            if (register)
            {
                InterconnectEngine.maEngine.addEventSink(this, eventId);
            }
            listener = ae;
            // The component id is kept so that reconnectComponent can match a new adapter after
            // unloadComponent has cleared the reference.
            componentId = listener.getComponentId();
            eventIdRegistered = eventId;
        }
        
        public final baseEventListener addEventSink (ManagementAutomatableAdapter ae, int eventId)
        {	
            if (DebugOutput.debugEnabled)
            {
                DebugOutput.log(ConstructionStorage.automationEngine, 
                    5,  "oneListener: transitioning to multiListener");
            }
            // Deregisters for the old id first, because the multi listener registers itself for
            // that id and then for the new one.
            InterconnectEngine.maEngine.removeEventSink(this, eventIdRegistered);
            multiEventListener mel = new multiEventListener(construction, listener, eventIdRegistered, true);
            return( mel.addEventSink(ae, eventId));
        }
    
        public final baseEventListener addEventSink (ManagementAutomatableAdapter ae, String category)
        {	
            if (DebugOutput.debugEnabled)
            {
                DebugOutput.log(ConstructionStorage.automationEngine, 
                    5, "Error: Cannot add a category listener when a non-category listener is already installed");
            }
            return(this);
        }
    
        public final baseEventListener removeEventSink (ManagementAutomatableAdapter ae, int eventId)
        {	
            // Only the exact id and the same adapter instance are removed, which turns the
            // listener back into a base listener.
            if ((eventId == eventIdRegistered) && (ae == listener)) 
            {
                InterconnectEngine.maEngine.removeEventSink(this, eventId);
                return(new baseEventListener(construction));
            }
            else 
            {
                if (DebugOutput.debugEnabled)
                {
                    DebugOutput.log(ConstructionStorage.automationEngine, 
                        5, "Error: Cannot remove an event that is not registered");
                }
            }
            return(this);
        }
    
        public final baseEventListener removeEventSink (AutomationListener ae, String category)
        {	
            if (DebugOutput.debugEnabled)
            {
                DebugOutput.log(ConstructionStorage.automationEngine, 
                    5, "Error: Cannot remove a category listener when a non-category listener is already installed");
            }
            return(this);
        }
    
        public final void eventOccurred(AutomationEvent ae)
        {
            int eventId = ae.getEventId();
            if (ConstructionStorage.automationEngine.check(20))
            {
                DebugOutput.log(ConstructionStorage.automationEngine, 
                    20, "oneListener: eventOccurred " + eventId + " for " + construction.getConstructionName());
            }
            // Events with any other id are logged and dropped.
            if (eventId == eventIdRegistered) 
            {
                addEvent(ae);
            } 
            else 
            {
                if (ConstructionStorage.automationEngine.check(5))
                {
                    DebugOutput.log(ConstructionStorage.automationEngine, 
                        5, "Error: received an event that we never registered for");
                }
            }
        }
    
        public final void dispatchEvent(AutomationEvent ae)
        {
            // Forwards the dispatched event to the registered component adapter.
            listener.eventOccurred(ae);
        }
        
        public void unloadComponent()
        {
            super.unloadComponent();
            listener = null;
        }
    
        public boolean reconnectComponent(ManagementAutomatableAdapter ae)
        {
            super.reconnectComponent(ae);
            // A different component id leaves the listener unchanged and returns false.
            if (componentId != ae.getComponentId())
            {
                return false;
            }
            listener = ae;
            return true;
        }
    
    }
    
       
    /**
     * Class:       multiEventListener
     *
     * Usage:       listens on several events, and forwards them on to a Construction to run.
     */
    protected class multiEventListener extends baseEventListener
    {
        /**
         * Holds one entry for each pair of adapter and event id, in the order they were added.
         */
        transient Vector allOtherListeners;
    
        public multiEventListener(ConstructionWrapper c, ManagementAutomatableAdapter ae, int eventId, boolean register)
        {
            super(c);
            if (DebugOutput.debugEnabled)
            {
                DebugOutput.log(ConstructionStorage.automationEngine, 5, "multiEventListener created");
            }
            if (register)
            {
                InterconnectEngine.maEngine.addEventSink(this, eventId);
            }
            allOtherListeners = new Vector(2,1);
            // The first pair comes from the single listener that is being replaced.
            allOtherListeners.addElement(new externalEventListener(ae, eventId));
            if (DebugOutput.debugEnabled)
            {
                DebugOutput.log(ConstructionStorage.automationEngine, 5, "multiListener: adding event " + eventId);
            }
        }
        
        public final baseEventListener addEventSink (ManagementAutomatableAdapter ae, int eventId)
        {	
            if (DebugOutput.debugEnabled)
            {
                DebugOutput.log(ConstructionStorage.automationEngine, 5, "multiListener: adding event " + eventId);
            }
            // Each added id is registered with the engine under this multi listener.
            InterconnectEngine.maEngine.addEventSink(this, eventId);
            allOtherListeners.addElement(new externalEventListener(ae, eventId));
            return(this);
        }
    
        public final baseEventListener addEventSink (ManagementAutomatableAdapter ae, String category)
        {	
            if (DebugOutput.debugEnabled)
            {
                DebugOutput.log(ConstructionStorage.automationEngine, 5, "Error: Cannot add a category listener when a non-category listener is already installed");
            }
            return(this);
        }
    
        public final baseEventListener removeEventSink (ManagementAutomatableAdapter ae, int eventId)
        {	
            Enumeration els = allOtherListeners.elements();
            while (els.hasMoreElements())
            {
                externalEventListener eel = (externalEventListener)els.nextElement();
                // Only the first entry that matches both the id and the adapter is removed.
                if ( (eel.getEventId() == eventId)
                        &&  (eel.getListener() == ae) ) 
                {
                    InterconnectEngine.maEngine.removeEventSink(this, eventId);
                    allOtherListeners.removeElement(eel);
                    break;
                }
            }
            // When one pair is left, this listener deregisters it and hands it to a new
            // oneEventListener; for example, with ids 5 and 7, removing 7 leaves a single listener
            // for 5.
            if (allOtherListeners.size() == 1)
            {
                externalEventListener eel = (externalEventListener)allOtherListeners.elementAt(0);
                InterconnectEngine.maEngine.removeEventSink(this, eel.getEventId());
                return(new oneEventListener(construction, eel.getListener(), eel.getEventId(), true));
            }
    
            return(this);
        }
    
        public final baseEventListener removeEventSink (ManagementAutomatableAdapter ae, String category)
        {	
            if (DebugOutput.debugEnabled)
            {
                DebugOutput.log(ConstructionStorage.automationEngine, 5, "Error: Cannot remove a category listener when a non-category listener is already installed");
            }
            return(this);
        }
    
        public final void eventOccurred(AutomationEvent ae)
        {
            int eventId = ae.getEventId();
            Enumeration els = allOtherListeners.elements();
            while (els.hasMoreElements())
            {
                externalEventListener eel = (externalEventListener)els.nextElement();
                // The event is queued once, at the first matching id, even if several adapters
                // share that id.
                if (eel.getEventId() == eventId) 
                {
                    if (DebugOutput.debugEnabled)
                    {
                        DebugOutput.log(ConstructionStorage.automationEngine, 5, 
                                    "multiListener going to run construction event:" + eventId);
                    }
                    addEvent(ae);
                    break;
                } 
                else 
                {
                    // wrong event, keep looking
                }
            }
        }
    
        public final void dispatchEvent(AutomationEvent ae)
        {
            int eventId = ae.getEventId();
            Enumeration els = allOtherListeners.elements();
            while (els.hasMoreElements())
            {
                externalEventListener eel = (externalEventListener)els.nextElement();
                // Only the first adapter added for the id receives the event; for two adapters
                // registered for id 5, the earlier one gets it.
                if (eel.getEventId() == eventId) 
                {
                    eel.eventOccurred(ae);
                    break;
                } 
                else 
                {
                    // wrong event, keep looking
                }
            }
            
        }
        
        public void unloadComponent()
        {
            Enumeration e = allOtherListeners.elements();
            while (e.hasMoreElements()) {
                externalEventListener o = (externalEventListener)e.nextElement();
                o.unloadComponent();
            }
        }
    
        public boolean reconnectComponent(ManagementAutomatableAdapter ae)
        {
            Enumeration e = allOtherListeners.elements();
            while (e.hasMoreElements()) {
                externalEventListener o = (externalEventListener)e.nextElement();
                // Stops after the first entry whose component id matches.
                if (o.reconnectComponent(ae)) {
                    // only reconnect one event
                    return true;
                }
            }
            return false;
        }
    
        private class externalEventListener implements AutomationListener
        {
            int eventId;
            ManagementAutomatableAdapter listener;
            int componentId;
    
            public externalEventListener(ManagementAutomatableAdapter al, int eventId)
            {
                this.eventId = eventId;
                listener = al;
                // The component id is captured so a replacement adapter can be matched after
                // unloadComponent clears the reference.
                componentId = al.getComponentId();
            }
    
            public final int getEventId()
            {
                return eventId;
            }
    
            public final ManagementAutomatableAdapter getListener()
            {
                return listener;
            }
    
            public final void eventOccurred (AutomationEvent ae)
            {
                listener.eventOccurred(ae);
            }
            
            public final void unloadComponent() 
            {
                listener = null;
            }
    
            public boolean reconnectComponent(ManagementAutomatableAdapter ae)
            {
                if (componentId != ae.getComponentId())
                {
                    return false;
                }
                listener = ae;
                return true;
            }
    
        }
    }
    

    /**
     * Class:       oneCategoryEventListener
     *
     * Usage:       listens on the events fired by numerous Component, and forwards on to a Construction to run
     */	
    protected class oneCategoryEventListener extends baseEventListener
    {
        ManagementAutomatableAdapter listener;
        String category;
        int componentId;
    
        public oneCategoryEventListener(ConstructionWrapper c, ManagementAutomatableAdapter ae, String category, boolean register)
        {
            super(c);
            // The component id is read before registering, for later matching by
            // reconnectComponent.
            componentId = ae.getComponentId();
            if (register)
            {
                InterconnectEngine.maEngine.addEventSink(this, category);
            }
            listener = ae;
            this.category = category;
        }
        
        /**
         * A category listener refuses any further sink and returns itself.
         */
        public final baseEventListener addEventSink (ManagementAutomatableAdapter ae, int eventId)
        {	
            if (DebugOutput.debugEnabled)
            {
                DebugOutput.log(ConstructionStorage.automationEngine, 1, "Error: cannot add a single listener when a category listener is installed");
            }
            return(this);
        }
    
        public final baseEventListener addEventSink (ManagementAutomatableAdapter ae, String category)
        {	
            if (DebugOutput.debugEnabled)
            {
                DebugOutput.log(ConstructionStorage.automationEngine, 1, "Error: cannot add more than one category listener");
            }
            return(this);
        }

        public final baseEventListener removeEventSink (ManagementAutomatableAdapter ae, int eventId)
        {	
            if (DebugOutput.debugEnabled)
            {
                DebugOutput.log(ConstructionStorage.automationEngine, 1, "Error: cannot add a single listener when a category listener is installed");
            }
            return(this);
        }
    
        public final baseEventListener removeEventSink (ManagementAutomatableAdapter ae, String category)
        {	
            // A matching category deregisters this listener and turns it back into a base
            // listener; any other category leaves it unchanged.
            if (category.equals(this.category))
            {
                InterconnectEngine.maEngine.removeEventSink(this, category);
                return(new baseEventListener(construction));
            }
            else 
            {
                return(this);
            }
        }
    
        public final void eventOccurred(AutomationEvent ae)
        {
            if (DebugOutput.debugEnabled)
            {
                DebugOutput.log(ConstructionStorage.automationEngine, 
                    5, "oneCategoryEventListener: going to run construction:" + constructionName);
            }
            // Every event delivered for the category is queued, with no id filtering.
            addEvent(ae);
        }
    
        public final void dispatchEvent(AutomationEvent ae)
        {
            listener.eventOccurred(ae);
        }
        
        public void unloadComponent()
        {
            super.unloadComponent();
            listener = null;
        }
    
        public boolean reconnectComponent(ManagementAutomatableAdapter ae)
        {
            super.reconnectComponent(ae);
            if (componentId != ae.getComponentId())
            {
                return false;
            }
            listener = ae;
            return true;
        }
    }
    
        
    // Internal to the class to test merging.
    class MyQueue
    {
        /**
         * Wraps a Vector; push, pop and removeElement lock on the vector itself.
         */
        private Vector QeventsInBound = null;
        private int queueType = FIFO;
        
        MyQueue(int type)
        {
            // The ordering is fixed when the queue is created.
            queueType = type;
            QeventsInBound    = new Vector(10);
        }
        
        protected int size()
        {
            return QeventsInBound.size();
        }
        protected Enumeration elements()
        {
            return QeventsInBound.elements();
        }
        protected void removeElement(Object ae)
        {
            synchronized(QeventsInBound)
            {
                QeventsInBound.remove(ae);
            }
        }
        protected void push(Object ae)
        {
            synchronized (QeventsInBound)
            {
                // FIFO appends at the end and LIFO inserts at index 0, while pop always takes
                // index 0; after pushing A, B and C, FIFO pops A and LIFO pops C.
                if (queueType == FIFO)
                {
                    QeventsInBound.addElement( ae);
                }
                else
                {
                    QeventsInBound.insertElementAt( ae ,
                        0  ) ;                
                }
            }
        }
        protected Object pop()
        {
            Object o = null;
            synchronized (QeventsInBound)
            {
                // firstElement throws on an empty vector, which is why dispatchNextEvent checks
                // the size before popping.
                o = QeventsInBound.firstElement();
                QeventsInBound.removeElement( o);
            }
            return o;
        }   
    }
}
