package com.netaphor.snmp;

import java.net.InetAddress;

/**
 * Stands in for com.netaphor.snmp.GenericAddress of the netaphor SNMP stack: a UDP address
 * written "host" or "host:port". It is valid when the host resolves and the port, if given, is a
 * number.
 */
public class GenericAddress
{
	private String host;
	private int port = -1;
	private InetAddress inetAddress;

	public GenericAddress(String address)
	{
		host = address.trim();
		int i = host.lastIndexOf(':');
		try
		{
			if (i != -1)
			{
				port = Integer.parseInt(host.substring(i + 1));
				host = host.substring(0, i);
			}
			inetAddress = InetAddress.getByName(host);
		}
		catch (Exception e)
		{
			inetAddress = null;
		}
	}

	public boolean isValid()
	{
		return inetAddress != null;
	}

	public String toString()
	{
		return port == -1 ? host : host + ":" + port;
	}

	InetAddress getInetAddress()
	{
		return inetAddress;
	}

	/** The UDP address, with defaultPort when none was given. */
	org.snmp4j.smi.UdpAddress toUdpAddress(int defaultPort)
	{
		return new org.snmp4j.smi.UdpAddress(inetAddress, port == -1 ? defaultPort : port);
	}
}
