/*
 * Builds a GetProperty request naming one instance by class, key and key value, followed by a
 * PropertyName parameter taken from MiscText.
 */
package com.hp.mx.core.utilities.cimxml;

public class CimMethGetProperty extends CimMethod
{
	public static String getName() { return "Get Property"; }
	public String getMethod() { return "GetProperty"; }
	public boolean[] getNeeds()
	{
		boolean[] status = super.getNeeds();
		status[4] = true;
		status[5] = true;
		status[6] = true;
		return status;
	}
	public void buildMethodBody()
	{
		buildRequestInstanceNameParam( P.TargetName, P.InstKey, P.InstKeyValue );
		buildParamValue( "PropertyName", P.MiscText );
	}
}
