/*
 * Signals that a name matches no task. The message comes from the public getDefaultMessage so
 * other code can build the same text, and the superclass also receives a type tag and the name.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

public class UndefinedTaskException extends MxUndefinedObjectException {

    public UndefinedTaskException(String name) {
        super(getDefaultMessage(name), "TASK_OBJECT_TYPE", name);
    }

    public static String getDefaultMessage(String name) {
        return "The name \"" + name + "\" does not represent a task in this system."; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
