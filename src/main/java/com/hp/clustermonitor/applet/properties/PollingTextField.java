package com.hp.clustermonitor.applet.properties;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import javax.swing.JTextField;

/**
 * Class : PollingTextField
 * <p>
 * Description: This is the polling textfield displayed on the polling interval pane.
 */

public class PollingTextField extends JTextField {
  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIClusterPanel");
  PollingPropertyPanel parent;

  //============================================
  // Constructor
  //============================================
  public PollingTextField(PollingPropertyPanel parent, String defval) {
    // The field is 3 columns wide; "" + defval turns a null default into the text "null".
    super("" + defval, 3);
    this.parent = parent;
    this.setBackground(GlobalGUISymbols.NimbusBkColor);
    // Every field reports its key events to the parent panel, which then notifies the polling
    // listeners.
    addKeyListener(new PollingTextKeyAdapter(parent));
  }
}
