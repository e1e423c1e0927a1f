package com.hp.mx.core.nodemanager;

import com.hp.mx.exceptions.MxException;

/**
 * Base class representing all exceptions that can occur with a <code>MxObjectNode</code>.
 *
 */
public abstract class MxNodeException extends MxException {

	/**
	 * Constructs an <code>MxNodeException</code> object. This consists of a default message and a key used to lookup a localized message in an external message resource.
	 * 
	 * @param defaultMessage
	 *            is the default message.
	 * @param messageKey
	 *            is the key.
	 */
	public MxNodeException(String defaultMessage, String messageKey) {
		// All subclasses share error code 7 and differ only by message and key.
		super(defaultMessage, messageKey, 7);
	}

}
