package com.hp.mx.core.automation;

import com.hp.mx.core.querymanager.datamodel.DataModelReceiver;
import com.hp.mx.core.utilities.SynchedQueue;
import com.hp.mx.core.utilities.ThreadCache;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.XEInfo;
import com.objectspace.jgl.Queue;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Listeners are kept in a two-level table: the bucket index is eventId / BUCKET_SIZE and the slot
 * inside it is eventId % BUCKET_SIZE. For example, event 123 lands in bucket 2, slot 23. Each slot
 * holds a Vector of listenerWrapper.
 */
public final class InterconnectEngine implements Runnable {
	/**
	 * Bucket width used to split event ids. Both getBucket and every slot calculation depend on
	 * it, so changing it moves every id to a different place in the table.
	 */
	static final int BUCKET_SIZE = 50;
	private static int location = 0;

	/**
	 * The one and only instance of this singleton.
	 */
	public static InterconnectEngine maEngine;
	private boolean isShutdown = false;
	private boolean isShutingdown = false;
	private Object shutdownLock = new Object();

	/**
	 * The list of classes to notify when a specified event is fired.
	 */
	private Vector listeners[][];
	/**
	 * This is a one-element out-parameter that getBucket fills with the bucket index. It is only
	 * used by sendEvent on the event thread, kept apart from bucketOf so that lookup does not
	 * share the array the synchronized methods write to.
	 */
	private int bucket[] = new int[1];
	/**
	 * The working queue of events currently being processed by the
	 * AutomationEngine.
	 */
	private SynchedQueue events = new SynchedQueue();
	private java.util.Vector forwarders = null;
	private Hashtable categories = new Hashtable();
	/**
	 * This is a one-element out-parameter that getBucket fills with the bucket index. The
	 * synchronized registration methods use it, and addEventSink reads it right after getBucket.
	 */
	private int bucketOf[] = new int[1];
	private ThreadCache dispatchThreads;

	public static com.hp.mx.utilities.DebugSubsystem interconnectEngine = null;
	static {
		interconnectEngine = DebugOutput.getDebugSubsystem("InterconnectEngine",
				"This level tracks the passing of all internal messages (java events), it can generate lots of info");
		// The static initializer creates the singleton, and the constructor stores it in maEngine
		// and starts the event thread as soon as the class loads.
		new InterconnectEngine();
	}

	/**
	 * Returns the one and only instance of this singleton.
	 */
	public static InterconnectEngine getDefaultEngine() {
		return maEngine;
	}

	/**
	 * Sets the location that reply events are compared against to detect
	 * responses to waiting requests.
	 */
	public final static void setLocation(int l) {
		location = l;
	}

	/**
	 * Creates a InterconnectEngine, initializes its variables and starts the
	 * event thread.
	 */
	private InterconnectEngine() {
		try {
			// Initialize the dispatching threadcache engine
			dispatchThreads = new ThreadCache("InterconnectEngine Event Dispatchers");
			// The cache size is fixed at 50 and setGrowAsNeeded(false) stops it growing, so at
			// most 50 listener dispatches run at once.
			dispatchThreads.setCachesize(50); // This is the total number of
																				// event dispatcher thread
																				// instances that will be
																				// cached.
			if (!XEInfo.isOnServer()) {
				dispatchThreads.setMinCacheSize(2);
			} else {
				dispatchThreads.setMinCacheSize(5); // Keep at least 5 thread
																						// instances alive for fast
																						// initial response. Extra ones
																						// can become idle and die if
																						// unused.
			}

			dispatchThreads.setGrowAsNeeded(false);
			dispatchThreads.setIdleTimeout(5000); // Idle threads not currently
																						// needed die after 5 seconds.
			dispatchThreads.initialize(); // Initialize the cache. Must
																		// do this to use the cache.
			maEngine = this;
			// This starts with 10 buckets, which covers ids 0 to 499 at 50 ids per bucket.
			// getBucket grows the outer array when a higher id arrives.
			listeners = new Vector[10][];
			new Thread(this, "InterconnectEngine").start();
		} catch (Exception e) {
			DebugOutput.log(interconnectEngine, 5,
					"Error initializing interconnect engine.");
			// If construction fails, maEngine is cleared so that initialize() can try again.
			maEngine = null;
		}
	}

