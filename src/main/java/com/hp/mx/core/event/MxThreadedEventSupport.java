package com.hp.mx.core.event;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Adds threaded event dispatching to the event dispatching supported
 * by its superclass MxEventSupport.
 */
public class MxThreadedEventSupport extends MxEventSupport {
    private static final String TRACER_NAME = "MxThreadedEventSupport";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	private List myEventList; // collection of MxEvent objects
	private Thread myInternalThread;
	private volatile boolean myStopThread;

	
	// Internal class
	private class InternalThread extends Thread {
		public void run() {
            runNotification();
		}
	}

	/**
	 * Creates the event queue and starts the daemon notification thread.
	 */
	public MxThreadedEventSupport() {
        String METHOD_NAME = "MxThreadedEventSupport()";
        DEBUG.enter(METHOD_NAME);
		// The list is synchronised, but iteration in runNotification still needs the explicit lock
		// on this list, which is also the wait and notify monitor.
		myEventList = Collections.synchronizedList(new LinkedList());

		myInternalThread = new InternalThread();
		myInternalThread.setName("MxThreadedEventSupport.InternalThread");
		// As a daemon the thread does not keep the JVM alive; events still queued at exit are
		// never delivered.
		myInternalThread.setDaemon(true);
		myInternalThread.start();
        DEBUG.exit(METHOD_NAME);
	}

	/* (non-Javadoc)
	 * @see com.hp.mx.core.event.MxEventDispatcher#dispatchEvent(com.hp.mx.core.event.MxEvent)
	 */
	public void dispatchEvent(MxEvent event) {
        String METHOD_NAME = "dispatchEvent(MxEvent)";
        DEBUG.enter(METHOD_NAME);
		synchronized (myEventList) {
			myEventList.add(event);
            DEBUG.log("Added event to list.");
			// Must be inside the same lock as add so the waiting thread cannot miss the wakeup
			// between its isEmpty check and wait.
			myEventList.notifyAll();
            DEBUG.log("Notified all EventList threads.");
		}
        DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Dispatches the event synchronously on the calling thread.
	 */
	public void dispatchEventAndWait(MxEvent event) {
        String METHOD_NAME = "dispatchEventAndWait(MxEvent)";
        DEBUG.enter(METHOD_NAME);
        // Calls the superclass directly, skipping the queue, so this event may reach listeners
        // before events queued earlier.
        super.dispatchEvent(event);
        DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Waits for queued events and notifies the listeners until stopped.
	 */
	private void runNotification() {
		try {
			while (!myStopThread) {
				try {

					synchronized (myEventList) {
						// The loop guards against spurious wakeups and rechecks the stop flag set
						// by stopThread.
						while (myEventList.isEmpty() && ! myStopThread) {
							myEventList.wait();
						}
						
						// check stop flag
						if (myStopThread) {
                            DEBUG.log(
                                Thread.currentThread().getName() + ": Abort thread.");
							return;
						}
						
						// Send all events out to listeners
                        DEBUG.log(
                            "Processing event list in thread: "
                                + Thread.currentThread().getName());
						Iterator iter = myEventList.iterator();
						while (iter.hasNext()) {
							MxEvent event = (MxEvent) iter.next();
							// Each event is removed before notification, so a listener that throws
							// does not cause that event to be delivered again.
							iter.remove();
							// Listeners run while the list lock is held, so dispatchEvent callers
							// block until the whole batch has been delivered.
							notifyListeners(event);
						}
					}
				} catch (NullPointerException ex) {
					ex.printStackTrace();
				}
			}
		} catch (InterruptedException e) {
			myInternalThread.interrupt();
		}
	}

	/**
	 * Signals the notification thread to stop and interrupts it.
	 */
	public void stopThread() {
        String METHOD_NAME = "stopThread()";
        DEBUG.enter(METHOD_NAME);
		// The flag is set before the interrupt so the thread sees it whether it is waiting or
		// between checks.
		myStopThread = true;
		myInternalThread.interrupt();
        DEBUG.exit(METHOD_NAME);
	}
}
