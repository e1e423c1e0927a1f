/*
 * Reads a hosts-style text file into a list of device entries, each holding an IP address, host
 * name, alias, device type index, DMI/SNMP/HTTP flags, SNMP timeout and retries, and two SNMP
 * community strings. importFile splits each line into the shared tokenName/tokenValue vectors,
 * then either applies a command line's KEY=value settings or parses a device line. A device line's
 * entry is a snapshot of the current settings, and those settings are reset from the defaults
 * after each device. getFirst and getNext copy one stored entry at a time into the same current
 * fields that the getters return.
 */
package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.enum_.MxDisplayableEnum;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
* Class to parse a hostsform.txt file.  Used for input during discovery.
*/

public class HostsFormattedFile
{
	/**
	 * Shared debug channel; dump and dumpTokens only write at level 10.
	 */
	private static DebugSubsystem discoveryDebug = DebugOutput.getDebugSubsystem("Discovery");


/**********************************************************************************************************************
	PUBLIC METHODS
***********************************************************************************************************************/



	public HostsFormattedFile()
	{
		this(java.util.Locale.getDefault());

	}
	/**
	 * A null locale falls back to the default. The locale only selects the language of error
	 * messages, because type names are always matched in English.
	 */
	public HostsFormattedFile(Locale locale)
	{
		if (locale != null)
			myLocale = locale;
		else
			myLocale = Locale.getDefault();
		ProductTypeNameList = new Vector();
		ProductTypeIDList = new Vector();
		bError = false;
		// Both lists are filled in the same loop, so one index identifies a type in each:
		// findProductType returns it and getDeviceTypeID reads the ID at it.
		NodeTypeMapper aNodeMapper = NodeTypeMapper.getDefaultMapper();
		List allTypes = aNodeMapper.getLocalizedList(Locale.ENGLISH);
		Iterator iter = allTypes.iterator();
		while (iter.hasNext()) {
			MxDisplayableEnum curItem = (MxDisplayableEnum)iter.next();
			ProductTypeNameList.addElement( curItem.getDisplayStrValue() );
			ProductTypeIDList.addElement( curItem.toString() );
		}
		
		// set the default Device Type to unknown
		nDeviceTypeDefault = findProductType("unknown");
		nDeviceType = findProductType("unknown");
	}


	// override the finaize method
	public void finalize() throws Throwable
	{
		super.finalize();
		// Drops the tokens and the device list before the type-name list.
		cleanup();
		ProductTypeNameList.removeAllElements();
		ProductTypeNameList = null;		
	}

	public boolean isError()
	{
		return(bError);
	}


	public String getErrorString()
	{
		return(errorRangeString);
	}

	public void dump()
	{
		// Walks the list through getFirst and getNext, so afterwards the current fields hold the
		// last entry and further getNext calls return false.
		if (discoveryDebug.check(10))
		{
			discoveryDebug.log(10, "======================================== HostsFormattedFile dump ===============================");
			boolean bSuccess = getFirst();
			while (bSuccess)
			{
				discoveryDebug.log(10, getIpAddress()+"\t\t"+getHostName());
				bSuccess = getNext();
			}
			discoveryDebug.log(10, "======================================== HostsFormattedFile dump ===============================");
		}

	}
	/**
	 * Call this before getNext after importFile or add, because neither of them resets
	 * nIterationIndex.
	 */
	public boolean getFirst()
	{
		nIterationIndex = 0;
		return(getNext());
	}

	/**
	 * Copies the entry at nIterationIndex into the current fields and advances. Returns false,
	 * leaving the fields unchanged, when no list has been built or every entry has been read.
	 */
	public boolean getNext()
	{
		boolean bSuccess = false;
		if ( (devices != null) && (nIterationIndex < devices.size()) )
		{
			HostsFormattedFileEntry entry = (HostsFormattedFileEntry)devices.elementAt(nIterationIndex);
			if (entry != null)
			{
				nDeviceType = entry.getDeviceType();
				ipaddress = entry.getIpAddress();
				hostname = entry.getHostName();
				hostnameAlias = entry.getHostNameAlias();
				bDmiEnabled = entry.getDmiEnabled();
				bSnmpEnabled = entry.getSnmpEnabled();
				bHttpEnabled = entry.getHttpEnabled();
				nSnmpTimeout = entry.getSnmpTimeout();
				nSnmpRetries = entry.getSnmpRetries();
				monitorCommunity = entry.getSnmpMonitor();
				controlCommunity = entry.getSnmpControl();
				nIterationIndex++;
				bSuccess = true;
			}
		}
		return(bSuccess);
	}




