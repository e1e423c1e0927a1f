/*
 * Checked exception carrying an optional detail message, or none at all.
 */
package com.hp.clustermonitor.cmx;

public class ResViewPresentException extends Exception
{
	public ResViewPresentException()
	{
		super();
	}
	
	public ResViewPresentException(String s)
	{
		super(s);
	}
}
