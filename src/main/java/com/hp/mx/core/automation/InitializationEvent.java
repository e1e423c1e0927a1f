package com.hp.mx.core.automation;

/**
 * Automation event signalling initialization.
 */
public class InitializationEvent extends AutomationEvent {

    /**
     * Constructor for creating an InitializationEvent.
     * @param source The initialize event source
     */
    public InitializationEvent(Object source) {
        super(source);
    }

    /**
     * Retrieve id of an event. Static value of 13.
     * @return 13
     */
    public int getEventId() {
        // Every InitializationEvent has the fixed id 13, whatever its source.
        return 13;
    }
}
