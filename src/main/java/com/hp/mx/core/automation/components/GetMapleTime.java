/*
 * Answers a request with the current time on the server. setEvent stores the incoming
 * NetAutomationEventRequest. determineOutputState then fires a NetAutomationEventReply named
 * compaq.mapleTimeResponse whose data is a Vector holding the current Date followed by the default
 * TimeZone, and clears the stored request.
 */
package com.hp.mx.core.automation.components;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;

import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class GetMapleTime extends ManagementAutomatableAdapter {
    static final long serialVersionUID = 3352692758379217089L;

    NetAutomationEventRequest request;

    public String ComponentName() {
        return new String("GetMapleTime");
    }


    public void destroy() {
    }

    public void start() {
        super.start();
    }

    public void stop() {
        super.stop();
    }

    public void setEvent(Object o) {
        // The argument is cast, so anything other than a NetAutomationEventRequest throws
        // ClassCastException.
        request = (NetAutomationEventRequest) o;
    }
    
    public boolean determineOutputState(boolean comingFromPath) {
        Vector data = new Vector();
        Date now = new Date();
        // The data vector holds the Date at index 0 and the TimeZone at index 1.
        data.addElement( now );

        TimeZone tz = TimeZone.getDefault();
        data.addElement( tz );

         NetAutomationEvent nae = new NetAutomationEventReply(this,
            "compaq.mapleTimeResponse",
            data,
            request,
            null );
        // The reply is built against the stored request, which is cleared afterwards, so a second
        // evaluation without a new setEvent passes null.
        InterconnectEngine.maEngine.fireEvent(nae);
        // get rid of reference
        request = null;
        return true;
    }
}
