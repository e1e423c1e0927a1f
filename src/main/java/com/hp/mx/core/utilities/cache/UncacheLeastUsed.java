package com.hp.mx.core.utilities.cache;

import com.objectspace.jgl.BinaryPredicate;

/**
 * This an uncache algorithm that will method will remove items which haven't been touched most often.
 * 
 */
public class UncacheLeastUsed extends UncacheOldest
{

	/**
	 * Returns a string representation of this object.
	 * 
	 * @return a String representing this object.
	 */
	public String toString()
	{
		return new String("UncacheLeastUsed");
	}

	/**
	 * Returns a comparator which can be used to compare how &quot;old&quot; a object is, based on how often it has been touched.
	 * 
	 */
	public BinaryPredicate getComparator()
	{
		// This comparator is only reached through getComparator(); UncacheOldest.runAlgorithm()
		// sorts by last access and does not call it.
		return new TouchedComparator();
	}

	final class TouchedComparator implements BinaryPredicate
	{
		/**
		 * Compares how often two items have been touched. This implementation of execute checks to see if the second item is more often accessed than the
		 * first.
		 * 
		 * @pre No null values are passed.
		 * @param first
		 *            The first object to compare, this should be a ItemCacher#cachedItem object.
		 * @param second
		 *            The second object to heck of , this should be a ItemCacher#cachedItem object.
		 * @return Returns true if <tt>second</tt> has been touched more often than <tt>first</tt>, otherwise, returns false.
		 */
		public boolean execute(Object first, Object second)
		{
			ItemCacher.cachedItem item1 = (ItemCacher.cachedItem)first;
			ItemCacher.cachedItem item2 = (ItemCacher.cachedItem)second;
			// This is a strict comparison, so equal counts return false both ways.
			return (item2.getTouchedCount() > item1.getTouchedCount());
		}
	}

}
