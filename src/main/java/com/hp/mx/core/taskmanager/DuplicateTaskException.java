package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * Thrown when a task with the same name already exists.
 */
public class DuplicateTaskException extends MxDuplicateObjectException {
    /**
     * Constructor for DuplicateTaskException
     *
     * @param name The name of the task
     */
    public DuplicateTaskException(String name) {
        // The object-type key is the same one that DuplicateTimeFilterException uses.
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
        // The message is built from the name as given. A null name appears as "null".
        message.append("The task \"");
        message.append(name);
        message.append("\" already exists in this system.");
        return message.toString();
    }
}
