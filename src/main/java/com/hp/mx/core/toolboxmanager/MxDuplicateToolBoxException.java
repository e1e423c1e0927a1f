/*
 * Exception for a toolbox name that is already used; it passes the default text, the toolbox type
 * key and the name to the duplicate-object parent.
 */
package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

public class MxDuplicateToolBoxException extends MxDuplicateObjectException {
    public MxDuplicateToolBoxException(String name) {
        super(getDefaultMessage(name), "TOOLBOX_OBJECT_TYPE", name);
    }

    public static String getDefaultMessage(String name) {
        return "A toolbox named \"" +
                name +
                "\" already exists in this system. (default)";
    }
}
