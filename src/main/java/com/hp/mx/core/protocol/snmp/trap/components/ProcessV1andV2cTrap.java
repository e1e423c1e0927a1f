package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.netaphor.snmp.PDU;
import com.netaphor.snmp.TrapPDU;
import com.netaphor.snmp.VariableBinding;

/**
 * This class is used in order to convert an SNMP v1 or v2c trap into something that coreo can handle.
 * 
 */
public class ProcessV1andV2cTrap {

	
	  /**
     * DebugSubsystem
     */
    private static DebugSubsystem snmpTrapDebug = null;
    
    static {
        // Initialize debug subsystem
        snmpTrapDebug = DebugOutput.getDebugSubsystem("SNMPTraps");
    }
	
	public ProcessV1andV2cTrap()
	{
	}
	
	/**
	 * Takes a TrapPDU and Community string for an SNMP v1 trap and converts it into a 
	 * trap string that coreo can process.
	 * @param trapPdu the trap PDU
	 * @param community the community read from the trap
	 * @return trap formatted so it can be processed by coreo, or null on error
	 */
	public String convertV1ToNimbus(TrapPDU trapPdu, String community) {
		String response = null;
		String tmpString = null;
		int i = 0, j = 0, k = 0;
		String s;
		String st;
		VariableBinding[] vbs = trapPdu.getVariableBindingList();

		
		try {
			// The output is newline-separated Key=value lines in a fixed order, starting with
			// Enterprise.
			response = "Enterprise=" + trapPdu.getEnterprise().toString() + "\n";

			tmpString = trapPdu.getPeerAddress().toString();
			k = tmpString.indexOf(":");
			if (k != -1)
				 tmpString = tmpString.substring(0,k);
			response += "Address=" + tmpString + "\n";
			
			//on Windows the stack address comes from the responding target,
			//elsewhere from the agent address
			if (MxCMS.isWindows()) {
				tmpString = trapPdu.getRespondingTarget().getAddress().toString();
			} else {
				tmpString = trapPdu.getAgentAddress().toString();
			}
			k = tmpString.indexOf(":");
			if (k != -1)
				 tmpString = tmpString.substring(0,k);
				DebugOutput.log(snmpTrapDebug, 5, "ProcessV1andV2cTrap Stack address = " + tmpString);			
			response += "StackAddress=" + tmpString + "\n";
			
			response += "GenericId=" + trapPdu.getGenericTrapType().toString() + "\n";
			response += "SpecificId=" + trapPdu.getSpecificTrapType().toString() + "\n";

			long l = trapPdu.getTimestamp().getValue();
			s = Long.toString(l);
			// The timestamp is left-padded to 8 digits, so 1234 becomes "00001234"; longer values
			// are kept whole.
			j = 8;
			//get length of s, pad st with zeros to make length j, then append s
			int ic = s.length();
			st = new String();
			for (i=0; i < (j - ic);i++)
		 	st = st + "0";
			st = st + s;
			response += "Time=" + st + "\n";
			response += "Community=" + community + "\n";

			// Varbind fields are numbered from 1, e.g. VType1, VName1, VValue1 for the first
			// binding.
			for (i = 0; i < vbs.length; i++) {
				TrapVbSyntax syn = new TrapVbSyntax(vbs[i]);
				response += "VType" + new Integer(i+1).toString() + "=";

				response += "ASN_";
				response += syn.getType() + "\n";

				response += "VName" + new Integer(i+1).toString() + "=";

				tmpString = vbs[i].getOid().toString();
				response += tmpString + "\n";
				
				response += "VValue" + new Integer(i+1).toString() + "=";

				tmpString = syn.getValue();
				response += tmpString + "\n";
				
			}
		} catch (Exception e) {
			// Any failure, including a null address or timestamp, discards the whole partial
			// string.
			response = null;
		}
		return response;
	}

	/**
	 * Takes a PDU and Community string for an SNMP v2c trap and converts it into a 
	 * trap string that coreo can process.
	 * @param pdu the trap PDU
	 * @param community the community read from the trap
	 * @return trap formatted so it can be processed by coreo, or null on error
	 */
	public String convertV2ToNimbus(PDU pdu, String community) {
		String response = null, tmpString = null, 
				enterprise = "Enterprise=", 
				peerAddress = null, stackAddress = null, genericId = null, 
				specificId = "SpecificId=",
				timeTicks = null, trapOID = null;
		int i = 0, k = 0;

		try {
			VariableBinding[] vbs = pdu.getVariableBindingList();
			tmpString = pdu.getPeerAddress().toString();
			k = tmpString.indexOf(":");
			if (k != -1)
				 tmpString = tmpString.substring(0,k);
			peerAddress = "Address=" + tmpString + "\n";

			tmpString = pdu.getRespondingTarget().getAddress().toString();
			k = tmpString.indexOf(":");
			if (k != -1)
				 tmpString = tmpString.substring(0,k);
			stackAddress = "StackAddress=" + tmpString + "\n";
			
			// Every v2c trap is reported as generic type 6, with the specific id taken from the
			// trap OID.
			genericId = "GenericId=6\n";

			for (i = 0; i < vbs.length; i++) {
				TrapVbSyntax syn = new TrapVbSyntax(vbs[i]);

				// In a v2c trap the first two varbinds carry the uptime and the trap OID; they
				// become Time and the ids, not VType fields.
				if (i == 0) {
					timeTicks = "Time=" +  syn.getValue() + "\n";
				} else if (i == 1) {
					trapOID = vbs[i].getVariable().toString();
					k = trapOID.lastIndexOf(".");
					specificId += trapOID.substring(k + 1) + "\n";
					// The cut ends at k - 2, so the ".0" before the specific id is dropped. For
					// example, "1.3.6.1.4.1.232.0.22013" gives SpecificId 22013 and Enterprise
					// "1.3.6.1.4.1.232".
					enterprise += trapOID.substring(0,k - 2) + "\n";
					// The response is only created once the second varbind is reached; with fewer
					// than two varbinds the method returns null.
					response =  enterprise + peerAddress + stackAddress + genericId + specificId + timeTicks
							+ "Community=" + community + "\n";
				} else {
					// The numbering starts at 1 from the third varbind (i - 1), matching the v1
					// layout.
					response += "VType" + new Integer(i-1).toString() + "=";	
					response += "ASN_";
					response += syn.getType() + "\n";
					response += "VName" + new Integer(i-1).toString() + "=";

					tmpString = vbs[i].getOid().toString();
					response += tmpString + "\n";

					response += "VValue" + new Integer(i-1).toString() + "=";

					tmpString = syn.getValue();
					response += tmpString + "\n";
					
				}
			}
		} catch (Exception e) {
			response = null;
		}
		return response;
	}
}
