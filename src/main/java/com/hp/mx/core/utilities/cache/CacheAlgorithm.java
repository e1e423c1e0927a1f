package com.hp.mx.core.utilities.cache;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Eviction policy for a cache hashtable. The return value of runAlgorithm is left for
 * implementations to define; CacheAll returns 0.
 */
public interface CacheAlgorithm {
    
    public void initialize(Properties config);
    /**
     *This call is expecting us to scan the hash we are given and remove anything we decide to remove
     *We have no requirement to call back in all cases the callback is used whenever we are resizing
     *and we get one good adage is only calling back 10% of the time so that you keep good performance 
     * are calling the cache, because this will be expensive.  The callback is used to ask permission to remove.
     * Make sure that you remove the item after a success from this call you can use CacheDocumentElement 
     * to test for this
     */
    
    public int runAlgorithm(Properties intialSettings, Hashtable hashtable, Vector callbacks);
 }
