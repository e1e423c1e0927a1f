package advent.Snmp;

import java.io.ByteArrayInputStream;

/**
 This class contains all the ASN Types, and some commonly used static 
 functions for decoding them.  
 */
public class ASNTypes {

    /** decode a variable from the input stream */
    public static SnmpVar decodeVar(ByteArrayInputStream bstr)
	    throws SnmpException {
	// Returns null, not an exception, when no header is produced or the length is -1; callers must
	// check for null.
	SnmpVar v = null;
	int[] Header = parse_header(bstr);
	if (Header == null) {
	    return null;
	}
	if (Header[1] == -1) {
	    return null;
	}

	// Tags 64 to 68 are the APPLICATION class (ASN_APPLICATION is 64) plus a tag number, so 64 is
	// tag 0, 65 is tag 1, and so on.
	if (Header[0] == ASN_INTEGER)
	    v = new SnmpInt(0);
	else if (Header[0] == ASN_OCTET_STR)
	    v = new SnmpString(null);
	else if (Header[0] == ASN_OBJECT_ID)
	    v = new SnmpOID(null);
	else if (Header[0] == ASN_NULL)
	    v = new SnmpNull();
	else if (Header[0] == 64)   // IpAddress
	    v = new SnmpIpAddress("0.0.0.0");
	else if (Header[0] == 65)   // Counter32
	    v = new SnmpCounter(0L);
	else if (Header[0] == 66)   // Gauge32
	    v = new SnmpGauge(0L);
	else if (Header[0] == 67)   // TimeTicks
	    v = new SnmpTimeticks(0L);
	else if (Header[0] == 68)   // Opaque
	    v = new SnmpOpaque(null);
	else
	    throw new SnmpException(
		    "Cannot decode ASN Type: " + Header[0]);

	// The tag byte is stored on the variable so that several SNMP types can share one class layout
	// and still re-encode with the right tag.
	v.Type = (byte) Header[0];
	// The header has already been read, so decode starts at the first content byte and reads
	// exactly Header[1] bytes.
	v.decode(bstr, Header[1]);
	return v;
    }

   /**
    * Build a header from a type and length
    * @return ASN header as an array of bytes
    */ 
    static byte[] build_header(byte type, int length) {

	// A length of 300 gives the length bytes 0x82 0x01 0x2C, so the header is 4 bytes: the tag
	// followed by those three.
	byte[] len = build_length (length);
	byte[] head = new byte[len.length+1];

	System.arraycopy(len, 0, head, 1, len.length);
	head[0] = type;
	
	return head;
    }

    /**
     Decode an ASN Header from the byte stream, and return a pair of numbers:
     <UL>
     <LI> Type of element
     <LI> Length of data in this element
     </UL>
     This is part of the 'decode' phase of an ASN element.  
     @param bstr Byte stream to read header from
     @return A 2-lement integer array, containing the type of this ASN element
     and how many bytes of data it contains. Throws an SnmpException if it
     runs out of data while processing the header. */
    static int[] parse_header(ByteArrayInputStream bstr)
	    throws SnmpException {
	// At least a tag byte and one length byte must be present before anything is read.
	checkStream(bstr, 2);
	byte c_byte;
	c_byte = (byte) bstr.read();
	// Tags of 31 and up use the multi-byte form, which this parser rejects instead of misreading
	// the following bytes.
	if (IS_EXTENSION_ID(c_byte)) {
	    throw new SnmpException("Parse error: can't process ID >= 30");
	}

	int[] result = new int[2];
	// The tag is sign-extended from a byte, so CONTEXT or PRIVATE class tags come out negative and
	// match none of the positive constants.
	result[0] = (int) c_byte;
	result[1] = parse_length(bstr);

	return result;
    }

    
    /**
     * Encodes a definite length in the short form below 128, otherwise as 0x81 plus one byte or
     * 0x82 plus two bytes. For example, 200 gives 0x81 0xC8.
     */
    static byte[] build_length (int length) {
	byte[] output_string;
	if (length < 0x80) {
	    output_string = new byte[1];
	    output_string[0] = (byte) length;
	} else if (length <= 0xFF) {
	    output_string = new byte[2];
	    output_string[0] = (byte)0x81;
	    output_string[1] = (byte)length;
	} else {
	    // Only two length bytes are written, so only the low 16 bits of lengths of 65536 and over
	    // are kept.
	    output_string = new byte[3];
	    output_string[0] = (byte)0x82;
	    output_string[1] = (byte)((length >> 8) & 0xFF);
	    output_string[2] = (byte)(length & 0xFF);
	}
	return output_string;
    }

