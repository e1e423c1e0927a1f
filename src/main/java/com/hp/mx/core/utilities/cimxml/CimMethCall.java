package com.hp.mx.core.utilities.cimxml;

/**
 * Extrinsic call whose object path is built from namespace, target name and key value.
 */
public class CimMethCall extends CimMethod
{
	/** Return this methods name
	 */
	public static String getName() { return "Method Call"; }
	/** Return this methods Method Tag necessary for XML body
	 */
	public String getMethod() { return "MethodCall"; }
	/** Return the CIM Object string
	 */
	public String getCIMObject()
	{
		String obj;
		// Example: namespace "root/cimv2", target "Foo", key value "1" gives root/cimv2:Foo="1".
		obj = P.Namespace + ":" +
			  P.TargetName   + "=" +
			  "\"" + P.InstKeyValue + "\"";
		return obj;
	}
	/** Returns the flags of the inputs this method needs.
	 */
	public boolean[] getNeeds()
	{
		boolean[] status = super.getNeeds();
		status[4] = true;
		status[5] = true;
		return status;
	}
	public void buildXML ()
	{
		XML = "";
		buildRequestHeader();
		// Uses an extrinsic method opening instead of the intrinsic one, so getMethod is not used
		// as the tag here.
		buildExtrinsicMethod();
		buildRequestNamespace();
		buildMethodBody();
		buildMethodTrailer();
		buildRequestTrailer();
	}
	protected void buildExtrinsicMethod()
	{
		XML = XML + "<SIMPLEREQ><METHODCALL NAME=\"";
			XML = XML + "ExtrinsicSomething";
		XML = XML + "\" >";
	}
	public void buildMethodBody()
	{
		buildRequestInstanceName( P.TargetName, P.InstKey, P.InstKeyValue );
	}
}
