package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

import com.hp.mx.core.protocol.snmp.MibTrap;
import com.hp.mx.core.protocol.snmp.MibVariable;
import com.hp.mx.core.protocol.snmp.mibmgr.db.DbSql;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * class EditFile  -- Database Interface to read/write MibVariable information
 * Special delimiters used are in leading characters:
 *    # for tags      Note BOB or EOB is in database, no maps available
 * 
 *    These tags are for database mapping (DO NOT LOCALIZE)
 * 
 */
public class EditFileDb extends DbSql
{
    /**
     * Never assigned in this class; each read method stops quietly if it is still null, because
     * the exception is swallowed.
     */
    BufferedReader editFileIn;
    BufferedWriter editFileOut;

    /**
     * Set once by the first trap that names a provider and kept for every later trap; it is never
     * reset.
     */
    String providerForFile = null;
    String serviceEventForFile = null;
    String providerURLForFile = null;
    public EditFileDb()
	{

		}
    

	/**
	 *	Scan  file until we find MIB file Name
	 *  @return name of mib file
	 */
	 public String readMibName()
	{
	// Stays null when no line carries the tag or a read fails.
	String mibName = null;
	  try {
		String	line = editFileIn.readLine();
        int i;

        // Lines before the tag are consumed, so the next read starts just after the MIBFILE line.
        while (line != null)
		{
        // .....Check for section beginning/end
	    if ((i = line.indexOf("#MIBFILE:")) != -1)
		{
		// 9 is the length of "#MIBFILE:". The rest of the line is kept as is, including any
		// leading blank.
		mibName = line.substring(i+9);
		break;
		}

	    line = editFileIn.readLine();
		}

		} catch (Exception e){};
		
	return mibName;
	}


	/**
	 *	Scan text file until we find next data with and "#TRAPNAME:" qualifier
     * @param myTrap MibTrap object is used as output parameter that
     *                contains all the formatting information.
	 */
	 public boolean readTrap (MibTrap myTrap)
	{
	  // Fields are copied into myTrap as their tags appear. Reading stops after an END_TRAPNAME or
	  // END_MIBFILE line, or at end of file. Any tag missing from the record leaves that field
	  // unchanged.
	  try {
		String	line = editFileIn.readLine();
        int i;
        // Cleared first, so it is true only if this record is the first one to set the file-level
        // provider.
        myTrap.bNewProv = false;
        while (line != null)
	    {
        // .....Check for section beginning/end
	    if ((i = line.indexOf("#DESCRIPTION:")) != -1)
		myTrap.setDescription (line.substring(i+13));
        
	    else if ((i = line.indexOf("#MSG_FORMATTER:")) != -1)
		myTrap.setMsgFormatString (line.substring(i+15));
	    
        else if ((i = line.indexOf("#NOTICE_HANDLER:")) != -1)
		myTrap.setNoticeHandlerString (line.substring(i+16));
	    
        else if ((i = line.indexOf("#RULE_HANDLER:")) != -1)
		myTrap.setRuleHandlerString (line.substring(i+14));
	    
        else if ((i = line.indexOf("#SEVERITY:")) != -1)
		myTrap.setSeverity (line.substring(i+10));
	    
        else if ((i = line.indexOf ("#TYPE:")) != -1)
		myTrap.setType (line.substring(i+6));
	    
        else if ((i = line.indexOf ("#ENABLE:")) != -1)
		myTrap.setEnable (line.substring(i+8));
	    
        else if ((i = line.indexOf("#CATEGORY:")) != -1)
		myTrap.setCategory (line.substring(i+10));
	    
        else if ((i = line.indexOf("#SERVICE_EVENT:")) != -1)
		{
		    // ..........set notice flag for services fields 
            String  svcString = null;
            // substring never returns null, so the "UNDEFINED" branch below is never taken.
            svcString = line.substring (i+15);

            if (svcString != null)
               svcString =  svcString.trim ();
            else 
               svcString =  "UNDEFINED";

            myTrap.setSvcEventEnable (svcString);
		    System.out.println ("Service Enable = " + svcString);
		}
	    else if ((i = line.indexOf ("#SERVICE_PROVIDER:")) != -1)
		{
            String  svcString = null;
            svcString = line.substring (i+18);
    	    // A tag with nothing after it clears bNewProv. A value of blanks only leaves it as is.
    	    if ((svcString != null) && (svcString.length() > 0))
            {
                svcString =  svcString.trim ();
                if (svcString.length() > 0)
                {
                    // Only the first provider in the file is used. Later traps get that same name
                    // even when their own line differs.
                    if (providerForFile== null)
                    {
                        providerForFile = svcString.trim ();
                        myTrap.bNewProv = true;

                    }
                    else
                        myTrap.bNewProv = false;
                    myTrap.setSvcProvider (providerForFile);
    		        System.out.println ("Provider Name = " + providerForFile);
                }
            }
            else
                myTrap.bNewProv = false;
        
        }
        
        
	    else if (((i = line.indexOf ("#END_TRAPNAME")) != -1) ||
			     ((i = line.indexOf ("#END_MIBFILE")) != -1))
		break;

	    line = editFileIn.readLine();

	    }

        // == compares references, not text, so these fall back to the file value only when the
        // getter returns the very same "NONE" object.
        if ((myTrap.getSvcProvider() == "NONE") && (providerForFile != null))
            myTrap.setSvcProvider (providerForFile);

        if ((myTrap.getSvcProviderUrl() == "NONE") && (providerURLForFile != null))
            myTrap.setSvcProviderUrl (providerURLForFile);

        if ((myTrap.getSvcEventUrl() == "NONE") && (serviceEventForFile != null))
            myTrap.setSvcEventUrl (serviceEventForFile);

		} catch (IOException e) {};

	// Always true, even at end of file or after an IOException, so callers cannot use it to detect
	// the end of the data.
	return true;
	}

