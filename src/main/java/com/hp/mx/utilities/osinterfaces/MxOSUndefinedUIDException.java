/*
 * Signals an unknown user id with exit code 3; for id 42 and error 2 the default message reads
 * "The user ID 42 is undefined. This error number was returned: 2. (default)" with parameters "42"
 * and "2".
 */
package com.hp.mx.utilities.osinterfaces;

public class MxOSUndefinedUIDException extends MxOSInterfaceException
{
	public MxOSUndefinedUIDException( int id, int errorNumber )
	{
		super( MxOSUndefinedUIDException.getDefaultMessage( id, errorNumber ),
			   "JNI_OS_UNDEFINED_UID_MESSAGE", 
			   3,
			   new String[]
				   {
					   String.valueOf( id ),
					   String.valueOf( errorNumber )
				   } );
	}

	private static String getDefaultMessage( int id,
											 int errorNumber )
	{
		String	message	= "The user ID " + id + " is undefined. This " +
						  "error number was returned: " + errorNumber + 
						  ". (default)";

		return message;
	}
}
