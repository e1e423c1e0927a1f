/*
 * Supplies default, mostly empty behaviour for automatable components, so subclasses override only
 * what they need. Performance counters work as a pair: incrCallCount stamps a start time and
 * incrDoneCount adds the elapsed time to a running total, so each incrDoneCount should follow its
 * incrCallCount. start calls registerEvents, and the event-sink helpers go through the current
 * Construction, so they need setConstruction first; stop sets it back to null. XML output writes
 * only a class header and trailer, and reading restores the counters only from data tagged version
 * 2.0.
 */
package com.hp.mx.core.automation;

import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.core.utilities.xmlserialize.XeXmlSerializable;
import com.hp.mx.utilities.DebugOutput;

import java.io.Serializable;

import org.w3c.dom.Node;

public abstract class ManagementAutomatableAdapter implements ManagementAutomatable, java.io.Serializable,
		AutomationListener, XeXmlSerializable {
	/**
	 * Transient, so a deserialized component has no construction until setConstruction is called
	 * again.
	 */
	transient Construction myConstruction;

	static final long serialVersionUID = 8697120814535263652L;

	// use of a transient is important. It assures that
	// when a manager construction session is restarted from serialization
	// that its componentId will be set to 0 before anything happens.
	transient int componentId;

	// For performance tuning
	private transient int callCount = 0;
	private transient int doneCount = 0;
	/**
	 * Wall-clock milliseconds of the latest incrCallCount; totTime sums the intervals measured
	 * from it.
	 */
	private transient long stTime = 0;
	private transient long totTime = 0;

	/***
	 * Called when an event this listener is registered for occurs. Does
	 * nothing by default.
	 * 
	 * @param e
	 *          the AutomationEvent that occurred.
	 */
	public void eventOccurred(AutomationEvent e) {
	}

	public void setComponentId(int id) {
		componentId = id;
	}

	public int getComponentId() {
		return componentId;
	}

	public void finalize() throws java.lang.Throwable {
		super.finalize();
		if (DebugOutput.debugEnabled)
			DebugOutput.log(ConstructionStorage.automationEngine, 10, "Unloading component " + ComponentName());
	}

	public String GetDebugInfo() {
		return "";
	}

	// For performance tuning
	public int getCallCount() {
		return callCount;
	}

	// For performance tuning
	public void incrCallCount() {
		this.callCount++;
		stTime = System.currentTimeMillis();
	}

	// For performance tuning
	public void incrDoneCount() {
		doneCount++;
		// Example: a call at 1000 ms and a done at 1250 ms add 250 to totTime. A second
		// incrCallCount before the first incrDoneCount overwrites stTime, so only the later
		// interval is counted.
		totTime += System.currentTimeMillis() - stTime;
	}

	// For performance tuning
	public int getDoneCount() {
		return doneCount;
	}

	// For performance tuning
	public long getTimeRunning() {
		return totTime;
	}

	public String getDetailHtml(boolean checkIfImplemented) {
		return null;
	}

	public void setConstruction(Construction construction) {
		this.myConstruction = construction;
	}

	public Construction getConstruction() {
		return this.myConstruction;
	}

	public void start() {
		this.registerEvents();
	}

	public void stop() {
		// After this, getConstruction returns null and the addEventSink and removeEventSink
		// helpers throw a NullPointerException until a construction is set again.
		myConstruction = null;
	}

	public void addEventSink(ManagementAutomatableAdapter listener, int eventId) {
		getConstruction().addEventSink(listener, eventId);
	}

	public void addEventSink(ManagementAutomatableAdapter listener, String messageId) {
		// The name is resolved through Message.getMessageId, which may block on a remote lookup
		// when the name is not yet cached.
		int eventId = Message.getMessageId(messageId);
		getConstruction().addEventSink(listener, eventId);
	}

	public void removeEventSink(ManagementAutomatableAdapter listener, int eventId) {
		getConstruction().removeEventSink(listener, eventId);
	}

	public void removeEventSink(ManagementAutomatableAdapter listener, String messageId) {
		int eventId = Message.getMessageId(messageId);
		getConstruction().removeEventSink(listener, eventId);
	}

	public void registerEvents() {
	}

	public void deRegisterEvents() {
	}

	public void fireEvent(AutomationEvent event) {
		// Goes straight to the static engine instance rather than through the construction; that
		// field is null after InterconnectEngine.destroy.
		InterconnectEngine.maEngine.fireEvent(event);
	}

	public String writeXeXmlDataString() {
		StringBuffer sb = new StringBuffer("");
		// Version 2.1 is written with no counter properties, and readXeXmlData loads counters only
		// for version 2.0, so data written here leaves the counters at their defaults when read
		// back.
		sb.append(XeXmlHelper.classHeader(this.getClass().getName(), "2.1"));
		sb.append(XeXmlHelper.classTrailer());
		return sb.toString();
	}

	public void readXeXmlData(Node parent) throws XeXmlException {
		String classVer = XeXmlHelper.getAttribute("classVersion", parent);
		System.out.println("Parent MA version is " + classVer);
		if (classVer.equals("2.0")) {
			callCount = XeXmlHelper.getSimpleIntPropertyByName("callCount", parent);
			doneCount = XeXmlHelper.getSimpleIntPropertyByName("doneCount", parent);
			stTime = XeXmlHelper.getSimpleLongPropertyByName("stTime", parent);
			totTime = XeXmlHelper.getSimpleLongPropertyByName("totTime", parent);
		}
	}

}
