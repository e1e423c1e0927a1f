package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;

/**
 * This class defines the generic interface for trap filter implementations.
 * 
 */
public class GenericTrapRuleHandler {

   /**
    * Returns the filter result; this default implementation returns 0.
    */
   public int filterTrap(TrapInfo trap, AlertSeverity severity_id, boolean bService,
         TrapProcessor trapProc, TrapProcessor.TrapDbData dbData,
         TrapForwarding trapForwarding) {
      
      // Subclasses override this; 0 is also what the enclosure handlers return when no node
      // matches.
      return 0;
   }
}
