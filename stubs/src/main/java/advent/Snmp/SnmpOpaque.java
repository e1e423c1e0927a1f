package advent.Snmp;

/**
 * Stands in for advent.Snmp.SnmpOpaque of the AdventNet SNMP library: an Opaque value (tag 0x44),
 * held and encoded like an OCTET STRING.
 */
public class SnmpOpaque extends SnmpString
{
	public SnmpOpaque(String s)
	{
		super(s);
		Type = 0x44;
	}

	public String toTagString()
	{
		return "OPAQUE: " + toByteString();
	}
}
