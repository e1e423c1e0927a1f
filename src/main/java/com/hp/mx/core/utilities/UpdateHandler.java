/*
 * Broadcasts one object to every registered UpdateListener via itemAdded, in registration order.
 */
package com.hp.mx.core.utilities;

import java.util.Enumeration;
import java.util.Vector;

public final class UpdateHandler  {
	
	Vector listenerList = new Vector();
	
	public UpdateHandler() {
		
	}

	/**
	 * Duplicates are allowed; a listener added twice is notified twice and needs two removals.
	 */
	public void addListener(UpdateListener b) {
		listenerList.addElement(b);
	}
	
	public void removeListener(UpdateListener b) {
		listenerList.removeElement(b);
	}
	
	public void notifyListeners(Object broadcast) {
		UpdateListener b;
		Enumeration e = listenerList.elements();
		while (e.hasMoreElements()) {
			b = (UpdateListener) e.nextElement();
			b.itemAdded(broadcast);
		}
	}
}
