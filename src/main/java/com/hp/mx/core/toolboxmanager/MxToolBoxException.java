/*
 * Abstract base for toolbox exceptions; it passes the message, the key and a fixed 25 to
 * MxException.
 */
package com.hp.mx.core.toolboxmanager;

import com.hp.mx.exceptions.MxException;

public abstract class MxToolBoxException extends MxException {

    public MxToolBoxException(String defaultMessage, String messageKey) {
        super(defaultMessage, messageKey, 25);
    }
}
