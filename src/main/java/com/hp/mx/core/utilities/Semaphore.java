package com.hp.mx.core.utilities;

/**
 * Counting semaphore: at most a maximum number of locks are held at once. Each
 * waitForSingleObject that returns 0 (or -3) holds one lock until releaseSemaphore hands it
 * back.
 */
public class Semaphore
{
	/** A lock was taken. */
	private static final int WAIT_OBJECT_0 = 0;

	/** The time ran out and nothing was taken. */
	private static final int WAIT_TIMEOUT = -1;

	/** The time ran out and, as allowed, a lock was taken beyond the maximum. */
	private static final int WAIT_EXTENDED = -3;

	private int myCurrentLocks;
	private int myMaxLocks;

	/**
	 * @param currentLocks the number of locks held from the start
	 * @param maxLocks the number of locks that may be held at once
	 */
	public Semaphore(int currentLocks, int maxLocks)
	{
		myCurrentLocks = currentLocks;
		myMaxLocks = maxLocks;
	}

	/**
	 * Waits until a lock is free and takes it.
	 * @return WAIT_OBJECT_0
	 */
	public synchronized int waitForSingleObject()
	{
		boolean interrupted = false;
		while (myCurrentLocks >= myMaxLocks)
		{
			try
			{
				wait();
			}
			catch (InterruptedException e)
			{
				// Callers hand the lock back later whatever this returns, so wait on and keep
				// the interrupt for the caller.
				interrupted = true;
			}
		}
		myCurrentLocks++;
		if (interrupted)
		{
			Thread.currentThread().interrupt();
		}
		return WAIT_OBJECT_0;
	}

	/**
	 * Waits at most timeout milliseconds for a free lock.
	 * @param extendOnTimeout whether a lock is taken beyond the maximum when the time runs out
	 * @return WAIT_OBJECT_0 if a lock was taken in time, WAIT_EXTENDED if it was taken beyond the
	 *         maximum, WAIT_TIMEOUT if nothing was taken
	 */
	public synchronized int waitForSingleObject(long timeout, boolean extendOnTimeout)
	{
		boolean interrupted = false;
		long end = System.currentTimeMillis() + timeout;
		int result = WAIT_OBJECT_0;
		while (myCurrentLocks >= myMaxLocks)
		{
			long left = end - System.currentTimeMillis();
			if (left <= 0)
			{
				result = extendOnTimeout ? WAIT_EXTENDED : WAIT_TIMEOUT;
				break;
			}
			try
			{
				wait(left);
			}
			catch (InterruptedException e)
			{
				interrupted = true;
			}
		}
		if (result != WAIT_TIMEOUT)
		{
			myCurrentLocks++;
		}
		if (interrupted)
		{
			Thread.currentThread().interrupt();
		}
		return result;
	}

	/**
	 * Hands back count locks (never below none held) and wakes the waiting threads.
	 */
	public synchronized void releaseSemaphore(int count)
	{
		myCurrentLocks = Math.max(0, myCurrentLocks - count);
		notifyAll();
	}

	/**
	 * @return the number of locks held now
	 */
	public synchronized int getCurrentLocks()
	{
		return myCurrentLocks;
	}
}
