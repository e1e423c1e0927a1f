package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class BladeTrapRuleHandler extends GenericTrapRuleHandler {
    public static DebugSubsystem snmpTrapDebug = DebugOutput.getDebugSubsystem("SNMPTraps");


    public BladeTrapRuleHandler() {
	}
	
	
	// Get the blade device from which the trap is initiated, falling back to the
	// enclosure containing the trap's source
	public static MxNode getSourceBladeDevice(TrapInfo trap) {
		MxNode sourceDev = null;
		Integer bladePos = null;
		String enclSerial = null;
		// If a varbind repeats, the last value found wins.
		for (int i=0; i<trap.getTrapVarbindCount(); i++) {
			String varbindName =  trap.getTrapVarbindName(i);
			if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.4.1.1.1.8")) {
				// found the blade's position in the enclosure
				bladePos = new Integer(trap.getTrapVarbindValue(i));				
			} else if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.3.1.1.1.7")) {
				// found the serial# for the enclosure
				enclSerial = trap.getTrapVarbindValue(i);
			}			
			
		}
		
		
		
		if(snmpTrapDebug.check(25)) {
    			DebugOutput.log(snmpTrapDebug, 25, "in BladeTrapRuleHandler bladePos: " + bladePos + " enclSerial: " + enclSerial);
		}
		// Once we have bladePos and enclSerial we can find which enclosure device this is associated with
		// using node Associations Manager's getAssociatedDeviceKey() method.  Then we can look up
		// the blade's MxNode in that enclosure by its slot number.
		if (bladePos != null && enclSerial != null) {
		     NodeAssociationsManager myNodeAssociationsManager = null;
		     MxNode enclDev = null;
		     try {
		         myNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
    		      int theEnclDeviceKey = myNodeAssociationsManager.getAssociatedDeviceKey(enclSerial, 14);
    		      enclDev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(theEnclDeviceKey));
		     } catch (NodeAssociationsPersistenceException nape) {
		         DebugOutput.log(snmpTrapDebug, 25, "NodeAssociationsPersistenceException in bladetraprulehandler " + nape);
		     }
			// enclDev stays null when the lookup throws, so myNodeAssociationsManager is only used
			// here after it was set.
			if (enclDev != null) {
			      NodeAssociations myNodeAssociations = myNodeAssociationsManager.getNodeAssociations(enclDev.getDeviceKey());
                    sourceDev = myNodeAssociations.getDeviceBySlotNumber(bladePos);
			}
		}
        
        // Fallback: the node for the trap's stack address is resolved to its containing
        // "Enclosure", so the notice lands on the enclosure rather than the blade.
        if (sourceDev == null)
        {
            MxNode trapDevice = null;
            try
            {
                trapDevice = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(trap.getTrapStackAddress());
            } catch (MxUndefinedNodeException ex) { }
            if (trapDevice != null)
            {
                sourceDev = MxNodeController.getDefaultControllerNoEx().getContainerDev(trapDevice,"Enclosure");
            }
        }
		
		return sourceDev;
	}

    /**
	 * This methods overrides GenericTrapRuleHandler's method as it
	 * defines filters for the Blade related traps, treating source as
	 * a blade.
     * @return return value of this action
	 */
	public int filterTrap(TrapInfo trap,
						   AlertSeverity severity_id,
						   boolean bService,
						   TrapProcessor trapProc,
						   TrapProcessor.TrapDbData dbData,
						   TrapForwarding trapForwarding)
	{
		int retval = 0;  // default for no filter
		MxNode sourceDev = null;


		// Delegates to the shared lookup; with no source device the trap is left to normal
		// processing (return 0).
		sourceDev = getSourceBladeDevice(trap);
		
		if (sourceDev != null) {
		    CommonInfrastructureTrapRuleHandler commonHandler = new CommonInfrastructureTrapRuleHandler();
		    retval = commonHandler.filterTrap(trap, severity_id, bService, trapProc, dbData, trapForwarding, sourceDev);
		}
		
		return retval;
	}


}
