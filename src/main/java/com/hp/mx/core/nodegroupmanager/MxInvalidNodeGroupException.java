package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectException;

/**
 * <p>Base class for exceptions trying to construct NodeGroup with invalid data.</p>
 *
 **/
public class MxInvalidNodeGroupException extends MxInvalidObjectException {

    /** Create the MxInvalidNodeGroupException object.
     */
    public MxInvalidNodeGroupException() {
        // Only the object-type key is passed; no specific name or message is attached to this
        // exception.
        super("NODE_GROUP_OBJECT_TYPE");
}
}
