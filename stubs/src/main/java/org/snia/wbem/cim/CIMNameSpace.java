// Stand-in for org.snia.wbem.cim.CIMNameSpace of the SNIA WBEM client library (no registry serves it):
// where a client connects: the CIM server's URL (http[s]://host:port) and a namespace such as root/cimv2.
package org.snia.wbem.cim;

public class CIMNameSpace {

	private final String host;
	private final String nameSpace;

	public CIMNameSpace(String host, String nameSpace) {
		this.host = host;
		this.nameSpace = nameSpace;
	}

	/** The server URL, e.g. https://server:5989. */
	public String getHost() {
		return host;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public String toString() {
		return host + "/" + nameSpace;
	}
}
