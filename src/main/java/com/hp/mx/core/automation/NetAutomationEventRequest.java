package com.hp.mx.core.automation;

import com.hp.mx.portal.session.UserSession;

import java.io.Serializable;

/** 
 * NetAutomationEventRequest is used to implement cross VM interconnect
 */

public class NetAutomationEventRequest extends NetAutomationEvent {
	static final long serialVersionUID = -4035662508938179510L;

	/** Reply must be asynchronous
	 */
	public static final int REQUEST_ASYNCHRONOUS=102;

	/** Reply data will be serialized data if received. 
	 */
	public static final int REPLYDATA_SERIALIZED=1001;

	/**
	 * Passes the numeric event id to the superclass; this form carries no session.
	 */
	public NetAutomationEventRequest(Object source, int EventID, Serializable param) 
			throws IllegalArgumentException {
		super(source, param, null, EventID);
	}

	/**
	 * The requestType and replyDataForm arguments are accepted but not kept, so
	 * REQUEST_ASYNCHRONOUS and REPLYDATA_SERIALIZED have no effect through this constructor.
	 */
	public NetAutomationEventRequest(Object source, String messageId, Serializable param, UserSession session, int requestType, 
								int replyDataForm)
			throws IllegalArgumentException {
		super(source, param, session, messageId);
		/* requestType and replyDataForm are not stored in the event */
	}

	public NetAutomationEventRequest(Object source, String messageId, Serializable param) throws IllegalArgumentException {
		super(source, param, null, messageId);
	}

};
