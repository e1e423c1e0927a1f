package advent.Snmp;

import java.io.ByteArrayInputStream;

/**
 * Stands in for advent.Snmp.SnmpNull of the AdventNet SNMP library: the NULL value (tag 0x05).
 */
public class SnmpNull extends SnmpVar
{
	public SnmpNull()
	{
		Type = ASNTypes.ASN_NULL;
	}

	public String toString()
	{
		return "NULL";
	}

	public String toTagString()
	{
		return "NULL";
	}

	public Object toValue()
	{
		return null;
	}

	public byte[] toBytes()
	{
		return new byte[0];
	}

	byte[] encode()
	{
		return ASNTypes.build_header(Type, 0);
	}

	boolean decode(ByteArrayInputStream stream, int length) throws SnmpException
	{
		ASNTypes.checkStream(stream, length);
		stream.skip(length);
		return true;
	}
}
