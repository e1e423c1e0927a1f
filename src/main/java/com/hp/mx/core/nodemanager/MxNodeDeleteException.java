package com.hp.mx.core.nodemanager;

import com.hp.mx.exceptions.MxException;

/**
 * Error deleting a node.
 *
 */
public class MxNodeDeleteException extends MxException {
  /**
   * Stays 0 (NODE_DELETE_ERROR) when the no-argument constructor is used.
   */
  private int localErrorCode = 0;
	/**
	 * The error code for the <code>MxNodeDeleteException</code> object.
	 */
	public static final int NODE_DELETE_ERROR = 0;

	/**
	 * The error code for the <code>MxNodeDeleteException</code> object.
	 */
	public static final int NODE_DELETE_CMS_ERROR = 1;

	/**
	 * The error code for the <code>MxNodeDeleteException</code> object.
	 */
	public static final int NODE_DELETE_HAS_CHILDREN_ERROR = 2;

	/**
	 * The error code for the <code>MxNodeDeleteException</code> object.
	 */
	public static final int NODE_ALREADY_DELETED = 3;

  /**
   * 
   * @return Returns the locally defined errorCode integer value.
   */
  public int getLocalErrorCode() {
    return this.localErrorCode; 
  }
  
	/**
	 * The message text for the <code>MxNodeDeleteException</code> object.
	 */
	private static final String[] DEFAULT_MESSAGE_LIST = { "Error deleting a node. (default)", "Cannot delete the CMS node from the system (default)", "Cannot delete enclosures or racks that have nodes still in the system. (default)",
			"Node is already deleted. (default)" };

	/**
	 * The message key for the <code>MxNodeDeleteException</code> object.
	 */
	private static final String[] MESSAGE_KEY_LIST = { "NODE_DELETE_ERROR_MESSAGE", "NODE_DELETE_CMS_MESSAGE", "NODE_DELETE_HAS_CHILDREN_MESSAGE", "NODE_ALREADY_DELETED_MESSAGE" };

	/**
	 * Constructs a <code>MxNodeDeleteException</code> object.
	 */
	public MxNodeDeleteException() {
		// 7 is the same error code that MxNodeException passes for node errors.
		super(DEFAULT_MESSAGE_LIST[NODE_DELETE_ERROR], MESSAGE_KEY_LIST[NODE_DELETE_ERROR], 7);
	}

	/**
	 * Constructs a <code>MxNodeDeleteException</code> object.
	 * 
	 * @param errorCode
	 *            is error code.
	 */
	public MxNodeDeleteException(int errorCode) {
		// errorCode must be between 0 and 3, otherwise the array lookup throws
		// ArrayIndexOutOfBoundsException before the code is stored.
		super(DEFAULT_MESSAGE_LIST[errorCode], MESSAGE_KEY_LIST[errorCode], 7);
		this.localErrorCode = errorCode;
	}
}
