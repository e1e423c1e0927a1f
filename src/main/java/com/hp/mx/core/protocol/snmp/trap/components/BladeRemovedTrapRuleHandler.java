/*
 * Handles a blade-removed trap by finding its source device through
 * BladeTrapRuleHandler.getSourceBladeDevice. That lookup reads the blade slot and enclosure serial
 * varbinds, and falls back to the enclosure holding the trap's stack address. When a device is
 * found, CommonInfrastructureTrapRuleHandler decides whether to create a notice, and its code is
 * returned. The device is then removed from the topology if it has a parent. When no device is
 * found, the method returns 0 and nothing else happens.
 */
package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class BladeRemovedTrapRuleHandler extends GenericTrapRuleHandler {
    public static DebugSubsystem snmpTrapDebug = DebugOutput.getDebugSubsystem("SNMPTraps");


    public BladeRemovedTrapRuleHandler() {
	}


	
	/**
	 * This methods overrides GenericTrapRuleHandler's method as it
	 * defines filters for the Blade related traps, treating source as
	 * a blade. The blade is also removed from the topology.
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


            sourceDev = BladeTrapRuleHandler.getSourceBladeDevice(trap);
		if(snmpTrapDebug.check(25)) {
    				DebugOutput.log(snmpTrapDebug, 25, "in BladeRemovedTrapRuleHandler - source Device: " + sourceDev);
		}
		if (sourceDev != null) {			
		    CommonInfrastructureTrapRuleHandler commonHandler = new CommonInfrastructureTrapRuleHandler();
		    // Yields 1 when a notice is created and 2 when the same trap id was already seen
		    // within the filter timeout; the topology removal below runs in both cases.
		    retval = commonHandler.filterTrap(trap, severity_id, bService, trapProc, dbData, trapForwarding, sourceDev);
            try {
                NodeAssociationsManager myNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
                NodeAssociations myNodeAssociations = myNodeAssociationsManager.getNodeAssociations(sourceDev.getDeviceKey());
                MxNode parent = myNodeAssociations.getParent();
                // Only a device with a parent association is removed. A persistence failure is
                // only logged, and the filter code is still returned.
                if (parent!=null ) {
                    myNodeAssociationsManager.removeBladeFromTopology(sourceDev.getDeviceKey());
                }
            } catch (NodeAssociationsPersistenceException nape) {
                DebugOutput.log(snmpTrapDebug, 25, "NodeAssociationsPersistenceException in bladetraprulehandler " + nape);
            }
		}
		
		return retval;
	}
}
