package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.protocol.snmp.SnmpHelperMethods;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.identification.systypmgr.SNMPRule;
import com.hp.mx.core.tools.identification.systypmgr.STMUtil;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.enum_.MxEnum;

import java.util.List;
import java.util.ListIterator;

/**
 * This class will look at SNMP info to try to identify the node via the SnmpDeviceIdentifyTable.
 */
public class SnmpSTMIdentifier extends BaseIdentifier
{
    private String timeout;
    private String numberOfRetries;
    /**
     * Starts as the error marker and stays so unless some other code assigns it.
     */
    private String cpqMibStatusArray = SNMP_ERROR_STRING;
    public String identifier = "";

    public static String SNMP_ERROR_STRING = "ERROR";
    
    private DeviceIdentificationData idInfo;
    /**
     * Shared by all instances.
     */
    private static Object lockUrlObj = new Object();
    
    public static final String UNKNOWN_SNMP_DEVICE = "(Unknown SNMP Device)";
    
    /**
     * Nothing
     */
    public SnmpSTMIdentifier() 
    {
    }
    
    /**
     * SnmpSTMIdentifier
     */
    public SnmpSTMIdentifier (String id)
    {
        identifier = id;
    }
    
	public void identifyNode(MxNode deviceObject, DeviceIdentificationData stateObject) 
	{
        int hpNetServerModelId = -1;
        String hpNetServerModelName = "";
        String deviceTypeStr = null;
		dbgIdStr = "ID#" + myThreadIdentifier + " " + deviceObject.getDeviceName();
        
        // The SNMP OID from a device
        String theSysOid = null;

        boolean exactMatch = false;

        // check global snmp settings.
        String tmpVal = GlobalSettings.getProperty( "snmp_check_state", "checked");
        if (!tmpVal.equals("checked")) 
        {
            myDebug.log(20, "SNMP STM Device Identification skiped (SNMP DISABLED GLOBALLY) on " + dbgIdStr);
            return;                 
        }
        // Lets check to make sure we have an ip address.
        String workingAddress = deviceObject.getWorkingAddress();
        if (workingAddress == null)
        {
            myDebug.log(20, "SNMP STM Device Identification skiped no address for " + dbgIdStr);
            return;
        }
        
            // Depends on SnmpProtocolIdentifier having run first; without the SNMP flag no
            // identification is attempted.
            if (!deviceObject.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO))
            {
                DebugOutput.log(IdentificationComponent.identificationDebug, 20, "SNMP STM Device Identification skiped snmp not detected on " + dbgIdStr);
                return;
            }

            //Get and save a serial number, if standard mibs provide it
            getGenericSerialNumber(deviceObject, stateObject);
            
            SnmpRequest snmpReq = new SnmpRequest(deviceObject);
            // Ensures the request carries no OIDs left over from an earlier use before sysObjectID
            // is set.
            snmpReq.clearSnmpReqInfo();
                
        // Lets Identify the Device by its SNMP sysOid.
    	DebugOutput.log(IdentificationComponent.identificationDebug, 15, "Starting SNMP STM Device Identification on " + dbgIdStr);        	

        // these variables manage the information we received
        String productType = "Unmanaged";
        String productModel = "";
        
            snmpReq.setAsn1Numbers("1.3.6.1.2.1.1.2.0[1]");
            snmpReq.SnmpGet();
            SnmpResponse curResp = snmpReq.getResponseVarbinds();
            
            // if the SNMP response was empty ignore this
            SnmpResponseVarBind vb = curResp.findById(1);
            // Returns with no state info added, unlike the no-rule case below, which still records
            // an unknown device.
            if ( (vb == null) || (vb.isError())) 
            {
				// no usable sysObjectID response
                return;
            }

    		theSysOid = vb.getOidValue();

    		// Run identification from the OID only
    		int confLevel = 0;
    		SNMPRule rule = null;
    		try
    		{
        		// Any failure while matching, including SNMP errors from the extra MIB checks, is
        		// treated as no rule.
        		rule = findSysTypMgrRule(snmpReq, theSysOid);
    		}
    		catch (Exception ex)
    		{
    			// could not read this exceptions so just ignore it!
    			rule = null;
    			myDebug.log(20, "STM exception; sysoid="+theSysOid);
    			myDebug.exception(ex);
    		
    		}
            if (null == rule)
            {
                if (productType.equals("Unmanaged"))
                {
					// productType is always "Unmanaged" here, so a device without a rule is
					// recorded as "Unknown" with the fixed unknown model name and confidence 0.
					productType = "Unknown";
                }
                productModel = UNKNOWN_SNMP_DEVICE;

                stateObject.addIdStateInfo(productType, null, productModel, confLevel);
                return;
            }
			
