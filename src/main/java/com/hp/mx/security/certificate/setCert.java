/*
 * Command-line entry point that runs setNewCert.setToElmCert and writes its status code to
 * setError.txt in the working directory. Any failure while writing that file is ignored.
 */
package com.hp.mx.security.certificate;

import java.io.File;
import java.io.FileWriter;

public class setCert
{
  /**
	 * @param args
	 */
	public static void main(String[] args)
	{
		setNewCert snc = new setNewCert();
		String status = snc.setToElmCert();
		try
		{
		  File outputFile = new File("setError.txt");
		  FileWriter out = new  FileWriter(outputFile);
		  out.write(status);
		  out.close();
		}
		catch (Exception e)
		{
		}
	}
}
