/*
 * Listens for event id 13, adding the sink in registerEvents and removing it in deRegisterEvents.
 * Receiving the event does nothing, and determineOutputState always returns true.
 */
package com.hp.mx.core.automation.components;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;

public class InitializationEventListener extends ManagementAutomatableAdapter implements AutomationListener {
    static final long serialVersionUID = 149146611135715561L;
    
    public String ComponentName() {
        return new String("InitializationEventListener");
    }

    public void destroy() {
    }

    public boolean determineOutputState(boolean comingFromPath) {
        return true;
    }

    public void eventOccurred( AutomationEvent e ) {
    }

    public void registerEvents() {
	    addEventSink(this,13);	
    }

    public void deRegisterEvents() {
	    removeEventSink(this,13);	
    }
}
