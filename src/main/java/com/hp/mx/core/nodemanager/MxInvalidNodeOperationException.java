package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

/**
 * Thrown when an invalid operation is attempted on a node. The error code
 * selects the message text and message key.
 * 
 */
public class MxInvalidNodeOperationException extends MxInvalidOperationException {
	/**
	 * This exception code is thrown when attempting to GET a list from an SVA
	 * table.
	 */
	public static final int GET_LIST_FROM_SVA_OPERATION = 0;

	/**
	 * This exception code is thrown when attempting to SET a list on an SVA
	 * table.
	 */
	public static final int SET_LIST_TO_SVA_OPERATION = 1;

	/**
	 * This exception code is thrown when attempting to modify a node not in the
	 * database.
	 */
	public static final int INVALID_MODIFY_OPERATION = 2;

	/**
	 * This exception code is thrown when attempting to modify a node with a bad
	 * object.
	 */
	public static final int INVALID_MODIFY_HW_OPERATION = 3;

	/**
	 * This exception code is thrown when attempting to get a node using the
	 * wrong GUID class identifier.
	 */
	public static final int GET_NODE_WRONG_GUID_CLASS = 4;

	/**
	 * This exception code is thrown when attempting to get the reference to the
	 * Node Manager but no node controller exists.
	 */
	public static final int GET_NODE_MANAGER_WRONG_CLASS = 5;

	/**
	 * This exception code is thrown when attempting to modify a serial number
	 * that was set by discovery.
	 */
	public static final int INVALID_MODIFY_SERIAL_NUMBER = 6;

	/**
	 * The default exception message text.
	 */
	private static final String[] DEFAULT_MESSAGE_LIST = { "Attempted to get a list from a single valued, fixed attribute. (default)", "Attempted to set a list to a single valued, fixed attribute. (default)",
			"Attempted to modify a node which is not found in the database. (default)", "Attempted to modify a node with a bad hardware device object. (default)", "Attempted to get a node using an invalid GUID class identifier. (default)",
			"Attempted to get node manager without node controller. (default)", "Attempted to modify serial number that was set by discovery. (default)" };

	/**
	 * The message key for the exception.
	 */
	private static final String[] MESSAGE_KEY_LIST = { "NODE_INVALID_GET_LIST_FROM_SVA_OPERATION_MESSAGE", "NODE_INVALID_SET_LIST_TO_SVA_OPERATION_MESSAGE", "NODE_INVALID_OPERATION_MESSAGE", "NODE_HW_INVALID_OPERATION_MESSAGE",
			"NODE_GUID_INVALID_OPERATION_MESSAGE", "NODE_MANGER_INVALID_OPERATION_MESSAGE", "NODE_INVALID_MODIFY_SERIAL_NUMBER_MESSAGE" };

	/**
	 * Construct a <code>MxInvalidNodeOperationException</code> exception.
	 */
	public MxInvalidNodeOperationException() {
		// The no-argument form uses the INVALID_MODIFY_OPERATION code.
		super(DEFAULT_MESSAGE_LIST[INVALID_MODIFY_OPERATION], MESSAGE_KEY_LIST[INVALID_MODIFY_OPERATION]);
	}

	/**
	 * Constructs a <code>MxInvalidNodeOperationException</code> exception.
	 * 
	 * @param errorCode
	 *            is the operation that caused the exception to be thrown.
	 */
	public MxInvalidNodeOperationException(int errorCode) {
		// errorCode indexes both lists directly. It must be between 0 and 6, otherwise
		// ArrayIndexOutOfBoundsException is thrown. New codes need an entry in both arrays, at the
		// same position.
		super(DEFAULT_MESSAGE_LIST[errorCode], MESSAGE_KEY_LIST[errorCode]);
	}

}
