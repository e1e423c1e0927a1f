/*
 * Exception for an invalid user name; both constructors pass the fixed object type
 * "USER_OBJECT_TYPE" to the generic invalid-name exception.
 */
package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;

public class
MxInvalidUserNameException
extends MxInvalidObjectNameException
{
	public
	MxInvalidUserNameException(
		int	errorCode,
		String nameOfInvalidObject)
	{
		super (errorCode, "USER_OBJECT_TYPE", nameOfInvalidObject);
    }

	/**
	 * Same as above, but also forwards a size limit to the superclass.
	 */
	public
	MxInvalidUserNameException(
		int	errorCode,
		String nameOfInvalidObject,
		int	sizeLimit)
	{
		super (errorCode, "USER_OBJECT_TYPE", nameOfInvalidObject, sizeLimit);
    }

}
