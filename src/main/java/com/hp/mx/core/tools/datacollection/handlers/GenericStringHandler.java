package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;

import java.io.UnsupportedEncodingException;

/**
 * This is a data collection handler that will simply return a string value.
 */

public class GenericStringHandler extends GenericDataCollectorHandler {

    /**
     * Parse strings and convert to i18n characters (either SJIS or ISO-8859-1 encoding)
     */
	public String getParsedResponseStringI18N(String origRespStr) {	
		String parsedStringI18N;
		boolean byteByByteIso = true;
		boolean expectLowOrderByte = false;
		boolean notSjis = false;
		boolean hasKanjiCharacters = false;
		try {
			// Every two characters are read as one hex byte; a trailing odd character is ignored,
			// and any non-hex pair throws and returns the input unchanged.
			byte[] origRespBytes = origRespStr.getBytes();
			byte[] hexBytes = new byte[origRespBytes.length / 2];
			for (int k = 0; k < hexBytes.length; k++) {
				String val = origRespStr.substring(k * 2, k * 2 + 2);
				int nValue = Integer.parseInt(val, 16);
				hexBytes[k] = (byte) nValue;
				// ISO decoding is chosen only when every byte is printable ASCII or in 0xC0-0xFF.
				if (!((nValue >= 0x20 && nValue <= 0x7F) || (nValue >= 0xC0 && nValue <= 0xFF))) { 
					byteByByteIso = false;					
				}
				// Look for a high order byte until one is found, then check the low order byte after it
				if (expectLowOrderByte == false) { 
	 	            // If byte is in valid high order range then expect a low order byte next
	 	            if ((nValue > 0x7f && nValue < 0xa0) || (nValue > 0xde && nValue < 0xff)) {
				        expectLowOrderByte = true;
				        hasKanjiCharacters = true;
				    }
	 	            // If byte is outside valid SJIS range then the data is not SJIS
	 	            if (nValue < 0x20 || nValue > 0xfe) {
	 	            	notSjis = true;
	 	            }					
				} else {
	 	            // If byte is in valid low order range then  set flag
	 	            if (nValue > 0xa0 && nValue < 0xe0) {
	 	            	hasKanjiCharacters = true;
	 	            }
	 	            // If byte is outside valid SJIS range then the data is not SJIS
	 	            if (nValue < 0x3f || nValue > 0xfe) { 
	 	 	            notSjis = true;
	 	            }
				expectLowOrderByte = false;
				}	
			}
			// ISO is tried first, so data valid in both encodings decodes as ISO-8859-1.
			if (byteByByteIso == true) {
				try {
					parsedStringI18N = new String(hexBytes,"ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					parsedStringI18N = new String(hexBytes);
				}
			} else if (notSjis == true) { 
				// Non-SJIS data, or SJIS with no double-byte characters, is returned as the
				// original hex text.
				return origRespStr;
			} else if (hasKanjiCharacters == true) {
				try {
					parsedStringI18N = new String(hexBytes,"SJIS");
				} catch (UnsupportedEncodingException e) {
					parsedStringI18N = new String(hexBytes);
				}
			} else {
				return origRespStr;
			}				  			
		} catch (Exception e) {
			// Any parse failure returns a copy of the input hex text unchanged.
			parsedStringI18N = new String(origRespStr);		
		}
		return parsedStringI18N;
	}

    /**
     * Perform the parsing of the retrieved data in a data type specific manner.
     * @param vb Pointer to the class containing the SNMP data collected.
     * @param dcObject Pointer to the class containing the PollItems Object.
     */
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind
            vb, DCPolledItems dcObject) {
        PolledDataResponse thisResp;
        String indexStr = "";
        try {
            indexStr = vb.getOid().substring(dcObject.getSNMPOid().length()+1);
        } catch (StringIndexOutOfBoundsException e) {
            indexStr = "";
        }
        if (dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE)
            indexStr = "";
        String processedValue = vb.getValue();
        // Only binary values are hex-decoded; the raw value is still kept as the first argument.
        if (vb.isBinary()) {
        	 processedValue = getParsedResponseStringI18N(vb.getValue());
        }
        thisResp = new PolledDataResponse(vb.getValue(),
                        processedValue, indexStr, dcObject);
        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
		return thisResp;
	}

}
