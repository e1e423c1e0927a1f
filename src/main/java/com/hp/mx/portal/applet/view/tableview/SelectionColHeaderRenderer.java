/*
 * Header renderer for the selection column that shows one icon combining a select-all checkbox
 * with the sort arrow. Six icons shared by every instance cover checked or unchecked, crossed with
 * ascending, descending or unsorted. Each render captures the table on first use and checks the
 * box when every row is selected. doClick switches between selecting all rows and clearing the
 * selection, and the two hit-test methods tell a caller whether a header click landed on the
 * checkbox or on the arrow. The hit tests and doClick need the table captured by an earlier
 * render.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;

import java.awt.Component;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class SelectionColHeaderRenderer
	extends ColHeaderRenderer
{
	/**
	 * Static, so the images are loaded per class and shared by all headers.
	 */
	static Icon m_unSelectedAscending = null;
	static Icon m_unSelectedDescending = null;
	static Icon m_unSelectedUnSorted = null;
	static Icon m_selectedAscending = null;
	static Icon m_selectedDescending = null;
	static Icon m_selectedUnSorted = null;

	/**
	 * Taken from the unselected ascending icon, and the hit tests use these sizes for every icon.
	 */
	private static int m_iconHeight = 0; 
	private static int m_iconWidth = 0;

	private XeJTable m_Table = null;
	private boolean m_bIsChecked = false;

	public SelectionColHeaderRenderer()
	{
   	initializeIcons();
	}

	private void initializeIcons()
	{
		// All six are reloaded if any is still null, so a failed first load is retried on later
		// renders.
		if ( (m_unSelectedAscending == null) || 
            (m_unSelectedDescending == null) || 
            (m_unSelectedUnSorted == null) || 
            (m_selectedAscending == null) || 
            (m_selectedDescending == null) || 
            (m_selectedUnSorted == null) )
		{
	      Class c = null;
   		// Walks up from the runtime class to SelectionColHeaderRenderer itself, so images are
   		// requested against this class even when a subclass is instantiated.
   		for(c = getClass(); c != null && !c.getName().equals("com.hp.mx.portal.applet.view.tableview.SelectionColHeaderRenderer"); c = c.getSuperclass())
   		;
   		m_unSelectedAscending = WbemApplet.getImageIcon(c, "unselected_ascending.gif");
   		m_unSelectedDescending = WbemApplet.getImageIcon(c, "unselected_descending.gif");
			m_unSelectedUnSorted = WbemApplet.getImageIcon(c, "unselected_unsorted.gif");
   		m_selectedAscending = WbemApplet.getImageIcon(c, "selected_ascending.gif");
   		m_selectedDescending = WbemApplet.getImageIcon(c, "selected_descending.gif");
   		m_selectedUnSorted = WbemApplet.getImageIcon(c, "selected_unsorted.gif");
			m_iconHeight = m_unSelectedAscending.getIconHeight();
			m_iconWidth = m_unSelectedAscending.getIconWidth();
		}
	}

   public boolean isInSortClickRange(TableColumn column, Point p)
   {
		int width = column.getWidth();
		// The vertical band is the icon height centred on the header: with a 20-pixel header and a
		// 12-pixel icon, y from 4 to 16 matches. Horizontally the arrow spans x 18 to 27.
		int colHeight = m_Table.getTableHeader().getHeight();

		// If the point is in the sort arrow then return true
		if( (p.x >= 18) && (p.x <= 27) &&
			 (p.y >= ((colHeight/2) - (m_iconHeight/2))) &&  
          (p.y <= ((colHeight/2) + (m_iconHeight/2))) )
      {
         return true;
      }
      	return false;
   }

	public boolean isInSelectionClickRange(TableColumn column, Point p)
	{
		int width = column.getWidth();
		// Same vertical band as the sort test; the checkbox occupies x 4 to 17, just left of the
		// arrow, so the two ranges never overlap.
		int colHeight = m_Table.getTableHeader().getHeight();

		// If the point is in the selection checkbox then return true
		if( (p.x >= 4) && (p.x <= 17) &&
			 (p.y >= ((colHeight/2) - (m_iconHeight/2))) &&  
          (p.y <= ((colHeight/2) + (m_iconHeight/2))) )
      {                 
         return true;                                          
      }
      return false;
	}

	public void doClick()
	{
      // The checked flag reflects the last render or click rather than the live selection, so a
      // click always inverts what the header last showed.
      if(m_bIsChecked)
      {
         if(m_Table != null)
         {
            m_Table.clearSelection();
        	// When columnMark is 1, ascendingMark picks the arrow direction; any other value uses
        	// the unsorted icon.
        	if(m_Table.m_MapleTable.sortedModel.columnMark == 1)
        	{
        		if(m_Table.m_MapleTable.sortedModel.ascendingMark)   
    			setIcon(m_unSelectedAscending);
        		else
        		setIcon(m_unSelectedDescending);
            }
            else
            {
            	setIcon(m_unSelectedUnSorted);
            }
            m_bIsChecked = false;
		  }
      }
      else 
      {
         if(m_Table != null)
         {
            m_Table.selectAll();
        	if(m_Table.m_MapleTable.sortedModel.columnMark == 1)
        	{
        		if(m_Table.m_MapleTable.sortedModel.ascendingMark)  			 
        		setIcon(m_selectedAscending);
        		else
        		setIcon(m_selectedDescending);
            }
            else
            {
            	setIcon(m_selectedUnSorted);
            }
            m_bIsChecked = true;
    	  }
    }
  }

	public Component getTableCellRendererComponent(
                                             JTable table,
                                             Object value,
                                             boolean isSelected,
                                             boolean hasFocus,
                                             int row,
                                             int column)
    {
    	try 
   		{
         // Only the first non-null table is kept; tables passed in later are ignored.
         if(table != null && m_Table == null)
         {
            m_Table = (XeJTable)table;
         }

         if(value instanceof ColumnDataObject)
         {
         	// Retries icon loading in case it failed in the constructor.
         	initializeIcons();

            ColumnDataObject colObj = (ColumnDataObject)value;

         	// Tool tip text for column header
         	String ttipText = colObj.getHeaderToolTipString(dsBundle);

         	// Set the tool tip text for the column header renderer
         	setToolTipText(ttipText);

         	// Set the text to empty to display only an icon
         	setText("");

            // Set a check box state based on are they all selected in the column
            int selectedRowCount = table.getSelectedRowCount();
            int rowCount = table.getRowCount();
            // All rows selected checks the box, and an empty table counts too, since 0 selected
            // equals 0 rows.
            if(selectedRowCount == rowCount)
            {
        	   if(m_Table.m_MapleTable.sortedModel.columnMark == 1)
        		{
        			if(m_Table.m_MapleTable.sortedModel.ascendingMark)
        			setIcon(m_selectedAscending);
        			else
        			setIcon(m_selectedDescending);
        		}
        		else
        		{
        			setIcon(m_selectedUnSorted);
        	   }
               m_bIsChecked = true;
            }
            else 
            {
        	   if(m_Table.m_MapleTable.sortedModel.columnMark == 1)
        		{
        			if(m_Table.m_MapleTable.sortedModel.ascendingMark)
        			setIcon(m_unSelectedAscending);
        			else
        			setIcon(m_unSelectedDescending);
        		}
        		else
        		{
        			setIcon(m_unSelectedUnSorted);
        		}
               m_bIsChecked = false;
			}
		}
		else
		{
			// if no column data object then set text to empty
			setText("");
		}
	} catch (Exception e) {}
  
	return this;
    }
}
