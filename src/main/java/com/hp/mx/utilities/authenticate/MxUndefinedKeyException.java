package com.hp.mx.utilities.authenticate;

import com.hp.mx.exceptions.MxRuntimeException;

/**
 * This exception is thrown when an Mx key file cannot be read.
 */

public abstract class MxUndefinedKeyException extends MxRuntimeException
{

    /**
     * Constructor for MxUndefinedKeyException
     *
     * @param message Message describing the problem.
     * @param message_catalog Message catalog key for the message.
     *
     */

    public MxUndefinedKeyException(String message,String message_catalog)
    {
      // Both the default text and the catalog key are passed to the runtime exception base.
      super( message, message_catalog );
    }

}