	//-----------------   get routines -------------------
	public int getDeviceType()
	{
		return(nDeviceType);
	}

	/**
	 * The device type is an index into ProductTypeIDList, which runs parallel to the name list
	 * used when parsing.
	 */
	public String getDeviceTypeID()
	{
		return (String) ProductTypeIDList.elementAt( getDeviceType());
	}

	
	public String getIpAddress()
	{
		return(ipaddress);
	}
	public String getHostName()
	{
		return(hostname);
	}
	
	public String getHostNameAlias()
		{
		return(hostnameAlias);
	}
	
	public boolean getDmiEnabled()
	{
		return(bDmiEnabled);
	}
	public boolean getSnmpEnabled()
	{
		return(bSnmpEnabled);
	}
	public boolean getHttpEnabled()
	{
		return(bHttpEnabled);
	}
	public int getSnmpTimeout()
	{
		return(nSnmpTimeout);
	}
	public int getSnmpRetries()
	{
		return(nSnmpRetries);
	}
	public String getSnmpControl()
	{
		return(controlCommunity);
	}
	public String getSnmpMonitor()
	{
		return(monitorCommunity);
	}


	//----------------- set routines -----------------------
	public void setDeviceType(int value)
	{
		nDeviceType = value;
	}

	public void setIpAddress(String value)
	{
		ipaddress = value;
	}

	public void setHostName(String value)
	{
		hostname = value;
	}

	public void setDmiEnabled(boolean value)
	{
		bDmiEnabled = value;
	}

	public void setSnmpEnabled(boolean value)
	{
		bSnmpEnabled = value;
	}

	public void setHttpEnabled(boolean value)
	{
		bHttpEnabled = value;
	}

	public void setSnmpTimeout(int value)
	{
		nSnmpTimeout = value;
	}

	public void setSnmpRetries(int value)
	{
		nSnmpRetries = value;
	}

	public void setSnmpControl(String value)
	{
		controlCommunity = value;
	}

	public void setSnmpMonitor(String value)
	{
		monitorCommunity = value;
	}


	/**
	* Method to discard any previous devices and add a single device built
	* from the current settings.  Always returns false.
	*/
	public boolean add()
	{
		boolean bSuccess = false;

		cleanup(); // clean up old stuff.
		// The single entry is built from whatever the setters left in the current fields, so set
		// them first and read the entry back with getFirst.
		devices = new Vector(100,20);

		addDevice();
		return(bSuccess);
	}


	/**
	* Method to read in a hostsform.txt file.
	*
	* Returns true if the file was read and parsed without errors; otherwise
	* getErrorString() describes the failure.
	*/

