/*
 * Declares a DeleteQualifier operation that sets ChangesOM and need flags 4 and 5, but whose
 * buildMethodBody adds nothing to the body.
 */
package com.hp.mx.core.utilities.cimxml;

public class CimMethDeleteQual extends CimMethod
{
	public CimMethDeleteQual()
	{
		ChangesOM = true;
	}
	public boolean[] getNeeds()
	{
		boolean[] status = super.getNeeds();
		status[4] = true;
		status[5] = true;
		return status;
	}
	public static String getName() { return "Delete Qualifier"; }
	public String getMethod() { return "DeleteQualifier"; }
	public void buildMethodBody()
	{
	}
}
