package com.hp.mx.core.controllers;

import com.hp.mx.exceptions.MxError;

import java.text.MessageFormat;

/**
 * This class defines errors with method parameters that can happen
 * during the course of a remote call.
 */
public class MxMethodParameterError extends MxError {

    /**
     * Error types.
     */
	final public static int PARAMETER_NULL_ERROR = 0;
	/**
	 * Used as an index into ourMessageKeys, so the codes must stay 0..n-1 and in the same order as
	 * that array.
	 */
	final public static int PARAMETER_EMPTY_ERROR = 1;
    private static final String ourMessageKeys[] =
    {
		"METHOD_PARAMETER_NULL_MESSAGE",	// PARAMETER_NULL_ERROR
		"METHOD_PARAMETER_EMPTY_MESSAGE"	// PARAMETER_EMPTY_ERROR
    };


	/**
	 * Create the error. The method name, parameter number and parameter
	 * type are passed for inclusion in the message.
	 * <p>
     * @param   errorCode     - the error type, using one of the constants in this
     *                     class.
     * @param parameterType - type of the parameter.
	 */
	public MxMethodParameterError(int errorCode, String methodName,
		int parameterNumber, String parameterType) {

		// The errorCode must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException here
		// even though getDefaultMessage has a default case.
		super(getDefaultMessage(errorCode, methodName, parameterNumber, parameterType),
			ourMessageKeys[errorCode]);

		// The same three values fill {0}, {1} and {2}, whether the text comes from the message key
		// or from the default message.
		setMessageParameterList(
			new String[]{
				methodName, String.valueOf(parameterNumber), parameterType});
	}


	/**
	 * Method to return the default message.
	 */
	private static String getDefaultMessage(int errorCode, String methodName,
		int parameterNumber, String parameterType) {

		String defMsg = null;
        switch (errorCode)
        {
            case PARAMETER_NULL_ERROR:
                defMsg = "During remote invocation of the method {0}, the "
					+ "following parameter was unexpectedly null: "
					+ "Parameter number {1} of the type {2} (default)";
                break;
            case PARAMETER_EMPTY_ERROR:
                defMsg = "During remote invocation of the method {0}, the "
					+ "following parameter was unexpectedly empty: "
					+ "Parameter number {1} of the type {2} (default)";
                break;
            // Only reachable for codes outside the array, which the constructor rejects first.
            default:
                defMsg = "An error occurred invoking a remote method.";
                break;
        }

        // Set up the substitution parameters for the method name,
        // parameter number and parameter type.
        String[] errParams =
            new String[] {methodName, String.valueOf(parameterNumber),
				parameterType};

        // MessageFormat also treats single quotes as escapes, so any literal apostrophe added to
        // these texts must be doubled.
        MessageFormat formatter = new MessageFormat(defMsg);
        // For example, method "getNode", number 2 and type "MxObjectID" give "... method getNode,
        // ... Parameter number 2 of the type MxObjectID (default)".
        String msg = formatter.format(errParams);
        return msg;
	}
}
