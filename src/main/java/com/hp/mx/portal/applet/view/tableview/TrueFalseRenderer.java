/*
 * Renders an integer cell as localized True or False text. Any non-zero Integer shows True, while
 * zero, null and non-Integer values show False.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.datamodel.WbemViewModel;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;

import java.awt.Component;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JTable;

/**
 * Renders integer cell values as localized True/False text within a jtable
 *
 * 
 */
public class TrueFalseRenderer extends MapleDSCellRenderer
{

  protected UIBundle dsBundle = null;
  protected WbemViewModel viewModel = null;
  protected JTable myTable;

  public TrueFalseRenderer()
  {
    super();
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    try {
     	// Fetched on every render; if the bundle is missing, the exception is swallowed and this
     	// method sets no text.
     	ResourceBundle rb = ResourceBundle.getBundle("com.hp.mx.portal.applet.view.tableview.TrueFalseRenderer"    , Locale.getDefault());

     	setDefaultAttributes(table,value,isSelected,hasFocus,row,column);
      
     	// False is written first so that only a non-zero Integer switches the cell to True.
     	setText(rb.getString("False"));

    	if (value instanceof Integer)
     	{
     		Integer intValue = (Integer) value;

     		if (intValue.intValue() != 0)
     			setText(rb.getString("True"));
    	}
    }catch(Exception exc){}
   
    return this;
  }

  public void initViewModelWorks()
  {
  }
}
