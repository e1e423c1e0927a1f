/*
 * Forwards press, release and click events on the Help button to AlertDialog, whose press and
 * release flags make one mouse click ask the monitor component for help once.
 */
package com.hp.clustermonitor.applet.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AlertDialog_helpBtn_mouseAdapter extends MouseAdapter {
    AlertDialog adaptee;
    
    AlertDialog_helpBtn_mouseAdapter(AlertDialog adaptee) {
        this.adaptee = adaptee;
    }
    
    public void mouseClicked(MouseEvent e) {
        adaptee.helpBtn_mouseClicked(e);
    }
    
    public void mousePressed(MouseEvent e) {
        adaptee.helpBtn_mousePressed(e);
    }
    
    public void mouseReleased(MouseEvent e) {
        adaptee.helpBtn_mouseReleased(e);
    }
}
