/*
 * Reports a missing file, handing its name, a fixed prefix and a message key to MxFileException.
 */
package com.hp.mx.exceptions;

public class MxFileNotFoundException extends MxFileException {
	private static final String DEFAULT_MESSAGE = "The following file does not exist: ";
	
	public MxFileNotFoundException(String fileName) {
		super(DEFAULT_MESSAGE, "CLI_FILE_NOT_FOUND_MESSAGE", fileName);
	}

}
