package com.hp.mx.cli.exceptions;

/**
 * <tt>MxAmbiguousArgumentsException</tt> is an exception thrown
 * when the command arguments are ambiguous.
 *
 */
public class MxAmbiguousArgumentsException extends MxInvalidSyntaxException {

    /**
     * The arguments are not appended here; they reach the user only as the context parameter
     * passed alongside the message key.
     */
    private static final String DEFAULT_MESSAGE = "The following command arguments are ambiguous: ";

    /**
     * Constructs an ambiguous arguments exception.
     * <p>
     * The ambiguous arguments are passed as the context of the message.
     *
     * @param ambiguousArguments The string containing the ambiguous arguments.
     */
    public MxAmbiguousArgumentsException(final String ambiguousArguments) {
        // Inherits exit code 1 from MxInvalidSyntaxException, as all syntax errors do.
        super(DEFAULT_MESSAGE, "CLI_AMBIGUOUS_ARGUMENTS_MESSAGE", ambiguousArguments);
    }
}
