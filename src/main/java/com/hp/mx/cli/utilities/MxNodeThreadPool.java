package com.hp.mx.cli.utilities;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Creates up to maxThreadCount node threads on demand and reuses released ones; getThread blocks
 * when all are busy.
 */
public class MxNodeThreadPool {
	private static final String TRACER_NAME = "MxNodeThreadPool";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	protected LinkedList myAvailableThreads = new LinkedList();
	protected int myMaxThreadCount;
	protected int myCurThreadCount = 0;

	protected volatile int myOutstandingThreadCount = 0;

	protected PrintWriter myErrPrintWriter;

	public MxNodeThreadPool(int maxThreadCount, PrintWriter errPrintWriter) {
		myMaxThreadCount = maxThreadCount;

		myErrPrintWriter = errPrintWriter;
	}

	public synchronized MxNodeThread getThread() {
		String METHOD_NAME = "getThread()";
		DEBUG.enter(METHOD_NAME);

		if (!myAvailableThreads.isEmpty()) {
			// Counts threads handed out and not yet released; callers can poll it to see when all
			// work is done.
			myOutstandingThreadCount++;

			DEBUG.exit(METHOD_NAME);

			return (MxNodeThread) myAvailableThreads.removeFirst();
		} else if (myCurThreadCount < myMaxThreadCount) // if thread max number
														// has not been reached,
														// create a new thread
		{
			myCurThreadCount++;
			myOutstandingThreadCount++;

			MxNodeThread thread = new MxNodeThread(this, myErrPrintWriter);

			thread.start();

			DEBUG.exit(METHOD_NAME);

			return thread;
		} else {
			try {
				// wait until we are notified (via releaseThread() method) that
				// a thread is available
				while (myAvailableThreads.isEmpty())
					wait();
			} catch (InterruptedException e) {
				assert false;
			}

			myOutstandingThreadCount++;

			DEBUG.exit(METHOD_NAME);

			return (MxNodeThread) myAvailableThreads.removeFirst();
		}
	}

	public synchronized void releaseThread(MxNodeThread thread) {
		String METHOD_NAME = "releaseThread()";
		DEBUG.enter(METHOD_NAME);

		// Called from the worker thread itself, after it has set its own state back to suspended.
		myOutstandingThreadCount--;

		// wake up the next waiting thread (waiting in getThread())
		myAvailableThreads.add(thread);
		notify();

		DEBUG.exit(METHOD_NAME);
	}

	public int getOutstandingThreadCount() {
		String METHOD_NAME = "getOutstandingThreadCount()";
		// not synchronized; the value may be slightly off in race conditions
		return myOutstandingThreadCount;
	}

	/**
	 * Only idle threads are stopped; busy ones are left running and stay counted.
	 */
	public synchronized void stopAllReleasedThreads() {
		String METHOD_NAME = "stopAllReleasedThreads()";
		DEBUG.enter(METHOD_NAME);

		Iterator i = myAvailableThreads.iterator();
		while (i.hasNext()) {
			MxNodeThread t = (MxNodeThread) i.next();

			t._stop();

			myCurThreadCount--;
		}

		myAvailableThreads.clear();

		DEBUG.exit(METHOD_NAME);
	}

} // end class
