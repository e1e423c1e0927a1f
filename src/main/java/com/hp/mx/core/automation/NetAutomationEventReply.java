/*
 * Models a reply event that can be tied to the request it answers. Constructors taking a request
 * copy its session and pass the request to responseTo; constructors taking a UserSession store no
 * request. The stored request is transient, so a deserialized reply no longer holds it.
 */
package com.hp.mx.core.automation;

import com.hp.mx.portal.session.UserSession;

import java.io.Serializable;

/**
 * An NetAutomationEventReply is sent to a requestor by an automtion source who
 * presumably received an NetAutomationEvent requesting some type of information
 * or made some type of state change.
 */
public class NetAutomationEventReply extends NetAutomationEvent implements java.io.Serializable {

	private transient NetAutomationEventRequest RequestingEvent = null;

	static final long serialVersionUID = 2939735607584099456L;

	public NetAutomationEventReply(Object source, int EventID, Serializable ParameterSet,
			NetAutomationEventRequest RequestingEvent, java.lang.Exception error) throws NullPointerException {
		// The request's session is read before the superclass runs, so a null request throws the
		// declared NullPointerException.
		super(source, ParameterSet, RequestingEvent.getSession(), EventID);
		this.RequestingEvent = RequestingEvent;
		responseTo(RequestingEvent);
	}

	public NetAutomationEventReply(Object source, int eventId, Serializable ParameterSet,
			UserSession requestSession, java.lang.Exception error) throws NullPointerException {
		// No request is linked here, so responseTo is not called and this reply is not tied to any
		// request.
		super(source, ParameterSet, requestSession, eventId);
		this.RequestingEvent = null;
	}

	public NetAutomationEventReply(Object source, String messageId, Serializable ParameterSet,
			NetAutomationEventRequest RequestingEvent, java.lang.Exception error) throws NullPointerException {
		super(source, ParameterSet, RequestingEvent.getSession(), messageId);
		responseTo(RequestingEvent);
		this.RequestingEvent = RequestingEvent;
	}

	public NetAutomationEventReply(Object source, String messageId, Serializable ParameterSet,
			UserSession requestSession, java.lang.Exception error) throws NullPointerException {
		super(source, ParameterSet, requestSession, messageId);

		this.RequestingEvent = null;
	}

	protected void setRequestingEvent(NetAutomationEventRequest request) {
		responseTo(this.RequestingEvent);
		this.RequestingEvent = request;
	}

}