	public static void initialize() {
		if (maEngine == null) {
			new InterconnectEngine();
		}
	}

	/***
	 * Shuts down the engine for processing Messages to all eventSinks.
	 */
	public void shutdown() {
		System.out.println("Shutdown ie requested ");

		isShutingdown = true;
		// The GenericEvent put here wakes the event thread if it is blocked on getItem(true), so
		// it sees isShutingdown and leaves its loop.
		events.putItem(new GenericEvent(this, 1));
		while (true) {
			// Drain the queue here so nothing else in it is dispatched
			// by the event thread.
			synchronized (shutdownLock) {
				AutomationEvent ae = (AutomationEvent) events.getItem(false);
				if (ae != null) {
					System.out.println("Shutdown with events ");

					sendEvent(ae, false);
				} else
					break;
			}
		}
	}

	/**
	 * Set's state of the InterconnectEngine to true (which indicates that it is
	 * officially closed for business)
	 */
	public void destroy() {
		System.out.println("Destroy interconnect engine");

		dispatchThreads.shutDown();
		IEWaiter.shutDown();
		dispatchThreads = null;
		isShutdown = true;
		listeners = null;
		// After destroy, getDefaultEngine returns null until initialize() builds a new engine.
		maEngine = null;
	}

	/***
	 * Diagnostic method that allows us to validate that the IE was really
	 * garbage collected when we destroy a construction.
	 */
	@Override
	public void finalize() throws java.lang.Throwable {
		super.finalize();
		System.out.println("Interconnect engine finalized ");
	}

	/**
	 * Fire an event (AutomationEvent) to an IE.
	 */
	public void fireEvent(AutomationEvent ae) {
		// Once destroy has run, events are dropped and only a stack dump is printed.
		if (!isShutdown)
			events.putItem(ae);
		else {
			System.out.println("Sending events after shutdown");
			Thread.dumpStack();
		}
	}

	/***
	 * Fire an event (AutomationEvent) to an IE and wait for its reply.
	 * 
	 * @param request
	 *          the AutomationEvent to fire
	 * @param maxWaitTime
	 *          the maximum time to wait for the reply.
	 * @return the reply, or null if none arrived or the engine is shut down.
	 */
	public AutomationEvent waitForEvent(AutomationEvent request, int maxWaitTime) {
		if (!isShutdown) {
			// The IEWaiter is created before fireEvent so a fast reply cannot arrive before anyone
			// is waiting for it.
			request.setWaitOnResponse();
			IEWaiter waitElement = new IEWaiter(request);
			fireEvent(request);
			AutomationEvent reply = waitElement.getReply(maxWaitTime);
			if (reply != null)
				return reply;
		} else {
			System.out.println("Sending events after shutdown");
			Thread.dumpStack();
		}
		return null;
	}

	public synchronized void addEventForwarder(AutomationListener ae) {
		if (forwarders == null) {
			forwarders = new Vector(5);
		}

		if (!forwarders.contains(ae)) {
			forwarders.addElement(ae);
		}
	}

	public synchronized void removeEventForwarder(AutomationListener ae) {
		if (forwarders == null || ae == null) {
			return;
		}

		forwarders.removeElement(ae);
	}

	/***
	 * Looks for a DataModelReceiver with the given model id that is registered
	 * as an eventSink for the given eventId.
	 * 
	 * @param modelId
	 *          the model id to look for
	 * @param eventId
	 *          the id for which the check is performed
	 * @return the matching DataModelReceiver, or null if there is none.
	 */
	public synchronized Object existInEventSink(int modelId, int eventId) {
		Vector list[] = getBucket(eventId, bucketOf);
		// All existInEventSink overloads share the same rule. A slot beyond the bucket's length,
		// or a null slot, means nobody is listening. Note that getBucket may still create an empty
		// bucket as a side effect.
		int slot = eventId % BUCKET_SIZE;
		DataModelReceiver existModel = null;
		if (slot < list.length && list[slot] != null) {
			Vector vect = list[slot];
			for (int i = 0; i < vect.size(); i++) {
				listenerWrapper lw = (listenerWrapper) vect.elementAt(i);
				Object curAE = lw.getListener();
				// Only DataModelReceiver listeners are considered. Other listener types are never
				// matched, even when their model id would be equal.
				if (curAE instanceof DataModelReceiver) {
					DataModelReceiver curDMR = (DataModelReceiver) curAE;
					if (curDMR.getModelId() == modelId) {
						existModel = curDMR;
						return existModel;
					}
				}
			}
		}
		return existModel;
	}
	
