/*
 * Listens to keys on a ConfigTextArea and enables the parent NodePanel's Apply button when the
 * user types into an editable area.
 */
package com.hp.clustermonitor.applet.configuration.node;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ConfigTextKeyAdapter extends KeyAdapter
{
    NodePanel parent;
    ConfigTextArea self;
    static boolean controlKeyPressed = false;
    
    public ConfigTextKeyAdapter(NodePanel parent, ConfigTextArea self)
    {
        this.parent = parent;
        this.self = self;
    }

    public void keyTyped(KeyEvent evt)
    {
        // Typing into a read-only area leaves Apply unchanged, unlike ConfigFieldKeyAdapter, which
        // enables it unconditionally.
        if (self.isEditable())
        {
            parent.node_applybutton.setEnabled(true);
        }
        super.keyTyped(evt);
    } 
}
