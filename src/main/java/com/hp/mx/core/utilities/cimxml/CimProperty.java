/*
 * Renders one CIM PROPERTY element from a name, type and value. buildXML must run before getXML
 * returns anything but null. For example, ("Port", "uint16", "5988") gives <PROPERTY NAME="Port"
 * TYPE="uint16"><VALUE>5988</VALUE></PROPERTY> plus a newline.
 */
package com.hp.mx.core.utilities.cimxml;

public class CimProperty {
	
public String PropertyName;
public String PropertyType;
public String PropertyValue;

public String XML;

private StringBuffer workBuffer;
	
public CimProperty(String pName, String pType, String pVal)
{
	
	PropertyName = pName;
	PropertyType = pType;
	PropertyValue = pVal;
	
}

public String getXML()
{
return XML;
}

public void buildXML()
{
	// A fresh buffer on each call keeps a rebuild from appending to earlier output.
	workBuffer = new StringBuffer(512);
    
    buildPropertyValue();
    
    XML = workBuffer.toString();
}  

protected void buildPropertyValue() 
{
	workBuffer.append("<PROPERTY NAME=\"");
	workBuffer.append(PropertyName);
	workBuffer.append("\" TYPE=\"");
	workBuffer.append(PropertyType);
	workBuffer.append("\"><VALUE>");
	workBuffer.append(PropertyValue);
	workBuffer.append("</VALUE></PROPERTY>\n");
}


} // class CimProperty
