/*
 * Renders alert list rows through one shared label: row 0 is drawn as a title header, and every
 * other row as hyperlink-style text with a status icon and an underline.
 * getListCellRendererComponent stores the row index and text in fields that paint reads later, so
 * paint depends on the renderer having just been set up for that row.
 */
package com.hp.clustermonitor.applet.monitor;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.portal.applet.baseapplet.ColorScheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class AlertListCellRenderer extends JLabel implements ListCellRenderer {
    static final Color visitedColor = new Color(150, 50, 56);  // Dark red
    FontMetrics fm;
    String text;
    int textWidth;
    int elementNo;
    Font titleFont = GlobalGUISymbols.RedwoodFont;
    
    public AlertListCellRenderer() {
        setBackground(GlobalGUISymbols.RedwoodBkColor);	
        setFont(GlobalGUISymbols.RedwoodFont);
    }
    
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // elementNo and text are kept in fields for paint, which runs on the returned label after
        // this method.
        elementNo = index;
        if (value != null) {
	    	AlertListElement elmt = (AlertListElement) value;
	    	text = elmt.getItemText();
	    	setText(text);
	    	// Row 0 is the title: it has no icon, uses the header colors and is opaque, so its
	    	// background is filled.
	    	if (index == 0) {
	    		setIcon(null);
				setFont(titleFont);
				setForeground(GlobalGUISymbols.fgColorGroupBoxHeader);
				setBackground(GlobalGUISymbols.bgColorGroupBoxHeader);
	    		setOpaque(true);
	    	} else {
				// Visited alerts are drawn dark red and others in the hyperlink color; the row is
				// not opaque, so the list's own background shows through.
				boolean Visited = elmt.isVisited();
			    setForeground(Visited ? visitedColor : GlobalGUISymbols.fgHyperlink);
				setOpaque(false);
	    		setFont(GlobalGUISymbols.RedwoodFont);
 	            int status = elmt.getStatus();
 	            // Only critical, major and minor get their own icons here; any other status,
 	            // normal included, gets the unknown icon.
 	            if (status == DeviceStatusType.CRITICAL.getStatusNumValue()) {
    	            setIcon(ColorScheme.getCriticalIcon(true));
	            } else if (status == DeviceStatusType.MAJOR.getStatusNumValue()) {
    	            setIcon(ColorScheme.getMajorIcon(true));
	            } else if (status == DeviceStatusType.MINOR.getStatusNumValue()) {
    	            setIcon(ColorScheme.getMinorIcon(true));
	            } 
	            else {
	            	setIcon(ColorScheme.getUnknownIcon(true));
	            }
	        }                
    	} 
    	return this;	
    }
    
    /**
     * Underlines the item text of every element except the title row
     * @param g : the graphics
     */
    public void paint(Graphics g) {
        super.paint(g);
        fm = g.getFontMetrics(GlobalGUISymbols.RedwoodFont);
        textWidth = fm.stringWidth(text);
        // The underline sits at a fixed position, 15 px from the left and 14 px down, and its
        // length is the text width in RedwoodFont; e.g. text 60 px wide gives a line from x 15 to
        // x 75.
        int x = 15, y = 14;
        if (elementNo != 0) {
            g.drawLine(x,y,x+textWidth,y);
        }
    }
}
