/*
 * Exception for a WMIProxy name that already exists. It passes a default message, the type key
 * WMIPROXY_OBJECT_TYPE and the name to its parent.
 */
package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

public class MxDuplicateWMIProxyException extends MxDuplicateObjectException
{
	public MxDuplicateWMIProxyException( String duplicateName)
	{
		super(	MxDuplicateWMIProxyException.getDefaultMessage( duplicateName),
                "WMIPROXY_OBJECT_TYPE",
				duplicateName	);
	}
        
	/**
	 * Static, so the text can be built without an exception; "p1" yields: A WMIProxy named "p1"
	 * already exists.
	 */
	public static String getDefaultMessage( String duplicateName)
	{
		return	new StringBuffer()
				.append( "A WMIProxy named \"")
				.append( duplicateName)
				.append( "\" already exists in this system. (default)").toString();
	}    
}
