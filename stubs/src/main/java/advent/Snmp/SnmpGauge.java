package advent.Snmp;

/**
 * Stands in for advent.Snmp.SnmpGauge of the AdventNet SNMP library: a Gauge32 (tag 0x42).
 */
public class SnmpGauge extends SnmpUnsignedInt
{
	public SnmpGauge(long value)
	{
		super(value);
		Type = 0x42;
	}

	public String toTagString()
	{
		return "Gauge: " + toString();
	}

	byte[] encode()
	{
		return super.encodeType((byte)0x42);
	}
}
