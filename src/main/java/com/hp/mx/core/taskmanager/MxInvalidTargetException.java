package com.hp.mx.core.taskmanager;

import com.hp.mx.core.jobmanager.MxJobManagerException;

/**
 * Signifies that a reference to the specified target could not
 * be found in the task.
 *
 */

public class MxInvalidTargetException extends MxJobManagerException {

    /**
     * Localized parameter list is {taskID, hostname}.
     */
    private static final String EXCEPTION_MESSAGE_KEY = "TASK_INVALID_TARGET_MESSAGE";
    
    
    
    public MxInvalidTargetException(String taskID, String hostname) {
        super(getDefaultMessage(taskID, hostname), 
            EXCEPTION_MESSAGE_KEY, new String[] {taskID, hostname});
    }
    
    
    
    // Creates a default message for the builtin locale.
    private static String getDefaultMessage(String taskID, String hostname) {
        // Unlike the parameter list, the hostname appears before the task ID in the default text.
        StringBuffer msgBuffer = new StringBuffer("Target ");
        msgBuffer.append(hostname);
        msgBuffer.append(" not listed in task: ");
        msgBuffer.append(taskID);
        msgBuffer.append(" (default)");
        return msgBuffer.toString();
    }
}
