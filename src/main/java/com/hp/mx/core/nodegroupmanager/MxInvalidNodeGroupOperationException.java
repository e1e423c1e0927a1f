package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/**
 * <p>The exception indicating that the specified operation is invalid for the special node group.</p>
 *
 **/
public class MxInvalidNodeGroupOperationException extends MxInvalidOperationException {


    /**
     * Reason code indicating the task is a invalid deletion operation:
     * <pre>
     * public static final int INVALID_DELETION_OPERATION = 0
     * </pre>
     */
    public static final int INVALID_DELETION_OPERATION = 0;


    /**
     * Reason code indicating the task is a invalid modification operation:
     * <pre>
     * public static final int INVALID_MODIFICATION_OPERATION = 1
     * </pre>
     */
    public static final int INVALID_MODIFICATION_OPERATION = 1;


    /**
     * The default message list for the all reason codes.
     */
    private static final String[] DEFAULT_MESSAGE_LIST = {
        "Deleting the All Managed Systems group or CMS group is prohibited. (default)",
        "Modifying the All Managed Systems group or CMS group is prohibited. (default)"
    };


    /**
     * The message key list for the all reason codes.
     */
    private static final String[] MESSAGE_KEY_LIST = {
        "NODE_GROUP_INVALID_DELETION_OPERATION_MESSAGE",
        "NODE_GROUP_INVALID_MODIFICATION_OPERATION_MESSAGE"
    };


    /**
     * <p>Construct the MxInvalidNodeGroupOperationException object
     * by using the specified reason code. The 'message' will use
     * the default message of the specified task type. The message entry for the exception
     * will be formed using the specified reason code.</p>
     *
     * <pre>
     * The 'message' is shown below:
     *
     * Reason code      message
     * INVALID_DELETION_OPERATION       ->       "Deleting the All Managed Systems group or CMS group is prohibited. (default)"
     * INVALID_MODIFICATION_OPERATION   ->       "Modifying the All Managed Systems group or CMS group is prohibited. (default)"
     * </pre>
     *
     * @param reason reason code indicating the task type of the invalid operation.
     */
    public MxInvalidNodeGroupOperationException(int reason) {
        // The reason code indexes both arrays directly, so it must be 0 or 1; any other value
        // throws ArrayIndexOutOfBoundsException before the exception is built. Adding a reason
        // code needs a matching entry at the same index in both message arrays.
        super(DEFAULT_MESSAGE_LIST[reason], MESSAGE_KEY_LIST[reason]);
    }
}
