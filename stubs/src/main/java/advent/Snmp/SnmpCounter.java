package advent.Snmp;

/**
 * Stands in for advent.Snmp.SnmpCounter of the AdventNet SNMP library: a Counter32 (tag 0x41).
 */
public class SnmpCounter extends SnmpUnsignedInt
{
	public SnmpCounter(long value)
	{
		super(value);
		Type = 0x41;
	}

	public String toTagString()
	{
		return "Counter: " + toString();
	}

	byte[] encode()
	{
		return super.encodeType((byte)0x41);
	}
}
