/*
 * Replaces a trap's source addresses with an IP carried in a varbind. getServiceIP takes the value
 * of the first varbind whose name starts with the fixed OID prefix and returns it only when
 * InetXe.isValidIp accepts it. filterTrap then copies that value into both the trap address and
 * the stack address.
 */
package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.protocol.dns.InetXe;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * <p> ServiceTrapRuleHandler takes an IP address from an enterprise specific varbind and
 * substitutes it as the address of the trap.
 *
 */
public class ServiceTrapRuleHandler extends GenericTrapRuleHandler {

    //
    // Debug Related Objects
    //
    public static DebugSubsystem   snmpTrapDebug = null;

    static {
        snmpTrapDebug = DebugOutput.getDebugSubsystem("SNMPTraps");
    }

   public static String getServiceIP(TrapInfo trap) {

	   // Starts as an empty string, so isValidIp receives "" rather than null when no varbind
	   // matches.
	   String ipAddress = "";
       String varbindName;

       for (int i = 0; i < trap.getTrapVarbindCount(); i++ ) {
           varbindName = trap.getTrapVarbindName(i);

           if (varbindName.startsWith("1.3.6.1.4.1.232.164.2.8"))	{
               ipAddress = trap.getTrapVarbindValue(i);
               break;
           }	
       }	
       
       if (InetXe.isValidIp(ipAddress)) {
    	   return ipAddress;
       }
       else {
    	   return null;
       }
   }

    public int filterTrap(TrapInfo                  trap,
    					  AlertSeverity				severity_id,
                          boolean                   bService,
                          TrapProcessor             trapProc,
                          TrapProcessor.TrapDbData  dbData,
                          TrapForwarding            trapForwarding)  {

    	String ipAddress = null;

    	ipAddress = getServiceIP(trap);

    	// With no valid IP the trap keeps its addresses. Both fields are replaced: TrapForwarding
    	// reads the trap address, and RackTrapRuleHandler's fallback lookup reads the stack
    	// address.
    	if (ipAddress != null) {
    		trap.setTrapAddress(ipAddress);
    		trap.setTrapStackAddress(ipAddress);
    	}	
    	
        if (snmpTrapDebug.check(40)) {
            DebugOutput.log(snmpTrapDebug,40,"ServiceTrapRuleHandler - VB IP address substituted: " + ipAddress);
        }
        // Returns 0 whether or not a substitution happened.
        return 0;
    }

}
