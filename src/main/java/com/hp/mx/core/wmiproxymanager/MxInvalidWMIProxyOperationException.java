/*
 * Exception for a prohibited WMIProxy operation, selected by one of three int codes. Each code
 * picks both a default message and a message key.
 */
package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

public class MxInvalidWMIProxyOperationException extends MxInvalidOperationException
{
	public static final int INVALID_DELETION_OPERATION = 0;
	public static final int INVALID_MODIFICATION_OPERATION = 1;
	public static final int INVALID_ADDITION_OPERATION = 2;

	//These strings are laid out based on the static data members set above
	private static final String [] DEFAULT_MESSAGE_LIST =
	{
		"Deleting the Master WMIProxy is prohibited. (default)",  
		"Modifying the Master WMIProxy is prohibited. (default)",  
		"Attempted to add a WMIProxy past the maximum number of WMIProxyes, which is : " 
			+ MxWMIProxy.MAXIMUM_WMIPROXY_ID + " (default)."
	};

	/**
	 * Kept in the same order as the codes, because each code indexes this array and
	 * DEFAULT_MESSAGE_LIST by position.
	 */
	private static final String[] MESSAGE_KEY_LIST =
	{
		"WMIPROXY_INVALID_DELETION_OPERATION_MESSAGE",
		"WMIPROXY_INVALID_MODIFICATION_OPERATION_MESSAGE",
		"WMIPROXY_INVALID_ADDITION_OPERATION_MESSAGE"
	};

	/**
	 * Only codes 0 to 2 are valid; any other value throws ArrayIndexOutOfBoundsException while the
	 * arguments are evaluated.
	 */
	public MxInvalidWMIProxyOperationException( int errorCode)
	{		
		super(	MxInvalidWMIProxyOperationException.DEFAULT_MESSAGE_LIST[ errorCode],
				MxInvalidWMIProxyOperationException.MESSAGE_KEY_LIST[ errorCode] );

		// Only the addition message has a parameter: the limit MAXIMUM_WMIPROXY_ID, passed as
		// "32".
		if( MxInvalidWMIProxyOperationException.INVALID_ADDITION_OPERATION == errorCode)
		{
			setMessageParameterList( new String[] { String.valueOf( MxWMIProxy.MAXIMUM_WMIPROXY_ID)}); 
		}
	}
}
