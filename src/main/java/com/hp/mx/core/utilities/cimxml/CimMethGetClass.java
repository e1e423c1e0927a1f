/*
 * Builds a GetClass request for TargetName, adding LocalOnly, IncludeQualifiers and
 * IncludeClassOrigin only where each differs from getDefaultState.
 */
package com.hp.mx.core.utilities.cimxml;

public class CimMethGetClass extends CimMethod
{
	public static String  getName() { return "Get Class"; }
	public String  getMethod() { return "GetClass"; }
	public boolean[] getNeeds()
	{
		boolean[] status = super.getNeeds();
		status[1] = true;
		status[2] = true;
		status[3] = true;
		status[4] = true;
		return status;
	}
	public boolean[] getDefaultState()
	{
		// Index 0 goes unused by buildMethodBody, which sends no DeepInheritance; LocalOnly and
		// IncQualifier default true, so only false values are written.
		boolean[] state = { false, true, true, false };
		return state;
	}

	public void buildMethodBody()
	{
		buildRequestClassName( P.TargetName );
		if ( !P.LocalOnly )
		{
			buildParamValue( "LocalOnly", P.LocalOnly );
		}
		if ( !P.IncQualifier )
		{
			buildParamValue( "IncludeQualifiers", P.IncQualifier );
		}
		if ( P.IncClassOrigin )
		{
			buildParamValue( "IncludeClassOrigin", P.IncClassOrigin );
		}
		if (P.PropertList != null )
		{
		}
	}
}
