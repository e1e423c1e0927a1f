package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayOutputStream;
import java.util.StringTokenizer;

/**
 * Parses the raw trap data received from the OS into a TrapInfo object.
 * 
 * If an SNMP trap contains an unprintable character in the Value, this
 * component will first check for nulls. If the decoded value has no nulls,
 * the decoded value is used; otherwise the raw value is kept.
 *  
 */
public class TrapReceivedParser extends ManagementAutomatableAdapter
{

    private static int badErrorCount = 0;

	//some static strings for tokenizing string
    static final String Enterprise = "Enterprise=";
    static final String Address = "Address=";
    static final String StackAddress = "StackAddress=";
    static final public String IsResend="isResend=";
    static final String GenericId = "GenericId=";
    static final String SpecificId = "SpecificId=";
    static final String Time = "Time=";
    static final String Community = "Community=";
    
    static final String VType = "VType";
    static final String VName = "VName";
    static final String VValue = "VValue";


    String trapData;
    transient TrapInfo trapInfo;

    static DebugSubsystem SnmpDebugLevel = DebugOutput.getDebugSubsystem("SNMPTraps");

    /**
     * Standard set method.
     * This is the info that is received from the OS.
     * @param trapDataStr The incoming trap information.
     */
    public void setTrapData (final String trapDataStr)
    {
        this.trapData = trapDataStr;
    }

    /**
     * Standard get method.
     * Returns the trap information that was received from the OS.
     * @return String The trap information
     */
    public String getTrapData ()
    {
        return this.trapData;
    }

    /**
     * Standard set method.
     * Sets the trap information that will be sent by this component.
     * @param trap The trap information.
     */
    public void setTrapInfo (final TrapInfo trap)
    {
        this.trapInfo = trap;
    }
	
    /**
     * Standard get method.
     * Returns the trap information that was put together by this component.
     * @return TrapInfo The trap information
     */
    public TrapInfo getTrapInfo ()
    {
        return trapInfo;
    }
	
    /**
     * Translate a string which contains the incoming string from the Nimbus
     * agent into a normal string. This is basicly URLDecoding that string
     * into a String.
     *
     * @param encoded - The encoded String.
     *
     * @return String - The decoded String.
     */

