/*
 * Defines six fixed input kinds for criteria, each a constant carrying its display label; lookups
 * by label or by ordinal pass this class to the base enum helpers and cast what they return.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.utilities.enum_.MxBasicEnum;

public class CriteriaInputType extends MxBasicEnum
{
	public static final CriteriaInputType	NONE		= new CriteriaInputType("None");
	public static final CriteriaInputType	SELECTION	= new CriteriaInputType("Selection");
	public static final CriteriaInputType	IP_ADDRESS	= new CriteriaInputType("IP Address");
	public static final CriteriaInputType	TIME		= new CriteriaInputType("Time");
	public static final CriteriaInputType	NUMERIC		= new CriteriaInputType("Numeric");
	public static final CriteriaInputType	TEXT		= new CriteriaInputType("Text");

	/**
	 * Private, so the constants above are the only instances that can exist.
	 */
	private CriteriaInputType(String label)
	{
		super(label);
	}

	public static CriteriaInputType getByLabel(String label)
	{
		return (CriteriaInputType)getByClassAndLabel(CriteriaInputType.class, label);
	}

	public static CriteriaInputType getByOrdinal(int ordinal)
	{
		return (CriteriaInputType)getByClassAndOrdinal(CriteriaInputType.class, ordinal);
	}
}
