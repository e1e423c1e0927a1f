package com.hp.mx.nodesecurity;

import com.hp.mx.exceptions.MxException;

/**
 * Exception that is thrown when a file lock cannot be acquired
 * before a timeout.
 */
public class MxFileLockTimeOutException extends MxException {
    public MxFileLockTimeOutException() {
        // Has no cause; "FILE_LOCK_TIMEOUT_MESSAGE" is the message key, and the English text is
        // used as the default.
        super(getDefaultMessage(), "FILE_LOCK_TIMEOUT_MESSAGE", 2);
    }


    /**
     * Return the default English message for this exception.
     */
    private static String getDefaultMessage() {

	final String message = "Cannot acquire Lock: Timeout. (default)";

	return message;

    }
}
