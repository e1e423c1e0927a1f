/*
 * Performs a single SNMP get for one OID on a request the caller supplies, then extracts one value
 * from the response as a string or an int. The request is reconfigured and sent on each call, so
 * afterwards the same SnmpRequest object holds this OID's response. The varbind is picked either
 * as the one with id 1 or by matching the OID. A missing or error varbind gives null or -1, and
 * the cause is logged only when identification debugging passes check(10).
 */
package com.hp.mx.core.protocol.snmp;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.tools.identification.IdentificationComponent;
import com.hp.mx.utilities.DebugOutput;

/**
 * Helper methods that read a single string or integer value
 * from a device via an SNMP get.
 */

public class SnmpHelperMethods
{
    public static String getStringValueFromMib(String OID,
                                               MxNode device,
                                               SnmpRequest snmpReq)
    {
        // By default the response varbind is picked by id 1 rather than by OID.
        return getStringValueFromMib(OID, device, snmpReq, true);
    }

    public static String getStringValueFromMib(String OID,
                                               MxNode device,
                                               SnmpRequest snmpReq,
                                               boolean findById)
    {
        String theStringValue = null;
        
        // The OID must be set before SnmpGet so the request asks for it; the response is then read
        // back from the same request object.
        snmpReq.setAsn1Numbers(OID);
        snmpReq.SnmpGet();
        
        SnmpResponse curResp = snmpReq.getResponseVarbinds();
        SnmpResponseVarBind vb;
        // With findById, the varbind with id 1 is taken; otherwise the response is searched for
        // the varbind matching the OID string.
        if(findById)
            vb = curResp.findById(1);
        else
            vb = curResp.findResponse(OID);
        
        if(vb != null)
        {
            if(!vb.isError())
            {
                    // The value is read only from a varbind that is present and not an error;
                    // every other path returns null.
                    theStringValue = vb.getValue();
                    if(IdentificationComponent.identificationDebug.check(10))
                    {
                        DebugOutput.log(IdentificationComponent.identificationDebug, 10,
                                        "THE String value returned from  " +
                                        device.getDeviceName() + " is " + theStringValue);
                    }
            }
            else
            {
                if(IdentificationComponent.identificationDebug.check(10))
                {
                    DebugOutput.log(IdentificationComponent.identificationDebug, 10,
                                    "VB ERROR : " + vb.getErrorCode());
                }
            }
        }
        else
        {
            if(IdentificationComponent.identificationDebug.check(10))
            {
                DebugOutput.log(IdentificationComponent.identificationDebug, 10,
                                "VB is null for " + device.getDeviceName());
            }
        }

        return theStringValue;
    }

    
    public static int getIntValueFromMib(String OID, 
                                         MxNode device,
                                         SnmpRequest snmpReq)
    {
        return getIntValueFromMib(OID, device, snmpReq, true);
    }
    
    public static int getIntValueFromMib(String OID, 
                                         MxNode device,
                                         SnmpRequest snmpReq,
                                         boolean findById)
    {
        // -1 is the result for a missing or error varbind, so a device value of -1 cannot be told
        // apart from a failure.
        int theIntValue = -1;
        
        snmpReq.setAsn1Numbers(OID);
        snmpReq.SnmpGet();
        
        SnmpResponse curResp = snmpReq.getResponseVarbinds();
        SnmpResponseVarBind vb;
        if(findById)
            vb = curResp.findById(1);
        else
            vb = curResp.findResponse(OID);
        
        if(vb != null)
        {
            // Each log call here is gated on check(10), but the messages are written at levels 18
            // and 15.
            if(IdentificationComponent.identificationDebug.check(10))
            {
                DebugOutput.log(IdentificationComponent.identificationDebug,
                                18,
                                " snmp helper: VB is not NULL for " + device.getDeviceName());
            }
            if(!vb.isError())
            {
                    theIntValue = vb.getIntValue();
                    if(IdentificationComponent.identificationDebug.check(10))
                    {
                        DebugOutput.log(IdentificationComponent.identificationDebug,
                                        18,
                                        " snmp helper: Integer Value for device " +
                                        device.getDeviceName() + " is " + theIntValue);
                    }
            }
            else
            {
                if(IdentificationComponent.identificationDebug.check(10))
                {
                    DebugOutput.log(IdentificationComponent.identificationDebug,
                                    15,
                                    " snmp helper: VB ERROR for " +
                                    device.getDeviceName() + " is " + vb.getErrorCode());
                }
            }
        }
        else
        {
            if(IdentificationComponent.identificationDebug.check(10))
            {
                DebugOutput.log(IdentificationComponent.identificationDebug, 18,
                                " snmp helper: VB is NULL for " + device.getDeviceName());
            }
        }

        return theIntValue;
    }

}
