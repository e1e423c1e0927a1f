/*
 * Empty bean descriptor that relies on SimpleBeanInfo's default introspection.
 */
package com.hp.clustermonitor.applet.cmx.disk;

import java.beans.SimpleBeanInfo;

public class AggrDiskDVBeanInfo extends SimpleBeanInfo
{
}
