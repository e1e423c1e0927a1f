package com.netaphor.snmp;

/**
 * Stands in for com.netaphor.snmp.VariableBinding of the netaphor SNMP stack: an OID with its
 * value. A binding without a value (a NULL) has the syntax 5.
 */
public class VariableBinding
{
	private OID oid;
	private Variable variable;

	public OID getOid()
	{
		return oid;
	}

	public void setOid(OID oid)
	{
		this.oid = oid;
	}

	public Variable getVariable()
	{
		return variable;
	}

	public void setVariable(Variable variable)
	{
		this.variable = variable;
	}

	public int getSyntax()
	{
		return variable == null ? 5 : variable.getSyntax();
	}
}
