package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

/**
 * The exception indicating that the specified name does not represent a node group in the system.
 */
public class MxUndefinedNodeGroupException extends MxUndefinedObjectException {

    

    /**
     * <p>Construct the MxUndefinedNodeGroupException object using the undefined node group name.</p>
     *
     * <p>Message:&quot;The name &quot;xxx&quot; does not represent a node group in this system.&quot;</p> 
     *
     * @param nodeGroupName  the undefined node group name
     */
     public MxUndefinedNodeGroupException(String nodeGroupName) {
         // The name is passed twice: once formatted into the message and once raw with the
         // object-type key.
         super(getDefaultMessage(nodeGroupName), "NODE_GROUP_OBJECT_TYPE", nodeGroupName);
     }


    /**
     * <p>Get the default message for this exception.</p>
     *
     * @param nodeGroupName the undefined node group
     * @return String the default message for this exception
     */
    public static String getDefaultMessage(String nodeGroupName) {
        StringBuffer message = new StringBuffer();
        message.append("The name \"");
        // A null name appears as the text "null" in the message.
        message.append(nodeGroupName);
        message.append("\" does not represent a node group in this system.");
        return (message.toString());
    }
}