	public boolean importFile(String fileName)
	{
		boolean validFile = true;
		boolean validLine = false;
		// Each import starts from an empty list, but defaults and current settings left by earlier
		// imports are kept.
		cleanup(); // clean up old stuff.

		devices = new Vector();
		bError =  false;
		try
		{
			BufferedReader buffReader = new BufferedReader(new FileReader(fileName));

			// Reading stops after the first device line that fails; errors on keyword lines do not
			// stop it.
			while(validFile && ((inputLine = buffReader.readLine()) != null))
			{
				if (inputLine.length()>0)
				{
					// Tokenizing clears bError, so an error raised on an earlier keyword line is
					// forgotten once the next line is read.
					validLine = isValidLineInHostsFile(inputLine);

					if(validLine && tokenName.size()>0)
					{
						// The first token decides the line kind. Anything that is not a command
						// word, including a plain comment starting with '#', goes to parseDevice.
						switch(findCommandType((String) tokenName.elementAt(0)))
						{
							case COMMAND_PARAMETER:
								// These settings change only the current fields, so they apply to
								// the next device line and are then replaced by copyDefaults.
								parseCommandKeyword();
								break;
							case COMMAND_PARAMETER_DEFAULT:
								// Default settings also update the current fields at once.
								parseCommandKeywordDefault();
								break;
							default:
								parseDevice();
								if (isError())
								{
									validLine = false;
									validFile = false;
									break;
								}
								// Resets the current fields from the defaults for the next device.
								copyDefaults();
							}
					}
				}
			}
			buffReader.close();
		}
		catch (FileNotFoundException ex)
		{
			setErrorString("hostFileNotExist");
			validFile = false;
		}
		catch (IOException ex)
		{
			setErrorString("errorReadingFile");
			validFile = false;
		}
		// When the last line tokenized, its error state decides the result, so an invalid key on
		// the final keyword line fails the import.
		if (validLine)//check last read iteration
			validFile = !isError();
		close();

		return validFile;
	}



/**********************************************************************************************************************
	PRIVATE MEMBERS
***********************************************************************************************************************/
	private int nIterationIndex = 0;

	private FileInputStream fIn = null;
	private FileWriter fOut = null;

	private String errorRangeString = "";
	private boolean bError = false;

	/**
	 * Values set by #$IMXE_DEFAULT: lines; copyDefaults restores the current fields from them
	 * after every device.
	 */
	private int nDeviceTypeDefault=0;
	private boolean bDmiEnabledDefault=false;
	private boolean bSnmpEnabledDefault=false;
	private boolean bHttpEnabledDefault=false;
	private int nSnmpTimeoutDefault=0;
	private int nSnmpRetriesDefault=0;
	/**
	 * The community defaults start from the system-wide SNMP values until a default line replaces
	 * them.
	 */
	private String monitorCommunityDefault = SnmpRequest.getDefaultSystemMonitorCommunity();
	private String controlCommunityDefault = SnmpRequest.getDefaultSystemControlCommunity();

	/**
	 * Current settings. addDevice reads them when it builds an entry, and getNext overwrites them
	 * when iterating.
	 */
	private String ipaddress="";
	private String hostname="";
	private String hostnameAlias ="";
	private int nDeviceType=0;
	private boolean bDmiEnabled=false;
	private boolean bSnmpEnabled=false;
	private boolean bHttpEnabled=false;
	private int nSnmpTimeout=0;
	private int nSnmpRetries=0;
	private String monitorCommunity=monitorCommunityDefault;
	private String controlCommunity=controlCommunityDefault;

	/**
	 * Holds HostsFormattedFileEntry objects; null until importFile or add runs, and again after
	 * cleanup.
	 */
	private Vector devices = null;

	private Vector ProductTypeNameList = null;
	private Vector ProductTypeIDList = null;
	

	/**
	 * Parallel vectors for the last tokenized line: tokenName holds a bare word or a key, and
	 * tokenValue at the same index holds the value after '=' or an empty string.
	 */
	private Vector tokenName = null;
	private Vector tokenValue = null;
	/**
	 * Count of tokens added so far, used to attach a value to the most recent key.
	 */
	private int nElement = 0;

	private String inputLine = "";
	private Locale myLocale;
	private MxResourceBean myResourceBean;

	private final int CONST_KEY_TYPE = 0;
	private final int CONST_KEY_DMI  = 1;
	private final int CONST_KEY_SNMP = 2;
	private final int CONST_KEY_HTTP = 3;
	private final int CONST_KEY_SNMP_TIMEOUT = 4;
	private final int CONST_KEY_SNMP_RETRIES = 5;
	private final int CONST_KEY_MONITOR = 6;
	private final int CONST_KEY_CONTROL = 7;

	/**
	 * Positions match the CONST_KEY values, and the trailing empty string ends findKeyType's
	 * search.
	 */
	private String  keyWords [] =  {"TYPE","DMI","SNMP","HTTP","SNMP_TIM","SNMP_RET","SNMP_MON","SNMP_CON",""};

