/*
 * Reports an invalid node group name, passing the reason code and the name unchanged to the
 * group-name exception.
 */
package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.group.MxInvalidGroupNameException;

public class MxInvalidNodeGroupNameException extends MxInvalidGroupNameException {

    public MxInvalidNodeGroupNameException(int reason, String name) {
        super(reason, name);
    }
}
