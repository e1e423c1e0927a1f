package com.hp.clustermonitor.applet.monitor;

import java.beans.SimpleBeanInfo;

/**
 * Beaninfo class for RedwoodUIMonitorApplet
 */
public class RedwoodUIMonitorAppletBeanInfo extends SimpleBeanInfo
{
}
