/*
 * Reports a file the user cannot read, handing its name, a fixed prefix and a message key to
 * MxFileException.
 */
package com.hp.mx.exceptions;

public class MxFileUnreadableException extends MxFileException {
	private static final String DEFAULT_MESSAGE = "The following file is unreadable by the user: ";

	public MxFileUnreadableException(String fileName) {
		super(DEFAULT_MESSAGE, "CLI_FILE_UNREADABLE_MESSAGE", fileName);
	}

}
