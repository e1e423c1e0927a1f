package com.hp.mx.core.tools.identification;

import com.hp.mx.core.tools.identification.systypmgr.SNMPRule;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * This class provides a unified SNMP device identification table that relies on
 * the SystemTypeMgr rules for matching. The rules are indexed by the
 * sysObjectID, either for an exact match or for a "startswith" match.
 * 
 *
 */
public class SnmpDeviceIdentifyTable {
	
	public static DebugSubsystem IdentificationDebug = DebugOutput.getDebugSubsystem("Identification","Used for identification task, System Type Manager rules for SNMP");
	
	/**
	 * A static method to get the SNMP protocol debug tag
	 */
	public static String GetSnmpProtocolDebugString() {
		// Returns null rather than an empty string when level-10 tracing is off, so callers must
		// handle null.
		return (SnmpDeviceIdentifyTable.IdentificationDebug.check(10) ? "(SNMP)" : null);		
	}

	/**
	 * provides a list of rules based on ("==") match on sysobjectid 
	 */
	private static Hashtable snmpDevIDTable_Match = new Hashtable(350);
	/**
	 * provides a list of rules based on "startswith" match on sysobjectid 
	 */
	private static Hashtable snmpDevIDTable_StartsWith = new Hashtable(35);

	/**
	 * Given a sysObjectID attempt to retrieve the matching rules
	 * 
	 * @param sSysObjectID
	 * @return List, null if no matching rules
	 */
	public static synchronized List getRulesForMatch(String sSysObjectID){
		// Only exact keys match here; prefix matching over the starts-with table is left to
		// callers, which look up candidate prefixes themselves.
		return (List) snmpDevIDTable_Match.get(sSysObjectID);
	}

	/**
	 * Given a sysObjectID attempt to retrieve the matching rules
	 * 
	 * @param sSysObjectID
	 * @return List, null if no matching rules
	 */
	public static synchronized List getRulesForStartsWith(String sSysObjectID){
		return (List) snmpDevIDTable_StartsWith.get(sSysObjectID);
	}

	/**
	 * Retrieves all the SNMP rules and rebuilds the hashes
	 */
	public static synchronized void BuildSnmpDeviceIdentifyTable(){
		
		DebugOutput.log(IdentificationDebug,15,"SNMP: loading stm_rules_snmp ");			
	
		/** Retrieve the SNMP rules */
		SNMPRule snmpRule = new SNMPRule();
		// If this throws, the method exits before the clears below and the old tables stay in use.
		List rules = snmpRule.getRules(999);
		
		// Now place them in the hashtable..
		snmpDevIDTable_Match.clear();
		snmpDevIDTable_StartsWith.clear();

		for (ListIterator li = rules.listIterator(); li.hasNext(); )
		{
			SNMPRule rule = (SNMPRule ) li.next();
			
			// Rule type 3: exact match on the sysObjectID
			if ( rule.getSysOIDRule() == 3 ) {
				// Several rules may share one sysObjectID, so each key maps to a list kept in the
				// order the rules were loaded.
				if ( null == snmpDevIDTable_Match.get(rule.getSysOID() ) ) {
					snmpDevIDTable_Match.put(rule.getSysOID(), new Vector() );
					((List) snmpDevIDTable_Match.get(rule.getSysOID())).add(rule);
				} else {
					((List) snmpDevIDTable_Match.get(rule.getSysOID())).add(rule);
				}
			} else  
			// Rule type 1: "STARTSWITH" match on the sysObjectID
			if ( rule.getSysOIDRule() == 1 ) {
					if ( null == snmpDevIDTable_StartsWith.get(rule.getSysOID() ) ) {
						snmpDevIDTable_StartsWith.put(rule.getSysOID(), new Vector() );
						((List) snmpDevIDTable_StartsWith.get(rule.getSysOID())).add(rule);
					} else {
						((List) snmpDevIDTable_StartsWith.get(rule.getSysOID())).add(rule);
					}
			} else {
				// Not expecting this say something
				DebugOutput.log(IdentificationDebug,15,"SNMP: BAD RULE in stm_rules_snmp with invalid sysoid compare rule");
			}
				
		}
		
	}

	/**
	 * Clears the rule tables
	 */
	public static synchronized void DeleteSnmpDeviceIdentifyTable(){
		DebugOutput.log(IdentificationDebug,15,"SNMP: clearing stm_rules_snmp ");			
		snmpDevIDTable_Match.clear();
		snmpDevIDTable_StartsWith.clear();		
	}

}
