/*
 * Draws each CMXListElement in a JList as one shared label showing the element's item text and an
 * icon chosen from its numeric status. JList calls getListCellRendererComponent for every cell and
 * paints the label it returns, so this single instance is set up again for each row.
 */
package com.hp.clustermonitor.applet.dataviewer.nodedata;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.portal.applet.baseapplet.ColorScheme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class CMXListCellRenderer extends JLabel implements ListCellRenderer {
    
    /**
     * Colors and font are set only here, and rendering changes just the text and icon, so every
     * row keeps this background and black text whatever isSelected or cellHasFocus say.
     */
    public CMXListCellRenderer() {
        setBackground(GlobalGUISymbols.RedwoodBkColor);	
        setFont(GlobalGUISymbols.RedwoodFont);
        setForeground(Color.black);
        
    }
    
    /**
     * Renders a CMXListElement with its text and a status icon
     * @param list, the list
     * @param value, the new CMXListElement object which is added to the CMXList data model
     * @param index
     * @param isSelected
     * @param cellHasFocus
     */
    public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
        // For a null value nothing is changed, so the label still shows the text and icon of the
        // previously rendered cell.
        if (value != null) {
            CMXListElement elmt = (CMXListElement) value;
            String text = elmt.getItemText();
            setText(text);
            int status = elmt.getStatus();
            // Status is matched against critical, major, minor and normal in that order; any other
            // number falls through to the unknown icon.
            if (status == DeviceStatusType.CRITICAL.getStatusNumValue()) {
                setIcon(ColorScheme.getCriticalIcon(true));
            } else if (status == DeviceStatusType.MAJOR.getStatusNumValue()) {
                setIcon(ColorScheme.getMajorIcon(true));
            } else if (status == DeviceStatusType.MINOR.getStatusNumValue()) {
                setIcon(ColorScheme.getMinorIcon(true));
            }
            else if (status == DeviceStatusType.NORMAL.getStatusNumValue()) {
                setIcon(ColorScheme.getOkIcon(true));
            } else {
                setIcon(ColorScheme.getUnknownIcon(true));
            }
            return this;
        }
        return this;
    }
}
