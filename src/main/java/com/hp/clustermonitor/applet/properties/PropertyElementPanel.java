/*
 * Shows one threshold row: four text fields for the critical threshold, critical reset, warning
 * threshold and warning reset, followed by the resource name label. It keeps a clone of the data
 * it was given in currentThreshold, reads the fields back into a new ThresholdData on demand, and
 * forwards change notifications to registered PropertyElementListeners. A null or "All" resource
 * name is shown as the localized all-items text from the ConfigText bundle.
 */
package com.hp.clustermonitor.applet.properties;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.configuration.CMPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Class : PropertyElementPanel
 * <p>
 * Description: This class is the panel that displays a threshold.
 */

public class PropertyElementPanel extends CMPanel {
  Font plainControlFont = GlobalGUISymbols.plainControlFont;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel resName = new JLabel();
  ThresholdTextField criticThreshold = new ThresholdTextField(this, "");
  ThresholdTextField criticReset = new ThresholdTextField(this, "");
  ThresholdTextField warnReset = new ThresholdTextField(this, "");
  ThresholdTextField warnThreshold = new ThresholdTextField(this, "");
  /**
   * Clone of the last data passed to jbInit or setLineValues; typing in the fields does not update
   * it.
   */
  ThresholdData currentThreshold;
  private Vector listeners = new Vector();
  transient Locale currentLocale = Locale.getDefault();
  transient MessageFormat formatter = new MessageFormat("");
  /**
   * Per-instance formatter state for toString, with one slot for each placeholder of the
   * templateElement pattern.
   */
  transient Object[] messageArguments = {null, null, null, null};
  transient ResourceBundle formLabels =
      ResourceBundle.getBundle("com.hp.clustermonitor.applet.properties.PropsText");

  //==============================================
  // Constructor
  //==============================================
  public PropertyElementPanel(ThresholdData data) {
    try {
      jbInit(data);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  //==============================================
  // Initialization
  //==============================================
  /**
   * Initializes the property element panel
   * 
   * @param data
   *            - The data to be used in the panel 
   * @exception Exception
   */
  public void jbInit(ThresholdData data) throws Exception {
    // The stored threshold is a clone, not the caller's object.
    currentThreshold = (ThresholdData) data.clone();
    this.setBackground(GlobalGUISymbols.NimbusBkColor);
    resName.setFont(plainControlFont);
    resName.setForeground(Color.black);
    String s = data.getResName();
    // The null test comes first so equals is never called on null.
    if (null == s || s.equals("All")) {
      ResourceBundle moreLabels =
          ResourceBundle.getBundle("com.hp.clustermonitor.applet.configuration.ConfigText");
      s = moreLabels.getString("AllItems");
    }
    resName.setText(s);

    warnThreshold.setText(data.getWarning());
    warnReset.setText(data.getWarnReset());
    criticThreshold.setText(data.getCritical());
    criticReset.setText(data.getCriticalReset());
    criticThreshold.setColumns(3);
    criticReset.setColumns(3);
    warnReset.setColumns(3);
    warnThreshold.setColumns(3);

    resName.setHorizontalAlignment(SwingConstants.LEADING);
    this.setLayout(gridBagLayout1);
    // Grid columns 0 to 4 in one row hold the critical threshold, critical reset, warning
    // threshold, warning reset and then the name. Only the name takes extra width (weightx 1.0),
    // and it spans five cells.
    this.add(criticThreshold, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 5, 0, 35), 0, 0));
    this.add(criticReset, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 5, 0, 40), 0, 0));
    this.add(warnThreshold, new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 5, 0, 35), 0, 0));
    this.add(warnReset, new GridBagConstraints(3, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 5, 0, 32), 0, 0));
    this.add(resName, new GridBagConstraints(4, 0, 5, 1, 1.0, 1.0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
  }

  //===================================================
  // Utilities
  //===================================================
  /**
   * Gets the threshold data entered.
   * 
   * @return threshold data object holding the user entered values
   */
  public ThresholdData getLineValues() {
    // Arguments go in the order name, warning, warning reset, critical, critical reset, matching
    // the getters used in jbInit. The name is the label's text, so a row shown with the all-items
    // text returns that text rather than "All" or null.
    ThresholdData tempData = new ThresholdData(resName.getText(), warnThreshold.getText(),
        warnReset.getText(), criticThreshold.getText(), criticReset.getText());
    return tempData;
  }

  /**
   * Sets the values for a threshold element in the property panel
   * 
   * @param data
   *            ThresholdData containing the values to be displayed
   */
  public void setLineValues(ThresholdData data) {
    // Unlike jbInit, this shows the name as given, with no substitution for null or "All".
    resName.setText(data.getResName());
    warnThreshold.setText(data.getWarning());
    warnReset.setText(data.getWarnReset());
    criticThreshold.setText(data.getCritical());
    criticReset.setText(data.getCriticalReset());
    currentThreshold = (ThresholdData) data.clone();
  }

  /**
   * Sets the field selected/highlighted depending on the value passed as <code> col </code>
   * 
   * @param col
   *            selects a field when the value is 1 through 3.
   */

  public void setFieldSelected(int col) {
    // Codes 1, 2 and 3 select all text of the warning threshold, warning reset and critical reset
    // fields. Any other value, including 0, selects nothing, and the critical threshold field has
    // no code.
    switch (col) {
      case 1:
        warnThreshold.selectAll();
        break;
      case 2:
        warnReset.selectAll();
        break;
      case 3:
        criticReset.selectAll();
        break;
      default:
        break;
    }
  }

  public String toString() {
    // Fills placeholders 0 to 3 with the critical threshold, critical reset, warning threshold and
    // warning reset as currently typed; the resource name is not part of the text.
    messageArguments[0] = criticThreshold.getText();
    messageArguments[1] = criticReset.getText();
    messageArguments[2] = warnThreshold.getText();
    messageArguments[3] = warnReset.getText();

    formatter.setLocale(currentLocale);
    formatter.applyPattern(formLabels.getString("templateElement"));
    return new String(formatter.format(messageArguments));
  }

  //=============================================================
  // Listener Stuff
  //=============================================================
  /**
   * Registers listeners to the property element.
   * 
   * @param aListener
   *            PropertyElementListener
   */
  public void addPropertyElementListener(PropertyElementListener aListener) {
    listeners.addElement(aListener);
  }

  /**
   * Unregister listeners.
   * 
   * @param aListener
   *            PropertyElementListener
   */
  public void removePropertyElementListener(PropertyElementListener aListener) {
    if (listeners.contains(aListener)) {
      listeners.removeElement(aListener);
    }
  }

  public void enableApply() {
    // Notifies every registered listener through propertyEventOccurred.
    propertyEventOccurred();
  }

  /**
   * Signal that a change has occured.
   * 
   */

  public synchronized void propertyEventOccurred() {
    // Listeners run in registration order on the calling thread; one added twice is called twice,
    // and removal drops only its first entry.
    int size = listeners.size();
    if (size == 0)
      return;
    for (int count = 0; count <= size - 1; count++) {
      PropertyElementListener aListener = (PropertyElementListener) listeners.elementAt(count);
      aListener.propertyEventOccurred();
    }
  }
}
