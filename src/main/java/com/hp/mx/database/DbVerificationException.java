package com.hp.mx.database;

/**
 * Thrown when the database settings can not be loaded or the database they
 * name can not be reached.
 */
public class DbVerificationException extends Exception
{
	public DbVerificationException(String message)
	{
		super(message);
	}

	public DbVerificationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
