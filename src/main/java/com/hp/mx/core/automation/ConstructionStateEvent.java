package com.hp.mx.core.automation;

import java.util.EventObject;

/**
 * event describing a construction state change (start or end of a run).
 */
public class ConstructionStateEvent extends EventObject
{
    /**
     * Only the two-argument constructor sets it; start events always report false.
     */
    boolean exception = false;  

    public ConstructionStateEvent( Object source)
    {
        super( source );
    }

    public ConstructionStateEvent( Object source, boolean exception )
    {
        super( source );
        this.exception = exception;
    }

    /**
     * returns whether an exception occurred running the construction
     * @return the state of the exception tracked in the end event
     */
    public boolean getExceptionOccurred()
    {
        return exception;
    }
}
