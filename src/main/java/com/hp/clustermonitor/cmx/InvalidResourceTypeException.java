/*
 * Checked exception with an optional message; callers must catch or declare it.
 */
package com.hp.clustermonitor.cmx;

public class InvalidResourceTypeException extends Exception
{
	public InvalidResourceTypeException()
	{
		super();
	}

	public InvalidResourceTypeException(String s)
	{
		super(s);
	}
}