	private final int COMMAND_PARAMETER = 0;
	private final int COMMAND_PARAMETER_DEFAULT = 1;
	/**
	 * Positions match COMMAND_PARAMETER and COMMAND_PARAMETER_DEFAULT. A command word needs a
	 * separator after it to form a token of its own, because "#$IMXE:TYPE=x" yields the key
	 * "#$IMXE:TYPE".
	 */
	private final String commandWords [] = {"#$IMXE:","#$IMXE_DEFAULT:",""};




/**********************************************************************************************************************
	PRIVATE METHODS
***********************************************************************************************************************/

	private boolean parseDevice()
	{
		boolean bAdded = false;
		String arg1 = "";
		String arg2 = "";
		String arg3 = "";

		// Re-tokenizes without everything from the first '#', so trailing comments are dropped. A
		// line starting with '#' gives no tokens and is skipped without error, because arg1 stays
		// empty.
		int nTemp = inputLine.indexOf('#');
		if (nTemp >= 0)// remove comment section
		{
			if (nTemp == 0)
						{
				isValidLineInHostsFile("");
						}
			else
			{
				isValidLineInHostsFile(inputLine.substring(0,nTemp));
			}
		}
		// Clears any error from re-tokenizing, so only this line's device errors count.
		bError = false;

		ipaddress    =	"";
		hostname	 =	"";
		hostnameAlias =	"";
		if (tokenName.size()>=1)
			arg1 = (String) tokenName.elementAt(0);
		if (tokenName.size()>=2)
		// hostname required
			arg2 = (String) tokenName.elementAt(1);
		if (tokenName.size()>=3)
			// optional hostname alias
			arg3 = (String) tokenName.elementAt(2);

		if ( arg1.length()>0  )
		{
			if ( arg2.length()>0 )
			{
				try
			{
					ipaddress = arg1;
					hostname = arg2;
					// test IP address
					ParseIpRanges.convert( ipaddress );
					if (arg3.length()>0)
					{
						hostnameAlias = arg3;
					}
					else
					{
						hostnameAlias = hostname;
						// A host name that is not four dotted numbers but contains a dot takes its
						// first label as alias, so host1.corp gives host1. A dotted IP given as
						// host name keeps the full text.
						if ( (this.convertIP2No( hostname ) == 0) && (hostname.indexOf('.') != -1) )
						{
							// hostname is a fully qualified domain name, create an alias
							nTemp = hostname.indexOf( '.' );
							if (nTemp != -1)
								hostnameAlias = hostname.substring(0,nTemp);
						}
					}
					addDevice();
					bAdded = true;
				}
				catch (NumberFormatException e)
				{
					setErrorString("invalidIPAddress", ipaddress );
				}

			}
			// Reached when only one token was present or the address failed the check.
			if (!bAdded)  //required parameter missing
			{
				setErrorString("missingParam");
			}

		}

		return(isError());
	}

	private long convertIP2No(String s)
	{
		byte [] byteBuffer = new byte[4];
		boolean invalidFormat = false;
		long z;
	
		//check format of IP address
		java.util.StringTokenizer st = new java.util.StringTokenizer(s,".");
		if (st.countTokens() == 4)
		{
			try 
			{
				//convert the tokens into integers
				for (int x = 0; x < 4; x++)
				{
					try
					{
						// byteValue keeps the low 8 bits, and the 0xff masks below turn them back
						// into 0..255.
						byteBuffer[x] = Integer.valueOf(st.nextToken()).byteValue();
					}
					catch (NumberFormatException fe)
					{
						invalidFormat = true;
						break;
					}
				}
			}
			catch (java.util.NoSuchElementException e)
			{
				invalidFormat = true;
			}
		}
		else
			invalidFormat = true;
			
		if (invalidFormat == true)
			return 0;
			
		z = (((long)(byteBuffer[0] & 0xff)) << 24) |
			(((long)(byteBuffer[1] & 0xff)) << 16) |
			(((long)(byteBuffer[2] & 0xff)) << 8) |
			(((long)(byteBuffer[3] & 0xff)) << 0);
			
		return z;

	}
	

