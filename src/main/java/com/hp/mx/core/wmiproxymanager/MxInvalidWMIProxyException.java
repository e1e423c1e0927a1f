/*
 * Invalid-object exception that gives its parent only the type key WMIPROXY_OBJECT_TYPE.
 */
package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectException;

public class MxInvalidWMIProxyException extends MxInvalidObjectException
{
	public  MxInvalidWMIProxyException()
	{
		super(  "WMIPROXY_OBJECT_TYPE" );
	}
}
