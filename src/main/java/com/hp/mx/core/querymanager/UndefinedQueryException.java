/*
 * Signals a query that does not exist, looked up by id or by name. Each constructor passes a
 * default message, a message key, the query object type key, the id or name as text, and 3 to
 * MxObjectException.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.objectmodel.MxObjectException;

public class UndefinedQueryException extends MxObjectException
{
	static final String DEFAULT_MESSAGE = "The specified query does not exist. (default)";

	public UndefinedQueryException(int id)
	{
		super(getDefaultMessage(id), "QUERY_UNDEFINED_ID_MESSAGE", "QUERY_OBJECT_TYPE", Integer.toString(id), 3);
	}

	public UndefinedQueryException(String name)
	{
		super(getDefaultMessage(name), "OBJECT_UNDEFINED_MESSAGE", "QUERY_OBJECT_TYPE", name, 3);
	}

	public static String getDefaultMessage(String name)
	{
		return new StringBuffer().append("The name \"").append(name).append("\" does not represent a query in this system. (default)").toString();
	}

	public static String getDefaultMessage(int id)
	{
		return new StringBuffer().append("The id \"").append(id).append("\" does not represent a query in this system. (default)").toString();
	}
}
