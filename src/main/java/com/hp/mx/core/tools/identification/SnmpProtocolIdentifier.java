package com.hp.mx.core.tools.identification;

import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugOutput;

import java.util.Iterator;
import java.util.List;

/**
 * SnmpProtocolIdentifier
 * This class detects SNMP protocol support for a node and updates the node accordingly.
 * To detect snmp devices we use a list of community strings (the default list plus the
 * community currently assigned to the device). On any community that returns a positive
 * response we stop the loop and update the protocol support.
 * 
 * We also will remember the used community string for this device (we will not override
 * the community string on other devices)
 */
public class SnmpProtocolIdentifier extends BaseIdentifier 
{

	/**
	 * Constructor
	 */
	public SnmpProtocolIdentifier ()
	{
	}
	
    /**
     * Detects SNMP protocol support for the node.
     * 
     * @param idDevObject the node that it will be identified
     * @param stateObject the identification state object.
     */
    public void identifyNode(MxNode idDevObject, DeviceIdentificationData stateObject) 
    {

    	// variable to signal that it received a valid response to any snmp query (for checking protocol)
    	boolean validResp = false;
    	
    	// The parameter is already typed MxNode, so this only rejects a null node; nothing else is
    	// done for it.
    	if (!(idDevObject instanceof MxNode))
    	{
    		return;
    	}
    	
		MxNode deviceObject = (MxNode) idDevObject;
		dbgIdStr = "ID#" + myThreadIdentifier + " " + deviceObject.getDeviceName();

		// check global snmp settings.
		String tmpVal = GlobalSettings.getProperty( "snmp_check_state", "checked");
		// Any stored value other than "checked" disables detection, and the node's current SNMP
		// support is left untouched.
		if (!tmpVal.equals("checked")) {
			DebugOutput.log(	IdentificationComponent.identificationDebug, 20, 
               						"SNMP Protocol Detection skipped (SNMP DISABLED GLOBALLY) on " + dbgIdStr);
			return;                					
		}
		// Lets check to make sure we have an ip address.
		if (deviceObject.getWorkingAddress() == null) {
			DebugOutput.log(
					IdentificationComponent.identificationDebug,
					20,
					"SNMP Protocol Detection skiped no address for " + dbgIdStr);
			// Without an address no query is sent and the node is not changed.
			return;
		}

    	// here we will check to see if this object supports SNMP communications 
		// first check if there is community we can use to talk to this device
		String curDeviceCommunity = MxNodeSecurityHandler.getSnmpMonitorCommunityString(deviceObject);
		
		// Get the default community list
		List allCommunityNames = SnmpRequest.getDefaultSystemMonitorCommunityList();
		
		// add the device's community to the list: in the first position if SNMP is already
		// supported (so the previous community is tried first), otherwise in the last one.
		if ( (curDeviceCommunity != null) && (curDeviceCommunity.length() > 0) )
		{
			if ( deviceObject.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) )
			{
				// A node already marked as SNMP-capable tries its saved community first, so a
				// working device usually answers on the first request.
				allCommunityNames.add(0, curDeviceCommunity);
			}
			else
			{
				// Otherwise the saved community is tried only after every default, and it may then
				// be tried twice if it also is one of them.
				allCommunityNames.add(curDeviceCommunity);
			}
		}
		
		myDebug.log(20, "Starting SNMP Protocol Detection on " + dbgIdStr);

        // start with no glitch
        boolean bSnmpGlitch = false;
        
		SnmpRequest snmpReq = new SnmpRequest(idDevObject);
		// Just get the basic system information stuff.
		snmpReq.setAsn1Numbers("1.3.6.1.2.1.1.3.0[1],1.3.6.1.2.1.1.5.0[2]");

