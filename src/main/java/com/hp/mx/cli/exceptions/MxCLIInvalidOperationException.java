package com.hp.mx.cli.exceptions;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/**
 * <tt>MxCLIInvalidOperationException</tt> is the base class for
 * command line interface invalid operation errors.
 *
 */
public class MxCLIInvalidOperationException extends MxInvalidOperationException {

//
// Public constants.
//

    /**
     * Invalid automation tool execution
     */
    public static final int INVALID_AUTOMATION_TOOL_EXECUTION = 0;

//
// Private constants.
//

    private static final String[] DEFAULT_MESSAGE_LIST = {
        "Executing an automation tool with this command is not supported. Use the mxtask command instead. (default)"
    };

    /**
     * Must stay index-aligned with DEFAULT_MESSAGE_LIST: both are looked up by the same error
     * code, so new codes need an entry in each.
     */
    private static final String[] MESSAGE_KEY_LIST = {
        "CLI_INVALID_AUTOMATION_TOOL_EXECUTION_MESSAGE"
    };

//
// Constructors.
//

    /**
     * Constructs command line interface invalid operation exception.
     *
     * @param errorCode
     *        constant value indicating the error code.
     */
    public MxCLIInvalidOperationException(final int errorCode) {
        // An error code outside 0 to array length minus 1 throws ArrayIndexOutOfBoundsException
        // before the exception is built.
        super(getDefaultMessage(errorCode), MESSAGE_KEY_LIST[errorCode]);
    }

//
// Private methods.
//

    private static String getDefaultMessage(final int errorCode) {
        return DEFAULT_MESSAGE_LIST[errorCode];
    }
}
