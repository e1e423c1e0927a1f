/*
 * Checked exception that wraps any unexpected Throwable under exit code EXIT_CODE_INTERNAL_ERROR
 * and the generic key DEFAULT_MESSAGE.
 */
package com.hp.mx.core.tools.datacollection.exception;

public class DcUnexpectedException extends DcException {

	private static final String DEFAULT_HEADER = 
			"Internal error occurred. (default)";
	
	public DcUnexpectedException(Throwable unexpectedError) {
		super(getDefaultMessage(unexpectedError), "DEFAULT_MESSAGE", unexpectedError, EXIT_CODE_INTERNAL_ERROR );
	}
	
	/**
	 * Places the cause's message on a new line after the header; a cause whose message is null
	 * yields "...(default)" followed by a line "null".
	 */
	private static String getDefaultMessage(Throwable unexpectedError )
	{
		String result = DEFAULT_HEADER + LINE_SEPARATOR + unexpectedError.getMessage();
		
		return result;
	}
}
