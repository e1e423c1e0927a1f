/*
 * Passes mouse events from the Investigate button to AlertDialog's investigate handlers; the first
 * one to run disposes the dialog and starts the investigation, and the dialog ignores any later
 * ones.
 */
package com.hp.clustermonitor.applet.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AlertDialog_investigateBtn_mouseAdapter extends MouseAdapter {
    AlertDialog adaptee;
    
    AlertDialog_investigateBtn_mouseAdapter(AlertDialog adaptee) {
        this.adaptee = adaptee;
    }
    
    public void mouseClicked(MouseEvent e) {
        adaptee.investigateBtn_mouseClicked(e);
    }
    
    public void mousepPressed(MouseEvent e) {
        adaptee.investigateBtn_mousePressed(e);
    }
    
    public void mouseReleased(MouseEvent e) {
        adaptee.investigateBtn_mouseReleased(e);
    }
}
