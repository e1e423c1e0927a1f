package com.hp.mx.soap.v4_1.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is for checking whether the MxpiLogonSession entries in the Store
 * have timed out or not, and if they have timed out, then reap them (remove
 * them).
 */
public class MxpiLogonSessionTimeoutChecker extends Thread {
    private Map map;

    /**
     * Thread constructor
     */
    public MxpiLogonSessionTimeoutChecker(Map map) {
        this.map = map;
    }


    /**
     * Thread "run" implementation
     */
    public void run () {
        // Expired sessions are gathered first and removed afterwards, because removing while
        // iterating over map.values() would break the iterator.
        ArrayList al = new ArrayList();
        
        /* we want to keep checking these entries forever */
        while (true) {
            
            /* make sure we sleep for 60 secs, protecting ourselves from any
               error situations that could cause consistent thread iteration 
               without sleep */
            try {
                // The sleep comes before each scan, so sessions are reaped up to about a minute
                // after they expire.
                Thread.sleep(60 * 1000); 
            } catch(Throwable t) {
                // swallow this
            }
            
            /* make sure we don't take down the thread */
            try {
    
                /* empty the ArrayList */
                al.clear();
        
                /* iterate through our map and add all timed out MxpiLogonSession 
                   objects to the ArrayList */
                for (Iterator iter = map.values().iterator();
                     iter.hasNext(); )
                {
                    // Iterating a synchronized map's view without holding its lock can throw
                    // ConcurrentModificationException if requests add sessions meanwhile; the
                    // outer catch then skips that pass, and the next pass retries.
                    MxpiLogonSession logonSession = (MxpiLogonSession) iter.next();
                    
                    // Uses <=, so a session whose expiration equals now is reaped.
                    if (logonSession.getExpirationTime() <= System.currentTimeMillis()) {
                        al.add(logonSession);
                    }
                }
        
                /* Now remove all Logon Sessions in the ArrayList from the map */
                for (Iterator iter = al.iterator();
                    iter.hasNext(); )
                {
                    // Removal goes through the singleton store rather than this map; the two only
                    // match because the store built this checker with its own map.
                    MxpiLogonSession logonSession = (MxpiLogonSession) iter.next();
                    
                    /* remove the logon session from the store */
                    MxpiLogonSessionStore.getStore().removeLogonSession(logonSession);
                }
            } catch(Throwable t) {
                // swallow this error
            }
        }
    }
}
