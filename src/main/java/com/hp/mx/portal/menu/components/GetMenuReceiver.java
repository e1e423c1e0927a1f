/*
 * Acts as an automation event sink that registers itself once its construction is set, then
 * overwrites the held request with each delivered event for callers to read through getEvent.
 */
package com.hp.mx.portal.menu.components;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.Construction;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEventRequest;

/**
 *
 * This class gets the menu request and stores the request on the object.
 *
 */
public class GetMenuReceiver extends ManagementAutomatableAdapter implements AutomationListener
{

    /**
     * Null until the first event arrives, and replaced by every later one, so only the most recent
     * request is kept.
     */
    NetAutomationEventRequest event;

    public String ComponentName()
    {
        return new String("GetMenuReceiver");
    }

    public void destroy()
    {
    }

    // Register for the menu request event (type 18)
    public void setConstruction(Construction construction)
    {
        super.setConstruction(construction);
        getConstruction().addEventSink(this, 18);
    }

    /**
     * Always reports true, whether or not a request has arrived.
     */
    public boolean determineOutputState(boolean comingFromPath)
    {
        return true;
    }

    public void eventOccurred(AutomationEvent e)
    {
        try
        {
            event = (NetAutomationEventRequest) e;
        }
        catch (ClassCastException cce)
        {
            // An event that is not a request clears any earlier request, so getEvent returns null
            // afterwards.
            event = null;
        }
    }

    public NetAutomationEventRequest getEvent()
    {
        return event;
    }
}
