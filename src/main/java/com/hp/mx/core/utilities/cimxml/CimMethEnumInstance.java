/*
 * Builds an EnumerateInstances request for TargetName, writing DeepInheritance, LocalOnly,
 * IncludeQualifiers and IncludeClassOrigin only when each differs from its getDefaultState entry.
 */
package com.hp.mx.core.utilities.cimxml;

public class CimMethEnumInstance extends CimMethod
{
	public static String getName() { return "Enumerate Instances"; }
	public String getMethod() { return "EnumerateInstances"; }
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
		// Unlike EnumerateClasses, DeepInherit defaults true and IncQualifier false, so here a
		// false DeepInherit and a true IncQualifier are what get sent.
		boolean[] state = { true, true, false, false };
		return state;
	}
	public void buildMethodBody()
	{
		buildRequestClassName( P.TargetName );
		if ( !P.DeepInherit )
		{
			buildParamValue( "DeepInheritance", P.DeepInherit );
		}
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
