/*
 * Forwards clicks, enters and exits on the disk label to the matching diskLabel_ handlers of the
 * viewer given at construction. Other mouse events keep MouseAdapter's empty defaults.
 */
package com.hp.clustermonitor.applet.dataviewer.clusterdata;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClusterDataViewer_diskLabel_mouseAdapter extends MouseAdapter {
    ClusterDataViewer adaptee;

    ClusterDataViewer_diskLabel_mouseAdapter(ClusterDataViewer adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.diskLabel_mouseClicked(e);
    }

    public void mouseEntered(MouseEvent e) {
        adaptee.diskLabel_mouseEntered(e);
    }

    public void mouseExited(MouseEvent e) {
        adaptee.diskLabel_mouseExited(e);
    }
}
