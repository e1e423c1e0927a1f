/*
 * Signals an unknown user name, with exit code 3 and the name and error number as message
 * parameters in that order.
 */
package com.hp.mx.utilities.osinterfaces;

public class MxOSUndefinedUserNameException extends MxOSInterfaceException
{
	public MxOSUndefinedUserNameException( String userName, int errorNumber )
	{
		super( MxOSUndefinedUserNameException.getDefaultMessage( userName, errorNumber ),
			   "JNI_OS_UNDEFINED_USER_MESSAGE", 
			   3,
			   new String[]
				   {
					   userName,
					   String.valueOf( errorNumber )
				   } );
	}

	/**
	 * Static so it can be called within the super arguments; a null name is concatenated as the
	 * text null.
	 */
	private static String getDefaultMessage( String userName,
											 int errorNumber )
	{
		String	message	= "The name " + userName + " is undefined. This " +
						  "error number was returned: " + errorNumber + 
						  ". (default)";

		return message;
	}
}
