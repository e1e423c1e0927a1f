package com.hp.mx.nodesecurity;

import com.hp.mx.exceptions.MxException;

/**
 * Exception that is thrown when the system is creating a temporary file and an 
 * unknown error occurs.
 */
public class MxFileCreateException extends MxException {
    
    public MxFileCreateException(Throwable e) {
        // Keeps the original cause; "FILE_CREATE_EXCEPTION_MESSAGE" is the message key, and the
        // English text is used as the default.
        super(getDefaultMessage(), "FILE_CREATE_EXCEPTION_MESSAGE", e, 2);
    }


    /**
     * Return the default English message for this exception.
     */
    private static String getDefaultMessage() {

	final String message = "An error occurred trying to create a temporary file. (default)";    	

	return message;
    }
}
