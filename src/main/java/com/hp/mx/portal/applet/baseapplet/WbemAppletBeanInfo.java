/*
 * Empty SimpleBeanInfo, so introspecting WbemApplet uses default reflection.
 */
package com.hp.mx.portal.applet.baseapplet;

import java.beans.SimpleBeanInfo;

public class WbemAppletBeanInfo extends SimpleBeanInfo
{
}
