package com.netaphor.snmp;

/**
 * Stands in for com.netaphor.snmp.Integer32 of the netaphor SNMP stack: a signed 32-bit INTEGER.
 */
public class Integer32 extends Variable
{
	private int value;

	public Integer32(int value)
	{
		super(2, null);
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public String toString()
	{
		return Integer.toString(value);
	}

	org.snmp4j.smi.Variable toSnmp4j()
	{
		return new org.snmp4j.smi.Integer32(value);
	}
}
