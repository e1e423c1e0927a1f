package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.exceptions.MxException;

/**
 * Abstract class that the other UserExceptions extend
 *
 */
public abstract class MxUserException extends MxException
{
	/**
	 * This constructor passes the message, tag and code to MxException unchanged.
	 */
	public MxUserException(String message, String tag, int code)
	{
		super(message, tag, code);
	}
}
