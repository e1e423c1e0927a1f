package com.netaphor.snmp;

/**
 * Stands in for com.netaphor.snmp.UnsignedInteger32 of the netaphor SNMP stack: an unsigned
 * 32-bit value, the base of Counter, Gauge and TimeTicks.
 */
public class UnsignedInteger32 extends Variable
{
	private long value;

	UnsignedInteger32(int syntax, long value)
	{
		super(syntax, null);
		this.value = value;
	}

	public long getValue()
	{
		return value;
	}

	public String toString()
	{
		return Long.toString(value);
	}

	org.snmp4j.smi.Variable toSnmp4j()
	{
		return new org.snmp4j.smi.Gauge32(value);
	}
}
