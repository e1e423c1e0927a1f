/*
 * Turns an SNMP counter varbind into a PolledDataResponse tagged as SNMP. The raw field keeps the
 * varbind's value string, and the parsed field holds the counter in decimal text.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;

/**
 * This class converts the SNMP counter value into its decimal string form.
 *
 **/

public class GenericCounterHandler
    extends GenericDataCollectorHandler
{

    /**
     ***  Converts counter objects to their decimal string value.
     **/

    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb, DCPolledItems dcObject)
{
    String indexStr = "";

    try {
        // The instance index is the part of the response OID after the polled base OID and its
        // dot. For example, base "1.3.6.1.2" and response "1.3.6.1.2.5.1" give "5.1". A response
        // OID too short for this makes substring throw, which leaves the index empty.
        indexStr = vb.getOid().substring(dcObject.getSNMPOid().length() +1);
    } catch (StringIndexOutOfBoundsException sioobe) {
        indexStr = "";
    }

    // Items flagged DC_INDEX_NONE always get an empty index, even when the response OID has a
    // suffix.
    if (dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE) {
        indexStr = "";
    }

    PolledDataResponse thisResp = new PolledDataResponse(vb.getValue(),
	                                                                  vb.getCounterValue()+"",
					                                  indexStr,
					                                  dcObject);

    thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
    return thisResp;
}
}