	/***
	 * This is a quick verification method meant to be used to test whether a
	 * AutomationListener is already registered as a eventSink for the set of
	 * eventIds it is being added for. Only DataModelReceiver listeners are
	 * matched.
	 * 
	 * @param ae
	 *          The AutomationListener added as an eventsink
	 * @param eventId
	 *          the id for which the check is performed
	 * @return true if this eventSink is aready listening for this id, false
	 *         otherwise.
	 */
	public synchronized boolean existInEventSink(AutomationListener ae, int eventId) {
		Vector list[] = getBucket(eventId, bucketOf);
		int slot = eventId % BUCKET_SIZE;
		boolean retVal = false;
		if (slot < list.length && list[slot] != null) {
			Vector vect = list[slot];
			for (int i = 0; i < vect.size(); i++) {
				listenerWrapper lw = (listenerWrapper) vect.elementAt(i);
				Object curAE = lw.getListener();
				// Matching is by identity, and only for DataModelReceiver listeners. Registering
				// any other listener twice goes unnoticed and produces duplicate deliveries.
				if (curAE instanceof DataModelReceiver) {
					if (curAE == ae) {
						retVal = true;
						return retVal;
					}
				}
			}
		}
		return retVal;
	}

	public boolean existInEventSink(String eventStr) {
		int eventId = Message.getMessageId(eventStr);
		Vector vect;
		boolean retVal = false;
		synchronized (this) {
			Vector list[] = getBucket(eventId, bucketOf);
			int slot = eventId % BUCKET_SIZE;

			if (slot < list.length && list[slot] != null) {
				vect = list[slot];

				if (vect.size() > 0)
					retVal = true;
			}
		}
		return retVal;
	}

	/***
	 * Registers an AutomationListener to receive the events with the given id.
	 * 
	 * @param ae
	 *          the listener to register
	 * @param eventId
	 *          the id of the events to receive
	 */
	public synchronized void addEventSink(AutomationListener ae, int eventId) {
		// A duplicate registration is only warned about and still added, so the listener will
		// receive each event twice.
		if (this.existInEventSink(ae, eventId)) {
			System.out.println("WARNING Re-Registering for events " + eventId + " class " + ae);
		}

		Vector list[] = getBucket(eventId, bucketOf);
		int bucketPos = bucketOf[0];
		int slot = eventId % BUCKET_SIZE;
		// The bucket starts with 10 slots and grows on demand to slot+1, up to BUCKET_SIZE. The
		// grown array must be stored back into listeners, otherwise it would be lost.
		if (slot > list.length - 1) // grow the array to compensate for
																// the new array.
		{
			Object oldData[] = list;
			list = new Vector[slot + 1];
			System.arraycopy(oldData, 0, list, 0, oldData.length);
			listeners[bucketPos] = list;
		}

		Vector vect = list[slot];
		if (vect == null) {
			vect = new Vector(5, 5);
			list[slot] = vect;
		}

		listenerWrapper w = new listenerWrapper(ae);
		vect.addElement(w);
	}

	/***
	 * Unregisters an AutomationListener from the events with the given id.
	 * 
	 * @param ae
	 *          The AutomationListener to unregister.
	 * @param eventId
	 *          the id of the events it was registered for
	 */
	public synchronized void removeEventSink(AutomationListener ae, int eventId) {
		Vector v;

		Vector list[] = getBucket(eventId, bucketOf);
		int slot = eventId % BUCKET_SIZE;
		// getBucket never returns null, so the real early exit here is when the slot lies past the
		// end of the array.
		if (list == null || list.length <= slot) // return if no one
																							// listening.
			return;

		v = list[slot];
		if (v != null) {
			for (int i = 0; i < v.size(); i++) {
				listenerWrapper lw = (listenerWrapper) v.elementAt(i);
				// Matching is by reference and removes only the first wrapper found, so one call
				// removes one duplicate registration.
				if (lw.getListener() == ae) {
					v.removeElementAt(i);
					break;
				}
			}

			// An emptied slot is reset to null, so sendEvent will send this id to the forwarders
			// instead.
			if (v.size() == 0) {
				list[slot] = null;
			}
		}
	}

