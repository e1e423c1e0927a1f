package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
* An instance of a MxDuplicateNodeException is thrown if MxCore determines that the object has already been inserted into the MxCore database.
*/

public class MxDuplicateNodeException extends MxDuplicateObjectException {

    public MxDuplicateNodeException(final String name) {
        super(getDefaultMessage(name),"NODE_OBJECT_TYPE",name );
    }

    public MxDuplicateNodeException(final String name, final String hostname) {
        super(getDefaultMessage(name, hostname),"NODE_OBJECT_TYPE",name,"HOSTNAME_ATTRIBUTE_NAME",hostname);

    }

    /**
     * Message text only; callers may replace it.
     */
    public static String getDefaultMessage(final String name) {
        return ("The node \"" +name+ "\" already exists in this system. (default)");
    }

    public static String getDefaultMessage(final String name, final String hostname) {
        return ("The node \"" +name+ "\" already exists in this system with the hostname attribute value \""
                +hostname+"\". (default)");
    }
}
