/*
 * Exception for a name that matches no user, built on the generic undefined-object exception with
 * the type "USER_OBJECT_TYPE".
 */
package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxUndefinedObjectException;

public class
MxUndefinedUserException
extends MxUndefinedObjectException
{

	public
	MxUndefinedUserException(
		String	name
		)
	{
		super (
				getDefaultMessage(name),
				"USER_OBJECT_TYPE",
				name
				);		
    }



	/**
	 * Being static, it can be called in the constructor's super arguments; a null name appears as
	 * "null".
	 */
	public static String
	getDefaultMessage(
		String	name)
	{
		return "The name \"" + name +"\" does not represent a user in this system.";
	}		
}
