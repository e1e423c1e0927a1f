// Stand-in for org.snia.wbem.listener.CIMIndicationConsumer of the SNIA WBEM client library (no registry
// serves it): what a CIMHTTPListener hands each indication it receives to.
package org.snia.wbem.listener;

import org.snia.wbemcmd.xml.OperationContext;

public interface CIMIndicationConsumer {

	/** Called once per ExportIndication request; url is the path the request was posted to. */
	void consumeIndication(OperationContext context, String url, CIMIndication indication);
}
