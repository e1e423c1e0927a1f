package com.hp.clustermonitor.applet.configuration.cluster;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Turns on the parent's apply button whenever this field may have changed.
 */
class ConfigFieldKeyAdapter extends KeyAdapter {
    ClusterPanel parent;
    ConfigFieldClass self;
    public ConfigFieldKeyAdapter(ClusterPanel parent, ConfigFieldClass self)
    {
        this.parent = parent;
        this.self = self;
    }
    public void keyTyped(KeyEvent evt) {
        // If the value changes, then the applyButton must be enabled.
            parent.clus_applybutton.setEnabled(true);
            super.keyTyped(evt);
    }
    public void keyReleased(KeyEvent evt) {
        // Delete produces no keyTyped event, so it has to be caught here on release.
        if (evt.getKeyCode() == evt.VK_DELETE) {
            // If the value changes, then the applyButton must be enabled.
            parent.clus_applybutton.setEnabled(true);
        }
        super.keyReleased(evt);
    }
}
