/*
 * Listens to keys on a ConfigFieldClass and enables the parent NodePanel's Apply button when the
 * user types or presses Delete.
 */
package com.hp.clustermonitor.applet.configuration.node;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ConfigFieldKeyAdapter extends KeyAdapter
{
    NodePanel parent;
    ConfigFieldClass self;

    public ConfigFieldKeyAdapter(NodePanel parent, ConfigFieldClass self)
    {
        this.parent = parent;
        this.self = self;
    }

    public void keyTyped(KeyEvent evt)
    {
        // Apply is enabled on every typed key, whether or not the field is editable.
        parent.node_applybutton.setEnabled(true);
        super.keyTyped(evt);
    }
    public void keyReleased(KeyEvent evt)
    {
        // Delete is checked on release by key code, in addition to the typed-key path above.
        if (evt.getKeyCode() == KeyEvent.VK_DELETE)
        {
            parent.node_applybutton.setEnabled(true);
        }
        super.keyReleased(evt);
    }
}
