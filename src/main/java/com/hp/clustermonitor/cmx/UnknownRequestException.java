/*
 * Checked exception; the string constructor sets its detail message.
 */
package com.hp.clustermonitor.cmx;

public class UnknownRequestException extends Exception
{
	public UnknownRequestException()
	{
		super();
	}
	
	public UnknownRequestException(String s)
	{
		super(s);
	}
}
