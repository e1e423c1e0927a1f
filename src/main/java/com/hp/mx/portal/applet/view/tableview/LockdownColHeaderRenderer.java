/*
 * Renders a table column header cell. A ColumnDataObject value gets its header tooltip and a
 * shared lockdown icon, centered; any other value is shown as text, with null as empty. When the
 * table has a header, its colors and font are then copied, and an exception leaves the cell as set
 * so far.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;

/**
This class renders a table column header that shows the lock down icon.
*/
public class LockdownColHeaderRenderer extends ColHeaderRenderer {
	
	/**
	 * Loaded on the first ColumnDataObject render, then shared by every instance.
	 */
	static Icon lockdownIcon = null;

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, 
                                                   boolean hasFocus, 
                                                   int row, int column) {
        try {
            if (value instanceof ColumnDataObject) {
                ColumnDataObject colObj =(ColumnDataObject)value;
                
                // Set the Tooltip
                String ttipText = colObj.getHeaderToolTipString(dsBundle);
                setToolTipText(ttipText);
                
                if (lockdownIcon == null) {
                    // Walks up from the runtime class to this class, so a subclass still loads the
                    // image relative to this class; with no match, c ends as null and is passed
                    // on.
                    Class c = getClass();
                    while (c != null && !c.getName().equals( 
                            "com.hp.mx.portal.applet.view.tableview.LockdownColHeaderRenderer")) {
                        c = c.getSuperclass();
                    }
                    lockdownIcon = WbemApplet.getImageIcon(c, "lockdown.gif");
                }
                setIcon(lockdownIcon);
                setHorizontalAlignment(SwingConstants.CENTER);
                
                
            } else {
                setText((value == null) ? "" : value.toString());
            }
            
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
            }
        } catch (Exception ex) {
        }    
    
    
    
        return this;
    }  
}
