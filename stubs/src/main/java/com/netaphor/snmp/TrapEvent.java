package com.netaphor.snmp;

/**
 * Stands in for com.netaphor.snmp.TrapEvent of the netaphor SNMP stack: one received trap or
 * inform, with its SNMP version (0 v1, 1 v2c, 3 v3) and community.
 */
public class TrapEvent
{
	private PDU pdu;
	private int version;
	private String community;

	TrapEvent(PDU pdu, int version, String community)
	{
		this.pdu = pdu;
		this.version = version;
		this.community = community;
	}

	public PDU getPDU()
	{
		return pdu;
	}

	public int getVersion()
	{
		return version;
	}

	public String getCommunity()
	{
		return community;
	}
}
