/*
 * Fires a RedwoodGenericEvent through the shared engine when its output state is evaluated with a
 * true result and an event source string has been set. The string is the event's message id. The
 * listener and registration methods do nothing.
 */
package com.hp.clustermonitor.mam.mammanager.automation;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;

/**
 * Fires a RedwoodGenericEvent for the configured event source when reached from a path.
 */
public class GenericEventSource extends ManagementAutomatableAdapter implements AutomationListener {
	private String eventSource = null;

	public String ComponentName() {
		return new String ("GenericEventSource");
	}
	
	public void destroy() {
	}
	
	public boolean determineOutputState(boolean results){
		if (results){ 
			if (eventSource != null) {
				RedwoodGenericEvent rge = new RedwoodGenericEvent(this,eventSource);
				InterconnectEngine.maEngine.fireEvent(rge);	
			}
			

		}
		// Returns true whether or not an event was fired, so a false input and an unset source
		// look the same to the caller.
		return true;
	}

	public void eventOccurred(
		AutomationEvent automationEvent) {
	}
			
	public void registerEvents() {
	
	}

public void deRegisterEvents() 
{
}

public String getEventSource() 
{
    return eventSource;
}

public void setEventSource(String envtsrce) 
{
	eventSource = envtsrce;
}
}
