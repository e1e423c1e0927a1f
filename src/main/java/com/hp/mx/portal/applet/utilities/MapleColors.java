/*
 * Holds the applet's shared colour palette as public static Color fields that components read
 * directly for text, backgrounds, status severity and table rows. Each is created once when the
 * class loads. None is final, so assigning a new Color to a field changes it for every later
 * reader.
 */
package com.hp.mx.portal.applet.utilities;

import java.awt.Color;

/**
 *  MapleColors class used to hold all the Color objects for the applet
 */

public class MapleColors {

    /**
     * Grays step down by 51 per channel: 255, 204, 153, 102.
     */
    public static Color white = new Color(255, 255, 255);
    public static Color lightGray = new Color(204, 204, 204);
    public static Color mediumGray = new Color(153, 153, 153);
    public static Color darkGray = new Color(102, 102, 102);

    public static Color black = new Color(0, 0, 0);
    public static Color red = new Color(255, 0, 0);
    public static Color orange = new Color(0, 0, 0);
    public static Color yellow = new Color(255, 255, 0);
    public static Color blue = new Color(0, 0, 255);
    public static Color darkgreen = new Color(0, 255, 0);

    public static Color lightPurple = new Color(204, 204, 255);
    public static Color mediumPurple = new Color(153, 153, 255);
    public static Color darkPurple = new Color(102, 102, 153);

    /**
     * ColorMinor has the same value as yellow, and ColorUnknown the same as blue, but each is a
     * separate object, so reassigning one field leaves the other unchanged.
     */
    public static Color ColorCritical = new Color(255, 51, 51);
    public static Color ColorMajor = new Color(255, 153, 0);
    public static Color ColorMinor = new Color(255, 255, 0);
    public static Color ColorNormal = new Color(0, 204, 0);
    public static Color ColorUnknown = new Color(0, 0, 255);

    /**
     * Header backgrounds run from dark to light blue. The fg fields below pair with them by name:
     * white text on the two darker headers, black on the lightest header and on data rows.
     */
    public static Color bgData = new Color(204, 204, 204);
    public static Color bgheader = new Color(0, 102, 153);
    public static Color bgsubHeader = new Color(51, 153, 204);
    public static Color bgsubSubHeader = new Color(102, 204, 255);

    public static Color fgData = new Color(0, 0, 0);
    public static Color fgheader = new Color(255, 255, 255);
    public static Color fgsubHeader = new Color(255, 255, 255);
    public static Color fgsubSubHeader = new Color(0, 0, 0);

    public static Color appletGray = new Color(204, 204, 204);
    public static Color toolTipBg = new Color(255, 255, 204);
    public static Color oddRowBg = new Color(255, 255, 255);
    public static Color evenRowBg = new Color(255, 255, 255);

    /**
     * These four fill the same roles as the four fields above them with slightly different values.
     */
    public static Color unsafeAppletGray = new Color(192, 192, 192);
    public static Color unsafeToolTipBg = new Color(255, 255, 225);
    public static Color unsafeOddRowBg = new Color(255, 255, 225);
    public static Color unsafeEvenRowBg = new Color(240, 240, 240);

}
