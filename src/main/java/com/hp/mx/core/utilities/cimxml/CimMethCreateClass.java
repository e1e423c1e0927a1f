/*
 * Builds a CreateClass request whose NewClass parameter carries the XML text returned by
 * ReadXMLFile, and sets ChangesOM plus need flag 8.
 */
package com.hp.mx.core.utilities.cimxml;

public class CimMethCreateClass extends CimMethod
{
	public CimMethCreateClass()
	{
		ChangesOM = true;
	}
	public static String  getName() { return "Create Class"; }
	public String  getMethod() { return "CreateClass"; }
	public boolean[] getNeeds()
	{
		boolean[] status = super.getNeeds();
		status[8] = true;
		return status;
	}
	public void buildMethodBody()
	{
		// The ReadXMLFile text is concatenated in as-is, with no escaping or checking here.
		XML = XML +
		"<IPARAMVALUE NAME=\"NewClass\" >" +
		( ReadXMLFile() ) +
		"</IPARAMVALUE>";
	}
}
