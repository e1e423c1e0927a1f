package com.hp.mx.portal.applet.view.tableview;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renders the string data within a cell of a jtable
 *
 * 
 */
public class StringRenderer extends MapleDSCellRenderer
{
  public StringRenderer()
  {
    super();
  }

  public void initViewModelWorks()
  {
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    try {  
    	setDefaultAttributes(table,value,isSelected,hasFocus,row,column);
    	setText(value==null?"":value.toString());
    	// Tooltip shows the same text as the cell
    	setToolTipText(value==null?"":value.toString());
    }catch(Exception e){}
    
    return this;
  }
}
