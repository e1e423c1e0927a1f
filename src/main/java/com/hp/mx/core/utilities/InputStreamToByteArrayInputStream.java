package com.hp.mx.core.utilities;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

/** Provide convenience method(s) for getting an InputStream, and return
  * results in the form of a ByteArrayInputStream.  Subclass it if more
  * are needed. There are two kinds of functions:
  *
  * a) getBytes, which reads the bytes from the stream.
  * b) getByteArrayInputStream(), which wraps those bytes in a
  *    ByteArrayInputStream.
  */
public class InputStreamToByteArrayInputStream {

	/** Static method to return a ByteArrayInputStream constructed from
	 *  an input stream.  Note that all the data is not necessarily at 
	 *  the client machine yet, so it is best to use this method after all 
	 *  the data is there. */

	static public ByteArrayInputStream getByteArrayInputStream( 
							InputStream incomingStream) {
		byte[] bytes = getBytes( incomingStream );
		if ( bytes == null )
			return null;
		return new ByteArrayInputStream( bytes);
	}
	
	static public String getStringFromInputStream(InputStream incomingStream) {
		byte[] bytes = getBytes( incomingStream );
		String str = new String(bytes);
		return str;
	}

	/** Like other getByteArrayInputStream, but assumes you know how MUCH
	 *  is coming, so it reads exactly len bytes. */

	static public ByteArrayInputStream getByteArrayInputStream(
				InputStream incomingStream, int len) {
		byte[] bytes = getBytes( incomingStream, len );
		if ( bytes == null )
			return null;
		return new ByteArrayInputStream( bytes);
	}
	/** Method that returns a sized ByteArrayInputStream of at most len
		bytes.
		If the incomingStream ends before the buffer is filled, the
		returned stream only covers the bytes actually read. */
	static public ByteArrayInputStream getSizedByteArrayInputStream(
				InputStream incomingStream, int len) {
		int i, byt;
		byte[] bytes = new byte[len];
		try {
			for (i=0; i<len; i++) {
				byt = incomingStream.read();
				if(byt == -1) {
					break;
				}
				bytes[i] = (byte)byt;
			}
			
		} catch ( Exception ex ) {
			System.out.println("Trouble getting bytes in InputStreamToByteArrayInputStream.getSizedByteArrayInputStream");
			return null;
		}
		return new ByteArrayInputStream( bytes, 0, i );
	}

	/** Method that returns a sized ByteArrayInputStream of size len that
		will try to grow the ByteArrayInputStream to be big enough
		to hold the full stream on when the buffer is full.  
		If len<32 is passed in, it will be set to 32.		
		This method DOES NOT assume anything.  It will read everything in
		from the stream until -1 is returned.  This method doubles the 
		buffer size as it fills up, taking a performance penalty 
		for this growing.  It is more robust and probably slightly
		slower than the getSizedByteArrayInputStream. */
	static public ByteArrayInputStream getAllByteArrayInputStream(
				InputStream incomingStream, int len) {
		int i, byt;
		if (len<32) { len = 32; } 
		byte[] bytes = new byte[len];
		try {
			i=0;
			while( (byt = incomingStream.read()) != -1 ) {
				byte[] temp;
				if(i >= len) {
					len *= 2;
					temp = new byte[len];
					System.arraycopy( bytes, 0, temp, 0, i );
					bytes = temp;
				}
				
				bytes[i] = (byte)byt;
				i++;
			}
			
		} catch ( Exception ex ) {
			System.out.println("Trouble getting bytes in InputStreamToByteArrayInputStream.getSizedByteArrayInputStream");
			return null;
		}
		return new ByteArrayInputStream( bytes, 0, i );
	}
	
	static public byte[] getBytes(InputStream istream, int len) {
		try {
			byte bytes[] = new byte[len];
			for ( int i = 0; i < len; i++ )
				bytes[i] = (byte) istream.read();
			return bytes;
		} catch ( Exception ex ) {
			System.out.println("Trouble getting bytes in InputStreamToByteArrayInputStream.getBytes()");
		    return null;
		}
	}

	/** Reads the whole stream and closes it.
	  */
	static public byte[] getBytes(InputStream istream) {
		Vector vec = new Vector( 6000 );

		int counter = 0;

		try {
			while ( true ) {
				int tempInt = istream.read();
				if ( tempInt == -1 ) break;
				vec.addElement( new Integer( tempInt ) );
			}
		
			istream.close();

			byte bytes[] = new byte[vec.size()];
			for ( int i = 0; i < vec.size(); i++ )
				bytes[i] = ( (Integer) vec.elementAt( i ) ).byteValue();

			return( bytes );
		} catch ( Exception ex ) {
			System.out.println("Trouble getting bytes in InputStreamToByteArrayInputStream.getBytes()");
			return( null );
		}
	}
}
