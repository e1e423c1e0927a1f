/*
 * Checked exception for authentication failures, always with exit code
 * EXIT_CODE_FAILED_AUTHENTICATION. The key passed in serves two purposes: it is the resource
 * bundle key, and getDefaultMessage uses it to choose the English fallback text stored as the
 * Throwable message.
 */
package com.hp.mx.core.tools.datacollection.exception;

public class DcFailedAuthenticationException extends DcException {
	
	/**
	 * Fallback for any key that getDefaultMessage does not recognize.
	 */
	private static String DEFAULT_ERROR_MESSAGE = "Authentication failed";
	
	/**
	 * This key is not in getDefaultMessage's list, so the fallback message here is always
	 * "Authentication failed".
	 */
	public DcFailedAuthenticationException() {
		super(getDefaultMessage("DEFAULT_FAILED_AUTHENTICATION_MESSAGE"),
				"DEFAULT_FAILED_AUTHENTICATION_MESSAGE", EXIT_CODE_FAILED_AUTHENTICATION);
	}
	
	/**
	 * A null msg throws NullPointerException inside getDefaultMessage before the super constructor
	 * runs.
	 */
	public DcFailedAuthenticationException(String msg) {
		super(getDefaultMessage(msg),
				msg, EXIT_CODE_FAILED_AUTHENTICATION);
	}
	
	/**
	 * The context only fills placeholders in the bundle text used by getLocalizedMessage. None of
	 * the fallback texts has placeholders, so getMessage never shows the context.
	 */
	public DcFailedAuthenticationException(String msg, String[] context) {
		super(getDefaultMessage(msg),
				msg, EXIT_CODE_FAILED_AUTHENTICATION);
		this.setMessageParameterList(context);
	}
	
	/**
	 * Compares the key against a fixed chain of strings with equals, which is case-sensitive. For
	 * example, "FAILED_AUTHENTICATION_REPLAY_ATTACK_MESSAGE" gives "Authentication failure:
	 * possible replay attack.", while an unlisted key gives DEFAULT_ERROR_MESSAGE.
	 */
	private static String getDefaultMessage(String msg) {
		if (msg.equals("FAILED_AUTHENTICATION_TO_TARGET_MESSAGE")) {
			return "Authentication to a specified target failed.";
		} else if (msg.equals("FAILED_AUTHENTICATION_DUE_TO_CLOCK_MESSAGE")) {
			return "Authentication failure: the Detached and managed node time clocks may not be synchronized, or communication time limit may have been exceeded.";
		} else if (msg.equals("FAILED_AUTHENTICATION_DUE_TO_REQUEST_NOT_SIGNED_MESSAGE")) {
			return "Authentication failure: the request was not signed.";
		} else if (msg.equals("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_NOT_VERIFIED_MESSAGE")) {
			return "Authentication failure: the signature was not verified.";
		} else if (msg.equals("FAILED_AUTHENTICATION_DUE_TO_SIGNATURE_EXCEPTION_MESSAGE")) {
			return "Authentication failure: received a SignatureException.";
		} else if (msg.equals("FAILED_AUTHENTICATION_DUE_TO_NOT_REQUIRED_CLIENT_MESSAGE")) {
			return "Authentication failure: client system is not the required client.";
		} else if (msg.equals("FAILED_AUTHENTICATION_UNKNOWN_HOST_MESSAGE")) {
			return "Authentication failure: client is running on an unknown host.";
		} else if (msg.equals("FAILED_AUTHENTICATION_REPLAY_ATTACK_MESSAGE")) {
			return "Authentication failure: possible replay attack.";
		} else if (msg.equals("FAILED_AUTHENTICATION_CLIENT_NOT_ON_CMS_MESSAGE")) {
			return "Authentication failure: The client is not running on the CMS.";
		} else if (msg.equals("FAILED_AUTHENTICATION_INCORRECT_FILE_NUMBER_FROM_AGENT_MESSAGE")) {
			return "Authentication Failure: received incorrect file number from agent.";
		} else if (msg.equals("FAILED_AUTHENTICATION_INCORRECT_FILE_OFFSET_FROM_AGENT_MESSAGE")) {
			return "Authentication Failure: received incorrect file offset from agent.";
		}
		return DEFAULT_ERROR_MESSAGE;
	}
}
