/*
 * Carries raw trap text as an automation event with a fixed event id; markAsResend tags that text
 * by putting an isResend line in front.
 */
package com.hp.mx.core.protocol.snmp.trap;

import com.hp.mx.core.automation.AutomationEvent;

public class TrapReceivedEvent extends AutomationEvent{
    String trapData;

    public TrapReceivedEvent(Object source, String data) {
        super(source);
        trapData=data;
    }

    public int getEventId() {
        return 24;
    }

    public String getTrapData(){
        return trapData;
    }

    public void markAsResend(){
        // The containment check stops repeated calls from adding a second marker.
        if ( trapData.indexOf("isResend=")==-1 )
            trapData = "isResend=yes\n" + trapData;
    }

}
