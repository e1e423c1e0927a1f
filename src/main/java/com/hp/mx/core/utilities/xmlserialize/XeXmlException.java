/*
 * Checked exception whose message always starts with "XeXml Parse exception".
 */
package com.hp.mx.core.utilities.xmlserialize;

public class XeXmlException extends Exception
{
	public XeXmlException()
	{
		super( "XeXml Parse exception");
	}
	
	public XeXmlException(String string)
	{
		super( "XeXml Parse exception: " + string);
	}
}
