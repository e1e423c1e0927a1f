/*
 * Builds the exception raised when a query names a criteria value that is not valid, formatting an
 * English default message from the value and criteria name and keeping both for localized
 * messages.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.exceptions.MxException;

import java.text.MessageFormat;

/**
 * Exception which can be thrown when an invalid criteria value is submitted in a query.
 */
public class InvalidCriteriaValueException extends MxException
{
	/**
	 * {1} appears twice, so the criteria name fills both places.
	 */
	public static final String DEFAULT_MESSAGE = "The value {0} does not represent valid data the criteria named {1}. Use the command \"mxquery -lval {1}\" to get the valid values for this criteria. (default)";
	
	public InvalidCriteriaValueException(String invalidData, String criteriaName)
	{
		super(getDefaultMessage(invalidData, criteriaName), "QUERY_INVALID_CRITERIA_VALUE_MESSAGE", 29);
		// The order matches {0} and {1} in the default message.
		setMessageParameterList(new String[] {invalidData, criteriaName});
	}

	public static String getDefaultMessage(String invalidData, String criteriaName)
	{
		String message = MessageFormat.format(DEFAULT_MESSAGE, new String[] {invalidData, criteriaName});
		return message;
	}
}
