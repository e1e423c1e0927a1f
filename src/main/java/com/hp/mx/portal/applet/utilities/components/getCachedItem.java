/*
 * Automation component that, when asked for its output state, passes the stored request to a
 * getCachedItemJob run through Runnable2.runThis and reports true at once, without waiting for the
 * cache reply.
 */
package com.hp.mx.portal.applet.utilities.components;

import com.hp.mx.core.automation.Construction;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.utilities.Runnable2;

/**
 * <p><b>getCachedItem</b> calls getCachedItemJob which gets item from server cache.</p>
 *
 */
public class getCachedItem extends ManagementAutomatableAdapter {
	/**
	 * Request set by setEvent; it must be set before determineOutputState, since the job reads its
	 * data and session.
	 */
	transient NetAutomationEventRequest event;
	public getCachedItem() {
	}
	public String ComponentName() {
		return new String("getCachedItem");
	}
	public void destroy() {
	}
	public void setEvent(NetAutomationEventRequest nae) {
		event = nae;
	}  
	public void setConstruction(Construction construction) {
		super.setConstruction(construction); 
	}  
	public boolean determineOutputState(boolean comingFromPath) {
		Runnable2.runThis (new getCachedItemJob(event));
		return true;
	}
}
