// Stand-in for org.snia.wbem.listener.CIMIndication of the SNIA WBEM client library (no registry serves
// it): one indication received by a CIMHTTPListener.
package org.snia.wbem.listener;

import org.snia.wbem.cim.CIMInstance;

public class CIMIndication {

	private final CIMInstance indication;

	public CIMIndication(CIMInstance indication) {
		this.indication = indication;
	}

	/** The indication instance (of a subclass of CIM_Indication). */
	public CIMInstance getIndication() {
		return indication;
	}
}
