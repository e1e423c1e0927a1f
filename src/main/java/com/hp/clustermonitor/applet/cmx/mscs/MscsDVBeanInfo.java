/*
 * Supplies bean metadata for MscsDV; inherited null descriptors make introspection fall back to
 * reflection.
 */
package com.hp.clustermonitor.applet.cmx.mscs;

import java.beans.SimpleBeanInfo;


public class MscsDVBeanInfo extends SimpleBeanInfo {
}
