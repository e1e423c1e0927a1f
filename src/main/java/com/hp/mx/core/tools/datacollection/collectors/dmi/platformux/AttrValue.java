package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

/** 
 * AttrValue
 * Class for the value of one DMI attribute, as the native listSingleAttrValue
 * call of the DMI service provider returns it.
 */

public class AttrValue
{
	String value;

	public AttrValue(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}
}
