package com.netaphor.snmp;

import java.util.StringTokenizer;

/**
 * Stands in for com.netaphor.snmp.OID of the netaphor SNMP stack: an OBJECT IDENTIFIER, read from
 * and shown as dotted numbers ("1.3.6.1", a leading dot is allowed on input).
 */
public class OID extends Variable
{
	private int[] value = new int[0];

	public OID()
	{
		super(6, null);
	}

	public OID(String oid)
	{
		this();
		set(oid);
	}

	OID(int[] value)
	{
		this();
		this.value = value;
	}

	/** A part that is not a number throws NumberFormatException. */
	public void set(String oid)
	{
		StringTokenizer st = new StringTokenizer(oid.trim(), ".");
		int[] v = new int[st.countTokens()];
		for (int i = 0; i < v.length; i++)
			v[i] = (int)Long.parseLong(st.nextToken());
		value = v;
	}

	public int[] getValue()
	{
		return value;
	}

	public int length()
	{
		return value.length;
	}

	public String toString()
	{
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < value.length; i++)
		{
			if (i > 0)
				s.append('.');
			s.append(value[i] & 0xFFFFFFFFL);
		}
		return s.toString();
	}

	org.snmp4j.smi.Variable toSnmp4j()
	{
		return new org.snmp4j.smi.OID(value);
	}
}
