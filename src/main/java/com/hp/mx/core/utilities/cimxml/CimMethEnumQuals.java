/*
 * Declares an EnumerateQualifiers operation that sets need flag 4 and whose buildMethodBody adds
 * nothing to the body.
 */
package com.hp.mx.core.utilities.cimxml;

public class CimMethEnumQuals extends CimMethod
{
	public boolean[] getNeeds()
	{
		boolean[] status = super.getNeeds();
		status[4] = true;
		return status;
	}
	public static String getName() { return "Enumerate Qualifiers"; }
	public String getMethod() { return "EnumerateQualifiers"; }
	public void buildMethodBody()
	{
	}
}
