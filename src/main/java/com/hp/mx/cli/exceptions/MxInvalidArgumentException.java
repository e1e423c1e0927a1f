package com.hp.mx.cli.exceptions;

/**
 * <tt>MxInvalidArgumentException</tt> is an exception thrown
 * when an invalid string is encountered where an argument value was
 * expected.
 *
 */
public class MxInvalidArgumentException extends MxInvalidSyntaxException {

//
// Private constants.
//

    private static final String DEFAULT_MESSAGE =
        "The following is an invalid argument value (default): ";

//
// Constructors.
//

    /**
     * Constructs an invalid argument exception.
     * <p>
     * The argument value stirng is the invalid string which was
     * encountered where an argument value was expected.
     *
     * @param argumentValue The invalid command line argument value string.
     */
    public MxInvalidArgumentException(final String argumentValue) {
        // The value is both appended to the default text and passed as context, so it appears
        // whether or not resource text is found.
        super(DEFAULT_MESSAGE + argumentValue,
              "CLI_INVALID_ARGUMENT_MESSAGE",
              argumentValue);
    }
}
