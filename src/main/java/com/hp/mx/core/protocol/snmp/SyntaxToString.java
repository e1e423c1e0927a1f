/*
 * Converts one SNMP variable binding into three strings (a type name, a value and a length) that
 * processGetResponse writes into its text reply. The constructor runs processResponse once. That
 * method picks a converter by the binding's syntax tag and stores the results in three fields,
 * which the getters read back. Integer-like values become upper-case hex padded to eight digits,
 * OIDs and IP addresses become byte-reversed hex, and octet strings stay text when printable or
 * turn into hex otherwise. Most converters catch their own exceptions, print a message and fall
 * back to an empty string or the variable's own toString.
 */
package com.hp.mx.core.protocol.snmp;

import com.netaphor.snmp.Counter;
import com.netaphor.snmp.Gauge;
import com.netaphor.snmp.Integer32;
import com.netaphor.snmp.IpAddress;
import com.netaphor.snmp.OID;
import com.netaphor.snmp.OctetString;
import com.netaphor.snmp.TimeTicks;
import com.netaphor.snmp.UnsignedInteger32;
import com.netaphor.snmp.Variable;
import com.netaphor.snmp.VariableBinding;

import java.net.InetAddress;

public class SyntaxToString
{
	/**
	 * Set only by processResponse during construction; the type is either a syntax name or the E5
	 * error code.
	 */
	private String stringType;
	private String stringValue;
	private String stringLength;
	
	/**
	 * Type code stored for tag 5 or an unrecognised tag; processGetResponse compares against the
	 * same text to decide how to fill the value.
	 */
	private static final String syntaxErrorCode = "E5";
	private static final String errorText = "ERROR";

	/**
	 * Results of isPrint, used to choose between text and hex output for octet strings.
	 */
	private static final int ALLPRINTCHARS = 0;
	private static final int ALLPRINTCHARSPLUSCRLF = 1;
	private static final int CONTAINSCONTROLCHARS = 2;
	
	public SyntaxToString(VariableBinding vb)
	{
		processResponse(vb);
	}
	
	/**
	 * Every branch sets all three fields. Most lengths are the character count of the value, but
	 * octet strings and OIDs report a byte count followed by B.
	 */
	private void processResponse(VariableBinding vb)
	{
		StringBuffer responseString = new StringBuffer();
		int syntax;
		syntax = vb.getSyntax();
		switch(syntax)
		{
			case 2:
				this.stringType = "INTEGER";
				this.stringValue = calcIntValue(vb.getVariable());
				this.stringLength = calcIntLength(this.stringValue);
				break;
			case 3:
				this.stringType = "BOOLEAN";
				this.stringValue = calcIntValue(vb.getVariable());
				this.stringLength = calcIntLength(this.stringValue);
				break;
			case 4:
				this.stringType = "OCTETSTRING";
				this.stringValue = calcStringValue(vb.getVariable());
				this.stringLength = calcStringLength(vb.getVariable());
				break;
			// Tag 5 gives the error code with an empty value and length 0, leaving
			// processGetResponse to supply text from the PDU error status.
			case 5:
				this.stringType = SyntaxToString.syntaxErrorCode;
				this.stringValue = "";
				this.stringLength = "0";
				break;
			case 6:
				this.stringType = "OBJECTIDENTIFIER";
				this.stringValue = calcOIDStringValue(vb.getVariable());
				this.stringLength = calcOIDStringLength(vb.getVariable());
				break;
			case 64:
				this.stringType = "IPADDRESS";
				this.stringValue = calcIPAddressValue(vb.getVariable());
				this.stringLength = calcIntLength(this.stringValue);
				break;
			case 65:
				this.stringType = "COUNTER";
				this.stringValue = calcCounterValue(vb.getVariable());
				this.stringLength = calcIntLength(this.stringValue);
				break;
			case 66:
				this.stringType = "GAUGE";
				this.stringValue = calcGaugeValue(vb.getVariable());
				this.stringLength = calcIntLength(this.stringValue);
				break;
			case 67:
				this.stringType = "TIMETICKS";
				this.stringValue = calcTimeTickValue(vb.getVariable());
				this.stringLength = calcIntLength(this.stringValue);
				break;
			// Any other tag gives type E5, value ERROR and length 5.
			default:
				this.stringType = SyntaxToString.syntaxErrorCode;
				this.stringValue = SyntaxToString.errorText;
				this.stringLength  = Integer.toString(this.stringValue.length());
				break;
		}
	}

