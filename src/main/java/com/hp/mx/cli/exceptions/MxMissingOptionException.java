package com.hp.mx.cli.exceptions;

/**
 * <tt>MxMissingOptionException</tt> is an exception thrown
 * when a required option is missing.
 *
 */
public class MxMissingOptionException extends MxInvalidSyntaxException {

//
// Private constants.
//

    private final static String DEFAULT_MESSAGE_NO_CONTEXT =
        "One or more required options are missing. (default)";

    /**
     * Ends with a space so the option name can be appended directly.
     */
    private final static String DEFAULT_MESSAGE_WITH_CONTEXT =
        "The following required option is missing (default): ";

//
// Constructors.
//

    /**
     * Constructs missing option exception.
     * <p>
     * This constructor is used when multiple required options are missing.
     */
    public MxMissingOptionException() {
        // Used when several options are missing, so there is no context parameter.
        super(DEFAULT_MESSAGE_NO_CONTEXT, "CLI_MISSING_OPTION_DEFAULT_MESSAGE");
    }

    /**
     * Constructs missing option exception.
     * <p>
     * This constructor shonuld be used when only a single option is spcified as
     * missing.
     *
     * @param missingOption Option sring indicating the missing option.
     */
    public MxMissingOptionException(final String missingOption) {
        // The option name is appended to the default text and also passed as context.
        super(DEFAULT_MESSAGE_WITH_CONTEXT + missingOption,
              "CLI_MISSING_OPTION_MESSAGE",
              missingOption);
    }

    /**
     * Constructs missing option exception.
     * <p>
     * This constructor shonuld be used when only a single option is specified as
     * missing.
     *
     * @param missingOption Option character indicating the missing option.
     */
    public MxMissingOptionException(final char missingOption) {
        // Delegates so char and string options give the same message.
        this(String.valueOf(missingOption));
    }
}
