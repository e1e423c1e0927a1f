package com.hp.clustermonitor.applet.properties;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Class : PollingTextKeyAdapter
 * 
 * Description: This class listens for key events on the textfields in the polling rate property
 * frame.
 */


class PollingTextKeyAdapter extends KeyAdapter {
  PollingPropertyPanel parent;

  public PollingTextKeyAdapter(PollingPropertyPanel parent) {
    super();
    this.parent = parent;
  }

  /**
   * Detects whenever a key is typed in a textfield.
   * 
   */
  public void keyTyped(KeyEvent evt) {
    // keyTyped runs before the character is inserted, but it still marks the panel as changed.
    parent.enableApply();
    super.keyTyped(evt);
  }

  /**
   * Detects whenever a key is released in a textfield.
   * 
   */
  public void keyReleased(KeyEvent evt) {
    int kc = evt.getKeyCode();
    // if key is delete, then enable apply
    if (kc == 127) {
      // User pressed delete
      parent.enableApply();
    }
    super.keyReleased(evt);
  }

}
