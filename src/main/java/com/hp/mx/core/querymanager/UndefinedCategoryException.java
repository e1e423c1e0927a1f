/*
 * Signals a name that is not a query category. It passes a default English message, a message key,
 * an object type key, the name and the value 3 to MxObjectException.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.objectmodel.MxObjectException;

public class UndefinedCategoryException extends MxObjectException
{
	public UndefinedCategoryException(String name)
	{
		super(getDefaultMessage(name), "OBJECT_UNDEFINED_MESSAGE", "QUERY_CATEGORY_OBJECT_TYPE", name, 3);
	}

	public static String getDefaultMessage(String name)
	{
		return new StringBuffer().append("The name \"").append(name).append("\" does not represent a query category in this system. (default)").toString();
	}
}
