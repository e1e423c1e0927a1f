package com.hp.mx.cli.exceptions;

/**
 * <tt>MxMissingScheduleOptionParameterException</tt> is an exception thrown
 * when a task scheduling expression is missing a required parameter.
 *
 */
public class MxMissingScheduleOptionParameterException extends MxInvalidSyntaxException {

//
// Private constants.
//

    private static final String DEFAULT_MESSAGE =
        "The schedule option is missing the following parameter (default): ";

//
// Constructors.
//

    /**
     * Constructs a missing  schedule option parameter exception.
     *
     * @param missingParameter String indicating the missing parameter.
     */
    public MxMissingScheduleOptionParameterException(final String missingParameter) {
        // The parameter is appended to the default text and passed as context.
        super(DEFAULT_MESSAGE + missingParameter,
              "CLI_MISSING_SCHEDULE_OPTION_PARAMETER_MESSAGE",
              missingParameter);
    }
}
