/*
 * Abstract base for job manager exceptions. Each constructor passes MxException a default message,
 * a message key and the shared trace id.
 */
package com.hp.mx.core.jobmanager;

import com.hp.mx.exceptions.MxException;

public abstract class MxJobManagerException extends MxException
{
    // 246 is the trace id used for all job manager exceptions
    protected MxJobManagerException(String defaultMessage, String messageKey)
    {
        super(defaultMessage, messageKey, 246);
    }

    protected MxJobManagerException(String defaultMessage,
        String messageKey, String[] context)
    {
        this(defaultMessage, messageKey);
        setMessageParameterList(context);
    }

    protected MxJobManagerException(String defaultMessage,
        String messageKey, Throwable cause)
    {
        super(defaultMessage, messageKey, cause, 
            246);
    }

    protected MxJobManagerException(String defaultMessage, String messageKey,
        String context, Throwable cause)
    {
        super(defaultMessage, messageKey, cause, 
            246);
        // A single context string becomes a one-element parameter list, matching the array form
        // that the other constructor takes.
        setMessageParameterList(new String [] {context});
    }
}
