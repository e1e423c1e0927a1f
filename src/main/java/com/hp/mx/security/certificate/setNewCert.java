package com.hp.mx.security.certificate;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxFileSecurity;
import com.hp.mx.utilities.MxFileUtil;
import com.hp.mx.utilities.MxKeystore;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;

/**
 * Copies the server certificate, private key, keystore and keystore password
 * file into the SSL share directory.
 *
 *
 */
public class setNewCert {
    static DebugSubsystem DebugSetting = null;

  /*
   * keystore PrivateKeyEntry
   */
  private byte[] privatekey = null;
  /*
   * keystore Certificates, certChain
   */
  private byte[] cert = null;
  /*
   * keystore object.
   */
  private KeyStore keyStore;
  /*
   * share directory
   */
  private String path = null;

  static
    {

      DebugSetting = DebugOutput.getDebugSubsystem("Keystore");
    }

	public setNewCert()
		{
      MxKeystore.init();

		}

  	/**
  	 * setToElmCert()  returns a status code depending on if the Private key and cert are found or not and if
  	 * either of the files copies correctly. Looks in certstor and copies contents to ssl_share
  	 */
  	public String setToElmCert()
		{
      // Status codes: 0 ok, 3 no certificate, 4 no private key, 5 exception; setPublic and
      // setPrivate may return other values.
      String status = new String("0"); //means all is ok.

    	try
      	{ path = MxPathProperty.getExpandedPath(MxPathProperty.DEFAULT_MX_SSLSHARE_DIR).toString();
        	File sharedDirectory = new File(path);
          // The share directory is created and locked to root before any key material is written
          // into it.
          sharedDirectory.mkdirs();
          MxFileUtil.secureFile(sharedDirectory, MxFileSecurity.ROOTONLY_FILE);
          DebugOutput.log(DebugSetting, 10,"ssl share path = " + path);

        	privatekey = MxKeystore.xeKey.getPrivateKeyEncoded();
        	if(privatekey == null)
          	{ return "4"; //return code for loadPrivateKey call.
          	}
        	cert = MxKeystore.xeKey.loadCertificate();
        	if(cert == null)
          	{return "3"; //return code for locating cert.
		  	}
       	status = setPublicKey.setPublic(cert, path);
       	// The private key is written only if the public part succeeded, but the keystore copy
       	// below runs whatever the status.
       	if(status.equals("0"))
         	{ status = setPrivateKeyFile.setPrivate(privatekey, path);
       		}

       	StringBuffer keyPath=new StringBuffer( 255);
       	keyPath.append(MxPathProperty.getExpandedPath("CONFIG").toString());
       	keyPath.append("/certstor");

       		//copy the keystore file and the password file. To keep keystore and cert in sync.
       	File inputFile = new File(keyPath.toString() + "/"+MxKeystore.getKeystoreName());
       	// The copy is always named hp.keystore, whatever the source keystore name is.
       	File outputFile = new File(path + "/hp.keystore");
       	FileInputStream in = new FileInputStream(inputFile);
       	FileOutputStream out = new FileOutputStream(outputFile);
       		int c;
       	// Byte-by-byte copy; an exception here leaves streams unclosed and returns 5.
       	while ((c = in.read()) != -1)
     			out.write(c);

       	in.close();
       	out.close();
                //Make keystore file readable only by owner
                MxFileUtil.secureFile(outputFile, MxFileSecurity.ROOTONLY_FILE_DIR);

       	inputFile = new File(keyPath.toString() +"/"+"keyfile.3");
       	outputFile = new File(path + "/kspass");
       	in = new FileInputStream(inputFile);
       	out = new FileOutputStream(outputFile);
       	c = 0;
       	while ((c = in.read()) != -1)
      		out.write(c);
       	in.close();
       	out.close();
                 //Make password file readable only by owner
                 MxFileUtil.secureFile(outputFile, MxFileSecurity.ROOTONLY_FILE_DIR);

                 // On HP-UX the PEM files are not copied to the ELM directory.
                 if(!MxCMS.isHPUX())
                 {
                    elmCopy();
                 }
		}
	 	catch (Exception e)
       	{ DebugOutput.log(DebugSetting, 10,"[setNewCert] Error saving Cert. Exception: " + e);
         	return "5"; // error saving certs.
       	}
         	return status;
		}

  	  private void elmCopy()
		{
          // The path ends with "/", so file names are appended directly.
          String elmPath = MxPathProperty.getExpandedFilePath(MxPathProperty.DEFAULT_MX_ELM_DIR, "/").toString();
          File dirfile = new File(elmPath);
          dirfile.mkdirs();
          //Build full path filenames

          StringBuffer certOutName=new StringBuffer(elmPath);
          certOutName.append("cert.pem");

          StringBuffer fileOutName=new StringBuffer(elmPath);
          fileOutName.append("file.pem");

          try
                {
                    // Expects cert.pem and file.pem already written to the share directory by the
                    // earlier steps.
                    File inputFile = new File(path + "/cert.pem");
                    File outputFile = new File(certOutName.toString());
                    FileInputStream in = new FileInputStream(inputFile);
                    FileOutputStream out = new FileOutputStream(outputFile);
                    int c = 0;
                    while ((c = in.read()) != -1)
                        out.write(c);

                    in.close();
                    out.close();

                    //copy file.pem

                    File pemInputFile = new File(path + "/file.pem");
                    File pemOutputFile = new File(fileOutName.toString());
                    FileInputStream pemIn = new FileInputStream(pemInputFile);
                    FileOutputStream pemOut = new FileOutputStream(pemOutputFile);
                    c = 0;
                    while ((c = pemIn.read()) != -1)
                        pemOut.write(c);

                    pemIn.close();
                    pemOut.close();

                    //Make the copied PEM files readable only by owner
                    MxFileUtil.secureFile(outputFile, MxFileSecurity.ROOTONLY_FILE_DIR_INH);
                    MxFileUtil.secureFile(pemOutputFile, MxFileSecurity.ROOTONLY_FILE_DIR_INH);

                }
                catch (Exception e)
                {
                    DebugOutput.log(DebugSetting, 10,"Error copying files in upgrade, Exception: " + e);
                    // The stack trace is printed only when the debug level is exactly 10.
                    if  (DebugSetting.getLevel() == 10 )
                    {
                        e.printStackTrace();
                   }
                }
		}

} //end of class.
