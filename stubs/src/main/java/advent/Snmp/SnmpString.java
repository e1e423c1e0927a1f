package advent.Snmp;

import java.io.ByteArrayInputStream;

/**
 * Stands in for advent.Snmp.SnmpString of the AdventNet SNMP library: an OCTET STRING, shown as
 * text or (toByteString) as hex octets separated by spaces.
 */
public class SnmpString extends SnmpVar
{
	protected byte[] value;

	public SnmpString(String s)
	{
		value = (s == null) ? new byte[0] : s.getBytes();
		Type = ASNTypes.ASN_OCTET_STR;
	}

	public String toString()
	{
		return new String(value);
	}

	public String toTagString()
	{
		return "STRING: " + toString();
	}

	public String toByteString()
	{
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < value.length; i++)
		{
			if (i > 0)
				s.append(' ');
			String h = Integer.toHexString(value[i] & 0xFF).toUpperCase();
			s.append(h.length() == 1 ? "0" + h : h);
		}
		return s.toString();
	}

	public Object toValue()
	{
		return toString();
	}

	public byte[] toBytes()
	{
		return value;
	}

	byte[] encode()
	{
		byte[] hdr = ASNTypes.build_header(Type, value.length);
		byte[] data = new byte[hdr.length + value.length];
		System.arraycopy(hdr, 0, data, 0, hdr.length);
		System.arraycopy(value, 0, data, hdr.length, value.length);
		return data;
	}

	boolean decode(ByteArrayInputStream stream, int length) throws SnmpException
	{
		ASNTypes.checkStream(stream, length);
		value = new byte[length];
		stream.read(value, 0, length);
		return true;
	}
}
