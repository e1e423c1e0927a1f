/*
 * Renders each list entry as a label showing the entry's item text and a status icon. The list
 * model must hold NodeListElement values. One label instance is reconfigured and returned for
 * every cell. Colors and font are set once in the constructor, and the selection and focus flags
 * are not used.
 */
package com.hp.clustermonitor.applet.dataviewer.clusterdata;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.portal.applet.baseapplet.ColorScheme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 *
 * The ClusterCmxListCellRenderer class renders NodeListElement entries <p>
 *  as a label showing the item text and an icon for its status<p>
 *
 */


class ClusterCmxListCellRenderer extends JLabel implements ListCellRenderer {

  public ClusterCmxListCellRenderer() {
      setBackground(GlobalGUISymbols.RedwoodBkColor);
      setFont( GlobalGUISymbols.RedwoodFont);
      setForeground(Color.black);
  }

  public Component getListCellRendererComponent(
    JList list,                 
    Object  value,           
    int     index,
    boolean isSelected,     
    boolean cellHasFocus)  
  {
 
    // For a null value, text and icon are left as the previously rendered cell set them.
    if (value != null) {
        
        // Any value that is not a NodeListElement throws ClassCastException here.
        NodeListElement elmt = (NodeListElement) value;
        
        String text = (String) elmt.getItemText();
        setText( text);

        int  status= elmt.getStatus();
        // Status is compared with each DeviceStatusType numeric value in turn. A value matching
        // none of them gets the same unknown icon as UNKNOWN.
        if (status == DeviceStatusType.CRITICAL.getStatusNumValue())  {
		    this.setIcon(ColorScheme.getCriticalIcon(true));

        }
        else if (status == DeviceStatusType.MAJOR.getStatusNumValue())  {
            this.setIcon(ColorScheme.getMajorIcon(true));

        }
        else if (status == DeviceStatusType.MINOR.getStatusNumValue())  {
            this.setIcon(ColorScheme.getMinorIcon(true));

        }
        else if (status == DeviceStatusType.NORMAL.getStatusNumValue())  {
            this.setIcon(ColorScheme.getOkIcon(true));

        }
        else if (status == DeviceStatusType.UNKNOWN.getStatusNumValue())  {
            this.setIcon(ColorScheme.getUnknownIcon(true));

        }
        else  {
            this.setIcon(ColorScheme.getUnknownIcon(true));

        }
    }

 
    // The same shared label is returned for every call, so it only reflects the last cell
    // configured.
    return this;
  }
}
