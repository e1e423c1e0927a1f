/*
 * Abstract base for SNMP values. Subclasses set the one-byte ASN.1 tag in Type and supply text
 * forms, a raw value, BER encoding, and decoding from a stream.
 */
package advent.Snmp;

import java.io.ByteArrayInputStream;

public abstract class SnmpVar
{

	public byte Type;

	/*--------------------------------------------------------------*/
	/*                   Information Manipulation                   */
	/*--------------------------------------------------------------*/
	public abstract String toString();

	public abstract String toTagString();

	public abstract Object toValue();

	public abstract byte[] toBytes();

	/*--------------------------------------------------------------*/
	/*                   Encoding/Decoding                          */
	/*--------------------------------------------------------------*/
	abstract byte[] encode(); // package access only

	/**
	 * Reads length content bytes that follow an already parsed header. A false result means the
	 * value was rejected.
	 */
	abstract boolean decode(ByteArrayInputStream stream, int length)
		throws SnmpException;	// package access only
}
