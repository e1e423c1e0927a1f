package com.netaphor.snmp;

/**
 * Stands in for com.netaphor.snmp.CommunityTarget of the netaphor SNMP stack: a target of SNMPv1
 * or v2c with a read community (for get and getnext) and a write community (for set and traps).
 */
public class CommunityTarget extends Target
{
	String community = "public";
	String writeCommunity = "private";

	public CommunityTarget(GenericAddress address)
	{
		super(address);
	}

	public void setCommunity(String community)
	{
		this.community = community;
	}

	public void setWriteCommunity(String writeCommunity)
	{
		this.writeCommunity = writeCommunity;
	}
}
