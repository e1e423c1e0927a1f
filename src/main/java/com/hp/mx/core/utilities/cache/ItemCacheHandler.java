package com.hp.mx.core.utilities.cache;

public interface ItemCacheHandler {
    /**
     * Do any tranformation needed to use this object, return said transformed object
     *
     * @param in The object sent to us
     * @param param The parameters useable for this
     * @return the object as it will be stored in the cache, which can be the same
     * object if you didn't change anything
     */

    public Object transformObject( Object in, Object param );
    
}
