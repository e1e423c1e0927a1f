/*
 * Hands objects between threads under this object's monitor: putItem adds an item and wakes every
 * waiter, and getItem waits while the queue is empty or returns null at once.
 */
package com.hp.mx.core.utilities;

import com.objectspace.jgl.Queue;

public class SynchedQueue {
	protected Queue items; 
	
	public SynchedQueue() {
		super();
		items=new Queue();
	}
	public synchronized Object getItem(boolean wait) {
		Object retValue;
		// The loop rechecks after each wake-up because another waiter may already have taken the
		// item.
		while (items.isEmpty()) {
			try  {
				if (wait == true)
					this.wait();
				else
					return null;
			} catch (Exception e) {};
		}
		retValue=items.pop();
		return retValue;
	}
	
	public synchronized void putItem(Object item) {
		items.push(item);
		notifyAll();
	}
}
