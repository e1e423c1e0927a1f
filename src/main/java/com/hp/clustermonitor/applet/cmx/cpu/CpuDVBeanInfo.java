package com.hp.clustermonitor.applet.cmx.cpu;

import java.beans.SimpleBeanInfo;

/**
 * @see				com.hp.clustermonitor.applet.cmx.cpu.CpuDV
 */

public class CpuDVBeanInfo extends SimpleBeanInfo
{
}
