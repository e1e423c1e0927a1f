package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.rmi.UnmarshalException;

/**
 * This class allows the reactivation of rmi bindings, it was created to restart
 * serverObj after time out condition where the serverObj was un-bounds
 * <p>
 * this class will bind a given serverObj to the current rmiRegistry, if this
 * binding is not successful the thread will wait the time specified by myWaitTime
 * after that amount of time it will try again, until the myTimeOut has reaches
 * <p>
 * Typically class should be passed a DetachedDataCollectionProcessImpl object
 * reference, and two longs specifying waitTime, and timeOut,
 * <p>
 * The thread is marked as a daemon thread in the constructors.
 */

public class DcRMIWatcher extends Thread
{
    private static long MILLISECONDS_PER_SECOND = 1000;
    private static String TRACER_NAME = "DcRMIWatcher";

    /**
     * Debugging facilities
     */
    public static DebugSubsystem dbg = DcGlobals.roDebug;

    /**
     * time in seconds to wait between binding attempts */
    private long myWaitTime = 20;

    /**
     * max time in seconds spent retrying before the thread stops
     */
    private long myTimeOut = 900;

    /**
     * this is the object that we will be binding
     */
    private DetachedDataCollectionProcessImpl    myRMIObject;

    /**
     * Incremented with every time out cycle keep count of the number of
     * consequtive time outs, not meant for public use
     */
    private int myElapsedTimeOut;
    /**
     * Set when the thread has been asked to stop
     */
    private boolean     stopRequested = false;
    /**
     * default constructor
     */
    public DcRMIWatcher()
    {
    }

    /**
     * Create a new instance of DcRMIWatcher
     * @param theRMIObject serverobject rereference to bind to rmiregistry
     */
    public DcRMIWatcher(DetachedDataCollectionProcessImpl theRMIObject)
    {
        dbg.enter("MxWatchDogThread()");
        setServerObj(theRMIObject);
        // Daemon threads do not keep the JVM alive, so this watcher never blocks process shutdown.
        setDaemon(true);
        dbg.exit("MxWatchDogThread()");
    }


    /**
     * constructor to specify all values to manitup the the watchdog process
     * @param theRMIObject server oct reference to bind to rmiregistry
     * @param theWaitTime time in secodnds to wait till next attempt to bind
     * @param theTimeOut time in seconds to keep retrying if unsuccessful
     */

    public DcRMIWatcher(DetachedDataCollectionProcessImpl theRMIObject,
    long theWaitTime, long theTimeOut)
    {
        // Debug names here and in the other constructor do not match the class name; search the
        // logs for these strings as written.
        dbg.enter("DcWatchDogThread()");
        dbg.log(10, "theWaitTime: " + theWaitTime +
        "theTimeOut:  " + theTimeOut);

        setWaitTime(theWaitTime);
        setTimeOut(theTimeOut);
        setServerObj(theRMIObject);
        setDaemon(true);
        dbg.exit("DcWatchDogThread()");
    }


    /**
     * Configure the amount of wait time to be used before attempting to
     * rebind in secodns
     * @param time time in seconds
     */
    public void setWaitTime(long time)
    {
        myWaitTime = time;
    }
    /**
     * Max time given to the thread to sleep, this is if the thread has slept
     * more than the time specified in this method/constructor then the thread
     * will be terminated
     * @param time time in seconds
     */
    public void setTimeOut(long time)
    {
        myTimeOut = time;
    }

    /**
     * Sets the server object instance to bind

     * @param theServerObj server object instance to bnid
     */
    public void setServerObj(DetachedDataCollectionProcessImpl theServerObj)
    {
        myRMIObject = theServerObj;
    }
    /**
     * Watchdog timing thread
     */
    public void run() throws java.lang.ThreadDeath
    {
        dbg.log(10, "Entering run");
        // The debug level is set to 0 on the shared roDebug subsystem, so it also changes logging
        // for every other user of that object.
        dbg.setLevel(0);
        while (!stopRequested)
        {
            try
            {
                // The sleep comes before the first bind check, so the first attempt happens only
                // after one full wait; with the default of 20 the first check runs 20 seconds
                // after start.
                sleep(myWaitTime * MILLISECONDS_PER_SECOND);
            }
            catch (InterruptedException e)
            {
                dbg.exception(e);
            }
            try
            {
                /**
			    * If not bound, then bind the object
			    */
                if (!myRMIObject.isBound())
                {
                    myRMIObject.bind();
					// A successful bind resets the elapsed count, so the time out limits
					// consecutive failures only, not the thread's total lifetime.
					myElapsedTimeOut = 0;
                }
            }
            catch (UnmarshalException e)
            {
                dbg.exception(e);
                checkTimeOut();
            }
            catch (UnknownHostException e)
            {
                dbg.exception(e);
                // A host that cannot be resolved stops the thread at once, without waiting for the
                // time out.
                stopThread();
                /*
                 * A java.rmi.UnknownHostException indicates that the host
                 * name could not be resolved. In this case the thread stops
                 * after logging the exception.
                 */
            }
            catch (RemoteException e)
            {
                /*
                 * Registry is not bound, or Registry binding failed. Keep
                 * trying until the time out is reached.
                 */
                dbg.exception(e);
                checkTimeOut();
            }
        }
    }
    /**
     * Check if the time out condition has reached, if the time out has
     * reached then terminate the thread.
     */
    private void checkTimeOut()
    {
        dbg.enter("checkTimeOut");
        // Adds the configured wait, not the real time slept, so an early wake from an interrupt
        // still counts as a full wait.
        myElapsedTimeOut +=  myWaitTime;
        dbg.log(10, "myElapsedTimeOut: " + myElapsedTimeOut);
        // Strictly less than, so the thread keeps going while the elapsed time equals the time
        // out; with wait 20 and time out 900 it stops after the 46th failure, at 920 seconds.
        if (myTimeOut < myElapsedTimeOut)
        {
            dbg.log(10, "WatchDog thread has timed out!");
            dbg.exit("checkTimeOut");
            stopThread();
        }
        dbg.exit("checkTimeOut");
    }

    /**
     * Sets the flag first and then interrupts, so a thread sleeping in run wakes up and leaves the
     * loop after its current pass.
     */
    final public void stopThread ()
    {
        stopRequested = true;
        interrupt();
    }


}
