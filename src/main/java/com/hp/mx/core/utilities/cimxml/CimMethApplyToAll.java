package com.hp.mx.core.utilities.cimxml;

/**
 * Intrinsic request that targets the namespace itself rather than a single object path.
 */
public class CimMethApplyToAll extends CimMethod
{
	/** Retruns this methods Name
	 */
	public static String getName() { return "Apply To All"; }
	/** Retruns this methods Method Tag necessary for XML body
	 */
	public String getMethod() {  return "ApplyToAll"; }
	/** Returns the flags of the inputs this method needs.
	 */
	public boolean[] getNeeds()
	{
		boolean[] status = super.getNeeds();
		// Requests inputs 4 and 5, the same pair that methods taking a target name and key value
		// request.
		status[4] = true;
		status[5] = true;
		return status;
	}
	/** Return the CIM Object string
	 */
	public String getCIMObject()
	{
		String obj;
		obj = P.Namespace;
		return obj;
	}
	/** Return the initialized value for this objects IsInstance variable.
	 */
	public boolean getIsInstanceMethod() { return false; }
	/** Build the XML body
	 */
	public void buildXML ()
	{
		// Order matters: header, method, namespace and body must close in reverse through the two
		// trailers.
		XML = "";
		buildRequestHeader();
		buildRequestMethod();
		buildRequestNamespace();
		buildMethodBody();
		buildMethodTrailer();
		buildRequestTrailer();
	}
	/** build the method body, and place possible parameters of the StringBuffer
	 */
	public void buildMethodBody()
	{
		buildRequestInstanceName( P.TargetName, P.InstKey, P.InstKeyValue );
	}
}
