/*
 * Callback invoked without arguments when a threshold row's values change.
 */
package com.hp.clustermonitor.applet.properties;

public interface PropertyElementListener {
    public void propertyEventOccurred ();
}
