/*
 * Builds an EnumerateInstanceNames request whose only parameter is the class named in TargetName;
 * it sets need flag 4.
 */
package com.hp.mx.core.utilities.cimxml;

public class CimMethEnumInstanceNames extends CimMethod
{
	public static String getName() { return "Enumerate Instance Names"; }
	public String getMethod() { return "EnumerateInstanceNames"; }
	public boolean[] getNeeds()
	{
		boolean[] status = super.getNeeds();
		status[4] = true;
		return status;
	}
	public void buildMethodBody()
	{
		buildRequestClassName( P.TargetName );
	}
}
