package com.hp.mx.utilities.rmi;

import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.rmi.UnmarshalException;

/**
 * The MxRMIWatcher class waits on the status of an MxRemotableServiceIfc object,
 * then rebinds to the MxRemoteServiceIfc object if the object unbinds.
 *
 * The watcher waits awhile when it needs to bind and if it takes too long it
 * should self destruct.
 *
 */
public class MxRMIWatcher extends Thread
{
    // CONSTANTS, PRIVATE
    private static long MILLISECONDS_PER_SECOND = 1000;
    private static String TRACER_NAME = "MxRMIWatcher";
    private static MxTracer DEBUG = new MxTracer(TRACER_NAME);

    // MEMBERS, PRIVATE:
    private long myWaitTime = 60;
    /**
     * 15 * 60 = 900 seconds, as the timeout is counted in seconds.
     */
    private long myTimeOut = 15 * 60 /*minutes*/;
    private MxRemotableServiceImpl myRMIObject;
    /**
     * Seconds of failed rebinding since the last success; reset to 0 after each successful bind.
     */
    private int myElapsedTimeOut;
    private boolean stopRequested = false; // cooperative full-stop handling


    /**
     * Construct a default Watcher object
     */
    public MxRMIWatcher()
    {

    }
 /**
     * Construct an RMIWatcher object tied to the specified MxRemotableServiceIfc
     * object with the default wait time.
     */
    public MxRMIWatcher( MxRemotableServiceImpl theRMIObject )
    {
        DEBUG.enter ("MxRMIWatcher()");
        setServerObj(theRMIObject);
        // Daemon so the watcher never keeps the JVM alive on its own.
        setDaemon(true);

        // The watcher rebinds a name that may still be held, so overbind must be allowed, and the
        // watched object must not start its own watcher from bind.
        myRMIObject.setAllowOverbind(true);
        myRMIObject.setWatchRMI(false);

        DEBUG.exit ("MxRMIWatcher()");
    }


    /**
     * Construct a Watcher object tied to the specified MxRemotableServiceIfc
     * object with the given wait time and timeout in seconds.
     */
    public MxRMIWatcher( MxRemotableServiceImpl theRMIObject, long theWaitTime,
            long theTimeOut )
    {
        DEBUG.enter ("MxRMIWatcher()");
        DEBUG.log("theWaitTime: " + theWaitTime + "theTimeOut:  " + theTimeOut);
        setWaitTime( theWaitTime );
        setTimeOut( theTimeOut );
        setServerObj(theRMIObject);
        setDaemon(true);

        myRMIObject.setAllowOverbind(true);
        myRMIObject.setWatchRMI(false);

        DEBUG.exit ("MxRMIWatcher()");
    }

    /**
     * Set the wait time in seconds, between checks for server
     */
    public void setWaitTime(long time)
    {
            myWaitTime = time;
    }

    /**
     * Set the Timeout in seconds, the length of time before the Watcher
     *  self destructs and exits.
     */
    public void setTimeOut(long time )
    {
            myTimeOut = time;
    }

    /**
     * Set the MxRemotableServiceIfc object.
     */
    public void setServerObj(MxRemotableServiceImpl theServerObj)
    {
        myRMIObject = theServerObj;
    }

    /**
     * Watcher thread run behavior: Periodically check status of the server
     * object and re-bind if the server is unbound.
     *
     * Re-try rebinding for a period of time, then self-destruct.
     * (like if port is taken)
     */
    public void run()
        throws ThreadDeath
    {
        DEBUG.log("Entering run()");
        // Lowers tracing for the rest of this thread's life.
        DEBUG.setLevel(0);
        while (!stopRequested)
        {
            try
            {
                // Wait time is in seconds; default 60 gives a 60000 ms sleep between checks.
                sleep (myWaitTime * MILLISECONDS_PER_SECOND);
            }
            catch (InterruptedException ics)
            {
                // no problem, it's a daemon; the loop checks stopRequested.
                DEBUG.exception(ics);
            }
            try
            {
                if (!myRMIObject.isBound())
                {
                    // bind may call System.exit if overbinding was turned off after construction.
                    myRMIObject.bind();
                    myElapsedTimeOut = 0;
                }
            }
            catch (UnmarshalException ume)
            {
                DEBUG.exception(ume);
                checkTimeOut();
            }
            catch (UnknownHostException ue)
            {
                DEBUG.exception(ue);
                // An unknown host will not go away on retry, so the thread stops at once.
                stopThread();   // possibly a parameterization problem
            }
            catch (IllegalThreadStateException ill)
            {
                DEBUG.exception(ill);
                stopThread();
            }
            catch (RemoteException re)
            {
                DEBUG.exception(re);
                checkTimeOut();
            }
        }
    }

    /**
     * Adds one wait period per failed check. With defaults, 60 s steps against 900 s, the thread
     * stops on the 16th consecutive failure, when the count reaches 960.
     */
    private void checkTimeOut()
    {
        DEBUG.enter("checkTimeOut");
        // incrementing the timeout variable is an
        // approximation, but we are OK with the rough constant sec per sec
        myElapsedTimeOut += myWaitTime;
        DEBUG.log("myElapsedTimeOut: " + myElapsedTimeOut);
        // Strictly greater, so reaching exactly the timeout is still allowed.
        if (myTimeOut < myElapsedTimeOut )
        {
            // self-destruct.
            DEBUG.log("RMIWatcher thread has timed out!");
            DEBUG.exit("checkTimeOut");
            stopThread();
        }
        DEBUG.exit("checkTimeOut");
    }


    // wrapper for something like a Thread.stop() method.
    // this is a cooperative thread death.
    public final void stopThread()
    {
        stopRequested = true;
        // Interrupt cuts the current sleep short so the loop sees stopRequested without waiting
        // out the full period.
        this.interrupt();
    }

}
