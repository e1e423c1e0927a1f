/*
 * Writes a DER-encoded certificate to cert.pem under the given directory as PEM text: Base64 of
 * the bytes, split into 64-character lines, between BEGIN and END CERTIFICATE markers. The file is
 * then restricted with the root-only setting.
 */
package com.hp.mx.security.certificate;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxFileSecurity;
import com.hp.mx.utilities.MxFileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.commons.codec.base64.Base64;

public class setPublicKey
{
		static FileInputStream inputStream= null;
        static FileOutputStream fos = null;
        static BufferedInputStream bis = null;
        static CertificateFactory cf = null;
        private static Certificate certChain;
        static DebugSubsystem DebugSetting = null;
	  static 
	  {
	   DebugSetting = DebugOutput.getDebugSubsystem("Keystore");
	  }
		// Writes DER Cert to Shared Data Directory as PEM
        public static String setPublic(byte[] cert, String path)
		{
		      // Returns "0" once the file is written and secured, or "1" after logging and
		      // printing any exception, such as the NullPointerException a null array causes.
		      try 
		      {
		    	 StringBuffer strParam 	= new StringBuffer();
		    	 // The header is placed up front, so an empty cert array produces a file that
		    	 // holds only this BEGIN line.
		    	 StringBuffer strLine 	= new StringBuffer("-----BEGIN CERTIFICATE-----\n");
		    	 String temp = null;
		    	 StringBuffer fn  		= new StringBuffer(255);
		    	 fn.append(path);
		    	 fn.append("/cert.pem");
		    	 File file = new File(fn.toString());
			      fos = new FileOutputStream(file);
			      if (cert.length > 0) 
			      {
			    	  
			    	  // Base64-encode and split into 64-character PEM lines
			    	  byte[] b64en = Base64.encode(cert);
			    	  ByteBuffer buffer2 = ByteBuffer.wrap(b64en);
			    	  Charset charset = Charset.forName("ISO-8859-1");			    	  
			    	  CharsetDecoder decoder = charset.newDecoder();
			    	  // ISO-8859-1 maps each byte to exactly one char, so the Base64 bytes become
			    	  // the same characters one for one.
			    	  CharBuffer charBuff = decoder.decode(buffer2);			    	  
		    		  int length = charBuff.length();
		    		  int j = length;		    		  
		 		      char[] dest = new char[64];
		 		      // Each get advances the buffer's position, so successive passes take
		 		      // consecutive 64-char chunks while j counts the characters left.
		 		      for (; j >= 64; j -= 64)
		 		      {
		 		        charBuff.get(dest, 0, 64);
		 		        strLine.append(new String(dest));
		 		        strLine.append("\n");
		 		      }
		 		      // Example: 130 Base64 chars give two full lines, leaving j = 2 for a short
		 		      // last line before END; with exactly 128, j ends at 0 and END follows
		 		      // directly.
		 		      if (j > 0)
		 		      {
		 		        charBuff.get(dest, 0, j);
		 		        strLine.append(new String(dest, 0, j));
		 		        strLine.append("\n-----END CERTIFICATE-----\n");
		 		      }
		 		      else
		 		      {
		 		         strLine.append("-----END CERTIFICATE-----\n");
		 		      }
			      }
			      
			      fos.write(strLine.toString().getBytes());
			      fos.flush();
			      fos.close();
			      MxFileUtil.secureFile(file, MxFileSecurity.ROOTONLY_FILE_DIR);
			      return "0";
		      } 
		      catch (Exception e) 
		      {
		    	  DebugOutput.log(DebugSetting,10,"Error: setting public key file for shared directory.\n" + e);
		    	  e.printStackTrace();
		    	  return "1";
		      }
		}
}
