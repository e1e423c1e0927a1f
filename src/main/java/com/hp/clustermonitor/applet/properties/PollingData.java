/*
 * Holds a polling interval as the raw minute and second strings a user typed, and derives a
 * validity check, a total in seconds and a localized description from them. The strings are stored
 * unparsed, so each method parses them again and handles a bad number in its own way.
 */
package com.hp.clustermonitor.applet.properties;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Class : PollingData
 * 
 * Description: This class is responsible for storing polling data.
 */


public class PollingData implements Cloneable, Serializable {
  public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");
  private String minutes;
  private String seconds;
  static final long serialVersionUID = 5996531090485355778L;
  /**
   * The locale, formatter and argument array are static, so every instance shares them; toString
   * overwrites both argument slots before each format.
   */
  static Locale currentLocale = Locale.getDefault();
  static MessageFormat formatter = new MessageFormat("");
  static Object[] messageArguments = {null, null};
  static ResourceBundle formLabels =
      ResourceBundle.getBundle("com.hp.clustermonitor.applet.properties.PropsText");

  //===============================================================
  // Constuctor
  //===============================================================

  public PollingData(String minutes, String seconds) {
    this.minutes = minutes;
    this.seconds = seconds;
  }

  //===============================================================
  // Accessor
  //===============================================================

  public String getMinutes() {
    return minutes;
  }

  public String getSeconds() {
    return seconds;
  }

  //===============================================================
  // Verifier
  //===============================================================

  public boolean isDataValid() {
    // Valid means both strings parse as integers, with minutes in 0 to 999 and seconds in 0 to 60;
    // for example "5" and "60" pass, while "5" and "61" or "x" and "0" fail.
    Integer intMinute, intSecond;
    try {
      intMinute = Integer.valueOf(minutes);
      intSecond = Integer.valueOf(seconds);
    } catch (NumberFormatException nfe) {
      DebugOutput.log(deviceDebug, 1,
          "PollinData.isDataValid : Bad number in polling data");
      // Bad number
      return false;
    }
    // Check minimun and maximum values
    if (intMinute.intValue() > 999 || intMinute.intValue() < 0 || intSecond.intValue() > 60
        || intSecond.intValue() < 0) {
      return false;
    }
    return true;
  }

  // Total polling interval in seconds; 60 if the minutes are not a number
  public int getPollingInterval() {
    // Starts at 60 so the minutes multiply into seconds: "5" and "30" give 300 plus 30, so 330. If
    // only the seconds fail to parse, the result is the minutes times 60 alone.
    int iSeconds = 1 * 60;
    try {
      iSeconds = (iSeconds * Integer.parseInt(minutes));
      iSeconds = iSeconds + Integer.parseInt(seconds);
    } catch (NumberFormatException e) {
      e.printStackTrace();

    }
    return iSeconds;
  }

  public Object clone() {
    Object temp = null;
    try {
      // Field-wise copy; both fields are Strings, which cannot change, so sharing them between
      // copies is enough.
      temp = super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return temp;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    messageArguments[0] = minutes;
    messageArguments[1] = seconds;
    formatter.setLocale(currentLocale);
    formatter.applyPattern(formLabels.getString("templatePolling"));
    sb.append(formatter.format(messageArguments));
    return new String(sb);
  }
}
