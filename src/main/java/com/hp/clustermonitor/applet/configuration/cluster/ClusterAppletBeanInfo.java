/*
 * Bean descriptor for ClusterApplet that keeps every SimpleBeanInfo default.
 */
package com.hp.clustermonitor.applet.configuration.cluster;

import java.beans.SimpleBeanInfo;

public class ClusterAppletBeanInfo extends SimpleBeanInfo
{
  public ClusterAppletBeanInfo()  {
  }
}
