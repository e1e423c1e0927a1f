/*
 * Converts a DER-encoded private key into a PEM file by writing the key to key.der under the given
 * directory and running the openssl pkcs8 command to produce file.pem beside it. The openssl
 * location depends on the platform: the LBIN path on Windows, or a default directory on HP-UX and
 * Linux found by the two search helpers. The call is waited on, and only when openssl exits with 0
 * is the DER file deleted and the PEM file restricted with the root-only setting.
 */
package com.hp.mx.security.certificate;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxFileSecurity;
import com.hp.mx.utilities.MxFileUtil;
import com.hp.mx.utilities.MxPathProperty;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;

public class setPrivateKeyFile
{
	 	static FileOutputStream fos = null;
	    static DataInputStream dis = null;
	    static BufferedInputStream bis = null;
	    private static byte pk[]= null;
	    static DebugSubsystem DebugSetting = null;
	    static 
	    {
	    	DebugSetting = DebugOutput.getDebugSubsystem("Keystore");
	    }

		// Writes DER Key to Shared Data Directory as PEM
	    public static String setPrivate(byte[] pkey, String path) 
		{

		      // Returns "0" on success, openssl's nonzero exit code as a string when conversion
		      // fails, and "2" for any exception, including the NullPointerException a null key
		      // causes.
		      try 
		      {
		    	 StringBuffer fn 		= new StringBuffer(255);
		    	 fn.append(path); 
		    	 
		    	 StringBuffer strParam 	= new StringBuffer();
		    	 StringBuffer strLine 	= new StringBuffer();
		    	 String temp = null;
		    	 // fn2 copies the bare directory before fn gets "/key.der" appended, so path
		    	 // "/data" yields input "/data/key.der" and output "/data/file.pem" rather than a
		    	 // name nested under key.der.
		    	 StringBuffer fn2  		= new StringBuffer(255);
		    	 fn2.append(fn.toString());
		    	 fn2.append("/file.pem");
		    	 fn.append("/key.der");
		    	 File file = new File(fn.toString());
		    	 ByteArrayOutputStream bos = new ByteArrayOutputStream();
			      // An empty key array still creates key.der, with zero length.
			      if (pkey.length > 0) 
			      {
			    	  bos.write(pkey);
			    	  bos.flush();
			      }	
			      // Any existing key.der is overwritten.
			      fos = new FileOutputStream(file);
			      fos.write(bos.toByteArray());
			      fos.flush();
			      fos.close();
			      bos.close();
			      
			      // Openssl:	Start
			      strParam 	= new StringBuffer(355);
				  if (MxCMS.isWindows())
				  {
					  strParam.append(MxPathProperty.getExpandedPath( "LBIN" ).toString());
				      strParam.append("/openssl.exe pkcs8 -inform DER -nocrypt -in ");
				  }
				  if (MxCMS.isHPUX())
				  {
					  String searchPath = searchForPathHPUX();
					  // The helper returns the literal string "null" when the directory is absent,
					  // in which case no prefix is added and exec resolves "openssl" through the
					  // process search path.
					  if (!(searchPath.equals("null")))
						  strParam.append(searchPath + "/");
					  strParam.append("openssl pkcs8 -inform DER -nocrypt -in ");
				  }
				  if (MxCMS.isLinux())
				  {
					  String searchPath = searchForPathLINUX();
					  if (!(searchPath.equals("null")))
						  strParam.append(searchPath + "/");
					  strParam.append("openssl pkcs8 -inform DER -nocrypt -in ");
				  }
			      strParam.append(fn.toString());
			      strParam.append(" -out ");
			      strParam.append(fn2.toString());
			      
			      DebugOutput.log(DebugSetting,10,"command line for openssl is:" + strParam.toString());
			      Runtime rt = Runtime.getRuntime();
			      // Runtime.exec(String) splits the command on whitespace, so the directory must
			      // contain no spaces for each path to arrive as a single argument.
			      Process process = rt.exec(strParam.toString());
			      // Blocks until openssl ends so that the exit value and file.pem are ready before
			      // they are used.
			      process.waitFor();
			      int returnValue = process.exitValue();
			      DebugOutput.log(DebugSetting,10,"Exit value = " + returnValue);
			      // Openssl:	End
			      
			      if(returnValue != 0)
			      {
			    	  return Integer.toString(returnValue);
			      }
			      // Reached only on exit value 0, so key.der is removed only after a successful
			      // conversion.
			      file.delete();	// Delete Temp File
			      File file2 = new File(fn2.toString());
			      MxFileUtil.secureFile(file2, MxFileSecurity.ROOTONLY_FILE_DIR);
			      return "0";
		      } 
		      catch (Exception e) 
		      {
		    	  DebugOutput.log(DebugSetting,10,"Error: writing private key to shared directory.\n" + e);
		    	  return "2";
		      }
			}
	    
	    private static String searchForPathHPUX()
	    {
	    	try
			 {
				File test = MxPathProperty.getExpandedPath( MxPathProperty.DEFAULT_OPENSSL_DIR_HPUX );
				// Returning "null" here tells setPrivate to add no directory prefix.
				if(!test.exists())
				{
					return "null";
				}
				return MxPathProperty.getExpandedPath( MxPathProperty.DEFAULT_OPENSSL_DIR_HPUX ).toString();
			 }
			 catch (Exception e)
			 {
				 // Any failure while expanding the path is logged and treated the same as a
				 // missing directory.
				 DebugOutput.log(DebugSetting,10,"Exception in searchForPathHPUX(): " + e);
				 return "null";
			 }
	    }

	    private static String searchForPathLINUX()
	    {
	    	try
			 {
				// Same lookup as the HP-UX helper, using the Linux default directory property.
				File test = MxPathProperty.getExpandedPath( MxPathProperty.DEFAULT_OPENSSL_DIR_LINUX );
				if(!test.exists())
				{
					return "null";
				}
				return MxPathProperty.getExpandedPath( MxPathProperty.DEFAULT_OPENSSL_DIR_LINUX ).toString();
			 }
			 catch (Exception e)
			 {
				 DebugOutput.log(DebugSetting,10,"Exception in searchForPathHPUX(): " + e);
				 return "null";
			 }
	    }
}
