package com.hp.mx.cli.exceptions;

/**
 * <tt>MxMissingScheduleOptionParameterValueException</tt> is an exception thrown
 * when a task scheduling expression parameter is missing an associated required value.
 *
 */
public class MxMissingScheduleOptionParameterValueException extends MxInvalidSyntaxException {

//
// Private constants.
//

    private static final String DEFAULT_MESSAGE =
        "The schedule option parameter is missing required value (default): ";

//
// Constructors.
//

    /**
     * Constructs a missing schedule option parameter value exception.
     *
     * @param missingParameterValue String indicating the parameter missing a required value.
     */
    public MxMissingScheduleOptionParameterValueException(final String missingParameterValue) {
        // The parameter name is appended to the default text and passed as context.
        super(DEFAULT_MESSAGE + missingParameterValue,
              "CLI_MISSING_SCHEDULE_OPTION_PARAMETER_VALUE_MESSAGE",
              missingParameterValue);
    }
}
