/*
 * Parses the varbind as an integer through GenericIntegerHandler. When the MIB definition for the
 * polled OID has enum labels, the parsed string becomes "label (number)".
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.snmp.MibVariable;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;

public class GenericEnumHandler extends GenericIntegerHandler {

    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb, DCPolledItems dcObject) {
        PolledDataResponse thisResp = super.parseRetrievedSNMPData(vb, dcObject);
        String enumStr = null;
        // The lookup uses the item's base OID, not the instance OID of the response.
        MibVariable myObject = MibVariable.getObjectInfoByOid(dcObject.getSNMPOid());
        if (myObject != null && myObject.getEnumCount() > 0) {
            // For example, value 2 mapped to "ok" gives "ok (2)". A value with no mapping keeps
            // the integer handler's parsed string.
            if ((enumStr = myObject.getEnumMapping(vb.getIntValue())) != null) {
                thisResp.setParsedResponseString(enumStr + " (" + vb.getIntValue() + ")");
            }
        }
        myObject = null;
        return thisResp;
    }

}