    private String decode(final String encoded)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length());
        int ch;
        int high;
        int low;

        for (int i = 0; i < encoded.length(); i++)
        {
            ch = encoded.charAt(i);
            if (ch == (int)'+')
            {
                out.write((int)' ');
            }
            else if (ch == (int)'%')
            {
                high = Character.digit(encoded.charAt(++i), 16);
                low = Character.digit(encoded.charAt(++i), 16);

                out.write((char)((high * 16) + low));
            }
            else
            {
                out.write(ch);
            }
        }

        return out.toString();     //decode to UNICODE
    }

    /**
     * Standard internal method.
     * This is where the work is done. 
     * @param comingFromPath True if this method is being called from doWork.
     * @return boolean False if the trap data is invalid or the trap is filtered out, true otherwise.
     */
    public boolean determineOutputState(final boolean comingFromPath)
    {
	int nCurrVarbindNbr = 1;
	int nVarbindIndex = 0;
        String wrkVarbindType = null;
	String rawData = getTrapData();
        String tmpStr;
        String wrkVarbindName;
        String wrkVarbindValue;
        String wrkVType;
        String wrkVName;
        String wrkVValue;
        boolean bSuccess;
            
        // Print raw trap information.
        DebugOutput.log(SnmpDebugLevel,
						25,
						"The raw trap is " + rawData);
				
        trapInfo = new TrapInfo();
		
        StringTokenizer sTokenizer = new StringTokenizer(rawData);

        /**
         * Parsing the raw trap data by matching tokens.
         * isResend marks a resent trap.
         */
        String wrkStr;
        
        while (sTokenizer.hasMoreTokens())
        {
            tmpStr = sTokenizer.nextToken();
            DebugOutput.log(SnmpDebugLevel,
							15,
							"current token " + tmpStr);

            if (tmpStr.startsWith(TrapReceivedParser.IsResend))
            {
                trapInfo.setIsResend(true);
                continue;
            }

            if (tmpStr.startsWith(TrapReceivedParser.Enterprise))
            {
                wrkStr = tmpStr.substring(TrapReceivedParser.Enterprise.length());
                trapInfo.setTrapEnterprise(wrkStr.trim());
	        	
                continue;
            }
			
            if (tmpStr.startsWith(TrapReceivedParser.Address))
            {
                wrkStr = tmpStr.substring(TrapReceivedParser.Address.length());
                trapInfo.setTrapAddress(wrkStr.trim());
	        	
                continue;
            }

            if (tmpStr.startsWith(TrapReceivedParser.StackAddress))
            {
                wrkStr = tmpStr.substring(TrapReceivedParser.StackAddress.length());
                trapInfo.setTrapStackAddress(wrkStr.trim());
	        	
                continue;
            }
            
            if (tmpStr.startsWith(TrapReceivedParser.GenericId))
            {
                wrkStr = tmpStr.substring(TrapReceivedParser.GenericId.length());
                trapInfo.setTrapGenericId(wrkStr);
	        	
                continue;
            }

            if (tmpStr.startsWith(TrapReceivedParser.SpecificId))
            {
                wrkStr = tmpStr.substring(TrapReceivedParser.SpecificId.length());
                trapInfo.setTrapSpecificId(wrkStr);
	        	
                continue;
            }
			
            if (tmpStr.startsWith(TrapReceivedParser.Community))
            {
                wrkStr = tmpStr.substring(TrapReceivedParser.Community.length());
                trapInfo.setTrapCommunity(wrkStr);
	        	
                continue;
            }
			
            if (tmpStr.startsWith(TrapReceivedParser.Time))
            {
                wrkStr = tmpStr.substring(TrapReceivedParser.Time.length());
                trapInfo.setTrapTime(wrkStr);

                continue;
            }

            // check for the varbinds. We need to parse 3 types of varbind tokens:
            // VTypen, VNamen and VValuen, where n is the current varbind number.
            // wrkVType, wrkVName and wrkVValue hold the prefixes to compare against.
            // nCurrVarbindNbr is incremented only after the value because it is the
            // last token that has to be read for any given variable.
            wrkVType = TrapReceivedParser.VType + nCurrVarbindNbr + "=";

            if (tmpStr.startsWith(wrkVType))
            {
                wrkVarbindType = tmpStr.substring(wrkVType.length());
                trapInfo.setTrapVarbindType (wrkVarbindType, nVarbindIndex);
				
                // get out of this link in the chain since no need to keep checking
                continue;
            } 

            wrkVName = TrapReceivedParser.VName + nCurrVarbindNbr + "=";

            if (tmpStr.startsWith(wrkVName))
            {
                wrkVarbindName = tmpStr.substring(wrkVName.length());
                trapInfo.setTrapVarbindName (wrkVarbindName, nVarbindIndex);
				
                // get out of this link in the chain since no need to keep checking
                continue;
            } 
			
            wrkVValue = TrapReceivedParser.VValue + nCurrVarbindNbr + "=";
	    
            if (tmpStr.startsWith(wrkVValue))
            {
                wrkVarbindValue = tmpStr.substring(wrkVValue.length());

                if (wrkVarbindType.startsWith("ASN_OCTETSTRING"))
                {
                    // Nimbus agent encodes unprintable characters,
                    //   check for Nulls and then decode.
                    String decodedStr = decode(wrkVarbindValue);

                    int nIndex = decodedStr.indexOf((char)0);

                    if (nIndex == -1)
  		                wrkVarbindValue = decodedStr;
                }

                trapInfo.setTrapVarbindValue(wrkVarbindValue, nVarbindIndex);
                    	
                // Make sure to increment both the index to the varbind list
                // as well as the Current Varbind Number pointer.
                nVarbindIndex += 1;

                // This is needed since we use this to help name the entries
                // as we pull them out.
                nCurrVarbindNbr += 1;
            }
        }

        // Set the number of varbinds
        trapInfo.setTrapVarbindCount (nVarbindIndex);

        if (trapInfo.getTrapEnterprise() == null)
        {
            DebugOutput.log(SnmpDebugLevel,
							5,
							"Invalid trap data received " + trapData);

            if((badErrorCount%1000)==0)
            {
                ErrorLogger.logError("SNMP_TRAP", "Error processing traps, likely the SNMP Trap service is not running or installed " + trapData);
            }

            badErrorCount++;
 
            return false;
        }

        bSuccess = CheckForCompaqDMIIndicationTraps();
        
		if (DebugOutput.debugEnabled)
		{
			// Print trap information.
			DebugOutput.log(SnmpDebugLevel,
							5,
							"Trap received From: " + trapInfo.getTrapAddress() +
							" Enterprise: " + trapInfo.getTrapEnterprise() +
							" Generic ID " + trapInfo.getTrapGenericId() +
							" Specific ID " + trapInfo.getTrapSpecificId());
			DebugOutput.log(SnmpDebugLevel,
							15,
							"              Time: " + trapInfo.getTrapTime() +
							" Community " + trapInfo.getTrapCommunity() +
							" Number Varbinds " + trapInfo.getTrapVarbindCount());
			
		
			for (int i=0; i< trapInfo.getTrapVarbindCount(); i++)
			{
				try 
				{
					DebugOutput.log(SnmpDebugLevel,
									25,
									"          Varbind : " + i +
									" Name: " + trapInfo.getTrapVarbindName(i) +
									" Type " + trapInfo.getTrapVarbindType(i) +
									" Val " + trapInfo.getTrapVarbindValue(i));
				}
				catch (Exception ex)
				{
					// skip varbinds that cannot be read
				}
			}
		}

        return bSuccess;
    }

    public boolean CheckForCompaqDMIIndicationTraps()
    {
	String stringDmiCB;
	boolean bSuccess = true;
           int nSpecificId;

        if ((trapInfo.getTrapGenericId()).equalsIgnoreCase("6"))
        {
            if ((trapInfo.getTrapEnterprise()).equalsIgnoreCase("1.3.6.1.4.1.232"))
            {
                nSpecificId = Integer.decode(trapInfo.getTrapSpecificId()).intValue();

                if ((nSpecificId >= 150001) && (nSpecificId <= 150006))
                {
                    stringDmiCB = GlobalSettings.getProperty("dmi_register_for_indications", "checked");

                    if (stringDmiCB.equalsIgnoreCase("checked"))
                    {
                        // do this so that trap receivers see these like the OS format
                        trapInfo.setTrapAddress (trapInfo.getTrapVarbindValue(1));
                    }
                    else
                    {
                        bSuccess = false;
                    }
                }
            }
        }

        return bSuccess;
    }

    public void destroy()
    {
    }

    public String ComponentName()
    {
        return "TrapReceivedParser";
    }




    /**
     * Standard method.
     * Calls super method to initialize the component.
     */
    public void start ()
    {
        super.start();
    }

    /**
     * Standard method.
     * Calls super method to dereference the component thread and clears out the
     * component's trap data.
     */
    public void stop()
    {
        super.stop();
        this.trapInfo = null;
        this.trapData = null;
    }
    
}
