package com.hp.mx.dtf.sshClient;

/**
 * MxCannotForkException is thrown when a call to fork(1)
 * produces an error. This is generally due to one of the following
 * reasons:
 * <ul>
 * <li> Process table full.
 * <li> Not enough swap space.
 * <li> You have hit your maximum number of processes.
 * </ul>
 * <br>
 * When a fork fails, one of the following errno values from fork(1)
 * will be set:
 * <ul>
 * <li><b>EAGAIN</b> - A system-imposed limit on the number of
 *        processes has been reached and the current process is
 *        not the super-user. The limit on each system is
 *        contained in _SC_PROC_MAX which may be obtained through
 *        the sysconf utility.
 * <li><b>EAGAIN</b> - The system's memory is full.
 * <li><b>ENOMEM</b> - There is not enough swap space to create a new
 *         process.
 * <li>On Windows, this exception might be thrown as a result of
 *        a call to CreateProcess, or a call to GetExitCodeProcess.
 * </ul>
 *
 */
public class MxCannotForkException extends MxAgentException {

    /**
     * Error code for failed call to GetExitCodeProcess()
     */
    public static final int GET_EXIT_CODE_ERROR = 0;

    /**
     * Error code for the parent receiving an ECHILD errno.
     */
    public static final int PARENT_GOT_ECHILD_ERROR = 1;

    /**
     * Error code for failed call to fork(1)
     */
    public static final int FORK_FAILED_ERROR = 2;

    /**
     * Error code for a failed call to:
     * CreateProcess(1)
     */
    public static final int CREATE_PROCESS_ERROR = 3;

    /**
     * Indexed by the error-code constants above, so the order must match 0 through 3. Any other
     * code throws ArrayIndexOutOfBoundsException in the constructor before the default message's
     * fallback case can matter.
     */
    private static final String[] ourMessageKeys = {
        "JNI_FORK_FAILED_ON_GET_EXIT_CODE_MESSAGE",
        "JNI_FORK_FAILED_PARENT_GOT_ECHILD_MESSAGE",
        "JNI_FORK_FAILED_ON_FORK_MESSAGE",
        "JNI_FORK_FAILED_ON_CREATE_PROCESS_MESSAGE"
    };


    /**
     * Constructor for exception with parameters
     *
     */
    public MxCannotForkException(
        int errorCode
    ) {

        // Passes -1 as the errno when none is known. Only the FORK_FAILED and CREATE_PROCESS
        // messages show the errno, so they would display -1.
        super(getDefaultMessage(errorCode, -1),
            ourMessageKeys[errorCode]);
    }

    /**
     * Constructor for exception with parameters
     *
     * @param errorCode integer equal to one above, pointing to specific
     *                  error code
     * @param errorNumber Codes from errno.h that indicate why a
     *                    fork(1) failed.
     *
     */
    public MxCannotForkException(
        int errorCode,
        int errorNumber
    ) {

        // The errno is also passed as a message parameter, so localized text can show it.
        super(getDefaultMessage(errorCode, errorNumber),
            ourMessageKeys[errorCode],
            String.valueOf(errorNumber));
    }

    /*
     * Return the default message related to this exception.
     */
    private static String getDefaultMessage(int errorCode, int errorNumber) {

        String message = null;

        switch (errorCode) {

        case GET_EXIT_CODE_ERROR:
            message = "GetExitCodeProcess failed. (default)";

            break;

        case PARENT_GOT_ECHILD_ERROR:
            message = "Parent received ECHILD errno. (default)";

            break;

        case FORK_FAILED_ERROR:
            // For example, code 2 with errno 12 gives "fork(1) failed with errno (default): 12."
            message = new StringBuffer()
                .append("fork(1) failed with errno (default): ")
                .append(errorNumber)
                .append(".")
                .toString();

            break;

        case CREATE_PROCESS_ERROR:
            message = new StringBuffer()
                .append("CreateProcess() failed with errno (default): ")
                .append(errorNumber)
                .append(".")
                .toString();

            break;

        default:
            message = "Error occurred during a call to fork(1).";
            break;
        }

        return (message);
    }
}
