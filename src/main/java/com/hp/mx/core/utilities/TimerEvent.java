/*
 * Timer event delivered to TimerListener.timerTriggered; it always reports event id 2.
 */
package com.hp.mx.core.utilities;

import com.hp.mx.core.automation.AutomationEvent;

public class TimerEvent extends AutomationEvent {

    public TimerEvent(Object source) {
        super(source);
    }

    public int getEventId() {
        return 2;
    }
    
}
