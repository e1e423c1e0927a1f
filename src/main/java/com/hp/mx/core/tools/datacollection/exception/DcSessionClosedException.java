/*
 * Unchecked exception for a lost server connection, with a fixed bundle key and an English
 * fallback message.
 */
package com.hp.mx.core.tools.datacollection.exception;

public class DcSessionClosedException extends DcRuntimeException {

	private static final String DEFAULT_MESSAGE = 
			"Lost the connection with the server. (default)";
	
	public DcSessionClosedException() {
		super( DEFAULT_MESSAGE, "SESSION_CLOSED_MESSAGE" );
	}
}
