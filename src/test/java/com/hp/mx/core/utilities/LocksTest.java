package com.hp.mx.core.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The locks of the query controller (RWLock), the database pool and folder modules (Semaphore)
 * and the view cache (BusyFlag), each held by one thread while another asks for it.
 */
public class LocksTest
{
	/** Runs body in a new thread and returns a latch that opens when it is done. */
	private static CountDownLatch inThread(final Runnable body)
	{
		final CountDownLatch done = new CountDownLatch(1);
		new Thread(new Runnable()
		{
			public void run()
			{
				body.run();
				done.countDown();
			}
		}).start();
		return done;
	}

	@Test
	public void readersShareTheLockAndAWriterWaitsForThem() throws Exception
	{
		final RWLock lock = new RWLock();
		lock.lockRead();
		CountDownLatch otherReader = inThread(new Runnable()
		{
			public void run()
			{
				lock.lockRead();
				lock.unlock();
			}
		});
		assertTrue("a second reader gets in", otherReader.await(5, TimeUnit.SECONDS));

		CountDownLatch writer = inThread(new Runnable()
		{
			public void run()
			{
				lock.lockWrite();
				lock.unlock();
			}
		});
		assertFalse("the writer waits while a reader holds the lock", writer.await(300, TimeUnit.MILLISECONDS));
		lock.unlock();
		assertTrue("the writer gets in once the reader is gone", writer.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void unlockWithoutALockChangesNothing() throws Exception
	{
		// MxQueryController releases in finally even when it returned before locking.
		final RWLock lock = new RWLock();
		lock.unlock();
		lock.lockWrite();
		CountDownLatch reader = inThread(new Runnable()
		{
			public void run()
			{
				lock.unlock();
				lock.lockRead();
				lock.unlock();
			}
		});
		assertFalse("another thread's stray unlock does not free the writer's lock", reader.await(300, TimeUnit.MILLISECONDS));
		lock.unlock();
		assertTrue(reader.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void semaphoreBlocksPastItsMaximumUntilALockIsReleased() throws Exception
	{
		final Semaphore semaphore = new Semaphore(0, 1);
		assertEquals(0, semaphore.waitForSingleObject());
		assertEquals(1, semaphore.getCurrentLocks());

		final int[] result = new int[1];
		CountDownLatch waiter = inThread(new Runnable()
		{
			public void run()
			{
				result[0] = semaphore.waitForSingleObject();
			}
		});
		assertFalse(waiter.await(300, TimeUnit.MILLISECONDS));
		semaphore.releaseSemaphore(1);
		assertTrue(waiter.await(5, TimeUnit.SECONDS));
		assertEquals(0, result[0]);
		assertEquals(1, semaphore.getCurrentLocks());
	}

	@Test
	public void timedWaitGivesUpOrExtendsThePool()
	{
		// DatabaseManager goes on with -3 (a lock beyond the maximum, released like any other)
		// and returns no connection on any other failure.
		Semaphore pool = new Semaphore(0, 1);
		assertEquals(0, pool.waitForSingleObject(1000L, false));
		assertEquals(-1, pool.waitForSingleObject(50L, false));
		assertEquals(1, pool.getCurrentLocks());
		assertEquals(-3, pool.waitForSingleObject(50L, true));
		assertEquals(2, pool.getCurrentLocks());
		pool.releaseSemaphore(1);
		pool.releaseSemaphore(1);
		assertEquals(0, pool.getCurrentLocks());
	}

	@Test
	public void busyFlagIsReentrantForItsHolderAndExclusiveForOthers() throws Exception
	{
		// View.allViewsForUser holds the flag while it calls View.getView, which takes it again.
		final BusyFlag flag = new BusyFlag();
		flag.getBusyFlag();
		flag.getBusyFlag();
		CountDownLatch other = inThread(new Runnable()
		{
			public void run()
			{
				flag.getBusyFlag();
				flag.freeBusyFlag();
			}
		});
		flag.freeBusyFlag();
		assertFalse("still held once", other.await(300, TimeUnit.MILLISECONDS));
		flag.freeBusyFlag();
		assertTrue(other.await(5, TimeUnit.SECONDS));
	}
}
