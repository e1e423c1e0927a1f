package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * This class inherits from GenericTrapRuleHandler.
 * It is a trap filter/handler for power supply traps
 * 
 */
public class PwrSupplyTrapRuleHandler extends GenericTrapRuleHandler {

	/**
     * DebugSubsystem for SNMPTraps debug output
     */
    public static DebugSubsystem snmpTrapDebug = null;
    
    static {
        // Initialize debug subsystem
        snmpTrapDebug = DebugOutput.getDebugSubsystem("SNMPTraps");
    }
	
	    /**
	     * Returns the result of the common infrastructure handler, or 0 if no
	     * source node was found.
	     */
	    public int filterTrap(TrapInfo trap, AlertSeverity severity_id, boolean bService,
	            TrapProcessor trapProc, TrapProcessor.TrapDbData dbData,
	            TrapForwarding trapForwarding) {
	    	// Every varbind matching the serial OID triggers a lookup, and the last lookup made
	    	// sets sourceDev, even if it finds nothing.
	    	MxNode sourceDev = null;
	    	int retval = 0;
	    	String enclSerial = null;
	    	
	    	//look up the enclosure for every varbind under the enclosure serial OID
	    	for (int i = 0; i < trap.getTrapVarbindCount(); i++) {
	    		String varbindName = trap.getTrapVarbindName(i);
	    		if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.3.1.1.1.7")) {
	    			//found the enclosure serial
	    			enclSerial = trap.getTrapVarbindValue(i);
	    			// If the value is null, the lookup is skipped and the node found for an
	    			// earlier serial, if any, is kept.
	    			if (enclSerial != null) {
	    				//get the enclosure device assoc with this serial
	    				NodeAssociationsManager myNodeAssociationsManager = null;
	    				try {
	    					myNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
	    					int theEnclDeviceKey = myNodeAssociationsManager.getAssociatedDeviceKey(enclSerial, 14);
	    					sourceDev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(theEnclDeviceKey));
	    				} catch (NodeAssociationsPersistenceException nape) {
	    					DebugOutput.log(snmpTrapDebug, 25, 
	    							"NodeAssociationsPersistenceException in bladetraprulehandler " + nape);
	    				}
	    			} //if encl serial not null
	    		}
	    	}
	    	
	    	// enclSerial holds the last matching value, or null if no varbind matched.
	    	if (snmpTrapDebug.check(25)) {
    			DebugOutput.log(snmpTrapDebug, 25, "in PwrSupplyTrapRuleHandler enclSerial: " + enclSerial);
    			
    		}
	    	//fall back to looking up the node by the trap's stack address
	    	if ((null == sourceDev)) {
	    		try {
	    			// This fallback runs when no serial matched or when the last serial lookup
	    			// found no node.
	    			sourceDev = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(trap.getTrapStackAddress());
	    		} catch (MxUndefinedNodeException ex) {
	    			//no node for this address, the trap is left unmatched
	    		}
	    	}
	    	
	    	//use dev
	    	if (null != sourceDev) {
	    		//call common infra code
	    		CommonInfrastructureTrapRuleHandler commonHandler = 
	    			new CommonInfrastructureTrapRuleHandler();
	    		retval = commonHandler.filterTrap(trap, severity_id, 
	    				bService, trapProc, dbData, trapForwarding,sourceDev);
	    	} //if matched hardware node
	        
	        // 0 means no source node was matched; otherwise this is the common handler's result.
	        return retval;
	    }
}
