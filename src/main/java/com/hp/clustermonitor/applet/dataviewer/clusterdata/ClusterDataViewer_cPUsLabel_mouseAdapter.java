/*
 * Forwards clicks, enters and exits on the CPUs label to the matching cPUsLabel_ handlers of the
 * viewer given at construction. Other mouse events keep MouseAdapter's empty defaults.
 */
package com.hp.clustermonitor.applet.dataviewer.clusterdata;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClusterDataViewer_cPUsLabel_mouseAdapter extends MouseAdapter {
    ClusterDataViewer adaptee;

    ClusterDataViewer_cPUsLabel_mouseAdapter(ClusterDataViewer adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.cPUsLabel_mouseClicked(e);
    }

    public void mouseEntered(MouseEvent e) {
        adaptee.cPUsLabel_mouseEntered(e);
    }

    public void mouseExited(MouseEvent e) {
        adaptee.cPUsLabel_mouseExited(e);
    }
}
