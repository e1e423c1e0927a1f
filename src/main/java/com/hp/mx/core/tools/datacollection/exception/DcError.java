/*
 * Unchecked Error that hands its message key, message parameters, exit code and localized text to
 * a private DcException created in each constructor. The delegate always carries
 * EXIT_CODE_INTERNAL_ERROR. Because of this, an Error can give the same bundle-based text as a
 * checked DcException while getMessage still returns the default message given to super.
 */
package com.hp.mx.core.tools.datacollection.exception;

public abstract class DcError extends Error 
		implements DcMsgBundleKeys, DcExitCodes {

	private final InternalException myException;
	
	/**
	 * A concrete subclass is needed because DcException is abstract. It fixes every delegate's
	 * exit code at EXIT_CODE_INTERNAL_ERROR.
	 */
	private class InternalException extends DcException {
		private InternalException(String defaultMessage, String messageKey) {
			super( defaultMessage, messageKey, EXIT_CODE_INTERNAL_ERROR );
		}

		private InternalException(String defaultMessage, String messageKey, 
				Throwable throwable ) {
			super( defaultMessage, messageKey, throwable, EXIT_CODE_INTERNAL_ERROR );
		}
	}

	public DcError(String defaultMessage, String messageKey) {
		super( defaultMessage );
		myException = new InternalException( defaultMessage, messageKey );
	}

	public DcError(String defaultMessage, String messageKey, 
			Throwable throwable ) {
		super( defaultMessage );
		myException = new InternalException( defaultMessage, messageKey, 
				throwable );
	}
	
	/**
	 * Throwable.toString calls this method, so printed errors show the bundle text. They fall back
	 * to the default message when the bundle lookup throws MissingResourceException.
	 */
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
	
	/**
	 * Parameters are stored only on the delegate, so they must be set before getLocalizedMessage
	 * is called for its placeholders to be filled.
	 */
	public void setMessageParameterList(String[] parameterList) {
		myException.setMessageParameterList( parameterList );
	}
}
