/*
 * Pairs an OID with its value as one SNMP variable binding, formats the pair for display, and
 * converts it to and from a BER SEQUENCE (tag 0x30) holding the OID followed by the value.
 * Decoding fills both public fields from a stream. Encoding and the text methods read those
 * fields, so decode or direct assignment must come first.
 */
package advent.Snmp;

import java.io.ByteArrayInputStream;

public class SnmpVarBind
{
	public SnmpOID oid = null;
	public SnmpVar variable = null;
	
	/*--------------------------------------------------------------*/
	/*                   Information Manipulation                   */
	/*--------------------------------------------------------------*/
	public String toString()
	{
                // Integer values (tag 0x02) are rendered through the OID so that enumerated values
                // can be named. Every other type uses its own toString.
                String s = null;

		// check for enum

		if(variable.Type == 0x02)
			s = ((SnmpInt)variable).toEnumString(oid);
		else
	                s = variable.toString();

                // An octet string (tag 0x04) is shown as bytes in three cases: it contains a zero
                // character, its OID's syntax is PhysAddress, or the OID starts with one of three
                // fixed prefixes. Otherwise, unless the syntax is a DisplayString, the text is
                // followed by its byte form in parentheses.
                if (variable.Type == 0x04) {		// string values
                        if (s.indexOf((char)0x00) > -1 ||	   // check for binary
                            (oid.node != null && oid.node.syntax.name.equals("PhysAddress"))  ||
                            oid.toString().startsWith(".1.3.6.1.2.1.3.1.1.2")        ||
                            oid.toString().startsWith(".1.3.6.1.2.1.4.22.1.2") ||
                            oid.toString().startsWith(".1.3.6.1.2.1.2.2.1.6")) {
                                s = ((SnmpString)variable).toByteString();
                        } else if (oid.node == null || 
                            oid.node.syntax.name.indexOf("DisplayString") == -1) {  // check for DisplayString
                                StringBuffer sb = new StringBuffer(s); // make a copy
                                sb.append(" (");

                                sb.append(((SnmpString)variable).toByteString());

                                sb.append(")");

                                s = sb.toString();
                        }
                }

		
		if (oid != null && variable != null)
			return new String(oid.toShortString() + ": " + s);
		else
			return null;
	}

	public String toTagString()
	{
                String s = null;

       		if(variable.Type == 0x02)
                        s = ((SnmpInt)variable).toEnumTagString(oid);
                else
                        s = variable.toTagString();

		//check for PhysAddrs 
                if (variable.Type == 0x04) {		// string values
                        // Unlike toString, a string whose syntax is not a DisplayString keeps its
                        // tagged text. Only the PhysAddress matches and strings holding a zero
                        // character switch to the byte form.
                        if ((oid.node != null && oid.node.syntax.name.equals("PhysAddress"))  ||
                            oid.toString().startsWith(".1.3.6.1.2.1.3.1.1.2")        || 
                            oid.toString().startsWith(".1.3.6.1.2.1.4.22.1.2") || 
                            oid.toString().startsWith(".1.3.6.1.2.1.2.2.1.6")) {
                                s = "PhysAddress: "+((SnmpString)variable).toByteString();
			// check for non-display buffers within strings
			// invalid ASCII characters
                        } else if (s.indexOf((char)0x00) != -1) {      
                                s = "STRING: "+((SnmpString)variable).toByteString();
			}
                }

		if (oid != null && variable != null)
			return new String(oid.toTagString() + "\n" + s);
		else
			return null;
	}

	/*--------------------------------------------------------------*/
	/*                   Encoding/Decoding                          */
	/*--------------------------------------------------------------*/

	byte[] encode()
	{
		// Returns null rather than partial bytes if either part is missing or any sub-encoding
		// fails. A value whose encode returns null, such as a plain SnmpUnsignedInt, makes the
		// whole binding null.
		if ((oid == null) || (oid.toValue() == null) || (variable == null))
			return null;

		byte [] oidb, varb, hdrb;

		if ((oidb = oid.encode()) == null)
			return null;

		if ((varb = variable.encode()) == null)
			return null;

		// The header length covers both encoded parts, so the output is the header, then the OID,
		// then the value.
		if ((hdrb = ASNTypes.build_header((byte) 0x30, 
			oidb.length + varb.length)) == null)
			return null;

		byte[] data = new byte[oidb.length + varb.length + hdrb.length];

		System.arraycopy(hdrb, 0, data, 0, hdrb.length);
		System.arraycopy(oidb, 0, data, hdrb.length, oidb.length);
		System.arraycopy(varb, 0, data, oidb.length + hdrb.length,
			varb.length);

		return data;
	}

	void decode(ByteArrayInputStream stream) throws SnmpException
	{
		SnmpVar var = null;
		int [] hdr;

		//
		// Parse the var-bind header
		//
		if ((hdr = ASNTypes.parse_header(stream)) == null)
			throw new SnmpException("VarBind decode error");

		if (hdr[0] != 0x30)
			throw new SnmpException("VarBind Header decode error");

		//
		// Now for the oid and value
		//
		var = ASNTypes.decodeVar(stream);

		// The first element must be an OID (tag 0x06). The second is taken as whatever type the
		// stream holds.
		if (var.Type != 0x06)
			throw new SnmpException("VarBind OID decode error");

		oid = (SnmpOID) var;

		variable = ASNTypes.decodeVar(stream);
	}
}