    /**
     Decode an ASN Length field from the byte stream.
     @param bstr Byte stream to read length field from
     @return Length of this element's data. Throws an SnmpException
     if it runs out of data */
    static int parse_length(ByteArrayInputStream bstr)
	    throws SnmpException {

	checkStream(bstr, 1);
	byte c_byte;
	c_byte = (byte) bstr.read();

	// Short form: bit 8 is clear, so the value 0 to 127 is the length itself.
	if ((c_byte & 0x80) == 0) {
	    int result = c_byte;
	    return result;
	} else {
	    // Long form: the low 7 bits give how many length bytes follow, big-endian.
	    c_byte &= 0x7F;
	    if (c_byte == 0) {
		throw new SnmpException(
			"We don't support indefinite lengths");
	    }
	    // More than 4 length bytes cannot fit in an int.
	    if (c_byte > 4) {
		throw new SnmpException(
			"we can't support data lengths that long" +
			c_byte);
	    }

	    // Checks that every length byte is present before the loop, because byteStreamToInt does
	    // not report the end of the stream.
	    checkStream(bstr, c_byte);
	    int result = 0;
	    // Bytes 0x01 0x2C give (1 << 8) | 44 = 300.
	    while (c_byte-- > 0) {
		result = result << 8;
		result |= byteStreamToInt(bstr);
	    }
	    return result;
	}
    }

    /**
     Convert an unsigned byte to an Integer
     @param c_byte Byte to convert to an int
     @return Unsigned interpretation of that byte */
    public static int byteToInt(byte c_byte) {
	if (c_byte<0) {
	    // For example, the byte -56 gives 256 - 56 = 200.
	    return 256+c_byte;
	}
	return c_byte;
    }

    /**
     Read a byte from a stream, and convert it to an int.
     @param bstr Byte stream to read the byte from
     @return Unsigned interpretation of the byte read from <I>stream</I> */
    static int byteStreamToInt(ByteArrayInputStream bstr) {
	// read() already returns 0 to 255, or -1 at the end of the stream, which this maps to 255;
	// callers check availability first.
	int c = bstr.read();
	if (c<0) {
	    return 256+c;
	}
	return c;
    }

    /**
     Check that a byte stream has at least <I>numbytes</I> bytes available.
     @param bstr Byte stream to check
     @param numbytes Number of bytes that should be in the stream */
    static void checkStream(ByteArrayInputStream bstr, int numbytes)
	    throws SnmpException {
	// The check counts the bytes left in the stream, not the bytes left in the enclosing element.
	if (bstr.available() < numbytes) {
	    throw new SnmpException("Parse error: Not " +
		    "enough bytes in Byte stream");
	}
    }

    static int MAX_SUBID = 0xFFFFFFFF;
    static int MAX_OID_LEN = 64;


    final static byte ASN_BOOLEAN =   01;
    final static byte ASN_INTEGER =   02;
    final static byte ASN_BIT_STR =   03;
    final static byte ASN_OCTET_STR = 04;
    final static byte ASN_NULL =      05;
    final static byte ASN_OBJECT_ID = 06;

    final static byte ASN_SEQUENCE =  16;
    final static byte ASN_SET =       17;

    final static byte ASN_UNIVERSAL =   0;
    final static byte ASN_APPLICATION = 64;
    final static byte ASN_CONTEXT =     (byte)128;
    final static byte ASN_PRIVATE =     (byte)(128+64);

    final static byte ASN_PRIMITIVE =   00;
    final static byte ASN_CONSTRUCTOR = 32;

    final static byte ASN_LONG_LEN =        (byte)0x80;   
    final static byte ASN_EXTENSION_ID =    (byte)31;     
                                                                
    final static byte ASN_BIT8 =            (byte)0x80;   

    /**
     * True when bit 6 (value 32) is set, which marks a constructed encoding such as SEQUENCE.
     */
    static boolean IS_CONSTRUCTOR(byte y) {
	return ((y) & ASN_CONSTRUCTOR)!=0;
    }

    /**
     * A low-5-bit tag field of all ones (31) signals that the tag number continues in later bytes.
     */
    static boolean IS_EXTENSION_ID(byte y) {
	return((y)&0x1F)==ASN_EXTENSION_ID;
    }

}
