/*
 * Builds an EnumerateClassNames request for the class in TargetName, adding DeepInheritance only
 * when that flag is set.
 */
package com.hp.mx.core.utilities.cimxml;

public class CimMethEnumClassNames extends CimMethod
{
	public static String getName() { return "Enumerate Class Names"; }
	public String getMethod() { return "EnumerateClassNames"; }
	public boolean[] getNeeds()
	{
		boolean[] status = super.getNeeds();
		status[0] = true;
		status[4] = true;
		return status;
	}
	public void buildMethodBody()
	{
		buildRequestClassName( P.TargetName );
		// A false DeepInherit writes no parameter at all.
		if ( P.DeepInherit )
		{
			buildParamValue( "DeepInheritance", P.DeepInherit );
		}
	}
}
