/*
 * Empty SimpleBeanInfo for NodeApplet; its null descriptors make introspection fall back to
 * reflection.
 */
package com.hp.clustermonitor.applet.configuration.node;

import java.beans.SimpleBeanInfo;

public class NodeAppletBeanInfo extends SimpleBeanInfo
{
}
