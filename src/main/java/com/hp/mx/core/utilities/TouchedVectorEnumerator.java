package com.hp.mx.core.utilities;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the touched flags of an IntVector's elements, first to last, as Booleans.
 */
final class TouchedVectorEnumerator implements Enumeration
{
	private final IntVector myVector;
	private int myIndex = 0;

	TouchedVectorEnumerator(IntVector vector)
	{
		myVector = vector;
	}

	public boolean hasMoreElements()
	{
		return myIndex < myVector.elementCount;
	}

	public Object nextElement()
	{
		if (myIndex < myVector.elementCount)
		{
			return Boolean.valueOf(myVector.touchedFlag[myIndex++]);
		}
		throw new NoSuchElementException("TouchedVectorEnumerator");
	}
}
