package com.netaphor.snmp;

/**
 * Stands in for com.netaphor.snmp.OctetString of the netaphor SNMP stack: an OCTET STRING,
 * shown as text in the platform charset.
 */
public class OctetString extends Variable
{
	private byte[] value;

	public OctetString()
	{
		this(new byte[0]);
	}

	public OctetString(String value)
	{
		this(value.getBytes());
	}

	public OctetString(byte[] value)
	{
		this(4, value);
	}

	public OctetString(OctetString other)
	{
		this((byte[])other.value.clone());
	}

	OctetString(int syntax, byte[] value)
	{
		super(syntax, null);
		this.value = value;
	}

	public int length()
	{
		return value.length;
	}

	public byte[] getValue()
	{
		return value;
	}

	public void setValue(byte[] value)
	{
		this.value = value;
	}

	public String toString()
	{
		return new String(value);
	}

	org.snmp4j.smi.Variable toSnmp4j()
	{
		return new org.snmp4j.smi.OctetString(value);
	}
}
