package com.hp.clustermonitor.applet.dataviewer.nodedata;

import java.beans.SimpleBeanInfo;

/**
 * Redwood-MX project
 * NodeDVBeanInfo
 * Export bean info for the Node Data Viewer
 * 
 */
public class NodeDVBeanInfo extends SimpleBeanInfo {
}
