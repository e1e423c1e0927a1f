/*
 * Wraps one SnmpRequest bound to a node so callers can read a single OID as an int or a string,
 * with errors and missing replies turned into -1 or null. The constructor creates the request only
 * when the node has at least one IP address, and every other method relies on that request and the
 * stored node. resetSnmpRequestSettings loads address, community, timeout and retries from the
 * node. The getters then set the OID, issue a GET and keep the last response and varbind in fields
 * that each call overwrites.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;

/**
 *  Used to get values from the SNMP requests,
 *  and it keeps common code needed by other SNMP classes.
 */
public class SnmpProtocolDataHandler {

    /**
     * Public and also returned by getSnmpRequest, so callers can change its settings between
     * reads.
     */
    public SnmpRequest snmpReq;
    private SnmpResponse curResp;
    private SnmpResponseVarBind vb;
    private MxNode device;

    public SnmpProtocolDataHandler(MxNode device) {
	// With no IP address, snmpReq and device stay null, and the other methods here use both.
	if (device.getIPAddressCount() > 0) {
	    snmpReq = new SnmpRequest(device);
	    this.device = device;
	    snmpReq.clearSnmpReqInfo();
	}
    }

    public void resetSnmpRequestSettings() {
        String workingAddress = device.getWorkingAddress();

        // With no working address the method returns early, leaving any earlier address and
        // community on the request.
        if (workingAddress == null) {
            if (BaseNodeRelationshipHandler.containerDeviceDebug.check(10)) {
                BaseNodeRelationshipHandler.containerDeviceDebug
                .log(10, 
                     "ServerAssociationDataHandler : Working Address is null for device : "
                     + device.getDeviceName());
            }
            return;
        }

        snmpReq.setDeviceAddress(workingAddress);

        snmpReq.setCommunityName(MxNodeSecurityHandler.getSnmpMonitorCommunityString(device));

        // Timeout and retry counts are handed over as strings, made by appending an empty string
        // to the numbers.
        snmpReq.setTimeout(device.getSnmpTimeOut() + "");
        snmpReq.setNumberOfRetries(device.getSnmpRetry() + "");
        snmpReq.clearSnmpReqInfo();
    }


    // get integer value from mib : this operates on the assumption that there is only ONE OID to manage the request
    // for example - 1.3.6.1.4.1.232.11.2.2.1.0
    public int getIntValueFromMib(String OID, boolean findById) {
        // -1 is returned when no varbind is found or the varbind carries an error, so a real value
        // of -1 cannot be told apart from a failure.
        int theIntValue = -1;
        snmpReq.setAsn1Numbers(OID);
        snmpReq.SnmpGet();
        curResp = snmpReq.getResponseVarbinds();
        // findById(1) takes the varbind with id 1, so it does not depend on the OID text.
        // Otherwise the response is searched for the exact OID string, including any suffix the
        // caller passed.
        if (findById) {
            vb = curResp.findById(1);
        } else {
            vb = curResp.findResponse(OID);
        }
        if (vb != null) {
            if (BaseNodeRelationshipHandler.containerDeviceDebug.check(45)) {
                BaseNodeRelationshipHandler.containerDeviceDebug
                .log(45, 
                     " snmp helper: VB is not NULL for "
                     + device.getDeviceName());
            }
            if (!vb.isError()) {
                theIntValue = vb.getIntValue();
                if (BaseNodeRelationshipHandler.containerDeviceDebug
                    .check(45)) {
                    BaseNodeRelationshipHandler.containerDeviceDebug
                    .log(18, 
                         " snmp helper: Integer Value for device "
                         + device.getDeviceName() + " is " + 
                         theIntValue);
                }
            } else {
                if (BaseNodeRelationshipHandler.containerDeviceDebug
                    .check(45)) {
                    BaseNodeRelationshipHandler.containerDeviceDebug
                    .log(45, 
                         " snmp helper: VB ERROR for "
                         + device.getDeviceName() + " is " + 
                         vb.getErrorCode());
                }
            }

        } else {
            if (BaseNodeRelationshipHandler.containerDeviceDebug
                .check(45)) {
                BaseNodeRelationshipHandler.containerDeviceDebug
                .log(45, 
                     " snmp helper: VB is NULL for "
                     + device.getDeviceName());
            }
        }
        return theIntValue;
    }

    public String getStrValueFromMib(String OID, boolean findById) {
        // Follows the same steps as getIntValueFromMib, but the default is null, which is returned
        // for a missing or error varbind.
        String theStringValue = null;
        setAsnNumbers(OID);
        snmpReq.SnmpGet();
        curResp = snmpReq.getResponseVarbinds();


        if (findById) {
            vb = curResp.findById(1);
        } else {
            vb = curResp.findResponse(OID);
        }

        if (vb != null) {
            if (!vb.isError()) {
                theStringValue = vb.getValue();
                if (BaseNodeRelationshipHandler.containerDeviceDebug
                    .check(45)) {
                    BaseNodeRelationshipHandler.containerDeviceDebug
                    .log(45, 
                         "THE String value returned from  " +
                         device.getDeviceName() + " is " + 
                         theStringValue);
                }
            } else {
                if (BaseNodeRelationshipHandler.containerDeviceDebug
                    .check(45)) {
                    BaseNodeRelationshipHandler.containerDeviceDebug
                    .log(45, 
                         "VB ERROR : " + vb.getErrorCode());
                }
            }
        } else {
            if (BaseNodeRelationshipHandler.containerDeviceDebug
                .check(45)) {
                BaseNodeRelationshipHandler.containerDeviceDebug
                .log(45, 
                     "VB is null for " + device.getDeviceName());
            }
        }
        return theStringValue;
    }

    public void setAsnNumbers(String asnNumber) {
        snmpReq.setAsn1Numbers(asnNumber);
    }

    /**
     * Converts the built text and forwards it, the same as the String overload.
     */
    public void setAsnNumbers(StringBuffer asnNumbers) {
        snmpReq.setAsn1Numbers(asnNumbers.toString());
    }

    public SnmpRequest getSnmpRequest() {
        return snmpReq;
    }
}
