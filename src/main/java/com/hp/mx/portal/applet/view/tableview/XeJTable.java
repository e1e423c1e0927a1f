package com.hp.mx.portal.applet.view.tableview;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
*   This class is the basic JTable to display Records.
 *  This class manages table's UI Mode and custom Tooltip
 *
*/
public class XeJTable extends JTable
{
    /**
     * viewMode drives the row/column remapping in getCellRect and rowAtPoint; only 2 (icon) and 4
     * (list) remap, any other value behaves as plain table mode.
     */
    int viewMode = 1;//1 - table mode 2- Icon mode 4- List Mode  Default is Table
    /**
     * Set and cleared only by the key listener below; it tracks whether a key is held, not which
     * one.
     */
    public boolean bIsKeyDown = false;
    /**
     * Read by changeSelection: while true, a plain click is turned into a toggle so dragging adds
     * rows instead of replacing the selection.
     */
    public boolean bIsMouseDown = false;

    public MapleTable m_MapleTable = null;

    private boolean m_bSelectionOnly = false;

    public XeJTable( MapleTable mt, TableModel dm, TableColumnModel cm, ListSelectionModel sm)
    {
        super( dm, cm, sm);
        // Pressed/released flags must be maintained before any selection change arrives, since
        // changeSelection reads bIsMouseDown.
        addMouseListener( new XeJTableMouseListener() );
        addKeyListener( new XeJTableKeyLIstener() );
        m_MapleTable = mt;

        //add mouse listener to table header
        getTableHeader().addMouseListener( new XeJTableHeaderMouseListener() );
    }

    public class XeJTableKeyLIstener extends KeyAdapter
    {
        public void keyPressed(KeyEvent ke) { bIsKeyDown = true; }
        public void keyReleased(KeyEvent ke) { bIsKeyDown = false; }
    }

    public class XeJTableMouseListener extends MouseAdapter
    {
        public void mousePressed(MouseEvent me) { bIsMouseDown = true; }
        public void mouseReleased(MouseEvent me) { bIsMouseDown = false; }
    }

    // Listener so the selection column header knows the user
    // clicked on the selection column.
    public class XeJTableHeaderMouseListener extends MouseAdapter
    {
        public void mouseClicked(MouseEvent me)
        {
            // make a point at the mouse location
            Point p = new Point();
            p.setLocation(me.getX(), me.getY());

            // get the column at that point
            int selectedCol = columnAtPoint(p);
            int selectedRow = rowAtPoint(p);

            // if the column was not found, get out of here
            if (selectedCol == -1)
            {
                return;
            }

            // the offset is the width of preceding columns
            // because p is relative to the entire table.
            // The renderer calculates its selection click target
            // assuming the column header is being rendered from 0,0
            // in the component's coordinate space.
            // So we have to find the position of the cell we're looking at
            // and subtract the offset.
            int cPos, offset = 0;
            for (cPos = 0; cPos < selectedCol; cPos++)
            {
                TableColumn tc = getColumnModel().getColumn(cPos);
                offset += tc.getWidth();
            }

            // get a reference to the renderer for the column
            Object rend = getColumnModel().getColumn(selectedCol).getHeaderRenderer();
            if (rend instanceof SelectionColHeaderRenderer)
            {
                SelectionColHeaderRenderer schRend =
                    (SelectionColHeaderRenderer)rend;

                // Shift the click into the header cell's own coordinates, e.g. a click at x=130
                // with preceding columns 50 and 60 wide becomes x=20.
                p.x -= offset;

                if (schRend.isInSelectionClickRange(getColumnModel().getColumn(selectedCol), p))
                {
                    // Selection changes from the header also restart the selection timer, the same
                    // as cell clicks in changeSelection.
                    schRend.doClick();
                    // start the selection timer
                    m_MapleTable.primeSelectionTimer();
                }
            }
        }
    }

    //return the column currently marked or sorted on
    public int getColumnMark()
    {
        return m_MapleTable.sortedModel.columnMark;
    }

    public JToolTip createToolTip() { return new MultiLineToolTip(); }

