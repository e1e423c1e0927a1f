package com.hp.clustermonitor.applet.cmx.disk;

import java.beans.SimpleBeanInfo;

/**
 * No bean properties are described beyond the defaults.
 */
public class DiskDVBeanInfo extends SimpleBeanInfo
{
	// we inherit the default implementation for this BeanInfo
} // end of DiskDVBeanInfo class
