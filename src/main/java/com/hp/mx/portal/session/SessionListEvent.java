/*
 * Event passed to SessionListListener, carrying the affected session as source and one of the
 * SESSION_ codes as its id.
 */
package com.hp.mx.portal.session;

import java.util.EventObject;

public class SessionListEvent extends EventObject
{
  	public static final int SESSION_ADDED = 70;
  	public static final int SESSION_CHANGED = 71;
  	public static final int SESSION_DELETED = 72;
  	public static final int SESSION_AUTHENTICATED = 73;

	int EventId;
	public  SessionListEvent( Object source, int eventId )
	{
	    super(source);

	    EventId = eventId;
	}

	public int getEventId( )

	{
		return(EventId);
	}
}
