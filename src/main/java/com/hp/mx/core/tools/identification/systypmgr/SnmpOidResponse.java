package com.hp.mx.core.tools.identification.systypmgr;

import com.hp.mx.core.protocol.snmp.SnmpRequest;

import java.util.StringTokenizer;

/**
 * Result of an SNMP get for a single oid: the response type and its value.
 */
public class SnmpOidResponse {
	
	// OID Response members
	private String type  = "";
	private String value = "";
	
	protected SnmpOidResponse() {
		
	}
	
	/**
	 * Sends snmp request for oid and returns a response for that oid from the SNMP agent on ipAddress.
	 * 
	 * @param oid - requested oid
	 * @param ipAddress - ip address of node to request oid's
	 * @param snmpCommunity - SNMP community name
	 * @return -SnmpOidResponse contains the following member variables:
	 *          type
	 *          value
	 */
	public static SnmpOidResponse getOidResponse(String oid, String ipAddress, String snmpCommunity) {
	    	    	
	    SnmpOidResponse qret = new SnmpOidResponse();
	    
	    // inits
	    String t1           = null;
	    String myId         = null;
	    String myIdLen      = null;
	    String myTypeZ      = null;
	    String myTypeLen    = null;
	    
	    // set up the returned values
	    String tmpOid = "";
	    String tmpType = "";
	    
	    SnmpRequest snmpReq = new SnmpRequest();
	    snmpReq.setCommunityName(snmpCommunity);
	    // The timeout and retry count are passed as strings.
	    snmpReq.setTimeout("5");
	    snmpReq.setNumberOfRetries("1");
	    snmpReq.setAsn1Numbers(oid + ".0");
	    snmpReq.setDeviceAddress(ipAddress);
	    snmpReq.SnmpGet();
	    	    
	   // Response example:
	   // 1.3.6.1.2.1.1.5 = STRING[ 3 ] = foo
	   // 
	   // Basic structure 
	   // oid = type[ length ] = value
	  	     
	    /******************************************************************************************
	     * Process the oid response
	     * 
	     * There are two general kinds of responses:
	     *   for non-"object identifier" the response will be in the form of value = type/length literal data
	     *   for "object identifer" the response will be in the form of hex data to be decoded as numeric text
	     * The corral here is for the "object identifer" type response.      
	     ******************************************************************************************/
	    
	    StringTokenizer st = new StringTokenizer(snmpReq.getResponseBuffer(), "=\n");

		// Every early return yields an object whose type and value are both "".
		if (!st.hasMoreTokens()) {
			return qret; 
		}
		// The buffer is split on both '=' and newline. For "1.3.6.1.2.1.1.5 = STRING[ 3 ] = foo"
		// the tokens are "1.3.6.1.2.1.1.5 ", " STRING[ 3 ] " and " foo".
		t1 = st.nextToken();   // oid or oid/len
		tmpOid = t1;
		if (!st.hasMoreTokens()) {
			return qret;
		}
		t1 = st.nextToken();
		tmpType = t1;
		
		// process the oid and id tokens
		StringTokenizer st2 = new StringTokenizer(tmpOid, "[]");
        if (!st2.hasMoreTokens()) {
        	return qret;
        }
        myId = st2.nextToken();
        String wTmp = "";
        if (!st2.hasMoreTokens()) {
        	wTmp = null;
        }
        else {
        	wTmp = st2.nextToken();
        }
            
        myIdLen = wTmp;	  
	    st2    = null;
	       
	    // process the "myType" portion of the token 
	    StringTokenizer myTypeTokenizer = new StringTokenizer(tmpType, "[]");
	    if (!myTypeTokenizer.hasMoreTokens()) {
	        return qret;
	    }
	    myTypeZ = myTypeTokenizer.nextToken();   // type
	    // This assumes the type token holds a bracketed length; a type with no brackets throws
	    // NoSuchElementException.
	    myTypeLen = myTypeTokenizer.nextToken(); // length
	    
	       
	    // Use the next token as a value if len is greater than zero.
	    // if len is 0 then force value to an empty string. 
	    if( !st.hasMoreTokens()) {
	        return qret;
	    }
	    // skip the token that precedes the value
	    t1 = st.nextToken();

	    // The length token keeps its surrounding spaces, e.g. " 3 ", so it equals "0" only when
	    // the brackets enclose no padding.
	    if(myTypeLen.equals("0")) {
	        t1 = "";
	    }
	    else if( !st.hasMoreTokens()) {
	        return qret;
	    }
	    else {
	    	t1 = st.nextToken();  // value
	    }
	   
	   // We have to sniff the data.
	   myTypeTokenizer = null;
	   if( myTypeZ.equalsIgnoreCase("OBJECTIDENTIFIER")){
	     
	     int nObjectIdNbrCount;
	     int nObjectIdSize=0;
	     // Process the rest of the chars in this String. The numbers represent
	     // pairs; upper/lower case don't matter.
	     nObjectIdSize = t1.length();
	     // Trailing characters beyond a multiple of 8 are ignored; for example, a 20-character
	     // value decodes two numbers.
	     nObjectIdNbrCount = nObjectIdSize / 8;
	     String strObjectIdNbr;
	     String wrkObjId = "";
	     
	     // Process the strings ...
	     for(int j=0; j < nObjectIdNbrCount; j++) {
	        int nWrk = 0;
	        
	        // Each set of 8 hex chars (4 bytes) represents 1 int
	        // Process the String right to left.
	        
	        strObjectIdNbr = t1.substring(j*8, (j*8)+8);
	        for( int i=3; i >=0; i--) {
	          char cLow = strObjectIdNbr.charAt((i*2)+1);
	          char cHigh = strObjectIdNbr.charAt(i*2);
	              
	           // Bytes are combined from the last pair to the first, so the number is read
	           // little-endian. For "01000000" the result is 1, and for "00010000" it is 256.
	           nWrk = ((nWrk << 8 ) + Character.getNumericValue(cLow)) +
	              (16*(Character.getNumericValue(cHigh))); 
	        } 	                   
	        wrkObjId += nWrk;
	        if((j+1) != nObjectIdNbrCount) {
	          wrkObjId += ".";        
	        }
	   	   } // end for
	  	   t1 = wrkObjId;
	   } // end if
	   
	   qret.type = myTypeZ;
       qret.value = t1;

       return qret;
	}
	
	public String getType() {
		return type;
	}
	
	public String getValue() {
		return value;
	}
}