	public void addEventSink(AutomationListener ae, String messageId) {
		int eventId = Message.getMessageId(messageId);
		addEventSink(ae, eventId);
	}

	public void removeEventSink(AutomationListener ae, String messageId) {
		int eventId = Message.getMessageId(messageId);
		removeEventSink(ae, eventId);
	}

	private final Vector[] getBucket(int eventId, int[] bucketOf) {
		bucketOf[0] = eventId / BUCKET_SIZE;
		int bucketPos = bucketOf[0];
		// The outer array grows to exactly bucketPos+1. A negative event id would give a negative
		// index and make the array access throw.
		if (bucketPos > listeners.length - 1) {
			Object oldData[] = listeners;
			listeners = new Vector[bucketPos + 1][];
			System.arraycopy(oldData, 0, listeners, 0, oldData.length);
			oldData = null;
		}

		Vector vect[] = listeners[bucketPos];
		if (vect == null) {
			vect = new Vector[10];
			listeners[bucketPos] = vect;
		}
		return vect;
	}

	public synchronized boolean addEventSinkForCategory(AutomationListener ae, String category) {
		IEEventCategory ec = (IEEventCategory) categories.get(category);
		if (ec == null) {
			ec = new IEEventCategory();
			categories.put(category, ec);
		}

		ec.addListener(ae);
		return true;
	}

	public synchronized boolean removeEventSinkForCategory(AutomationListener ae, String category) {
		IEEventCategory ec = (IEEventCategory) categories.get(category);
		if (ec == null) {
			return false;
		}

		ec.removeListener(ae);

		return true;
	}

	public synchronized void registerEvent(int eventId, String category) {
		IEEventCategory ec = (IEEventCategory) categories.get(category);
		if (ec == null) {
			ec = new IEEventCategory();
			categories.put(category, ec);
		}

		ec.addId(eventId);
	}

	public void registerEvent(String messageId, String category) {
		registerEvent(Message.getMessageId(messageId), category);
	}

	/**
	 * Starts the Thread. This routine does nothing, as the thread is started
	 * when the engine is created.
	 */
	public void start() {
	}

	/**
	 * Stops the Thread
	 */
	public void stop() {
		System.out.println("stop in interconnect engine");
	}

	/**
	 * The Thread's run routine. Watches the events Queue and dispatches each
	 * event to the registered listeners.
	 */
	public final void run() {
		// The while condition only covers the normal case. The check after dispatch catches a
		// shutdown requested while an event was being handled.
		while (!isShutingdown) {
			synchronized (shutdownLock) {
				// This blocking getItem runs while shutdownLock is held, so shutdown's drain can
				// only proceed after this call returns, which the wake-up event put in by shutdown
				// ensures.
				AutomationEvent ae = (AutomationEvent) events.getItem(true);
				if (ae == null)
					continue;

				sendEvent(ae, true);
			}

			// Check again to see if shutdown happened while
			// we were in this run routine.
			if (isShutingdown) {
				break;
			}
		}
	}

	private void sendEvent(AutomationEvent ae, boolean useDispatchers) {
		// Replies to local waitForEvent calls go to their waiter first, and are then dispatched to
		// the listeners like any other event.
		if (ae.getLocation() == InterconnectEngine.location && ae.getResponseToEvent()) {
			eventHasArrived(ae);
		}

		int eventId = ae.getEventId();

		Vector list[] = getBucket(eventId, bucket);
		int slot = eventId % BUCKET_SIZE;

		if (slot <= list.length - 1) {
			Vector v = list[slot];
			if (v != null) {
				// The listener list is walked under the engine lock so registrations cannot change
				// it during enumeration. Each listener's failure is caught separately so one bad
				// listener does not stop delivery to the others.
				synchronized (this) {
					Enumeration vals = v.elements();
					while (vals.hasMoreElements()) {
						try {
							listenerWrapper lw = (listenerWrapper) vals.nextElement();
							lw.addEvent(ae, useDispatchers);
						} catch (Throwable t) {
							System.out.println("handled IE send event exception ");
							t.printStackTrace();
						}
					}
				}
			} else {
				// Events with no registered listener go to the forwarders instead.
				forwardEvent(ae);
			}
		} else {
			forwardEvent(ae);
		}
	}

