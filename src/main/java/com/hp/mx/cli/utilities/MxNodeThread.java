package com.hp.mx.cli.utilities;

import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.PrintWriter;

/**
 * A pooled worker that runs each collector in turn on one queue node, then returns itself to the
 * pool.
 */
public class MxNodeThread extends Thread {
	private static final String TRACER_NAME = "MxNodeThread";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	public static final int STATE_SUSPENDED = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_STOPPED = 2;

	protected volatile int myState;

	protected MxCollectorsIterator myCollectorsIterator = null;
	protected MxQueueNode myMxQueueNode = null;

	protected MxNodeThreadPool myThreadPool; // thread pool this thread is
												// released back to
	protected PrintWriter myErrPrintWriter;

	public MxNodeThread(MxNodeThreadPool pool, PrintWriter errPrintWriter) {
		myState = STATE_SUSPENDED;
		myThreadPool = pool;

		myErrPrintWriter = errPrintWriter;
	}

	public void run() {
		String METHOD_NAME = "run()";

		DEBUG.enter(METHOD_NAME);

		while (true) {
			// wait until notified of a state change
			if (myState == STATE_SUSPENDED) {
				// The state is checked again under the lock, so a _resume or _stop notify between
				// the outer check and wait() is not lost.
				try {
					synchronized (this) {
						while (myState == STATE_SUSPENDED)
							wait();
					}
				} catch (InterruptedException e) {
					// An interrupt is ignored when assertions are off; the outer loop then waits
					// again.
					assert false;
				}
			}

			// if stopped, bail out
			if (myState == STATE_STOPPED) {
				DEBUG.exit(METHOD_NAME);
				return;
			}

			// work is to be performed because we are running!!!
			assert myCollectorsIterator != null;
			assert myMxQueueNode != null;

			// Going back to suspended before release matters: the pool may hand this thread out
			// again right away, and _resume asserts the state is suspended.
			if (!myCollectorsIterator.hasNext()) // if last collector was just
													// run, release thread and
													// await further work
			{
				myState = STATE_SUSPENDED;

				// add this thread back to the pool's available thread list
				myThreadPool.releaseThread(this);
			} else {

				try {
					// Collectors run one per loop pass, so a _stop call is seen between
					// collectors.
					myCollectorsIterator.next().identify(myMxQueueNode);
				} catch (RuntimeException e) {
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);

					// A runtime failure ends this thread without releasing it, so the pool never
					// gets it back.
					throw e;
				} catch (MxException ex) // expect to report any MxException
				{
					myErrPrintWriter.
						println(ex.getLocalizedMessage());

					// if we encounter an identification problem with an MxNode,
					// we stop working on it
					myState = STATE_SUSPENDED;

					// add this thread back to the pool's available thread list
					myThreadPool.releaseThread(this);
				}
			}
		} // while
	} // run()

	/**
	 * Must only be called on a thread just taken from the pool with getThread(); its state must
	 * still be suspended.
	 */
	public synchronized void _resume(MxCollectorsIterator collectorIterator, MxQueueNode mxnode) {
		String METHOD_NAME = "_resume(MxCollectorsIterator, MxQueueNode)";
		DEBUG.enter(METHOD_NAME);

		assert myState == STATE_SUSPENDED;

		// set our collector iterator and the node it should be performed on
		myCollectorsIterator = collectorIterator;

		myMxQueueNode = mxnode;

		myState = STATE_RUNNING;
		notify();

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * A running thread stops only once its state is checked between collectors; a suspended one
	 * wakes and exits.
	 */
	public synchronized void _stop() {
		String METHOD_NAME = "_stop()";
		DEBUG.enter(METHOD_NAME);

		myState = STATE_STOPPED;
		notify();

		DEBUG.exit(METHOD_NAME);
	}

} // end class
