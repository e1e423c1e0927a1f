/*
 * Identifies an HP-UX node from its SNMP system description and writes the OS vendor, type, name,
 * version and description plus a Workstation or Server entry into the shared identification state.
 * After checking the global SNMP setting, the working address and detected SNMP support, it reads
 * the value at OID 1.3.6.1.2.1.1.1.0. It ignores any node whose value does not begin with HP-UX
 * (in any case) and splits the value on spaces, needing at least five tokens. The third, fourth
 * and fifth tokens supply the version, patch and model.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.SnmpHelperMethods;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;

import java.util.StringTokenizer;

public class HPUXSnmpIdentifier extends BaseIdentifier
{
    /**
      * Identify the node object for HPUX using SNMP. Do nothing if device 
      * is not supported through
      * snmp or nodes workingAddress is not set.
      * if the node is not hp-ux do nothing.
      * @param deviceObject node to be identified
      * @param stateObject  object to collect state information during 
      *                     various identification steps
      */
    public void  identifyNode(MxNode deviceObject,
                              DeviceIdentificationData stateObject)
    {
        String deviceTypeStr;
        String hpUxDescStr = "";

        deviceTypeStr = null;

        dbgIdStr = "ID#" + myThreadIdentifier + " " +
                           deviceObject.getDeviceName();

        // Created from the node before the guard checks and used for the single MIB read below.
        SnmpRequest snmpReq = new SnmpRequest(deviceObject);

        myDebug.log(10,"IN The HPUX IDENTIFICATION...." +
                    dbgIdStr);
        String snmpEnabled = GlobalSettings.getProperty("snmp_check_state", "checked");
        if (!snmpEnabled.equals ("checked"))
        {
            DebugOutput.log(IdentificationComponent.identificationDebug,
                            20,
                            "hpux SNMP Device Identification skipped " +
                             "(SNMP DISABLED GLOBALLY) on " +
                             dbgIdStr);
            return;
        }

        String workingAddress = deviceObject.getWorkingAddress();
        // Only the working address is checked here; the IP address count is not checked, unlike in
        // the DMI identifiers.
        if(workingAddress == null)
        {
        myDebug.log(10,
            "HPUX IDentification : Working Address is null for device : " + dbgIdStr);

            return;
        }

        if(!(deviceObject.getIsProtocolSupported(
                              MgmtProtoType_t.SNMP_PROTO)))
        {
            DebugOutput.log(IdentificationComponent.identificationDebug,
                            20,
                            "SNMP hpux Device Identification skiped snmp not " +
                             "detected on "+
                             dbgIdStr);

            return;
        }

        snmpReq.clearSnmpReqInfo();

        // sysDescr
        hpUxDescStr = SnmpHelperMethods.getStringValueFromMib("1.3.6.1.2.1.1.1.0", 
                          deviceObject, snmpReq, false);

	// A null value ends identification without a log entry, and so does any value that does not
	// start with HP-UX once upper-cased.
	if(hpUxDescStr == null)
        {
	   return;
        }

        if ((!(hpUxDescStr.toUpperCase()).startsWith("HP-UX")))
        {
            return;
        }

        myDebug.log(10,
        "looks like a hpux device "+ hpUxDescStr);


	// Splits on spaces only. For "HP-UX host1 B.11.11 U 9000/785 ...", the first two tokens are
	// dropped, sysVer is "B.11.11", sysPatch is "U" and sysModel is "9000/785". Fewer than five
	// tokens ends the step with nothing written.
	StringTokenizer strtok = new StringTokenizer(hpUxDescStr," ");
        
	
	// Skip the system name and the kernel tokens
	if(strtok.hasMoreTokens() == false)
	{
        	myDebug.log(10,
	        "Did no process HPUX description string, not enough info");
		return;
	}
	strtok.nextToken();

	if(strtok.hasMoreTokens() == false)
	{
        	myDebug.log(10,
	        "Did no process HPUX description string, not enough info");
		return;
	}
	strtok.nextToken();
	if(strtok.hasMoreTokens() == false)
	{
        	myDebug.log(10,
	          "Did no process HPUX description string, not enough info");
		return;
	}
	String sysVer = strtok.nextToken();
	if(strtok.hasMoreTokens() == false)
	{
        	myDebug.log(10,
	          "Did no process HPUX description string, not enough info");
		return;
	}
	String sysPatch = strtok.nextToken();
	if(strtok.hasMoreTokens() == false)
	{
        	myDebug.log(10,
        	"Did no process HPUX description string, not enough info");
		return;
	}
	String sysModel = strtok.nextToken();

        String sysType = "Server";

        // A model containing "9000/7" anywhere, not only at the start, is a Workstation, so
        // "9000/785" gives Workstation.
        if((sysModel != null)&&(sysModel.indexOf("9000/7")!= -1))
        {
            sysType = "Workstation";
        }
        stateObject.setOSVendor("HP");
        stateObject.setOSType("HPUX");
        stateObject.setOSName("HP-UX");
        // The first two characters are dropped whatever they are, so "B.11.11" is stored as
        // "11.11", while a version of two characters or fewer is stored unchanged.
        if(sysVer.length() > 2)
        {
            stateObject.setOSVersion(sysVer.substring(2));
        }
        else
        {
            stateObject.setOSVersion(sysVer);
        }
        // The description keeps the untrimmed version and the patch token, as in "HP-UX B.11.11
        // U". These setters overwrite earlier values, unlike the DMI identifier used on a Windows
        // CMS.
        stateObject.setOSDescription("HP-UX "+sysVer+" "+ sysPatch);
        stateObject.addIdStateInfo(sysType, null, sysModel,
                    50);
        myDebug.log(10,"HPUX SNMP ID done, have systype of "+
                      sysType + " model= " + sysModel);
    }        //identifyNode

}          //end of class HPUXSnmpIdentifier
