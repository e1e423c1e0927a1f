/*
 * Forwards typed characters from the nodechoice component to NodePanel's node-choice key handler
 * and ignores presses and releases.
 */
package com.hp.clustermonitor.applet.configuration.node;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class NodePanel_node_nodechoice_KeyAdapter implements KeyListener
{
    NodePanel adaptee;

    NodePanel_node_nodechoice_KeyAdapter(NodePanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void keyTyped(KeyEvent e)
    {
        adaptee.node_nodechoice_keyTyped(e);
    }

    /**
     * Presses and releases do nothing here, so the panel sees only typed characters.
     */
    public void keyPressed(KeyEvent keyEvent)
    {
    }

    public void keyReleased(KeyEvent keyEvent)
    {
    }
}
