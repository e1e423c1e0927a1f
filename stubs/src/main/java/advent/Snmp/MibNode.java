package advent.Snmp;

import java.util.Vector;

/**
 * Stands in for advent.Snmp.MibNode of the AdventNet SNMP library: one node of the MIB tree as
 * MibModule and MibMacro parse it (an OBJECT IDENTIFIER or an OBJECT-TYPE). access holds 0 for
 * not-accessible, 0xAAAA read-only, 0xAAAB write-only and 0xAABA read-write;
 * mibMapleIdentifier is the repository id the MIB compiler gives it (-1 until then).
 */
public class MibNode
{
	public String label;
	public long subid;
	public MibNode parent;
	public Vector childList = new Vector();
	public LeafSyntax syntax;
	public String moduleName;
	public boolean objectIdentifier = false;
	public String tableSequence;
	public Vector tableItems;
	public Vector indexNames;
	public int access;
	public String status;
	public String description;
	public int mibMapleIdentifier = -1;

	/** The numbers from the top of the tree down to this node. */
	public long[] getOID()
	{
		Vector ids = getOIDVectorIds();
		long[] oid = new long[ids.size()];
		for (int i = 0; i < oid.length; i++)
			oid[i] = ((Long)ids.elementAt(i)).longValue();
		return oid;
	}

	/** The labels from the top of the tree down to this node. */
	public Vector getOIDVector()
	{
		Vector v = new Vector();
		for (MibNode n = this; n != null; n = n.parent)
			v.insertElementAt(n.label, 0);
		return v;
	}

	/** The numbers (as Long) from the top of the tree down to this node. */
	public Vector getOIDVectorIds()
	{
		Vector v = new Vector();
		for (MibNode n = this; n != null; n = n.parent)
			v.insertElementAt(new Long(n.subid), 0);
		return v;
	}

	/** The OID in numbers with a leading dot, e.g. ".1.3.6.1.2.1.1". */
	public String getNumberedOIDString()
	{
		StringBuffer s = new StringBuffer();
		long[] oid = getOID();
		for (int i = 0; i < oid.length; i++)
			s.append('.').append(oid[i]);
		return s.toString();
	}
}
