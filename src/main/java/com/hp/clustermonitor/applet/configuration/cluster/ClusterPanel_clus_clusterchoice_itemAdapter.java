/*
 * Item listener that calls the panel's clus_clusterchoice_itemStateChanged only for SELECTED
 * changes, so a DESELECTED event never reaches the panel.
 */
package com.hp.clustermonitor.applet.configuration.cluster;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ClusterPanel_clus_clusterchoice_itemAdapter implements
		ItemListener {
	ClusterPanel adaptee;

	ClusterPanel_clus_clusterchoice_itemAdapter(ClusterPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
	    if (e.getStateChange() == ItemEvent.SELECTED) {
		adaptee.clus_clusterchoice_itemStateChanged(e);
	    }
	}
}
