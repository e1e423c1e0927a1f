/*
 * Forwards typed characters from the cmxchoice component to NodeCmxPanel's cmxchoice key handler
 * and ignores presses and releases.
 */
package com.hp.clustermonitor.applet.configuration.nodecmx;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class NodeCmxPanel_nodecmx_cmxchoice_KeyAdapter implements KeyListener
{
    NodeCmxPanel adaptee;

    NodeCmxPanel_nodecmx_cmxchoice_KeyAdapter(NodeCmxPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void keyTyped(KeyEvent e)
    {
        adaptee.nodecmx_cmxchoice_keyTyped(e);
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
