package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.portal.applet.baseapplet.WbemApplet;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Extends the JLabel as the base of StatusRenderer and HotLinkedCell. Picks
 * the cell color from the client's color depth and handles the setting of the
 * cell's icon.
 */
class DottedCell extends JLabel {

    protected static Color cellColor = new Color(255, 255, 255);
    private static Color cellColorHiRes = new Color(240, 240, 240);
    private static Color cellColorLoRes = new Color(255, 255, 255);

    public DottedCell() {
	// Displays with more than 8 bits of color depth get a light gray cell; the static is shared,
	// so one instance sets it for all.
	if (WbemApplet.getClientColorDepth() > 8) {
	    cellColor = cellColorHiRes;
	}
    }

    /**
     * This method is used to set Cell's icon
     * 
     * @param icon
     *            the icon to show
     */
    public void setColorIcon(Icon icon) {
	setIcon(icon);
    }

}
