package advent.Snmp;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Stands in for advent.Snmp.SnmpSession of the AdventNet SNMP library: sends SNMPv1 traps over
 * UDP, handed on to SNMP4J. Each variable binding goes over in its own BER encoding.
 */
public class SnmpSession
{
	public String community = "public";
	public int remote_port = 162;
	private Snmp snmp;

	public SnmpSession(SnmpAPI api)
	{
	}

	public void open() throws SnmpException
	{
		try
		{
			snmp = new Snmp(new DefaultUdpTransportMapping());
		}
		catch (IOException e)
		{
			throw new SnmpException("Cannot open session: " + e.getMessage());
		}
	}

	public void send(SnmpPDU pdu) throws SnmpException
	{
		if (snmp == null)
			throw new SnmpException("Session not open");
		// This stub sends only SNMPv1 traps and throws SnmpException for any other command. The
		// AdventNet session's send also sends get, get-next and set requests.
		if (pdu.command != (byte)PDU.V1TRAP)
			throw new SnmpException("Only SNMPv1 traps are sent: command " + pdu.command);
		try
		{
			PDUv1 p = new PDUv1();
			p.setType(PDU.V1TRAP);
			p.setEnterprise(new OID(pdu.enterprise.toString().substring(1)));
			p.setAgentAddress(new IpAddress(pdu.agent_addr != null ? pdu.agent_addr : InetAddress.getLocalHost()));
			p.setGenericTrap(pdu.trap_type);
			p.setSpecificTrap(pdu.specific_type);
			p.setTimestamp(pdu.time & 0xFFFFFFFFL); // sent as TimeTicks: its low 32 bits, as the API encoded it
			for (int i = 0; i < pdu.variables.size(); i++)
			{
				byte[] ber = ((SnmpVarBind)pdu.variables.elementAt(i)).encode();
				if (ber == null)
					throw new SnmpException("Cannot encode variable binding " + (i + 1));
				VariableBinding vb = new VariableBinding();
				vb.decodeBER(new BERInputStream(ByteBuffer.wrap(ber)));
				p.add(vb);
			}
			InetAddress host = (pdu.address != null) ? pdu.address : InetAddress.getByName(pdu.remoteHost);
			CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(
				new UdpAddress(host, pdu.remotePort != 0 ? pdu.remotePort : remote_port),
				new OctetString(pdu.community != null ? pdu.community : community));
			target.setVersion(0);
			snmp.send(p, target);
		}
		catch (IOException e)
		{
			throw new SnmpException("Cannot send trap: " + e.getMessage());
		}
	}

	public void close()
	{
		try
		{
			if (snmp != null)
				snmp.close();
		}
		catch (IOException e)
		{
		}
		snmp = null;
	}
}
