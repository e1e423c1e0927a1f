/*
 * Gives unchecked exceptions the same key, parameter, locale and bundle handling as MxException by
 * delegating each of those calls to a private inner MxException. Each constructor creates that
 * inner exception with 200 as its last argument. getMessage still comes from RuntimeException and
 * returns the default text, while getLocalizedMessage comes from the inner exception.
 */
package com.hp.mx.exceptions;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class MxRuntimeException extends RuntimeException implements MxMsgBundleKeys, MxExitCodes {
	/**
	 * Set once in each constructor; every accessor below reads or changes state held here rather
	 * than in this object.
	 */
	private final InternalException myException;

	/**
	 * A non-static inner class, so each instance is created from within a MxRuntimeException
	 * constructor.
	 */
	private class InternalException extends MxException {
		private InternalException(String defaultMessage, String messageKey) {
			super(defaultMessage, messageKey, 200);
		}

		private InternalException(String defaultMessage, String messageKey, Throwable throwable) {
			super(defaultMessage, messageKey, throwable, 200);
		}
	}

	public MxRuntimeException(String defaultMessage, String messageKey) {
		super(defaultMessage);
		myException = new InternalException(defaultMessage, messageKey);
	}

	public MxRuntimeException(String defaultMessage, String messageKey, Throwable throwable) {
		super(defaultMessage);
		// The throwable goes only to the inner exception and is not given to super, so it is
		// reached through getException rather than as this exception's cause.
		myException = new InternalException(defaultMessage, messageKey, throwable);
	}

	public String getLocalizedMessage() {
		return myException.getLocalizedMessage();
	}

	public int getExitCode() {
		return myException.getExitCode();
	}

	public String getMessageKey() {
		return myException.getMessageKey();
	}

	public String[] getMessageParameterList() {
		return myException.getMessageParameterList();
	}

	public void setMessageParameterList(String[] parameterList) {
		myException.setMessageParameterList(parameterList);
	}

	protected ResourceBundle getResourceBundle() throws MissingResourceException {
		return myException.getResourceBundle();
	}

	public void setLocale(Locale locale) {
		myException.setLocale(locale);
	}

	public Locale getLocale() {
		return myException.getLocale();
	}

	public Throwable getException() {
		return myException.getException();
	}
}
