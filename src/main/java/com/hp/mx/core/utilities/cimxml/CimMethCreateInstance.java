/*
 * Builds a CreateInstance request whose NewInstance parameter carries the XML text returned by
 * ReadXMLFile, and sets ChangesOM plus need flag 8.
 */
package com.hp.mx.core.utilities.cimxml;

public class CimMethCreateInstance extends CimMethod
{
	public CimMethCreateInstance()
	{
		ChangesOM = true;
	}
	public static String getName() { return "Create Instance"; }
	public String getMethod() { return "CreateInstance"; }
	public boolean[] getNeeds()
	{
		boolean[] status = super.getNeeds();
		status[8] = true;
		return status;
	}
	public void buildMethodBody()
	{
		XML = XML +
		"<IPARAMVALUE NAME=\"NewInstance\" >" +
		( ReadXMLFile() ) +
		"</IPARAMVALUE>";
	}
}
