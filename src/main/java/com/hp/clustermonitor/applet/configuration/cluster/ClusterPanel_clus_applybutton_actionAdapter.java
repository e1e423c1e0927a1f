/*
 * Forwards each action event it receives, unchanged, to the panel's
 * clus_applybutton_actionPerformed handler, keeping no state of its own.
 */
package com.hp.clustermonitor.applet.configuration.cluster;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClusterPanel_clus_applybutton_actionAdapter implements
		ActionListener {
	ClusterPanel adaptee;

	ClusterPanel_clus_applybutton_actionAdapter(ClusterPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.clus_applybutton_actionPerformed(e);
	}
}
