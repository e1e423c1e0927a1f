/*
 * Turns a cached ViewContext into its built form for the given session; if either argument has the
 * wrong type, the value is returned unchanged.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.utilities.cache.ItemCacheHandler;
import com.hp.mx.portal.session.UserSession;

class ViewCacheHandler
	implements ItemCacheHandler
{
	public Object transformObject(Object value, Object xtra)
	{
		try
		{
			UserSession session = (UserSession)xtra;
			ViewContext vc = (ViewContext)value;
			return vc.build(session);
		}
		catch (ClassCastException cce)
		{
		}

		return value;
	}
}
