package com.hp.mx.cli.exceptions;

/**
 * <tt>MxFailedSessionManagerConnectionException</tt> is thrown by a
 * tool when a connection to the Session Manager fails.
 *
 */
public class MxFailedSessionManagerConnectionException extends MxCLIException {

//
// Private constants.
//

    private final static String DEFAULT_MESSAGE =
        "This system does not appear to be configured.\n " +
        "Please refer to the Technical Reference Manual troubleshooting guide for further direction.";

//
// Constructors.
//

    /**
     * Constructs Session Manager connection failure exception.
     */
    public MxFailedSessionManagerConnectionException() {
        // Exit code 249 identifies this failure to the shell.
        super(DEFAULT_MESSAGE, "CLI_FAILED_SESSION_MANAGER_CONNECTION", 249);
    }
}
