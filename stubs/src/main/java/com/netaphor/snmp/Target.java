package com.netaphor.snmp;

/**
 * Stands in for com.netaphor.snmp.Target of the netaphor SNMP stack: where and how a request is
 * sent (SNMP version, 0 being SNMPv1; retries; timeout in milliseconds).
 */
public class Target
{
	private GenericAddress address;
	int version = 0;
	int retries = 0;
	long timeout = 1000;

	Target(GenericAddress address)
	{
		this.address = address;
	}

	public GenericAddress getAddress()
	{
		return address;
	}

	public void setVersion(int version)
	{
		this.version = version;
	}

	public void setRetries(int retries)
	{
		this.retries = retries;
	}

	public void setTimeout(long timeout)
	{
		this.timeout = timeout;
	}
}
