package com.netaphor.snmp;

/**
 * Stands in for com.netaphor.snmp.Gauge of the netaphor SNMP stack: a Gauge32.
 */
public class Gauge extends UnsignedInteger32
{
	public Gauge(long value)
	{
		super(66, value);
	}
}
