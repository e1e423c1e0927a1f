package com.hp.mx.core.alertmanager;

import com.hp.mx.core.utilities.cache.CacheCallback;

/**
 * Callback for the alerts cache.
 * 
 */
class AlertCacheCallback implements CacheCallback
{
    /** {@inheritDoc} 
     */
    @Override // CacheCallback
    public boolean testCanUnload(Object key, Object value)
	{
		// Allow all alerts to unload.
		return true;
	}


	/** {@inheritDoc} 
	 */
	@Override // CacheCallback
	public boolean unloading(Object key, Object value)
	{
	    // The cast fails with ClassCastException if a non-AlertObject value was cached; unloading
	    // is otherwise always permitted.
	    AlertObject o = (AlertObject) value;
	    return true;
	}
}
