package com.hp.mx.dtf.sshClient;

import java.text.MessageFormat;

/**
 * MxExecFailedException is thrown when DPAAgent is unable to
 * perform one of the following steps successfully:
 * <ol>
 * <li> Allocation of memory within the child process.
 * <li> Setting of environment variables corresponding to the
 *      library path, JAVA_HOME, and CLASSPATH.
 * <li> Duplication of file descriptors for Standard Output and
 *      Standard Error.
 * <li> Executing of the child command.
 * </ol>
 *
 */
public class MxExecFailedException extends MxAgentException {

    /**
     * Error code for memory allocation failure within the child
     * process.
     */
    public static final int EXEC_MEMORY_ERROR = 0;

    /**
     * Error code for failure to set a variable.
     */
    public static final int EXEC_VARIABLE_ERROR = 1;

    /**
     * Error code for failure to dup(2) the standard output of the
     * parent process to that of the child.
     */
    public static final int EXEC_STDOUT_ERROR = 2;

    /**
     * Error code for failure to dup(2) the standard error of the parent
     * process to that of the child.
     */
    public static final int EXEC_STDERR_ERROR = 3;

    /**
     * Error code for a failure to set one or more variables contained in
     * the environment.
     */
    public static final int EXEC_ENV_ERROR = 4;

    /**
     * Error code for failure to set the environment variables representing
     * the shared library path, CLASSPATH, and JAVA_HOME
     */
    public static final int EXEC_ENVVAR_ERROR = 5;

    /**
     * Error code for failure for the exec(2) to succeed.
     */
    public static final int EXEC_COMMAND_ERROR = 6;

    /**
     * Error code for an unsupported OS
     */
    public static final int EXEC_UNSUPPORTED_OS = 7;

    /**
     * Indexed by the EXEC_* constants above, so the order must match 0 through 7. Adding a code
     * requires adding its key here at the same index.
     */
    private static final String[] ourMessageKeys = {
        "JNI_EXEC_MEMORY_ERROR_MESSAGE",
        "JNI_EXEC_VARIABLE_ERROR_MESSAGE",
        "JNI_EXEC_STDOUT_ERROR_MESSAGE",
        "JNI_EXEC_STDERR_ERROR_MESSAGE",
        "JNI_EXEC_ENV_ERROR_MESSAGE",
        "JNI_EXEC_ENVVAR_ERROR_MESSAGE",
        "JNI_EXEC_COMMAND_ERROR_MESSAGE",
        "EXEC_UNSUPPORTED_OS_MESSAGE"
    };


    /**
     * Constructor for exception with parameters
     */
    public MxExecFailedException(
        int errorCode
    ) {

        // With a null parameter list the placeholders are left as literal "{0}" and similar text
        // rather than causing a failure.
        super(getDefaultMessage(errorCode, null),
            ourMessageKeys[errorCode]);
    }

    /**
     * Constructor for exception with parameters
     *
     */
    public MxExecFailedException(
        int errorCode,
        String[] parameterList
    ) {

        // The same list supplies the default MessageFormat arguments and the localized parameters,
        // so its order must follow the placeholders. For EXEC_COMMAND_ERROR the order is shell,
        // command, errno.
        super(getDefaultMessage(errorCode, parameterList),
            ourMessageKeys[errorCode],
            parameterList);
    }

    /*
     * Return the default message related to a failure in calling either
     * fork(2) or exec(2).
     *
     */
    private static String getDefaultMessage(int errorCode, String[] parameterList) {

        String msgTemplate = null;
        switch (errorCode) {

        case EXEC_MEMORY_ERROR:
            msgTemplate = "Memory allocation failure in child process (default).";

            break;

        case EXEC_VARIABLE_ERROR:
            msgTemplate = "Unable to set variable {0}. errno = {1} (default).";

            break;

        case EXEC_STDOUT_ERROR:
            msgTemplate = "Unable to dup(2) file descriptor {0} to stdout. errno = {1} (default).";

            break;

        case EXEC_STDERR_ERROR:
            msgTemplate = "Unable to dup(2) file descriptor {0} to stderr. errno = {1} (default).";

            break;


         case EXEC_ENV_ERROR:
            msgTemplate = "Unable to set ENV variable. errno = {0} (default).";

            break;
        case EXEC_ENVVAR_ERROR:
            msgTemplate = "Unable to set the shared library path, CLASSPATH, and JAVA_HOME variables. errno = {0} (default).";

            break;

        case EXEC_COMMAND_ERROR:
            // This is the only template with three arguments.
            msgTemplate = "Exec failed with shell set to {0} and the command:\n{1}\nerrno = {2} (default).";

            break;

        case EXEC_UNSUPPORTED_OS:
            msgTemplate = "Exec failed due to unsupported OS: {0} (default).";

            break;

        default:
            msgTemplate = "An error occurred trying to execute a child process. errno = {0} (default)";

            break;
        }

        // MessageFormat treats single quotes as escapes. A template containing an apostrophe would
        // lose text after it.
        MessageFormat msgFormat = new MessageFormat(msgTemplate);
        // Missing arguments leave their placeholders unformatted, and extra arguments are ignored.
        String message = msgFormat.format(parameterList);

        return (message);
    }
}
