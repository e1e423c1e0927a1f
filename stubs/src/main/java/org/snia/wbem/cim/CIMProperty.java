// Stand-in for org.snia.wbem.cim.CIMProperty of the SNIA WBEM client library (no registry serves it):
// a named, typed property of a class, instance or object path, with its qualifiers.
package org.snia.wbem.cim;

import java.util.Vector;

public class CIMProperty {

	private final String name;
	private final CIMDataType type;
	private CIMValue value;
	private final Vector qualifiers = new Vector();
	private boolean key;

	public CIMProperty(String name, CIMValue value) {
		this(name, value == null ? new CIMDataType(9) : value.getType(), value);
	}

	public CIMProperty(String name, CIMDataType type, CIMValue value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public CIMDataType getType() {
		return type;
	}

	public CIMValue getValue() {
		return value;
	}

	public void setValue(CIMValue value) {
		this.value = value;
	}

	public Vector getQualifiers() {
		return qualifiers;
	}

	/** The qualifier of that name (case does not matter, as in CIM), or null. */
	public CIMQualifier getQualifier(String qualifierName) {
		for (int i = 0; i < qualifiers.size(); i++) {
			CIMQualifier q = (CIMQualifier) qualifiers.elementAt(i);
			if (q.getName().equalsIgnoreCase(qualifierName)) {
				return q;
			}
		}
		return null;
	}

	public void addQualifier(CIMQualifier qualifier) {
		qualifiers.addElement(qualifier);
		if (qualifier.getName().equalsIgnoreCase("Key") && qualifier.getValue() != null
				&& Boolean.TRUE.equals(qualifier.getValue().getValue())) {
			key = true;
		}
	}

	/** True for a property with the Key qualifier or one named in an instance name's key bindings. */
	public boolean isKey() {
		return key;
	}

	public void setKey(boolean key) {
		this.key = key;
	}

	/** A copy with the same qualifiers, key flag and value. */
	CIMProperty copy() {
		CIMProperty p = new CIMProperty(name, type, value);
		p.qualifiers.addAll(qualifiers);
		p.key = key;
		return p;
	}

	public String toString() {
		return name + "=" + value;
	}
}
