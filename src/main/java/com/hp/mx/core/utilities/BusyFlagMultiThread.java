package com.hp.mx.core.utilities;

/**
* Busy flag used for synchronizing.
* Changing the values in this object should be synchronized.
* The caller may also record the session object
* that holds the flag.
*/
public class BusyFlagMultiThread
{
    private Thread busythread = null;
    private Object lockedSession = null;
    private boolean busyflag = false;
    private int busycount = 0;

    // command 1 only reads the flag, 2 sets it, 3 clears it.
    synchronized boolean accessBusyFlag( int command )
    {
        // Only 2 and 3 change state; any other command just reads the flag.
        if ( command == 2 )
        {
            // Records the setting thread, but the flag is never tied to it, so any thread may
            // clear it.
            busythread = Thread.currentThread();
            busyflag = true;
        }
        else if ( command == 3 )
        {
            // Clearing leaves busythread pointing at the last holder.
            busyflag = false;
        }
        // return the current state.
        return busyflag;
    }

    // does a test and set
    // on the flag which causes us to wait on ourselves
    // until someone else free the flag.
    public synchronized void getBusyFlag()
    {
        // Loops rather than waiting once, because notifyAll wakes every waiter and only one of
        // them wins the flag.
        while ( !tryGetBusyFlag() )
        {
            try
            {
                // Any exception, including interruption, is swallowed and the wait resumes, so a
                // blocked caller cannot be interrupted out.
                wait();
            }
            catch ( Exception e ) 
            {}
        }
    }	

    // does a test and set
    // on the flag which causes us to wait on ourselves
    // until someone else free the flag.
    /*
    * @param session - the session object thats reserved
    */
    public synchronized void getBusyFlag( Object session )
    {
        getBusyFlag();
        // Set after the flag is taken and under the same monitor, so a reader never sees a session
        // for a flag that is still free.
        lockedSession = session;
    }	

    /* wrapper for the test/set case
    *  try to get busy flag, return if we did
    */
    public synchronized boolean tryGetBusyFlag()
    {
        // Test and set run under one monitor hold, so two callers can never both get true.
        if ( !accessBusyFlag( 1 ) ) {
            accessBusyFlag( 2 );
            return true;
        }
        return false;
    }

    // public method to free
    // all we do here is set busy flag to false
    // and notify whoever is waiting.
    // who really gets to go next depends on the sync semantics of the platform.
    public synchronized void freeBusyFlag()
    {
        accessBusyFlag( 3 );
        // The session is cleared on every free, even if the flag was taken without one.
        lockedSession = null;
        // notifyAll rather than notify so every waiter retries; only one gets the flag, the rest
        // wait again.
        notifyAll();
    }

    // holler back to caller, tell them whether or not the flag is locked, w/o
    // anyone else being notified.
    public boolean getBusyFlagState()
    {
        // Synchronized via accessBusyFlag, but the answer may change as soon as it returns.
        return accessBusyFlag( 1 );
    }

    public Object getLockedSession()
    {
        return lockedSession;
    }
}
