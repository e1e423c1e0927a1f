package com.hp.mx.core.automation;

import java.io.Serializable;

/**
 * This is simple subclass of the GenericEvent that allows for a reply automation event.
 */
public class GenericReplyEvent extends GenericEvent implements Serializable {

    /**
     * Constructor that allows you to set the response to another event information.
     * @param source Event source object.
     * @param messageIdStr String representing the message id.
     * @param requestingEvent AutomationEvent that caused this GenericReplyEvent to be fired.
     * @param data Reply data.
     */
    public GenericReplyEvent(Object source, String messageIdStr, AutomationEvent requestingEvent, Object data) {
        super(source, messageIdStr, data);
        // Links this reply to the requesting event, and IEWaiter.eventHasArrived matches a waiter
        // by the source event id of the reply.
        this.responseTo(requestingEvent);
    }

}
