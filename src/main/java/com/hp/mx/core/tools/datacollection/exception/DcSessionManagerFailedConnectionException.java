/*
 * Session-manager exception for a failed connection, with a fixed key and English fallback text
 * and no parameters.
 */
package com.hp.mx.core.tools.datacollection.exception;

public class DcSessionManagerFailedConnectionException extends 
		DcSessionManagerException {

	private static final String DEFAULT_MESSAGE = 
			"Could not connect to the session manager for an unknown reason. (default)";
	
	public DcSessionManagerFailedConnectionException() {
		super(DEFAULT_MESSAGE, "SESSION_CONNECTION_FAILED_MESSAGE");
	}	
}
