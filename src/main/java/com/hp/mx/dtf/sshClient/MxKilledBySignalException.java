package com.hp.mx.dtf.sshClient;

/**
 * An MxKilledBySignalException is a child of MxAgentException, and
 * is generated when the agent has orders from DTF to kill an
 * agent process it is running. Children of the agent send status
 * information in response to waitpid(2) calls from the
 * agent. A child process terminates in one of the following ways:
 * <ol>
 * <li> The child calls the exit function.
 * <li> The child returns from the main function.
 * <li> The child terminates due to a signal, for example SIGKILL.
 * <li> The child encountered a fault.
 * </ol>
 * <p>
 * If the wait status, retrieved from the call to waitpid(2),
 * indicates that the child terminated due to a signal, an
 * MxKilledBySignalException can be thrown.
 *
 */

public class MxKilledBySignalException extends MxAgentException {

    /**
     * Signifies the case when a request to kill the task
     * in question has occurred.
     */
    public static final int KILLED_BY_REQUEST_ERROR = 0;

    /**
     * Signifies a signal terminated the process in question
     */
    public static final int KILLED_BY_SIGNAL_ERROR = 1;

    /**
     * Indexed by the two error codes above. Any other code throws ArrayIndexOutOfBoundsException
     * before the default message's fallback case applies.
     */
    private static final String[] ourMessageKeys = {
        "JNI_KILLED_BY_REQUEST_ERROR_MESSAGE",
        "JNI_KILLED_BY_SIGNAL_ERROR_MESSAGE"
    };


    /**
     * Constructor for exception with parameters
     *
     */
    public MxKilledBySignalException(
        int errorCode
    ) {

        // Passes -1 when no signal number is known. The KILLED_BY_SIGNAL message would then show
        // -1.
        super(getDefaultMessage(errorCode, -1),
            ourMessageKeys[errorCode]);
    }

    /**
     * Constructor for exception with parameters
     *
     */
    public MxKilledBySignalException(
        int errorCode,
        int termSignal
    ) {

        // The signal number becomes the localized parameter {0}.
        super(getDefaultMessage(errorCode, termSignal),
            ourMessageKeys[errorCode],
            String.valueOf(termSignal));
    }

    /*
     * Return the default message related to this exception.
     *
     */
    private static String getDefaultMessage(
        int errorCode,
        int signalNumber
    ) {

        String message = null;

        switch (errorCode) {
        case KILLED_BY_REQUEST_ERROR:
            message = "Killed by request (default).";
            break;

        case KILLED_BY_SIGNAL_ERROR:
            // For example, code 1 with signal 9 gives "Killed by signal (default): 9."
            message = new StringBuffer()
                .append("Killed by signal (default): ")
                .append(signalNumber)
                .append(".")
                .toString();

            break;

        default:
            message = "An agent process was killed. (default)";

            break;
        }

        return (message);
    }
}
