/*
 * Adds a creation timestamp and a session reference to the generic event, and exposes the event's
 * data as a Serializable parameter set. The session field is transient, so it is null on a
 * deserialized copy, and getSession casts it to UserSession, so a session of any other type throws
 * ClassCastException there.
 */
package com.hp.mx.core.automation;

import com.hp.mx.portal.session.UserSession;

import java.io.Serializable;

/***
 * A serializable AutomationEvent that carries a session and a parameter set.
 */
public abstract class NetAutomationEvent extends GenericEvent implements Serializable {
	static final long serialVersionUID = 8764515124790690774L;

	protected transient Object Session;

	public long creationTime;

	int ObjectVersion = 1;

	public NetAutomationEvent(Object source, Serializable param, Object session, String messageId) {
		super(source, messageId, param);
		creationTime = System.currentTimeMillis();
		Session = session;
	}

	public NetAutomationEvent(Object source, Serializable param, Object session, int eventId) {
		super(source, eventId, param);
		creationTime = System.currentTimeMillis();
		Session = session;
	}

	public synchronized void setSession(Object session) {
		this.Session = session;
	}

	public synchronized UserSession getSession() {
		return (UserSession) Session;
	}

	public Serializable getParameterSet() {
		return (Serializable) getData();
	}

	public void setParameterSet(Serializable param) {
		setData(param);
	}

}
