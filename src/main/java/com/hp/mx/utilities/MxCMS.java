package com.hp.mx.utilities;

import com.hp.mx.database.DatabaseManagerInfo;
import com.hp.mx.database.GlobalSettings;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * This class defines the operating system type and the database type that the CMS code
 * is running on. It also determines the Locale of the CMS, either from the CMSLocale
 * global setting or, when that is not set, from the platform's language configuration
 * files on HPUX and Linux. Otherwise the default Locale is returned.
 */
public class MxCMS
{
  /**
   * These codes are cached in os and db, where 0 means not yet determined.
   */
  private static final int WINDOWS = 1;
  private static final int LINUX = 2;
  private static final int HPUX = 3;

  private static final int MSSQL = 1;
  private static final int POSTGRESQL = 2;

  private static int os = 0;
  private static int db = 0;
  private static boolean cmsLocaleDetermined = false;
	private static Locale cmsLocale = Locale.getDefault();
	
/**
 * Indicates if CMS is running on a Windows operating system
 */
public static boolean isWindows()
	{
	return getOS() == WINDOWS;
	}
	
/**
 * Indicates if CMS is running on a Linux operating system
 */
public static boolean isLinux()
	{
	return getOS() == LINUX;
	}
	
/**
 * Indicates if CMS is running on a HP-UX operating system
 */
public static boolean isHPUX()
	{
	return getOS() == HPUX;
	}

/**
 * Indicates if CMS is running with PostgreSQL database
 */
public static boolean isPostgreSQL()
	{
	return getDb() == POSTGRESQL;
	}
	
/**
 * Indicates if CMS is running with MSSql database
 */
public static boolean isMsSQL()
	{
	return getDb() == MSSQL;
	}


/**
 * Returns the code value corresponding to the Operating System
 */
private static synchronized int getOS()
	{
	if (os == 0)
		{
		// Any OS name that is not Windows or Linux is treated as HP-UX.
		String osString = (String)System.getProperty("os.name").toUpperCase();
		if (osString.startsWith("WINDOWS"))
			{
			os = WINDOWS;
			}
		else if (osString.startsWith("LINUX"))
			{
			os = LINUX;
			}
    else
      os = HPUX;
		}
	return os;
	}
	
