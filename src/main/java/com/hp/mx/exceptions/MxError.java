package com.hp.mx.exceptions;

/**
 * Abstract class for Mx error conditions.  The base class provides the means
 * for deferring the retrieval of the localized message string until it is
 * actually needed.
 * <P>
 * The message string is retrieved from a resource bundle based on a key, with
 * optional substitution parameters.
 * <P>
 * The error has exit code EXIT_CODE_INTERNAL_ERROR
 */
public abstract class MxError extends Error
    implements MxMsgBundleKeys, MxExitCodes
{
    /** The implementation of the Mx error */
    private final InternalException myException;

    /**
     * Private extension of MxException to capture the generic status of an
     * error occurring in an Mx application.
     */
    private class InternalException extends MxException
    {
        /**
	 * Create error with message only.
	 * @param defaultMessage
	 * @param messageKey
	 */
        private InternalException(String defaultMessage, String messageKey)
        {
            super(defaultMessage, messageKey, MxException.EXIT_CODE_INTERNAL_ERROR);
        }

	/**
	 * Create error with message and cause.
	 * @param defaultMessage
	 * @param messageKey
	 * @param throwable
	 */
        private InternalException(String defaultMessage, String messageKey, Throwable throwable)
        {
            super(defaultMessage, messageKey, throwable, MxException.EXIT_CODE_INTERNAL_ERROR);
        }        
    }

    /**
     * Creates a new MxError object with the specified message and exception
     * condition.
     *
     * @param defaultMessage default message text for event
     * @param messageKey message bundle key
     */
    public MxError(String defaultMessage, String messageKey)
    {
        //
        // Put the message in the base class for the benefit
        // of clients not using localized messages
        //
        super(defaultMessage);

        myException = new InternalException(defaultMessage, messageKey);

    }

    /**
     * Creates a new MxError object with the specified message,
     * exception condition and cause.
     *
     * @param defaultMessage default message text for event
     * @param messageKey message bundle key
     * @param throwable cause for this error
     */
    public MxError(String defaultMessage, String messageKey, Throwable throwable)
    {
        //
        // Put the message in the base class for the benefit
        // of clients not using localized messages
        //
        super(defaultMessage);

        myException = new InternalException(defaultMessage, messageKey, throwable);
    }


    /**
     * @see MxException#getLocalizedMessage()
     */
    public String getLocalizedMessage()
    {
        return myException.getLocalizedMessage();
    }

    /**
     * @see MxException#getExitCode()
     */
    public int getExitCode()
    {
        return myException.getExitCode();
    }

    /**
     * @see MxException#getMessageKey()
     */
    public String getMessageKey()
    {
        return myException.getMessageKey();
    }

    /**
     * @see MxException#getMessageParameterList()
     */
    public String[] getMessageParameterList()
    {
        return myException.getMessageParameterList();
    }

    /**
     * @see MxException#setMessageParameterList(String[])
     */
    public void setMessageParameterList(String[] parameterList)
    {
        myException.setMessageParameterList(parameterList);
    }

}
