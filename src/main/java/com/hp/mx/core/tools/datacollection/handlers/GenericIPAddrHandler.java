package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.dmi.DmiResponseAttr;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;

/**
 * This class tries to convert a SNMP ipaddress as a string object.
 *
 **/

public class GenericIPAddrHandler
    extends GenericDataCollectorHandler
{

    /**
     * Simply use SNMP IPaddr values as string values, and NOT as
     *  Object id hex values (as vb.getValue() as default will return).
     **/
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb, DCPolledItems dcObject)
    {
        String indexStr = "";

        try {
            indexStr = vb.getOid().substring(dcObject.getSNMPOid().length() +1);
        } catch (StringIndexOutOfBoundsException sioobe) {
            indexStr = "";
        }

        if (dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE) {
            indexStr = "";
        }

        String parseStr="";

        // The IP address is taken in its address form; the raw value is still passed as the
        // original response.
        parseStr = vb.getIPAddrValue();

        PolledDataResponse thisResp = new PolledDataResponse(vb.getValue(),
                                                             parseStr,
			                      indexStr,
			                      dcObject);

        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
	    return thisResp;
    }

    /**
    *** process DMI attributes via this ipaddr specific method
    **/

    public PolledDataResponse parseRetrievedDMIData(DmiResponseAttr dmiAttr, DCPolledItems dcObject)
    {
        String indexStr="";

        // An index id of -1 means the attribute has no index, so it gets an empty index string.
        if (dmiAttr.getIndexId() != -1)
        {
            indexStr = dmiAttr.getIndexId() +"";
        }

        // The DMI value is used unchanged for both the raw and parsed forms.
        PolledDataResponse thisResp = new PolledDataResponse(dmiAttr.getValue(),
                                  dmiAttr.getValue(),
                                  indexStr,
                                  dcObject);

        thisResp.setProtocolType( DCPolledItems.DC_PROTO_DMI );

        return(thisResp);
    }
}
