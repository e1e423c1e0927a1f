package com.hp.mx.core.utilities.cimxml;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds one CIM instance (class name plus a single key binding) and its properties, and renders
 * them as an InstanceName parameter fragment for a ModifyInstance request.
 */
public class CimClass
{
	public String ClassName;
	public String InstKey;
	public String InstKeyValue;
	public String XML;
	Vector propList;
	/** CimClass constructor comment.
	 * forward <CODE>classname, instancekey, instancekeyvalue</CODE> onto Method to build XML
	 */
	public CimClass(String cName, String instKey, String instKeyVal)
	{
		ClassName = cName;
		InstKey = instKey;
		InstKeyValue = instKeyVal;
		// Properties are kept in insertion order and emitted in that order; duplicates are not
		// filtered.
		propList = new Vector( 10 );
	}
	/** Place new property in the list of Properties
	 */
	public void addProperty( CimProperty prop )
	{
		propList.addElement( prop );
	}
	/** Get completed XML body
	 */
	public String getXML()
	{
		return XML;
	}
	/** Get number of bytes in the XML body
	 */
	public int getContentLength()
	{
		// Counts characters, not encoded bytes, and throws if buildXML has not been called yet.
		return XML.length();
	}
	/** build the XML body
	 */
	public void buildXML()
	{
		// Starts from an empty string so repeated calls rebuild the body instead of appending to
		// the previous one.
		XML = "";
		buildRequestInstanceNameParam();
	}
	/** build the XML body Request Class Name declaration block
	 */
	protected void buildRequestClassName()
	{
		XML = XML +
		"<IPARAMVALUE NAME=\"ClassName\" >" +
			"<CLASSNAME NAME=\"" + ClassName + "\" />" +
		"</IPARAMVALUE>";
	}
	/** build the XML body Request Instance Name declaration block
	 */
	protected void buildRequestInstanceNameParam()
	{
		XML = XML +
		"<IPARAMVALUE NAME=\"InstanceName\">";
		// The instance name must come before the properties, both inside the one InstanceName
		// parameter.
		buildRequestInstanceName();
		buildRequestProperties();
		XML = XML +
		"</IPARAMVALUE>";
	}
	/** build the XML body Request Instance Name body block
	 */
	protected void buildRequestInstanceName()
	{
		XML = XML +
		"<INSTANCENAME CLASSNAME=\"" + ClassName + "\">" +
			"<KEYBINDING NAME=\"" +
			InstKey + "\"><KEYVALUE>" + InstKeyValue + "</KEYVALUE>" +
			"</KEYBINDING>" +
		"</INSTANCENAME>\n";
	}
	/** build the XML body Request Instance Name Properties block
	 */
	protected void buildRequestProperties()
	{
		// With no properties the INSTANCE element is left out entirely, not written empty.
		if ( propList.size() > 0 )
		{
			XML = XML +
			"<INSTANCE CLASSNAME=\"" + ClassName + "\">\n" ;
			Enumeration e = propList.elements();
			while( e.hasMoreElements() )
			{
				CimProperty curProp  = (CimProperty) e.nextElement();
				// Each property is rebuilt here, so its XML always reflects its current values.
				curProp.buildXML();
				XML = XML + curProp.getXML();
			}
			XML = XML +
			"</INSTANCE>\n";
		}
	}

}
