package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * Thrown when a time filter with the same name already exists.
 */
public class DuplicateTimeFilterException extends MxDuplicateObjectException {
    /**
     * Constructor for DuplicateTimeFilterException
     *
     * @param name The name of the time filter
     */
    public DuplicateTimeFilterException(String name) {
        // Passes the task object-type key and a message that calls the time filter a task, because
        // getDefaultMessage below uses the task wording.
        super(                 
            getDefaultMessage(name),
            "TASK_OBJECT_TYPE",
            name);
    }

    
     /**
     * getDefaultMessage
     */
    public static String getDefaultMessage(String name) {
        StringBuffer message = new StringBuffer(256);
        message.append("The task \"");
        message.append(name);
        message.append("\" already exists in this system.");
        return message.toString();
    }
   
}