	/**
	 * Snapshots every current field into a new entry appended to devices, which must already
	 * exist.
	 */
	private void addDevice()
	{
		HostsFormattedFileEntry entry = new HostsFormattedFileEntry();

		entry.setDeviceType(nDeviceType);
		entry.setIpAddress(ipaddress);
		entry.setHostname(hostname);
		entry.setHostnameAlias(hostnameAlias);
		entry.setDmiEnabled(bDmiEnabled);
		entry.setSnmpEnabled(bSnmpEnabled);
		entry.setHttpEnabled(bHttpEnabled);
		entry.setSnmpTimeout(nSnmpTimeout);
		entry.setSnmpRetries(nSnmpRetries);
		entry.setSnmpMonitor(monitorCommunity);
		entry.setSnmpControl(controlCommunity);

		devices.addElement( entry );
	}

	private void copyDefaults()
	{
		nDeviceType = nDeviceTypeDefault;
		bDmiEnabled = bDmiEnabledDefault;
		bSnmpEnabled = bSnmpEnabledDefault;
		bHttpEnabled = bHttpEnabledDefault;
		nSnmpTimeout = nSnmpTimeoutDefault;
		nSnmpRetries = nSnmpRetriesDefault;
		monitorCommunity = monitorCommunityDefault;
		controlCommunity = controlCommunityDefault;
	}

	private boolean parseCommandKeyword()
	{
		int nIndex;

		// Token 0 is the command word, so keys start at index 1. An unknown key or bad value sets
		// the error, but later keys on the line are still applied.
		for (nIndex=1; nIndex < tokenName.size(); nIndex++)
		{
			String key = (String)tokenName.elementAt(nIndex);
			String value = (String)tokenValue.elementAt(nIndex);
			value = value.trim();
			int nTemp = 0;
			int nType = findKeyType( key );
			switch (nType)
			{
				case CONST_KEY_TYPE:
					nDeviceType = findProductType(value);
					if (nDeviceType == -1)
					{
						nDeviceType = findProductType("unknown");
						setErrorString("invalidType", value );
					}
					break;
				case CONST_KEY_DMI:
					try
					{
						// Cleared first so that a value other than 0 or 1 leaves the flag off;
						// Integer.decode also accepts forms such as 0x1.
						bDmiEnabled = false;
						nTemp = Integer.decode(value).intValue();
						if ( (nTemp == 0) || (nTemp == 1) )
						{
							if (nTemp == 1)
								bDmiEnabled = true;
						}
						else
							setErrorString("invalidKey", key );
					}
					catch (NumberFormatException e)
					{
						setErrorString("invalidKey", key );
					}
					break;
				case CONST_KEY_SNMP:
					try
					{
						bSnmpEnabled = false;
						nTemp = Integer.decode(value).intValue();
						if ( (nTemp == 0) || (nTemp == 1) )
						{
							if (nTemp == 1)
								bSnmpEnabled = true;
						}
						else
							setErrorString("invalidKey", key );
					}
					catch (NumberFormatException e)
					{
						setErrorString("invalidKey", key );
					}
					break;
				case CONST_KEY_HTTP:
					try
					{
						bHttpEnabled = false;
						nTemp = Integer.decode(value).intValue();
						if ( (nTemp == 0) || (nTemp == 1) )
						{
							if (nTemp == 1)
								bHttpEnabled = true;
						}
						else
							setErrorString("invalidKey", key );
					}
					catch (NumberFormatException e)
					{
						setErrorString("invalidKey", key );
					}
					break;
				case CONST_KEY_SNMP_TIMEOUT:
					try
					{
						nTemp = Integer.decode(value).intValue();
						nSnmpTimeout = nTemp;
					}
					catch (NumberFormatException e)
					{
						setErrorString("invSnmpTO" );
						// A timeout that does not decode falls back to 1, and a retry count below
						// falls back to 0.
						nSnmpTimeout = 1;
					}
					break;
				case CONST_KEY_SNMP_RETRIES:
					try
					{
						nTemp = Integer.decode(value).intValue();
						nSnmpRetries = nTemp;
					}
					catch (NumberFormatException e)
					{
						setErrorString("invSnmpRet" );
						nSnmpRetries = 0;
					}
					break;
				case CONST_KEY_MONITOR:
					monitorCommunity = value;
					break;
				case CONST_KEY_CONTROL:
					controlCommunity = value;
					break;
				default:
					setErrorString("invalidKey",key);
			}
		}
		return(isError());
	}

