package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;

/**
 * <p>The exception indicating that the specified
 * node group name already exists in the system.</p>
 **/

public class MxDuplicateNodeGroupException extends MxDuplicateObjectException {

    /**
     * <p>Construct the MxDuplicateNodeGroupException object
     * by using the duplicated node group name.</p>
     *
     * <p>Message:&quot;The node group &quot;xxx&quot; already exists in this system.&quot;</p>
     *
     * @param nodeGroupName the duplicated node group name.
     **/
    public MxDuplicateNodeGroupException(String nodeGroupName) {
        // The object-type key and the raw name go to the superclass alongside the formatted
        // message, so callers can localize or inspect the name separately from the English text.
        super(getDefaultMessage(nodeGroupName), "NODE_GROUP_OBJECT_TYPE", nodeGroupName);
    }


    /**
     * <p>Get the default message for this exception.</p>
     *
     * @param nodeGroupName The duplicated node group
     * @return String the default message for this exception
     */
    public static String getDefaultMessage(String nodeGroupName) {
        StringBuffer message = new StringBuffer();
        message.append("The node group \"");
        // A null name is appended as the text "null", so the message is still built rather than
        // failing.
        message.append(nodeGroupName);
        message.append("\" already exists in this system.");
        return (message.toString());
    }
}
