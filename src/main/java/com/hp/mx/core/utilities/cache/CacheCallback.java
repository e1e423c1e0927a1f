package com.hp.mx.core.utilities.cache;

/**
 * Eviction hooks. Calling back into the cache from unloading deadlocks, so it must not touch the
 * cache.
 */
public abstract interface CacheCallback {
    
    /**
     *Test if we can unload this item, return true if it can be unloaded.  
     */
    public boolean testCanUnload( Object key, Object item);
     
    /**
     * this method is called when the cache is unloading this, this is a time to deal
     * with swapping it out to disk or something changing state.  If anything in this 
     * method calls a cache operation it will cause a deadlock.  You should only 
     * allow the cache to return true.
     */
    public boolean unloading( Object key, Object item );
    
    
}
