/*
 * Lets the view cache unload only dynamic views. When a view is unloaded, it is removed through
 * View.internalRemoveView, and that call's result is returned.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.utilities.cache.CacheCallback;

class ViewCacheCallback
	implements CacheCallback
{
	public boolean testCanUnload(Object key, Object value)
	{
		boolean bCanUnload = false;

		if (value instanceof View)
		{
			View v = (View)value;

			if ((v != null) && (v.getIsDynamic()))
			{
				bCanUnload = true;
			}

		}

		return bCanUnload;
	}

	public boolean unloading(Object key, Object value)
	{
		return View.internalRemoveView((View)value);
	}
}
