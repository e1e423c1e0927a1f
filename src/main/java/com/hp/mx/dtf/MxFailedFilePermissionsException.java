/*
 * Exception for a 'Run as' user lacking permission on a file; the name is appended to the default
 * message and passed as the single parameter for DTF_FAILED_FILE_PERMISSIONS_MESSAGE.
 */
package com.hp.mx.dtf;

public class MxFailedFilePermissionsException extends com.hp.mx.dtf.MxFileBlockException{
    
    public MxFailedFilePermissionsException(String fileName) {
        super(getDefaultMessage(fileName), "DTF_FAILED_FILE_PERMISSIONS_MESSAGE", fileName);
    }
    
    private static String getDefaultMessage(String fileName){
        StringBuffer msgBuffer = new StringBuffer("The 'Run as' user does not have adequate permission to manipulate this file (default): ");
        msgBuffer.append(fileName);
        return msgBuffer.toString();    
    }
}
