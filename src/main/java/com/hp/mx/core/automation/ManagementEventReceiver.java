package com.hp.mx.core.automation;

/***
 * Base class for management automatables that receive events.
 */
public abstract class ManagementEventReceiver extends ManagementAutomatableAdapter {
	/***
	 * Does nothing in this base class.
	 * 
	 * @param al
	 *          the listener
	 * @param category
	 *          the event category
	 */
	public void addEventSink(AutomationListener al, int category) {
	}
}
