// Stand-in for org.snia.wbem.cim.CIMQualifier of the SNIA WBEM client library (no registry serves it):
// a named qualifier (Key, Units, Description, ...) of a class or property, with its value.
package org.snia.wbem.cim;

public class CIMQualifier {

	private final String name;
	private final CIMValue value;

	public CIMQualifier(String name, CIMValue value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public CIMValue getValue() {
		return value;
	}
}
