/*
 * Checked exception carrying an optional message about an unset property.
 */
package com.hp.clustermonitor.cmx;

public class CmxPropertyNotSetException extends Exception {

  public CmxPropertyNotSetException() {}
  public CmxPropertyNotSetException(String msg) {
     super(msg);
  }
}
