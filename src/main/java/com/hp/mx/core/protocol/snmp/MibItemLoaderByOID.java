package com.hp.mx.core.protocol.snmp;

import com.hp.mx.core.utilities.cache.CachedItemLoader;

/**
 * Implements a callback that reloads a MIBItem by OID.
 */
public class MibItemLoaderByOID implements CachedItemLoader
{
    /*
      Get implementation of CachedItemLoader interface.
    */
    public Object get(Object key)
    {
        // The key must be an OID string; any other key type throws ClassCastException.
        String oidn = (String) key;
        MibVariable mv = new MibVariable();
        // A new MibVariable is built on every call; caching is left to the caller.
        mv.loadObjectInfoByOid(oidn);
        return mv;
    }

}
