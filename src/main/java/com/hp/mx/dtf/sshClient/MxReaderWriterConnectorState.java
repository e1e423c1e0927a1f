/*
 * Holds one of four integer connection states, with reads, writes and waits all guarded by this
 * object's monitor. Each setValue wakes every waiter, and waitForState blocks until the given
 * state is reached or a single timed wait ends.
 */
package com.hp.mx.dtf.sshClient;

public class MxReaderWriterConnectorState
{
    /**
     * Starts at 0, which is NOT_CONNECTED.
     */
    private volatile int myState;

    public static final int NOT_CONNECTED = 0;
    public static final int CONNECTED = 1;
    public static final int EOF = 2;
    public static final int CLOSED = 3;

    public boolean isValid(int state)
    {
	return ((state == NOT_CONNECTED) ||
		(state == CONNECTED) ||
		(state == EOF) ||
		(state == CLOSED));
    }

    /**
     * The range check runs only with assertions enabled; otherwise any int is stored and toString
     * shows UNKNOWN.
     */
    public synchronized void setValue(int state)
    {
	assert isValid(state);

	myState = state;
	notifyAll();
    }

    public synchronized int getValue()
    {
	return myState;
    }

    /**
     * Wakes waiters without changing the state. Waiters with no timeout check again and go back to
     * waiting.
     */
    public synchronized void breakWaiting()
    {
	notifyAll();
    }

    public synchronized boolean waitForState(int state)
	throws InterruptedException
    {
	return waitForState(state, 0);
    }

    public synchronized boolean waitForState(int state, long timeout)
	throws InterruptedException
    {
	assert isValid(state);

	// A negative timeout is treated as 0, which means wait with no limit.
	if(timeout < 0)
	{
	    timeout = 0;
	}

	while(myState != state)
	{
	    wait(timeout);

	    // With a positive timeout only one wait happens. For example, with a 500 ms timeout, a
	    // change to some other state after 100 ms wakes the waiter, which then returns false.
	    if(timeout != 0)
	    {
		// We used the supplied timeout, so don't loop back
		break;
	    }
	}

	return myState == state;
    }

    /**
     * Maps 0 to 3 to the constant names and any other value to UNKNOWN.
     */
    public String stateStr(int state)
    {
	String retVal = "UNKNOWN";

	switch ( state )
	{
	    case 0:
		retVal = "NOT_CONNECTED";
		break;

	    case 1:
		retVal = "CONNECTED";
		break;

	    case 2:
		retVal = "EOF";
		break;

	    case 3:
		retVal = "CLOSED";
		break;

	    default:
		retVal = "UNKNOWN";
		break;
	}

	return retVal;
    }

    public String toString()
    {
	return stateStr(myState);
    }

    // static


    static Class mxReaderWriterConnectorStateClass;


    static Class loadClass(String className)
    {
	try
	    {
	    
	    try
		{
		    return Class.forName(className);
		}

	    catch(ClassNotFoundException exception) 
		{
		    throw new NoClassDefFoundError().initCause(exception);
		}
	}catch(Throwable $ex) {throw rethrow($ex);}
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
	throw (T) thrown;
    }
}