	private boolean parseCommandKeywordDefault()
	{
		String key = "";
		// Unlike parseCommandKeyword, a flag is on only when its value is exactly "1", anything
		// else turns it off without an error, and values are not trimmed.
		for (int nIndex=1; nIndex < tokenName.size(); nIndex++)
		{

			key = (String)tokenName.elementAt(nIndex);
			int nType = findKeyType( key );
			switch (nType)
			{
				case CONST_KEY_TYPE:
					// An unknown type name falls back to the unknown type and records invalidType.
					nDeviceTypeDefault = findProductType((String)tokenValue.elementAt(nIndex));

					if (nDeviceTypeDefault == -1)
					{
						nDeviceTypeDefault = findProductType("unknown");
						setErrorString("invalidType", (String)tokenValue.elementAt(nIndex) );
					}
					nDeviceType = nDeviceTypeDefault;
					break;
				case CONST_KEY_DMI :
					bDmiEnabledDefault = false;
					if ( ((String)tokenValue.elementAt(nIndex)).equalsIgnoreCase("1") )
						bDmiEnabledDefault = true;
					bDmiEnabled = bDmiEnabledDefault;
					break;
				case CONST_KEY_SNMP:
					bSnmpEnabledDefault = false;
					if ( ((String)tokenValue.elementAt(nIndex)).equalsIgnoreCase("1") )
						bSnmpEnabledDefault = true;
					bSnmpEnabled = bSnmpEnabledDefault;
					break;
				case CONST_KEY_HTTP:
					bHttpEnabledDefault = false;
					if ( ((String)tokenValue.elementAt(nIndex)).equalsIgnoreCase("1") )
						bHttpEnabledDefault = true;
					bHttpEnabled = bHttpEnabledDefault;
					break;
				case CONST_KEY_SNMP_TIMEOUT:
					try
					{
						nSnmpTimeoutDefault = Integer.decode((String) tokenValue.elementAt(nIndex)).intValue();
					}
					catch (NumberFormatException e)
					{
						setErrorString("invSnmpTO" );
						nSnmpTimeoutDefault = 1;
					}
					nSnmpTimeout = nSnmpTimeoutDefault;
					break;
				case CONST_KEY_SNMP_RETRIES:
					try
					{
						nSnmpRetriesDefault = Integer.decode((String) tokenValue.elementAt(nIndex)).intValue();
					}
					catch (NumberFormatException e)
					{
						setErrorString("invSnmpRet" );
						nSnmpRetriesDefault = 0;
					}
					nSnmpRetries = nSnmpRetriesDefault;
					break;
				case CONST_KEY_MONITOR:
					monitorCommunityDefault = (String)tokenValue.elementAt(nIndex);
					monitorCommunity = monitorCommunityDefault;
					break;
				case CONST_KEY_CONTROL:
					controlCommunityDefault = (String)tokenValue.elementAt(nIndex);
					controlCommunity = controlCommunityDefault;
					break;
				default:
					setErrorString("invalidKey",key);
			}
		}
		return(isError());
	}

	/**
	 * Case-insensitive search over the English display names; returns the index, or -1 when none
	 * match.
	 */
	private int findProductType( String value )
	{
		int nIndex;
		int nReturn = -1;

		if ( ProductTypeNameList != null) {
			for (nIndex=0; nIndex < ProductTypeNameList.size(); nIndex++)
			{
				if (value.equalsIgnoreCase((String)ProductTypeNameList.elementAt(nIndex)))
				{
					nReturn = nIndex;
					break;
				}
			}
		}
		return(nReturn);
	}

