/*
 * Forwards mouse movement over the alert list to AlertList_mouseMoved of the component given at
 * construction.
 */
package com.hp.clustermonitor.applet.monitor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class AlertList_mouseMotionAdapter extends MouseMotionAdapter {
  RedwoodUIMonitorComponent adaptee;

  AlertList_mouseMotionAdapter(RedwoodUIMonitorComponent adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseMoved(MouseEvent e) {
    adaptee.AlertList_mouseMoved(e);
  }
}
