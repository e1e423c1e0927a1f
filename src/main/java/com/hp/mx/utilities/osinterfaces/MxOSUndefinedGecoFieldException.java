/*
 * Signals a missing GECOS field, with exit code 3 and the field name as the sole message
 * parameter.
 */
package com.hp.mx.utilities.osinterfaces;

public class MxOSUndefinedGecoFieldException extends MxOSInterfaceException
{
	public MxOSUndefinedGecoFieldException( String field )
	{
		super( MxOSUndefinedGecoFieldException.getDefaultMessage(field),
			   "JNI_UNDEFINED_GECOS_FIELD_MESSAGE",
			   3, new String[] { field } );
	}

	/**
	 * Static because it runs inside the super call, before the instance exists.
	 */
	private static String getDefaultMessage( String field )
	{
		String	message	= "The following GECOS information is missing: " 
				  + field + ". (default)";

		return message;
	}
}
