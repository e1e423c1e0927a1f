/*
 * Exception for a rejected user delete or modify operation; it takes its default message and
 * message key from two parallel arrays, indexed by the error code.
 */
package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxInvalidOperationException;

public class
MxInvalidUserOperationException
extends MxInvalidOperationException
{
	/**
	 * These constants are indexes into both arrays below, so a new code needs an entry at the same
	 * position in each array.
	 */
	public static final int USER_LAST_FULL_RIGHTS_USER_DELETION = 0;
	public static final int USER_LAST_FULL_RIGHTS_USER_MODIFICATION = 1;
	public static final int USER_INVALID_MODIFY_OPERATION = 2;
	public static final int USER_TEMPLATE_MODIFY_OPERATION = 3;
	public static final int USER_TEMPLATE_DELETE_OPERATION = 4;
	
	public static final String[] DEFAULT_MESSAGE_LIST =
		{
		"Attempted to delete the last full rights user. (default)",
		"Attempted to modify the last full rights user to limited or no rights. (default)",
		"Attempted to modify a user which is not found in the database. (default)",
		"Attempted to modify an unmodifiable user or template user. (default)",
		"Attempted to delete an unmodifiable user or template user. (default)"
		};

	public static final String[] MESSAGE_KEY_LIST =
		{
		"USER_LAST_FULL_RIGHTS_USER_DELETION_MESSAGE",
		"USER_LAST_FULL_RIGHTS_USER_MODIFICATION_MESSAGE",
		"USER_INVALID_OPERATION_MESSAGE",
		"USER_TEMPLATE_MODIFY_OPERATION_MESSAGE",
		"USER_TEMPLATE_DELETE_OPERATION_MESSAGE"
		};
	
	public
	MxInvalidUserOperationException(int errorCode)
	{
		// A code outside 0 to 4 makes the array lookup throw ArrayIndexOutOfBoundsException while
		// the arguments are evaluated, so the superclass constructor never runs.
		super(DEFAULT_MESSAGE_LIST[errorCode], MESSAGE_KEY_LIST[errorCode]);
    }
}
