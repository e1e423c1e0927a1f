/*
 * Keeps DeleteListener objects in a Vector and passes each deleted item to every one of them, in
 * the order they were registered.
 */
package com.hp.mx.core.utilities;

import java.util.Enumeration;
import java.util.Vector;

public final class DeleteHandler
{
    Vector listenerList = new Vector();

    public void addListener( DeleteListener listener )
    {
        listenerList.addElement( listener );
    }

    public void removeListener( DeleteListener listener )
    {
        // Removes only the first matching entry, so a listener registered twice still gets one
        // call.
        listenerList.removeElement( listener );
    }

    public void notifyListeners( Object item )
    {
        Enumeration e = listenerList.elements();
        while ( e.hasMoreElements() ) {
            DeleteListener listener = ( DeleteListener )e.nextElement();
            listener.itemDeleted( item );
        }
    }
}
