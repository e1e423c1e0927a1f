/*
 * Pairs a cache name with a key, so entries from several named caches can share one map and travel
 * as one serializable value.
 */
package com.hp.mx.portal.applet.baseapplet;

import java.io.Serializable;

public class AppletCacheKeyObj implements Serializable {
    String cacheName;
    Object objkey;

    public AppletCacheKeyObj(String s, Object o) {
        cacheName = s;
        objkey=o;
    }

    public String getCacheName() {
        return cacheName;
    }

    public Object getKey() {
        return objkey;
    }

    /**
     * Both fields must be non-null. The summed hash agrees with equals, because equal keys have
     * equal parts.
     */
    public int hashCode() {
        return (cacheName.hashCode() + objkey.hashCode());
    }

    public boolean equals(Object o) {
        AppletCacheKeyObj appKeyObj = (AppletCacheKeyObj)o;
        if ( appKeyObj.getCacheName().equals(this.getCacheName()) &&
            appKeyObj.getKey().equals(this.getKey())
            )
            return true;
        else
            return false;
    }
}
