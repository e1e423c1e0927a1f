package com.hp.mx.core.automation;

import java.io.Serializable;

/**
 * The generic event class is used within the IE Automation Engine for many purposes.
 * Every automation event needs to have an id.  This is useful as
 * a way to identify different types of events without having to know the precise event
 * type and to type cast.
 * <p>
 * Events can be identified either by an integer id, or by a registered message
 * name, in which case the constructor taking a string argument looks up the
 * number automatically.
 */
public class GenericEvent extends AutomationEvent implements Serializable {
    static final long serialVersionUID = 5616314655366547869L;
     private int msgId;
     /**
      * This stays empty when the event is built from an integer id.
      */
     private String regMsgId = "";

/**
 * Create a new generic automation event with an integer message id.
 */
    public GenericEvent(Object source, int messageId) {
        super(source);
        msgId = messageId;
    }

/**
 * Create a new generic automation event.  The generic
 * event internals change the input message id which is a string into an
 * integer, for more efficient processing.  Unknown ids map to 0.
 */
    public GenericEvent(Object source, String messageIdStr) {
        super(source);
        regMsgId = messageIdStr;
        try {
         // An IllegalStateException from the lookup maps the event to id 0, so unregistered names
         // all share id 0.
         msgId = Message.getMessageId(messageIdStr);
        } catch(IllegalStateException ise) {
            msgId = 0;
        }
    }




/**
 * Create a new generic automation event with an integer message id and data.
 */
    public GenericEvent(Object source, int messageId, Object data) {
        super(source, data);
        msgId = messageId;
    }


/**
 * Create a new generic automation event with data.
 * This automatically converts the message id
 * (which it gets as a string)
 * from a string into an integer for runtime processing.  Unknown ids map to 0.
 */
    public GenericEvent(Object source, String messageId, Object data) {
        super(source, data);
	regMsgId = messageId;
        try {
         // Same lookup as the string constructor: an unknown name yields id 0, while regMsgId
         // keeps the original string.
         msgId = Message.getMessageId(messageId);
        } catch(IllegalStateException ise) {
            msgId = 0;
        }
    }



   /**
    * Acquire the identifier of the event which uniquely identifies this generic event
    * from other events.
    */
    public int getEventId() {
	return msgId;
    }


/**
 * Acquire the message identifier as a string.
 */

    public String getRegisteredMessageId() {
	return regMsgId;
    }



}
