/*
 * Builds a ModifyClass request whose ModifiedClass parameter carries the XML text returned by
 * ReadXMLFile, and sets ChangesOM plus need flag 8.
 */
package com.hp.mx.core.utilities.cimxml;

public class CimMethModifyClass extends CimMethod
{
	public CimMethModifyClass()
	{
		ChangesOM = true;
	}
	public static String getName() { return "Modify Class"; }
	public String getMethod() { return "ModifyClass"; }
	public boolean[] getNeeds()
	{
		boolean[] status = super.getNeeds();
		status[8] = true;
		return status;
	}
	public void buildMethodBody()
	{
		XML = XML +
		"<IPARAMVALUE NAME=\"ModifiedClass\" >" +
		( ReadXMLFile() ) +
		"</IPARAMVALUE>";
	}
}
