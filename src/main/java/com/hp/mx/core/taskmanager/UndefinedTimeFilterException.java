/*
 * Signals that a name matches no time filter, as TimeFilterManager throws on update or removal. It
 * passes the same TASK_OBJECT_TYPE tag as the task exception, with its own message.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

public class UndefinedTimeFilterException extends MxUndefinedObjectException {

    public UndefinedTimeFilterException(String name) {
        super(getDefaultMessage(name), "TASK_OBJECT_TYPE", name);
    }

    public static String getDefaultMessage(String name) {
        return "The name \"" + name + "\" does not represent a time filter in this system."; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
