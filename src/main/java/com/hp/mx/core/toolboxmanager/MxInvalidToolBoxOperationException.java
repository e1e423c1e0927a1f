/*
 * Exception for a forbidden toolbox operation, where the error code indexes two parallel arrays to
 * choose the English fallback text and its message key.
 */
package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

public class MxInvalidToolBoxOperationException extends
            MxInvalidOperationException {

    /**
     * The codes are array indexes, so any value outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException in the constructor.
     */
    public static final int INVALID_DELETION_OPERATION = 0;
    public static final int INVALID_MODIFICATION_OPERATION = 1;
    public static final int INVALID_ADDITION_OPERATION = 2;
    /**
     * The order here must match both the code constants and MESSAGE_KEY_LIST.
     */
    private static final String[] DEFAULT_MESSAGE_LIST =
            { "Deleting the Master or Monitor Toolbox is prohibited." +
            " (default)",
            "Modifying the Master or Monitor Toolbox is prohibited." +
            " (default)",
            "Attempted to add a toolbox past the maximum number of " +
                    "toolboxes, which is : " +
                    MxToolBox.MAXIMUM_TOOLBOX_ID + " (default)."};
    private static final String[] MESSAGE_KEY_LIST = {
            "TOOLBOX_INVALID_DELETION_OPERATION_MESSAGE",
            "TOOLBOX_INVALID_MODIFICATION_OPERATION_MESSAGE",
            "TOOLBOX_INVALID_ADDITION_OPERATION_MESSAGE"};


    public MxInvalidToolBoxOperationException(int errorCode) {
        super(DEFAULT_MESSAGE_LIST[errorCode],
                MESSAGE_KEY_LIST[errorCode]);

        // Only the addition message takes a parameter, the toolbox limit, so only code 2 fills the
        // list, with {"32"}.
        if (INVALID_ADDITION_OPERATION == errorCode) {
            setMessageParameterList(
                    new String[]{String.valueOf(MxToolBox.
                    MAXIMUM_TOOLBOX_ID)});
        }
    }
}
