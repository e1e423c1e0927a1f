/*
 * Pairs a PollingData with a Vector of ThresholdData rows and checks both, reporting a failure as
 * an ErrorRowCol. The polling check applies its own limits, minutes 0 to 999 and seconds 0 to 59
 * with not both zero, rather than calling PollingData.isDataValid. clone builds a new Vector of
 * cloned rows and a cloned PollingData.
 */
package com.hp.clustermonitor.applet.properties;

import java.io.Serializable;
import java.util.Vector;

/**
 * Class : PropertyData
 * <p>
 * Description: This class stores the Polling data and threshold values.
 */


public class PropertyData implements Cloneable, Serializable {
  private PollingData pollData;
  private Vector thresholds;
  static final long serialVersionUID = -7543413342012299920L;
  static final int MAXIMUM_MINUTES = 999;
  static final int MAXIMUM_SECONDS = 59;

  //==================================================
  // Constructor
  //==================================================
  public PropertyData(PollingData pollData, Vector thresholds) {
    this.pollData = pollData;
    this.thresholds = thresholds;
  }

  //===============================================
  // Accessors
  //===============================================
  public PollingData getPollingData() {
    return pollData;
  }

  public Vector getThresholds() {
    return thresholds;
  }

  //===============================================
  // Console printing
  //===============================================
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(pollData);
    // Null thresholds are skipped here, but clone and isThresholdDataValid need a non-null Vector,
    // and clone also needs a non-null PollingData.
    if (thresholds != null) {
      for (int count = 0; count <= thresholds.size() - 1; count++) {
        sb.append((ThresholdData) thresholds.elementAt(count));
      }
    }
    return new String(sb);
  }

  public Object clone() {
    Vector dummy = new Vector();
    for (int count = 0; count <= thresholds.size() - 1; count++) {
      ThresholdData thData = (ThresholdData) thresholds.elementAt(count);
      dummy.addElement(((ThresholdData) thData).clone());
    }
    PropertyData data = new PropertyData((PollingData) pollData.clone(), dummy);
    return data;
  }

  public ErrorRowCol isThresholdDataValid() {

    // Stops at the first row whose isDataValid gives a nonzero code and returns that row index
    // with that code; if every row is valid, or the Vector is empty, the result is (0, 0).
    for (int count = 0; count <= thresholds.size() - 1; count++) {
      ThresholdData data = (ThresholdData) thresholds.elementAt(count);
      if (data.isDataValid() != 0) {

        ErrorRowCol columns = new ErrorRowCol(count, data.isDataValid());
        return columns;
      }
    }
    return new ErrorRowCol(0, 0);
  }

  public ErrorRowCol isPollingDataValid() {
    // A missing PollingData counts as valid.
    if (pollData == null) {
      return new ErrorRowCol(0, 0);
    }
    Integer intMinutes, intSeconds;
    try {
      intMinutes = Integer.valueOf(pollData.getMinutes());
      intSeconds = Integer.valueOf(pollData.getSeconds());
    } catch (NumberFormatException nfe) {
      // Bad number

      return new ErrorRowCol(1, 1);
    }
    // Check minimun and maximum values
    if (((intMinutes.intValue() > MAXIMUM_MINUTES) || (intSeconds.intValue() > MAXIMUM_SECONDS))
        || ((intMinutes.intValue() < 0) || (intSeconds.intValue() < 0))
        || ((intMinutes.intValue() == 0) && (intSeconds.intValue() == 0))) {
      // Examples: "0" and "0", or "2" and "75", fail with (1, 1); "2" and "30" pass with (0, 0).
      return new ErrorRowCol(1, 1);
    } else
      return new ErrorRowCol(0, 0);

  }

}
