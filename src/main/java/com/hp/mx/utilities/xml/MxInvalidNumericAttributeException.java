package com.hp.mx.utilities.xml;

import com.hp.mx.exceptions.MxException;

import java.text.MessageFormat;

public class MxInvalidNumericAttributeException extends MxException
{
	public static final int NON_NUMERIC_VALUE = 0;
	public static final int INVALID_NEGATIVE = 1;
	public static final int GUID_TOO_LONG = 2;

	/**
	 * Indexed by the error code constants above, so the order here must match them.
	 */
	public static final String[] ourMessageKeys = {
		"XML_INVALID_NUMERIC_ATTRIBUTE_NON_NUMERIC_MESSAGE",
		"XML_INVALID_NUMERIC_ATTRIBUTE_NEGATIVE_MESSAGE",
		"XML_INVALID_NUMERIC_ATTRIBUTE_GUID_TOO_LONG" };

	/**
	 * Same order as ourMessageKeys; {0} is the attribute name and {1} its value.
	 */
	public static final String[] ourDefaultMessages = {
		"The numeric attribute {0} did not contain a valid numeric value. The value was {1}. (default)",
		"The numeric attribute {0} must contain a positive integer, but the value was {1}. (default)",
		"The GUID attribute {0} must not exceed 32 hexadecimal digits, but the value was {1}. (default)" };

	/**
	 * Create a new exception to be thrown when an attribute that must always have a numeric value has an invalid value.
	 *
	 * @param errorCode     the error code (one of the constants above)
	 * @param attributeName the name of the invalid attribute
	 * @param attributeValue the value of the attribute
	 */
	public MxInvalidNumericAttributeException (int errorCode, String attributeName, String attributeValue) 
	{
		// The error code indexes ourMessageKeys directly, so a code outside 0..2 throws
		// ArrayIndexOutOfBoundsException here even though getDefaultMessage has a default case.
		super(getDefaultMessage(errorCode, attributeName, attributeValue), MxInvalidNumericAttributeException.ourMessageKeys [ errorCode ], 2);
		setMessageParameterList(new String [] { attributeName, attributeValue });
	}

	/**
	 * Obtain the untranslated message.
	 *
	 * @param errorCode     the error code (one of the constants above)
	 * @param attributeName the name of the invalid attribute
	 * @param attributeValue the value of the attribute
	 */
	private static String getDefaultMessage (int errorCode, String attributeName, String attributeValue) 
	{
		String message;

		// Only the three known codes reach the array lookup; any other code gets a generic
		// message.
		switch (errorCode) {
		case NON_NUMERIC_VALUE :
		case INVALID_NEGATIVE:
		case GUID_TOO_LONG:
			message =  MessageFormat.format(ourDefaultMessages [ errorCode ], new String[] { attributeName, attributeValue } );
			break;
		default :
			message = "An attribute contained an invalid value. (default)";  // Shouldn't happen.
		}
		return message;                                                               
	}
}
