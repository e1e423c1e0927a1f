/*
 * Handles a rack name change trap by first passing it to RackTrapRuleHandler, and only when that
 * returns 1 does it look up the rack node by the agent UUID "Rack_" plus the rack UID varbind. For
 * a rack that is found, the RackName column in devContainerAndRole is rewritten to the trap's name
 * for each device listed in the rack's container associations. The rack node itself is then
 * renamed, saved through the node controller, and views are told the topology changed. Lookup and
 * save failures are only logged, and the value returned is always the one from
 * RackTrapRuleHandler.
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
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

public class RackNameChangeTrapRuleHandler extends GenericTrapRuleHandler {

	//
	// Debug Related Objects
	//
	public static DebugSubsystem snmpTrapDebug = null;

	static {
		// The rack handlers and the service handler each fetch the same SNMPTraps subsystem, and
		// check(40) gates their verbose messages.
		snmpTrapDebug = DebugOutput.getDebugSubsystem("SNMPTraps");
	}

	/**
	 * Writes newName into the column named by fieldName for the row with the given deviceKey.
	 * fieldName is placed into the SQL text, while the name and key are bound parameters. An
	 * SQLException is logged at level 5 and swallowed, so callers cannot tell whether a row
	 * changed. A null newName is bound as the text "null", because String.valueOf turns a null
	 * reference into that string.
	 */
	public static void updateContainerName(int deviceKey, String newName, String fieldName) {
		PreparedStatement			myStatement						= null;
        Connection					myConnection					= null;

		try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("device.updatedevContainerAndRole() 3878");
            String execStmt = "update devContainerAndRole set " + fieldName+"=? where deviceKey=?";
            DebugOutput.log(snmpTrapDebug,40,"in RackNameChangeTrapRuleHandler.updateRackName " +
                            "- sql statement: " + execStmt);
            myStatement = myConnection.prepareStatement(execStmt);
            myStatement.setString(1, String.valueOf(newName));
            myStatement.setInt(2, deviceKey);
            myStatement.executeUpdate();
        }
        catch (SQLException myException) {
        	DebugOutput.log(snmpTrapDebug,5,"failed to update rackName "+myException);
		}
        finally {
   			// The statement is closed before the connection goes back to the database manager, and
   			// close errors are ignored so the release still runs.
   			if(myStatement!=null) {
        		try {myStatement.close();} catch (SQLException myException) {};
        	}
        	if(myConnection!=null) {
        		try    {DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);} catch (SQLException myException) {};
        	}
        }
	}

	/** -----------------------------------------------------------------------------------------------------------------
    * <p>Summary: This method scans the varbinds returning the value for the first one whose name starts with value</p>
    *
    */

   public static String getVarbindValue(TrapInfo trap, String value) {

	   	// Returns null when no varbind matches, unlike RackTrapRuleHandler.getRUID, which returns
	   	// an empty string. The loop stops at the first match, so later varbinds with the same
	   	// prefix are ignored.
	   	String rackSerial = null;
        String varbindName;

        for (int i = 0; i < trap.getTrapVarbindCount(); i++ ) {
            varbindName = trap.getTrapVarbindName(i);
            if (varbindName.startsWith(value)) {
            	rackSerial = trap.getTrapVarbindValue(i);
                break;
            }
        }

        return rackSerial;
    }

    public int filterTrap(TrapInfo                  trap,
    					  AlertSeverity				severity_id,
                          boolean                   bService,
                          TrapProcessor             trapProc,
                          TrapProcessor.TrapDbData  dbData,
                          TrapForwarding            trapForwarding)  {

    	RackTrapRuleHandler rackHandler = new RackTrapRuleHandler();
    	// Filtering and alert handling are delegated to RackTrapRuleHandler, and its result is
    	// returned unchanged whatever the rename below does.
    	int retval = rackHandler.filterTrap(trap, severity_id, bService, trapProc, dbData, trapForwarding);

    	if (retval == 1) {
    		//we only want to do additional processing if the trap wasn't filtered.

    		if (snmpTrapDebug.check(40)) {
    			DebugOutput.log(snmpTrapDebug,40,"in RackNameChangeTrapRuleHandler - changing rack names in db");
    		}

    		// The rack node's agent UUID is this value with the prefix "Rack_", which is the same
    		// key RackTrapRuleHandler builds.
    		String rackUID = getVarbindValue(trap,"1.3.6.1.4.1.232.22.2.2.1.1.3");
    		if ((rackUID != null) && (!rackUID.equals(""))) {
    			MxNode rackDev = null;

    			try {
    				// An unknown UUID throws rather than returning null, so the catch turns it
    				// into the not-found branch below.
    				rackDev = MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID("Rack_"+rackUID);
    			}
    			catch (MxUndefinedNodeException ex) {
    				rackDev = null;
    			}

    			if (rackDev != null) {
    				//we found the rack device, can now change name of rack device and all associated devices

    				String rackName = getVarbindValue(trap,"1.3.6.1.4.1.232.22.2.2.1.1.2");

    				// Stays null when the association lookup fails, which skips the per-device
    				// updates but still renames and saves the rack.
    				Vector devsInRack = null;

    				try {
    					NodeAssociationsManager myNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
        	            devsInRack = myNodeAssociationsManager.getAllDevsInContainer(rackDev.getDeviceKey());
    				}
    				catch (NodeAssociationsPersistenceException nape) {
    					DebugOutput.log(snmpTrapDebug,25,"NodeAssociationsPersistenceException in rackNameChange" +
    					                "traprulehandler "+nape);
    				}

    				if (devsInRack != null) {
    					for (int i = 0; i < devsInRack.size(); i++) {
    						// Association entries are Integer device keys, and a key with no node
    						// is skipped without a log entry.
    						Integer devKey = (Integer)devsInRack.get(i);

    						MxNode dev  = MxNodeController.getDefaultControllerNoEx().getNodeByKey(devKey);
    						if (dev != null) {
    							//update the db with the new rack name for the device
    							updateContainerName(dev.getDeviceKey(),rackName,"RackName");

    							if (snmpTrapDebug.check(40)) {
    								DebugOutput.log(snmpTrapDebug,40,"in RackNameChangeTrapRuleHandler - updating Rack name for device "+dev.getDeviceName());
    							}
    						}
    					}
    				}

    				//locate the rack now and change its name

    				try {
        				// The new name is set on the in-memory node first. If it is rejected, the
        				// exception is only logged and modifyNode still runs.
        				rackDev.setDeviceName(rackName);
    				}
    				catch (MxInvalidNodeNameException ex1) {
    				    snmpTrapDebug.exception(ex1);
    				}

    				try {
    				    // Saves the rack node in a new transaction. Each failure type is logged on
    				    // its own, and none of them stops the topology notification.
    				    MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), rackDev, true);
    				}
    	            catch (MxNodeIsNotLockedException ex2)           { snmpTrapDebug.exception(ex2); }
    	            catch (MxObjectPersistenceException ex2)         { snmpTrapDebug.exception(ex2); }
    	            catch (MxUndefinedNodeException ex2)             { snmpTrapDebug.exception(ex2); }
    	            catch (MxInvalidNodeOperationException ex2)      { snmpTrapDebug.exception(ex2); }
    	            catch (MxDuplicateNodeException ex2)             { snmpTrapDebug.exception(ex2); }
    	            catch (MxInvalidTransactionException ex2)        { snmpTrapDebug.exception(ex2); }

    	            // Runs whether or not the save succeeded, after the per-device RackName rows
    	            // have already been rewritten.
    	            TableModelHandler.notifyViewTopoHasChanged();

    			}
    			else {
    				if (snmpTrapDebug.check(40)) {
    					DebugOutput.log(snmpTrapDebug,40,"in RackNameChangeTrapRuleHandler - couldn't find device for rackUID " + rackUID);
    				}
    			}
    		}
    		else {
    			if (snmpTrapDebug.check(40)) {
    				DebugOutput.log(snmpTrapDebug,40,"in RackNameChangeTrapRuleHandler - couldn't get rackUID");
    			}
    		}
    	}

    	return retval;
    }



}
