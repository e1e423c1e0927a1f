/*
 * Answers a request for a cached item: the request's data carries the cache name and item key, the
 * named ItemCacher is looked up, and the item found is sent back as a reply event tied to the
 * original request. The reply is always fired, even when no cache matches.
 */
package com.hp.mx.portal.applet.utilities.components;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.utilities.cache.ItemCacher;
import com.hp.mx.portal.applet.baseapplet.AppletCacheKeyObj;

import java.io.Serializable;

final  class getCachedItemJob implements Runnable {
	NetAutomationEventRequest event;
	public getCachedItemJob (NetAutomationEventRequest request) {
		event = request;
	}

    public void run() {
		// The request data must be an AppletCacheKeyObj, or this cast throws and no reply is sent.
		AppletCacheKeyObj key = (AppletCacheKeyObj)event.getData();
		String cacheName = key.getCacheName();
		ItemCacher cache = ItemCacher.findCache(cacheName);

		Object data = null;
		// With no cache of that name, data stays null and the reply carries null.
		if (cache != null) {
			data = cache.getItem(key.getKey(), event.getSession());
		}
		// The item must be Serializable to travel in the reply; a null item passes the cast.
		NetAutomationEvent nae = new NetAutomationEventReply(this, "compaq.appletItemCacherResponse", (Serializable) data, event, null);
		InterconnectEngine.maEngine.fireEvent(nae);
    }
}