    	// Go through the SNMP Community list
        Iterator iter = allCommunityNames.iterator();
        while ( (iter.hasNext()) )
        {
        	String curComm = (String) iter.next();
			if (myDebug.check(10)) myDebug.log(10, "Device " + dbgIdStr + " try with SNMP community of " + curComm);

			// The same request object is reused, so only the community changes between attempts.
			snmpReq.setCommunityName(curComm);
			snmpReq.SnmpGet();
			SnmpResponse curResp = snmpReq.getResponseVarbinds();

            // reset this variable - check for "timed out requested" on the first OID
            bSnmpGlitch = false;
            SnmpResponseVarBind vb = curResp.findById(1);
            if ((vb != null) && (vb.getErrorCode() == SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR))
            {
                bSnmpGlitch = true;
            }
            
            vb = curResp.findById(2);
            // did the snmp request have a successfull response
            if ((vb != null) && (vb.getErrorCode() != SnmpResponseVarBind.REQUEST_TIMED_OUT_ERROR))
            {
                // we got a response for the second oid
               	// every time try to copy the sysName into the node name
            	try {
            		// The sysName is written as the device name on every successful pass; a name
            		// the object model rejects is ignored so detection still succeeds.
            		deviceObject.setDeviceName(1, vb.getValue());
            	} catch (MxInvalidObjectNameException ex2) {
            		// ignore this exception !
            	}

                // a response for the second OID counts even if the first one timed out
                bSnmpGlitch = false;
            }

            // if the SNMP request timed out ignore this
            if (!bSnmpGlitch)
            {
    			if (myDebug.check(10)) 	myDebug.log(10, "Device " + dbgIdStr+ " works with SNMP community of " + curComm);

    			// this is a community that works - save it and add the SNMP protocol support if not al ready there
    			MxNodeSecurityHandler.setSnmpMonitorCommunityString(deviceObject, curComm);

    			// if this community is not the default, clear these defaults mask flags for the node
    			if (!SnmpRequest.getDefaultSystemMonitorCommunity().equals(curComm))
    			{
    				// Clears the default-mask bits 1, 2, 8 and 4 on this node only when the
    				// working community differs from the system default.
    				deviceObject.setDefaultsMask(false, 1);
    				deviceObject.setDefaultsMask(false, 2);
    				deviceObject.setDefaultsMask(false, 8) ;
    				deviceObject.setDefaultsMask(false, 4);
                }

    			// a rediscovery is needed only if SNMP was not supported yet and the node is not pending
    			boolean needToSendRediscovery=false;
    			// This must be read before addProtocolSupport below, or the node would always look
    			// already supported and no rediscovery would be sent.
    			if ( (!deviceObject.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)) && (!deviceObject.isDevicePending()) )
    			{
    				needToSendRediscovery=true;
    			}

				// add the protocol 
    			deviceObject.addProtocolSupport(MgmtProtoType_t.SNMP_PROTO, "1.0");

	            // A failed save is only logged; the loop still stops and the result counts as a
	            // valid response.
	            try
	            {
	                // update the node
	                MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), deviceObject,false);
	            }
	            catch (MxException ex1) 
	            {
	        		myDebug.exception(ex1);
	            }
	            
	            if (needToSendRediscovery)
	            {
	            	// log what we did -
	    			myDebug.log(6, "A device now has SNMP support - will force rediscovery to get the GUID correctly " + dbgIdStr);
	            	
	    			// update the discovery
					try {
		                MxCoreTransaction transaction = new MxCoreTransaction();
		            	// Rediscovery runs only for a newly SNMP-capable, non-pending node.
		            	DiscoveryController.getDefaultController().discoverASystem(transaction,deviceObject,true,"Other",false);
					} catch (MxInvalidIPAddressException ex) {
						myDebug.exception(ex);
					} catch (MxInvalidTransactionException ex) {
						myDebug.exception(ex);
					} catch (MxInvalidNodeNameException ex) {
						myDebug.exception(ex);
					}
	            }
	            
				// exit this loop
				validResp = true;
				// The first community that answers wins; later ones are never tried.
				break;
            }
    	}

        // if it did not respond, at least remove the knowledge about the SNMP protocol support
        if (!validResp)
        {
			myDebug.log(10, "Device " + dbgIdStr+ "  did not respond to SNMP ");

            // Remove SNMP protocol support
            deviceObject.removeProtocolSupport(MgmtProtoType_t.SNMP_PROTO);

            try
            {
                // update the node
                MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), deviceObject,false);
            }
            catch (MxException ex1)
            {
        		myDebug.exception(ex1);
            }
        }
	}
}
