/*
 * Key listener for a ConfigTextArea that enables the owning panel's apply button on every typed
 * key, then hands the event to KeyAdapter's empty default.
 */
package com.hp.clustermonitor.applet.configuration.cluster;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ConfigTextKeyAdapter extends KeyAdapter {
    ClusterPanel parent;
    ConfigTextArea self;
    public ConfigTextKeyAdapter(ClusterPanel parent, ConfigTextArea self)
    {
        this.parent = parent;
        this.self = self;
    }
    static boolean controlKeyPressed = false;
    public void keyTyped(KeyEvent evt) {
            // If the value changes, then the applyButton must be enabled.
            parent.clus_applybutton.setEnabled(true);
            super.keyTyped(evt);
    }
}
