/*
 * Empty SimpleBeanInfo for NodeCmxApplet; its null descriptors make introspection fall back to
 * reflection.
 */
package com.hp.clustermonitor.applet.configuration.nodecmx;

import java.beans.SimpleBeanInfo;

public class NodeCmxAppletBeanInfo extends SimpleBeanInfo
{
}
