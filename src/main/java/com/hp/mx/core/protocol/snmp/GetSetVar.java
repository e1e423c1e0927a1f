/*
 * Parses a set value written as TYPE[length]value into a netaphor SNMP Variable for JavaSnmp.set.
 * convertToVariable first splits the text at the brackets and returns null on any shape it cannot
 * handle. It then picks a constructor by the type name, matched without regard to case and without
 * the ASN_ prefix used for traps. A "B" inside the brackets marks an octet string whose value goes
 * through convertToBinaryString instead of the String constructor. Failures are printed to
 * standard output and give null.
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
 * This class is used as a utility by SNMP set
 * processing, to build the SNMP object
 * from a value description in string form
 */

public class GetSetVar {

        /**
         * Get the SNMP variable object from a string of the form
         * TYPE[length]value, where a "B" in the length marks binary data
         *
         * @param setVals
         * @return variable The variable data, or null if the string could not be parsed
         */
		
		public Variable convertToVariable(String setVals) {
			
			Variable var = null;
			String value = "";
			String len = "";
			String type = "";
			boolean binary = false;
			int i,j,k;
			i = j = k = 0;
			
			// The NUL inserted below is never removed again, so it stays in whichever part (type,
			// length or value) held the first comma.
			StringBuffer sBuf = new StringBuffer(setVals);
			try {

				//Insert a NUL character before the first comma
				if((j = sBuf.indexOf(",")) != -1)
					sBuf.insert(j, "\0");

				//Save index of type
				i = sBuf.indexOf("[");

				if((i == -1) && (i == 0))
					return null;
				
				//Extract type
				type = sBuf.substring(0,i);

				//Save location of length
				j = sBuf.indexOf("]");

				// This check also rejects a missing ']': indexOf then gives -1, so i >= j holds.
				// It also rejects a ']' that comes before the '['. An empty type (i == 0) passes
				// and later falls to the default octet string case.
				if((i == -1) || (i >= j))
					return null;

				//Extract length
				len = sBuf.substring(i+1,j);

				// Example: "OCTETSTRING[3B]abc" gives i = 11, j = 14 and len "3B". So k = 1,
				// binary is set, len becomes "3", and the value is "abc".
				k = len.indexOf("B");

				//If it's Binary
				if(k != -1)
				{
					 binary = true;
					 len = len.substring(0,k);
				}
			
				//Save index of value/data
				if( j > 0 )
					value = sBuf.substring(j+1);

				// An empty value, as in "INTEGER[1]", is rejected here, so this format cannot
				// express an empty string.
				if(value.length() == 0)
					return null;
			}
			catch(Exception e)
			{
				// Any exception from the index and substring calls above ends here with null.
				System.out.println("String manipulation error in GetSetVar");
				return null;
			}
							

              // Example: "INTEGER[2]42" gives i = 7, j = 9, type "INTEGER", len "2" and value
              // "42", which becomes Integer32(42).
              if(type.equalsIgnoreCase("INTEGER")) {
                        try {
                                int intVal = Integer.parseInt(value);
                                var = (Variable)new Integer32(intVal);
                        } catch (NumberFormatException nfe) {
                                System.out.println("Not a number: " + value);
                        }
                }
                else if(type.equalsIgnoreCase("OCTETSTRING")) {
                        try {
							
							// The binary marker only matters for octet strings; for every other
							// type the "B" is stripped and otherwise ignored.
							if(!binary){
								var = (Variable)new OctetString(value);
							}
							else{
								// A binary octet string takes the raw bytes of the value instead
								// of going through the String constructor.
								var = convertToBinaryString(value);
							}

                        } catch (Exception e) {
                                System.out.println("OctetStringException: " + value);
                        }
                }
                else if (type.equalsIgnoreCase("COUNTER")) {
                        try{
                                // The value is parsed as a long, so counters above
                                // Integer.MAX_VALUE still reach the constructor.
                                long uint32Val = Long.parseLong(value);
                                var = (Variable)new Counter(uint32Val);
                        } catch (NumberFormatException nfe) {
                                System.out.println("Not a number: " + value);
                        }
                }
                else if (type.equalsIgnoreCase("GAUGE")) {
                        try{
                                long longValue = Long.parseLong(value);
                                var = (Variable)new Gauge(longValue);
                        } catch (NumberFormatException nfe) {
                                System.out.println("Not a number: " + value);
                        }
                }
                else if (type.equalsIgnoreCase("TIMETICKS")) {
                        try{
                                long longValue = Long.parseLong(value);
                                var = (Variable)new TimeTicks(longValue);
                        } catch (NumberFormatException nfe) {
                                System.out.println("Not a number: " + value);
                        }
                }
                else if(type.equalsIgnoreCase("OPAQUE")) {
                        try {
                                var = (Variable)new Opaque(value);
                        } catch (Exception e) {
                                System.out.println("Opaque: " + value);
                        }
                }
                else if(type.equalsIgnoreCase("OBJECTIDENTIFIER")) {
                        try {
                                var = (Variable)new OID(value);
                        } catch (Exception e) {
                                System.out.println("OID Exception: " + value);
                        }
                }
                else {
                        try {
                                // An unmatched or empty type name falls back to a plain octet
                                // string, even when the length carried a "B".
                                var = (Variable)new OctetString(value);
                        } catch (Exception e) {
                                System.out.println("OctetStringException: " + value);
                        }
                }
        return var;
    }


	/**
	 * Wraps the bytes of value in an OctetString. convertToVariable calls it for bracket lengths
	 * marked "B", and it never passes an empty value.
	 */
	public Variable convertToBinaryString(String value) {

		Variable var = null;

		// getBytes uses the platform default charset, so characters outside ASCII may encode
		// differently on different systems. ASCII text such as "abc" always gives the three bytes
		// 0x61 0x62 0x63.
		byte[] ba = value.getBytes();

		var = (Variable)new OctetString(ba);

		return var;
	}
}
