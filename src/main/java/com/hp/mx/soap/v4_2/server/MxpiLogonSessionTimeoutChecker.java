package com.hp.mx.soap.v4_2.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs forever once started; it is not marked as a daemon, so it can keep the JVM running.
 */
public class MxpiLogonSessionTimeoutChecker extends Thread {
    private Map map;

    public MxpiLogonSessionTimeoutChecker(Map map) {
        this.map = map;
    }

    // sleep for a short while and then check to see if any sessions have expired
    public void run() {

        // Expired sessions are collected first and removed afterwards, so the map is never changed
        // while its values are being iterated.
        ArrayList al = new ArrayList();

        // continue forever
        while (true) {
            // sleep for one minute between checks
            try {
                // Checks run about once a minute, so a session can outlive its expiry by up to a
                // minute.
                Thread.sleep(60000);
            } catch (Throwable t) {
                // oh well, check anyway
            }

            try {
                // retrieve all expired sessions
                al.clear();
                // Iterating a synchronizedMap view without holding its lock can throw
                // ConcurrentModificationException if another thread changes the map; the outer
                // catch then skips this pass.
                Iterator iter = map.values().iterator();
                while(iter.hasNext()) {
                    MxpiLogonSession logonSession = (MxpiLogonSession)iter.next();
                    if (logonSession.getExpirationTime() <= System.currentTimeMillis())
                        al.add(logonSession);
                }

                // remove all expired session from the session store
                iter = al.iterator();
                while(iter.hasNext()) {
                    MxpiLogonSession logonSession = (MxpiLogonSession)iter.next();
                    // Removes through the singleton store, so this removes from the shared store's
                    // map rather than the map given to this checker.
                    MxpiLogonSessionStore.getStore().removeLogonSession(logonSession);
                }
            } catch (Throwable t) {
                // something bad has happened
            }
        }
    }

}
