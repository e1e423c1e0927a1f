/*
 * Builds a GetInstance request naming one instance by class, key and key value, then adds
 * LocalOnly when false and the two Include flags when true.
 */
package com.hp.mx.core.utilities.cimxml;

public class CimMethGetInstance extends CimMethod
{
	public static String getName() { return "Get Instance"; }
	public String getMethod() { return "GetInstance"; }
	public boolean[] getNeeds()
	{
		boolean[] status = super.getNeeds();
		status[1] = true;
		status[2] = true;
		status[3] = true;
		status[4] = true;
		status[5] = true;
		return status;
	}
	public boolean[] getDefaultState()
	{
		// Starts from super.getNeeds rather than a literal array; index 1 is the only entry set,
		// matching LocalOnly being sent only when false.
		boolean[] state = super.getNeeds();
		state[1] = true;
		return state;
	}

	public void buildMethodBody()
	{
		buildRequestInstanceNameParam(P.TargetName, P.InstKey, P.InstKeyValue );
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
