/*
 * Passes an SNMP reply through without conversion. The index is the reply OID's suffix after the
 * polled OID, empty when unavailable or for unindexed items. The reply text serves as both the raw
 * and the parsed value of the response.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;

public class RmWakerMacAddrHandler extends GenericDataCollectorHandler
{
    public RmWakerMacAddrHandler()
    {
        super();
    }
    
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb, DCPolledItems dcObject)    
    {
        String indexStr="";
        try
        {
            indexStr = vb.getOid().substring(dcObject.getSNMPOid().length() + 1);
        }
        catch(StringIndexOutOfBoundsException e)
        {
            indexStr="";
        }
        if( dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE )
            indexStr="";
        
        // The reply gets no trimming and no binary conversion before it is stored.
        String parseStr = vb.getValue();
        
        PolledDataResponse thisResp = new PolledDataResponse(parseStr, parseStr,
            indexStr,dcObject);

        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
        return thisResp;
    }
    
}
