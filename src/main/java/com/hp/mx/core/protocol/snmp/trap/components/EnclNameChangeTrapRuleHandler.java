/*
 * Handles an enclosure name-change trap. It first runs the trap through EnclosureTrapRuleHandler,
 * and only when that returns 1 does it make the database changes. The enclosure serial varbind
 * locates the enclosure node, and the new-name varbind is read from the trap. Every device in the
 * enclosure's container gets its "EnclosureName" updated, then the enclosure node itself is
 * renamed and saved, and topology views are notified. The enclosure handler's result is returned
 * unchanged, so the renaming is purely a side effect.
 */
package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsNotLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.core.querymanager.TableModelHandler;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

/**
 * This class inherits from GenericTrapRuleHandler.
 * It is a trap filter/handler for enclosure name changes.
 * 
 */
public class EnclNameChangeTrapRuleHandler extends GenericTrapRuleHandler {

	/**
     * DebugSubsystem for SNMPTraps debug output
     */
    public static DebugSubsystem snmpTrapDebug = null;
    
    static {
        // Initialize debug subsystem
        snmpTrapDebug = DebugOutput.getDebugSubsystem("SNMPTraps");
    }
    
    /**
     * Filters the trap through EnclosureTrapRuleHandler and, when that returns 1,
     * renames the enclosure and updates the enclosure name of its devices.
     */
    public int filterTrap(TrapInfo trap, AlertSeverity severity_id, boolean bService,
            TrapProcessor trapProc, TrapProcessor.TrapDbData dbData,
            TrapForwarding trapForwarding) {

    	//call enclosure code to first filter the trap, then we'll do specific
    	//processing if it was not 'dropped' or 'forwarded' already
    	EnclosureTrapRuleHandler enclHandler = new EnclosureTrapRuleHandler();
         // The same node lookup and common infrastructure filtering run here before any rename
         // work.
         int retval = enclHandler.filterTrap(trap, severity_id, bService,
                            trapProc, dbData, trapForwarding);
         
         // A result of 0, meaning no source node was matched, or any other value other than 1
         // skips all renaming.
         if (retval == 1) {
         	if (snmpTrapDebug.check(40)) {
         		DebugOutput.log(snmpTrapDebug, 40, "in EnclNameChangeTrapRuleHandler - changing encl names in db");
         	}
         	NodeAssociationsManager myNodeAssociationsManager = null;
      		MxNode enclDev = null;
      		// A persistence failure here is only logged at level 25, and processing continues with
      		// the manager still null.
      		try {
      			myNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
      		} catch (NodeAssociationsPersistenceException nape) {
      			DebugOutput.log(snmpTrapDebug, 25, 
                                  "NodeAssociationsPersistenceException in enclNameChangetraprulehandler " + nape);
      		}
      		
      		//get enclosure serial from trap varbinds
      		String enclSer = 
      			RackNameChangeTrapRuleHandler.getVarbindValue(trap, "1.3.6.1.4.1.232.22.2.3.1.1.1.7");
      		
      		// A missing or empty serial leaves the database untouched, and the trap result is
      		// still returned.
      		if (enclSer == null || enclSer.equals("")) {
      			if (snmpTrapDebug.check(40)) {
      				DebugOutput.log(snmpTrapDebug, 40, "in RackNameChangeTrapRuleHandler - couldn't get rackUID");
      			}
      		} else {
      			// Association type 14 is the same key lookup EnclosureTrapRuleHandler uses to map
      			// an enclosure serial to a device key.
      			int theEnclDeviceKey = myNodeAssociationsManager.getAssociatedDeviceKey(enclSer, 14);
      			enclDev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(theEnclDeviceKey));
      			
      			// When no node matches the key, nothing is renamed and the serial is logged.
      			if (enclDev != null) {
      				//get new name from trap
      				String enclName=
      					RackNameChangeTrapRuleHandler.getVarbindValue(trap, "1.3.6.1.4.1.232.22.2.3.1.1.1.9");
      				
      				//get devices in 'container' of encl, update their enclosure name
      				Vector devsInEncl = null;
      				// The container holds Integer device keys, which are cast one by one in the
      				// loop below.
      				devsInEncl = myNodeAssociationsManager.getAllDevsInContainer(enclDev.getDeviceKey());
      				if (devsInEncl != null) {
      					for (int i = 0; i < devsInEncl.size(); i++) {
      						Integer devKey = (Integer)devsInEncl.get(i);
      						MxNode dev = 
      							MxNodeController.getDefaultControllerNoEx().getNodeByKey(devKey);
      						// Keys with no matching node are skipped without logging.
      						if (dev != null) {
      							// Each contained device's "EnclosureName" value is set to the new
      							// name taken from the trap.
      							RackNameChangeTrapRuleHandler.updateContainerName(dev.getDeviceKey(), enclName, "EnclosureName");
      							if (snmpTrapDebug.check(40)) {
      								DebugOutput.log(snmpTrapDebug, 40, "in EnclNameChangeTrapRuleHandler - updating Rack name for device " +
      								dev.getDeviceName());
      							}
      						}
      					}
      				}
      				//change enclosure name
      				try {
						// If the name is rejected, the exception is logged and the node keeps its
						// old name, but it is still passed to modifyNode below.
						enclDev.setDeviceName(enclName);
					} catch (MxInvalidNodeNameException ex1) {
						snmpTrapDebug.exception(ex1);
					}
      				try {
						// The node is saved under a new transaction; each failure type is logged
						// and then ignored.
						MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), enclDev, true);
					} catch (MxNodeIsNotLockedException ex) {
						snmpTrapDebug.exception(ex);
					} catch (MxObjectPersistenceException ex) {
						snmpTrapDebug.exception(ex);
					} catch (MxUndefinedNodeException ex) {
						snmpTrapDebug.exception(ex);
					} catch (MxInvalidNodeOperationException ex) {
						snmpTrapDebug.exception(ex);
					} catch (MxDuplicateNodeException ex) {
						snmpTrapDebug.exception(ex);
					} catch (MxInvalidTransactionException ex) {
						snmpTrapDebug.exception(ex);
					}
					// Views are notified even if the rename or save failed.
					TableModelHandler.notifyViewTopoHasChanged();
      			} else {
      				if (snmpTrapDebug.check(40)) {
      					DebugOutput.log(snmpTrapDebug, 40, "in EnclNameChangeTrapRuleHandler - couldn't find device for encl serial num " +
      									enclSer);
      				}
      			}
      		}
        }

        return retval;
    }
}
