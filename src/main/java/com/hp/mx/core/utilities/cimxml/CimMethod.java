/*
 * Builds a CIM-XML request as one string in the XML field. buildXML resets that field and then
 * appends, in order, the message header, the method-call opening, the namespace path, the body
 * from the subclass, and the closing tags. Subclasses supply getMethod and buildMethodBody and
 * read their inputs from the public Params object P. The protected helper builders append to the
 * same field, so they belong inside buildMethodBody while a build is under way.
 */
package com.hp.mx.core.utilities.cimxml;

import com.hp.mx.core.utilities.TableIndexer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public abstract class CimMethod {

/**
 * Shared by every instance; each buildRequestHeader overwrites it with TableIndexer's next
 * "CIMXML" index.
 */
private static int MsgId = 1;


private static Integer lockObj = new Integer(1);
private int MsgIdUsed = 0;

protected String XML = null;

	public class Params {
		
	public String Namespace;
	public String TargetName;
	public boolean DeepInherit;
	public boolean LocalOnly;
	public boolean IncQualifier;
	public boolean IncClassOrigin;
	public boolean isInstanceMethod = true;
	public 	String [] PropertList;
	public String 	  InstKey;
	public String 	  InstKeyValue;
	public String 	  MiscText;			
	public String 	  MiscText2;			
	
	public String XMLText;
	}
	
public Params P = new Params();
protected boolean ChangesOM = false;

public abstract String getMethod();

public boolean changesOM()
{
	return ChangesOM;
}


public String getCIMObject()
{
	return P.Namespace;
}

/**
 * Returns nine entries, all false, the same count as the indices in DataOptEnum; subclasses can
 * override it.
 */
public boolean [] getNeeds()
{
	boolean [] status = {false, false, false, false, false, false,
								false, false, false};
	return status;

}

public boolean [] getDefaultState()
{
	boolean [] state = {false, false, false, false};
	return state;
}


public String getXML()
{return XML;}

/**
 * Counts characters of the built string, so buildXML must run first; until then XML is null and
 * this throws NullPointerException.
 */
public int getContentLength()
{ return XML.length();}

public boolean getIsInstanceMethod() 
{	
   return P.isInstanceMethod;
}
 

/**
 * XML is reset first, so a repeated call rebuilds the message instead of appending to it; the
 * trailers must follow the body so that tags close in reverse order of opening.
 */
public void buildXML()
{
	XML = "";
    buildRequestHeader();
    buildRequestMethod();
    buildRequestNamespace();	
    buildMethodBody();
    buildMethodTrailer();
    buildRequestTrailer();
}  

public abstract void buildMethodBody();

protected void buildRequestHeader()
{

    XML= XML+ "<?xml version=\"1.0\" ?>\n<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\"><MESSAGE ID=\"";
    MsgId=TableIndexer.getNextIndex("CIMXML",1);
    XML= XML + MsgId;
    
     
	XML= XML + "\" PROTOCOLVERSION=\"1.0\" >";
}

protected void buildRequestMethod()
{
 	XML= XML + "<SIMPLEREQ>\n";
	if (getIsInstanceMethod())
		XML= XML + "<IMETHODCALL NAME=\"";
	else
		XML= XML + "<METHODCALL NAME=\"";
	XML= XML +  getMethod();
	
	
	XML= XML + "\" >\n";
}

protected  void buildRequestNamespace()
{
	 //  <LOCALNAMESPACEPATH><NAMESPACE NAME="stats" /><NAMESPACE NAME="System" /><NAMESPACE NAME="ProcessObject" /></LOCALNAMESPACEPATH>


	int cpos = 0;
	int spos;
	
	XML= XML + "<LOCALNAMESPACEPATH>";

	// Splits Namespace on '/': "root/cimv2" gives NAMESPACE elements "root" then "cimv2". A
	// trailing slash adds nothing, while a leading or doubled slash yields an empty NAME.
	while (cpos < P.Namespace.length())
		{
		spos = P.Namespace.indexOf('/', cpos);
		
		if (spos == -1)
			spos = P.Namespace.length();

		XML= XML + "<NAMESPACE NAME=\"";
		XML= XML + P.Namespace.substring(cpos, spos);
		XML= XML + "\"/>";

		cpos = spos +1;
		}	

	XML= XML + "</LOCALNAMESPACEPATH>\n";	

}


protected  void buildRequestClassName( String cname)
{
	  XML= XML + "<IPARAMVALUE NAME=\"ClassName\" ><CLASSNAME NAME=\""+cname+"\" />"
	   + "</IPARAMVALUE>";
}
protected  void buildRequestInstanceNameParam( String cname, String key, String keyvalue)
{
	  XML= XML + "<IPARAMVALUE NAME=\"InstanceName\">";
	  buildRequestInstanceName(cname,key,keyvalue);
	  XML= XML + "</IPARAMVALUE>";
}
protected  void buildRequestInstanceName( String cname, String key, String keyvalue)
{

	  XML= XML + "<INSTANCENAME CLASSNAME=\""+cname+"\">" +
	  "<KEYBINDING NAME=\""+key+"\">"+"<KEYVALUE>"+	  keyvalue+ "</KEYVALUE>"+"</KEYBINDING>"+"</INSTANCENAME>";
	  
}
protected void buildParamValue( String param, String value)
{
	  XML= XML + "<IPARAMVALUE NAME=\"" + param + "\" >"+
	        "<VALUE>"+ value + "</VALUE>"+
	        "</IPARAMVALUE>";
}

protected void buildParamValue( String param, boolean value)
{
	String val = new Boolean(value).toString();
	 
	 buildParamValue( param, val);
}



protected void buildMethodTrailer()
{
	// Reads the same flag as buildRequestMethod, so the closing tag matches the opening one.
	if (getIsInstanceMethod())
		XML= XML + "</IMETHODCALL>\n";
	else
		XML= XML + "</METHODCALL>\n";
	
	XML= XML + "</SIMPLEREQ>\n";
}

protected  void buildRequestTrailer()
{
 	XML= XML + "</MESSAGE>\n</CIM>";
}

/**
 * Joins the lines of the file named by P.XMLText with their line endings removed; on IOException
 * it returns what was read so far, possibly "".
 */
protected String ReadXMLFile()
{

	String line="";
	String newXML = "";

try {

	BufferedReader d;
	d =
	 			 	
		 new BufferedReader(new  FileReader(P.XMLText));
				  

	while ((line =  d.readLine()) != null)
		newXML = newXML + line;

	}
	catch (IOException e)
			{}
	
	return newXML;
}

}
