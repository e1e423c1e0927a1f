/*
 * Builds a panel holding one radio button for the polling interval, labelled from the PropsText
 * bundle, selected at start and laid out with a 20-pixel left inset.
 */
package com.hp.clustermonitor.applet.properties;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.configuration.CMPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JRadioButton;

/**
 * Class : PollingCheckbox
 * 
 * Description: This is a JPanel containing the radio button for the polling interval.
 */

public class PollingCheckbox extends CMPanel {
  Font plainControlFont = GlobalGUISymbols.plainControlFont;
  private GridBagLayout gblt = new GridBagLayout();
  private JRadioButton pollinterval = new JRadioButton();
  transient ResourceBundle formLabels =
      ResourceBundle.getBundle("com.hp.clustermonitor.applet.properties.PropsText");

  // --------------------------
  // Constructor
  // --------------------------
  public PollingCheckbox() {
    // Any failure in jbInit, such as a missing bundle key, is printed and swallowed, leaving the
    // panel partly built.
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    pollinterval.setFont(plainControlFont);
    pollinterval.setForeground(Color.black);
    pollinterval.setBackground(GlobalGUISymbols.NimbusBkColor);
    pollinterval.setLabel(formLabels.getString("Polling"));
    // The button belongs to no ButtonGroup, so a click can clear it as well as set it.
    pollinterval.setSelected(true);
    this.setLayout(gblt);
    this.setBackground(GlobalGUISymbols.NimbusBkColor);
    this.add(pollinterval, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));
  }

}
