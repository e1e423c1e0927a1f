package com.hp.mx.cli.exceptions;

import com.hp.mx.exceptions.MxException;

/**
 * <tt>MxNonFatalErrorsException</tt> is a synetic exception associated with
 * errors that are non-fatal.
 *
 */
public class MxNonFatalErrorsException extends MxException {

    private final static String DEFAULT_MESSAGE = "Completed with errors.";

    /**
     * Constructs an non-fatal errors exception.
     *
     * @param exit_code The final return code to be returned to the shell.
     *                  Conventionally, this value is zero to indicate success,
     *                  otherwise error.
     */
    public MxNonFatalErrorsException(final int exit_code) {
        // The exit code comes from the caller, so a run that completed with errors can report any
        // code, including zero.
        super(DEFAULT_MESSAGE, "CLI_NON_FATAL_ERRORS_MESSAGE", exit_code);
    }
}
