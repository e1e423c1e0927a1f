/*
 * Forwards mouse clicks on the alert list to AlertList_mouseClicked of the component it was
 * created with.
 */
package com.hp.clustermonitor.applet.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AlertList_mouseAdapter extends MouseAdapter {
  RedwoodUIMonitorComponent adaptee;

  AlertList_mouseAdapter(RedwoodUIMonitorComponent adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.AlertList_mouseClicked(e);
  }
}
