package com.hp.mx.cli.exceptions;

/**
 * <tt>MxInvalidOptionException</tt> is an exception thrown
 * when an invalid option string is encountered where an option
 * was expected.
 *
 */
public class MxInvalidOptionException extends MxInvalidSyntaxException {

//
// Private constants.
//

    private static final String DEFAULT_MESSAGE =
        "The following option is invalid for this command (default): -";

//
// Constructors.
//

    /**
     * Constructs an invalid option exception.
     * <p>
     * The option string is the invalid string which was
     * encountered where an option string was expected.
     *
     * @param option The invalid command line option string.
     */
    public MxInvalidOptionException(final String option) {
        // The default text ends in "-", so passing "x" yields "... command (default): -x"; pass
        // the option without its dash.
        super(DEFAULT_MESSAGE + option,
              "CLI_INVALID_OPTION_MESSAGE",
              option);
    }

    /**
     * Constructs an invalid option exception.
     * <p>
     * The option character is the invalid character encountered where an option
     * was expected.
     *
     * @param option The invalid command line option character.
     */
    public MxInvalidOptionException(final char option) {
        // Delegates so char and string options produce the same message.
        this(String.valueOf(option));
    }
}
