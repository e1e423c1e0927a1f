/*
 * Cache loader that turns an Integer view id key into View.loadView's result.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.utilities.cache.CachedItemLoader;

public class ViewsCacheLoader implements CachedItemLoader
{
    public Object get( Object key )
    {
        return View.loadView( ((Integer)key).intValue() );
    }
}
