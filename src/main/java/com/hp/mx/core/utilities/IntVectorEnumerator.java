/*
 * Walks an IntVector's elementData from index 0 up to elementCount, boxing each int as an Integer,
 * and reads the count afresh on every call.
 */
package com.hp.mx.core.utilities;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the elements of an IntVector, first to last, as Integers.
 */
final class IntVectorEnumerator implements Enumeration
{
	private final IntVector myVector;
	private int myIndex = 0;

	IntVectorEnumerator(IntVector vector)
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
			return new Integer(myVector.elementData[myIndex++]);
		}
		// Past the last element it throws rather than returning null.
		throw new NoSuchElementException("IntVectorEnumerator");
	}
}
