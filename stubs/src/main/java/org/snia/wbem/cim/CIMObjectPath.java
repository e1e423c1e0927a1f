// Stand-in for org.snia.wbem.cim.CIMObjectPath of the SNIA WBEM client library (no registry serves it):
// the path of a class or instance: namespace, class name and, for an instance, its key properties.
package org.snia.wbem.cim;

import java.util.Vector;

public class CIMObjectPath {

	private String nameSpace;
	private final String objectName;
	private final Vector keys = new Vector();

	public CIMObjectPath(String objectName) {
		this.objectName = objectName;
	}

	public CIMObjectPath(String objectName, String nameSpace) {
		this.objectName = objectName;
		this.nameSpace = nameSpace;
	}

	/** An instance path; keys holds CIMProperty objects. */
	public CIMObjectPath(String objectName, Vector keys) {
		this.objectName = objectName;
		if (keys != null) {
			this.keys.addAll(keys);
		}
	}

	public String getObjectName() {
		return objectName;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	/** The key properties (CIMProperty), empty for a class path. */
	public Vector getKeys() {
		return keys;
	}

	public void addKey(CIMProperty key) {
		keys.addElement(key);
	}

	/** The path in the WBEM URI form of DSP0207 without scheme and host, e.g. root/cimv2:CIM_X.Name="a". */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (nameSpace != null && nameSpace.length() > 0) {
			sb.append(nameSpace).append(':');
		}
		sb.append(objectName);
		for (int i = 0; i < keys.size(); i++) {
			CIMProperty key = (CIMProperty) keys.elementAt(i);
			sb.append(i == 0 ? '.' : ',').append(key.getName()).append('=');
			Object v = key.getValue() == null ? null : key.getValue().getValue();
			if (v instanceof String || v instanceof CIMObjectPath || v instanceof CIMDateTime) {
				sb.append('"').append(v.toString().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
			} else {
				sb.append(v);
			}
		}
		return sb.toString();
	}
}
