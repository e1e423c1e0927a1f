/*
 * Keeps a process-wide table from message names to integer event ids. getMessageId answers from
 * the table and otherwise calls getMessage, which sends a request through the InterconnectEngine
 * and waits for the reply; that reply's data vector holds the id first and a table of further
 * name-to-id pairs second, and all of them are cached. init creates the table only when it is
 * absent and destroy drops it, so lookups after destroy need init or setMessageList first.
 */
package com.hp.mx.core.automation;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Message {
	private static Hashtable allMessages;
	private static int location;
	public static com.hp.mx.utilities.DebugSubsystem debug = null;
	static {
		debug = com.hp.mx.utilities.DebugOutput.getDebugSubsystem("registeredMessages");
		init();
	}

	private Message() {
	}

	public synchronized static Hashtable getAllMessages() {
		return allMessages;
	}

	public static int getLocation() {
		return location;
	}

	public static int getMessage(String messageId) {
		if (DebugOutput.debugEnabled)
			DebugOutput.log(debug, 5, "Registering message " + messageId);

		AutomationEvent e;
		// The current name table is passed as the request's parameter.
		NetAutomationEventRequest rm = new NetAutomationEventRequest(allMessages,
				30, messageId);

		e = rm;

		// Blocks the calling thread for up to 30000 ms; a timeout or a shut-down engine gives
		// null, which becomes the IllegalStateException below.
		NetAutomationEventReply replyM = (NetAutomationEventReply) InterconnectEngine.maEngine.waitForEvent(e, 30000);
		if (replyM == null) {
			Thread.dumpStack();
			System.out.println("No response to get message ID of " + messageId);
			throw new IllegalStateException("Operation timed out");
		}

		Vector data = (Vector) replyM.getData();

		Integer eId = (Integer) data.elementAt(0);

		if (DebugOutput.debugEnabled)
			DebugOutput.log(debug, 5, "Message:" + messageId + " is " + eId.intValue());

		addMessage(messageId, eId);

		// Merging the extra pairs lets later lookups of those names skip the round trip.
		Hashtable h = (Hashtable) data.elementAt(1);
		Enumeration e1 = h.keys();
		while (e1.hasMoreElements()) {
			String o = (String) e1.nextElement();
			Integer i = (Integer) h.get(o);
			addMessage(o, i);
		}
		return eId.intValue();
	}

	public final synchronized static void setMessageList(Hashtable messages) {
		allMessages = messages;
	}

	public final static int getMessageId(String messageId) throws IllegalStateException {
		if (debug.check(5))
			DebugOutput.log(debug, 5, "Requesting message " + messageId);

		int msg = 0;
		// Trimming makes " name " and "name" share one table entry, and the trimmed form is what
		// getMessage requests and caches.
		messageId = messageId.trim();
		Object o = allMessages.get(messageId);
		if (o != null) {
			Integer i = (Integer) o;
			if (debug.check(5))
				DebugOutput.log(debug, 5, "got messageID " + i);
			return i.intValue();
		}

		msg = getMessage(messageId);

		if (debug.check(5))
			DebugOutput.log(debug, 5, "got messageID " + msg);
		return msg;
	}

	public final static void addMessage(String message, int id) {
		// A duplicate name replaces its earlier id.
		allMessages.put(message, new Integer(id));
	}

	public static void init() {
		if (allMessages != null)
			return;
		allMessages = new Hashtable();
	}

	public static void destroy() {
		allMessages = null;
	}

}
