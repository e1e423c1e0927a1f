package advent.Snmp;

import java.util.StringTokenizer;

/**
 * Stands in for advent.Snmp.SnmpIpAddress of the AdventNet SNMP library: an IpAddress (tag 0x40),
 * four octets written in dotted form.
 */
public class SnmpIpAddress extends SnmpString
{
	public SnmpIpAddress(String address) throws SnmpException
	{
		super(null);
		Type = 0x40;
		StringTokenizer st = new StringTokenizer(address, ".");
		if (st.countTokens() != 4)
			throw new SnmpException("Invalid IP address: " + address);
		value = new byte[4];
		try
		{
			for (int i = 0; i < 4; i++)
			{
				int octet = Integer.parseInt(st.nextToken());
				if (octet < 0 || octet > 255)
					throw new NumberFormatException();
				value[i] = (byte)octet;
			}
		}
		catch (NumberFormatException e)
		{
			throw new SnmpException("Invalid IP address: " + address);
		}
	}

	public String toString()
	{
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < value.length; i++)
		{
			if (i > 0)
				s.append('.');
			s.append(value[i] & 0xFF);
		}
		return s.toString();
	}

	public String toTagString()
	{
		return "IpAddress: " + toString();
	}
}
