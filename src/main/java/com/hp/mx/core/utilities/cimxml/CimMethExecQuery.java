/*
 * Builds an ExecQuery request, reusing InstKey as the QueryLanguage value and InstKeyValue as the
 * Query text.
 */
package com.hp.mx.core.utilities.cimxml;

public class CimMethExecQuery extends CimMethod
{
	public static String getName() { return "Exec Query"; }
	public String getMethod() { return "ExecQuery"; }
	public void buildMethodBody()
	{
		buildParamValue( "QueryLanguage", P.InstKey );
		buildParamValue( "Query", P.InstKeyValue );
	}
}
