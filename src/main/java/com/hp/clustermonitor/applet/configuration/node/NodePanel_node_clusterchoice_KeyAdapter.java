/*
 * Forwards typed characters from the clusterchoice component to NodePanel's cluster-choice key
 * handler and ignores presses and releases.
 */
package com.hp.clustermonitor.applet.configuration.node;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class NodePanel_node_clusterchoice_KeyAdapter implements KeyListener
{
    NodePanel adaptee;

    NodePanel_node_clusterchoice_KeyAdapter(NodePanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void keyTyped(KeyEvent e)
    {
        adaptee.node_clusterchoice_keyTyped(e);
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
