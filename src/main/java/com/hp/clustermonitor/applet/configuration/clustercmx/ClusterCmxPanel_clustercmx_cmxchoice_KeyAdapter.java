/*
 * Forwards typed characters from the cmxchoice component to ClusterCmxPanel's cmxchoice key
 * handler and ignores presses and releases.
 */
package com.hp.clustermonitor.applet.configuration.clustercmx;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class ClusterCmxPanel_clustercmx_cmxchoice_KeyAdapter implements KeyListener
{
    ClusterCmxPanel adaptee;

    ClusterCmxPanel_clustercmx_cmxchoice_KeyAdapter(ClusterCmxPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void keyTyped(KeyEvent e)
    {
        adaptee.clustercmx_cmxchoice_keyTyped(e);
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
