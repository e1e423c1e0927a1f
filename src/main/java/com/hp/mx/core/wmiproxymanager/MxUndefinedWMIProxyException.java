/*
 * Exception for a name that matches no WMIProxy. It passes a default message, the type key
 * WMIPROXY_OBJECT_TYPE and the name to its parent.
 */
package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

public class MxUndefinedWMIProxyException extends MxUndefinedObjectException
{
	public MxUndefinedWMIProxyException( String undefinedName)
	{
		super(	MxUndefinedWMIProxyException.getDefaultMessage( undefinedName),
				"WMIPROXY_OBJECT_TYPE",
				undefinedName				);
	}
	
	/**
	 * Static, so callers can build the same text without an instance; "p1" yields: The name "p1"
	 * does not represent a WMIProxy in this system.
	 */
	public static String getDefaultMessage( String undefinedUserName)
	{
		return	new StringBuffer()
				.append( "The name \"")
				.append( undefinedUserName)
				.append( "\" does not represent a WMIProxy in this system. (default)")
				.toString();
	}    
}
