/*
 * Passes item selections from the nodechoice component to NodePanel's node-choice selection
 * handler.
 */
package com.hp.clustermonitor.applet.configuration.node;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NodePanel_node_nodechoice_itemAdapter implements ItemListener
{
    NodePanel adaptee;

    NodePanel_node_nodechoice_itemAdapter(NodePanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e)
    {
        // Only SELECTED events pass, so the handler is not called for the DESELECTED event that a
        // selection change can also fire.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            adaptee.node_nodechoice_itemStateChanged(e);
        }
    }
}
