/*
 * Renders node and cmx list entries as labels with the entry's text and an icon picked from its
 * numeric status. The list model must hold NodeListElement values. One label instance is reused
 * for all cells. Selection and focus flags do not change its look.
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

class NodeListCellRenderer extends JLabel implements ListCellRenderer {

  public NodeListCellRenderer() {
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
 
    // A null value keeps whatever text and icon the previous cell left on the shared label.
    if (value != null) {
        
        NodeListElement elmt = (NodeListElement) value;
        
        String text = (String) elmt.getItemText();
        // isNode is read but not used, since both kinds get the same icons.
        boolean  isNode= elmt.isNode(); // icons are the same for nodes and cmxs

        setText( text);
 
        int  status= elmt.getStatus();
        // Statuses outside the five DeviceStatusType values fall to the final branch and show the
        // unknown icon.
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

 
    // Returns the shared label, configured only for this cell.
    return this;
  }

}// NodeListCellRenderer
