package com.hp.mx.core.utilities;

import java.util.Hashtable;

/**
 * Read-write lock: any number of threads may read at once, a writer needs the lock alone. A thread
 * may take the lock again (a reader reads again, the writer reads or writes again); each lock call
 * needs its own unlock. Readers that do not hold the lock yet wait while a writer waits, so
 * writers are not starved.
 */
public class RWLock
{
	/** Reading thread to its Integer count of read holds. */
	private Hashtable myReaders = new Hashtable();

	private Thread myWriter = null;
	private int myWriteCount = 0;
	private int myWaitingWriters = 0;

	public synchronized void lockRead()
	{
		Thread current = Thread.currentThread();
		Integer count = (Integer) myReaders.get(current);
		if (count == null && myWriter != current)
		{
			while (myWriter != null || myWaitingWriters > 0)
			{
				waitUninterrupted();
			}
		}
		myReaders.put(current, new Integer(count == null ? 1 : count.intValue() + 1));
	}

	public synchronized void lockWrite()
	{
		Thread current = Thread.currentThread();
		if (myWriter != current)
		{
			myWaitingWriters++;
			// This thread.s own read hold does not block it; reads held by other threads do.
			while (myWriter != null || myReaders.size() > (myReaders.containsKey(current) ? 1 : 0))
			{
				waitUninterrupted();
			}
			myWaitingWriters--;
			myWriter = current;
		}
		myWriteCount++;
	}

	/**
	 * Gives up this thread's latest hold, a write hold before a read hold. A thread that holds
	 * nothing changes nothing.
	 */
	public synchronized void unlock()
	{
		Thread current = Thread.currentThread();
		if (myWriter == current)
		{
			myWriteCount--;
			if (myWriteCount == 0)
			{
				myWriter = null;
			}
		}
		else
		{
			Integer count = (Integer) myReaders.get(current);
			if (count == null)
			{
				return;
			}
			if (count.intValue() == 1)
			{
				myReaders.remove(current);
			}
			else
			{
				myReaders.put(current, new Integer(count.intValue() - 1));
			}
		}
		notifyAll();
	}

	private void waitUninterrupted()
	{
		try
		{
			wait();
		}
		catch (InterruptedException e)
		{
			// The callers have no way to handle a lock they did not get; wait on.
		}
	}
}
