package com.hp.mx.utilities;

/**
 * Orders strings (or any objects, by their toString) lexicographically, as String.compareTo does.
 */
public class StringComparer implements ObjectArraySorter.SorterCompare
{
	public int compare(Object val1, Object val2)
	{
		return val1.toString().compareTo(val2.toString());
	}
}
