/*
 * Invalid-name exception for WMIProxy objects. Both constructors forward the code, the type key
 * WMIPROXY_OBJECT_TYPE and the name, and the second also passes the length.
 */
package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

public class MxInvalidWMIProxyNameException extends MxInvalidObjectNameException
{
	public MxInvalidWMIProxyNameException( int invalidCode, String invalidName)
	{
		super(	invalidCode, 
                "WMIPROXY_OBJECT_TYPE", 
				invalidName	);
	}
	
	public MxInvalidWMIProxyNameException( int invalidCode, String invalidName, int invalidLength)
	{
		super(	invalidCode, 
                "WMIPROXY_OBJECT_TYPE", 
				invalidName, 
				invalidLength	);
	}
}
