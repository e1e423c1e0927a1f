package com.hp.mx.core.querymanager.datamodel;

public final class IntRange
{
    public int low;
    public int high;

    public IntRange(int low, int high)
    {
		this.low  = low;
		this.high = high;
    }

    public boolean combine(IntRange range)
    {
		return combine(range.low, range.high);
    }

    // can we combine this in any order?
    // if it overlaps or is contiguous in either direction, then we can combine
    public boolean combine(int lowValue, int highValue)
    {
		boolean combine = false;
		// Strict comparisons: a range matching this one's endpoints exactly, or enclosing it, does
		// not count as overlapping here.
		if ((lowValue < high && lowValue > low) || (highValue > low && highValue < high))
			combine = true;

		// Example: 5-9 with 10-12 is contiguous and combines to 5-12.
		if (highValue + 1 == low || (high + 1 == lowValue))
			combine = true;

		if (combine == false)
			return false;

		// Taking min and max of both values handles an argument given with low and high reversed.
		low  = Math.min(low,  lowValue);  low  = Math.min(low,  highValue);
		high = Math.max(high, lowValue);  high = Math.max(high, highValue);

		return true;
    }

    // specialized routine for our need to see if we can combine consecutive rows
	// any change that added to the end i.e. this will end at high + 1, combines
    public boolean contiguous(int lowValue, int highValue)
    {
		// Only appending directly after high merges; the new high replaces the old one even if it
		// is lower.
		if (lowValue == high + 1)
		{
			high = highValue;
			return true;
		}
		else
			return false;		
    }
}
