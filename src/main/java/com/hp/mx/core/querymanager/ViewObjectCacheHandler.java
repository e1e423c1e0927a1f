/*
 * Turns a cached ViewContext into its built WbemTableModel for the session passed as xtra; if
 * either cast fails, the value comes back unchanged.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.utilities.cache.ItemCacheHandler;
import com.hp.mx.portal.session.UserSession;

public class ViewObjectCacheHandler implements ItemCacheHandler
{
    public Object transformObject(Object value, Object xtra)
    {
        try
        {
            UserSession session = (UserSession)xtra;
            ViewContext vc = (ViewContext) value;
            return vc.build(session);
        }
        catch (ClassCastException cce)
        {
            return value;
        }     
    }
}
