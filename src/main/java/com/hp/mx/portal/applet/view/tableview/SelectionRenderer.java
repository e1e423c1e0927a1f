/*
 * Checkbox cell renderer for the selection column. One JCheckBox instance is reused for every
 * cell, its checked state is brought into line with each row's selection, and its background
 * follows the table's selection colour. Both icons are static and loaded once for all instances.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.portal.applet.baseapplet.WbemApplet;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class SelectionRenderer
   extends JCheckBox
   implements Cim7ViewValueMapper, TableCellRenderer
{
	static Icon m_selectedCheckBoxIcon = null;
	static Icon m_unSelectedCheckBoxIcon = null;

	public SelectionRenderer()
	{
		initializeIcons();
	}

	private void initializeIcons()
	{
		Class c = null;

		if ( (m_selectedCheckBoxIcon == null) || (m_unSelectedCheckBoxIcon == null) )
		{
      	// Stops at SelectionRenderer itself, so subclasses still load the images against this
      	// class.
      	for(c = getClass(); c != null && !c.getName().equals("com.hp.mx.portal.applet.view.tableview.SelectionRenderer"); c = c.getSuperclass())
      	;
      	m_selectedCheckBoxIcon = WbemApplet.getImageIcon(c, "selected_checkbox.gif");
      	m_unSelectedCheckBoxIcon = WbemApplet.getImageIcon(c, "unselected_checkbox.gif");
		}

		// Applied to this instance on every call, even when the shared icons were already loaded.
		setSelectedIcon(m_selectedCheckBoxIcon);
    	setIcon(m_unSelectedCheckBoxIcon);
	}

	public boolean isInSelectionClickRange()
	{
		return(true);
	}

   /**
    * Ignores the number and returns the checkbox text.
    */
   public Object getMappedValueForSort(Integer iNum)
   {
		return(getText());
   }

	public Component getTableCellRendererComponent(
                                             JTable table,
                                             Object value,
                                             boolean isSelected,
                                             boolean hasFocus,
                                             int row,
                                             int column)
    {
    	try {
			// Make sure the icons are initialized (in case they were not yet loaded
			// when the constructor ran)
			if(getSelectedIcon() == null || getIcon() == null)
				initializeIcons();

			// Unselected rows get white rather than the table's normal background. When the row's
			// selection differs from the box, doClick toggles the box, so the icon shown matches
			// the row.
			if(isSelected)
				setBackground(table.getSelectionBackground());
			else
				setBackground(Color.white);

			// If the selection has changed update the icon
			if(isSelected != isSelected())
				doClick();
   		}
		catch (Exception e) {}

		return this;
    }
}
