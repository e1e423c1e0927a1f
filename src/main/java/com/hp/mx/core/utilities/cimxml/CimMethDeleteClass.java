/*
 * Builds a DeleteClass request naming only the target class, and sets ChangesOM in its
 * constructor.
 */
package com.hp.mx.core.utilities.cimxml;

public class CimMethDeleteClass extends CimMethod
{
	public CimMethDeleteClass()
	{
		ChangesOM = true;
	}
	public boolean[] getNeeds()
	{
		boolean[] status = super.getNeeds();
		status[4] = true;
		return status;
	}
	public static String getName() { return "Delete Class"; }
	public String getMethod() { return "DeleteClass"; }
	public void buildMethodBody()
	{
		// Only TargetName is written; no key binding or flag parameters follow.
		buildRequestClassName( P.TargetName );
	}
}
