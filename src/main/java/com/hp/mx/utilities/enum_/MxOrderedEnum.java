package com.hp.mx.utilities.enum_;

public abstract class MxOrderedEnum extends MxBasicEnum
	implements Comparable
{
	/**
	 * Provides comparison and ordering by ordinal for subclasses of
	 * enumerated constant types. Only constants of the exact same class
	 * can be compared.
	 */

	protected MxOrderedEnum(String text, int ID)
	{
		super(text,ID);
	}

	protected MxOrderedEnum(String text)
	{
		super(text);
	}

	public int compareTo(Object other)
	{
		// A non-MxOrderedEnum argument throws ClassCastException here; null throws
		// NullPointerException in the overload.
		return this.compareTo( (MxOrderedEnum)other );
	}

	public int compareTo(MxOrderedEnum other)
	{
		// Sibling subclasses are rejected even when both extend MxOrderedEnum.
		if (other.getClass() == this.getClass())
		{
			// Subtraction can overflow when ordinals are far apart (e.g. MAX_VALUE minus -1),
			// giving the wrong sign.
			return this.getOrdinal()-other.getOrdinal();
		}
		else
		{
			throw new ClassCastException("Attempted to compare an object of class "+other.getClass()+" to this object of class "+this.getClass()+".");
		}
	}
}
