/*
 * Builds a SetProperty request naming one instance by class, key and key value, then PropertyName
 * from MiscText and NewValue from MiscText2.
 */
package com.hp.mx.core.utilities.cimxml;

public class CimMethSetProperty extends CimMethod
{
	public static String getName() { return "Set Property"; }
	public String getMethod() { return "SetProperty"; }
	public boolean[] getNeeds()
	{
		boolean[] status = super.getNeeds();
		status[4] = true;
		status[5] = true;
		status[6] = true;
		status[7] = true;
		return status;
	}
	public void buildMethodBody()
	{
		buildRequestInstanceNameParam( P.TargetName, P.InstKey, P.InstKeyValue );
		buildParamValue( "PropertyName", P.MiscText );
		buildParamValue( "NewValue", P.MiscText2 );
	}
}
