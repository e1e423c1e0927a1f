/*
 * Forwards press, release and click events on the Close button to the matching AlertDialog
 * handlers, each of which disposes the dialog and notifies the monitor component.
 */
package com.hp.clustermonitor.applet.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AlertDialog_dismissBtn_mouseAdapter extends MouseAdapter {
    AlertDialog adaptee;
    
    AlertDialog_dismissBtn_mouseAdapter(AlertDialog adaptee) {
        this.adaptee = adaptee;
    }
    
    public void mouseClicked(MouseEvent e) {
        adaptee.dismissBtn_mouseClicked(e);
    }
    
    public void mousePressed(MouseEvent e) {
        adaptee.dismissBtn_mousePressed(e);
    }
    
    public void mouseReleased(MouseEvent e) {
        adaptee.dismissBtn_mouseReleased(e);
    }
}
