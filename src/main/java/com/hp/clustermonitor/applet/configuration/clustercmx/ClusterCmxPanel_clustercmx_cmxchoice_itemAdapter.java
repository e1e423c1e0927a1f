/*
 * Passes item selections from the cmxchoice component to ClusterCmxPanel's cmxchoice selection
 * handler.
 */
package com.hp.clustermonitor.applet.configuration.clustercmx;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ClusterCmxPanel_clustercmx_cmxchoice_itemAdapter implements ItemListener
{
    ClusterCmxPanel adaptee;

    ClusterCmxPanel_clustercmx_cmxchoice_itemAdapter(ClusterCmxPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e)
    {
        // Only SELECTED events pass, so the handler is not called for the DESELECTED event that a
        // selection change can also fire.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            adaptee.clustercmx_cmxchoice_itemStateChanged(e);
        }
    }
}
