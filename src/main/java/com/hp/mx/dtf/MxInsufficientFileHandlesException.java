package com.hp.mx.dtf;

/**
 * Exception for too few configured file handles; it uses the two-argument base constructor, so no
 * message parameters are set.
 */
public class MxInsufficientFileHandlesException extends com.hp.mx.dtf.MxFileBlockException {
    
    public MxInsufficientFileHandlesException(int filesNeeded, int filesAvailable) {
        super(getDefaultMessage(filesNeeded, filesAvailable), "DTF_INSUFFICIENT_FILE_HANDLES_MESSAGE");        
    }
    
    /**
     * With 3 available and 5 needed, the text is "Not enough file handles configured.  Available:
     * 3Needed: 5".
     */
    private static String getDefaultMessage(int filesNeeded, int filesAvailable) {
        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append("Not enough file handles configured.  Available: ");
        msgBuffer.append(filesAvailable);
        msgBuffer.append(new StringBuffer("Needed: ").append(filesNeeded).toString());
        return msgBuffer.toString();
    }
}
