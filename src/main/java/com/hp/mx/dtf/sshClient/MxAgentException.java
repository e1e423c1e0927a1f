package com.hp.mx.dtf.sshClient;

import com.hp.mx.exceptions.MxException;

/**
 * Abstract class extended by all agent exception.  All agent exceptions
 * have an error code specific to the DPA agent.
 *
 */
public abstract class MxAgentException
    extends MxException
{
    /**
     * Constructor for the default message and message key
     */
    protected MxAgentException(
        String defaultMessage,
        String messageKey)
    {
        // Every agent exception carries the same error code, 248, regardless of its subclass.
        super(defaultMessage, messageKey,
            248);
    }


    /**
     * Constructor for default message, message key, and message
     * parameters in a list of strings
     */
    protected MxAgentException(
        String defaultMessage,
        String messageKey,
        String[] parameterList)
    {
        // Delegates first so the code 248 is always applied, then attaches the parameters.
        this(defaultMessage, messageKey);
        setMessageParameterList(parameterList);
    }


    /**
     * Constructor for default message, message key, and single message parameter
     */
    protected MxAgentException(
        String defaultMessage,
        String messageKey,
        String parameter)
    {
        this(defaultMessage, messageKey);
        // Wraps the single parameter in a one-element list, which serves as message argument {0}.
        setMessageParameterList(new String[] {parameter});
    }
}
