/*
 * Holds one event's fields as a mutable bean: a public no-argument constructor plus a getter and
 * setter for each field, with no validation, conversion or derived values anywhere in the class.
 */
package com.hp.mx.soap.v4_2.server;

/**
 * Model for <code>Events</code>
 *
 */
public class MxpiEvent {
	
	/**
	 * The int fields and eventTime default to 0 and the String fields to null until their setters
	 * run, so a zero or null here can mean the value was never set.
	 */
	private int noticeID;
	private int eventState;
	private int eventSeverity;
	private int eventType;
	private String deviceName;
	/**
	 * Kept as a raw long and returned unchanged; the class sets no unit or range for it.
	 */
	private long eventTime;
	private String assignedTo;
	private String comments;
	private String fullDNSName;
	private int deviceKey;
	private String shortDescription;
	
	/**
	 * Leaves every field at its Java default; callers fill in the event through the setters.
	 */
	public MxpiEvent() {
	}

	public int getNoticeID() {
		return noticeID;
	}
	public void setNoticeID(int noticeID) {
		this.noticeID = noticeID;
	}

	public int getEventState() {
		return eventState;
	}
	public void setEventState(int eventState) {
		this.eventState = eventState;
	}
	
	public int getEventSeverity() {
		return eventSeverity;
	}
	public void setEventSeverity(int eventSeverity) {
		this.eventSeverity = eventSeverity;
	}
	
	public int getEventType() {
		return eventType;
	}
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}
	
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public long getEventTime() {
		return eventTime;
	}
	public void setEventTime(long eventTime) {
		this.eventTime = eventTime;
	}
	
	public String getAssignedTo() {
		return assignedTo;
	}
	public void setAssignedTo(String assignedTo) {
		this.assignedTo = assignedTo;
	}
	
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	
	public String getFullDNSName() {
		return fullDNSName;
	}
	public void setFullDNSName(String fullDNSName) {
		this.fullDNSName = fullDNSName;
	}
	
	public int getDeviceKey() {
		return deviceKey;
	}
	public void setDeviceKey(int deviceKey) {
		this.deviceKey = deviceKey;
	}

	public String getShortDescription() {
		return shortDescription;
	}
	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

}
