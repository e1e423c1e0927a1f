package com.hp.mx.soap.v4_1.server;

/**
 * Object that represents an event.
 */
public class MxpiEvent 
{
    /**
     * Plain bean for event data; all fields default to zero or null until set.
     */
    private int noticeID;
    private int eventState;
    private int eventSeverity;
	/**
	 * Event state, severity and type are bare ints with no range checks here.
	 */
	private int eventType;
    private String deviceName;
    /**
     * A long time value, stored exactly as the caller supplies it.
     */
    private long eventTime;
    private String assignedTo;
    private String comments;
    private String fullDNSName;
    /**
     * The device key is kept separately from the device name and full DNS name; nothing here
     * checks that they agree.
     */
    private int deviceKey;
    private String shortDescription;

    /**
     * A public no-argument constructor lets bean serializers create an instance and fill it
     * through the setters.
     */
    public MxpiEvent() {;}

    /**
     * Gets the notice ID for this event.
     */
    public int getNoticeID()
    {
        return noticeID;
    }
    
    /**
     * Set the notice ID for this event.
     */
    public void setNoticeID(int noticeID)
    {
        this.noticeID = noticeID;
    }
    
    /**
     * Get the state of this event.
     */
    public int getEventState()
    {
        return eventState;
    }
    
    /**
     * Set the state of this event.
     */
    public void setEventState(int eventState)
    {
        this.eventState = eventState;
    }
    
    /**
     * Get the severity for this event.
     */
    public int getEventSeverity()
    {
        return eventSeverity;
    }
    
    /**
     * Set the severity for this event.
     */
    public void setEventSeverity(int eventSeverity)
    {
        this.eventSeverity = eventSeverity;
    }
    
    /**
     * Get the type for this event.
     */
    public int getEventType()
    {
        return eventType;
    }
    
    /**
     * Set the type for this event.
     */
    public void setEventType(int eventType)
    {
        this.eventType = eventType;
    }
    
    /**
     * Get the name of the device for this event.
     */
    public String getDeviceName()
    {
        return deviceName;
    }
    
    /**
     * Set the name of the device for this event.
     */
    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }
    
    /**
     * Gets the time of this event.
     */
    public long getEventTime()
    {
        return eventTime;
    }
    
    /**
     * Sets the time for this event.
     */
    public void setEventTime(long eventTime)
    {
        this.eventTime = eventTime;
    }
    
    /**
     * Gets the user to whom this event is assigned.
     */
    public String getAssignedTo()
    {
        return assignedTo;
    }
    
    /**
     * Sets the user to whom this event is assigned.
     */
    public void setAssignedTo(String assignedTo)
    {
        this.assignedTo = assignedTo;
    }
    
    /**
     * Gets the comment for this event.
     */
    public String getComments()
    {
        return comments;
    }
    
    /**
     * Sets the comment for this event.
     */
    public void setComments(String comments)
    {
        this.comments = comments;
    }
    
    /**
     * Gets the full DNS name of the device for this event.
     */
    public String getFullDNSName()
    {
        return fullDNSName;
    }
    
    /**
     * Sets the full DNS name of the device for this event.
     */
    public void setFullDNSName(String fullDNSName)
    {
        this.fullDNSName = fullDNSName;
    }
    
    /**
     * Gets the key of the device for this event.
     */
    public int getDeviceKey()
    {
        return deviceKey;
    }
    
    /**
     * Sets the key of the device for this event.
     */
    public void setDeviceKey(int deviceKey)
    {
        this.deviceKey = deviceKey;
    }
    
    /**
     * Gets the short description of this event.
     */
    public String getShortDescription()
    {
        return shortDescription;
    }
    
    /**
     * Sets the short description of this event.
     */
    public void setShortDescription(String shortDescription)
    {
        this.shortDescription = shortDescription;
    }
}
