/*
 * Fetches a cache entry on demand by sending its key in a network automation request event and
 * blocking for the reply, whose data becomes the returned value.
 */
package com.hp.mx.portal.applet.baseapplet;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.utilities.cache.CachedItemLoader;

import java.io.Serializable;

/**
 * The <code>AppletCachedItemLoader</code> class is a part of the cache.
 * It requests a cached item through an automation event and waits for the reply.
 */
class AppletCachedItemLoader implements CachedItemLoader{

    Object replyObject;

    public AppletCachedItemLoader() {
    }

    /**
     * Synchronized, so one loader sends one request at a time. The key must be Serializable, or
     * the cast throws ClassCastException.
     */
    public synchronized Object get(Object key) {
        NetAutomationEventRequest rm =
            new NetAutomationEventRequest(this, "compaq.appletItemCacherRequest",
                                          (Serializable)key);
        AutomationEvent e = (AutomationEvent)rm;
        // Waits up to 120000 ms, which is two minutes. A null reply makes get return null instead
        // of a value.
        AutomationEvent replyEvent= (AutomationEvent)InterconnectEngine.maEngine.waitForEvent(e, 120000);
        if(replyEvent != null){
            NetAutomationEvent netReplyEvent = (NetAutomationEvent)replyEvent;
            replyObject = (Object)netReplyEvent.getData();
            return replyObject;
        }else{
            return null;
        }
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }
}