            myDebug.log(20, "Found a System Type Manager rule match!; productModel="+ rule.getDevName());

            //get the url_string and url_description from the rule
            String stm_url = rule.getUrl();
            String stm_url_desc = rule.getUrl_desc();
            try {
				// add the URL if there is one, and REPLACE it in case the description changed
				STMUtil.addUrl(deviceObject, stm_url, stm_url_desc);
			} catch (Exception e) {
				myDebug.exception(e);
				myDebug.log(15, "could not add stm url");
			}

            
            // check the rule and put the OS info
            if (3 == rule.getSysOIDRule()) {
        		// sysOID rule 3 carries OS data; an override flag of "Y" gives confidence 100,
        		// otherwise 50, and all other rules give 25.
        		if ( rule.getOverride_flag().equalsIgnoreCase("Y") ) {
        			// OS Override
        			confLevel = 100;
        		} else
        			confLevel = 50;
        			
        		// we only want to set the OS of this is not set already
        		if ( (stateObject.getOSType() == null) || (stateObject.getOSType().length() == 0) ) {
                    // change HPUX by HP-UX 
                    if((rule.getOSName() != null) && rule.getOSName().equals("HPUX")) {
                      // The OS name is normalized to "HP-UX", while the OS type keeps the raw rule
                      // value "HPUX".
                      stateObject.setOSName("HP-UX");
                    } else {
                        stateObject.setOSName(rule.getOSName());        		        
                    }
            		stateObject.setOSType(rule.getOSName());
            		stateObject.setOSVendor(rule.getOSVendor());
        		}
    		} else {
        		confLevel = 25;
    		}
            
            // put the information that we have for these systems
            MxEnum curEnum = null;
            try
            {
                curEnum = NodeTypeMapper.getDefaultMapper().getByOrdinal(rule.getDevType());
    			// A bad device type ordinal falls back to "Unmanaged" but still records the rule's
    			// model; a bad sub type just leaves it null.
    			productType = curEnum.toString();
            }
            catch (Exception ex1)
            {
				productType = "Unmanaged";
    			myDebug.log(20, "Bad pdct type from STM; sysoid="+theSysOid);
    			myDebug.exception(ex1);
            }
            
            String productSubType = null;
            try
            {
				curEnum = NodeSubTypeMapper.getDefaultMapper().getByOrdinal(rule.getDevSubType());
    			productSubType = curEnum.toString();
            }
            catch (Exception ex2)
            {
        		productSubType = null;
    			myDebug.log(20, "Bad pdct sub type from STM; sysoid="+theSysOid);
    			myDebug.exception(ex2);
            }
			productModel = rule.getDevName();

