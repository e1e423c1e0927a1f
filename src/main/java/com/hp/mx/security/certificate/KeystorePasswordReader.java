package com.hp.mx.security.certificate;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * This class is a specialized class for reading in the Keystore file.
 *
 */
public class KeystorePasswordReader
	{
	FileInputStream input;

	public KeystorePasswordReader(FileInputStream is)
		{ input = is;
		}

  	/**
  	 * readAll() returns the lines of the file joined without line terminators, up to the first
  	 * empty line or the end of the file.
  	 */
  	public String readAll()
		{ String all= new String();
			BufferedReader br = null;
			try
				{ br = new BufferedReader(new InputStreamReader(input));
					String line = br.readLine();
					// Stops at the first empty line, so content after a blank line is never read.
					while((line != null) && (line.length() > 0))
						{ all = all + line;
							line = br.readLine();
						}
				}
			catch(IOException ioe)
				{}
			return all;
		}
	}