	/**
	 * Any failure to read database.props falls back to MSSQL, and the result is cached so the file
	 * is read only once.
	 */
	private static synchronized  int getDb()
	{
	if (db == 0)
		{
		try
			{
			DatabaseManagerInfo dBInfo = new DatabaseManagerInfo("database.props", false, false);
			String dbJDBCDriver = dBInfo.getJDBCDriver();
			// A match at index 0 fails this test, so a driver name that begins with "postgresql"
			// is classed as MSSQL.
			if (dbJDBCDriver.indexOf("postgresql") > 0)
				db = POSTGRESQL;
			else
				db = MSSQL;
			}
		catch (Exception e)
			{
			System.out.println("ERROR:   Unable to load database properties file. " + e);
			db = MSSQL;
			}
		}
	return db;
	}

/**
 * Returns a Locale object that represents the Locale level language of the default platform this server is running on.
 * If the CMSLocale global setting is set, it is used. Otherwise, on HPUX the locale information is read from
 * /etc/rc.config.d/LANG, and on Linux from /etc/sysconfig/i18n or /etc/sysconfig/language.
 * If none of these yields a locale, the default Locale is returned.
 *
 * @return  Locale for the default locale of this platform
 */
public static Locale getCMSLocale()
	{
	String myLocalPlatform = "Unknown";

	// The flag is not checked and set atomically, so concurrent first calls may both compute and
	// print the locale.
	if (!cmsLocaleDetermined) 
		{
		// The CMSLocale setting takes precedence over the platform files; its value is prefixed
		// with the key so that getLocaleInfo can parse it the same way as a file line.
		String defaultLocaleString = GlobalSettings.getProperty("CMSLocale", "");
		if (defaultLocaleString.length() != 0) 
			{
			cmsLocale = getLocaleInfo("CMSLocale="+defaultLocaleString, "CMSLocale=");
			}
		else
			{
			if (MxCMS.getOS() == HPUX)
				{
				Locale tempLocale = getLocaleFromFile("/etc/rc.config.d/LANG", "LANG=");
				if (tempLocale != null) cmsLocale = tempLocale;
				}
			else if (MxCMS.getOS() == LINUX)
				{
				Locale tempLocale = getLocaleFromFile("/etc/sysconfig/i18n", "LANG=");
				if (tempLocale != null) 
					{
					cmsLocale = tempLocale;
					}
				else
					{
					tempLocale = getLocaleFromFile("/etc/sysconfig/language", "RC_LANG=");
					if (tempLocale != null) cmsLocale = tempLocale;
					}
				}
			else if (MxCMS.getOS() == WINDOWS)
				{
				}
			}
									
		System.out.println("\nCMS Locale   = " + cmsLocale.toString());
		}

	cmsLocaleDetermined = true;
	return cmsLocale;
	}

    
/*******************************************
 ** LOCAL FUNCTIONS FOR INTERNAL USE ONLY **
 *******************************************/
 
private static Locale getLocaleFromFile(String langFile, String keyStr)
    {
	BufferedReader infile = null;
	Locale specifiedCmsLocale = null;

	try
		{
		infile = new BufferedReader( new FileReader(langFile) ) ;
		
		if (infile != null) 
	 		{
	 		String myString;
	 		int index=-1;
	 		while (true) 
	 			{
		        // readLine returns null at end of file, which makes indexOf throw; that exception
		        // escapes the catches, but the return in finally drops it and returns null.
		        myString = infile.readLine();
			    index = myString.indexOf(keyStr);
			    if (index >= 0) break;
	 			} 
	 		specifiedCmsLocale = getLocaleInfo(myString, keyStr);
	 		}
		}
		
	catch (FileNotFoundException ef)
		{
		System.out.println("MxCMS/getLocaleFromFile - Could not find file '"+langFile+"'");
		}
	catch (EOFException e)
		{
		System.out.println("MxCMS/getLocaleFromFile - get Locale Error= " + e.getMessage());
		}
	catch (IOException ex)
		{
		System.out.println("MxCMS/getLocaleFromFile - get Locale Error= " + ex.getMessage());
		}
	finally 
		{
		try { if (infile!= null) infile.close(); } catch (Exception e)  {}
		// returning here also covers reaching end of file without finding the key
		return specifiedCmsLocale;
		}
    }	
	
/**
 * Falls back to Locale.US when the key is missing, the value is empty, or it is commented out;
 * "C..." and "POSIX" give US, "de" gives de, and "de_DE.88591" gives de_DE.
 */
private static Locale getLocaleInfo(String lString, String keyStr) 
	{
    Locale tmpCmsLocale = Locale.US;

    int dindex = 0;
    
  	// Remove leading/trailing whitespace
    lString = lString.trim();
    
   	int index = lString.indexOf(keyStr);
    if (index >= 0) 
    	{
   		int commentIndex = lString.indexOf("#");
      // The key counts only when no '#' appears before it on the line.
      if (commentIndex == -1 || commentIndex >= index) 
      	{
			  String tmpCmsLocaleString;
        tmpCmsLocaleString = lString.substring(index + keyStr.length());
        
       	// Remove leading/trailing whitespace
        tmpCmsLocaleString = tmpCmsLocaleString.trim();

       	// If no value is given return default locale
       	if (tmpCmsLocaleString.length() == 0) 
       		{
       		return tmpCmsLocale;
       		}
       		
       	// Remove leading quote if one exists
        if (tmpCmsLocaleString.charAt(0)=='"')
          	{
        	String myTrimString = tmpCmsLocaleString.substring(1, tmpCmsLocaleString.length());
        	tmpCmsLocaleString = myTrimString.trim();
          	}
		
       	//There are two kinds of locales that HPUX has the English locales
       	//  (units are started with C) and all other international locales
       	//  (German, Chinese, etc). The locale descriptors are unique only
       	//  when both language and country are combined.
	
        if (tmpCmsLocaleString.charAt(0) == 'C' || tmpCmsLocaleString.compareTo("POSIX") == 0)
        	{
			tmpCmsLocale = Locale.US;
        	}
		else 
			{
       		// Looking for the language specifier, which is 2 letters, then
       		// the character '_', and then the locale (2 letters also).
       		// International locales also have a period followed by some
       		// integer on the end of the language level, which is ignored.
       	
        	dindex = tmpCmsLocaleString.indexOf('_');		// find the '_' character
        	if ( (dindex < 0) && (tmpCmsLocaleString.length() == 2) ) 
        		{
            	// language only. like "de"
            	tmpCmsLocale = new Locale (tmpCmsLocaleString);
        		}
        	else if ((dindex == 2) && (tmpCmsLocaleString.length() >= 5)) 
        		{
				// language_locale
				tmpCmsLocale = new Locale(tmpCmsLocaleString.substring(0,2),
						 		  		  tmpCmsLocaleString.substring(3,5));
          		} 
	  		}
    	}
    	}
      
  	return tmpCmsLocale;
	}	
	
    
}
