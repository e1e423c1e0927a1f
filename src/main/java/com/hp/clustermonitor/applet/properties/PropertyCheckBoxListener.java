/*
 * Callback receiving the code of the radio button whose state changed, 1 or 2.
 */
package com.hp.clustermonitor.applet.properties;

public interface PropertyCheckBoxListener {
  public void propertyEventOccurred(int item);
}
