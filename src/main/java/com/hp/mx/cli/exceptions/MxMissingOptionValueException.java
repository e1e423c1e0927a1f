package com.hp.mx.cli.exceptions;

/**
 * <tt>MxMissingOptionValueException</tt> is an exception thrown
 * when an option is specified without a required option value.
 *
 */
public class MxMissingOptionValueException extends MxInvalidSyntaxException {

//
// Private constants.
//

    private static final String DEFAULT_MESSAGE = "The following option requires an argument value: -";

//
// Constructors.
//

    /**
     * Constructs a missing option value exception.
     * <p>
     * The option is the option encountered which is missing a required option value.
     *
     * @param option The option encountered missing an option value.
     */
    public MxMissingOptionValueException(final String option) {
        // Unlike most subclasses, the option is not appended to the default text; it is passed
        // only as context.
        super(DEFAULT_MESSAGE,
              "CLI_MISSING_OPTION_VALUE_MESSAGE",
              option);
    }

    /**
     * Constructs a missing option value exception.
     * <p>
     * The option is the option encountered which is missing a required option value.
     *
     * @param option The option encountered missing an option value.
     */
    public MxMissingOptionValueException(final char option) {
        // Delegates so char and string options give the same exception.
        this(String.valueOf(option));
    }
}
