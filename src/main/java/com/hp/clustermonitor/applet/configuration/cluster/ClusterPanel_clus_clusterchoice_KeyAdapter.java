/*
 * Key listener that passes only key-typed events to the panel's clus_clusterchoice_keyTyped
 * handler; key pressed and key released events are dropped.
 */
package com.hp.clustermonitor.applet.configuration.cluster;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class ClusterPanel_clus_clusterchoice_KeyAdapter implements
		KeyListener {
	ClusterPanel adaptee;

	ClusterPanel_clus_clusterchoice_KeyAdapter(ClusterPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void keyTyped(KeyEvent e) {
		adaptee.clus_clusterchoice_keyTyped(e);
	}

	public void keyPressed(KeyEvent keyEvent) {}
	public void keyReleased(KeyEvent keyEvent) {}
}
