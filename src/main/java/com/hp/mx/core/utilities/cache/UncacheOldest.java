package com.hp.mx.core.utilities.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * This is the base uncache algorithm. It removes items which haven't been accessed for longer than the <tt>max-age</tt> property (in minutes) and, if the
 * <tt>size</tt> property is not 0, removes the least recently accessed items until the cache is down to that size. For example, if you want an algorithm
 * that removes the oldest once it starts to have more than 500 items in it, you would set:
 * 
 * <code>
 * mySettings.put("size","500");
 * </code>
 * 
 * <p>
 * Items that any cache callback refuses to unload (through testCanUnload) are never removed by this algorithm.</p>
 * 
 */
public class UncacheOldest implements CacheAlgorithm
{

	/**
	 * Returns a string representation of this algorithm.
	 * 
	 * @return A string that represents this algorithm.
	 */
	public String toString()
	{
		return new String("UncacheOldest");
	}

	/**
	 * Sets the initial properties for the algorithm. The property <tt>size</tt> is added to the property list and set to 0 by default, indicating that the
	 * direct cache management algorithm will be used.
	 * 
	 * @pre props != null
	 * @param props
	 *            The properties for the Hashtable and the algorithm.
	 */
	public void initialize(Properties props)
	{
		if (props.getProperty("size") == null)
		{
			// Fills the key only when it is missing, so a configured value is kept; "0" disables
			// the size-trimming stage.
			props.put("size", "0");
		}
	}

	/**
	 * Removes the objects which haven't been accessed in a long time. There are two stages to this algorithm. During the first stage, items which haven't
	 * been touched for longer than <tt>max-age</tt> are unloaded. During the second stage, if the cache still holds at least <tt>size</tt> items, the
	 * least recently accessed items are unloaded.
	 * 
	 * @pre props != null && items != null
	 * @param props
	 *            The properties for this cached list and cache algorithm.
	 * @param items
	 *            The hashtable of items which contains cache objects.
	 * @param callbackList
	 *            A list of CacheCallbacks.
	 * @return The number of items removed.
	 */
	public int runAlgorithm(Properties props, Hashtable items, Vector callbackList)
	{
		Integer sizeI = new Integer(props.getProperty("size"));
		int size = sizeI.intValue();
		long currentTime = System.currentTimeMillis();
		Integer maxage = new Integer(props.getProperty("max-age"));
		// For example, max-age "120" gives 120 * 1000 * 60 = 7,200,000 ms; the long literal keeps
		// the product from overflowing int.
		long diff = maxage.intValue() * 1000L * 60;

		long checkTime = currentTime - diff;
		int numberRemoved = 0;
		ItemCacher.cachedItem item;
		int callBackCount = callbackList.size();
		CacheCallback[] list = new CacheCallback[callBackCount + 1];
		for (int i = 0; i < callBackCount; i++)
		{
			CacheCallback c = (CacheCallback)callbackList.elementAt(i);
			list[i] = c;
		}

		ArrayList candidates = new ArrayList();
		ArrayList tooOld = new ArrayList();
		for (Enumeration all = items.elements(); all.hasMoreElements(); )
		{
			Object o = all.nextElement();
			item = (ItemCacher.cachedItem)o;
			Object key = item.getKey();
			Object value = item.getData();
			boolean shouldUncache = true;
			for (int i = 0; i < callBackCount; i++)
			{
				// One refusing callback protects the item from both stages; it is never placed on
				// either list.
				if (!list[i].testCanUnload(key, value))
				{
					shouldUncache = false;
					break;
				}
			}

			if (shouldUncache)
			{
				// Stage one removes these regardless of size, notifying the callbacks first and
				// ignoring what unloading() returns.
				if (item.getLastAccessed() < checkTime)
				{
					tooOld.add(o);
				}
				else
				{
					candidates.add(o);
				}
			}
		}
		// Remove all of the too old items
		for (Iterator iter = tooOld.iterator(); iter.hasNext(); )
		{
			item = (ItemCacher.cachedItem)iter.next();
			Object key = item.getKey();
			Object value = item.getData();
			for (int i = 0; i < callBackCount; i++)
			{
				list[i].unloading(key, value);
			}
			items.remove(key);
			numberRemoved++;
		}

		// We do a second loop because the vector that we loop over will change size during
		// processing. This would make unloading impossible on vectors because we would wind
		// up with a invalid index.

		// After we first removed all of the items that are too old. We now remove the items that are too big.
		// Sort the candidates based on last accessed
		// the sorting is based on size so we should do this only if not in direct manager mode

		if (size == 0 || items.size() < size)
		{
			return numberRemoved;
		}

		// Oldest access first, so the least recently used items are removed first.
		Collections.sort(candidates, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				long t1 = ((ItemCacher.cachedItem)o1).getLastAccessed();
				long t2 = ((ItemCacher.cachedItem)o2).getLastAccessed();
				if (t1 < t2)
				{
					return -1;
				}
				if (t1 > t2)
				{
					return 1;
				}
				return 0;
			}
		});

		// For example, 520 items with size 500 gives 20 removals, taken from the oldest
		// candidates.
		int numberToRemove = items.size() - size;
		for (Iterator removeList = candidates.iterator(); removeList.hasNext(); )
		{
			item = (ItemCacher.cachedItem)removeList.next();
			if (numberToRemove > 0)
			{
				Object key = item.getKey();
				Object value = item.getData();
				// Fire the message to unload this
				boolean uncache = true;
				for (int i = 0; i < callBackCount; i++)
				{
					// In this stage any callback returning false keeps the item, but all callbacks
					// are still notified.
					if (!list[i].unloading(key, value))
					{
						uncache = false;
					}
				}

				if (uncache)
				{
					numberToRemove--;
					numberRemoved++;
					items.remove(key);
				}
			}
			else
			{
				// Survivors past the removal quota have their touch counts cleared, so
				// UncacheLeastUsed counts start fresh after each trimming run.
				item.clearTouches();
			}
		}
		return numberRemoved;
	}
}
