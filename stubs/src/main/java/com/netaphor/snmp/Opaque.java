package com.netaphor.snmp;

/**
 * Stands in for com.netaphor.snmp.Opaque of the netaphor SNMP stack: an Opaque value.
 */
public class Opaque extends OctetString
{
	public Opaque(String value)
	{
		this(value.getBytes());
	}

	Opaque(byte[] value)
	{
		super(68, value);
	}

	org.snmp4j.smi.Variable toSnmp4j()
	{
		return new org.snmp4j.smi.Opaque(getValue());
	}
}
