/*
 * Passes item selections from the cluschoice component to NodeCmxPanel's cluschoice selection
 * handler.
 */
package com.hp.clustermonitor.applet.configuration.nodecmx;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class NodeCmxPanel_nodecmx_cluschoice_itemAdapter implements ItemListener
{
    NodeCmxPanel adaptee;

    NodeCmxPanel_nodecmx_cluschoice_itemAdapter(NodeCmxPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e)
    {
        // Only SELECTED events pass, so the handler is not called for the DESELECTED event that a
        // selection change can also fire.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            adaptee.nodecmx_cluschoice_itemStateChanged(e);
        }
    }
}
