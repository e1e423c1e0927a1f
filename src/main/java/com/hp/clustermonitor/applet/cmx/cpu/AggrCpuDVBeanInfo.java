/*
 * Gives AggrCpuDV bean info using only SimpleBeanInfo defaults.
 */
package com.hp.clustermonitor.applet.cmx.cpu;

import java.beans.SimpleBeanInfo;

public class AggrCpuDVBeanInfo extends SimpleBeanInfo {
  public AggrCpuDVBeanInfo() {
    super();
  }
}
