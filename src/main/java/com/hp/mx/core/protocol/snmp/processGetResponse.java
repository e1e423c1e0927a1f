/*
 * Builds the text reply for an SNMP get, one entry per variable binding. Each entry is an OID with
 * an optional alias, then a type with its length in brackets, then a value line. SyntaxToString
 * supplies the type, length and value, while the PDU error status decides the value for bindings
 * typed E5. A null PDU yields a single error entry for the first requested OID.
 */
package com.hp.mx.core.protocol.snmp;

import com.netaphor.snmp.PDU;
import com.netaphor.snmp.VariableBinding;

public class processGetResponse
{

	private static final String syntaxErrorCode ="E5";
	private static final String errorText ="ERROR";

	public processGetResponse()
	{
	}
	
	/**
	 * Aliases are taken from oidVect by the binding's position, so oidVect must list entries in
	 * the same order as the PDU's bindings. A typical entry is 1.3.6[name]=INTEGER[8] followed by
	 * value=0000002A.
	 */
	public String process(PDU pdu , NimbusAsn1ToCyber oidVect)
	{
		StringBuffer responseString = new StringBuffer();
		String value =new String();
		String oidString = new String();
		String tmpString = new String();
		if(pdu == null)
		{
			return errorResponse(oidVect);
		}
		VariableBinding[] vbs  = pdu.getVariableBindingList();
		for(int i =0 ; i< vbs.length; i++)
		{
			oidString = vbs[i].getOid().toString();
			responseString.append(oidString);
			if(oidVect.getID(i) != null)
			{
				responseString.append("[");
				responseString.append(oidVect.getID(i));
				responseString.append("]");
			}
			responseString.append("=");
			SyntaxToString syn = new SyntaxToString(vbs[i]);
			tmpString = syn.getType();
			responseString.append(tmpString);
			responseString.append("[");
			// For E5 types, error status 1, 2 or 5 gives ERROR followed by the status text, status
			// 0 keeps SyntaxToString's value, and any other status gives ERROR1802. The bracketed
			// length is the character count of whichever value was chosen.
			if(tmpString.equalsIgnoreCase(processGetResponse.syntaxErrorCode))
			{
				if((pdu.getErrorStatus().getValue()) == 5 ||
				   (pdu.getErrorStatus().getValue()) == 2 ||
				   (pdu.getErrorStatus().getValue()) == 1)
				{
					value = processGetResponse.errorText + pdu.getErrorStatus().toString();
				}
				else if((pdu.getErrorStatus().getValue()) == 0)
				{	
					value = syn.getValue();
				}
				else value = "ERROR1802";
				responseString.append(new Integer(value.length()).toString());
				responseString.append("]\n");
				responseString.append("value=");
				responseString.append(value);
				responseString.append("\n");
			}
			else
			{
				responseString.append(syn.getLength());
				responseString.append("]\n");
				responseString.append("value=");
				responseString.append(syn.getValue());	
				responseString.append("\n");
			}
		}
		return responseString.toString();
	}
	
	/**
	 * Reports only entry 0 of oidVect, with type E5, length 9 and value ERROR1802.
	 */
	private String errorResponse(NimbusAsn1ToCyber oidVect)
	{
		String oidString,response;
		String value;

		response = new String();
		oidString = oidVect.getOID(0);
		response +=oidString;

		if(oidVect.getID(0) != null)
		{
			response +="[";
			response +=oidVect.getID(0);  //write alias if available
			response +="]";
		}					
		response +="=";
		response +=processGetResponse.syntaxErrorCode;
		response +="[";
		value = "ERROR1802";
		response +=new Integer(value.length()).toString();
		response +="]\n";
		response +="value=";
		response +=value;
		response += "\n";
		return response;
		
	}
	
}
