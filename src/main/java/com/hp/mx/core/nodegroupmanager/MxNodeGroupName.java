package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupNameException;

/**
 * The name of a node group.
 * 
 */
public class MxNodeGroupName extends MxGroupName {

    static final long serialVersionUID = -8476440028518791170L;

    /**
     * Copy constructor: Copies the specified <code>MxNodeGroupName</code>
     * object.
     * 
     * @param nodeGroupName
     *            the <code>MxNodeGroupName</code> object to copy.
     */
    public MxNodeGroupName(MxNodeGroupName nodeGroupName) {
        super(nodeGroupName);
    }

    public MxNodeGroupName(String nodeGroupNameString) throws MxInvalidGroupNameException, MxInvalidNodeGroupNameException {
        // The null check has to run inside the super call because nothing can run before it; a
        // null name fails with reason code 0 instead of reaching the superclass.
        super(checkForNull(nodeGroupNameString));

    }

    public static String checkForNull(String groupNameString) throws MxInvalidGroupNameException {
        // The null is passed in as the name, so the exception reports a null name.
        if (groupNameString == null) throw new MxInvalidGroupNameException(0, groupNameString);
        return groupNameString;
    }

}
