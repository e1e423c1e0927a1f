/*
 * Defines four query type constants as ordered enum values and finds them by label or ordinal
 * through the superclass lookups, resolving the class object lazily.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.utilities.enum_.MxOrderedEnum;

public class QueryType extends MxOrderedEnum
{
	/**
	 * Only DEVICE gets an explicit ordinal, 1; the others use the label-only constructor.
	 */
	public static final QueryType DEVICE = new QueryType("DeviceViews", 1);

	public static final QueryType EVENT = new QueryType("EventViews");

	public static final QueryType CLUSTER = new QueryType("ClusterViews");

	public static final QueryType TOOLS = new QueryType("ToolsViews");
	static Class queryTypeClass;

	private QueryType(String label, int pOrdinal)
	{
		super(label, pOrdinal);
	}

	private QueryType(String label)
	{
		super(label);
	}

	public static QueryType getByLabel(String label)
	{
		return (QueryType)getByClassAndLabel(queryTypeClass == null ? (queryTypeClass = classForName("com.hp.mx.core.querymanager.QueryType")) : queryTypeClass, label);
	}

	public static QueryType getByOrdinal(int ordinal)
	{
		return (QueryType)getByClassAndOrdinal(queryTypeClass == null ? (queryTypeClass = classForName("com.hp.mx.core.querymanager.QueryType")) : queryTypeClass, ordinal);
	}

	static Class classForName(String pClassName)
	{
		try
		{
			return Class.forName(pClassName);
		}
		catch (ClassNotFoundException className)
		{
			// A missing class is rethrown as NoClassDefFoundError, with the original exception as
			// its cause.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(className);
		}
	}
}