    /* Override changeSelection method to change the way
     * clicks toggle selections.
     *
     * While the mouse button is down, a plain click (neither toggle
     * nor extend) is treated as a toggle, so dragging selects rows
     * as you go instead of replacing the selection.
     *
     * The notices.NoticeType column is a special case: a toggle
     * made with the mouse down in that column always adds to the
     * selection, unless the table is in selection-only mode.
     */
    /** invoked when table cell is selected */
    public void changeSelection( int rowIndex, int columnIndex,
                                 boolean toggle, boolean extend)
    {
         // a plain click while the mouse is down becomes a toggle
         if( bIsMouseDown && (!toggle & !extend) )
         {
            // Same as toggle = true, since toggle is false on this branch.
            toggle = !toggle;
         }

        // row and column selection models
        ListSelectionModel rsm = getSelectionModel();
        ListSelectionModel csm = getColumnModel().getSelectionModel();

        // current selection state of the cell
        boolean selected = isCellSelected( rowIndex, columnIndex);

		String columnName = getColumnName( columnIndex);

        // Notice type column: a toggle with the mouse down
        // adds to the selection instead of removing it.
		if( !m_bSelectionOnly && columnName.compareToIgnoreCase( "notices.NoticeType" ) == 0 &&
            bIsMouseDown && toggle && !extend )
		{
			// Treating the cell as unselected makes the toggle below always add, never remove, for
			// this column.
			selected = false;
		}

        // Columns first, then rows, both with the same toggle/extend/selected flags, so the row
        // and column models stay in step.
        changeSelectionModel(csm, columnIndex, toggle, extend, selected);
        changeSelectionModel(rsm, rowIndex, toggle, extend, selected);

        if (getAutoscrolls())
        {
            Rectangle cellRect = getCellRect(rowIndex, columnIndex, false);
            if (cellRect != null)
            {
                scrollRectToVisible(cellRect);
            }
        }

        // start the selection timer
        m_MapleTable.primeSelectionTimer();
    }

    /**
     * Extend moves the anchor (with toggle) or the lead; otherwise toggle adds or removes the
     * single index based on selected, and a plain change replaces the selection with just that
     * index.
     */
    private void changeSelectionModel( ListSelectionModel sm, int index, 
                                       boolean toggle, boolean extend,
                                       boolean selected)
    {
        if (extend)
        {
            if (toggle)
            {
                sm.setAnchorSelectionIndex(index);
            }
            else
            {
                sm.setLeadSelectionIndex(index);
            }
        }
        else
        {
            if (toggle)
            {
                if (selected)
                {
                    sm.removeSelectionInterval(index, index);
                }
                else
                {
                    sm.addSelectionInterval(index, index);
                }
            }
            else
            {
                sm.setSelectionInterval(index, index);
            }
        }
    }

    public void setViewMode(int vm)
    { viewMode= vm; }

    public  int getViewMode()
    { return viewMode; }

  public boolean getisIconViewMode()
  {
     if ( viewMode == 2 )
       return true;
     else
       return false;
  }

  public boolean getisListViewMode()
  {
     if( viewMode == 4 )
       return true;
     else
       return false;
  }

    //return true if a particular cell is shown as selected;
    //cell selection is not allowed, only one row
    //Note: this is called by paint, so be efficient.
    public boolean isCellSelected( int row, int col ) {
      // Ignores col: a cell shows as selected exactly when its whole row is selected.
      boolean rv = super.isRowSelected( row );
      return rv;
    }

		/**
		 * Maps a logical row back to the grid position drawn in icon or list mode; the inverse of
		 * rowAtPoint.
		 */
		public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
				int unMappedRow = row;
				int unMappedCol = column;
				if ( viewMode == 2 ){
					// Icon mode lays rows left to right, ICON_COL_COUNT per grid row, e.g. with 4
					// per row, row 9 is in grid row 2. The column is not remapped here.
					unMappedRow = row / XeBasicTableUI.ICON_COL_COUNT;
				}else if ( viewMode == 4 ){
					// List mode fills columns top to bottom; if getRowCount() is less than
					// ICON_COL_COUNT this is 0 and the division below throws.
					int mappedRowCount = getRowCount() / XeBasicTableUI.ICON_COL_COUNT;
					unMappedCol = row / mappedRowCount;
					// E.g. 12 rows and ICON_COL_COUNT 4 give 3 grid rows, so row 7 is grid column
					// 2, grid row 1.
					unMappedRow = row % mappedRowCount;
				}
				Rectangle rc = super.getCellRect(unMappedRow,unMappedCol,includeSpacing);
        return rc;
		}

		/**
		 * Turns a point on the drawn grid back into a logical row index; no bounds check, so the
		 * result can pass getRowCount().
		 */
		public int rowAtPoint(Point point) {
				int rowAtPt = super.rowAtPoint(point);
				if ( viewMode == 2 ){
						int column = super.columnAtPoint(point);
						// E.g. grid row 2, column 1, with 4 per row gives logical row 9. A -1 from
						// either super call produces a wrong, not -1, result.
						int realRow = rowAtPt * XeBasicTableUI.ICON_COL_COUNT + column;
						rowAtPt = realRow;
				}else if ( viewMode == 4 ){
						int column = super.columnAtPoint(point);
						// Uses ICON_COL_COUNT as the column height, which matches getCellRect only
						// when mappedRowCount equals ICON_COL_COUNT.
						int realRow = rowAtPt + column * XeBasicTableUI.ICON_COL_COUNT;
						rowAtPt = realRow;
				}
				return rowAtPt;

		}

	  /**
	   * After this, the notices.NoticeType column no longer forces toggles to add in
	   * changeSelection.
	   */
	  public void setToSelectionOnly()
    {
      m_bSelectionOnly = true;
    }
}
