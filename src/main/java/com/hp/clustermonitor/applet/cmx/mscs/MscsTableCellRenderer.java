/*
 * Renders the cells of a Swing table. Rows alternate between two background colors, and the first
 * column also gets a condition icon taken from a per-row color code given through setColor. For a
 * first-column cell, getColor maps that row's code to a status number and stores it in a field,
 * then getConditionIcon reads the field, so those two calls must keep that order. Every cell value
 * is cast to String.
 */
package com.hp.clustermonitor.applet.cmx.mscs;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.portal.applet.baseapplet.ColorScheme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class MscsTableCellRenderer 
    extends DefaultTableCellRenderer
{
    /**
     * Color code for each row index. It must be set and hold an entry for every rendered row
     * before any first-column cell is painted.
     */
    private String[] rowColors;
    /**
     * Status written by getColor and read straight after by getConditionIcon. It carries only the
     * most recently rendered first-column row.
     */
    private int      status;
    
    public Component getTableCellRendererComponent(
         JTable table, Object value,
         boolean isSelected, boolean hasFocus,
         int row, int column)
    {
        // Row 0, 2, 4... take the even color and 1, 3, 5... the odd one. Selection and focus do
        // not alter the background here.
        if ( 0 == (row%2) ) {
          setBackground(GlobalGUISymbols.RowColorEven);    
        }else{
          setBackground(GlobalGUISymbols.RowColorOdd);
        }
        // Other columns clear the icon because one renderer instance is reused for every cell and
        // would otherwise keep the previous icon.
        if ( column == 0 ) {
          // updates the status used to pick the condition icon
          getColor(row);
          setIcon( getConditionIcon() );
          setText((String)value);
        }else{
          setIcon(null);
          setText((String)value );
        }
        setFont(table.getFont());
        return this;
    }
    /**
     * Set the color code for each row
     * @param rc the color code for each row
     */
    public void setColor(String[] rc) {
        rowColors = rc;
    }
    private Color getColor( int rowNum ) {
      Color theColor;
      String color = rowColors[rowNum];

      // Matching is exact and case-sensitive, so a code such as "Red" falls through to the unknown
      // status.
      if ( color.equals("red") ) {
        status = DeviceStatusType.CRITICAL.getStatusNumValue();
        theColor = GlobalGUISymbols.ColorCritical;
      }else if ( color.equals("green") ) {
        status = DeviceStatusType.NORMAL.getStatusNumValue();
        theColor = GlobalGUISymbols.ColorNormal;
      }else if ( color.equals("yellow") ) {
        status = DeviceStatusType.MINOR.getStatusNumValue();
        theColor = GlobalGUISymbols.ColorMinor;
      }else if ( color.equals("orange") ) {
        status = DeviceStatusType.MAJOR.getStatusNumValue();
        theColor = GlobalGUISymbols.ColorMajor;
      }else {
       // unable to obtain cmx state
       status = DeviceStatusType.UNKNOWN.getStatusNumValue();
       theColor = GlobalGUISymbols.ColorUnknown;
      }
      return theColor;
    }

    private Icon getConditionIcon() {
      if ( status == DeviceStatusType.CRITICAL.getStatusNumValue() ) {
          return ColorScheme.getCriticalIcon(true);
      }else if ( status == DeviceStatusType.MAJOR.getStatusNumValue() ) {
        return ColorScheme.getMajorIcon(true);
      }else if ( status == DeviceStatusType.MINOR.getStatusNumValue() ) {
        return ColorScheme.getMinorIcon(true);
      }else if ( status == DeviceStatusType.NORMAL.getStatusNumValue() ) {
        return ColorScheme.getOkIcon(true);
      }else if ( status == DeviceStatusType.UNKNOWN.getStatusNumValue() ) {
        return ColorScheme.getUnknownIcon(true);
      }else {
        return ColorScheme.getUnknownIcon(true);
      }
    }
    
 
}