	/**
	 * Returns the position in keyWords, which equals a CONST_KEY value, or -1, which callers
	 * report as invalidKey.
	 */
	private int findKeyType( String value )
	{
		int nIndex;
		int nReturn = -1;

		for (nIndex=0; keyWords[nIndex].length() > 0; nIndex++)
		{
			if (value.equalsIgnoreCase(keyWords[nIndex]))
			{
				nReturn = nIndex;
				break;
			}
		}
		return(nReturn);
	}

	/**
	 * Returns COMMAND_PARAMETER, COMMAND_PARAMETER_DEFAULT, or -1, which importFile treats as a
	 * device line.
	 */
	private int findCommandType( String value )
	{
		int nIndex;
		int nReturn = -1;

		for (nIndex=0; commandWords[nIndex].length() > 0; nIndex++)
		{
			if (value.equalsIgnoreCase(commandWords[nIndex]))
			{
				nReturn = nIndex;
				break;
			}
		}
		return(nReturn);
	}

	/**
	 * Closes and clears fIn and fOut when they are set, ignoring close failures.
	 */
	private void close()
	{
		if (fIn != null)
		{
			try
			{
				fIn.close();
			}
			catch (IOException e)
			{
			}
			fIn = null;

		}
		if (fOut != null)
		{
			try
			{
				fOut.close();
			}
			catch (IOException e)
			{
			}
			fOut = null;
		}
	}

	private void dumpTokens()
	{
		int nIndex = 0;

		// Logs each name/value pair of the last tokenized line at debug level 10.
		for (nIndex=0; nIndex < tokenName.size(); nIndex++)
		{
			discoveryDebug.log(10, "token: Name="+(String)tokenName.elementAt(nIndex)+"  Value="+(String)tokenValue.elementAt(nIndex));
		}
	}


	/**
	 * Drops the tokens and the device list; getNext returns false until a new list is built.
	 */
	private void cleanup()
	{
		cleanupTokens();
		if (devices != null)
		{
			devices.removeAllElements();
			devices = null;
		}
	}

	/**
	 * tokenName and tokenValue are always created together, so testing one is enough.
	 */
	private void cleanupTokens()
	{
		if (tokenValue != null)
		{
			tokenName.removeAllElements();
			tokenValue.removeAllElements();
			tokenValue = null;
			tokenName = null;
		}
	}
	
