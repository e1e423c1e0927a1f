package com.hp.mx.core.automation;

import com.hp.mx.core.automation.appletsupport.client.NetEventHandlerClient;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * With the "one way" Interconnect Engine, there is a waiting room where
 * threads can wait.
 */

public final class IEWaiter {

/**
 * This is the static hashtable which contains all events that are being waited on.
 */

 public static Hashtable waiters = new Hashtable(5);

/**
 * This is a flag for whether the engine is shutting down.
 */



 private boolean shuttingDown = false;

/**
 * Here is the Event that we are waiting for a reply from.
 */

 AutomationEvent beingWaitedFor;

/**
 * Response event from above event.
 */

 AutomationEvent outboundReply;


/**
 * Construct a new IE Waiter, and add it to the list of waiting events.
 * @param waitingItem The AutomationEvent that we are waiting for.
 */

   public IEWaiter(AutomationEvent waitingItem) {
       // Waiters are keyed by the event identifier, so a second waiter for the same identifier
       // replaces the first in the table.
       waiters.put(new Integer(waitingItem.getEventIdentifier()),this);
       beingWaitedFor = waitingItem;
       outboundReply = null;
   }



/**
 * Let all the objects that are waiting know that the engine is shutting down.
 * We set their shutdown flags and clear the list of waiters.
 */
public static void shutDown() {
        IEWaiter anyWaiter = null;
        // Every waiter is flagged before the table is cleared; a thread waiting on a
        // NetAutomationEvent sees the flag on its next pass, within about 1 s.
        if (waiters.size() > 0) {
            Enumeration e = waiters.elements();
            while(e.hasMoreElements()) {
                IEWaiter waiterTmp = (IEWaiter) e.nextElement();
                waiterTmp.setShuttingDown();
                if (anyWaiter == null) {
                    anyWaiter = waiterTmp;
                }
            }
        }
        waiters.clear();
}

/**
 * An event has arrived.  See if we have a waiter for it.
 * If the replied event is found, then the
 * waiter's reply is set, waiting threads are notified, and the waiter
 * is removed from the list.
 *
 * @param response The reply event that has been received.
 */

public static void  eventHasArrived(AutomationEvent response) {
        // A reply finds its waiter through the identifier of the event it answers, the key stored
        // by the constructor.
        IEWaiter waiter = (IEWaiter) waiters.get(new Integer(response.getSourceEventId()));

        if (waiter != null) {
              waiter.setReply(response);
              // The entry is removed only after the reply is set, so the waiting thread can
              // already return before removal.
              waiters.remove(new Integer(response.getSourceEventId()));
              }
}

/**
 * Mark this waiter as shutting down.
 */
public void setShuttingDown() {
    this.shuttingDown = true;
}

/**
 * Let waiting objects know whether the engine is shutting down.
 * @return Boolean representing whether or not event manager is shutting down.
 */
public boolean getIsShutdown() {
    return shuttingDown;
}




/**
 * Acquire a reference to the waiting for event.
 * We need to know this in order ro determine where the reply went to.
 * @return AutomationEvent this manager is waiting for.
 */

    public AutomationEvent getWaitedFor() {
        return beingWaitedFor;
    }

/**
 * Set the reply of a waiting object (AutomationEvent). Notifies all objects waiting.
 * @param reply AutomationEvent to set the reply to.
 */
    public  synchronized void setReply(AutomationEvent reply) {
        outboundReply = reply;
	// notifyAll wakes the thread blocked in getReply before its timed wait runs out.
	notifyAll();
    }

/**
 * The waiter logic for the replied event.  This request causes the requesting
 * thread to wait until a request has arrived.
 * @param maxWaitTime The maximum amount of time to wait for the event
 * (in millis.), 0 will wait indefinitely.
 * @return An automation event which was set.<br>
 * @see com.hp.mx.core.automation.AutomationEvent
 */

	public   synchronized AutomationEvent getReply(int maxWaitTime) {
	   long lastTime = System.currentTimeMillis();
		// For example, maxWaitTime 5000 started at t=1000 sets the deadline to t=6000; with 0 the
		// deadline is never checked.
		long waitingTill = lastTime + maxWaitTime;
		boolean done = false;
		// Waking every 250 ms, or 1000 ms for network events, rechecks the deadline and the
		// shutdown flags even when no notify comes.
		int waitTime = 250;

	while (outboundReply == null && done == false) {
		try {
			if (beingWaitedFor instanceof NetAutomationEvent) {
		  			waitTime = 1000;
		  			if ( getIsShutdown() ||
          			NetEventHandlerClient.isClientLogout()) {
	 		  			System.out.println("not waiting, Interconnect Engine is shutting down.");
	     	  			done = true;
                        continue;
          			   }
			}


			// The deadline is checked only between waits, so the call may return up to one wait
			// period after maxWaitTime.
			if (maxWaitTime != 0 && (System.currentTimeMillis() > waitingTill)){
		   		done = true;
		   		continue;
				}

			wait(waitTime);

                            }
		        catch (Exception e) {
			    // An interrupt is printed and the loop continues, so interruption never ends the
			    // wait.
			    System.out.println("IEWaiter received "+ e);
				}
	        }
	    // Returns null when the wait ended by timeout or shutdown.
	    return outboundReply;
    }



}
