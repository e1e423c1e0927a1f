package com.hp.clustermonitor.applet.dataviewer.clusterdata;

import java.beans.SimpleBeanInfo;

/**
 * Bean information associated with the ClusterDV
 */

public class ClusterDVBeanInfo extends SimpleBeanInfo {
}
