/*
 * Abstract base for invalid-operation exceptions; passes the message and key with code 26 to
 * MxException.
 */
package com.hp.mx.core.objectmodel;

import com.hp.mx.exceptions.MxException;

public abstract class MxInvalidOperationException extends MxException {

	public MxInvalidOperationException(final String defaultMessage, final String messageKey) {
		super(defaultMessage, messageKey, 26);
	}
}
