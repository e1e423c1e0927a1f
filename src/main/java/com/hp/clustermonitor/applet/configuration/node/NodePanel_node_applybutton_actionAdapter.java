/*
 * Routes action events from the Apply button to NodePanel's apply handler.
 */
package com.hp.clustermonitor.applet.configuration.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NodePanel_node_applybutton_actionAdapter implements ActionListener
{
    NodePanel adaptee;

    NodePanel_node_applybutton_actionAdapter(NodePanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {

            // Every action event is forwarded without filtering, unlike the item adapters, which
            // check the state change.
            adaptee.node_applybutton_actionPerformed(e);
    }
}
