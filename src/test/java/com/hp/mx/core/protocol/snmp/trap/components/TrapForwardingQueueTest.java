package com.hp.mx.core.protocol.snmp.trap.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The trap forwarding queue hands its jobs on to the forwarding thread pool in the order they were
 * pushed. Nine jobs hold nine of the pool's ten threads, so the jobs after them run one at a time
 * on the last thread, in the order the queue hands them on.
 */
public class TrapForwardingQueueTest
{
	@Test
	public void handsJobsOnInPushOrder() throws Exception
	{
		final CountDownLatch hold = new CountDownLatch(1);
		final CountDownLatch done = new CountDownLatch(3);
		final Vector ran = new Vector();
		TrapForwardingQueue queue = new TrapForwardingQueue();
		for (int i = 0; i < 9; i++)
			queue.push(new TrapForwarding(null) {
				public void run()
				{
					try
					{
						hold.await();
					}
					catch (InterruptedException e)
					{
					}
				}
			});
		for (int i = 1; i <= 3; i++)
		{
			final Integer n = new Integer(i);
			queue.push(new TrapForwarding(null) {
				public void run()
				{
					ran.addElement(n);
					done.countDown();
				}
			});
		}
		Thread consumer = new Thread(queue);
		consumer.setDaemon(true);
		consumer.start();
		try
		{
			assertTrue(done.await(10, TimeUnit.SECONDS));
			Vector expected = new Vector();
			expected.addElement(new Integer(1));
			expected.addElement(new Integer(2));
			expected.addElement(new Integer(3));
			assertEquals(expected, ran);
		}
		finally
		{
			hold.countDown();
		}
	}
}
