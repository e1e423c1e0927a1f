package com.hp.mx.dtf;

import com.hp.mx.exceptions.MxException;

/**
 * This class serves as the root for any DTF exceptions.
 *
 * DTF exceptions are used to indicate that the DTF server has encountered a
 * situation it does not accept.
 */

public abstract class MxDTFException extends MxException
{
	/**
	 * This constructor takes in a default message that will be utilized if no
	 * other locale is mapped to the comparable message.  It also takes in the message key
	 * that will be utilized to determine the locale specific message. 
	 *
	 * @param defaultMessage The default message for the mxException.
	 * @param messageKey The key that will be used to extract the locale
	 *            specific message.
	 */
	protected MxDTFException(String defaultMessage, String messageKey)
	{
		// 247 is the DTF module code
		super(defaultMessage, messageKey, 247);
	}

    /**
     * This constructor takes in a default message that will be utilized if no other locale is 
     * mapped to the associated message.  It also takes in the message key that will be utilized to
     * determine the local specific message.  As well, it takes in String representation of any
     * parameters that need to be passed to the exception to be added to the message.
     *
     * @param defaultMessage The default message for the mxException.
     * @param messageKey The key that will be used to extract the locale
     *        specific message.
     * @param context Set of String that are parameters to be added to the message.
     */
	protected MxDTFException(String defaultMessage,
        String messageKey, String[] context)
	{
		// The parameters are attached after the base exception with its module code has been
		// built.
		this(defaultMessage, messageKey);
		this.setMessageParameterList(context);
	}

	/**
     * The MxDTFException method that takes in a default message, the message key,
     * which is used to determine the locale specific message, and a dynamic portion
     * to be inserted into the message, as well, a throwable may be passed to this
     * constructor.  If one is passed, then this exception will chain the one passed to it.
     *
     * @param defaultMessage The default message for the exception.
     * @param messageKey A key that will be used to extract the locale-specific
     *        message.
     * @param context A String representation of the system hostname to be inserted.
     * @param e A Throwable that caused this mxException to be thrown.  It may
     *        be null.
     */
	protected MxDTFException(String defaultMessage,
        String messageKey, String context, Throwable e)
	{
		// Passes the cause and the same module code 247 used by the two-argument constructor.
		super(defaultMessage, messageKey, e, 247);
		// A single context string is wrapped as a one-element parameter list so both constructors
		// store parameters alike.
		String[] contexts = new String[1];
		contexts[0] = context;
        this.setMessageParameterList(contexts);
	}

}
