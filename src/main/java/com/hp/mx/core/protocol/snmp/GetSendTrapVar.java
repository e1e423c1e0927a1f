/*
 * Converts a trap varbind, given as a type name and a string value, into a netaphor SNMP Variable
 * for the trap sender in JavaSnmp. The type name is matched against ASN_ names without regard to
 * case, and the value is parsed for that type. Any other name is sent as an octet string.
 * Conversion failures are printed to standard output and give null instead of an exception.
 */
package com.hp.mx.core.protocol.snmp;

import com.netaphor.snmp.Counter;
import com.netaphor.snmp.Gauge;
import com.netaphor.snmp.Integer32;
import com.netaphor.snmp.OID;
import com.netaphor.snmp.OctetString;
import com.netaphor.snmp.Opaque;
import com.netaphor.snmp.TimeTicks;
import com.netaphor.snmp.Variable;

/**
 * This class is used as a utility by trap
 * processing, to determine the SNMP object
 * based on the given agent type in string form
 */

public class GetSendTrapVar {

        /**
         * Get the SNMP variable object from SNMP agent type string
         *
         * @param type
         * @param value
         * @return variable The variable data, or null if the value could not be converted
         */
        public Variable getVar(String type, String value) {
                // Stays null when the chosen conversion fails, so the caller gets null and binds
                // it as it is.
                Variable var = null;


                // type must not be null, because equalsIgnoreCase on a null type throws
                // NullPointerException out of this method. Case is ignored, so "asn_integer" also
                // selects this branch.
                if(type.equalsIgnoreCase("ASN_INTEGER")) {
                        try {
                                // Only decimal text in the int range parses: "300" gives
                                // Integer32(300), while "3000000000" or "0x10" throws and leaves
                                // var null.
                                int intVal = Integer.parseInt(value);
                                var = (Variable)new Integer32(intVal);
                        } catch (NumberFormatException nfe) {
                                System.out.println("Not a number: " + value);
                        }
                }
                else if(type.equalsIgnoreCase("ASN_OCTETSTRING")) {
                        try {
                                var = (Variable)new OctetString(value);
                        } catch (Exception e) {
                                System.out.println("OctetStringException: " + value);
                        }
                }
                else if (type.equalsIgnoreCase("ASN_COUNTER")) {
                        try{
                                // The value is parsed as a long, so counter values above
                                // Integer.MAX_VALUE, such as 4294967295, still reach the
                                // constructor. Any range limit is left to the Counter class.
                                long uint32Val = Long.parseLong(value);
                                var = (Variable)new Counter(uint32Val);
                        } catch (NumberFormatException nfe) {
                                System.out.println("Not a number: " + value);
                        }
                }
                else if (type.equalsIgnoreCase("ASN_GAUGE")) {
                        try{
                                // Gauge and TimeTicks read their values the same way, so a value
                                // that is not a decimal long leaves var null.
                                long longValue = Long.parseLong(value);
                                var = (Variable)new Gauge(longValue);
                        } catch (NumberFormatException nfe) {
                                System.out.println("Not a number: " + value);
                        }
                }
                else if (type.equalsIgnoreCase("ASN_TIMETICKS")) {
                        try{
                                long longValue = Long.parseLong(value);
                                var = (Variable)new TimeTicks(longValue);
                        } catch (NumberFormatException nfe) {
                                System.out.println("Not a number: " + value);
                        }
                }
                else if(type.equalsIgnoreCase("ASN_OPAQUE")) {
                        try {
                                var = (Variable)new Opaque(value);
                        } catch (Exception e) {
                                System.out.println("Opaque: " + value);
                        }
                }
                else if(type.equalsIgnoreCase("ASN_OBJECTIDENTIFIER")) {
                        try {
                                var = (Variable)new OID(value);
                        } catch (Exception e) {
                                System.out.println("OID Exception: " + value);
                        }
                }
                else {
                        // Any type name not matched above, including an empty one, falls back to
                        // an octet string of the raw value.
                        try {
                                var = (Variable)new OctetString(value);
                        } catch (Exception e) {
                                System.out.println("OctetStringException: " + value);
                        }
                }
        return var;
    }
}
