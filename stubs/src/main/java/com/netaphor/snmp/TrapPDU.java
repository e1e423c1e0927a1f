package com.netaphor.snmp;

/**
 * Stands in for com.netaphor.snmp.TrapPDU of the netaphor SNMP stack: an SNMPv1 trap with its
 * enterprise, agent address, generic and specific type and time stamp.
 */
public class TrapPDU extends PDU
{
	private GenericAddress agentAddress;
	private OID enterprise;
	private Integer32 genericTrapType;
	private Integer32 specificTrapType;
	private TimeTicks timestamp;

	public TrapPDU()
	{
		type = org.snmp4j.PDU.V1TRAP;
	}

	public GenericAddress getAgentAddress()
	{
		return agentAddress;
	}

	public void setAgentAddress(GenericAddress agentAddress)
	{
		this.agentAddress = agentAddress;
	}

	public OID getEnterprise()
	{
		return enterprise;
	}

	public void setEnterprise(OID enterprise)
	{
		this.enterprise = enterprise;
	}

	public Integer32 getGenericTrapType()
	{
		return genericTrapType;
	}

	public void setGenericTrapType(Integer32 genericTrapType)
	{
		this.genericTrapType = genericTrapType;
	}

	public Integer32 getSpecificTrapType()
	{
		return specificTrapType;
	}

	public void setSpecificTrapType(Integer32 specificTrapType)
	{
		this.specificTrapType = specificTrapType;
	}

	public TimeTicks getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(TimeTicks timestamp)
	{
		this.timestamp = timestamp;
	}
}
