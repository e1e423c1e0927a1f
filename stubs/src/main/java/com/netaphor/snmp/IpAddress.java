package com.netaphor.snmp;

import java.net.InetAddress;

/**
 * Stands in for com.netaphor.snmp.IpAddress of the netaphor SNMP stack: an IpAddress value.
 */
public class IpAddress extends Variable
{
	private InetAddress address;

	IpAddress(InetAddress address)
	{
		super(64, null);
		this.address = address;
	}

	public InetAddress getInetAddress()
	{
		return address;
	}

	public String toString()
	{
		return address.getHostAddress();
	}

	org.snmp4j.smi.Variable toSnmp4j()
	{
		return new org.snmp4j.smi.IpAddress(address);
	}
}
