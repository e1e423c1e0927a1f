/*
 * Renders each table column header as a label with a leading space before the text. The text and
 * tooltip come from a ColumnDataObject when the value is one, otherwise from the value's string.
 * The label carries an ascending or descending icon when the column is the table's sort column.
 * The icons are loaded once into static fields shared by all instances. Sort state is read from
 * the XeJTable's MapleTable sortedModel, and for status columns the renderer also adjusts
 * preferred column widths to make room for the icon or to give that room back. paint then
 * underlines the text, stopping short of the icon on the sorted column.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.datamodel.WbemViewModel;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 *  Column header renderer that shows the header label and the sort icon.
 */
public class ColHeaderRenderer extends JLabel implements TableCellRenderer
{
	/**
	 * the viewModel associated with the ColHeaderRenderer.
	 * Use getViewModel and setViewModel to access it.
	 */
	protected WbemViewModel viewModel;
	
	/**
	 * UI elements from the DSBundle.
	 */
	protected com.hp.mx.portal.applet.utilities.resources.UIBundle dsBundle = null;

	/**
	 * Static and shared by every instance, filled by the first constructor that finds them unset.
	 */
	static Icon m_ascendingIcon = null;
	static Icon m_descendingIcon =  null;
	
	private static int m_iconHeight = 0;
	private static int m_iconWidth = 0;
	private XeJTable m_Table = null;
	/**
	 * Set on each render call and read by paint, so it reflects whichever header cell was rendered
	 * last.
	 */
	private boolean m_bIsSortedColumn = false;
	
    ResourceBundle rb = 
        ResourceBundle.getBundle("com.hp.mx.portal.applet.view.tableview.ColHeaderRenderer", 
        						 Locale.getDefault());

    /**
      *  Constructs a default table cell renderer.
      */
    public ColHeaderRenderer()
    {
    	super();
		this.setOpaque(true);
								
		/* set background, foreground, borders, etc. */
		this.setBackground(new Color(204, 204, 204));	 
 		this.setForeground(new Color(0, 51, 102));
		// The font family name comes from the "useFont" key of this class's bundle.
		this.setFont(new Font(rb.getString("useFont"), Font.BOLD, 12));
		this.setBorder(new EmptyBorder(new Insets(0,0,0,0)));
		this.setHorizontalTextPosition(SwingConstants.LEFT);
		this.setIconTextGap(2);
				
    	initializeIcons();	
    }
    
	private void initializeIcons() {
		if (m_ascendingIcon == null  || m_descendingIcon == null) {
			// Climbing to this exact class makes subclasses load the images relative to it; if it
			// is never found, c ends up null.
			Class c = getClass();

			// Walk up to this class so the icons are loaded relative to it
			while (c != null && !(c.getName().equals("com.hp.mx.portal.applet.view.tableview.ColHeaderRenderer"))) {
				c = c.getSuperclass();
			}
	
			m_ascendingIcon = WbemApplet.getImageIcon(c,"ascending.gif");
			m_descendingIcon = WbemApplet.getImageIcon(c,"descending.gif");
			m_iconHeight = m_ascendingIcon.getIconHeight();
			m_iconWidth = m_ascendingIcon.getIconWidth();
		} 
	}

    /**
      *   Sets up the UI resource that we will need.
      */
    public void setViewModel(WbemViewModel viewModel)
    {
		this.viewModel = viewModel;
		
		// For a null model dsBundle keeps its previous value, and the header label and tooltip
		// lookups receive it as is.
		if (viewModel != null)
			dsBundle = getViewModel().getResourceBundle("com.hp.mx.portal.applet.view.tableview.MapleTable");

    }
    
    /**
      *   Returns my viewModel.
      */
	public WbemViewModel getViewModel()
    {
		return viewModel;
	}

    /**
     *   Sets up the header text and adjusts the sorting icon.
     */
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
		 try {
			// Set text
			if(value instanceof ColumnDataObject)
			{
				ColumnDataObject colObj = (ColumnDataObject)value;
				String ttipText = colObj.getHeaderToolTipString(dsBundle);
				String hdrText = colObj.getColHeaderLabel(dsBundle);
				setText(new StringBuffer()
					 .append(" ")
					 .append(hdrText)
					 .toString());
				setToolTipText(ttipText);
			}
			else {
				setText((value ==  null) ? "" : value.toString());
			}

			// Manage sort by data
			int columnMark = ((XeJTable)table).m_MapleTable.sortedModel.columnMark;
			TableColumn selectedCol = table.getColumnModel().getColumn(column);
			if (column == table.convertColumnIndexToView(columnMark)) {
				 m_bIsSortedColumn = true;
				if (((XeJTable)table).m_MapleTable.sortedModel.ascendingMark) {
				    setIcon(m_ascendingIcon);
				}
				else {
					setIcon(m_descendingIcon);
				}

				// Status columns on the sorted column are widened to at least the width that
				// includes the sort icon.
				if (selectedCol.getCellRenderer() instanceof StatusRenderer ) {
					int colWidth = selectedCol.getWidth();
					if(colWidth <= ColumnDataObject.COL_PREF_WIDTH_STATUS_PLUS_SORT_ICON) {
						selectedCol.setPreferredWidth(ColumnDataObject.COL_PREF_WIDTH_STATUS_PLUS_SORT_ICON);
					}
				}
				else if (selectedCol.getCellRenderer() instanceof EventStatusRenderer) {
					int colWidth = selectedCol.getWidth();
					if(colWidth <= ColumnDataObject.COL_PREF_WIDTH_EVENT_STATUS_PLUS_SORT_ICON) {
						selectedCol.setPreferredWidth(ColumnDataObject.COL_PREF_WIDTH_EVENT_STATUS_PLUS_SORT_ICON);
					}
				}

			}
			else {
				m_bIsSortedColumn = false;
				setIcon(null);
				// On unsorted columns a status column re-applies its own preferred width, and an
				// event status column shrinks back to the width without the icon.
				if (table.getColumnModel().getColumn(column).getCellRenderer() instanceof StatusRenderer ) {
					int colWidth = table.getColumnModel().getColumn(column).getWidth();
					int colPrefWidth = table.getColumnModel().getColumn(column).getPreferredWidth();
					if(colWidth >= colPrefWidth) {
						table.getTableHeader().getColumnModel().getColumn(column).setPreferredWidth(colPrefWidth);					
					}						
				}
				else if (selectedCol.getCellRenderer() instanceof EventStatusRenderer ) {
					int colWidth = selectedCol.getWidth();
					if(colWidth >= ColumnDataObject.COL_PREF_WIDTH_EVENT_STATUS) {
						selectedCol.setPreferredWidth(ColumnDataObject.COL_PREF_WIDTH_EVENT_STATUS);
					}						
				}
			}
		 }catch(Exception e) {}
		  return this;
    }

    /**
     * To paint a line under the text in the table
     */
    public void paint(Graphics g) {		
    	super.paint(g);
    	
    	// The underline runs at y=16 from x=2 to the preferred width, ending 14 pixels early on
    	// the sorted column: a width of 100 draws to x=86.
    	Dimension d = getPreferredSize();
    	String cellText = getText();
    	if(cellText.length()>0) {
			if (m_bIsSortedColumn) {
				g.drawLine(2,16,d.width-14,16);
			}
			else {
				g.drawLine(2,16,d.width,16);
			}
		}
	}

}