	/**
	 * Renders the 32-bit value as upper-case hex left-padded to eight digits, so 255 gives
	 * 000000FF and -1 gives FFFFFFFF. If the cast fails the result is empty, so the length becomes
	 * 0.
	 */
	private String calcIntValue(Variable var)
	{
		String r = new String();
		try {
			Integer32 ival = (Integer32)var;
			int ii = ival.getValue();
			String s = Integer.toHexString(ii);
			int i = s.length();
			for(int j = 0; j<(8 - i);j++)
				r += "0";
			r += s;
		}
		catch(Exception e)
		{
			System.out.println("SyntaxToString int problem:var->" + var.toString());
		}
		return r.toUpperCase();
	}
	private String calcIntLength(String s)
	{
		int i = s.length();
		return Integer.toString(i);
	}
	/**
	 * Empty strings give an empty value. Printable text, with or without CR/LF, goes through
	 * replaceCRLFwithSpace; anything else becomes two hex digits per byte.
	 */
	private String calcStringValue(Variable var)
	{ 
		OctetString o = new OctetString();
		int i;
		try
		{
			o = new OctetString((OctetString)var);
			if(o.length() <= 0) return "";		
			i = isPrint(o);
			if(i == SyntaxToString.ALLPRINTCHARS)
				return replaceCRLFwithSpace(o);
			else if(i == SyntaxToString.ALLPRINTCHARSPLUSCRLF)
				return replaceCRLFwithSpace(o);
			else // if(i == SyntaxToString.CONTAINSCONTROLCHARS)
				return convertToHex(o);
		}
		catch(Exception e)
		{
			System.out.println("SyntaxToString OctetString problem:" + var.toString());
		}
		return var.toString();
	}
	/**
	 * Must agree with the choice made in calcStringValue. For text, the length excludes trailing
	 * zero bytes, so abc followed by two zeros gives 3. For hex it is the raw byte count with B,
	 * so four bytes give 4B.
	 */
	private String calcStringLength(Variable var)
	{
		OctetString o = new OctetString((OctetString)var);
		int i = isPrint(o);
		if(i == SyntaxToString.ALLPRINTCHARS
		   || i == SyntaxToString.ALLPRINTCHARSPLUSCRLF)
		{
			return Integer.toString(o.length() - nullsOnEnd(o));
		}
		return Integer.toString(o.length()) + "B";
	}
	/**
	 * Each sub-identifier is written as eight hex digits with its four bytes reversed, so 1
	 * becomes 00000001 and then 01000000. The OID 1.3 therefore gives 0100000003000000.
	 */
	private String calcOIDStringValue(Variable var)
	{
		try {
			
			StringBuffer retString = new StringBuffer();
			OID o = (OID)var;
			int [] iArray;
			iArray = o.getValue();
			
			for(int j = 0; j<o.length();j++)
			{
				String t = Integer.toHexString(iArray[j]);
				String s = new String(); 
				int i;
				for(i = 0; i< 8 - t.length() ; i++)	s += "0";
				s += t;
				
				// Takes the digit pairs from the end of s backwards, so the low byte comes first.
				for(int byteLoop = 0; byteLoop < 8 ;byteLoop += 2){
						retString.append(s.charAt(6-byteLoop));
						retString.append(s.charAt(7-byteLoop));
				}
			}
			return retString.toString();
		}
		catch(Exception e)
		{
			System.out.println("SyntaxToString OID problem" + var.toString());
		}
		return var.toString();
	}
	/**
	 * Four bytes per sub-identifier, matching calcOIDStringValue; a nine-part OID gives 36B.
	 */
	private String calcOIDStringLength(Variable var)
	{
		OID o = (OID)var;
		return Integer.toString(o.length() * 4) + "B";
	}
	/**
	 * TimeTicks, Gauge and Counter share one pattern: the unsigned value as upper-case hex padded
	 * to eight digits, so 100 gives 00000064.
	 */
	public String calcTimeTickValue(Variable var)
	{
		String st = new String();
		try
		{
			UnsignedInteger32 u = (TimeTicks)var;
			long l = u.getValue();
			String s = Long.toHexString(l).toUpperCase();
			int i = s.length();
			for(int j = 0; j<(8-i);j++) st += "0";
			st += s;
			return st;
		}
		catch(Exception e)
		{
			System.out.println("SyntaxToString TimeTick problem: var -> " + var.toString());
		}
		return var.toString();
	}

	public String calcGaugeValue(Variable var)
	{
		String st = new String();
		try
		{
			UnsignedInteger32 u = (Gauge)var;
			long l = u.getValue();
			String s = Long.toHexString(l).toUpperCase();
			int i = s.length();
			for(int j = 0; j<(8-i);j++) st += "0";
			st += s;
			return st;
		}
		catch(Exception e)
		{
			System.out.println("SyntaxToString Gauge problem: var -> " + var.toString());
		}
		return var.toString();
	}

	public String calcCounterValue(Variable var)
	{
		String st = new String();
		try
		{
			UnsignedInteger32 u = (Counter)var;
			long l = u.getValue();
			String s = Long.toHexString(l).toUpperCase();
			int i = s.length();
			for(int j = 0; j<(8-i);j++) st += "0";
			st += s;
			return st;
		}
		catch(Exception e)
		{
			System.out.println("SyntaxToString Counter problem: var -> " + var.toString());
		}
		return var.toString();
	}

