/*
 * Locked counter; increment and decrement return the old value, so from 5 increment() returns 5
 * and leaves 6.
 */
package com.hp.mx.core.utilities;

public class SynchronizedInt
{
	// values
	int counter;

	//
	// Interface
	//
	public SynchronizedInt( int iStart )
	{
		counter = iStart;
	}

	public synchronized int increment()
	{
		return counter++;
	}

	public synchronized int decrement()
	{
		return counter--;
	}

	public synchronized int curValue()
	{
		return counter;
	}
}
