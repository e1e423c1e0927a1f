package advent.Snmp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.StringTokenizer;

/**
 * Stands in for advent.Snmp.SnmpOID of the AdventNet SNMP library: an OBJECT IDENTIFIER, written
 * with a leading dot (".1.3.6.1"). Given an SnmpAPI, a name ("sysDescr.0") is turned into numbers
 * through the MIB modules loaded there, and node is the MIB node the OID falls under. Numbers
 * without the leading dot ("2.1") are relative to mib-2 (.1.3.6.1.2.1), as the API took them.
 */
public class SnmpOID extends SnmpVar
{
	protected long[] value;
	public MibNode node;

	public SnmpOID(String oid)
	{
		this(oid, null);
	}

	public SnmpOID(String oid, SnmpAPI api)
	{
		Type = ASNTypes.ASN_OBJECT_ID;
		if (oid == null)
			return;
		if (isNumeric(oid) && !oid.startsWith("."))
			oid = "1.3.6.1.2.1." + oid;
		for (int i = 0; api != null && i < api.modules.size() && !isNumeric(oid); i++)
		{
			String numbers = ((MibModule)api.modules.elementAt(i)).translateToNumbers(oid);
			if (numbers != null)
				oid = numbers;
		}
		if (!isNumeric(oid))
			return;
		StringTokenizer st = new StringTokenizer(oid, ".");
		value = new long[st.countTokens()];
		for (int i = 0; i < value.length; i++)
			value[i] = Long.parseLong(st.nextToken());
		for (int i = 0; api != null && i < api.modules.size() && node == null; i++)
		{
			try
			{
				node = ((MibModule)api.modules.elementAt(i)).getNode(value);
			}
			catch (RuntimeException e)
			{
				node = null;
			}
		}
	}

	private static boolean isNumeric(String oid)
	{
		for (int i = 0; i < oid.length(); i++)
			if (!Character.isDigit(oid.charAt(i)) && oid.charAt(i) != '.')
				return false;
		return oid.length() > 0;
	}

	public String toString()
	{
		StringBuffer s = new StringBuffer();
		for (int i = 0; value != null && i < value.length; i++)
			s.append('.').append(value[i]);
		return s.toString();
	}

	/** The node's label followed by the rest of the OID, e.g. "sysDescr.0". */
	public String toShortString()
	{
		if (node == null || value == null)
			return toString();
		StringBuffer s = new StringBuffer(node.label);
		for (int i = node.getOID().length; i < value.length; i++)
			s.append('.').append(value[i]);
		return s.toString();
	}

	public String toTagString()
	{
		return "OID: " + toString();
	}

	public Object toValue()
	{
		return value;
	}

	public byte[] toBytes()
	{
		if (value == null || value.length < 2)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		subid(out, value[0] * 40 + value[1]);
		for (int i = 2; i < value.length; i++)
			subid(out, value[i]);
		return out.toByteArray();
	}

	byte[] encode()
	{
		byte[] body = toBytes();
		if (body == null)
			return null;
		byte[] hdr = ASNTypes.build_header(Type, body.length);
		byte[] data = new byte[hdr.length + body.length];
		System.arraycopy(hdr, 0, data, 0, hdr.length);
		System.arraycopy(body, 0, data, hdr.length, body.length);
		return data;
	}

	/** One sub-identifier in base 128, high groups first, with bit 8 set on all but the last. */
	private static void subid(ByteArrayOutputStream out, long v)
	{
		int shift = 28;
		while (shift > 0 && (v >> shift) == 0)
			shift -= 7;
		for (; shift > 0; shift -= 7)
			out.write((int)(((v >> shift) & 0x7F) | 0x80));
		out.write((int)(v & 0x7F));
	}

	boolean decode(ByteArrayInputStream stream, int length) throws SnmpException
	{
		ASNTypes.checkStream(stream, length);
		long[] ids = new long[length + 1];
		int n = 0;
		long v = 0;
		for (int i = 0; i < length; i++)
		{
			int b = stream.read();
			v = (v << 7) | (b & 0x7F);
			if ((b & 0x80) == 0)
			{
				if (n == 0)
				{
					ids[n++] = (v < 80) ? v / 40 : 2;
					ids[n++] = v - ids[0] * 40;
				}
				else
					ids[n++] = v;
				v = 0;
			}
		}
		value = new long[n];
		System.arraycopy(ids, 0, value, 0, n);
		return true;
	}
}
