package com.hp.mx.core.utilities;

import java.io.BufferedInputStream;
import java.io.InputStream;

/** Provides convenience routine for turning an input stream into a
  * StringBuffer if you're ever given a string buffer and forced to
  * make a decision about using an InputStream that must be turned into
  * a StringBuffer in order to be used.
  */
public class InputStreamToStringBuffer {
	
	public  static StringBuffer readInStringFromStream(InputStream istream) {
		// default to a big initial size - the .available() method
		// doesn't seem to be very reliable, might not do the
		// grows until the end anyways.
		
		StringBuffer strBuf = new StringBuffer(4096);
		
		BufferedInputStream bufferedIn = null;
		try {
			boolean done = false;	
			bufferedIn = new BufferedInputStream(istream, 4096);
			
			int toRead = 0;
			
			// this is pretty disgusting, but for now it will
			// have to do.  What happens is the available bytes
			// are obtained (actually have to be in the stream).
			// If they are available, allocate a new buffer to 
			// receive them, and increase the buffer size in the
			// strBuf to accept them.  If none are availabe, try
			// once again to get them....
			
			int tries = 0;
			int cntRead = 0;
			while(done != true ) {
				toRead = bufferedIn.available();
				if(toRead == 0 && tries > 3) {
					// no data after a few tries,
					// assume stream is closed, bail
					done = true;
					break;
				}
				tries++;
				if(toRead == 0) {
					Thread.sleep(100);
					continue;
				}
				cntRead += toRead; // total bytes read...
				byte[] tmpBuf = new byte[toRead];
				bufferedIn.read(tmpBuf, 0, tmpBuf.length);
				strBuf.ensureCapacity(tmpBuf.length+strBuf.length());
				String temp = new String(tmpBuf);
				strBuf.append(temp);
				Thread.sleep(100);
			}
		
		} catch(Exception ex) {
		
		} finally {
			try {
				if(bufferedIn != null) bufferedIn.close();
			} catch(Exception ex) {}
		}
		return strBuf;
	}
}
