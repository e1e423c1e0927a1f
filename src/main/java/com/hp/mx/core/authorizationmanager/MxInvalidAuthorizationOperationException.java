package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/**
 * An exception thrown when an operation which cannot be
 * performed is attempted.
 */
public class MxInvalidAuthorizationOperationException
  extends MxInvalidOperationException
{
    /** A non-deletable operation. */
    public static final int INVALID_DELETION_OPERATION = 0;
    /** A non-addable operation. */
    public static final int INVALID_ADDITION_OPERATION = 1;

    /**
     * List of default msg strings corresponding to the error codes.
     */
    private static final String DEFAULT_MESSAGE_LIST[] =
    {
        "Deleting a built-in authorization is prohibited. (default)",
        "Adding an authorization for a template user is prohibited. (default)",
    };

    /**
     * List of msg keys correspoding to the error codes.
     */
    private static final String MESSAGE_KEY_LIST[] =
    {
        "AUTH_INVALID_DELETION_OPERATION_MESSAGE",
        "AUTH_INVALID_ADDITION_OPERATION_MESSAGE",
    };

    /**
     * Constructor.
     * @param errorCode one of the public static final error codes in this
     * class.
     */
    public MxInvalidAuthorizationOperationException(int errorCode) {
      // Valid error codes are 0 and 1. Any other value throws ArrayIndexOutOfBoundsException. Both
      // arrays must stay in the same order as the code constants.
      super(DEFAULT_MESSAGE_LIST[errorCode], MESSAGE_KEY_LIST[errorCode]);
    }
}
