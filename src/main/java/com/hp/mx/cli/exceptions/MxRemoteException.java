package com.hp.mx.cli.exceptions;

/**
 * <tt>MxRemoteException</tt> is an exception thrown when an error
 * occurs related to a remote service invacation.
 *
 */
public class MxRemoteException extends MxCLIException {

//
// Private constants.
//

    private final static String DEFAULT_MESSAGE =
        "An error occurred trying to access a remote component. Please contact your system administrator. (default)";

//
// Constructors.
//

    /**
     * Constructs a remote service exception.
     */
    public MxRemoteException() {
        // Exit code 250 identifies remote component failures.
        super(DEFAULT_MESSAGE, "CLI_REMOTE_EXCEPTION_MESSAGE", 250);
    }
}
