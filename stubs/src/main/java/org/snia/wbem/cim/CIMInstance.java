// Stand-in for org.snia.wbem.cim.CIMInstance of the SNIA WBEM client library (no registry serves it):
// an instance of a CIM class with its properties; toXml() gives its DSP0201 INSTANCE element.
package org.snia.wbem.cim;

import java.net.MalformedURLException;
import java.util.Vector;

public class CIMInstance {

	private final String className;
	private final Vector properties = new Vector();

	public CIMInstance(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	/** An instance is named by its class. */
	public String getName() {
		return className;
	}

	/** CIM-XML carries no MOF alias, so an instance read from a server has none. */
	public String getAlias() {
		return null;
	}

	/** All properties (CIMProperty); the Vector is the instance's own. */
	public Vector getProperties() {
		return properties;
	}

	/** The property of that name (case does not matter, as in CIM), or null. */
	public CIMProperty getProperty(String name) {
		for (int i = 0; i < properties.size(); i++) {
			CIMProperty p = (CIMProperty) properties.elementAt(i);
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	/** Sets the value of a property, adding the property if the instance lacks it. */
	public void setProperty(String name, CIMValue value) {
		CIMProperty p = getProperty(name);
		if (p != null) {
			p.setValue(value);
		} else {
			properties.addElement(new CIMProperty(name, value));
		}
	}

	/** The key properties (CIMProperty), in the order of the instance's properties. */
	public Vector getKeyValuePairs() {
		Vector keys = new Vector();
		for (int i = 0; i < properties.size(); i++) {
			CIMProperty p = (CIMProperty) properties.elementAt(i);
			if (p.isKey()) {
				keys.addElement(p);
			}
		}
		return keys;
	}

	/** The DSP0201 INSTANCE element, without whitespace between elements. */
	public String toXml() throws MalformedURLException {
		StringBuffer sb = new StringBuffer();
		CIMXml.writeInstance(sb, this);
		return sb.toString();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		CIMXml.writeInstance(sb, this);
		return sb.toString();
	}
}
