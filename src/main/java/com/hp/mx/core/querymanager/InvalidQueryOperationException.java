package com.hp.mx.core.querymanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/**
 * This class implements an exception that is thrown by the Query Manager subject in the case where
 * an invalid operation is being performed on a Query.
 */
public class InvalidQueryOperationException extends MxInvalidOperationException
{
    /** This is a potential error code.  The query being modified is dynamic and can not be modified. */
    public static final int INVALID_MODIFICATION = 0;

    /** This is a potential error code.  The query being deleted is protected and can not be deleted. */
    public static final int PROTECTED_QUERY_DELETION = 1;

    /** This array stores all of the default error messages for the error codes. */
    private static final String[] DEFAULT_MESSAGE_LIST =
    {
        "Modifying a dynamic query is prohibited. (default)",
        "Deleting the specified query is prohibited because it is protected. (default)",
    };

    /** This array stores all the message keys for the error codes. */
    private static final String[] MESSAGE_KEY_LIST =
    {
        "QUERY_INVALID_MODIFICATION_OPERATION_MESSAGE",
        "QUERY_PROTECTED_QUERY_DELETION_MESSAGE",

    };

    /**
     * This method is the constructor of the InvalidQueryOperationException.
     * @param message This is the error message associated with the explicit error generated from a runtime error at the user layer.
     */
    public InvalidQueryOperationException(String message)
    {
        // The same string is used as both message and message key.
        super(message, message);
    }

    /**
     * This method is the constructor of the InvalidQueryOperationException.
     * @param errorCode This is the error code which represents the exception.
     */
    public InvalidQueryOperationException(int errorCode)
    {
        // The error code must be 0 or 1, or the array lookup throws.
        super(InvalidQueryOperationException.DEFAULT_MESSAGE_LIST[errorCode], InvalidQueryOperationException.MESSAGE_KEY_LIST[errorCode]);
    }
}
