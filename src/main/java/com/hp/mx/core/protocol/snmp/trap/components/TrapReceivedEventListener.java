/*
 * Automation component that, once given a Construction, registers as an event sink for event id 24
 * and remembers the last event it received. Each eventOccurred first clears the stored event and
 * flag, then keeps the event as a TrapReceivedEvent only when its id is 24. determineOutputState
 * therefore reports whether the last event seen had that id, and destroy removes the same
 * registration.
 */
package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.Construction;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.protocol.snmp.trap.TrapReceivedEvent;

import java.io.Serializable;

public class TrapReceivedEventListener extends ManagementAutomatableAdapter implements Serializable,
AutomationListener {

    private String trapData;
    private TrapReceivedEvent trapEvent;
    boolean isATrapEvent = false;

    public String ComponentName() {
        return new String("TrapReceivedEventListener");
    }

    public boolean determineOutputState(boolean comingFromPath) {
        // Ignores comingFromPath, so the result depends only on the last event received.
        return isATrapEvent;
    }
    
    public void destroy() {
        // Remove subscription as a possible event sink.
        getConstruction().removeEventSink(this, 24);
    }
    
    /**
     * Reads from the stored event, so it throws NullPointerException when no id 24 event has
     * arrived or when the last event had another id.
     */
    public String getTrapData() {
        return trapEvent.getTrapData();
    }
    
    public AutomationEvent getTrapEvent() {
        return trapEvent;
    }
    
    public void setConstruction(Construction construction) {
        super.setConstruction(construction);
        
        // Registration needs the construction set by the super call first, and destroy must use
        // the same id 24 to undo it.
        getConstruction().addEventSink(this, 24);
    }
    
    public void eventOccurred(AutomationEvent event) {
        trapEvent = null;
        isATrapEvent = false;
        // The cast relies on every id 24 event being a TrapReceivedEvent.
        if (event.getEventId() == 24) {
            trapEvent = (TrapReceivedEvent) event;
            isATrapEvent = true;
        }
    }
    
    public void start() {
        super.start();
    }
    
    public void stop() {
        super.stop();
        trapData = null;
    }
}
