/*
 * Exception for a path that is not a regular file; the name is appended to the default message and
 * passed as the single message parameter.
 */
package com.hp.mx.dtf;

public class MxInvalidFileTypeException extends com.hp.mx.dtf.MxFileBlockException{
    
    public MxInvalidFileTypeException(String fileName) {
        super(getDefaultMessage(fileName), "DTF_INVALID_FILE_TYPE_MESSAGE", fileName);
    }
    
    private static String getDefaultMessage(String fileName){
        StringBuffer msgBuffer = new StringBuffer("This file path refers to a file that is not a regular file (default): ");
        msgBuffer.append(fileName);
        return msgBuffer.toString();
    }
}
