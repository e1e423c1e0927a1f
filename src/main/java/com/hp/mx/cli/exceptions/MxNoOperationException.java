package com.hp.mx.cli.exceptions;

/**
 * <tt>MxNoOperationException</tt> is an exception thrown
 * when no operation option was specified.
 *
 */
public class MxNoOperationException extends MxInvalidSyntaxException {

    private final static String DEFAULT_MESSAGE =
        "No operation option was specified.";

    /**
     * Constructs a no operation exception.
     */
    public MxNoOperationException() {
        // Inherits exit code 1 from MxInvalidSyntaxException.
        super(DEFAULT_MESSAGE, "CLI_NO_OPERATION_MESSAGE");
    }
}
