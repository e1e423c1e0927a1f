/*
 * Exception for an invalid toolbox that carries only the toolbox type key.
 */
package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectException;

public class MxInvalidToolBoxException extends MxInvalidObjectException {

    public MxInvalidToolBoxException() {
        super("TOOLBOX_OBJECT_TYPE");
    }
}
