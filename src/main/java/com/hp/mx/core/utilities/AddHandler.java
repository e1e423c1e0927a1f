/*
 * Keeps AddListener objects in a Vector and passes each added item to every one of them, in the
 * order they were registered.
 */
package com.hp.mx.core.utilities;

import java.util.Enumeration;
import java.util.Vector;

public final class AddHandler
{
    Vector listenerList = new Vector();

    public void addListener( AddListener listener )
    {
        listenerList.addElement( listener );
    }

    public void removeListener( AddListener listener )
    {
        // Removes only the first matching entry, so a listener registered twice still gets one
        // call.
        listenerList.removeElement( listener );
    }

    public void notifyListeners( Object item )
    {
        Enumeration e = listenerList.elements();
        while ( e.hasMoreElements() ) {
            AddListener listener = ( AddListener )e.nextElement();
            listener.itemAdded( item );
        }
    }
}
