/*
 * Finds the managed node a rack trap came from and passes the trap to
 * CommonInfrastructureTrapRuleHandler for that node. The node is sought first by agent UUID
 * "Rack_" plus the rack UID varbind, then by the trap's stack address. If neither finds a node,
 * the result is 0 and no further handling happens.
 */
package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class RackTrapRuleHandler extends GenericTrapRuleHandler {

	//
	// Debug Related Objects
	//
	public static DebugSubsystem snmpTrapDebug = null;

	static {
		snmpTrapDebug = DebugOutput.getDebugSubsystem("SNMPTraps");
	}

	public static String getRUID(TrapInfo trap) {

	   	// Starts as an empty string rather than null, so a trap without the varbind still reaches
	   	// the UUID lookup, with "Rack_" alone as the key.
	   	String rackSerial = "";
	   	String varbindName;

	   	for (int i = 0; i < trap.getTrapVarbindCount(); i++ )	{
			varbindName = trap.getTrapVarbindName(i);

			if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.2.1.1.3"))	{
				rackSerial = trap.getTrapVarbindValue(i);
				break;
			}	
		}	
		
		return rackSerial;
	}

	public int filterTrap(TrapInfo                  trap,
					      AlertSeverity			    severity_id,
						  boolean                   bService,
						  TrapProcessor             trapProc,
						  TrapProcessor.TrapDbData  dbData,
						  TrapForwarding            trapForwarding)  {

		MxNode sourceDev = null;
		int retval = 0;
		String rackSerial = null;

		//first look for rack serial in the varbinds
		rackSerial = getRUID(trap);

		// The if guards only the try. A missing node throws MxUndefinedNodeException, which is
		// swallowed so the address lookup below runs.
		if (rackSerial != null)
			try	{
				sourceDev = MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID("Rack_" + rackSerial);
			}
			catch (MxUndefinedNodeException ex) {
		}

		if (sourceDev == null) {
			try	{
				// Fallback for traps whose UUID gave no node, using the stack address, which
				// ServiceTrapRuleHandler may have replaced.
				sourceDev = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(trap.getTrapStackAddress());
			}	
			catch (MxUndefinedNodeException ex) {
			}	
		}	
		
		if (sourceDev != null) {
			if (snmpTrapDebug.check(40)) {
				DebugOutput.log(snmpTrapDebug,40,"in RackTrapRuleHandler - rackSerial: " + rackSerial + " sourceDev: " + sourceDev.getDeviceName());
			}	
			CommonInfrastructureTrapRuleHandler commonHandler = new CommonInfrastructureTrapRuleHandler();					

			// The common handler's result becomes this handler's result, and
			// RackNameChangeTrapRuleHandler goes on to rename only when it is 1.
			retval = commonHandler.filterTrap(trap, severity_id, bService, trapProc, dbData, trapForwarding, sourceDev);
		}

		return retval;
	}
}
