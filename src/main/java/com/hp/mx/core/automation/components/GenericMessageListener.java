/*
 * Waits for one automation event, chosen by a numeric msgId or by a messageId name resolved
 * through Message.getMessageId. It keeps the most recent event received so other components can
 * read it through getEvent or getEventData. registerEvents and deRegisterEvents add and remove the
 * event sink. start and stop hook construction start and end, and the stored event is cleared when
 * a construction completes. determineOutputState always returns true.
 */
package com.hp.mx.core.automation.components;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.ConstructionStateListener;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.Message;

public class GenericMessageListener extends ManagementAutomatableAdapter implements AutomationListener, ConstructionStateListener {
    static final long serialVersionUID = 3261784115969580728L;
    int msgId;
    String messageId;

	/**
	 * Handed to the construction in registerEvents.
	 */
	boolean canCombineEvents = false;
    /**
     * Transient, so the last event is not serialized with the component.
     */
    transient AutomationEvent event;

    public String ComponentName() {
      return new String("GenericMessageListener");
    }

    public void start() {
        try {
            getConstruction().addConstructionStart(this);
            getConstruction().addConstructionEnd(this);
        } catch (Throwable e) {
            System.out.println("in DefaultDeviceAutomationTask - attempt to add construction start/end listeners already set.");
        }
        super.start();
    }
    public void stop() {
        getConstruction().removeConstructionStart(this);
        getConstruction().removeConstructionEnd(this);
        super.stop();
    }
    public void constructionStarting(ConstructionStateEvent cse) {
    }
    
    public void constructionCompleted(ConstructionStateEvent cse) {
      event=null;
    }

    public AutomationEvent getEvent() {
      return event;
    }


	public boolean getCanCombineEvents() {
		return canCombineEvents;
	}
	public void setCanCombineEvents(boolean b) {
		canCombineEvents = b;
	}

	public Object getEventData() {
	  // Casts the stored event, so a null event throws NullPointerException and a non-GenericEvent
	  // throws ClassCastException.
	  return ((GenericEvent)event).getData();
	}

    public String GetDebugInfo() {
	    return new StringBuffer().append("MessageID:").append(messageId).append("(").append(msgId).append(")").toString();
    }

    public void setMessageId(String id) {
	  messageId = id;
    }
    public String getMessageId() {
	  return messageId;
    }

    public void setEventId(int id) {
	  msgId = id;
    }

    public int getEventId() {
	  return msgId;
    }
    public void destroy() {
    }

    public boolean determineOutputState( boolean comingFromPath ) {
      return true;
    }


    public void registerEvents() {

      getConstruction().setCanCombineEvents(canCombineEvents);

		// A numeric id wins. With msgId 7 the sink is added for 7 and messageId is ignored. After
		// a name lookup succeeds once, msgId is non-zero, so later calls reuse it without another
		// lookup.
		if (msgId != 0) {
	      addEventSink(this,msgId);
		  return;
        }
		msgId = 0;

		// do not register if no message id or event id..
        // system will complain when the construction
        // is used.. the dcn will stay active.. odd..
        //
		if (messageId == null) return;
        // An IllegalStateException from the lookup leaves msgId at 0 and adds no sink.
        try {
		  msgId = Message.getMessageId(messageId);
	      addEventSink(this,msgId);
        } catch (IllegalStateException ise ) {
          // unknown message id: do not register
        }
		
    }

    public void deRegisterEvents() {
        // Removes whatever msgId holds, which is 0 if registration never happened.
        removeEventSink(this, msgId);
    }

    public void eventOccurred(AutomationEvent e) {
	  this.event = e;
    }
}
