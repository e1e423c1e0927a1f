package com.hp.mx.portal.menu.components;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.menu.MenuApi;
import com.hp.mx.portal.menu.UIMenu;
import com.hp.mx.portal.session.UserSession;

/**
 * Creates a menu for the current session and send it back to the session
 *
 */
public class MenuGenerator extends ManagementAutomatableAdapter
{

    NetAutomationEventRequest event;

    public String ComponentName()
    {
        return new String("MenuGenerator");
    }

    public void setEvent(NetAutomationEventRequest nae)
    {
        event = nae;
    }

    public void destroy()
    {
    }

    public boolean determineOutputState(boolean comingFromPath)
    {

        // Get the menu from the menu generator
        String language;
        MxUser user;
        UserSession session = null;
        try
        {
            // A null event or session throws here and is caught below, giving the English, no-user
            // menu.
            session = event.getSession();
            // If getUser throws after the language was read, the language is still replaced with
            // "en".
            language = session.getLanguage();
            user = session.getUser();
        }
        catch (Exception e)
        {
            // Fall back to English and no user if the session data is unavailable
            language = "en";
            user = null;
        }

        UIMenu menu;

        // Without a user the menu is built from the language alone; with a user the session is
        // passed too.
        if (user == null)
        {
            menu = MenuApi.GetMenu(language);
        }
        else
        {
            menu = MenuApi.GetMenu(language, user, session);
        }

        // Reply event type 19 carries the generated menu
        NetAutomationEvent nae = 
                    new NetAutomationEventReply(this, 19, menu, event, null);
        // The reply is fired even when the event was null, with a null request attached.
        InterconnectEngine.maEngine.fireEvent(nae);

        return true;
    }
}
