/*
 * Exception for running out of space while copying; for a.txt the default reads "In copying to the
 * file: a.txt, there was insufficient space for the new file. (default)".
 */
package com.hp.mx.dtf;

public class MxInsufficientDiskSpaceException extends com.hp.mx.dtf.MxFileBlockException{
    
    public MxInsufficientDiskSpaceException(String fileName) {
        super(getDefaultMessage(fileName), "DTF_INSUFFICIENT_DISK_SPACE_MESSAGE", fileName);
    }
    
    private static String getDefaultMessage(String fileName){
        StringBuffer msgBuffer = new StringBuffer("In copying to the file: ");
        msgBuffer.append(fileName);
        msgBuffer.append(", there was insufficient space for the new file. (default)");
        return msgBuffer.toString();    
    }
}
