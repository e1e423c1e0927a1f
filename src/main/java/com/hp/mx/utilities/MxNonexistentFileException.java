package com.hp.mx.utilities;

import com.hp.mx.exceptions.MxException;

/**
 * The MxNonexistentFileException is a specialized subclass of <b>MxException</b>
 * that is thrown when a file doesn't exist.
 *
 */
public class MxNonexistentFileException extends MxException {
    /**
     * The default message.
     */
    protected static final String DEFAULT_MESSAGE = "The following file does not exist: ";
    
    /**
     * Constructor.
     *
     * @param filename
     * String
     */
    public MxNonexistentFileException(String filename) {
        // Default message text and the message key.
        super(DEFAULT_MESSAGE + filename,
                "FILE_NOT_FOUND_MESSAGE",
                2);
        
        // Set the message parameters.
        String msgParams[] = {filename};
        // Lets the message for key FILE_NOT_FOUND_MESSAGE be formatted with the file name.
        this.setMessageParameterList(msgParams);
    }
}
