package com.hp.mx.utilities.enum_;

import java.io.Serializable;

public class MxEnum implements Serializable
{
	/**
	 * Provides base class "enumerated" type.
	 */

	private final String	myLabel;
	private final int	myOrdinal;

	protected MxEnum(String label, int id)
	{
		myLabel = label;
		myOrdinal = id;
	}

	public final boolean equals(Object obj)
	{
		/*
		 * Equality is decided by the ordinal, not the String label.
		 * We also use an exact class match to prevent
		 * cross-enumerations comparison.
		 */
		boolean result = (obj==this);

		if ( (!result) && (obj!=null) )
		{
			// Exact class match means a subclass constant never equals a parent constant with the
			// same ordinal.
			if ( obj.getClass() == this.getClass() )
			{
				result = ( (MxEnum)obj ).myOrdinal == this.myOrdinal;
			}
		}

		return result;
	}

	public final int hashCode()
	{
		/*
		 * All equivalent objects should have the same hashcode,
		 * so use the ordinal instead of the default of Object
		 * implementation.
		 */
		return myOrdinal;
	}

	public String toString()
	{
		return myLabel;
	}

	public final byte[] getBytes()
	{
		/*
		 * Warning: this method is final.
		 * Returns the ordinal as 4 bytes, least significant first.
		 */
		byte		bytes[]		= new byte[4];
		int	temp		= myOrdinal;

		for ( int cnt=0; cnt<4; cnt++)
		{
			// Negative ordinals give non-positive remainders, and the cast still keeps the low
			// byte because the bit pattern of the remainder's low 8 bits matches. The signed shift
			// fills with ones, so -1 yields four 0xFF bytes.
			bytes[cnt] = (byte)(temp%256);
			temp >>= 8;
		}

		return bytes;
	}

	public final int getOrdinal()
	{
		/*
		 * Warning: this method is final.
		 */
		return myOrdinal;
	}
}