            // add this state information to the overall state information
            stateObject.addIdStateInfo(productType, productSubType, productModel, confLevel);
            return;
	}

	private void getGenericSerialNumber(MxNode deviceObject,
			DeviceIdentificationData stateObject) {
		String serNum;
		//Don't do anything if Serial Number already exists
		if ((stateObject.getSerialNumber() != null) && (stateObject.getSerialNumber().length() > 0) ) {
			return;
		}
		SnmpRequest snmpReq = new SnmpRequest(deviceObject);
		
		// try to get the Serial Number
		serNum = SnmpHelperMethods.getStringValueFromMib ("1.3.6.1.2.1.43.5.1.1.17.1[1]", deviceObject, snmpReq);
		if (serNum != null) {
			stateObject.setSerialNumber(serNum);
			return;
		}
		
		// fall back to a second MIB
        serNum = SnmpHelperMethods.getStringValueFromMib ("1.3.6.1.4.1.1588.2.1.1.1.1.10.0[1]", deviceObject, snmpReq);
        if (serNum != null) {
			stateObject.setSerialNumber(serNum);
			return;
		}
        return;
	}

    /**
     * This will go through the list of SNMP OIDs and find the best-priority match, if any.
     * @return
     *      Sys Typ Mgr rule that matched the OID
     */
    private SNMPRule findSysTypMgrRule(SnmpRequest snmpReq, String theSysOid) 
    {
        // Default priority to something that Rules should not have.
        int bestPriority = 9999;

		if (myDebug.check(10)) myDebug.log(10, "Checking device Snmp STM ID table: OID = " + theSysOid);
		
		SNMPRule theRule = null;
        boolean sts = true;
        List match_rules;
        List startsWith_rules;
        SNMPRule   rule;
        int       rulePriority;

        // The first queries are for exact OID string matches
        match_rules = SnmpDeviceIdentifyTable.getRulesForMatch(theSysOid);

		// if there are no db rules for an exact match, then move on to "starts with"
        if (null != match_rules)
        {
            ListIterator match_li = match_rules.listIterator();

            // go through the exact match rules
            while (match_li.hasNext())
            {
                rule = (SNMPRule) match_li.next();
                rulePriority = rule.getRulePriority();

                // An empty extra OID means the sysOID match alone is enough; otherwise the device
                // is queried and the value must pass the compare rule.
                if (0 == rule.getOid().length())
                {
                    // for exact matches that have no EXTRA MIB check, we don't need to execute queries
                    if (rulePriority < bestPriority)
                    {
                        theRule = rule;
                        bestPriority = rulePriority;
                    }
                }
                else
                {
                    sts = checkMibOidMatch(snmpReq, rule.getOid(), rule.getOidVal(), rule.getDataType(), rule.getCompareRule());
                    
                    // Ties keep the earlier rule, since only a strictly lower priority replaces
                    // it.
                    if (sts && (rulePriority < bestPriority))
                    {
                        theRule = rule;
                        bestPriority = rulePriority;
                    }
                }
            }

            // we found a rule that matched as an  exact match
            if (null != theRule)
                return theRule;
        }

        // OK, now it's time to look at "startsWith"
        String sOID = theSysOid + ".";
        
        // oid is <digit>.<digit>...   Note: subdividing must end with a "."
        while (-1 != sOID.indexOf("."))
        {
            // Slice off the last segment
            sOID = sOID.substring(0, sOID.lastIndexOf("."));
        
            // The longest prefix that yields a match wins, even if a shorter prefix has a lower
            // priority rule.
            startsWith_rules = SnmpDeviceIdentifyTable.getRulesForStartsWith(sOID);

            if (null == startsWith_rules)
                continue;
            
            ListIterator startsWith_li = startsWith_rules.listIterator();

            while (startsWith_li.hasNext())
            {
                rule = (SNMPRule) startsWith_li.next();
                rulePriority = rule.getRulePriority();

                if (0 == rule.getOid().length())
                {
                    // for startsWith matches that have no EXTRA MIB check, we don't need to execute queries
                    if (rulePriority < bestPriority)
                    {
                        theRule = rule;
                        bestPriority = rulePriority;
                    }
                }
                else
                {
                    sts = checkMibOidMatch(snmpReq, rule.getOid(), rule.getOidVal(), rule.getDataType(), rule.getCompareRule());

                    if (sts && (rulePriority < bestPriority))
                    {
                        theRule = rule;
                        bestPriority = rulePriority;
                    }
                }
            }

            // we found a rule that matched as an startsWith match
            if (null != theRule)
                return theRule;
        }

        return theRule;
    }
    
    /**
     * Queries the given MIB OID on the device and compares its value with the
     * expected value using the given compare rule.
     */
    private boolean checkMibOidMatch(SnmpRequest snmpReq, String mibOID, String oidVal, int oidDataType, int compareRule)
    {
        // ensure that this id ends with zero
        if (!mibOID.endsWith(".0"))
        {
            // A scalar instance suffix is forced, so "1.3.6.1.2.1.1.1" is queried as
            // "1.3.6.1.2.1.1.1.0".
            mibOID = mibOID + ".0";
        }

        // for this MIB find the value of the device SNMP instance
        snmpReq.setAsn1Numbers(mibOID);
        snmpReq.SnmpGet();
        SnmpResponse curResp = snmpReq.getResponseVarbinds();

        // see if we got a "no errors" on the oid's value
        SnmpResponseVarBind vb = curResp.findResponse(mibOID);

        // check for a response
        if ((vb == null) || (vb.isError()))
        {
            return false;
        }

		String valueStr = "Value=";
		int indentOffset = valueStr.length();

    	String mibValue = "";
        // Type 6 is read as an OID string and 64 as an IP address; all other types are compared as
        // plain strings.
        switch (vb.getIntType())
        {
            case 6:
            	mibValue = vb.getOidValue();
            	break;
            	
            case 64:
            	mibValue = vb.getIPAddrValue();
            	break;
            	
            // by default I want to open the returned data as string
            default:
            	mibValue = vb.getValue();
        }
         
        if (myDebug.check(20)) myDebug.log(20, "SNMP ID " + dbgIdStr + " Returned value is " + mibValue);

        // Compare rules: 1 starts with, 2 contains, 3 equals, 4 ends with, 5 always matches once
        // the device answers; any other value never matches.
        if((1 == compareRule) && mibValue.startsWith(oidVal)) // StartsWith
        {
            return true;
        } 
        else if((2 == compareRule) && (-1 != mibValue.indexOf(oidVal))) // contains
        {
            return true;
        }
        else if((3 == compareRule) && mibValue.equals(oidVal)) // matches
        {
            return true;
        }
        else if((4 == compareRule) && mibValue.endsWith(oidVal)) // Ends With
        {
            return true;
        }
        else if((5 == compareRule)) // Always add
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
