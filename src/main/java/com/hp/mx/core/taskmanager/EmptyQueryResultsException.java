/*
 * Signals that a task's query returned no nodes, taking its message and message key from an error
 * code.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.exceptions.MxException;

/**
 * Thrown when the query of a task did not return any nodes.
 */

public class EmptyQueryResultsException extends MxException {
    // error codes
    public static final int NULL_QUERY_RESULT = 0;

    
    /**
     * The constructor indexes this array by the error code, so only code 0 (NULL_QUERY_RESULT) is
     * in range; any other code throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] ourErrorMessageKeys =
        { "TASK_QUERY_WAS_EMPTY_NAME",

    };
	
	public EmptyQueryResultsException(int errorCode) {
		// The message is built by a static call before super runs, with no context or cause.
		super(EmptyQueryResultsException.getDefaultMessage(errorCode,null,null),
			ourErrorMessageKeys[errorCode],
			246);
	}
	
	   private static String getDefaultMessage(int errorCode,
                                            String[] context,
                                            Throwable e)
    {
        String message;
        // Both branches give the same text, so an unknown code would still get a message here, but
        // the key lookup in the constructor fails first for such a code.
        switch (errorCode)
        {
            case NULL_QUERY_RESULT:
            message =
                "The task could not execute, the selected list did not return any nodes, no systems matched the criteria or you may not be authorized on those systems.";
            break;

            default:
            message =
                "The task could not execute, the selected list did not return any nodes, no systems matched the criteria or you may not be authorized on those systems.";
        }

      

        return message;
    }
}
