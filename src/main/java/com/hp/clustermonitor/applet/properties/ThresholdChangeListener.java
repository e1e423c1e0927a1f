/*
 * Notified, with no arguments, after any row of the threshold viewer changes.
 */
package com.hp.clustermonitor.applet.properties;

public interface ThresholdChangeListener {

   public void thresholdChangeOccurred() ;

}
