/*
 * Abstract base for the OS lookup exceptions, passing a default message, message key and exit code
 * to MxException and, in the second form, its message parameters.
 */
package com.hp.mx.utilities.osinterfaces;

import com.hp.mx.exceptions.MxException;

public abstract class MxOSInterfaceException extends MxException
{
	public MxOSInterfaceException( String template, String field, int exitCode )
	{
		super( template, field, exitCode );
	}

	public MxOSInterfaceException( String template, String field, int exitCode, String[] parameters )
	{
		super( template, field, exitCode );
		setMessageParameterList( parameters );
	}
}
