package com.hp.mx.core.utilities.cache;

/**
 * A simple cache item loader that never loads anything; its <code>get</code> method always returns null. This class should be overridden, or your own
 * loader should be made. The <code>get</code> method should be overloaded.
 */
public class NullCachedItemLoader implements CachedItemLoader
{
	/**
	 * Returns null.
	 * 
	 * @param key
	 *            The key use to find data to populate the Object.
	 */
	public Object get(Object key)
	{
		// With this loader, getItem() behaves like testInCache() except for the debug log on a
		// miss.
		return null;
	}

}
