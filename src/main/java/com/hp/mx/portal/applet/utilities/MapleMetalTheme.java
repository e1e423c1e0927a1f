package com.hp.mx.portal.applet.utilities;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The Metal look and feel theme of the applets, in the purples of MapleColors.
 */
public class MapleMetalTheme extends DefaultMetalTheme {

    public String getName() {
        return "Maple";
    }

    protected ColorUIResource getPrimary1() {
        return new ColorUIResource(MapleColors.darkPurple);
    }

    protected ColorUIResource getPrimary2() {
        return new ColorUIResource(MapleColors.mediumPurple);
    }

    protected ColorUIResource getPrimary3() {
        return new ColorUIResource(MapleColors.lightPurple);
    }
}
