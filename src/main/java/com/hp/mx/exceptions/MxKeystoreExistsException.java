/*
 * One constructor keeps caller text and key and stores context as the only message parameter; the
 * other wraps a cause with a newline text and DEFAULT_KEYSTORE_MESSAGE; both pass 72.
 */
package com.hp.mx.exceptions;

public class MxKeystoreExistsException extends MxException {
	private static final String DEFAULT_MESSAGE = "\n";
	
	public MxKeystoreExistsException(String defaultMessage, String messageKey, String context) {
		super(defaultMessage, messageKey, 72);
		setMessageParameterList(new String[] { context });
	}
	
	public MxKeystoreExistsException(Throwable e) {
		super("\n", "DEFAULT_KEYSTORE_MESSAGE", e, 72);
	}
}
