package com.hp.clustermonitor.applet.properties;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.configuration.CMPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * Class : PollingPropertyPanel
 * 
 * Description: This class contains the controls and textfields for modifying polling parameters
 */

public class PollingPropertyPanel extends CMPanel {
  Font plainControlFont = GlobalGUISymbols.plainControlFont;
  private JLabel label0 = new JLabel();
  private JLabel label1 = new JLabel();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private PollingTextField minuteF = new PollingTextField(this, "");
  private JLabel label2 = new JLabel();
  private PollingTextField secondF = new PollingTextField(this, "");
  private JLabel label3 = new JLabel();
  private Vector listeners = new Vector();
  private PollingData currentData;
  transient ResourceBundle formLabels =
      ResourceBundle.getBundle("com.hp.clustermonitor.applet.properties.PropsText");

  //=============================================
  // Constructor
  //==============================================
  public PollingPropertyPanel(PollingData data) {
    try {
      jbInit(data);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  //=============================================================
  // Initialization
  //=============================================================
  /**
   * Initializes the panel
   * 
   * @param data -
   *            data to be displayed in the panel.
   * @exception Exception
   */
  public void jbInit(PollingData data) throws Exception {

    this.setBackground(GlobalGUISymbols.NimbusBkColor);
    // The data is cloned so that later changes to the caller's object do not change currentData; a
    // null argument throws here and the constructor only prints it.
    currentData = (PollingData) data.clone();
    minuteF.setText(data.getMinutes());
    secondF.setText(data.getSeconds());
    label1.setFont(plainControlFont);
    label0.setText("   ");
    label1.setFont(plainControlFont);

    label1.setForeground(Color.black);
    label1.setText(formLabels.getString("label1"));
    label2.setText(formLabels.getString("label2"));
    label2.setFont(plainControlFont);

    label2.setForeground(Color.black);
    label3.setText(formLabels.getString("label3"));

    label3.setFont(plainControlFont);

    label3.setForeground(Color.black);
    this.setLayout(gridBagLayout1);
    // label0 is a spacer in column 0; the row then reads label1, minutes, label2, seconds, label3
    // from left to right.
    this.add(label0,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 20, 0));
    this.add(label1,
        new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 5, 0));
    this.add(minuteF,
        new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 4, 0));

    this.add(label2,
        new GridBagConstraints(3, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 10, 0));

    this.add(secondF,
        new GridBagConstraints(4, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 3, 0));

    // Only the last label has a weightx of 1.0, so it takes all the extra width and keeps the
    // fields packed to the left.
    this.add(label3,
        new GridBagConstraints(5, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

  }

  //=============================================================
  // Utilities
  //=============================================================
  /**
   * Notifies the registered listeners that the polling values changed.
   *  
   */
  public void enableApply() {
    // This fires on every key typed, before the field's text has changed, so listeners see the old
    // contents.
    pollingEventOccurred();
  }

  /**
   * Utility for getting the minutes entered.
   * 
   * @return integer mins entered in the minuteF text box
   */
  public int pollMin() {
    // Text that is empty or not a number throws NumberFormatException to the caller; check it with
    // PollingData.isDataValid first.
    String testMin = minuteF.getText();
    int temp = Integer.valueOf(testMin).intValue();
    return temp;
  }

  /**
   * Utility for getting the seconds entered.
   * 
   * @return integer secs entered in the secondF text box
   */
  public int pollSec() {
    String testSec = secondF.getText();
    int temp = Integer.valueOf(testSec).intValue();
    return temp;
  }

  /**
   * Utility for setting the text in the polling interval boxes.
   * 
   * @param data
   *            PollingData object that contain the text to be set
   */
  public void setPollingValues(PollingData data) {
    minuteF.setText(data.getMinutes());
    secondF.setText(data.getSeconds());
    currentData = (PollingData) data.clone();
  }

  /**
   * Utility for getting all the PollingData values entered.
   * 
   * @return a PollingData object with the values in the textboxes
   */
  public PollingData getPollingValues() {
    // The values are not validated here; the raw text from both fields is returned.
    PollingData temp = new PollingData(minuteF.getText(), secondF.getText());
    return temp;
  }

  //=============================================================
  // Listener Stuff
  //=============================================================
  /**
   * Registers listeners to the property panel.
   * 
   * @param aListener
   *            PollingEventListener
   */
  public void addPollingEventListener(PollingEventListener aListener) {
    listeners.addElement(aListener);
  }

  /**
   * Unregister listeners.
   * 
   * @param aListener
   *            PollingEventListener
   */
  public void removePollingEventListener(PollingEventListener aListener) {
    // Removes only the first matching entry, so a listener registered twice is still called once
    // afterwards.
    if (listeners.contains(aListener)) {
      listeners.removeElement(aListener);
    }
  }

  /**
   * Signal that a change has occured.
   * 
   */

  public synchronized void pollingEventOccurred() {
    int size = listeners.size();
    if (size == 0)
      return;
    // Listeners are called in the order they were registered, on the calling thread, while this
    // panel's lock is held.
    for (int count = 0; count <= size - 1; count++) {
      PollingEventListener aListener = (PollingEventListener) listeners.elementAt(count);
      aListener.pollingEventOccurred();
    }
  }

  /**
   * Sets the PollingTextFields as editable or non editable depending upon the parameter passed.
   * 
   * @param b
   *            boolean value. true means editable and false otherwise.
   */
  public void setEditEntry(boolean b) {
    minuteF.setEditable(b);
    secondF.setEditable(b);
  }

  /**
   * Clears the selection in the edit fields.
   */

  public void repairEditFields() {
    // select(0, 0) clears any highlight left by selectAll or by the user.
    secondF.select(0, 0); // Place the caret at the beginning
    minuteF.select(0, 0); // Place the caret at the beginning
  }
}
