/*
 * Builds an EnumerateClasses request for TargetName plus up to four optional flags, each written
 * only when it differs from its getDefaultState entry.
 */
package com.hp.mx.core.utilities.cimxml;

public class CimMethEnumClasses extends CimMethod
{
	public static String getName() { return "Enumerate Classes"; }
	public String getMethod() { return "EnumerateClasses"; }
	public boolean[] getNeeds()
	{
		boolean[] status = super.getNeeds();
		status[0] = true;
		status[1] = true;
		status[2] = true;
		status[3] = true;
		status[4] = true;
		return status;
	}
	public boolean[] getDefaultState()
	{
		// Entries line up with DeepInherit, LocalOnly, IncQualifier and IncClassOrigin as tested
		// in buildMethodBody; LocalOnly is true here, so only a false LocalOnly is sent.
		boolean[] state = { false, true, true, false };
		return state;
	}
	public void buildMethodBody()
	{
		buildRequestClassName( P.TargetName );
		if ( P.DeepInherit )
		{
			buildParamValue( "DeepInheritance", P.DeepInherit );
		}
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
	}
}