    /**
     * Remove Special delimeters from service provider string
     * 
     * 
     */
    private String  removeServiceProviderDelimiters (String providerStr)
    {
    // Strips a "$$" pair only when the second "$$" sits at the very end of the string; otherwise
    // the trimmed input is returned unchanged.
    String tempStr = providerStr;
    
    char myTempArray[];
    int j;
    
        if ((providerStr == null) || (providerStr.length() == 0))
            return providerStr;
            
        // .....Trim String of any prefix or suffix blanks
        providerStr =  providerStr.trim ();
    
        // .......Scan to remove start delimeters
        if ((j = providerStr.indexOf("$$")) == -1)
            return providerStr;

        myTempArray = providerStr.toCharArray ();
        myTempArray[j] = ' ';
        myTempArray[j+1] = ' ';

        // Searching from j+2 makes sure the same pair is not found again.
        if ((j = providerStr.indexOf("$$", j+2)) == -1)
            return providerStr;
        
        // For the end pair to be the last two characters, j would have to be length-2. Comparing
        // with length-1 means the later blanking runs only when the match is at length-1, which
        // indexOf cannot return for a two-character pattern.
        if (j != (providerStr.length () -1))
            return providerStr;
                                      
        myTempArray[j] = ' ';   
        myTempArray[j+1] = ' ';
        
        tempStr = String.valueOf (myTempArray);
        
	    tempStr =  tempStr.trim ();
    
        return tempStr;


    }

    /**
     * Parse Service Provider line for embedded properties
     * 
     * if only Name is given the all name is set to trap, 
     * else if it has properties, use that
     */
    private void parseSvcProvider (MibTrap myTrap, String svcProviderLine)
    {
    // Splits a line of the form "name,$$PROVIDER_URL=...;EVENT_URL=...$$" into the provider name
    // and two URLs. The first value of each is also cached for the whole file.
    String  tempStr;
    int i, k;
    String  providerString = null;
    String  providerURL = null;
            
        System.out.println (svcProviderLine);

        // .......Scan to remove end delimeters
        if ((i = svcProviderLine.lastIndexOf("$$")) != -1)
        svcProviderLine = svcProviderLine.substring(0, i);

        System.out.println (svcProviderLine);

        // Without ",$$" the whole line is the provider name, and any URLs already cached for the
        // file are applied.
        if ((i = svcProviderLine.indexOf(",$$")) == -1)
		{
        myTrap.bNewProv = false;
        providerString = svcProviderLine;
        myTrap.setSvcProvider (svcProviderLine);
        
        if (providerForFile == null)
            providerForFile = providerString;
            
        if (providerURLForFile != null)
            myTrap.setSvcProviderUrl (providerURLForFile);
        if (serviceEventForFile != null)
            myTrap.setSvcEventUrl (serviceEventForFile);
        
        return;
		}

        // ........remove begin end tag characters. Must do this to compute new index
        // .. we only have single tag
        svcProviderLine = removeServiceProviderDelimiters (svcProviderLine);
        if (providerForFile== null)
        {
            // substring(0, i-1) also drops the character just before the comma. With "abc,$$..."
            // where i=3, the name is "ab".
            providerForFile = svcProviderLine.substring (0, (i-1));
            myTrap.bNewProv = true;
        }
    
        myTrap.setSvcProvider (svcProviderLine.substring (0, (i-1)));
        System.out.println ("End Provider:  " + providerForFile + " = " + svcProviderLine);
        // ..............Parse for provider URL here
        if ((k = svcProviderLine.indexOf("PROVIDER_URL=")) != -1)
        {
        // Starts at the key, so indexOf(";") finds the end of this value. Without a ";" the value
        // runs to the end of the line.
        String queryString = svcProviderLine.substring (k);

        System.out.println ("ProvURL:  " + queryString);

        // 13 is the length of "PROVIDER_URL="
        if ((k = queryString.indexOf (";")) == -1)
            providerURL = queryString.substring (13);
        else
            providerURL = queryString.substring (13, k);
        
        myTrap.setSvcProviderUrl (providerURL);
        if (providerURLForFile== null)
            providerURLForFile = providerURL;
        
        }
        else
        if (providerURLForFile== null)
        {
            // The file-level value becomes "NONE". The trap gets providerURL, which is still null
            // here.
            providerURLForFile = "NONE";
            myTrap.setSvcProviderUrl (providerURL);
        }
        
        System.out.println ("End ProvURL:  " + providerURLForFile + " = " + providerURL);
        // ................Parse for Event URL here
        if ((k = svcProviderLine.indexOf("EVENT_URL=")) != -1)
        {
        String queryString = svcProviderLine.substring (k);

        System.out.println ("EventURL:  " + queryString);

        // 10 is the length of "EVENT_URL="
        if ((k = queryString.indexOf (";")) == -1)
            tempStr = queryString.substring (10);
        else
            tempStr = queryString.substring (10, k);
        
        myTrap.setSvcEventUrl (tempStr);
        if (serviceEventForFile== null)
            serviceEventForFile = tempStr;
        
        }
        else
        if (serviceEventForFile== null)
        {
            // Unlike the provider URL branch, the trap here receives the "NONE" marker itself.
            serviceEventForFile = "NONE";
            myTrap.setSvcEventUrl (serviceEventForFile);
        }

        System.out.println ("End EventURL:  " + serviceEventForFile);

    
    }

