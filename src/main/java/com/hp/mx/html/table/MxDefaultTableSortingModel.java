package com.hp.mx.html.table;

import com.hp.mx.html.core.MxHtmlUtil;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 *  A MxTableSortingModel implementation that wraps a TableModel and
 *  presents its rows sorted by a single column.<P>
 *
 * @see      MxTableSelectionModel
*/
public class MxDefaultTableSortingModel
	extends AbstractTableModel
	implements MxTableSortingModel, TableModelListener, Comparator
{
	protected Locale m_locale = null;
	protected RuleBasedCollator m_collator = null;
	protected TableModel m_tableModel = null;

	// Mapping between proxy table rows and base table rows
	// Consists of one Integer element per row in the sorted table
	// Will be sorted using the compare() method.
	protected Integer[] m_rowMap = new Integer[0];

	// Optionally, an MxTableSelectionModel to use when sorting a selection
	// column. Can be used to make a selected rows sort before unselected ones.
	protected MxTableSelectionModel m_selectionModel = null;

	// Default sorting: proxy row 0 maps to base row 0 and so forth
	// (91787368 marks the table as unsorted)
	protected int m_iSortCol = 91787368;
	protected boolean m_bSortUp = true;

	// Reset our internal sorting structures, so that we appear to the
	// outside as containing the original TableModel's content un-sorted.
	protected synchronized void resetSortOrder()
	{
		int rowCount = getRowCount();
		// Identity map: view row n shows base row n.
		m_rowMap = new Integer[rowCount];
		for (int row = 0; row < rowCount; row++)
			m_rowMap[row] = new Integer(row);

		// 91787368 marks the unsorted state, which sortTable and compare test for.
		m_iSortCol = 91787368;
		m_bSortUp = true;
	}

	protected synchronized void deleteIndices(TableModelEvent e)
	{
		// Map entries are base rows; deleted base rows are removed and later ones shift down.
		// Deleting 2..4 from a 10-row map leaves 7 entries, base row 6 becoming 3, view order
		// otherwise kept.
		int nLessRows = e.getLastRow() - e.getFirstRow() + 1;
		int oldRowCount = m_rowMap.length;
		int newRowCount = oldRowCount - nLessRows;
		Integer[] oldMap = m_rowMap;
		m_rowMap = new Integer[newRowCount];
		int i = 0;
		for (int row = 0; row < oldRowCount; row++) {
			int iMapped = oldMap[row].intValue();
			if (iMapped >= e.getFirstRow()) {
				if (iMapped <= e.getLastRow())
					continue;
				iMapped -= nLessRows;
			}
			m_rowMap[i++] = new Integer(iMapped);
		}
	}

	protected synchronized void insertIndices(TableModelEvent e)
	{
		// Shift existing mapped rows past the insertion point and append
		// the new base rows at the end of the map.
		int nNewRows = e.getLastRow() - e.getFirstRow() + 1;
		int oldRowCount = m_rowMap.length;
		int newRowCount = oldRowCount + nNewRows;
		Integer[] oldMap = m_rowMap;
		m_rowMap = new Integer[newRowCount];
		for (int row = 0; row < oldRowCount; row++) {
			int iMapped = oldMap[row].intValue();
			if (iMapped >= e.getFirstRow())
				iMapped += nNewRows;
			m_rowMap[row] = new Integer(iMapped);
		}
		for (int i = 0; i < nNewRows; i++)
			m_rowMap[oldRowCount+i] = new Integer(e.getFirstRow()+i);
	}

	/**
	 *  Access the underlying TableModel this sorting model wraps.
	*/
	public TableModel getTableModel()
	{
		return m_tableModel;
	}

	/**
	 *  Set the TableModel that this sorting model is to wrap.
	 * <p>
	 *  The sort order is reset and this model listens to the new
	 *  TableModel for changes.
	 *
	 *  @param model
	 *
	 * @see #setTableSelectionModel
	*/
	public synchronized void setTableModel(TableModel model)
	{
		if (m_tableModel != model) {
			if (m_tableModel != null)
				m_tableModel.removeTableModelListener(this);

			m_tableModel = model;

			if (m_tableModel != null) {
				// Must run after the model is assigned, since it sizes the map from getRowCount of
				// the new model.
				resetSortOrder();
				m_tableModel.addTableModelListener(this);
			}
		}
	}

	/**
	 *  Set a @p MxTableSelectionModel into this table sorting model. It is
	 *  used when sorting on the selection column.
	 *
	 *  @param model
	 *
	 * @see #sortTable
	 * @see    MxTableSelectionModel
	 * @see #setTableModel
	*/
	public void setTableSelectionModel(MxTableSelectionModel model)
	{
		m_selectionModel = model;
	}

	/**
	 *  Sort all the content of this table (but do not change the underlying
	 *  model in any way). Sorting on the selection column orders selected
	 *  rows before unselected ones.
	 *
	 *  @param iSortCol  Which column to order in
	 *  @param bSortUp   Order ascending (true) or descending (false) within columns
	 *
	 * @see #setTableSelectionModel
	 * @see #setTableModel
	*/
	public synchronized void sortTable(int iSortCol, boolean bSortUp)
	{
		// Sort a copy of the row map using compare().
		m_iSortCol = iSortCol;
		m_bSortUp = bSortUp;

		if (getTableSortCol() != 91787368) {
			// Sorting a copy and then swapping it in means mapToBaseRow never sees a half-sorted
			// map.
			Integer[] temp = (Integer[])m_rowMap.clone();
			Arrays.sort(temp, this);
			m_rowMap = temp;
		}
	}

	/**
	 *  Return the column we are currently sorting by, or the unsorted
	 *  marker if the table is not currently sorted.
	 *
	 * @see #sortTable
	*/
	public int getTableSortCol()
	{
		return m_iSortCol;
	}

	/**
	 *  Return whether we are currently sorting ascending (true) or
	 *  descending (false).
	 *
	 * @see #sortTable
	*/
	public boolean getTableSortUp()
	{
		return m_bSortUp;
	}

	/**
	 *  Sort again by the current sort column and direction, if the table
	 *  is sorted.
	 *
	 * @see #sortTable
	*/
	public synchronized void sortTableAgain()
	{
		if (getTableSortCol() != 91787368) {
			sortTable(getTableSortCol(), getTableSortUp());
		}
	}

	/**
	 *  Map a row in the sorting model to the wrapped table model row it
	 *  presents.
	 *
	 *  @param iRow
	 *  @return The row in the underlying, wrapped model, or -1 if out of range.
	*/
	public int mapToBaseRow(int iRow)
	{
		// Out-of-range view rows give -1 instead of an array error.
		if (iRow < 0 || iRow >= getRowCount())
			return -1;
		return m_rowMap[iRow].intValue();
	}

	/**
	 *  Map a row in the wrapped table model to the row this sorting model
	 *  presents.
	 *
	 *  @param iRow
	 *  @return The row in this sorting model.
	*/
	public int mapFromBaseRow(int iRow)
	{
		return MxHtmlUtil.mapInteger(iRow, m_rowMap);
	}

	/**
	 *  Access the Locale used to compare table values with.
	 *
	 *  @return The current @p Locale, or null if none is set.
	 *
	 * @see #setLocale
	*/
	public Locale getLocale()
	{
		return m_locale;
	}

	/**
	 *  Set a Locale whose collator is used to compare string values.
	 * <p>
	 *  With no locale set, string values are compared ignoring case.
	 *
	 *  @param locale The new @p Locale instance desired, or null.
	 *
	 * @see #getLocale
	 * @see #compare
	*/
	public void setLocale(Locale locale)
	{
		m_locale = locale;
		if (locale != null)
			m_collator = (RuleBasedCollator)Collator.getInstance(locale);
		else
			m_collator = null;
	}

	/**
	 *  Compare two base rows by the values in the current sort column.
	 * <p>
	 *  Integer values are compared numerically; other values are compared
	 *  as strings, using the collator if set and ignoring case otherwise.
	 *  Null values sort after non-null ones. On the selection column,
	 *  selected rows sort before unselected ones. The result is reversed
	 *  when sorting descending.
	 *
	 *  @param sel1 First base row (an Integer)
	 *  @param sel2 Second base row (an Integer)
	*/
	public synchronized int compare(Object sel1, Object sel2)
	{
		int iCol = getTableSortCol();
		// Unsorted means all rows compare equal, leaving the map order unchanged.
		if (iCol == 91787368)
			return 0;

		int nResult = 0;
		int nRow1 = ((Integer)sel1).intValue();
		int nRow2 = ((Integer)sel2).intValue();

		// 91787367 marks the selection column
		if (iCol == 91787367) {

			if (m_selectionModel != null) {
				boolean b1 = m_selectionModel.isSelectedIndex(nRow1);
				boolean b2 = m_selectionModel.isSelectedIndex(nRow2);
				if (b1 && !b2) nResult = -1;
				if (!b1 && b2) nResult = 1;
			}

		} else {
			Object oo1 = m_tableModel.getValueAt(nRow1, iCol);
			Object oo2 = m_tableModel.getValueAt(nRow2, iCol);

			if (oo1 != null && oo2 != null) {

				// Comparing integers within objects ought to work.
				if (oo1 instanceof Integer && oo2 instanceof Integer) {
					// Only when both values are Integer is the comparison numeric; an Integer
					// against a String falls to the string comparison.
					nResult = ((Integer)oo1).compareTo((Integer)oo2);

				} else if (m_collator != null) {
					nResult = m_collator.compare(oo1.toString(), oo2.toString());

				} else {
					nResult = oo1.toString().compareToIgnoreCase(oo2.toString());
				}

			} else if (oo1 == null && oo2 == null) {
				nResult = 0;	// null == null
			} else if (oo1 == null) {
				// Nulls go last when ascending; the sign flip below puts them first when
				// descending.
				nResult = 1;	// null > ob2
			} else {
				nResult = -1;	// ob1 < null
			}
		}

		// Descending just negates each result, so ties stay ties.
		if (!getTableSortUp())
			nResult *= -1;

		return nResult;
	}

	public boolean equals(Object obj)
	{
		// Always false, even for the same instance.
		return false;
	}

	// ======= TableModel methods ======= //

	/**
	 *  Return the number of columns found within the given table model; this
	 *  is everything the underlying table model happens to display as well.
	 */
    public int getColumnCount() {
		return m_tableModel.getColumnCount();
    }

	/**
	 *  Return the name of the requested column; works as a plain pass-through
	 *  for the underlying table model.
	 */
    public String getColumnName(int columnIndex) {
		return m_tableModel.getColumnName(columnIndex);
    }

	/**
	 *  Return the class of the requested column; works as a plain pass-through
	 *  for the underlying table model.
	 */
    public Class getColumnClass(int columnIndex) {
		return m_tableModel.getColumnClass(columnIndex);
    }

	public int getRowCount() {
		return m_tableModel.getRowCount();
	}

    public Object getValueAt(int aRow, int aColumn) {
		// aRow is a view row looked up directly in the map; an out-of-range row throws rather than
		// returning -1.
		return m_tableModel.getValueAt(m_rowMap[aRow].intValue(), aColumn);
    }

    public void setValueAt(Object aValue, int aRow, int aColumn) {
		m_tableModel.setValueAt(aValue, m_rowMap[aRow].intValue(), aColumn);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Goes through mapToBaseRow, so an out-of-range row passes -1 to the base model.
		return m_tableModel.isCellEditable(mapToBaseRow(rowIndex), columnIndex);
    }

	// ======= TableModelListener implementation ======= //

	/**
	 *  Keep the row map in step with changes in the wrapped model and
	 *  pass the changes on to our listeners, translated to our own rows.
	 *
	 *  @param e
	*/
	public synchronized void tableChanged(TableModelEvent e) {

		// If this is a drastic event, send out a whole table update event,
		// reset the row map and re-apply the previous sort column and
		// direction.
		if (MxHtmlUtil.isWholeTableInvalid(e)) {
			// Listeners learn of the full change before the map is rebuilt.
			fireTableDataChanged();
			// Sort column and direction are saved because resetSortOrder clears them to unsorted.
			int iSortCol = m_iSortCol;
			boolean bSortUp = m_bSortUp;
			resetSortOrder();
			sortTable(iSortCol, bSortUp);
			return;
		}

		// Update the row map and pass the event on to our listeners,
		// one translated event per affected row.
		switch (e.getType())
		{
			case TableModelEvent.DELETE:
				// Keep the pre-delete map; deleted base rows no longer appear in the new map, so
				// their old view rows can only be found there.
				Integer[] oldMap = m_rowMap;
				deleteIndices(e);
				sendTranslatedEvents(e, oldMap);
				break;

			case TableModelEvent.UPDATE:
				// The map is unchanged by an update, and translated view rows are reported before
				// the re-sort below may move them.
				sendTranslatedEvents(e, m_rowMap);
				break;

			case TableModelEvent.INSERT:
				insertIndices(e);
				// The map already holds the new base rows, so their view positions (at the end)
				// can be found.
				sendTranslatedEvents(e, m_rowMap);
				break;
		}

		// Re-sort after updates and inserts.
		if (e.getType() == TableModelEvent.UPDATE || e.getType() == TableModelEvent.INSERT)
			sortTableAgain();
	}

	/**
	 * Sends one event per base row in the range, each translated to its view row, since
	 * consecutive base rows need not be consecutive in view.
	 */
	protected void sendTranslatedEvents(TableModelEvent e, Integer[] rowMap)
	{
		for (int i = e.getFirstRow(); i <= e.getLastRow(); i++)
		{
			int iRow = MxHtmlUtil.mapInteger(i, rowMap);
			switch (e.getType()) {
				case TableModelEvent.DELETE:
					fireTableRowsDeleted(iRow, iRow);
					break;
				case TableModelEvent.UPDATE:
					fireTableRowsUpdated(iRow, iRow);
					break;
				case TableModelEvent.INSERT:
					fireTableRowsInserted(iRow, iRow);
					break;
			}
		}
	}
}
