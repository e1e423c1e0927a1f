package com.netaphor.snmp;

/**
 * Stands in for com.netaphor.snmp.Variable of the netaphor SNMP stack, which no registry serves:
 * the value of a variable binding, with its BER tag as the syntax. Values are turned into SNMP4J
 * values and back when Session sends and receives them; a value of a type the callers do not
 * name keeps its tag and text.
 */
public class Variable
{
	private int syntax;
	private String text;

	Variable(int syntax, String text)
	{
		this.syntax = syntax;
		this.text = text;
	}

	public int getSyntax()
	{
		return syntax;
	}

	public String toString()
	{
		return text;
	}

	org.snmp4j.smi.Variable toSnmp4j()
	{
		return new org.snmp4j.smi.Null();
	}

	/** NULL gives null, as a binding without a value. */
	static Variable fromSnmp4j(org.snmp4j.smi.Variable v)
	{
		switch (v.getSyntax())
		{
			case 2:  return new Integer32(v.toInt());
			case 4:  return new OctetString(((org.snmp4j.smi.OctetString)v).getValue());
			case 5:  return null;
			case 6:  return new OID(((org.snmp4j.smi.OID)v).getValue());
			case 64: return new IpAddress(((org.snmp4j.smi.IpAddress)v).getInetAddress());
			case 65: return new Counter(v.toLong());
			case 66: return new Gauge(v.toLong());
			case 67: return new TimeTicks(v.toLong());
			case 68: return new Opaque(((org.snmp4j.smi.OctetString)v).getValue());
			default: return new Variable(v.getSyntax(), v.toString());
		}
	}
}
