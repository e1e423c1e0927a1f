/*
 * Reports an undefined property, putting its name both into the message text and into a
 * one-element message parameter list.
 */
package com.hp.mx.utilities;

import com.hp.mx.exceptions.MxRuntimeException;

public class MxUndefinedPropertyException extends MxRuntimeException {
	
	public MxUndefinedPropertyException(String propName) {
		super("Property '" + propName + "' is undefined. (default)", "UNDEFINED_PROPERTY_MESSAGE");
		setMessageParameterList(new String[] {propName});
	}
}
