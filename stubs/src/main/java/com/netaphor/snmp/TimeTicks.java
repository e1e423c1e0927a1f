package com.netaphor.snmp;

/**
 * Stands in for com.netaphor.snmp.TimeTicks of the netaphor SNMP stack: hundredths of a second.
 */
public class TimeTicks extends UnsignedInteger32
{
	public TimeTicks(long value)
	{
		super(67, value);
	}

	org.snmp4j.smi.Variable toSnmp4j()
	{
		return new org.snmp4j.smi.TimeTicks(getValue());
	}
}
