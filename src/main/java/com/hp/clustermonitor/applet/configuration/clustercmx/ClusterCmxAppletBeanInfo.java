/*
 * Bean descriptor for ClusterCmxApplet that keeps every SimpleBeanInfo default.
 */
package com.hp.clustermonitor.applet.configuration.clustercmx;

import java.beans.SimpleBeanInfo;

public class ClusterCmxAppletBeanInfo extends SimpleBeanInfo
{
    public ClusterCmxAppletBeanInfo() {
    }
}
