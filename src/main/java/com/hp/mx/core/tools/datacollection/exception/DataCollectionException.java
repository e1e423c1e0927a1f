/*
 * Abstract checked exception that keeps a second exception in its own field and adds that
 * exception's message and text to its own getMessage and toString output. The wrapped exception is
 * not passed to the Throwable constructor, so getCause does not report it.
 */
package com.hp.mx.core.tools.datacollection.exception;

public abstract class DataCollectionException extends Exception {

	private Exception exception;

	public DataCollectionException(String message) {
		super( message );
		exception = null;
	}

	/**
	 * The Throwable message stays null here, so getMessage returns only the wrapped exception's
	 * message.
	 */
	public DataCollectionException(Exception exception) {
		this.exception = exception;
	}

	public DataCollectionException(String message, Exception exception) {
		super( message );
		this.exception = exception;
	}
	
	public Exception getException()	{
		return exception;
	}

	/**
	 * Joins the own message and the wrapped message with "\n"; for example, own "Load failed" and
	 * wrapped "disk full" give "Load failed\ndisk full". A wrapped exception whose message is null
	 * appends the text "null".
	 */
	public String getMessage() {
		String message = super.getMessage();
		if ( exception != null) {
			if( message == null ) 
				message = exception.getMessage(); 
			else 	
				message = message + "\n" + exception.getMessage();
		}
		return message;
	}

	/**
	 * Adds the wrapped exception's toString on a new line after the usual class-and-message text.
	 */
	public String toString() {
		String s = super.toString();
		if ( exception != null) {
			if( s == null ) 
				s = exception.toString(); 
			else 	
				s = s + "\n" + exception.toString();
		}
		return s;
	}	
}
