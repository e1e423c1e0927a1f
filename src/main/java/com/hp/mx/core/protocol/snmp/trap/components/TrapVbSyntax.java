package com.hp.mx.core.protocol.snmp.trap.components;

import com.netaphor.snmp.Counter;
import com.netaphor.snmp.Gauge;
import com.netaphor.snmp.Integer32;
import com.netaphor.snmp.IpAddress;
import com.netaphor.snmp.OID;
import com.netaphor.snmp.OctetString;
import com.netaphor.snmp.TimeTicks;
import com.netaphor.snmp.Variable;
import com.netaphor.snmp.VariableBinding;

import java.net.URLEncoder;

/**
 * Holds the type name, display value and display length of one trap variable binding, all fixed at
 * construction.
 */
public class TrapVbSyntax {

		private String stringType;
		private String stringValue;
		private int stringLength;

		private static final String syntaxErrorCode = "E5";
		private static final String errorText = "ERROR";

		/* constants for isPrint return values */
		private static final int ALLPRINTCHARS = 0;
		private static final int ALLPRINTCHARSPLUSCRLF = 1;
		private static final int CONTAINSCONTROLCHARS = 2;

		/** takes a VariableBinding object and stores the value and type as String's
		*/
		public TrapVbSyntax(VariableBinding variableBinding) {
			VariableBinding vb;
			vb = variableBinding;

			StringBuffer t = new StringBuffer();

			/* the cases are the ASN.1 tags of the SNMP syntax types */
			int syntax = vb.getSyntax();
			// Each case pairs a type label with its value and length helpers; an unlisted tag
			// yields "UNKNOWN_TYPE" with the value "ERROR" and length 5.
			switch( syntax ) {
				case 2 :
					this.stringType   		= "INTEGER";
					this.stringValue   		= calcIntValue(vb.getVariable());
					this.stringLength  		= calcIntLength(vb.getVariable());
					break;

				case 3 :
					this.stringType = "BOOLEAN";
					// The BOOLEAN tag goes through the Integer32 cast, so anything else falls back
					// to the variable's own toString.
					this.stringValue = calcIntValue( vb.getVariable() );
					this.stringLength = stringValue.length();
					break;

				case 4 :
					this.stringType = "OCTETSTRING";
					this.stringValue = calcStringValue( vb.getVariable() );
					this.stringLength = calcStringLength( vb.getVariable() );
					break;

				case 6 :
					this.stringType = "OBJECTIDENTIFIER";
					this.stringValue = calcOIDStringValue( vb.getVariable() );
					this.stringLength = calcOIDStringLength( vb.getVariable() );
					break;

				case 64 :
					this.stringType   = "IPADDRESS";
					this.stringValue   = calcIPAddressValue( vb.getVariable() );
					this.stringLength   = calcIPAddressLength( vb.getVariable() );
					break;

				case 65 :
					this.stringType 	= "COUNTER";
					this.stringValue	= calcCounterValue(vb.getVariable());
					// The counter length is taken from calcIntLength rather than
					// calcCounterLength; both measure the same toString, so the result matches.
					this.stringLength   = calcIntLength( vb.getVariable());
					break;

				case 66 :
					this.stringType 	= "GAUGE";
					this.stringValue   	= calcGaugeValue(vb.getVariable());
					this.stringLength	= calcGaugeLength(vb.getVariable());
					break;

				case 67 :
					this.stringType = "TIMETICKS";
					this.stringValue = calcTimeTickValue(vb.getVariable());
					this.stringLength	= calcTimeTickLength(vb.getVariable());
					break;

				default :
					this.stringType = "UNKNOWN_TYPE";
					this.stringValue = errorText;
					this.stringLength = stringValue.length();
			}
		}

		/**  method to convert an int32 octetstring (MIB Syntax Integer32) to
		*  a string
		*
		*    @param var Integer32 octetstring from Variable object.
		*
		*    @return string representation of the int32.
		*/
		private String calcIntValue(Variable var) {

			Integer32 ival;
			// If the cast fails, the exception is caught and var.toString() is returned instead,
			// so the value is never null while var is non-null.
			try {
				ival = (Integer32)var;
				return (ival.toString());
			}
			catch(Exception e) {
				System.out.println("TrapVbSyntax int problem:" +
										"var ->" + var.toString());
				return var.toString();
			}//End try
		}

		/**  method to count chars in an int32.
		*
		*    @param var int32 Integer32 octetstring from Variable object.
		*
		*    @return int lenght of int32 string representation.
		*/
		private int calcIntLength(Variable var) {
			// The length always comes from var.toString(), so it matches the value only when that
			// value is also var's own toString.
			try {
				return var.toString().length();
			}
			catch(Exception e) {
				System.out.println("TrapVbSyntax int problem:" +
										"var len->" + var.toString().length());
				return var.toString().length();
			}//End try
		}

