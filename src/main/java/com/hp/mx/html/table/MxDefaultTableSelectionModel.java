package com.hp.mx.html.table;

import com.hp.mx.html.core.MxHtmlUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class MxDefaultTableSelectionModel
	implements MxTableSelectionModel, TableModelListener
{
	protected TableModel m_tableModel = null;
	protected MxTableSortingModel m_sortingModel = null;
	protected Set m_selections = new HashSet();
	protected int m_nSelectionMode = 2;

	protected TableModel getUnderlyingModel()
	{
		// If the current table model is a MxTableSortingModel, then return
		// the underlying table model that it wraps.
		// If not, return the current table model itself.
		if (m_sortingModel != null && m_sortingModel.getTableModel() != null)
			return m_sortingModel.getTableModel();
		else
			return m_tableModel;
	}

	protected Integer mapToBaseRow(int iRow)
	{
		// If the current table model is a MxTableSortingModel, then
		// return the underlying row that
		// this iRow row of the sorting model maps to.
		// If no sorting model, return the row itself.
		if (m_sortingModel != null)
			iRow = m_sortingModel.mapToBaseRow(iRow);
		return new Integer(iRow);
	}

	protected Integer mapFromBaseRow(int iRow)
	{
		// If the current table model is a MxTableSortingModel, then
		// return the row in the sorting model this iRow of the
		// wrapped table maps to.
		// If no sorting model, return the row itself.
		if (m_sortingModel != null)
			iRow = m_sortingModel.mapFromBaseRow(iRow);
		return new Integer(iRow);
	}

	/**
	 * Selections are kept as base-model row indices, so deletes in the base model shift them here.
	 */
	protected synchronized void deleteIndices(TableModelEvent e)
	{
		// Inclusive range, so rows 3..5 remove 3 rows; a selected row 7 becomes 4, selected rows
		// 3..5 are dropped.
		int nLessRows = e.getLastRow() - e.getFirstRow() + 1;
		Set newSelections = new HashSet();
		Iterator i = m_selections.iterator();
		while (i.hasNext()) {
			int iRow = ((Integer)i.next()).intValue();
			if (iRow >= e.getFirstRow()) {
				if (iRow <= e.getLastRow())
					continue;
				iRow -= nLessRows;
			}
			newSelections.add(new Integer(iRow));
		}
		m_selections = newSelections;
	}

	protected synchronized void insertIndices(TableModelEvent e)
	{
		// Rows inserted at 2..3 add 2, so a selected row 2 or higher moves up by 2; rows below 2
		// stay.
		int nNewRows = e.getLastRow() - e.getFirstRow() + 1;
		Set newSelections = new HashSet();
		Iterator i = m_selections.iterator();
		while (i.hasNext()) {
			int iRow = ((Integer)i.next()).intValue();
			if (iRow >= e.getFirstRow())
				iRow += nNewRows;
			newSelections.add(new Integer(iRow));
		}
		m_selections = newSelections;
	}

	/**
	 * With bMap the index is a sorted-view row and is translated to a base row before lookup;
	 * without it the index is used as a base row.
	 */
	protected synchronized boolean isSelectedIndexInternal(int i, boolean bMap)
	{
		Integer iRow = new Integer(i);
		if (bMap)
			iRow = mapToBaseRow(i);
		return m_selections.contains(iRow);
	}

	/**
	 * Array order follows HashSet iteration, not row order; callers must not rely on it being
	 * sorted.
	 */
	protected synchronized int[] getSelectedIndicesInternal(boolean bMap)
	{
		int n = m_selections.size();
		int[] aSel = new int[n];
		int j = 0;
		Iterator i = m_selections.iterator();
		while (i.hasNext()) {
			Integer iRow = (Integer)i.next();
			if (bMap)
				iRow = mapFromBaseRow(iRow.intValue());
			aSel[j] = iRow.intValue();
			j++;
		}
		return aSel;
	}

	protected synchronized void setSelectedIndexInternal(int i, boolean bSelected, boolean bMap)
	{
		// Mode 0 keeps at most one selection: clearing happens even when deselecting, so
		// deselecting any row in this mode empties the set.
		if (getSelectionMode() == 0)
			m_selections.clear();
		Integer iRow = new Integer(i);
		if (bMap)
			iRow = mapToBaseRow(i);
		if (bSelected)
			m_selections.add(iRow);
		else
			m_selections.remove(iRow);
	}

	// ======= MxTableSelectionModel implementation ======= //

	public synchronized void setTableModel(TableModel model)
	{
		// Listen to the base model, not the sorting wrapper, so insert and delete events arrive in
		// base-row terms matching the stored indices.
		if (m_tableModel != model) {
			TableModel underlyingModel = getUnderlyingModel();
			if (underlyingModel != null)
				underlyingModel.removeTableModelListener(this);

			m_tableModel = model;
			// Old indices refer to the previous model's rows and cannot carry over.
			m_selections.clear();

			m_sortingModel = null;
			if (m_tableModel != null && m_tableModel instanceof MxTableSortingModel)
				m_sortingModel = (MxTableSortingModel)m_tableModel;

			underlyingModel = getUnderlyingModel();
			if (underlyingModel != null)
				underlyingModel.addTableModelListener(this);
		}
	}

	public int getSelectionMode()							{ return m_nSelectionMode; }
	public void setSelectionMode(int nMode)					{ m_nSelectionMode = nMode; }

	public boolean isSelectedIndexShim(int i)				{ return isSelectedIndexInternal(i, true); }
	public int[] getSelectedIndicesShim()					{ return getSelectedIndicesInternal(true); }
	public void setSelectedIndexShim(int i, boolean bSelected)
					{ setSelectedIndexInternal(i, bSelected, true); }

	public boolean isSelectedIndex(int i)					{ return isSelectedIndexInternal(i, false); }
	public int[] getSelectedIndices()						{ return getSelectedIndicesInternal(false); }
	public void setSelectedIndex(int i, boolean bSelected)	{ setSelectedIndexInternal(i, bSelected, false); }

	public synchronized void setAllIndicesSelected(boolean bSelected)
	{
		if (bSelected) {
			if (m_tableModel != null) {
				int n = m_tableModel.getRowCount();
				// Rows are taken as base rows 0..n-1 with no mapping, which covers every row
				// regardless of sort order.
				for (int i = 0; i < n; i++)
					setSelectedIndex(i, true);
			}
		} else
			m_selections.clear();
	}

	// ======= TableModelListener implementation ======= //

	public synchronized void tableChanged(TableModelEvent e)
	{
		// If this is a drastic event, then clear all selections and return.
		if (MxHtmlUtil.isWholeTableInvalid(e)) {
			// After a whole-table change the stored indices no longer identify rows, so all are
			// dropped.
			m_selections.clear();
			return;
		}

		// For deletes and inserts, shift the selected row indices
		// so they keep pointing at the same rows.
		switch (e.getType()) {
			case TableModelEvent.DELETE:
				deleteIndices(e);
				break;
			case TableModelEvent.INSERT:
				insertIndices(e);
				break;
		}
	}
}
