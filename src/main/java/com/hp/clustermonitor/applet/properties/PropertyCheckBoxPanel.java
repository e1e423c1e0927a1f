/*
 * Shows two grouped radio buttons, polling interval and thresholds, and turns each state change
 * into an integer code sent to every registered PropertyCheckBoxListener: 1 for polling and 2 for
 * thresholds. itemStateChanged tells the buttons apart by comparing their text with the same
 * bundle strings used to label them, so labels and matching must come from the same keys. Callers
 * select, enable or disable a button by passing the same codes.
 */
package com.hp.clustermonitor.applet.properties;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.configuration.CMPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JRadioButton;

/**
 * Class : PropertyCheckBoxPanel
 * 
 * Description: This is a JPanel containing the radio buttons for choosing between polling
 * interval and thresholds.
 */

public class PropertyCheckBoxPanel extends CMPanel implements ItemListener {
  /**
   * These are the codes used by setSelectedCheckbox, setCheckboxDisabled, setCheckboxEnabled and
   * the listener events. Those methods test the literal values 1 and 2, so the constants must keep
   * them.
   */
  public static final int POLLINTERVAL = 1;
  public static final int PROPERTIES = 2;

  private GridBagLayout gblt = new GridBagLayout();
  private JRadioButton properties = new JRadioButton();
  private JRadioButton pollinterval = new JRadioButton();
  /**
   * The group makes the buttons exclusive; selecting one clears the other.
   */
  private ButtonGroup thisGroup = new ButtonGroup();
  private Vector listeners = new Vector();
  transient ResourceBundle formLabels =
      ResourceBundle.getBundle("com.hp.clustermonitor.applet.properties.PropsText");

  // --------------------------
  // Constructor
  // --------------------------

  public PropertyCheckBoxPanel() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {

    properties.setLabel(formLabels.getString("Threshold"));
    properties.setBackground(GlobalGUISymbols.NimbusBkColor);

    thisGroup.add(properties);
    properties.addItemListener(this);

    pollinterval.setLabel(formLabels.getString("Polling"));
    pollinterval.setBackground(GlobalGUISymbols.NimbusBkColor);

    thisGroup.add(pollinterval);
    pollinterval.addItemListener(this);

    this.setLayout(gblt);
    this.setBackground(GlobalGUISymbols.NimbusBkColor);

    // Thresholds sits in row 1 anchored north and polling sits in row 0 anchored south, so polling
    // shows on top and the pair packs toward the middle of the panel.
    this.add(properties, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
        GridBagConstraints.HORIZONTAL, new Insets(0, 20, 10, 0), 0, 0));

    this.add(pollinterval, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH,
        GridBagConstraints.HORIZONTAL, new Insets(0, 20, 10, 0), 0, 0));

  }

  // -------------------------------------------------------
  // returns the selected checkbox in the button group
  // -------------------------------------------------------
  public ButtonModel getSelectedCheckbox() {
    // Returns the selected button's model, or null while neither is selected, which is the case
    // after construction because jbInit selects none.
    return thisGroup.getSelection();

  }

  // -------------------------------------------------------
  // sets the selected checkbox button in the group
  // -------------------------------------------------------
  public void setSelectedCheckbox(int name) {
    // Values other than 1 and 2 do nothing. Selecting a button that was not already selected fires
    // itemStateChanged too, so listeners are notified just as for a click.
    if (name == 1) {
      pollinterval.setSelected(true);
    }
    if (name == 2) {
      properties.setSelected(true);
    }
  }

  // ----------------------------------------------------------
  // Disables a particular radio checkbox in the group.
  // ----------------------------------------------------------
  public void setCheckboxDisabled(int name) {
    if (name == 1) {
      pollinterval.setEnabled(false);
    }
    if (name == 2) {
      properties.setEnabled(false);
    }
  }

  // ----------------------------------------------------------
  // Enables a particular radio checkbox in the group.
  // ----------------------------------------------------------
  public void setCheckboxEnabled(int name) {
    if (name == 1) {
      pollinterval.setEnabled(true);
    }
    if (name == 2) {
      properties.setEnabled(true);

    }
  }

  // ----------------------------------------------------------
  // itemStateChanged is called whenever a radio check button changes
  // i.e. a check box is clicked.
  // ----------------------------------------------------------

  public void itemStateChanged(ItemEvent e) {
    JRadioButton tempButton = null;
    // Deselection also reaches this method, so switching from one button to the other notifies
    // listeners once with each code.
    if (e.getItem() instanceof JRadioButton) {
      tempButton = (JRadioButton) e.getItem();
      // Fire the property event here
      String temp = tempButton.getText();
      if (temp.equals(formLabels.getString("Threshold")))
        this.propertyEventOccurred(2);
      if (temp.equals(formLabels.getString("Polling")))
        this.propertyEventOccurred(1);

    }
  }

  //=============================================================
  // Listener Stuff
  //=============================================================
  /**
   * Registers listeners to the radio button panel.
   * 
   * @param aListener
   *            PropertyCheckBoxListener
   */
  public void addPropertyCheckBoxListener(PropertyCheckBoxListener aListener) {
    listeners.addElement(aListener);
  }

  /**
   * Unregister listeners.
   * 
   * @param aListener
   *            PropertyCheckBoxListener
   */
  public void removePropertyCheckBoxListener(PropertyCheckBoxListener aListener) {
    if (listeners.contains(aListener)) {
      listeners.removeElement(aListener);
    }
  }

  /**
   * Signal that a selection change has occured.
   * 
   */

  public synchronized void propertyEventOccurred(int item) {
    // Listeners run in registration order on the calling thread; one added twice is called twice,
    // and removal drops only its first entry.
    int size = listeners.size();
    if (size == 0)
      return;
    for (int count = 0; count <= size - 1; count++) {
      PropertyCheckBoxListener aListener = (PropertyCheckBoxListener) listeners.elementAt(count);
      aListener.propertyEventOccurred(item);
    }
  }
}
