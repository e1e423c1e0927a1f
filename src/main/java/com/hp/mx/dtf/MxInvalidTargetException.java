/*
 * Exception for a target that is missing from a task, built on MxDTFException.
 */
package com.hp.mx.dtf;

public class MxInvalidTargetException extends MxDTFException {
    
    public MxInvalidTargetException(String taskId, String target) {
        // Parameters go in the order taskId, target, while the default names the target first:
        // task T1, target h1 gives "Target h1 not listed in task: T1 (default)".
        super(getDefaultMessage(taskId, target), "DTF_INVALID_TARGET_MESSAGE", new String[]{taskId, target});
    }
    
    private static String getDefaultMessage(String taskId, String target) {
        StringBuffer msgBuffer = new StringBuffer();
        msgBuffer.append("Target ");
        msgBuffer.append(target);
        msgBuffer.append(" not listed in task: ");
        msgBuffer.append(taskId);
        msgBuffer.append(" (default)");
        return msgBuffer.toString();
    }
    
}
