package com.netaphor.snmp;

import java.io.IOException;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;

/**
 * Stands in for com.netaphor.snmp.Session of the netaphor SNMP stack. Requests (get, getnext,
 * set), traps and trap reception over UDP are handed on to SNMP4J. A request returns the response
 * PDU, or null when no response came before the target's timeout and retries ran out.
 */
public class Session
{
	private Snmp snmp;

	public Session()
	{
		try
		{
			snmp = new Snmp(new DefaultUdpTransportMapping());
			snmp.listen();
		}
		catch (IOException e)
		{
			throw new IllegalStateException("cannot open an SNMP session: " + e);
		}
	}

	public PDU get(PDU pdu, Target target) throws IOException
	{
		return request(pdu, target, org.snmp4j.PDU.GET, false);
	}

	public PDU getNext(PDU pdu, Target target) throws IOException
	{
		return request(pdu, target, org.snmp4j.PDU.GETNEXT, false);
	}

	public PDU set(PDU pdu, Target target) throws IOException
	{
		return request(pdu, target, org.snmp4j.PDU.SET, true);
	}

	/** Sends an SNMPv1 trap; nothing answers it. */
	public void sendTrap(TrapPDU pdu, Target target) throws IOException
	{
		PDUv1 p = new PDUv1();
		p.setType(org.snmp4j.PDU.V1TRAP);
		p.setEnterprise(new org.snmp4j.smi.OID(pdu.getEnterprise().getValue()));
		p.setAgentAddress(new org.snmp4j.smi.IpAddress(pdu.getAgentAddress().getInetAddress()));
		p.setGenericTrap(pdu.getGenericTrapType().getValue());
		p.setSpecificTrap(pdu.getSpecificTrapType().getValue());
		p.setTimestamp(pdu.getTimestamp().getValue());
		pdu.writeTo(p);
		snmp.send(p, toSnmp4j(target, 0, true));
	}

	/**
	 * Listens for traps and informs on the given address (port 162 when none is given) and hands
	 * each one to the listener; false when the address cannot be bound.
	 */
	public boolean enableTrapReception(GenericAddress address, final TrapListener listener)
	{
		try
		{
			Snmp receiver = new Snmp(new DefaultUdpTransportMapping(address.toUdpAddress(162)));
			receiver.addCommandResponder(new CommandResponder() {
				public <A extends Address> void processPdu(CommandResponderEvent<A> e)
				{
					listener.onTrap(toTrapEvent(e));
				}
			});
			receiver.listen();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	private PDU request(PDU pdu, Target target, int type, boolean write) throws IOException
	{
		org.snmp4j.PDU p = DefaultPDUFactory.createPDU(target.version);
		p.setType(type);
		pdu.writeTo(p);
		ResponseEvent<UdpAddress> e = snmp.send(p, toSnmp4j(target, 161, write));
		if (e == null || e.getResponse() == null)
			return null;
		PDU resp = new PDU();
		resp.readFrom(e.getResponse());
		resp.peerAddress = toGenericAddress(e.getPeerAddress());
		resp.respondingTarget = target;
		return resp;
	}

	private static org.snmp4j.CommunityTarget<UdpAddress> toSnmp4j(Target target, int defaultPort, boolean write)
	{
		String community = "public";
		if (target instanceof CommunityTarget)
			community = write ? ((CommunityTarget)target).writeCommunity : ((CommunityTarget)target).community;
		org.snmp4j.CommunityTarget<UdpAddress> t = new org.snmp4j.CommunityTarget<UdpAddress>(
			target.getAddress().toUdpAddress(defaultPort), new org.snmp4j.smi.OctetString(community));
		t.setVersion(target.version);
		t.setRetries(target.retries);
		t.setTimeout(target.timeout);
		return t;
	}

	private static GenericAddress toGenericAddress(Address a)
	{
		if (a instanceof UdpAddress)
			return new GenericAddress(((UdpAddress)a).getInetAddress().getHostAddress() + ":" + ((UdpAddress)a).getPort());
		return new GenericAddress(String.valueOf(a));
	}

	private static TrapEvent toTrapEvent(CommandResponderEvent e)
	{
		org.snmp4j.PDU p = e.getPDU();
		PDU pdu;
		if (p instanceof PDUv1 && p.getType() == org.snmp4j.PDU.V1TRAP)
		{
			PDUv1 v1 = (PDUv1)p;
			TrapPDU trap = new TrapPDU();
			trap.setEnterprise(new OID(v1.getEnterprise().getValue()));
			trap.setAgentAddress(new GenericAddress(v1.getAgentAddress().getInetAddress().getHostAddress()));
			trap.setGenericTrapType(new Integer32(v1.getGenericTrap()));
			trap.setSpecificTrapType(new Integer32(v1.getSpecificTrap()));
			trap.setTimestamp(new TimeTicks(v1.getTimestamp()));
			pdu = trap;
		}
		else
		{
			pdu = new PDU();
		}
		pdu.readFrom(p);
		String community = new String(e.getSecurityName());
		pdu.peerAddress = toGenericAddress(e.getPeerAddress());
		CommunityTarget from = new CommunityTarget(pdu.peerAddress);
		from.setCommunity(community);
		pdu.respondingTarget = from;
		return new TrapEvent(pdu, e.getMessageProcessingModel(), community);
	}
}