	/**
	 *	Write MibTrap structure into file buffer
     * @param myTrap MibTrap object
	 */
	 public boolean writeTrap (MibTrap myTrap)
	{
	try {
	// getTrapname() must not be null; a NullPointerException is not caught here.
	String	line = "#START_TRAPNAME: " + myTrap.getTrapname().trim();
        editFileOut.write (line);
	    editFileOut.newLine ();

	if (myTrap.getDescription() != null)
	    {
	    line = "#DESCRIPTION: " + myTrap.getDescription().trim();
	    editFileOut.write (line);
	    editFileOut.newLine ();
	    }

	if (myTrap.getMsgFormatString () != null)
	    {
	    line = "#MSG_FORMATTER: " + myTrap.getMsgFormatString().trim();
	    editFileOut.write (line);
	    editFileOut.newLine ();
	    }

	if (myTrap.getNoticeHandlerString () != null)
	    {
	    // The notice handler value goes out under the RULE_HANDLER tag. On reading back it fills
	    // the rule handler field, and the rule handler itself is never written.
	    line = "#RULE_HANDLER: " + myTrap.getNoticeHandlerString().trim();
	    editFileOut.write (line);
	    editFileOut.newLine ();
	    }

	if (myTrap.getSeverity () != null)
	    {
	    line = "#SEVERITY: " + myTrap.getSeverity().trim();
	    editFileOut.write (line);
	    editFileOut.newLine ();
	    }

	if (myTrap.getType () != null)
	    {
	    line = "#TYPE: " + myTrap.getType().trim();
	    editFileOut.write (line);
	    editFileOut.newLine ();
	    }

	if (myTrap.getEnable () != null)
	    {
	    line = "#ENABLE: " + myTrap.getEnable().trim();
	    editFileOut.write (line);
	    editFileOut.newLine ();
	    }

	if (myTrap.getCategory () != null)
	    {
	    line = "#CATEGORY: " + myTrap.getCategory().trim();
	    editFileOut.write (line);
	    editFileOut.newLine ();
	    }

	// ..........Check for section beginning/end
	    editFileOut.write ("#END_TRAPNAME");
	    editFileOut.newLine ();
	    editFileOut.newLine ();

		} catch (IOException e) {};

	// Returns true even when a write failed.
	return true;
	}

	/**
	 *	Scan text file until we find next data with and "#VARNAME:" qualifier
     * @param myVar MibVariable object in which we document MibVariable info
	 */
	 public boolean readMibVar (MibVariable myVar)
	{
	try {
	String	line = editFileIn.readLine();
    int i;
	while (line != null)
	    {
        // .....Check for section beginning/end
	if ((i = line.indexOf("#DESCRIPTION:")) != -1)
		myVar.setDescription (line.substring(i+13));

	// ..........Check for section beginning/end
	else if (((i = line.indexOf ("#END_VARNAME")) != -1) ||
		     ((i = line.indexOf ("#END_MIBFILE")) != -1))
		break;

	line = editFileIn.readLine();
	}

		} catch (IOException e) {};

	return true;
	}

	/**
	 *	Write MibVariable structure into file buffer
     * @param myVar MibVariable object
	 */
	 public boolean writeMibVar (MibVariable myVar)
	{
	try {
	// getVarname() must not be null.
	String	line = "#START_VARNAME: " + myVar.getVarname().trim();
        editFileOut.write (line);
	    editFileOut.newLine ();

	if (myVar.getDescription () != null)
	    {
	    line = "#DESCRIPTION: " + myVar.getDescription().trim();
	    editFileOut.write (line);
	    editFileOut.newLine ();
	    }

	// ..........Check for section beginning/end
	    editFileOut.write ("#END_VARNAME");
	    editFileOut.newLine ();
	    editFileOut.newLine ();

		} catch (IOException e) {};

	return true;
	}


    /**
     * Only builds an instance; no file is read or written.
     */
    public static void main (String[] args)
	{
	EditFileDb vEditFileDb = new EditFileDb ();
	vEditFileDb.invokedStandalone = true;

	} // end of main ()


    private boolean invokedStandalone = false;
}
