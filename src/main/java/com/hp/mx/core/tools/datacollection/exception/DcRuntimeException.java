/*
 * Unchecked counterpart of DcError, built on RuntimeException. Each instance hands its message
 * key, message parameters, exit code and localized text to a private DcException delegate whose
 * exit code is always EXIT_CODE_INTERNAL_ERROR. Callers therefore get bundle-based messages
 * without declaring the exception.
 */
package com.hp.mx.core.tools.datacollection.exception;

public abstract class DcRuntimeException extends RuntimeException 
		implements DcMsgBundleKeys, DcExitCodes {

	private final InternalException myException;
	
	/**
	 * A concrete subclass is needed because DcException is abstract. It fixes the delegate's exit
	 * code at EXIT_CODE_INTERNAL_ERROR.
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

	public DcRuntimeException(String defaultMessage, String messageKey) {
		super( defaultMessage );
		myException = new InternalException( defaultMessage, messageKey );
	}

	public DcRuntimeException(String defaultMessage, String messageKey, 
			Throwable throwable ) {
		super( defaultMessage );
		myException = new InternalException( defaultMessage, messageKey, 
				throwable );
	}
	
	/**
	 * Throwable.toString uses this method, so printed exceptions show the bundle text. They fall
	 * back to the default message when the bundle lookup throws MissingResourceException.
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
	 * Must be called before getLocalizedMessage, because only the delegate holds the parameters
	 * that fill placeholders in the bundle text.
	 */
	public void setMessageParameterList(String[] parameterList) {
		myException.setMessageParameterList( parameterList );
	}
}