	private String calcIPAddressValue(Variable var)
	{
		String s = new String();
		String t = new String();
		IpAddress ipAddr;
		try
		{
			ipAddr = (IpAddress)var;
			InetAddress iNetAddr = ipAddr.getInetAddress();
			byte [] ba;
			ba = iNetAddr.getAddress();
			int x , j;
			int i;
			i = ba.length;
			for(j = 0; j < i; j++)
			{
				// Masking with 0xff undoes sign extension, so a byte such as 0xC0 gives c0 instead
				// of a negative value's long hex form.
				x = (int)((int)ba[i - 1 - j] & 0xff);
				t = Integer.toHexString(x);
				if(t.length() == 1)
				{
					s += "0";
					s += t;
				}		
				else
				{
					s += t;
				}
			}
			return s.toUpperCase();
		}
		catch(Exception e)
		{
			System.out.println("SyntaxToString IPAddress Problem: var -> " + var.toString());
		}
		return var.toString();
	}

	/**
	 * Trailing zero bytes are ignored, but a string made only of zeros counts as control data and
	 * is shown in hex. Casting a byte to char maps negative bytes above 127. Any byte outside
	 * 32..126 other than CR or LF therefore returns CONTAINSCONTROLCHARS at once, while CR or LF
	 * alone raises the result to ALLPRINTCHARSPLUSCRLF.
	 */
	private int isPrint(OctetString o)
	{
		int i;
		int j = SyntaxToString.ALLPRINTCHARS;
		char c;
		int k;
		try
		{
			if(isAllZeros(o)) return SyntaxToString.CONTAINSCONTROLCHARS;
			k = nullsOnEnd(o);
			byte [] ba = o.getValue();
			for(i = 0;i<ba.length - k;i++)
			{
				c = (char)ba[i];
				if(c <= 31 || c >= 127)
				{
					if(c == 10 || c == 13)
					{
						j = SyntaxToString.ALLPRINTCHARSPLUSCRLF;
					}
					else
					{
						j  = SyntaxToString.CONTAINSCONTROLCHARS;
						return j;
					}
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("SyntaxToString isPrint problem: o -> " + o.toString());
		}
		return j;
	}

	/**
	 * Builds an array without the trailing zeros and turns CR and LF into spaces, stopping at the
	 * first zero byte. The array is written back into o before o.toString() is returned.
	 */
	private String replaceCRLFwithSpace(OctetString o)
	{
		char c;
		byte [] byteArray;
		try
		{
			byte [] ba = o.getValue();
			int k = nullsOnEnd(o);
			
			byteArray = new byte[ba.length - k];
			
			// Only strings isPrint accepted reach here, and it rejects any zero before the
			// trailing run, so the first zero met is the start of that run and the break keeps the
			// index inside byteArray.
			for(int i = 0; i < ba.length;i++)
			{
				c = (char)ba[i];
				if(c > 31 && c < 127) byteArray[i] = ba[i];
				else if(c == 10 || c == 13) byteArray[i] = 32;
				else if((int)c == 0)
				{
					break; 
				}			
			}
			o.setValue(byteArray);	
		}
		catch(Exception e)
		{	
			System.out.println("SyntaxToString replaceCRLFwithSpace problem: o -> " + o.toString());
		}
		return o.toString();
	}

	private String convertToHex(OctetString o)
	{
		String s = new String();
		try
		{
			byte [] ba = o.getValue();
			int i;
			i = ba.length;
			for(int j = 0; j < i; j++)
			{
				int x = (int)((int)ba[j] & 0xff); //converts byte into int value
				String t = Integer.toHexString(x);//convert int to hex
				
				if(t.length() == 1)
				{
					s += "0";
					s += t;
				}		
				else
				{
					s += t;
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("SyntaxToString convertToHex problem: o -> " + o.toString());
		}
		return s.toUpperCase();
	}
	/**
	 * Counts zero bytes at the end. The loop stops at index 1, so the first byte is never counted:
	 * {0x41,0,0} gives 2.
	 */
	private int nullsOnEnd(OctetString o)
	{
		int y = 0;
		if(o.length() == 0) return y;
		try
		{
			byte [] ba = o.getValue();
			int i = ba.length - 1;
		 	while(ba[i] == 0 && i > 0)
			{
				i--;
				y++;
			}
		}
		catch(Exception e)
		{
			System.out.println("SyntaxToString convertToHex problem: o -> " + o.toString());
		}
		return y;
	}
	/**
	 * Empty input is not all zeros, so isPrint treats an empty string as printable with length 0.
	 */
	private boolean isAllZeros(OctetString o)
	{
		if(o.length() == 0) return false;
		byte [] ba = o.getValue();
		for(int i = 0; i < o.length();i++)
		{
			if(ba[i] != 0) return false;
		}
		return true;
	}

	public String getType()
	{
		return stringType;
	}
	public String getValue()
	{
		return stringValue;
	}
	public String getLength()
	{
		return stringLength;
	}
}
