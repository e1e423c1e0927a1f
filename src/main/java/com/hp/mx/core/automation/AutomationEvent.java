package com.hp.mx.core.automation;

/**
 * The root event, all other event types extend this. Most
 * event types defined by extending class.
 * 
 */

public abstract class AutomationEvent extends java.util.EventObject implements
		java.io.Serializable
{

	/**
	 * Shared by all event types, so identifiers run 1, 2, 3 across every subclass in this JVM.
	 */
	private static int eventCount = 1;
	private static Object synchronizer = new Object();

	// Unique identifier of this event, taken from a shared counter
	final int eventIdentifier;
	// Where to respond to messages, 0 by default
	int location = 0;

	boolean waitOnResponse;
	boolean responseToEvent;

	int sourceEventIdentifier;

	// Object data used by event.
	protected Object myEventData;

	/**
	 * Public constructor - do nothing but set source and new msg identifier.
	 * 
	 */

	public AutomationEvent(Object source)
	{
		super( source );

		// The lock makes the read and increment one step, so two threads never get the same
		// identifier.
		synchronized (synchronizer)
		{
			this.eventIdentifier = eventCount++;
		}
		waitOnResponse = false;
		responseToEvent = false;
	}

	/**
	 * Construct message with data pointer.
	 * 
	 * @param source
	 *            Object generating the event.
	 * @param data
	 *            Data associated with event.
	 */
	public AutomationEvent(Object source, Object data)
	{
		super( source );
		synchronized (synchronizer)
		{
			this.eventIdentifier = eventCount++;
		}
		waitOnResponse = false;
		responseToEvent = false;
		myEventData = data;
	}

	/**
	 * Return unique identifier for message, assigned from a shared counter
	 * when the event was created.
	 * 
	 * @return the event identifier
	 */

	public final int getEventIdentifier()
	{
		return this.eventIdentifier;

	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer( 100 );
		sb.append( "AutomationEvent Type-ID= " );
		sb.append( getEventId() );
		sb.append( " msg identifier " );
		sb.append( getEventIdentifier() );
		sb.append( " source msg  " );
		sb.append( sourceEventIdentifier );
		sb.append( " is response " );
		sb.append( responseToEvent );
		return sb.toString();
	}

	/**
	 * Uses the identifier as the hash; equals is not overridden, so equality stays identity.
	 */
	public int hashCode()
	{
		return this.eventIdentifier;
	}

	/**
	 * Copies the request's identifier and location onto this reply; it is flagged as a response
	 * only if the request asked to wait for one.
	 */
	protected void responseTo( AutomationEvent e )
	{
		sourceEventIdentifier = e.getEventIdentifier();
		location = e.getLocation();
		if ( e.getWaitOnResponse() )
			responseToEvent = true;
	}

	public final int getSourceEventId()
	{
		return sourceEventIdentifier;
	}

	public final boolean getResponseToEvent()
	{
		return responseToEvent;
	}

	public void setWaitOnResponse()
	{
		waitOnResponse = true;
	}

	protected boolean getWaitOnResponse()
	{
		return waitOnResponse;
	}

	/**
	 * These two accessors are synchronized, but responseTo reads and writes location without the
	 * lock.
	 */
	public synchronized void setLocation( int location )
	{
		this.location = location;
	}

	public synchronized int getLocation()
	{
		return location;
	}

	/**
	 * Returns the type code, one of the values in Constants; not the same as getEventIdentifier.
	 */
	abstract public int getEventId();

	public Object getData()
	{
		return this.myEventData;
	}

	public void setData( Object dat )
	{
		this.myEventData = dat;
	}

}
