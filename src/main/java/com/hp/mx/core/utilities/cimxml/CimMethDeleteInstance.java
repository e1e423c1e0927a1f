/*
 * Builds a DeleteInstance request from the target class name and one key binding, then appends
 * LocalOnly, IncludeQualifiers and IncludeClassOrigin parameters when their flags call for it.
 */
package com.hp.mx.core.utilities.cimxml;

public class CimMethDeleteInstance extends CimMethod
{
	public CimMethDeleteInstance()
	{
		ChangesOM = true;
	}
	public static String getName() { return "Delete Instance"; }
	public String getMethod() { return "DeleteInstance"; }
	public boolean[] getNeeds()
	{
		boolean[] status = super.getNeeds();
		status[4] = true;
		status[5] = true;
		return status;
	}
	public void buildMethodBody()
	{
		buildRequestInstanceNameParam( P.TargetName, P.InstKey, P.InstKeyValue );
		// LocalOnly is written only when false, while the two Include flags are written only when
		// true.
		if ( !P.LocalOnly )
		{
			buildParamValue( "LocalOnly", P.LocalOnly );
		}
		if ( P.IncQualifier )
		{
			buildParamValue( "IncludeQualifiers", P.IncQualifier );
		}
		if ( P.IncClassOrigin )
		{
			buildParamValue( "IncludeClassOrigin", P.IncClassOrigin );
		}
		if ( P.PropertList != null )
		{
		}
	}
}