		/**  public method to convert a Gauge octetstring to a string.
		*
		*    @param var gauge octetstring from Variable object.
		*
		*    @return string representation of the gauge.
		*/
		public String calcGaugeValue(Variable var) {
			Gauge u;
			try {
				u = (Gauge)var;
				return u.toString();
			}
			catch(Exception e) {
					System.out.println("TrapVbSyntax Gauge problem: var -> " +
										var.toString());
				return var.toString();
			}//End try
		}

		/**  public method to count chars in a gauge octetstring representation.
		*
		*    @param var Variable Object from VB.
		*
		*    @return length of the string representation of the gauge.
		*/
		public int calcGaugeLength(Variable var) {
			try {
				return var.toString().length();
			}
			catch(Exception e) {
				System.out.println("TrapVbSyntax Gauge problem: var -> " +
									var.toString());
				return (var.toString().length());
			}//End try
		}

		/**  public method to convert an Counter octetstring to a string.
		*
		*    @param var counter octetstring from Variable object.
		*
		*    @return string representation of the counter.
		*/
		public String calcCounterValue(Variable var) {
			Counter u;
			String s = new String();
			try {
				u = (Counter)var;
				return u.toString();
			}
			catch(Exception e) {
					System.out.println("TrapVbSyntax Counter problem: var -> " +
										var.toString());
				return var.toString();
			}//End try
		}

		/**  public method to count chars in a counter octetstring representation.
		*
		*    @param var Variable Object from VB.
		*
		*    @return length of the string representation of the counter.
		*/
		public int calcCounterLength(Variable var) {
			try {
				return var.toString().length();
			}
			catch(Exception e) {
				System.out.println("TrapVbSyntax Counter problem: var -> " +
									var.toString());
				return (var.toString().length());
			}//End try
		}

		/**  public method to convert an Timeticks octetstring to a string.
		*
		*    @param var timeticks octetstring from Variable object.
		*
		*    @return string representation of the timeticks.
		*/
		public String calcTimeTickValue(Variable var) {
			TimeTicks u;
			try {
				u = (TimeTicks)var;
				return u.toString();
			}
			catch(Exception e) {
					System.out.println("TrapVbSyntax TimeTick problem: var -> " +
										var.toString());
				return var.toString();
			}//End try
		}

		/**  public method to count chars in a Timeticks octetstring representation.
		*
		*    @param var Variable Object from VB.
		*
		*    @return length of the string representation of the Timeticks.
		*/
		public int calcTimeTickLength(Variable var) {
			try {
				return var.toString().length();
			}
			catch(Exception e) {
				System.out.println("TrapVbSyntax TimeTick problem: var -> " +
									var.toString());
				return (var.toString().length());
			}//End try
		}

		/**  method to convert an OctetString object to a string. It uses the
		*    toString method from the OctetString object and URL-encodes the
		*    result as UTF-8.
		*
		*    @param var Variable object containing the OctetString.
		*
		*    @return String representation of the OctetString type.
		*/
		private String calcStringValue(Variable var) {
			OctetString o;
			String s = new String();
			try {
				// The constructor wraps a copy of the OctetString, so the encoding works from its
				// own object and not the binding's variable.
				o = new OctetString((OctetString)var);
				s = o.toString();
				s = URLEncoder.encode(s, "UTF-8");
				return s;
			}
			catch(Exception e) {
				System.out.println("TrapVbSyntax OctetString problem:" + var.toString());
				return var.toString();
			}//End try
		}

		/**  method to count chars in the URL-encoded form of an OctetString.
		*
		*    @param var Variable Object from VB containing OctetString.
		*    @return int length of OctetString.
		*/
		private int calcStringLength(Variable var) {
			OctetString o;
			String s = new String();
			try {
				o = new OctetString((OctetString)var);
				s = o.toString();
				// "a b" encodes to "a+b", length 3; a character needing "%XX" adds two chars over
				// its raw length.
				s = URLEncoder.encode(s, "UTF-8");
				return s.length();
			}
			catch(Exception e) {
				System.out.println("TrapVbSyntax OctetString problem:" + var.toString());
				return var.toString().length();
			}//End try
		}

		/**  method to convert an OID octetstring to a normal "dot" string.
		*
		*    @param var string of bytes from the Variable object.
		*
		*    @return string representation of the OID.
		*/
		private String calcOIDStringValue(Variable var) {
			OID o;
			try {
				o = (OID)var;
				return o.toString();
			}
			catch(Exception e) {
				System.out.println("TrapVbSyntax OID problem" + var.toString());
				return var.toString();
			}//End try
		}

		/**  method to count chars in an OID.
		*
		*    @param var string of bytes from Variable object for counting.
		*
		*    @return int length of OID.
		*/
		private int calcOIDStringLength(Variable var) {
			// Unlike the other helpers this has no catch, so a variable that is not an OID throws
			// out of the constructor.
			OID o;
			o = (OID)var;
			return o.toString().length();
		}