	public final void forwardEvent(AutomationEvent ae) {
		if (forwarders == null || forwarders.size() == 0) {
			// The log line is written at level 1 but is guarded by a check at level 5.
			if (interconnectEngine.check(5)) {
				DebugOutput.log(interconnectEngine, 1, "Forwarding event: no forwarders " + ae);
			}
		} else {
			Enumeration e = forwarders.elements();
			while (e.hasMoreElements()) {
				AutomationListener al = (AutomationListener) e.nextElement();
				al.eventOccurred(ae);
			}
		}
	}

	private final void eventHasArrived(AutomationEvent response) {
		if (interconnectEngine.check(5))
			DebugOutput.log(interconnectEngine, 5, "WaitForEvent arrived:" + response.getLocation()
					+ " " + response.getSourceEventId() + " " + response.getEventId());

		IEWaiter.eventHasArrived(response);
	}

	/***
	 * This classs contains the logic for handling threaded events on the
	 * AutomationListener sink.
	 */
	private final class listenerWrapper implements Runnable {
		/**
		 * This is the per-listener inbound queue, used only when events are dispatched through the
		 * thread cache.
		 */
		Queue eventsInBound = new Queue();
		AutomationListener listener;
		boolean isRunning = false;
		boolean isConstruction = false;
		Object runSynchObj = new Integer(0);

		public listenerWrapper(AutomationListener listener) {
			this.listener = listener;
			// Construction listeners are always called directly on the calling thread, so their
			// events keep the order in which they were fired.
			if (listener instanceof ConstructionWrapper.baseEventListener) {
				isConstruction = true; // Treat construction as a special
																// case, so events fire in order.
			}
		}

		public AutomationListener getListener() {
			return listener;
		}

		/***
		 * The method for adding an AutomationEvent to go to the listener.
		 * 
		 * @param ae
		 */
		public void addEvent(AutomationEvent ae, boolean useDispatchers) {
			if (!useDispatchers || isConstruction) {
				listener.eventOccurred(ae);
				return;
			}
			eventsInBound.push(ae);
			needToRun();
		}

		public void needToRun() {
			// isRunning ensures each wrapper has at most one dispatcher thread, which keeps
			// delivery to one listener in order.
			synchronized (runSynchObj) {
				if (isRunning == false) {
					isRunning = true;
					dispatchThreads.getThread(this, true);
				}
			}
		}

		/***
		 * This is the threaded run method used to actually dispatch the events to
		 * the consumer listeners. If the eventsInBound queue is empty then we
		 * exit and release the thread back to whatever cachePool it came from.
		 * Once exited the needToRun method can start it back up if another event is
		 * so added.
		 */
		public void run() {
			while (true) {
				synchronized (runSynchObj) {
					// The empty check and the clearing of isRunning happen together under
					// runSynchObj, so an event pushed by needToRun is either seen here or starts a
					// new thread.
					if (eventsInBound.size() == 0) {
						isRunning = false;
						return;
					}
				}

				try {
					AutomationEvent event = (AutomationEvent) eventsInBound.pop();
					listener.eventOccurred(event);
				} catch (Exception ex) {
					DebugOutput.log(interconnectEngine, 5, "\tlistenerWrapper.run. error " + ex);
					ex.printStackTrace();
				}
			}
		}

		/**
		 * @see java.lang.Object#equals(Object)
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof listenerWrapper) {
				listenerWrapper lw = (listenerWrapper) obj;
				// A wrapper compares equal both to another wrapper and to the bare listener it
				// wraps.
				if (lw.listener.equals(listener))
					return true;
				else
					return false;
			} else if (obj instanceof AutomationListener) {
				AutomationListener l = (AutomationListener) obj;
				if (l.equals(listener))
					return true;
				else
					return false;
			} else
				return false;
		}
	}
}
