package com.hp.mx.cli.exceptions;

/**
 * <tt>MxDebugException</tt> is an exception class used to report errors
 * resulting from debugging operation.
 *
 */
public class MxDebugException extends MxCLIException {

//
// Public constants.
//

    /**
     * Domain Manager is inactive.
     */
    public static final int DOMAIN_MANAGER_INACTIVE = 0;

    /**
     * Distributed Task Facility is inactive.
     */
    public static final int DTF_INACTIVE = 1;

    /**
     * Log Manager is inactive.
     */
    public static final int LOG_MANAGER_INACTIVE = 2;

    /**
     * The specified daemon is unknown.
     */
    public static final int DAEMON_UNKNOWN = 3;

//
// Private constants.
//

    private static final String[] ourDefaultMessages = {
        "The Domain Manager is inactive. (default)",
        "The Distributed Task Facility is inactive. (default)",
        "The Log Manager is inactive. (default)",
        "The specified daemon is unknown. (default)"
    };

    /**
     * Must stay index-aligned with ourDefaultMessages and with the public code constants 0 to 3.
     */
    private static final String[] ourMessageKeys = {
        "CLI_DEBUG_DOMAIN_MANAGER_INACTIVE_MESSAGE",
        "CLI_DEBUG_DTF_INACTIVE_MESSAGE",
        "CLI_DEBUG_LOG_MANAGER_INACTIVE_MESSAGE",
        "CLI_DEBUG_DAEMON_UNKNOWN_MESSAGE"
    };

//
// Constructors.
//

    /**
     * Constructs a debugging operation exception with the specified
     * failure code.
     * <p>
     * The failure code specifies the nature of the failure associated with this debugging
     * exception.
     *
     * @param failureCode Constant value specifying the nature of the failure associated
     *                    with this debug exception.
     */
    public MxDebugException(final int failureCode) {
        // All failure codes share exit code 103; a code outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        super(ourDefaultMessages[failureCode], ourMessageKeys[failureCode], 103);
    }
}
