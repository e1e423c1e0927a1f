package com.hp.mx.cli.exceptions;

/**
 * <tt>MxUnknownCommandException</tt> is an exception thrown
 * when an unknown command option is encountered in the
 * command line.
 *
 */
public class MxUnknownCommandException extends MxInvalidSyntaxException {

//
// Private constants.
//

    private static final String DEFAULT_MESSAGE =
        "The following command is unrecognized by this system: ";

//
// Constructors.
//

    /**
     * Constructs an unknown command exception.
     * <p>
     * The command string is the invalid value which was found in position
     * of the first command line argument value.
     *
     * @param unknown_command The invalid command string.
     */
    public MxUnknownCommandException(final String unknown_command) {
        // The command is not appended to the default text; it reaches the user only as context.
        super(DEFAULT_MESSAGE,
              "CLI_UNKNOWN_COMMAND_MESSAGE",
              unknown_command);
    }
}
