/*
 * Reports input-file parsing failures with exit code 252, either as a bare syntax message or as a
 * detailed one built from the entry counter, file name, line number and the cause's message.
 */
package com.hp.mx.cli.exceptions;

/**
 * This exception is used for indicating input file parsing and syntax errors.
 *
 */
public class MxFailedFileInputParsingException extends MxCLIException {

    private final static String SIMPLE_DEFAULT_MESSAGE =
        "Invalid input line syntax.";

    private final static String COMPLEX_DEFAULT_MESSAGE =
        "An input file error occurred.\n" +
        "The error is formatted as entry number:file name:line number:error message.";

    public MxFailedFileInputParsingException() {
        super(SIMPLE_DEFAULT_MESSAGE, "CLI_INVALID_FILE_INPUT_MESSAGE", 252);
    }

    public MxFailedFileInputParsingException(final Exception cause,
                                             final int lineNumber,
                                             final int entryCounter,
                                             final String xmlFilename) {
        super(COMPLEX_DEFAULT_MESSAGE +
              "\n" + entryCounter +
              ":" + xmlFilename +
              ":" + lineNumber +
              ":" + cause.getMessage(),
              "CLI_INVALID_FILE_INPUT_COMPLEX_MESSAGE",
              cause,
              252);
        // Only the first three fields become message parameters, so the cause's text appears only
        // in the default message.
        setMessageParameterList(new String[] {String.valueOf(entryCounter), xmlFilename, String.valueOf(lineNumber)});
    }

}
