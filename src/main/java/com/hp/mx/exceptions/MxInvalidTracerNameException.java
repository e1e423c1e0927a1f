/*
 * Wraps a caller-supplied message with a placeholder key and -1 as the last argument.
 */
package com.hp.mx.exceptions;

public class MxInvalidTracerNameException extends MxException {

	public MxInvalidTracerNameException(String defaultMessage) {
		super(defaultMessage, "Dummy Message Key", -1);
		
	}

}
