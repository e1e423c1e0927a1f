package advent.Snmp;

import java.io.ByteArrayInputStream;

public class SnmpUnsignedInt extends SnmpVar
{
	protected long value = 0;
	protected byte[] byteValue;

	public SnmpUnsignedInt(long val)
	{
		value = val;
		Type = 0x41;
	}

	/*--------------------------------------------------------------*/
	/*             Information Manipulation functions               */
	/*--------------------------------------------------------------*/

		// Return Low Level encoding of value

	public Object toValue()
	{
		return new Long(value);
	}

		// Convenience method

	public long longValue()
	{
		return value;
	}

		// Return human readable string

	public String toString()
	{
		return Long.toString(value);
	}

		// Return tag string

	public String toTagString()
	{
		return new String("UNSIGNED: " + Long.toString(value));
	}

	// Return byte array

	public byte[] toBytes()
	{
          	return byteValue;
        }

	/*--------------------------------------------------------------*/
	/*                   Encoding/Decoding Functions                */
	/*--------------------------------------------------------------*/

		// normal encode function is not used, need type for decoding
	byte [] encode()
	{
		return null;
	}

		// special version with type information used

	byte [] encodeType(byte type)
	{
		int intsize = 4;			// #byte wide
		int siz = 4;					// actual size required

		long val = value;
		boolean add_null_byte = false;

			// if MSB set may need to add extra octet
			// to avoid signed/unsigned confusions

		int mask = (0xff << (8 * (intsize - 1)));

		// If the top byte of the low 32 bits has its high bit set, a leading zero octet is added
		// so a reader of the signed encoding sees a positive value.
		if ((((int) val & mask) >> (8 * (intsize - 1)) & 0x80) != 0) {
			add_null_byte = true;
			siz++;
		}

			// high order bytes all 0xff or 0x00

		mask = (0x1ff << ((8 * (intsize - 1)) - 1));

		// siz never drops below 1, so a value of zero still encodes as one content byte.
		while ((((val & mask) == 0x00) || (val & mask) == mask) && siz > 1) {
			siz--;
			val <<= 8;
		}

		byte hdr[] = ASNTypes.build_header(type, siz);

		if (hdr == null)
			return null;

		byte data[] = new byte[hdr.length + siz];

		System.arraycopy(hdr, 0, data, 0, hdr.length);

		int pos = hdr.length;

		if (add_null_byte) {
			data[pos++] = (byte) 0;
			// The zero octet is part of siz, so one is taken off here to leave the count of value
			// bytes to copy.
			siz--;
		}

		mask = (0xff << (8 * (intsize - 1)));

		while (siz-- > 0) {
			// Bytes are taken from bits 24-31 and val is shifted left each time, so output is
			// big-endian from the highest kept byte.
			data[pos++] = (byte) ((val & mask) >> (8 * (intsize - 1)));
			val <<= 8;
		}

		return data;
	}

		//
		// simple bytes to integer decode
		//
	boolean decode(ByteArrayInputStream stream, int length)
		throws SnmpException
	{
		int intsize = 4;			// # bytes
		byte dataByte;					// byte in question
		long lval = 0;					// integer value

			//
			// simple sanity checks
			//
		ASNTypes.checkStream(stream, length);

		// At most four value bytes plus one leading zero octet are accepted.
		if (length > intsize + 1) {		// allow for leading 0 byte
			System.err.println("Parse error: integer too large");
			return false;
		}

			//
			// run through the data
			//
		int pos = 0;
		// The raw content bytes are kept as read and returned by toBytes.
		byteValue = new byte[length];

			// first byte carries the sign
		if (length-- > 0) {
			dataByte = (byte) stream.read();

                        // Save byte
                        byteValue[pos++] = dataByte;

			// A first byte with its high bit set starts lval at -1 so the value is sign-extended,
			// e.g. a single byte 0xFF decodes as -1.
			if ((dataByte & ~0x7f) > 0) {		// sign bit
				lval = -1;
			}
			lval = lval << 8 | ASNTypes.byteToInt (dataByte);
		}

		while (length-- > 0) {
			dataByte = (byte) stream.read();

                        // Save byte
                        byteValue[pos++] = dataByte;

			lval = lval << 8 | ASNTypes.byteToInt (dataByte);
		}

		value = lval;

		return true;
	}
}
