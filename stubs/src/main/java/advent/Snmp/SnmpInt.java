package advent.Snmp;

import java.io.ByteArrayInputStream;

/**
 * Stands in for advent.Snmp.SnmpInt of the AdventNet SNMP library: an INTEGER, BER-encoded in
 * the fewest octets of two's complement. Its enum form shows the label of the MIB node's syntax,
 * e.g. "up(1)", when the OID's node has one.
 */
public class SnmpInt extends SnmpVar
{
	protected int value;

	public SnmpInt(int value)
	{
		this.value = value;
		Type = ASNTypes.ASN_INTEGER;
	}

	public String toString()
	{
		return Integer.toString(value);
	}

	public String toTagString()
	{
		return "INTEGER: " + toString();
	}

	public String toEnumString(SnmpOID oid)
	{
		String label = null;
		if (oid != null && oid.node != null && oid.node.syntax != null)
			label = oid.node.syntax.getLabel(value);
		return (label == null) ? toString() : label + "(" + value + ")";
	}

	public String toEnumTagString(SnmpOID oid)
	{
		return "INTEGER: " + toEnumString(oid);
	}

	public Object toValue()
	{
		return new Integer(value);
	}

	public byte[] toBytes()
	{
		byte[] e = encode();
		byte[] b = new byte[e.length - 2];
		System.arraycopy(e, 2, b, 0, b.length);
		return b;
	}

	byte[] encode()
	{
		int len = 1;
		while (len < 4 && (value < -(1 << (8 * len - 1)) || value >= (1 << (8 * len - 1))))
			len++;
		byte[] hdr = ASNTypes.build_header(Type, len);
		byte[] data = new byte[hdr.length + len];
		System.arraycopy(hdr, 0, data, 0, hdr.length);
		for (int i = 0; i < len; i++)
			data[hdr.length + i] = (byte)(value >> (8 * (len - 1 - i)));
		return data;
	}

	boolean decode(ByteArrayInputStream stream, int length) throws SnmpException
	{
		ASNTypes.checkStream(stream, length);
		if (length < 1 || length > 4)
			throw new SnmpException("Parse error: integer of " + length + " octets");
		int v = (byte)stream.read();
		for (int i = 1; i < length; i++)
			v = (v << 8) | stream.read();
		value = v;
		return true;
	}
}
