/*
 * Checked exception for a transaction rejected for one of nine reasons. Each reason is an int that
 * indexes two parallel arrays: one holds the English fallback pattern and the other the resource
 * bundle key. The single argument fills {0} in the fallback through MessageFormat and is also
 * stored as the message parameter for the bundle text. Every instance carries
 * EXIT_CODE_UNAUTHORIZED_USER_ERROR.
 */
package com.hp.mx.core.tools.datacollection.exception;

import java.text.MessageFormat;

/**
 * A DcInvalidTransactionException should be thrown when there is an attempt to execute
 * a transaction that does not conform to expected values.  The reason for this error
 * should specify one of several predefined constants, which are:
 * <ul>
 * <li>INVALID_SESSION_ID</li>
 * <li>INVALID_SESSION_USER_NAME</li>
 * <li>MODIFICATION_BY_DIFFERENT_LIMITED_RIGHTS_USER</li>
 * <li>INVALID_MODIFICATION_OF_OWNER_ATTRIBUTE</li>
 * <li>INVALID_TRANSACTION_ID_REUSED</li>
 * <li>INVALID_TRANSACTION_ID</li>
 * <li>FAILED_AUTHENTICATION</li>
 * <li>UNAUTHORIZED_USER</li>
 * <li>NULL_TRANSACTION</li>
 * </ul>
 *
 */
public class DcInvalidTransactionException extends DcException {

	/**
	 * Used when the reason falls outside DEFAULT_MESSAGE_LIST and as the header of the Throwable
	 * constructor's message.
	 */
	private static final String DEFAULT_MESSAGE = "This transaction is invalid. (default)";
	
	/**
	 * Each reason constant is an index into both DEFAULT_MESSAGE_LIST and MESSAGE_KEY_LIST, so the
	 * order of the constants and the order of both arrays must change together.
	 */
	public static final int INVALID_SESSION_ID			= 0;
	public static final int INVALID_SESSION_USER_NAME	= 1;
	public static final int MODIFICATION_BY_DIFFERENT_LIMITED_RIGHTS_USER= 2;
	public static final int INVALID_MODIFICATION_OF_OWNER_ATTRIBUTE= 3;
	public static final int INVALID_TRANSACTION_ID_REUSED = 4;
	public static final int INVALID_TRANSACTION_ID		= 5;
	public static final int FAILED_AUTHENTICATION		= 6;
	public static final int UNAUTHORIZED_USER			= 7;
	public static final int NULL_TRANSACTION			= 8;
	
	/**
	 * Patterns for MessageFormat, in which {0} is replaced by the constructor's arg; entries
	 * without {0} ignore it.
	 */
	private static final String[] DEFAULT_MESSAGE_LIST = 
	{
		"Invalid transaction because the system cannot find the session ID: {0}. (default)",
		"Invalid transaction because the system cannot find a valid session for the user {0}. (default)",
		"Invalid transaction because a limited-rights or no-rights user who is not the original owner attempted to modify a {0} tool. (default)",
		"Invalid transaction because a limited-rights or no-rights user attempted to modify the owner attribute of the {0} tool. (default)",
		"Invalid transaction because an attempt was made to reuse a transaction ID {0}. (default)",
		"Invalid transaction because the transaction ID {0} is an invalid value. (default)",
		"Invalid transaction because the transaction object failed authentication. (default)",
		"Invalid transaction because the session user {0} is not authorized to perform this transaction. (default)",
		"Invalid transaction because the transaction object was null. (default)",
	};
	/**
	 * Bundle keys, kept in the same order as DEFAULT_MESSAGE_LIST.
	 */
	private static final String[] MESSAGE_KEY_LIST = 
	{
		"TRANSACTION_INVALID_SESSION_ID_MESSAGE",
		"TRANSACTION_INVALID_USER_NAME_MESSAGE",
		"TRANSACTION_MODIFICATION_BY_DIFFERENT_LIMITED_RIGHTS_USER_MESSAGE",
		"TRANSACTION_INVALID_MODIFICATION_OF_OWNER_ATTRIBUTE_MESSAGE",
		"TRANSACTION_INVALID_TRANSACTION_ID_REUSED_MESSAGE",
		"TRANSACTION_INVALID_TRANSACTION_ID_MESSAGE",
		"TRANSACTION_FAILED_AUTHENTICATION_MESSAGE",
		"TRANSACTION_UNAUTHORIZED_USER_MESSAGE",
		"TRANSACTION_NULL_TRANSACTION_MESSAGE",
	};
	
	/**
	 * Example: reason 4 with arg "42" sets the key
	 * TRANSACTION_INVALID_TRANSACTION_ID_REUSED_MESSAGE and the message "Invalid transaction
	 * because an attempt was made to reuse a transaction ID 42. (default)". The parameter list
	 * {arg} is set even for a reason that is out of range.
	 */
	public DcInvalidTransactionException(int reason, String arg) {
		super(getDefaultMessage(arg, reason), getMessageKey(reason), EXIT_CODE_UNAUTHORIZED_USER_ERROR);
		setMessageParameterList(new String[]{arg});
	}

	/**
	 * A null err throws NullPointerException here. If err is a DcException that already holds its
	 * own cause, the DcException constructor does not keep err as the cause.
	 */
	public DcInvalidTransactionException(Throwable err) {
		super(DEFAULT_MESSAGE + LINE_SEPARATOR + err.getMessage(),
				"TRANSACTION_DEFAULT_MESSAGE", err, EXIT_CODE_UNAUTHORIZED_USER_ERROR);
	}
	
	/**
	 * An out-of-range reason, such as 9 or -1, is caught as ArrayIndexOutOfBoundsException and
	 * gives DEFAULT_MESSAGE. That text has no {0}, so MessageFormat leaves it unchanged.
	 */
	private static String getDefaultMessage(String arg, int reason)
	{
		String[] params = new String[]{arg};
		String msg;
		try
		{
			msg = DEFAULT_MESSAGE_LIST[reason];
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			msg = DEFAULT_MESSAGE;
		}
		return MessageFormat.format(msg, params);
	}
	
	/**
	 * An out-of-range reason falls back to the same generic key that the Throwable constructor
	 * uses.
	 */
	private static String getMessageKey(int reason)
	{
		String key;
		try
		{
			key = MESSAGE_KEY_LIST[reason];
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			key = "TRANSACTION_DEFAULT_MESSAGE";
		}
		return key;
	}
}
