package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.dmi.DmiResponseAttr;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;

/**
 * This is a data collection handler that will parse an octet string
 * containing a MAC Address and produce a hex string.
 */

public class GenericMacAddrHandler extends GenericDataCollectorHandler {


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
            // The index is the OID suffix after the base OID and its dot; a too-short OID leaves
            // it empty.
            indexStr = vb.getOid().substring(dcObject.getSNMPOid().length()+1);
        } catch (StringIndexOutOfBoundsException e) {
            indexStr = "";
        }
        if (dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE)
            indexStr = "";
        String parseStr = "";
		// SNMP data is formatted by the varbind itself, unlike the DMI path below, which splits
		// the raw string.
		parseStr = vb.getMACAddrValue();        
        thisResp = new PolledDataResponse(vb.getValue(),
                        parseStr, indexStr, dcObject);
        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
		return thisResp;
	}
	
	/**
     * Perform the parsing of the retrieved data in a data type specific manner
     * for DMI data.
     * @param dmiAttr Pointer to the class containing the DMI data collected.
     * @param dcObject Pointer to the class containing the PollItems Object.
     */
    public PolledDataResponse parseRetrievedDMIData(DmiResponseAttr
            dmiAttr, DCPolledItems dcObject) {
        PolledDataResponse thisResp;
        String indexStr = "";
        
        // -1 marks an unindexed attribute, which gets an empty index.
        if (dmiAttr.getIndexId() != -1) {
            indexStr = "" + dmiAttr.getIndexId();
        }
        String parseStr = "";
 		// put each pair of characters in a colon delimited string
 		for (int k = 0;  k < dmiAttr.getValue().length(); k += 2) {
 			if (k != 0){
 				parseStr = parseStr + ":" + dmiAttr.getValue().substring(k, k + 2);
 			} else {
 				parseStr += dmiAttr.getValue().substring(k, k + 2);
 			}				
		}  
        thisResp = new PolledDataResponse(dmiAttr.getValue(),
                        parseStr, indexStr, dcObject);
        thisResp.setProtocolType(DCPolledItems.DC_PROTO_DMI);
		return thisResp;
	}
}
