package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;

/**
 * This is a data collection handler that will simply return an integer value.
 */

public class GenericIntegerHandler extends GenericDataCollectorHandler {


    /**
     * Perform the parsing of the retrieved data in a data type specific manner.
     */
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind
            vb, DCPolledItems dcObject) {
        PolledDataResponse thisResp;
        String indexStr = "";
        try {
            // The index is the OID suffix after the base OID and its dot; a too-short OID throws
            // and falls back to an empty index.
            indexStr = vb.getOid().substring(dcObject.getSNMPOid().length()+1);
        } catch (StringIndexOutOfBoundsException e) {
            indexStr = "";
        }
        // Unindexed items always report an empty index.
        if (dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE)
            indexStr = "";
        thisResp = new PolledDataResponse(vb.getValue(),
                        "" + vb.getIntValue(), indexStr, dcObject);
        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
		return thisResp;
	}

}
