package com.hp.mx.core.taskmanager;

import com.hp.mx.core.jobmanager.MxJobManagerException;

/**
 * The MxInvalidRunnableTaskException class captures the variety of exceptions that can occur while trying to
 * construct a runnable task object.
 *
 */
public class MxInvalidRunnableTaskException extends MxJobManagerException {

    /**
    The tool user field is null
    */
    public static final int NULL_TOOL_USER_FIELD = 0;

    /**
    Tool's command line was invalid
    */
    public static final int INVALID_COMMAND_LINE = 1;

    /**
    The pending task contains no runnable targets
    */
    public static final int EMPTY_TARGET_LIST = 2;

    /**
    The tool object is null
    */
    public static final int NULL_TOOL_OBJECT = 3;

    /**
    Tool type not in the list of known tool object types
    */
    public static final int UNRECOGNIZED_TOOL_TYPE = 4;

    /**
    Tool has a null command line and no file copy pairs
    */
    public static final int MISSING_COMMAND_AND_FILE_COPY_PAIR = 5;

    /**
    Tool has a null command line.
    */
    public static final int MISSING_COMMAND_LINE = 6;

    /**
    Tool could not run due to an unresolved required agument.
    */
    public static final int MISSING_REQUIRED_ARGUMENT = 7;
    
    /**
    One of the tool's parameter values is invalid.
    */
    public static final int INVALID_PARAMETER = 8;
    
    /**
    A parameterized string failed to expand due to a formatting problem in the string.
    */
    public static final int INVALID_PARAMETERIZED_STRING = 9;
    
    /**
    The MSA node specified for this tool is not a valid node.
    */
    public static final int INVALID_MSA_NODE_NAME = 10;

    /**
    All of the tool's filters failed to match any of the targets. 
    */
    public static final int TOOL_FILTERS_FAIL_ON_TARGET_LIST = 11;
    
    /**
    The CMS could not create the default internal task name. 
    */
    public static final int CANNOT_CREATE_DEFAULT_NAME = 12;
    
    /**
    Could not expand the environmental variable string.
    */
    public static final int FAILED_ENVIRONMENTAL_VARIABLE_BUILD = 13;
    
    /**
    List of keys into the properties file.  Keys indexed by static error code values.
    */
    public static final String[] ourErrorMessageKeys = {"TASK_NULL_USER_FIELD_MESSAGE", 
                                "TASK_INVALID_COMMAND_LINE_MESSAGE",
                                "TASK_EMPTY_TARGET_LIST_MESSAGE",
                                "TASK_NULL_TOOL_OBJECT_MESSAGE",
                                "TASK_UNRECOGNIZED_TOOL_TYPE_MESSAGE",
                                "TASK_MISSING_COMMAND_AND_FILE_COPY_PAIR_MESSAGE",
                                "TASK_MISSING_COMMAND_LINE_MESSAGE",
                                "TASK_MISSING_REQUIRED_ARGUMENT_EXCEPTION_MESSAGE",
                                "TASK_INVALID_TOOL_PARAMETER_MESSAGE",
                                "TASK_INVALID_PARAMETERIZED_STRING_MESSAGE",
                                "TASK_INVALID_MSA_NODE_NAME_MESSAGE",
                                "TASK_TOOL_FILTERS_FAIL_ON_TARGET_LIST",
                                "TASK_CANNOT_CREATE_DEFAULT_NAME",
                                "TASK_FAILED_ENVIRONMENTAL_VARIABLE_BUILD" };

    /**
     * Create a new MxInvalidRunnableTaskException object from an error code.
     * @param errorCode One of the MxInvalidRunnableTaskException's static error codes.
     */
    public MxInvalidRunnableTaskException(int errorCode) {
        // With no context, codes 7, 8, 9 and 13 would dereference null while building the default
        // message. Use the overloads that supply context or a cause for those.
        super(getDefaultMessage(errorCode, null, null), ourErrorMessageKeys[errorCode]);
    }

