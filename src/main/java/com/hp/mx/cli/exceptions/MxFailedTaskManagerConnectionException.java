package com.hp.mx.cli.exceptions;

/**
 * <tt>MxFailedTaskManagerConnectionException</tt> is thrown by a
 * tool when a connection to the Task Manager fails.
 */
public class MxFailedTaskManagerConnectionException extends MxCLIException {

//
// Private constants.
//

    private final static String DEFAULT_MESSAGE =
        "Unable to connect to the Distributed Task Facility.\n" +
        "Please try again or contact your system administrator.";

//
// Constructors.
//

    /**
     * Constructs Task Manager connection failure exception.
     */
    public MxFailedTaskManagerConnectionException() {
        // Exit code 245 identifies a failed Distributed Task Facility connection.
        super(DEFAULT_MESSAGE, "CLI_FAILED_DTF_CONNECTION_MESSAGE", 245);
    }
}
