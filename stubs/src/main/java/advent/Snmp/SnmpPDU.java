package advent.Snmp;

import java.net.InetAddress;
import java.util.Vector;

/**
 * Stands in for advent.Snmp.SnmpPDU of the AdventNet SNMP library: the fields of an SNMPv1 trap
 * that SnmpSession sends (command -92). variables holds SnmpVarBind objects; address is where the
 * trap goes, on remotePort or, when that is 0, on the session's remote_port.
 */
public class SnmpPDU
{
	public String remoteHost;
	public int remotePort;
	public byte command;
	public InetAddress address;
	public InetAddress agent_addr;
	public SnmpOID enterprise;
	public int trap_type;
	public int specific_type;
	public long time;
	public String community;
	public int reqid;
	public Vector variables = new Vector();

	public SnmpPDU(SnmpAPI api)
	{
	}
}
