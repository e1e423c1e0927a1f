/*
 * Wraps any unexpected throwable, with a default text of a fixed header, a line separator and the
 * throwable's own message, key DEFAULT_MESSAGE and 200.
 */
package com.hp.mx.exceptions;

public class MxUnexpectedException extends MxException {
	private static final String DEFAULT_HEADER = "Internal error occurred. (default)";

	public MxUnexpectedException(Throwable unexpectedError) {
		super(
			getDefaultMessage(unexpectedError),
			"DEFAULT_MESSAGE",
			unexpectedError,
			200);
	}

	/**
	 * If the throwable has no message, the text ends with the word null.
	 */
	private static String getDefaultMessage(Throwable unexpectedError) {
		String message
			= DEFAULT_HEADER
				+ LINE_SEPARATOR
				+ unexpectedError.getMessage();
		return message;
	}
}
