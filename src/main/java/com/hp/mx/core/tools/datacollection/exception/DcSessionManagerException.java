/*
 * Abstract base that gives each session-manager exception the exit code
 * EXIT_CODE_SESSION_MANAGER_ERROR.
 */
package com.hp.mx.core.tools.datacollection.exception;

public abstract class DcSessionManagerException extends DcException {

	public DcSessionManagerException(String defaultMessage, String messageKey) {
		super(defaultMessage, messageKey, EXIT_CODE_SESSION_MANAGER_ERROR);
	}	
}
