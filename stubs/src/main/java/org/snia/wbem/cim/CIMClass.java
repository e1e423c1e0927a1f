// Stand-in for org.snia.wbem.cim.CIMClass of the SNIA WBEM client library (no registry serves it):
// a CIM class definition: name, superclass and properties with their qualifiers and default values.
package org.snia.wbem.cim;

import java.util.Vector;

public class CIMClass {

	private final String name;
	private final String superClass;
	private final Vector properties = new Vector();

	public CIMClass(String name, String superClass) {
		this.name = name;
		this.superClass = superClass;
	}

	public String getName() {
		return name;
	}

	/** The superclass name, null for a root class. */
	public String getSuperClass() {
		return superClass;
	}

	/** The property definitions (CIMProperty); the Vector is the class's own. */
	public Vector getAllProperties() {
		return properties;
	}

	public int numberOfProperties() {
		return properties.size();
	}

	/** A new instance of this class holding a copy of every property with its default value. */
	public CIMInstance newInstance() {
		CIMInstance inst = new CIMInstance(name);
		for (int i = 0; i < properties.size(); i++) {
			inst.getProperties().addElement(((CIMProperty) properties.elementAt(i)).copy());
		}
		return inst;
	}

	/** The DSP0201 CLASS element. */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		CIMXml.writeClass(sb, this);
		return sb.toString();
	}
}
