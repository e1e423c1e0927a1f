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
 * It is a trap filter/handler for enclosure traps
 * 
 */
public class EnclosureTrapRuleHandler extends GenericTrapRuleHandler {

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
    	
    	// The serial lookup is tried first, and the trap's stack address is only used when it
    	// finds no node.
    	MxNode sourceDev = null;
    	int retval = 0;
    	String enclSerial = null;
    	
    	//get enclSerial from the first varbind under the enclosure serial OID
    	for (int i = 0; i < trap.getTrapVarbindCount(); i++) {
			String varbindName = trap.getTrapVarbindName(i);
			// This is a prefix match, so an instance suffix on the OID still matches.
			if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.3.1.1.1.7")) {
				//found the enclosure serial
				enclSerial = trap.getTrapVarbindValue(i);
				// Only the first matching varbind is used; any later serials are ignored.
				break;
			}
    	}
    	if (enclSerial != null) {
    		//get the enclosure device assoc with this serial
    		NodeAssociationsManager myNodeAssociationsManager = null;
    		try {
    			myNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
    			// The key lookup is inside the try, so a persistence failure leaves sourceDev null
    			// and the address fallback runs.
    			int theEnclDeviceKey = myNodeAssociationsManager.getAssociatedDeviceKey(enclSerial, 14);
    			sourceDev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(theEnclDeviceKey));
    		} catch (NodeAssociationsPersistenceException nape) {
    			DebugOutput.log(snmpTrapDebug, 25, 
                                "NodeAssociationsPersistenceException in bladetraprulehandler " + nape);
    		}
        } //if encl serial not null
    	//fall back to looking up the node by the trap's stack address
    	if ((null == sourceDev)) {
    		try {
				// getNodeByIPAddress throws rather than returning null when no node has this
				// address; sourceDev then stays null.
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
            // The matched node is passed along so the common handler does not have to resolve the
            // source itself.
            retval = commonHandler.filterTrap(trap, severity_id, 
                            bService, trapProc, dbData, trapForwarding,sourceDev);
    	} //if matched hardware node
        
        // 0 means no node was matched; otherwise this is whatever the common handler decided.
        return retval;
    }
}
