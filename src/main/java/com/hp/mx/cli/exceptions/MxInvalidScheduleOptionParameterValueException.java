package com.hp.mx.cli.exceptions;

/**
 * <tt>MxInvalidScheduleOptionParameterValueException</tt> is an exception thrown
 * when a task scheduling expression parameter contains an invalid value.
 *
 */
public class MxInvalidScheduleOptionParameterValueException extends MxInvalidSyntaxException {

//
// Private constants.
//

    private static final String DEFAULT_MESSAGE =
        "The schedule option parameter contains an invalid value (default): ";

//
// Constructors.
//

    /**
     * Constructs an invalid schedule option parameter value exception.
     * <p>
     * The parameter value is the invalid value which was
     * encountered.
     *
     * @param invalidParameterValue String indicating the invalid parameter value.
     */
    public MxInvalidScheduleOptionParameterValueException(final String invalidParameterValue) {
        // The value is appended to the default text and also passed as context for the localized
        // message.
        super(DEFAULT_MESSAGE + invalidParameterValue,
              "CLI_INVALID_SCHEDULE_OPTION_PARAMETER_VALUE_MESSAGE",
              invalidParameterValue);
    }
}
