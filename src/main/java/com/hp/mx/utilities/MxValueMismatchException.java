/*
 * Reports a mismatched property value, putting the property name into the message text and into a
 * one-element parameter list.
 */
package com.hp.mx.utilities;

import com.hp.mx.exceptions.MxRuntimeException;

public class MxValueMismatchException extends MxRuntimeException {
	
	public MxValueMismatchException(String propName) {
		super("Property '" + propName + "' value is mismatch. (default)", "INVALID_VALUE_PROPERTY_MESSAGE");
		setMessageParameterList(new String[] {propName});
	}
}
