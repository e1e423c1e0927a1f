/*
 * Callback a polling panel invokes, with no arguments, when its values change.
 */
package com.hp.clustermonitor.applet.properties;

public interface PollingEventListener {
    public void pollingEventOccurred ();
}
