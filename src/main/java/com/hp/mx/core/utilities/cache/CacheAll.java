/*
 * Cache algorithm that never evicts: it sets max-size to 0 and removes nothing.
 */
package com.hp.mx.core.utilities.cache;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class CacheAll implements CacheAlgorithm {
    
    public CacheAll() {}
    
    public String toString() {
        return new String ("CacheAll");
    }
    
    public void initialize(Properties config) {
        config.put("max-size","0");
    }
    
    /**
     * Returns 0 without touching the table or calling any callback.
     */
    public int runAlgorithm(Properties intialSettings, Hashtable hashtable, Vector callbacks) {
        return 0;
    }
}
