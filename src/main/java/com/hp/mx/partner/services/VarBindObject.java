/*
 * Holds one numbered OID/value pair and renders it as an oid XML element.
 */
package com.hp.mx.partner.services;

public class VarBindObject 
{
	String VarBOIDStr = null;
	String VarBValue = null;
	int	   VarBNumber;
	String Q = "\"";

	public VarBindObject(int number, String OID, String Value)
	{
		VarBNumber = number;
		VarBOIDStr = OID;
		VarBValue = Value;		
	}
	
	public int getVarBNumber()
	{
		return VarBNumber;
	}

	public String getVarBOIDStr()
	{
		return VarBOIDStr;
	}

	public String getVarBValue()
	{
		return VarBValue;
	}

	/**
	 * Empty or null parts are left out. For example, OID "1.3.6" with value "5" gives <oid
	 * name="1.3.6">5</oid> plus a newline, and a null value gives <oid name="1.3.6"></oid>.
	 */
	public String XMLVarBString()
	{
	String Str;
	
		Str = "<oid name=" + Q;
		if(VarBOIDStr != null && VarBOIDStr.length() > 0)
			Str += VarBOIDStr;
		
		Str += Q;
		Str += ">";
		
		if(VarBValue != null && VarBValue.length() > 0)
			Str += VarBValue;
			
		Str += "</oid>\n";		
	
		return Str;
	}
}
