package com.hp.mx.core.nodemanager;

/**
 * Invalid OS Revision string, it must be of the format n[.n[.n[.n]]] where n is less than 2147483648.
 *
 */
public class MxInvalidOsRevisionException extends MxNodeException {

	/**
	 * The message text for the exception.
	 */
	public static final String DEFAULT_MESSAGE = "Invalid OS Revision string, it must be of the format n[.n[.n[.n]]] where n is less than 2147483648";

	/**
	 * Constructs a <code>MxInvalidOsRevisionException</code> object.
	 */
	public MxInvalidOsRevisionException() {
		// Uses the shared node error code 7 through MxNodeException.
		super(DEFAULT_MESSAGE, "INVALID_OS_REVISION_MESSAGE");
	}

}
