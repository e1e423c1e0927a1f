// Stand-in for org.snia.wbem.cim.CIMDataType of the SNIA WBEM client library (no registry serves it):
// the type of a CIM property or value, named as in DMTF DSP0004/DSP0201 (uint16, string, datetime, ...).
package org.snia.wbem.cim;

public class CIMDataType {

	// Codes follow the order of the intrinsic types in DSP0004; 0 is no type.
	static final String[] NAMES = { null, "uint8", "sint8", "uint16", "sint16", "uint32", "sint32",
			"uint64", "sint64", "string", "boolean", "real32", "real64", "datetime", "char16" };
	static final int REFERENCE = NAMES.length;

	private final int type;
	private final boolean array;
	private final String refClassName;

	public CIMDataType(int type) {
		this(type, false, null);
	}

	/** A reference to an instance of the named class. */
	public CIMDataType(String refClassName) {
		this(REFERENCE, false, refClassName);
	}

	CIMDataType(int type, boolean array, String refClassName) {
		this.type = type;
		this.array = array;
		this.refClassName = refClassName;
	}

	/** The type of a DSP0201 TYPE attribute ("string", ...) or "reference"; null for an unknown name. */
	static CIMDataType forName(String name, boolean array) {
		if (name == null || name.length() == 0) {
			return new CIMDataType(9, array, null);
		}
		if (name.equalsIgnoreCase("reference")) {
			return new CIMDataType(REFERENCE, array, null);
		}
		for (int i = 1; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(name)) {
				return new CIMDataType(i, array, null);
			}
		}
		return null;
	}

	public int getType() {
		return type;
	}

	public boolean isArray() {
		return array;
	}

	public boolean isReference() {
		return type == REFERENCE;
	}

	public String getRefClassName() {
		return refClassName;
	}

	/** The DSP0201 type name, e.g. "uint16" or "datetime"; "reference" for references. */
	public String toString() {
		if (type == REFERENCE) {
			return "reference";
		}
		return type > 0 && type < NAMES.length ? NAMES[type] : "null";
	}
}
