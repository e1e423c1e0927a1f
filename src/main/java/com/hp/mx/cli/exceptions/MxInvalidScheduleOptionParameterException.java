package com.hp.mx.cli.exceptions;

/**
 * <tt>MxInvalidScheduleOptionParameterException</tt> is an exception thrown
 * when a task scheduling expression parameter is invalid.
 *
 */
public class MxInvalidScheduleOptionParameterException extends MxInvalidSyntaxException {

//
// Private constants.
//

    private static final String DEFAULT_MESSAGE =
        "The schedule option contains an invalid parameter (default): ";

//
// Constructors.
//

    /**
     * Constructs an invalid schedule option parameter exception.
     *
     * @param invalidParameter String indicating the invalid parameter.
     */
    public MxInvalidScheduleOptionParameterException(final String invalidParameter) {
        // The parameter is appended to the default text and also passed as context for the
        // localized message.
        super(DEFAULT_MESSAGE + invalidParameter,
              "CLI_INVALID_SCHEDULE_OPTION_PARAMETER_MESSAGE",
              invalidParameter);
    }
}
