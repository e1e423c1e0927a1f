package com.netaphor.snmp;

/**
 * Stands in for com.netaphor.snmp.Counter of the netaphor SNMP stack: a Counter32.
 */
public class Counter extends UnsignedInteger32
{
	public Counter(long value)
	{
		super(65, value);
	}

	org.snmp4j.smi.Variable toSnmp4j()
	{
		return new org.snmp4j.smi.Counter32(getValue());
	}
}