		/**  method to convert an IPAddressOS octetstring to a syntax string.
		*
		*    @param var ipaddress octetstring from Variable object containing the SNMP Syntax_IPADDRESS.
		*
		*    @return string representation of the IPAddress.
		*/
		private String calcIPAddressValue(Variable var) {
			IpAddress ipAddr;
			try {
				ipAddr = (IpAddress)var;
				return ipAddr.toString();
			}
			catch(Exception e) {
					System.out.println("TrapVbSyntax IPAddress Problem: var -> " +
										var.toString());
				return var.toString();
			}//End try
		}

		/**  method to count chars in an IPAddressOS octetstring.
		*
		*    @param var string of bytes from Variable object for counting.
		*
		*    @return int length of IPAddressOS.
		*/
		private int calcIPAddressLength(Variable var) {
			IpAddress ipAddr;
			try {
				ipAddr = (IpAddress)var;
				return ipAddr.toString().length();
			}
			catch(Exception e) {
					System.out.println("TrapVbSyntax IPAddress Problem: var -> " +
										var.toString());
				return var.toString().length();
			}//End try
		}

		/**  method to determine if an OctetString contains non-printable chars.
		*
		*    @param o OctetString.
		*
		*    @return int ALLPRINTCHARS=no control chars, ALLPRINTCHARSPLUSCRLF=no control chars
		*                but there are new lines, CONTAINSCONTROLCHARS = control chars present.
		*/
		private int isPrint(OctetString o) {
			char c;
			int i;
			int j = ALLPRINTCHARS;
			try {
				byte[] ba = o.getValue();
				for(i=0;i< ba.length;i++) {
					// The byte is sign-extended, so bytes 0x80 to 0xFF become chars 0xFF80 and up
					// and land in the >= 127 branch.
					c = (char)ba[i];

					/* ascii control chars below 32 or chars from 127 up,
					*  other than cr/lf, mark the string as containing control chars. */
					if( c <= 31 || c >= 127 ) {
						if( c == 13 || c == 10 ) {
							j=ALLPRINTCHARSPLUSCRLF;
						}
						else {
							j=CONTAINSCONTROLCHARS;
							// Stops at the first non-CR/LF control byte, since nothing later can
							// lower the result.
							break;
						}
					}
				}//End For
				return j;
			}
			catch(Exception e) {
					System.out.println("SyntaxToString isPrint problem: o -> " +
										o.toString());
				return j;
			}//End try
		}

		/**  method to replace the crlf chars in the bytes of an octetstring
		*    with spaces.
		*
		*    @param o OctetString.
		*
		*    @return an empty String.
		*/
		private String replaceCRLFwithSpace(OctetString o) {
			char ch;
			int j;
			String s = new String();
			try {
				byte[] ba = o.getValue();
				for(j=0;j< ba.length;j++) {
					ch = (char)ba[j];
					if(!Character.isLetterOrDigit(ch)) {
						/* char is not alpha/num */
						if(ch == '\n' || ch == '\r') {
							/* char is a new line/carriage return of lf/crlf */
							ba[j] = 0x20;
						}
					}
				}
			}
			catch(Exception e) {
					System.out.println("SyntaxToString replaceCRLFwithSpace problem: o -> " +
										o.toString());
			}//End try
			return s;
		}

		/**  method to convert an octetstring to a hex string.
		*
		*    @param o OctetString.
		*
		*    @return String hex string of the octetstring.
		*/
		private String convertToHex(OctetString o) {
			int j;
			int x;
			String s = new String();
			try {
				byte[] ba = o.getValue();
				j = ba.length;

				for(int k = 0; k < j; k++) {
					// Masking with 0xFF keeps negative bytes from giving eight hex digits;
					// (byte)0xFF gives "ff" and not "ffffffff".
					x = (ba[k] & 0x000000FF);
					String t = Integer.toHexString(x);
						if(t.length() == 1) {
							s += "0";	//prepend any single byte with a 0
							s+= t;
						}
						else
							s += t;
				}
			}
			catch(Exception e) {
					System.out.println("SyntaxToString convertToHex problem: o -> " +
										o.toString());
			}//End try
			return s.toUpperCase();
		}

		/** TrapVbSyntax object
		*
		*  @return String containing the SNMP type
		*/
		public String getType() {
			return this.stringType;
		}

		/** TrapVbSyntax object
		*
		*  @return String containing the string value in the SNMP type,
		*  remember that ALL SNMP variable are stored internaly in their
		*  octetstring representation.
		*/
		public String getValue() {
			return this.stringValue;
		}

		/** TrapVbSyntax object
		*
		*  @return int containing the size in string chars of the SNMP Type value.
		*/
		public int getLength() {
			return this.stringLength;
		}
}
