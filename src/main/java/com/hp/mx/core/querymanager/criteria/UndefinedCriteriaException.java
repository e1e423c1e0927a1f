/*
 * Signals that a name does not match any criterion in the system, and builds an English fallback
 * message that quotes that name.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.objectmodel.MxObjectException;

public class UndefinedCriteriaException extends MxObjectException {

    public UndefinedCriteriaException (String name) {
		super(getDefaultMessage(name),"OBJECT_UNDEFINED_MESSAGE","CRITERIA_OBJECT_TYPE", name, 3);
    }

	/**
	 * For the name Foo this returns: The name "Foo" does not represent a criterion in this system.
	 * (default)
	 */
	public static String getDefaultMessage(String name) {
		return new StringBuffer()
			.append("The name \"")
			.append(name)
			.append("\" does not represent a criterion in this system. (default)")
			.toString();
	}
}
