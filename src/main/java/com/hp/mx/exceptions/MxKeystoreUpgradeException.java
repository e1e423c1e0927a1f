/*
 * One constructor keeps caller text and key and stores context as the only message parameter; the
 * other wraps a cause with a newline text and DEFAULT_KEYSTORE_MESSAGE; both pass 76.
 */
package com.hp.mx.exceptions;

public class MxKeystoreUpgradeException extends MxException {
	private static final String DEFAULT_MESSAGE = "\n";
	
	public MxKeystoreUpgradeException(String defaultMessage, String messageKey, String context) {
		super(defaultMessage, messageKey, 76);
		setMessageParameterList(new String[] { context });
	}
	
	public MxKeystoreUpgradeException(Throwable e) {
		super("\n", "DEFAULT_KEYSTORE_MESSAGE", e, 76);
	}
}
