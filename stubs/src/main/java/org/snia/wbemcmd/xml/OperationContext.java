// Stand-in for org.snia.wbemcmd.xml.OperationContext of the SNIA WBEM client library (no registry
// serves it): the context of one received CIM-XML export message, handed to indication consumers.
package org.snia.wbemcmd.xml;

public class OperationContext {

	private final String messageId;

	public OperationContext(String messageId) {
		this.messageId = messageId;
	}

	/** The ID attribute of the MESSAGE element. */
	public String getMessageId() {
		return messageId;
	}
}
