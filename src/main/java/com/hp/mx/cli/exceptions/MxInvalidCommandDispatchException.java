package com.hp.mx.cli.exceptions;

/**
 * <tt>MxInvalidCommandDispatchException</tt> is an exception thrown
 * when the command line interface is attempted through an invalid mechanism.
 */
public class MxInvalidCommandDispatchException extends MxInvalidSyntaxException {

    /**
     * No context is available for this error, so only the two-argument constructor is used.
     */
    private static final String DEFAULT_MESSAGE =
        "Attempted to invoke the command line interface by an invalid mechanism. (default)";

    /**
     * Constructs an invalid command dispatch exception.
     */
    public MxInvalidCommandDispatchException() {
        // Inherits exit code 1 from MxInvalidSyntaxException.
        super(DEFAULT_MESSAGE, "CLI_INVALID_COMMAND_DISPATCH_MESSAGE");
    }
}
