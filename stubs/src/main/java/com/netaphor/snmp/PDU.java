package com.netaphor.snmp;

import java.util.Vector;

/**
 * Stands in for com.netaphor.snmp.PDU of the netaphor SNMP stack: the variable bindings of a
 * request, response or trap, with the error status, the PDU type (as a signed byte, e.g. -94 for a
 * response, -90 for an inform) and, on received PDUs, the address they came from.
 */
public class PDU
{
	private Vector bindings = new Vector();
	private Integer32 errorStatus = new Integer32(0);
	private int errorIndex = 0;
	int type = org.snmp4j.PDU.GET;
	GenericAddress peerAddress;
	Target respondingTarget;

	public void append(VariableBinding vb)
	{
		bindings.addElement(vb);
	}

	public VariableBinding[] getVariableBindingList()
	{
		VariableBinding[] vbs = new VariableBinding[bindings.size()];
		bindings.copyInto(vbs);
		return vbs;
	}

	public Integer32 getErrorStatus()
	{
		return errorStatus;
	}

	public void clearErrorStatus()
	{
		errorStatus = new Integer32(0);
	}

	public void clearErrorIndex()
	{
		errorIndex = 0;
	}

	public int getType()
	{
		return type;
	}

	public GenericAddress getPeerAddress()
	{
		return peerAddress;
	}

	public Target getRespondingTarget()
	{
		return respondingTarget;
	}

	/** Copies an SNMP4J PDU's type, error status and bindings into this one. */
	void readFrom(org.snmp4j.PDU p)
	{
		type = p.getType();
		errorStatus = new Integer32(p.getErrorStatus());
		errorIndex = p.getErrorIndex();
		for (int i = 0; i < p.size(); i++)
		{
			org.snmp4j.smi.VariableBinding b = p.get(i);
			VariableBinding vb = new VariableBinding();
			vb.setOid(new OID(b.getOid().getValue()));
			vb.setVariable(Variable.fromSnmp4j(b.getVariable()));
			append(vb);
		}
	}

	/** Copies the bindings into an SNMP4J PDU; a binding without a value is sent as NULL. */
	void writeTo(org.snmp4j.PDU p)
	{
		for (int i = 0; i < bindings.size(); i++)
		{
			VariableBinding vb = (VariableBinding)bindings.elementAt(i);
			org.snmp4j.smi.Variable v = vb.getVariable() == null ? new org.snmp4j.smi.Null() : vb.getVariable().toSnmp4j();
			p.add(new org.snmp4j.smi.VariableBinding(new org.snmp4j.smi.OID(vb.getOid().getValue()), v));
		}
	}
}