	/**
	* Method to check to see if a line is valid and reserve tokens.
	*/
	private boolean isValidLineInHostsFile(String hostFileInputLine)
	{
		String wrkStr = "";
		int nChar = 0;
		boolean bSuccess = true;
		boolean bKeyName = true;
		int nLastChar = ' ';

		int nMessageIndex = 0;
		StringBuffer copyMessage = new StringBuffer();

		// Works in two passes: it normalizes the line into copyMessage, then splits it into the
		// token vectors. Returns true when at least one token was found.
		bError = false;

		// Spaces before '=' or a quote are dropped, other runs of spaces become one, and quoted
		// text is copied unchanged, so TYPE = "a b" becomes TYPE="a b".
		for (nMessageIndex = 0; bSuccess && (nMessageIndex < hostFileInputLine.length()); nMessageIndex++)
		{
			// collapse a run of spaces into a single separator
			if (hostFileInputLine.charAt(nMessageIndex) == ' ')
			{
				for (; nMessageIndex < hostFileInputLine.length(); nMessageIndex++)
				{
					// skip other spaces
					if (hostFileInputLine.charAt(nMessageIndex) != ' ')
					{
						// look for a quoted string
						if (hostFileInputLine.charAt(nMessageIndex) == '"')
						{
							int nTemp = hostFileInputLine.indexOf('"', nMessageIndex +1);
							if (nTemp == -1)
							{
								// missing closing quote
								bSuccess = false;
								setErrorString("missingQuote");
								break;
							}
							else
							{
								copyMessage.append(hostFileInputLine.substring(nMessageIndex, nTemp+1));
								nMessageIndex = nTemp;
							}
							break;
						}
						else if (hostFileInputLine.charAt(nMessageIndex) == '=')
						{
							copyMessage.append('=');
							break;
						}
						else
						{
							copyMessage.append(' ');
							copyMessage.append(hostFileInputLine.charAt(nMessageIndex));
							break;
						}
					}
				}
			}
			// look for a quoted string
			else if (hostFileInputLine.charAt(nMessageIndex) == '"')
			{
				int nTemp = hostFileInputLine.indexOf('"', nMessageIndex +1);
				if (nTemp == -1)
				{
					// missing closing quote
					bSuccess = false;
					setErrorString("missingQuote");
					break;
				}
				else
				{
					copyMessage.append(hostFileInputLine.substring(nMessageIndex, nTemp+1));
					nMessageIndex = nTemp;
				}
			}
			else
			{
				copyMessage.append(hostFileInputLine.charAt(nMessageIndex));
		}
		}
		// The added newline makes the second pass flush the last word.
		copyMessage.append('\n');
		cleanupTokens();

		// look for tokens
		tokenName = new Vector();
		tokenValue = new Vector();
		nElement = 0;
		// A word followed by '=' becomes a key whose value is the next word or quoted text, and
		// other words become names with empty values. TYPE="a b" SNMP=1 gives TYPE with a b and
		// SNMP with 1.
		for (nMessageIndex = 0; bSuccess && (nMessageIndex < copyMessage.length()); nMessageIndex++)
		{
			nChar = copyMessage.charAt(nMessageIndex);
			switch (nChar)
			{
				case '\n':
				case '\r':
					if (bKeyName)
				{
						if (wrkStr.length()>0)
					{
							tokenName.addElement(wrkStr);
							tokenValue.addElement("");
							nElement++;
							wrkStr = "";
					}
				}
					else if (wrkStr.length() > 0)
				{
						// nElement-1 is the key added by the last '='.
						tokenValue.setElementAt(wrkStr, nElement-1);
						wrkStr = "";
						bKeyName = true;
				}
					break;
				case '"':
					int nTemp = copyMessage.indexOf("\"", nMessageIndex +1);
					if (nTemp >= 0)
				{
						wrkStr = copyMessage.substring(nMessageIndex +1, nTemp);
						nMessageIndex = nTemp;
				}
				else
				{
					bSuccess = false;
				}
					break;
				case ' ':
				case 0x0009: // tab
					if (bKeyName)
				{
						if (wrkStr.length()>0)
					{
							tokenName.addElement(wrkStr);
							tokenValue.addElement("");
							nElement++;
							wrkStr = "";
					}
				}
				else if (wrkStr.length() > 0)
				{
					tokenValue.setElementAt(wrkStr, nElement-1);
					wrkStr = "";
					bKeyName = true;
				}
					break;
				case '=':
					tokenName.addElement(wrkStr);
					tokenValue.addElement("");
					nElement++;
					wrkStr = "";
					bKeyName = false;
					break;
				default:
					wrkStr = wrkStr + (char)nChar;

			}
			}
		return ((tokenName.size()>0));
	}


	private void setErrorString(String stringId)
	{
		// Only the first error since bError was last cleared is kept. The text is loaded lazily
		// for myLocale and followed by ": " and the current line.
		if (!isError())
		{
			bError = true;
			if (myResourceBean == null)
				myResourceBean = new MxResourceBean( myLocale, "HostsFormattedFile");
			String localizedString = myResourceBean.getString( stringId );
			errorRangeString = localizedString;
			if ((inputLine != null) && (inputLine.trim().length()>0) )
				errorRangeString = errorRangeString + ": " + inputLine;
		}
	}

	private void setErrorString(String stringId, String text)
	{
		// Like the single-argument form, but puts the given text, such as the bad address or key,
		// after the message.
		if (!isError())
		{
			bError = true;
			if (myResourceBean == null)
				myResourceBean = new MxResourceBean( myLocale, "HostsFormattedFile");
			String localizedString = myResourceBean.getString( stringId );
			errorRangeString = localizedString+" "+text;
			if ((inputLine != null) && (inputLine.trim().length()>0) )
				errorRangeString = errorRangeString + " : " + inputLine;
		}
	}

}
