package com.hp.clustermonitor.applet.monitor;

import com.hp.clustermonitor.applet.GlobalGUISymbols;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JToolTip;

/** Represents an Alert List object, which will show up in a separate window, when a alert is added the list */
class AlertList extends JList {
    
    public AlertList() {
        setBackground(GlobalGUISymbols.RedwoodBkColor);
	}
    
	/*
	 * Construct the alert list
	 */
	public AlertList(DefaultListModel list) {
		super(list);
		setBackground(GlobalGUISymbols.RedwoodBkColor);	
	}	
	
	/*
	 * Create a tooltip whenever called
	 */	
	public JToolTip createToolTip() {
		return new MultilineToolTip();
	}

	// Set the location of the tip
	public Point getToolTipLocation(MouseEvent me) {
		Point alertListLocation = getLocation();
		// The tip is placed 1.2 fixed cell heights below the pointer; with 20 pixel cells it sits
		// 24 pixels lower, aligned with the list's left edge.
		double fch = 1.2 * getFixedCellHeight();
		int yLoc = me.getPoint().y + (int)fch;
		Point tipLoc = new Point(alertListLocation.x, yLoc);
		return tipLoc;
	}
}
