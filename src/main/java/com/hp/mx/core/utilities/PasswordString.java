package com.hp.mx.core.utilities;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.codec.binary.Base64;

/**
 * 
 * Provides a general class for processing password strings
 * 
 */
public class PasswordString {

    static DebugSubsystem DebugSetting = DebugOutput.getDebugSubsystem("Keystore");

	/** encodes the password to a character string
	 */
	public static String toEncodedString (final String pw) {
		String encoded = null;

		if ( pw != null && pw.length() > 0 ) {
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();

			byte[] data = pw.getBytes();

			byte[] b64 = Base64.encodeBase64(data);
			try {
				bos.write(b64);
				encoded = bos.toString();
				bos.close();
			} catch (IOException ex) {
				DebugOutput.log(DebugSetting,10,"Error encoding password. Exception: "+ex);
			}
		}
    
		if ( encoded == null )
			return "";
		else
			return encoded;
	}

	/** decodes the encoded password to a string
	 */
	public static String toDecodedString(final String pw) {
		String plaintext = null;
		
		if ( pw != null && pw.length() > 0 ) {
			try {
				byte[] data = pw.getBytes();
				
				byte[] dec = Base64.decodeBase64(data);
				
				final ByteArrayOutputStream bos = new ByteArrayOutputStream();
	            bos.write(dec);
				
				plaintext = bos.toString();
				bos.close();
			} catch (RuntimeException re) {
				DebugOutput.log(DebugSetting,10,"Error decoding password. Exception: "+re);
			} catch (IOException ex) {
				DebugOutput.log(DebugSetting,10,"Error decoding password. Exception: "+ex);
			}
		}
	
		if ( plaintext == null )
			return "";
		else
			return plaintext;
	}

    String password = null;

	public void PasswordString(String pw) {
	    password = toEncodedString( pw );
	}

	// translates this class into to an encoded string
	public String toString() {
	    return password;
	}

	/** decodes the string password and returns it as a string
	 */
	public String getPassword() {
	    return(toDecodedString(password));
    }
}
