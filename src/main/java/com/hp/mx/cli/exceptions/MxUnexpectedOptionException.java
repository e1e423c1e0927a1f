package com.hp.mx.cli.exceptions;

/**
 * <tt>MxUnexpectedOptionException</tt> is an exception thrown
 * when an unexpected option is encountered in the command line.
 *
 */
public class MxUnexpectedOptionException extends MxInvalidSyntaxException {

//
// Private constants.
//

    private static final String DEFAULT_MESSAGE =
        "The following value is an unexpected option: -";

//
// Constructors.
//

    /**
     * Constructs an unexpected option exception.
     * <p>
     * The option string is the unexpected value which was found
     * in the command line where an option was expected.
     *
     * @param unexpectedOption The invalid command line option string.
     */
    public MxUnexpectedOptionException(final String unexpectedOption) {
        // The default text ends in "-"; pass the option without its dash.
        super(DEFAULT_MESSAGE + unexpectedOption,
              "CLI_UNEXPECTED_OPTION_MESSAGE",
              unexpectedOption);
    }

    /**
     * Constructs an unexpected option exceptionsn.
     * <p>
     * The option character is the invalid character encountered where an option
     * was expected.
     *
     * @param unexpectedOption The invalid command line option character.
     */
    public MxUnexpectedOptionException(final char unexpectedOption) {
        // Delegates so char and string options give the same message.
        this(String.valueOf(unexpectedOption));
    }
}
