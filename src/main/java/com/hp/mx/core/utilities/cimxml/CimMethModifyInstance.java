/*
 * Builds a ModifyInstance request from the CimClass objects collected by addClassInstance;
 * buildXML writes one method block per class and wraps them in MULTIREQ when there are several.
 */
package com.hp.mx.core.utilities.cimxml;

import java.util.Enumeration;
import java.util.Vector;

public class CimMethModifyInstance extends CimMethod
{
	Vector classList;
	public CimMethModifyInstance()
	{
		classList = new Vector( 10 );
	}
	public void addClassInstance( CimClass aClassInstance )
	{
		classList.addElement( aClassInstance );
	}
	public static String getName() { return "Modify Instance"; }
	public String getMethod() { return "ModifyInstance"; }
	public boolean[] getNeeds()
	{
		boolean[] status = super.getNeeds();
		status[4] = true;
		status[5] = true;
		return status;
	}
	/**
	 * Calls curClass.buildXML first, which resets and regenerates that class's XML, so properties
	 * added since any earlier build are included.
	 */
	public void buildMethodBody( CimClass curClass )
	{
		curClass.buildXML();
		XML = XML + ( curClass.getXML() );
	}
	public void buildMethodBody()
	{
	}
	public void buildXML ()
	{
		XML = "";
		/*	more than one class instance is wrapped in a MULTIREQ,
		*	no class instance leaves the body null
		*/
		if ( classList.size()==0 )
		{
			XML = null;
		}
		buildRequestHeader();
		// Example: three classes give <MULTIREQ>, three method blocks, then </MULTIREQ>; one class
		// gives a single block with no wrapper.
		if ( classList.size()>1 )
		{
			XML = XML + "<MULTIREQ>";
		}
		Enumeration e = classList.elements();
		while( e.hasMoreElements() )
		{
			CimClass curClass  = (CimClass) e.nextElement();
			buildRequestMethod();
			buildRequestNamespace();
			buildMethodBody( curClass );
			buildMethodTrailer();
		}
		if ( classList.size()>1 )
		{
			XML = XML + "</MULTIREQ>";
		}
		buildRequestTrailer();
	}
}