    /**
     * Create a new MxInvalidRunnableTaskException object from an error code plus some relevant context.
     * @param errorCode One of the MxInvalidRunnableTaskException's static error codes.
     * @param context A string needed to provide extra information to the error code.
     */
    public MxInvalidRunnableTaskException(int errorCode, String context) {
        // Wraps the single string as a one-element list. Code 7 reads context[1], so it needs the
        // array overload with two entries.
        super(getDefaultMessage(errorCode, new String[] {context}, null), ourErrorMessageKeys[errorCode]);
        setMessageParameterList(new String[]{context});
    }

    /**
     * Create a new MxInvalidRunnableTaskException object from an error code plus an array of context for that code.
     * @param errorCode  One of the MxInvalidRunnableTaskException's static error codes.
     * @param context An array of context needed to fill in the blanks in the error message string.
     */
    public MxInvalidRunnableTaskException(int errorCode, String[] context) {
        // The same array becomes the localized parameter list, so its order must match the
        // placeholders in the keyed message.
        super(getDefaultMessage(errorCode, context, null), ourErrorMessageKeys[errorCode]);
        setMessageParameterList(context);
    }

    /**
     * Create a new MxInvalidRunnableTaskException object from an error code plus an existing exception.
     * @param errorCode One of the MxInvalidRunnableTaskException's static error codes.
     * @param e An exception caught earlier that caused this exception to be as well.
     */
    public MxInvalidRunnableTaskException(int errorCode, Throwable e) {
        // Codes 8, 9 and 13 append e.getMessage(), so e must not be null for them.
        super(getDefaultMessage(errorCode, null, e), ourErrorMessageKeys[errorCode], null, e);
    }

    /**
     * The cases use literal numbers that correspond to the static error codes. Unknown codes get
     * the generic message here, but the key lookup in the constructors has already failed for
     * them.
     */
    private static String getDefaultMessage(int errorCode, String[] context, Throwable e) {
        StringBuffer messageBuffer = new StringBuffer();

        switch (errorCode) {
            case 0:
                messageBuffer.append("The tool user field contains the null value. (default)");
                break;
            case 1:
                messageBuffer.append("The command line generation failed. (default)");
                break;
            case 2:
                messageBuffer.append("The target list is empty. (default)");
                break;
            case 3:
                messageBuffer.append("The runnable tool's tool object is null. (default)");
                break;
            case 4:
                messageBuffer.append("The system does not recognize this tool type. (default)");
                break;
            case 5:
                messageBuffer.append("Tool has a null command line and no file copy pairs. (default)");
                break;
            case 6:
                messageBuffer.append("Tool has a null command line. (default)");
                break;
            case 7:
                // Context order is tool name first, then the argument prompt. This produces the
                // same text as MxMissingRequiredArgException.
                messageBuffer.append("Could not execute tool: ");
                messageBuffer.append(context[0]);
                messageBuffer.append(". No value supplied for required argument with prompt: ");
                messageBuffer.append(context[1]);
                messageBuffer.append(" (default)");
                break;
            case 8:
                messageBuffer.append("One of the tool's parameter values is invalid. (default)");
                messageBuffer.append(LINE_SEPARATOR);
                messageBuffer.append(e.getMessage());
                break;
            case 9:
                messageBuffer.append("One of the tool's parameterized strings failed to expand. (default)");
                messageBuffer.append(LINE_SEPARATOR);
                messageBuffer.append(e.getMessage());
                break;
            case 10:
                messageBuffer.append("The execution node name for the MSA tool is not a valid node. (default)");
                break;
            case 11:
                messageBuffer.append("The tool's include filters failed to match the selected target list. (default)");
                break;
            case 12:
                messageBuffer.append("The CMS could not create the default internal task name for the runnow task (default)");
                break;
            case 13:
                messageBuffer.append("The runnable task did not successfully build its environmental variable list. (default)");
                messageBuffer.append(LINE_SEPARATOR);
                messageBuffer.append(e.getMessage());
                break;
            default:
                messageBuffer.append("The runnable tool object was invalid (default).");
                break;
        }

        String message = messageBuffer.toString();
        return message;
    }

}
