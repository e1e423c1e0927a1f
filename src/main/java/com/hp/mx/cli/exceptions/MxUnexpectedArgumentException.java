package com.hp.mx.cli.exceptions;

/**
 * <tt>MxUnexpectedArgumentException</tt> is an exception thrown
 * when an unexpected argument value is encountered in the
 * command line.
 *
 */
public class MxUnexpectedArgumentException extends MxInvalidSyntaxException {

//
// Private constants.
//

    private static final String DEFAULT_MESSAGE =
        "The following argument value was found where an option was expected: ";

//
// Constructors.
//

    /**
     * Constructs an unexpected argument exception.
     * <p>
     * The argument value string is the unexpected argument value found in the
     * command line where an argument value was not expected.
     *
     * @param argumentValue The invalid command line argument value string.
     */
    public MxUnexpectedArgumentException(final String argumentValue) {
        // The value is appended to the default text and passed as context.
        super(DEFAULT_MESSAGE + argumentValue,
              "CLI_UNEXPECTED_ARGUMENT_MESSAGE",
              argumentValue);
    }
}
