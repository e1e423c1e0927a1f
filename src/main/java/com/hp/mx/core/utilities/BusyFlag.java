package com.hp.mx.core.utilities;

/**
 * A lock held by one thread at a time. The holder may take it again (each get needs its own
 * free); other threads wait in getBusyFlag until the holder has freed it as often as it took it.
 */
public class BusyFlag
{
	private Thread myOwner = null;
	private int myHoldCount = 0;

	/**
	 * Waits until the flag is free or already held by this thread, then takes it.
	 */
	public synchronized void getBusyFlag()
	{
		Thread current = Thread.currentThread();
		while (myOwner != null && myOwner != current)
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				// Keep waiting: callers pair every get with a free in finally and expect to hold
				// the flag when this returns.
			}
		}
		myOwner = current;
		myHoldCount++;
	}

	/**
	 * Gives up one hold; the last one frees the flag for a waiting thread. A thread that does not
	 * hold the flag changes nothing.
	 */
	public synchronized void freeBusyFlag()
	{
		if (myOwner == Thread.currentThread())
		{
			myHoldCount--;
			if (myHoldCount == 0)
			{
				myOwner = null;
				notifyAll();
			}
		}
	}
}
