// Stand-in for org.snia.wbem.cim.CIMValue of the SNIA WBEM client library (no registry serves it):
// a CIM value with its data type. An array value holds a Vector of its elements.
package org.snia.wbem.cim;

import java.math.BigInteger;
import java.util.Vector;

public class CIMValue {

	private final Object value;
	private final CIMDataType type;

	/** A value whose type follows from its Java class. */
	public CIMValue(Object value) {
		this(value, typeOf(value));
	}

	public CIMValue(Object value, CIMDataType type) {
		this.value = value;
		this.type = type;
	}

	public Object getValue() {
		return value;
	}

	public CIMDataType getType() {
		return type;
	}

	/** The value as text; an array shows as its Vector does, e.g. "[a, b]". */
	public String toString() {
		return String.valueOf(value);
	}

	static CIMDataType typeOf(Object value) {
		if (value instanceof Vector) {
			Vector v = (Vector) value;
			CIMDataType element = typeOf(v.isEmpty() ? null : v.elementAt(0));
			return new CIMDataType(element.getType(), true, element.getRefClassName());
		}
		int code = 9;
		if (value instanceof Boolean) code = 10;
		else if (value instanceof Character) code = 14;
		else if (value instanceof Byte) code = 2;
		else if (value instanceof Short) code = 4;
		else if (value instanceof Integer) code = 6;
		else if (value instanceof Long) code = 8;
		else if (value instanceof BigInteger) code = 7;
		else if (value instanceof Float) code = 11;
		else if (value instanceof Double) code = 12;
		else if (value instanceof CIMDateTime) code = 13;
		else if (value instanceof CIMObjectPath) return new CIMDataType(((CIMObjectPath) value).getObjectName());
		return new CIMDataType(code);
	}
}
